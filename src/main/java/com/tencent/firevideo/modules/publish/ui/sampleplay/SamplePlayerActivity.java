/*
 * Plays a preview of a template, or of one item in it, from intent extras. loadSampleItems builds
 * frame tracks on an io thread. For a found item it uses only that item's frame tracks; otherwise
 * it uses the whole template's frame tracks plus clip overlays. On the main thread it converts the
 * lists to arrays, hands them to the player, and attaches an animation layer when that layer
 * reports valid. onPause and onResume use wasPlaying so playback resumes only if it was running.
 */
package com.tencent.firevideo.modules.publish.ui.sampleplay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.library.view.player.CustomPlayerView;
import com.tencent.firevideo.modules.publish.util.TemplateUtils;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import tv.fenvavex.videocore.AnimationLayer;
import com.tencent.firevideo.presentation.module.media.track.ClipOverlay;
import com.tencent.firevideo.presentation.module.media.track.FrameTrack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SamplePlayerActivity extends CommonActivity {
    ImageView backButton;
    CustomPlayerView playerView;

    private ITemplate template;

    /**
     * Set only when onPause actually paused a playing player, so onResume never starts playback
     * the user had stopped.
     */
    private boolean wasPlaying = false;

    private String title = "";
    /**
     * -1 means no item was requested, and the whole template is played.
     */
    private int itemId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aq);

        playerView = (CustomPlayerView) findViewById(R.id.jf);
        playerView.setKeepScreenOn(true);

        backButton = (ImageView) findViewById(R.id.gd);
        backButton.setOnClickListener((View v) -> {
            onBackPressed();
        });

        template = getIntent().getParcelableExtra("template");
        title = getIntent().getStringExtra("title");
        itemId = getIntent().getIntExtra("itemId", -1);

        loadSampleItems(template);
    }

    @SuppressLint("CheckResult")
    private void loadSampleItems(ITemplate template) {
        Observable.just(template).subscribeOn(Schedulers.io()).map((ITemplate it) -> {
            List<FrameTrack> frameTracks = new ArrayList();
            List<ClipOverlay> clipOverlays = new ArrayList();
            ITemplateItem item = null;

            if (itemId != -1) {
                // If obtainItem finds nothing, item stays null and the whole template is used
                // below.
                item = template.obtainItem(itemId);
            }

            if (item != null) {
                // The item path adds no clip overlays, so the overlay array given to the player is
                // empty.
                frameTracks.addAll(TemplateUtils.getItemFrameTracks(item));
            } else {
                frameTracks.addAll(TemplateUtils.getTemplateFrameTracks(template));
                clipOverlays.addAll(TemplateUtils.getClipOverlays(template));
            }

            return new Pair<>(frameTracks, clipOverlays);

        }).observeOn(AndroidSchedulers.mainThread()).subscribe((Pair<List<FrameTrack>, List<ClipOverlay>> pair) -> {
            // The result can arrive after the activity has been destroyed; in that case the player
            // is not touched.
            if (isDestroyed()) {
                return;
            }
            List<FrameTrack> list = pair.first;
            // The array is sized exactly to the list (3 tracks give length 3), so toArray fills it
            // in place.
            FrameTrack[] frameTracks = new FrameTrack[list.size()];
            list.toArray(frameTracks);

            List<ClipOverlay> overlays = pair.second;
            ClipOverlay[] clipOverlays = new ClipOverlay[overlays.size()];
            overlays.toArray(clipOverlays);
            playerView.setSources(frameTracks, clipOverlays, true);

            AnimationLayer animationLayer = new AnimationLayer();
            animationLayer.init(12, 1.0f);
            // The layer is attached only when its init succeeded; otherwise playback runs without
            // it.
            if (animationLayer.isValid()) {
                playerView.setAnimationLayer(animationLayer);
            }

        }, (Throwable t) -> {
            // Errors are only printed, and the player is left with no sources.
            t.printStackTrace();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the animation layer and stops playback when the screen closes.
        playerView.setAnimationLayer(null);
        playerView.pauseForSeek();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (playerView.isPlaying()) {
            // The player is paused through getPlayer here, and onResume restarts it through
            // playerView.resume.
            playerView.getPlayer().pause();
            wasPlaying = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (wasPlaying) {
            playerView.resume();
            wasPlaying = false;
        }
    }
}
