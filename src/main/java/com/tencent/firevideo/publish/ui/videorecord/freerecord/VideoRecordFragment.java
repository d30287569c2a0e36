/*
 * Drives the free-recording screen. It sets up recording state with RecordManager, reads duration
 * limits from the RecordRule argument, and delegates capture to a RecordController while switching
 * the overlay controls between ready, recording, countdown and filter layouts. Recording starts
 * only after CameraController reports that camera permission is granted; otherwise the activity
 * finishes. Progress and finished-piece callbacks update the progress bar and the delete and
 * finish buttons. Finishing hands the controller's clips to the ClipsReadyListener set by the
 * host. Leaving with recorded footage asks for confirmation and then clears the clips.
 */
package com.tencent.firevideo.publish.ui.videorecord.freerecord;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.dialog.ConfirmDialog;
import com.tencent.firevideo.fragment.BaseFragment;
import com.tencent.firevideo.publish.PublishConfig;
import com.tencent.firevideo.publish.template.model.TemplateItemClipVideo;
import com.tencent.firevideo.publish.ui.videorecord.RecordManager;
import com.tencent.firevideo.publish.ui.videorecord.RecordRule;
import com.tencent.firevideo.publish.ui.videorecord.RecordState;
import com.tencent.firevideo.publish.ui.videorecord.freerecord.camera.CameraController;
import com.tencent.firevideo.publish.ui.videorecord.freerecord.view.CameraFocusLayout;
import com.tencent.firevideo.publish.ui.videorecord.freerecord.view.RecordBottomControllerView;
import com.tencent.firevideo.publish.ui.videorecord.freerecord.view.RecordButton;
import com.tencent.firevideo.publish.ui.videorecord.freerecord.view.RecordFilterMenu;
import com.tencent.firevideo.publish.ui.videorecord.freerecord.view.RecordMultiClipControllerView;
import com.tencent.firevideo.publish.ui.videorecord.freerecord.view.RecordPreviewView;
import com.tencent.firevideo.publish.ui.videorecord.freerecord.view.RecordProgressView;
import com.tencent.firevideo.publish.ui.videorecord.freerecord.view.RecordRightTopControllerView;
import com.tencent.firevideo.publish.ui.videorecord.freerecord.view.VideoAspectRatioCoverView;
import com.tencent.firevideo.publish.ui.videorecord.templaterecord.prompter.PrompterView;
import com.tencent.firevideo.utils.KeyboardUtils;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.toast.ToastUtils;
import com.tencent.firevideo.view.fontview.TencentTextView;

import java.util.List;
import java.util.Objects;

/**
 * 自由拍摄
 */
public class VideoRecordFragment extends BaseFragment {
    @BindView(R.id.o2)
    RecordFilterMenu flFilterMenu;

    @BindView(R.id.ns)
    RecordBottomControllerView clBottomController;

    @BindView(R.id.nz)
    RecordMultiClipControllerView flMultiClipController;

    @BindView(R.id.o4)
    VideoAspectRatioCoverView rlRatioCover;

    @BindView(R.id.ms)
    RecordProgressView vRecordProgress;

    // 预览区域
    @BindView(R.id.ge)
    FrameLayout flPreviewContent;

    // 拍摄按钮
    @BindView(R.id.nq)
    RecordButton ivRecord;

    // 关闭按钮
    @BindView(R.id.mc)
    ImageView ivClose;

    // 对焦区域
    @BindView(R.id.go)
    CameraFocusLayout flFocusLayout;

    @BindView(R.id.o6)
    protected RecordRightTopControllerView llRightTopController;

    @BindView(R.id.o5)
    protected TencentTextView tvCountdown;

    @BindView(R.id.o3)
    View vHook;

    @BindView(R.id.ol)
    protected PrompterView viewPrompter;

