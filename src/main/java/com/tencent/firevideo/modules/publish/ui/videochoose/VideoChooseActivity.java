/*
 * Full-screen picker activity that reads a choose rule from the intent, hosts the video chooser
 * fragment, and decides what happens to the picked videos. When the rule has a clip model, the
 * first picked video goes to a simple or advanced clip fragment placed over the hidden chooser.
 * That fragment's export listener either returns the clipped model as the result or brings the
 * chooser back. Without a clip model, result mode 0 returns the picked list, and other modes open
 * the draft editor.
 */
package com.tencent.firevideo.modules.publish.ui.videochoose;

import com.tencent.firevideo.common.component.Toast.ToastHelper;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.WindowManager;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.component.dialog.DialogUtils;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.modules.publish.model.LocalVideo;
import com.tencent.firevideo.modules.publish.ui.DraftEditor;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipFragment;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipModel;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipSimpleFragment;

import java.util.ArrayList;

public class VideoChooseActivity extends CommonActivity implements VideoChooseFragment.VideoSelectionListener {

    ClipFragment clipFragment;
    VideoChooseFragment chooseFragment;
    private ChooseRule chooseRule;
    private String actionUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2);
        parseIntent();
        // A rule is required for every later step, so the activity closes at once without one.
        if (chooseRule == null) {
            finish();
            return;
        }

        // After recreation the fragment manager already holds the chooser under this tag, so only
        // a missing fragment is created and added.
        chooseFragment = (VideoChooseFragment) getSupportFragmentManager().findFragmentByTag("videoChooseFragment");

        if (chooseFragment == null) {
            chooseFragment = new VideoChooseFragment();
            // The extras hold the rule that parseIntent may have written back, so the chooser sees
            // the same rule as the activity.
            chooseFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.gv, chooseFragment, "videoChooseFragment").commit();
        }
        // The listener is set on every creation because a restored fragment would otherwise point
        // at no live activity.
        chooseFragment.setSelectionListener(this);
        // The maximum-duration hint is shown only for a positive limit with a non-advanced clip
        // model.
        if (chooseRule.getMaxDuration() > 0 && chooseRule.getClipModel() != null && !chooseRule.getClipModel().isAdvancedClip()) {
            ToastHelper.showToast(ResourceUtils.getString(chooseRule.usesAlternateDurationHint() ? R.string.pm : R.string.it,
                    new Object[]{TimeUtils.formatTime(chooseRule.getMaxDuration())})); //最长视频时间提示
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().getDecorView().setKeepScreenOn(true);
    }

    private void parseIntent() {
        if (getIntent() == null) {
            return;
        }
        // The class loader lets the parcelable ChooseRule be read back from the extras.
        getIntent().setExtrasClassLoader(ChooseRule.class.getClassLoader());
        actionUrl = getIntent().getStringExtra("actionUrl");
        if (!TextUtils.isEmpty(actionUrl) && "PublisherVideoSelect".equals(ActionManager.getRoutePath(actionUrl))) {
            // For the PublisherVideoSelect route, a fixed rule with result mode 2 is built and put
            // back into the intent so the fragment arguments copied from the extras carry it.
            chooseRule = new ChooseRule(9, 3599000000L);
            chooseRule.setResultMode(2);
            getIntent().putExtra("chooseRule", chooseRule);
        } else {
            chooseRule = getIntent().getParcelableExtra("chooseRule");
        }
    }

    @SuppressLint("CheckResult")
    ClipFragment.ExportListener clipFinishListener = (clipFragment, videoModel) -> {
        if (videoModel != null) {
            if (this.clipFragment == null)
                return;
            DialogFragment mProgressDialog = DialogUtils.showProgressDialog(VideoChooseActivity.this, "正在处理视频", false);
            // Releasing clip resources runs on an io thread behind a non-cancelable progress
            // dialog, and the result is set only after release finishes.
            io.reactivex.Observable.just(this.clipFragment)//
              .map(clip -> {
                  clip.releaseResources();
                  return true;
              })
              .subscribeOn(io.reactivex.schedulers.Schedulers.io())
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(result -> {
                  DialogUtils.dismissDialog(mProgressDialog);
                  Intent intent = new Intent();
                  intent.putExtra("videoModel", videoModel);
                  setResult(RESULT_OK, intent);
                  finish();
              }, error -> {
                  // On failure the dialog closes, but no result is set and the activity stays
                  // open.
                  DialogUtils.dismissDialog(mProgressDialog);
                  error.printStackTrace();
              });

        } else {
            // A null model means no export, so the clip fragment is removed and the hidden chooser
            // is shown again.
            getSupportFragmentManager().beginTransaction().remove(clipFragment).show(chooseFragment).commit();
        }
    };

    @Override
    public void onVideosChosen(ArrayList<LocalVideo> videos) {
        // An empty or missing selection is ignored.
        if (ResourceUtils.isEmpty(videos)) {
            return;
        }
        if (chooseRule.getClipModel() != null) {
            // Clipping works on one video, so only the first chosen entry is used.
            LocalVideo localVideo = videos.get(0);
            ClipModel clipModel = chooseRule.getClipModel();

            if (clipModel == null)
                return;

            clipModel.setVideoPath(localVideo.path);

            if (clipModel.isAdvancedClip()) {
                clipModel.setClipDuration(chooseRule.getClipDuration());
            }

            Bundle bundle = new Bundle();
            bundle.putParcelable("clipModel", clipModel);
            bundle.putAll(getIntent().getExtras());
            if (!clipModel.isAdvancedClip()) {
                clipFragment = new ClipSimpleFragment();
                clipFragment.setArguments(bundle);
                clipFragment.setExportListener(clipFinishListener);
                // Hiding a fragment does not pause it, so the chooser's onPause is called directly
                // before the clip fragment covers the container.
                chooseFragment.onPause();
                getSupportFragmentManager().beginTransaction().add(R.id.gv, clipFragment).hide(chooseFragment)
                        .commit();
            } else {
                clipFragment = new ClipFragment();
                clipFragment.setArguments(bundle);
                clipFragment.setExportListener(clipFinishListener);
                chooseFragment.onPause();
                getSupportFragmentManager().beginTransaction().add(R.id.gv, clipFragment).hide(chooseFragment)
                        .commit();
            }
        } else if (chooseRule.getResultMode() == 0) {
            Intent intent = new Intent();
            intent.putExtra("videos", videos);
            setResult(RESULT_OK, intent);
            finish();
        } else if (DraftEditor.openEditor(this, videos, actionUrl, chooseRule.getChooseType())) {
            finish();
        } else {
            chooseFragment.resetGallery();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
