/*
 * Plays a preview of a template passed in the launching intent. onCreate reads the template, title
 * and optional item id, then loadTemplate builds clip and subtitle lists in one lambda and, on the
 * Android main thread, hands them to the player view in another. The destroyed flag lets that
 * second step skip a player already released in onDestroy. onPause and onResume track, through the
 * paused flag, whether playback was paused by the lifecycle.
 */
package com.tencent.firevideo.publish.ui.sampleplay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.widget.ImageView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.library.view.player.CustomPlayerView;
import com.tencent.firevideo.presentation.module.player.data.SubtitleItem;
import com.tencent.firevideo.presentation.module.player.data.TemplateClip;
import com.tencent.firevideo.publish.template.api.ITemplate;
import com.tencent.firevideo.publish.template.api.ITemplateItem;
import com.tencent.firevideo.publish.ui.composition.AnimationLayerProvider;
import com.tencent.firevideo.publish.util.TemplateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.q;

import java.util.ArrayList;
import java.util.List;

/**
 * Sample player for a template
 *
 */
public class SamplePlayerActivity extends CommonActivity {
    private ITemplate template;
    private boolean paused = false;
    private boolean destroyed = false;
    private String title = "";
    /**
     * -1 means no item was requested and the whole template is played.
     */
    private int itemId = -1;

    ImageView backButton;
    CustomPlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai);
        playerView = (CustomPlayerView) findViewById(R.id.hi);
        playerView.setKeepScreenOn(true);
        backButton = (ImageView) findViewById(R.id.fj);
        backButton.setOnClickListener(v -> onBackPressed());
        Intent i = getIntent();
        template = i.getParcelableExtra("template");
        title = i.getStringExtra("title");
        itemId = i.getIntExtra("itemId", -1);
        loadTemplate(template);
    }

    @SuppressLint("CheckResult")
    private void loadTemplate(ITemplate template) {
        q.b(template)
                .b(io.reactivex.f.a_2.a())
                .a(arg -> {
                    List<TemplateClip> clips = new ArrayList<>();
                    List<SubtitleItem> subtitles = new ArrayList<>();
                    ITemplateItem item = null;
                    // With an item id, only that item's clips are played and the subtitle list
                    // stays empty; if the id is -1 or obtainItem returns null, the whole
                    // template's clips and subtitles are used.
                    if (itemId != -1) {
                        item = arg.obtainItem(itemId);
                    }
                    if (item != null) {
                        clips.addAll(TemplateUtils.getItemClips(arg, item));
                    } else {
                        clips.addAll(TemplateUtils.getClips(arg));
                        subtitles.addAll(TemplateUtils.getSubtitles(arg));
                    }
                    // The Pair carries both lists to the next step: first holds the clips, second
                    // the subtitles.
                    return new Pair<>(clips, subtitles);
                })
                .a(AndroidSchedulers.mainThread())
                .a(arg -> {
                    // The activity may have been destroyed while the lists were built; returning
                    // here avoids calling setData on a released player.
                    if (destroyed) {
                        return;
                    }
                    List<TemplateClip> clips = arg.first;
                    // setData takes arrays, so each list is copied into an array of exactly its
                    // size.
                    TemplateClip[] clipsArr = new TemplateClip[clips.size()];
                    clips.toArray(clipsArr);
                    List<SubtitleItem> subtitles = arg.second;
                    SubtitleItem[] arrSubtitles = new SubtitleItem[subtitles.size()];
                    subtitles.toArray(arrSubtitles);
                    playerView.setData(clipsArr, arrSubtitles, true);
                    AnimationLayerProvider provider = new AnimationLayerProvider();
                    // The animation layer is attached only when the provider reports itself
                    // enabled; otherwise the player runs without one.
                    if (provider.isEnabled()) {
                        playerView.setAnimationLayer(provider);
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the release so a main-thread result arriving later is dropped, and the
        // animation layer is detached before the player is released.
        destroyed = true;
        playerView.setAnimationLayer(null);
        playerView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerView.isPlaying()) {
            playerView.pause();
            // paused records only pauses made here; if the player was not playing, it stays false.
            paused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming only clears the flag; playback is not restarted here.
        if (paused) {
            paused = false;
        }
    }
}