    /**
     * Created in onCreate and handed to RecordManager.init before the controllers are built. It
     * holds the ready flag, camera facing and orientation that this fragment reads.
     */
    protected RecordState recordState;
    // 拍摄是否出于锁定状态
    boolean ratioLocked;
    protected RecordController recordController;
    /**
     * A new instance is made each time the preview starts. It is removed from flPreviewContent
     * before it is replaced, in stopPreview, and on exit.
     */
    private RecordPreviewView previewView;
    private CameraController cameraController;

    private ClipsReadyListener finishListener;
    /**
     * Zero means there is no minimum: no hint toast is shown, and finish is enabled as soon as any
     * footage exists.
     */
    private long minDurationMs = 0;
    /**
     * Kept when no RecordRule argument is supplied.
     */
    private long maxDurationMs = PublishConfig.DEFAULT_MAX_RECORD_DURATION;
    /**
     * Makes the minimum-duration toast appear once per fragment instance rather than on every
     * resume.
     */
    private boolean hintShown = false;

    public interface ClipsReadyListener {
        void onClipsReady(List<TemplateItemClipVideo> clips);
    }

    public void setFinishListener(ClipsReadyListener finishListener) {
        this.finishListener = finishListener;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordState = new RecordState();
        RecordManager.getInstance().init(getContext(), recordState);

        recordController = new RecordController(this);
        cameraController = new CameraController(getActivity());

        // 初始化拍摄时长限制
        if (getArguments() != null) {
            RecordRule recordRule = getArguments().getParcelable("recordRule");
            if (recordRule != null) {
                minDurationMs = recordRule.getMinDuration();
                maxDurationMs = recordRule.getMaxDuration();
            }
            // Runs whenever arguments exist, so the controller gets either the rule's maximum or
            // the default. Without arguments it is not called.
            recordController.setMaxDuration(maxDurationMs);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cb, null);
        // Fills the @BindView fields and wires the @OnClick handler below, so the bound views are
        // usable only after this call.
        ButterKnife.bind(this, root);
        return root;
    }


