/*
 * Hosts the free-recording flow as fragments in one container: a record fragment that captures
 * clips, a player fragment that exports them, and optionally a clip-editing fragment. Fragment
 * callbacks drive the switches. Clips ready leads to the preview, a cancelled export goes back to
 * recording through onClear, and a finished export either returns its path as the result or opens
 * clip editing when the intent's RecordRule carries a ClipModel. currentFragment tracks the
 * fragment on top, so back presses go to that fragment's own handler. RecordManager's shared
 * instance is released when the activity is destroyed.
 */
package com.tencent.firevideo.publish.ui.videorecord.freerecord;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.publish.template.model.TemplateItemClipVideo;
import com.tencent.firevideo.publish.ui.clipsingle.ClipModel;
import com.tencent.firevideo.publish.ui.clipsingle.ClipMultiVideoFragment;
import com.tencent.firevideo.publish.ui.clipsingle.ClipSingleVideoFragment;
import com.tencent.firevideo.publish.ui.videorecord.RecordManager;
import com.tencent.firevideo.publish.ui.videorecord.RecordRule;
import com.tencent.firevideo.publish.ui.videorecord.preview.VideoRecordPlayerFragment;
import com.tencent.firevideo.utils.Logger;

import java.util.List;

public class VideoRecordActivity extends CommonActivity {

    /**
     * Read from the intent in onCreate and may be null. When it is null, or holds no ClipModel, no
     * clip-editing step follows the export.
     */
    RecordRule recordRule;

    private VideoRecordFragment recordFragment;
    protected VideoRecordPlayerFragment playerFragment;
    /**
     * The fragment on top, which onBackPressed uses to choose a back handler. Each switch method
     * updates it.
     */
    private Fragment currentFragment;
    private VideoRecordFragment.ClipsReadyListener recordClipsListener = new VideoRecordFragment.ClipsReadyListener() {
        @Override
        public void onClipsReady(List<TemplateItemClipVideo> clips) {
            switchToPreview(clips);
        }
    };
    private VideoRecordPlayerFragment.ExportCallback previewListener = new VideoRecordPlayerFragment.ExportCallback() {
        @Override
        public void onExportCancelled() {
            onClear();
        }

        @Override
        public void onExportFinishedPath(String exportPath) {
            onVideoPicked(exportPath);
        }
    };
    /**
     * A non-null videoModel ends the activity with that model as the result under "videoModel". A
     * null one means editing was abandoned: the edit fragment is removed and onClear returns to
     * recording, which also removes the player fragment.
     */
    ClipSingleVideoFragment.ClipListener clipSingleListener = (fragment, videoModel) -> {
        if (videoModel != null) {
            Intent intent = new Intent();
            intent.putExtra("videoModel", videoModel);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commitNow();

            onClear();
        }
    };
    private boolean showingPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen hides the status bar over the camera preview. Keep-screen-on stops the
        // display from sleeping during a long take.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ar);
        // Sets only an enter animation. finish() pairs it with its own exit animation.
        overridePendingTransition(R.anim.y, 0);

        recordRule = getIntent().getParcelableExtra("recordRule");

        // No fragments exist yet at this point, so onClear creates and adds the record fragment.
        // The activity therefore always opens on recording.
        onClear();
    }

    /**
     * Returns to recording. Any player fragment is removed. On the first call a record fragment is
     * created with the intent extras as arguments. Later calls re-show the existing hidden
     * fragment and re-run its permission check, which rebuilds its camera preview.
     */
    private void onClear() {
        Logger.info(TAG, "switchToRecord - ");
        showingPreview = false;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (playerFragment != null) {
            playerFragment.setUserVisibleHint(false);
            transaction.remove(playerFragment);
        }
        if (recordFragment == null) {
            recordFragment = onBack2();
            recordFragment.setArguments(getIntent().getExtras());
            recordFragment.setFinishListener(recordClipsListener);
            transaction.add(R.id.ge, recordFragment)
                    .commitNowAllowingStateLoss();
        } else {
            transaction.show(recordFragment)
                    .commitNowAllowingStateLoss();
            recordFragment.checkPermissionAndStart();
        }
        recordFragment.setUserVisibleHint(true);
        currentFragment = recordFragment;
    }

    @NonNull
    protected VideoRecordFragment onBack2() {
        return new VideoRecordFragment();
    }

    /**
     * The record fragment is hidden rather than removed, so its recorded clips survive if export
     * is cancelled. Its camera preview is stopped before it is hidden.
     */
    private void switchToPreview(List<TemplateItemClipVideo> clips) {
        Logger.info(TAG, "switchToPreview - " + clips.size());
        showingPreview = true;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (recordFragment != null) {
            recordFragment.stopPreview();
            recordFragment.setUserVisibleHint(false);
            transaction.hide(recordFragment);
        }
        // A new player fragment is made on every switch. The previous one was removed by onClear.
        playerFragment = new VideoRecordPlayerFragment();
        playerFragment.setClipVideos(clips);
        playerFragment.setArguments(getIntent().getExtras());
        playerFragment.setExportCallback(previewListener);
        playerFragment.setUserVisibleHint(true);
        transaction.add(R.id.ge, playerFragment)
                .commitNowAllowingStateLoss();
        currentFragment = playerFragment;
    }

    @Override
    public void onBackPressed() {
        // Each fragment gets its own back action. ClipMultiVideoFragment is a
        // ClipSingleVideoFragment, so the third branch covers both editing fragments.
        if (currentFragment instanceof VideoRecordFragment) {
            ((VideoRecordFragment) currentFragment).handleBack();
        } else if (currentFragment instanceof VideoRecordPlayerFragment) {
            ((VideoRecordPlayerFragment) currentFragment).cancelPlayback();
        } else if (currentFragment instanceof ClipSingleVideoFragment) {
            ((ClipSingleVideoFragment) currentFragment).onCloseClicked();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so that the exit animation applies to this finishing
        // transition.
        overridePendingTransition(0, R.anim.z);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared recorder that the record fragment initialised in its onCreate.
        RecordManager.getInstance().release();
    }

    /**
     * With no ClipModel in the rule, the exported path is returned directly under "video".
     * Otherwise clip editing opens over the hidden player.
     */
    protected void onVideoPicked(String videoPath) {
        if (!needsClipEdit()) {
            Intent intent = new Intent();
            intent.putExtra("video", videoPath);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            openClipSingle(videoPath);
        }
    }

    private void openClipSingle(String videoPath) {
        // The rule's ClipModel object is given the exported path before it is put into the
        // arguments.
        ClipModel clipModel = recordRule.getClipModel();
        clipModel.setVideoPath(videoPath);
        Bundle arguments = new Bundle();
        arguments.putParcelable("clipModel", clipModel);
        // The extras are added after "clipModel", so an intent extra with that same key would
        // replace it.
        arguments.putAll(getIntent().getExtras());
        ClipSingleVideoFragment fragment;
        // isSingleClip picks the single-clip editor. Any other model gets the multi-clip subclass.
        if (clipModel.isSingleClip()) {
            fragment = new ClipSingleVideoFragment();
        } else {
            fragment = new ClipMultiVideoFragment();
        }
        fragment.setArguments(arguments);
        fragment.setClipListener(clipSingleListener);

        // The player fragment is hidden, not removed. If editing is abandoned, onClear removes it.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.ge, fragment)
                .hide(playerFragment)
                .commitNow();

        currentFragment = fragment;
    }

    /**
     * True only when a rule exists and it carries a ClipModel.
     */
    private boolean needsClipEdit() {
        return recordRule != null && recordRule.getClipModel() != null;
    }
}
