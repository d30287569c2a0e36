/*
 * Hosts the recording flow in one container that swaps fragments. Recording comes first, then a
 * preview and export fragment once clips are recorded, and optionally a crop fragment for the
 * exported file. The activity is the listener for all three, so each step's callback drives the
 * next switch, and currentFragment records which one should receive the back key. The caller gets
 * back either the exported video path or, when the incoming RecordRule carries a ClipModel, the
 * cropped model. A crop that returns no model sends the user back to recording.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.freerecord;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoClip;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipImageFragment;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipModel;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipSingleVideoFragment;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordLibraryLoader;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordRule;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.FunctionManager;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordLog;
import com.tencent.firevideo.modules.publish.ui.videorecord.preview.VideoRecordPlayerFragment;

import java.util.ArrayList;

/**
 * 视频录制Activity：在录制、预览、裁剪之间切换 Fragment，并返回录制结果
 */
public class VideoRecordActivity extends CommonActivity implements ClipSingleVideoFragment.ClipResultListener,
        VideoRecordFragment.RecordListener, VideoRecordPlayerFragment.ExportListener {

    static {
        // Runs once, when the class is loaded, so the recording libraries are loaded before any
        // instance or its fragments exist.
        RecordLibraryLoader.load();
    }

    // 录制功能的入口Fragment
    private VideoRecordFragment recordFragment;
    // 预览&导出Fragment
    private VideoRecordPlayerFragment playerFragment;

    // 当前展示的 Fragment（录制、预览、裁剪）
    private Fragment currentFragment;

    /**
     * The rule the caller parcelled under "recordRule"; when it is null, a successful export
     * finishes with a plain path.
     */
    private RecordRule recordRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Three named traces are opened here; the recording fragment ends the "preview UI" trace
        // when it switches to its idle preview state.
        RecordLog.beginTrace("VideoRecordActivity.onCreate() to preview UI");
        RecordLog.beginTrace("VideoRecordActivity.onCreate() to preview");
        RecordLog.beginTrace("页面创建到上屏耗时");

        // 沉浸式
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The fullscreen flag is set before super.onCreate, ahead of whatever window setup the
        // base class performs.
        super.onCreate(savedInstanceState);

        // Keeps the screen on for as long as this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.au);

        // 解析入参
        recordRule = getIntent().getParcelableExtra("recordRule");
        // 给录制的 Fragment 注入参数
        switchToRecord();
    }

    // 展示 Record
    private void switchToRecord() {
        LogUtils.info("VideoRecordActivity", "switchToRecord - ");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The preview fragment is removed rather than hidden, so returning to recording discards
        // it, and the next preview is built from scratch.
        if (playerFragment != null) {
            playerFragment.setUserVisibleHint(false);
            transaction.remove(playerFragment);
        }

        // The first call creates the recording fragment with the activity's own extras. Later
        // calls only show it again and repeat the permission check, which on success restarts the
        // camera preview.
        if (recordFragment == null) {
            recordFragment = new VideoRecordFragment();
            recordFragment.setArguments(getIntent().getExtras());
            recordFragment.setRecordListener(this);
            // commitNow applies the transaction synchronously, so the visibility hint and
            // currentFragment match the screen when this method returns. The state-loss variant
            // avoids an exception if state has already been saved.
            transaction.add(R.id.h3, recordFragment).commitNowAllowingStateLoss();
        } else {
            transaction.show(recordFragment).commitNowAllowingStateLoss();
            recordFragment.checkRecordPermission();
        }
        recordFragment.setUserVisibleHint(true);
        currentFragment = recordFragment;
    }

    // 展示 preview
    private void switchToPreview(@NonNull ArrayList<TemplateVideoClip> clipVideoList) {
        LogUtils.info("VideoRecordActivity", "switchToPreview - " + clipVideoList.size());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (recordFragment != null) {
            // Camera functions are stopped, and the recorder is hidden but not removed, so its
            // recorded state is still there when preview exits.
            FunctionManager.getInstance().stop();
            recordFragment.setUserVisibleHint(false);
            transaction.hide(recordFragment);
        }

        // A new preview fragment is built each time and receives the clip list under
        // "P_LIST_RECORD_CLIP_VIDEOS".
        playerFragment = new VideoRecordPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("P_LIST_RECORD_CLIP_VIDEOS", clipVideoList);
        playerFragment.setArguments(bundle);
        playerFragment.setListener(this);
        playerFragment.setUserVisibleHint(true);
        transaction.add(R.id.h3, playerFragment).commitNowAllowingStateLoss();
        currentFragment = playerFragment;
    }

    // 展示裁剪页面，视频或图片
    private void showClipFragment(ClipModel clipModel) {
        // The crop fragment receives the clip model together with every extra from the launching
        // intent.
        Bundle bundle = new Bundle();
        bundle.putParcelable("clipModel", clipModel);
        bundle.putAll(getIntent().getExtras());
        ClipSingleVideoFragment fragment;
        // ClipImageFragment is assignable to ClipSingleVideoFragment, so a single variable and a
        // single result listener cover both video and image crops.
        if (clipModel.isVideo()) {
            fragment = new ClipSingleVideoFragment();
        } else {
            fragment = new ClipImageFragment();
        }
        fragment.setArguments(bundle);
        fragment.setClipResultListener(this);
        // The preview is hidden, not removed, underneath the crop fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.h3, fragment).hide(playerFragment).commitNowAllowingStateLoss();
        currentFragment = fragment;
    }

    private void finishWithClipModel(ClipModel clipModel) {
        Intent intent = new Intent();
        // The cropped model is returned under "videoModel"; a plain export uses "video" instead.
        intent.putExtra("videoModel", clipModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void finishWithPath(String path) {
        Intent intent = new Intent();
        intent.putExtra("video", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is passed to whichever fragment is current, so it can confirm or step back. An
        // image crop fragment also matches the ClipSingleVideoFragment branch; default finishing
        // happens only when none of these types match.
        if (currentFragment instanceof VideoRecordFragment) {
            ((VideoRecordFragment) currentFragment).onBack();
        } else if (currentFragment instanceof VideoRecordPlayerFragment) {
            ((VideoRecordPlayerFragment) currentFragment).exitPreview();
        } else if(currentFragment instanceof ClipSingleVideoFragment){
            ((ClipSingleVideoFragment) currentFragment).showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClipsRecorded(ArrayList<TemplateVideoClip> clipVideoList) {
        // Clips from the recorder move the flow on to preview.
        switchToPreview(clipVideoList);
    }

    @Override
    public void onExit() {
        // Leaving preview shows recording again, reusing the hidden recorder.
        switchToRecord();
    }

    @Override
    protected boolean enableSwipeBack() {
        // Swipe-back is off for this screen, so leaving goes through the back routing above.
        return false;
    }

    @Override
    public void onExportSuccess(String path) {
        // When the rule holds a ClipModel, the exported path is stored on that model and the crop
        // step follows; otherwise the activity finishes at once with the path.
        if (recordRule != null) {
            ClipModel clipModel = recordRule.getClipModel();
            if (clipModel != null) {
                clipModel.setVideoPath(path);
                showClipFragment(clipModel);
                return;
            }
        }
        finishWithPath(path);
    }

    @Override
    public void onClipResult(ClipSingleVideoFragment fragment, ClipModel model) {
        // A null model means the crop was abandoned: the crop fragment is removed and recording is
        // shown again, which also removes the hidden preview.
        if (model != null) {
            finishWithClipModel(model);
        } else {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            switchToRecord();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recording functions are released only here; the fragment and switchToPreview only stop
        // them.
        FunctionManager.getInstance().release();
    }

    @Override
    protected int getStatusBarMode() {
        // Below Android M the status bar mode is 0; from M onward the base class decides.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ?
                0 : super.getStatusBarMode();
    }

    @Override
    protected void applyEnterAnimation() {
        // Enter animation only; the outgoing screen gets no animation.
        overridePendingTransition(R.anim.a2, 0);
    }

    @Override
    protected void applyExitAnimation() {
        // Exit animation only, applied to this screen as it leaves.
        overridePendingTransition(0, R.anim.a3);
    }
}