    @Override
    public boolean isReportEnabled() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llRightTopController.bindPreview(vHook, rlRatioCover);
        clBottomController.setFilterCallback(this::showFilterUi);
        llRightTopController.setCallback(this::onShootClicked);
        ivRecord.setCallback(recordController);
        flMultiClipController.setCallback(multiClipCallback);
        // The saved camera facing is applied before the permission check starts the preview, so
        // the camera opens on the remembered side.
        applyCameraFacing();
        hidePrompter();
        checkPermissionAndStart();
    }

    protected void applyCameraFacing() {
        // Reads the stored value under "RecordCameraFacing" and falls back to the state's current
        // facing when nothing is stored.
        recordState.setCameraFacing(KeyboardUtils.getInt("RecordCameraFacing", recordState.getCameraFacing()));
    }

    @Override
    public String getPageId() {
        return "10003008";
    }

    protected void hidePrompter() {
        viewPrompter.setVisibility(View.GONE);
    }

    public void handleBack() {
        // Any recorded duration triggers a discard confirmation. With nothing recorded, the screen
        // closes at once.
        if (recordController.getTotalDuration() > 0) {
            confirmDiscard();
        } else {
            exitRecord();
        }
    }

    private void exitRecord() {
        if (previewView != null) {
            flPreviewContent.removeView(previewView);
        }
        // requireNonNull throws if the fragment is already detached from its activity.
        Objects.requireNonNull(getActivity()).finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recordController.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        recordController.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Worked example: minDurationMs 3500 gives 3500/100 = 35, then 35/10f = 3.5, so "3.5" is
        // shown. The integer division drops anything below 100 ms, so 3550 also shows 3.5.
        if (minDurationMs > 0 && !hintShown) {
            ToastUtils.show(String.format("要拍摄不少于%s秒的视频哦~",
                    (minDurationMs / 100) / 10f));
            hintShown = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        cameraController.onStart();
    }

    public void checkPermissionAndStart() {
        // Called from onViewCreated and, after a cancelled export, by the host activity. A denial
        // closes the screen. A grant shows the ready controls and then builds a fresh preview
        // view.
        cameraController.checkPermission(granted -> {
            if (!granted) {
                exitRecord();
                return;
            }
            showReadyUi();
            showPreviewView();
        });
    }

    private void showPreviewView() {
        if (previewView != null) {
            flPreviewContent.removeView(previewView);
        }
        previewView = new RecordPreviewView(getContext());
        flPreviewContent.addView(previewView);
    }

    public void showReadyUi() {
        recordState.ready = true;

        vHook.setVisibility(View.GONE);
        llRightTopController.show();
        llRightTopController.setLightEnable(recordState.isFlashSupported());
        // Ratio switching is disabled when ratioLocked is set or clips already exist.
        // onRecordPieceFinished turns it back on once no clips remain.
        boolean ratioLock = ratioLocked || recordController.hasClips();
        llRightTopController.setRatioChangeAble(!ratioLock);

        clBottomController.show();
        ivClose.setVisibility(View.VISIBLE);

        ivRecord.showIdle();

        // The progress bar needs both limits, for the maximum length and the minimum marker.
        vRecordProgress.setMaxMs(maxDurationMs);
        vRecordProgress.setMinMs(minDurationMs);

        flMultiClipController.setVisibility(View.VISIBLE);
    }

    public void stopPreview() {
        // The host calls this before hiding the fragment for preview. Recording resumes through
        // checkPermissionAndStart, which adds a new preview view.
        RecordManager.getInstance().stopPreview();
        if (previewView != null) {
            flPreviewContent.removeView(previewView);
        }
    }

    /**
     * Hides every control, including the record button, and shows tvCountdown.
     */
    public void showRecordingUi() {
        llRightTopController.hide();
        clBottomController.hide();
        ivClose.setVisibility(View.GONE);
        ivRecord.setVisibility(View.GONE);
        flMultiClipController.setVisibility(View.GONE);

        tvCountdown.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the side controls, puts the record button into its recording look, and hides and
     * clears tvCountdown.
     */
    public void showCountdownUi() {
        llRightTopController.hide();
        clBottomController.hide();
        ivClose.setVisibility(View.GONE);
        flMultiClipController.setVisibility(View.GONE);

        ivRecord.showRecording();
        tvCountdown.setVisibility(View.GONE);
        tvCountdown.setText("");
    }

    /**
     * Hides everything except the filter menu and the vHook overlay. Tapping vHook calls
     * restoreUi, which reverses each of these visibility changes.
     */
    protected void showFilterUi() {
        flFilterMenu.show();
        vHook.setVisibility(View.VISIBLE);
        llRightTopController.hide();
        clBottomController.hide();
        ivClose.setVisibility(View.GONE);
        ivRecord.setVisibility(View.GONE);
        vRecordProgress.setVisibility(View.GONE);
        flMultiClipController.setVisibility(View.GONE);
        hideFilterMenu();
    }

    protected void restoreUi() {
        llRightTopController.show();
        clBottomController.show();
        ivClose.setVisibility(View.VISIBLE);
        ivRecord.setVisibility(View.VISIBLE);
        vRecordProgress.setVisibility(View.VISIBLE);
        flMultiClipController.setVisibility(View.VISIBLE);
        flFilterMenu.hide();

        vHook.setVisibility(View.GONE);
    }

    private void onShootClicked() {
        // Switches between cameras through the shared RecordManager.
        RecordManager.getInstance().switchCamera();
        if (recordState.isFrontCamera()) {
        }
    }

    /**
     * R.id.o3 is the overlay shown with the filter menu. Tapping it leaves the filter UI.
     */
    @OnClick({R.id.mc, R.id.o3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The close button uses the same back handling as the system back key.
            case R.id.mc:
                handleBack();
                break;
            case R.id.o3:
                restoreUi();
                llRightTopController.onFilterMenuClosed();
                break;
            default:
                break;
        }
    }

    public void showCountdownValue(long second) {
        tvCountdown.setText(String.valueOf(second));
    }

    public void updateProgress(long duration) {
        vRecordProgress.setProgress(duration);
    }

    public void onRecordProgress(int pendingIndex, long duration) {
        // Posted to the UI thread because the caller's thread is not assumed and views may be
        // touched only there.
        getActivity().runOnUiThread(() -> {
            updateProgress(duration);
            vRecordProgress.setPendingIndex(pendingIndex);
            refreshMultiClipControls();
        });
    }

    public void onRecordPieceFinished(int finishedIndex, long duration) {
        updateProgress(duration);
        vRecordProgress.setFinishedIndex(finishedIndex);
        // Once no clips remain, the aspect ratio becomes changeable again, mirroring the lock set
        // in showReadyUi.
        if (!recordController.hasClips()) {
            llRightTopController.setRatioChangeAble(true);
        }
    }

    public int getRecordOrientation() {
        // Converts degrees into quarter turns, for example 270 gives 3.
        return recordState.orientation / 90;
    }

    private RecordMultiClipControllerView.ControllerListener multiClipCallback = new RecordMultiClipControllerView.ControllerListener() {
        @Override
        public void onDeleteLastClicked() {
            confirmDeleteLast();
        }

        @Override
        public void onFinishClicked() {
            // Does nothing without a host listener or without recorded clips, logging the reason.
            if (finishListener == null) {
                Logger.error("VideoRecordFragment", "onFinish: callback == null");
                return;
            }
            List<TemplateItemClipVideo> clips = recordController.getClips();
            if (clips == null || clips.isEmpty()) {
                Logger.error("VideoRecordFragment", "onFinish: clip null or empty clip = " + clips);
                return;
            }
            finishListener.onClipsReady(clips);
        }

        @Override
        public void onFinishUnavailableClicked() {
            if (minDurationMs > 0) {
                // Uses the same seconds formula as onResume, for example 2000 ms gives 20/10 =
                // 2.0.
                ToastUtils.show(String.format("这样不行哦，还没拍够%s秒呢~", ((float) (minDurationMs / 100)) / 10));
            }
        }
    };

    /**
     * 更新两个按钮状态
     */
    private void refreshMultiClipControls() {
        // Finish is visible once any footage exists, but enabled only when the total is strictly
        // above the minimum. For example, with a 3000 ms minimum, exactly 3000 ms leaves it
        // disabled. Delete is enabled whenever clips exist.
        flMultiClipController.setFinishVisible(recordController.getTotalDuration() > 0);
        flMultiClipController.setFinishEnable(recordController.getTotalDuration() > minDurationMs);
        flMultiClipController.setDeleteEnable(recordController.hasClips());
    }

    @SuppressLint("CheckResult")
    private void hideFilterMenu() {
        flFilterMenu.loadFilters();
    }

    private void confirmDiscard() {
        ConfirmDialog.show(getActivity(), "确定放弃本次拍摄？", "确定", "取消", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The clips are cleared before the screen closes, so the discarded footage is not
                // kept.
                recordController.clearClips();
                exitRecord();
            }
        });
    }

    private void confirmDeleteLast() {
        ConfirmDialog.show(getActivity(), "确定删除上一段视频吗？", "确定", "取消", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The buttons are refreshed after deleting because the total duration and the clip
                // count have changed.
                recordController.deleteLastClip();
                refreshMultiClipControls();
            }
        });
    }

    /**
     * 完成已经录制的
     */
    public void notifyFinish() {
        // Passes the clips as they are, without the null or empty check that onFinishClicked
        // makes.
        if (finishListener != null) {
            finishListener.onClipsReady(recordController.getClips());
        }
    }
}
