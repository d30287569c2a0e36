/*
 * Hosts a video picker full screen, configured by a ChooseRule read from the launching intent;
 * without one it closes at once. The hosted chooser fragment reports picks back through
 * onVideosChosen. When the rule carries a clip model, the first pick is laid over the chooser in a
 * single or multi clip fragment, and clipListener either returns the clipped model or brings the
 * chooser back. Otherwise the picks are returned to the caller or handed to the publish flow.
 */
package com.tencent.firevideo.publish.ui.videochoose;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.publish.model.ChosenVideo;
import com.tencent.firevideo.publish.ui.PublishJumper;
import com.tencent.firevideo.publish.ui.clipsingle.ClipModel;
import com.tencent.firevideo.publish.ui.clipsingle.ClipMultiVideoFragment;
import com.tencent.firevideo.publish.ui.clipsingle.ClipSingleVideoFragment;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.toast.ToastUtils;

import java.util.ArrayList;

public class VideoChooseActivity extends CommonActivity implements VideoChooseFragment.ChooseListener {

    private ChooseRule chooseRule;
    VideoChooseFragment chooseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.as);
        // Every later method reads chooseRule without a null check, so finishing here when it is
        // absent keeps them from running with a null rule.
        chooseRule = (ChooseRule) getIntent().getParcelableExtra("chooseRule");
        if (chooseRule == null) {
            finish();
            return;
        }
        chooseFragment = new VideoChooseFragment();
        // Passes all launch extras through, so the fragment sees the same rule and options as the
        // activity.
        chooseFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.ge, chooseFragment)
                .commit();
        chooseFragment.setChooseListener(this);

        // The hint only appears for multi-clip modes with a positive minimum. The value is shown
        // in seconds to one decimal, truncated. For example, 3,250,000 us becomes 32 after integer
        // division and then 3.2 after the float division.
        if (chooseRule.getMinDurationUs() > 0L && chooseRule.getClipModel() != null
                && !chooseRule.getClipModel().isSingleClip()) {
            // 提示所选视频的最短时长（秒）
            ToastUtils.showToast(String.format(chooseRule.getClipMode() == ChooseRule.CLIP_MODE_SPEED ?
                            "视频会变速的，要选择不少于%s秒的视频哦~" :
                            "要选择不少于%s秒的视频哦~",
                    chooseRule.getMinDurationUs() / 100000L / 10F));
        }
    }

    @Override
    public void onVideosChosen(ArrayList<ChosenVideo> videos) {
        if (StringUtils2.isEmpty(videos)) {
            // 未选视频
            return;
        }

        // Clipping takes priority over the count mode, and only the first chosen video is clipped.
        if (chooseRule.getClipModel() != null) {
            /*需要裁剪时，用第一个视频进入裁剪页*/
            ChosenVideo toClip = videos.get(0);
            ClipModel clipModel = chooseRule.getClipModel();
            clipModel.setVideo(toClip.video);
            final Bundle extras = new Bundle();
            extras.putParcelable("clipModel", clipModel);
            // Added after clipModel, so an intent extra with the same key would replace it.
            extras.putAll(getIntent().getExtras());
            if (!clipModel.isSingleClip()) {
                ClipMultiVideoFragment fragment = new ClipMultiVideoFragment();
                fragment.setArguments(extras);
                fragment.setClipListener(clipListener);
                // Hiding a fragment does not call onPause by itself, so the chooser is paused by
                // hand before the clip fragment covers it.
                chooseFragment.onPause();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.ge, fragment)
                        .hide(chooseFragment)
                        .commit();
            } else {
                ClipSingleVideoFragment fragment = new ClipSingleVideoFragment();
                fragment.setArguments(extras);
                fragment.setClipListener(clipListener);
                chooseFragment.onPause();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.ge, fragment)
                        .hide(chooseFragment)
                        .commit();
            }
            return;
        }

        // Count mode 0 sends the picks back to the caller under "videos". Any other mode opens
        // publishing, and on failure it stays open with the gallery cleared.
        if (chooseRule.getCountMode() == 0) {
            /*直接返回所选视频*/
            Intent intent = new Intent();
            intent.putExtra("videos", videos);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (!PublishJumper.jumpToPublish(this, videos)) {
                chooseFragment.clearGallery();
            } else {
                finish();
            }
        }
    }

    /**
     * A non-null model means clipping finished and is returned under "videoModel". A null model
     * removes the clip fragment and shows the chooser again.
     */
    ClipSingleVideoFragment.ClipListener clipListener = (fragment, clipModel) -> {
        if (clipModel != null) {
            // 裁剪完成，回传
            Intent intent = new Intent();
            intent.putExtra("videoModel", clipModel);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .show(chooseFragment)
                    .commit();
        }
    };

    @Override
    public String getPageId() {
        // Fixed page id used by the reporting that isReportable enables.
        return "10003002";
    }

    @Override
    public boolean isReportable() {
        return true;
    }
}
