/*
 * Runs the single-video clipping screen. It shows a loading dialog and passes its arguments to a
 * ClipSinglePresenter; when the presenter calls bindTimePicker, it loads the segments into the
 * player, loops playback over the chosen range and sets up the time picker. Player progress and
 * status flow into a CompositionEditor, which the time picker uses as its player. Menu callbacks
 * send range changes, seeks and rotations back the other way. The rotation count and segment array
 * are shared by the menu callbacks and rotateClip. Confirming asks the presenter for a ClipModel
 * and reports it through the ClipResultListener, while the exit dialogs report null instead.
 */
package com.tencent.firevideo.modules.publish.ui.clipsingle;

import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.component.dialog.CommonDialog;
import com.tencent.firevideo.library.view.player.CustomPlayerView;
import com.tencent.firevideo.library.view.timepicker.JumpSupportTimePicker;
import com.tencent.firevideo.library.view.timepicker.TimePickerModel;
import com.tencent.firevideo.modules.publish.report.ContentEvent;
import com.tencent.firevideo.modules.publish.report.PageExtraBuilder;
import com.tencent.firevideo.modules.publish.ui.composition.CompositionActivity;
import com.tencent.firevideo.modules.publish.ui.composition.CompositionEditor;
import com.tencent.firevideo.modules.publish.ui.composition.menu.ClipVideoMenu;
import com.tencent.firevideo.presentation.module.player.model.SegmentModel;
import com.tencent.firevideo.presentation.module.edit.model.EditSegment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import tv.fenvavex.videocore.data.TimeRange;
import tv.fenvavex.videocore.play.IPlayer;
import tv.fenvavex.videocore.play.PlayerInfo;

/**
 * 视频剪切页面
 */
public class ClipSingleVideoFragment extends CommonFragment implements ClipContract.View {

    @BindView(R.id.i8)
    CustomPlayerView mPlayerView;
    @BindView(R.id.nj)
    ClipVideoMenu menuClipVideo;
    @BindView(R.id.h5)
    RelativeLayout rlTitleBar;
    @BindView(R.id.g0)
    ImageView ivBack;

    private View rootView;
    // 播放器控制器
    CompositionEditor editor = new CompositionEditor();

    // 旋转次数（每次 90 度）
    private int rotation = 0;
    // 片段
    private SegmentModel[] segments;
    // 分段时间选择器
    JumpSupportTimePicker timePicker;

    /**
     * Created in onViewCreated; onResume, onDestroy, resetPlayback and the menu callbacks use it
     * after that.
     */
    ClipSinglePresenter presenter;
    /**
     * Holds the binding made in onCreateView so that onDestroyView can release it.
     */
    Unbinder unbinder;

    /**
     * Non-null while a loading dialog is up; showProgressDialog checks it so only one dialog is
     * shown, and dismissProgressDialog clears it.
     */
    private DialogFragment progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once and then reused if the fragment's view is created again;
        // it is inflated without a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.c_, null);
        }

        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // The time picker belongs to the clip menu, so it can only be fetched after the views are
        // bound.
        timePicker = menuClipVideo.getTimePicker();

        // Player progress, status and info reach the editor through this listener.
        mPlayerView.addPlayerListener(playerListener);
        mPlayerView.setAutoPlay(true);
        menuClipVideo.setMenuActionListener(menuListener);
        ivBack.setOnClickListener(v -> showExitDialog());
        presenter = new ClipSinglePresenter(this);
        // The loading dialog stays up until bindTimePicker or onLoadingFinished dismisses it; if
        // the user cancels it, the host activity finishes.
        showProgressDialog();
        presenter.loadArguments(getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        View view = getView();
        if (view != null) {
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            // The root view takes focus so it gets key events; a back key press opens the exit
            // confirmation and consumes the event, while other keys pass through.
            view.setOnKeyListener((v, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    showExitDialog();
                    return true;
                }
                return false;
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlayerView.pause();
    }

    private void dismissProgressDialog() {
        CommonDialog.dismiss(progressDialog);
        // Cleared so that the next showProgressDialog builds a new dialog.
        progressDialog = null;
    }

    @Override
    public String getPageId() {
        return "10003003";
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            // The cancel listener finishes the host activity when the user cancels the loading.
            progressDialog = CommonDialog.showLoading(getActivity(), getString(R.string.ct), true, true, false, new DialogCancelListener(this));
        }
    }

    /**
     * Called by the presenter once loading is done. segmentModels must be non-empty, because the
     * rotation is read from its first element; segmentModels1 are the player segments that later
     * rotations change.
     */
    @Override
    public void bindTimePicker(List<EditSegment> segmentModels, SegmentModel[] segmentModels1, ClipModel clipModel, long durationMs) {
        long videoDuration = clipModel.getVideoDuration();
        long clipDuration = clipModel.getClipDuration();
        menuClipVideo.setDurations(clipDuration, videoDuration);

        rotation = segmentModels.get(0).getRotation();

        this.segments = segmentModels1;
        dismissProgressDialog();
        // The picker model takes its start and duration from the clip model, and that same start
        // and duration become the player's looping play range.
        TimePickerModel timePickerModel = new TimePickerModel();
        timePickerModel.startTime = clipModel.getStartTime();
        timePickerModel.duration = clipModel.getDuration();
        timePickerModel.videoDuration = clipModel.getVideoDuration();
        timePickerModel.clipDuration = clipModel.getClipDuration();
        setupTimePicker(segmentModels, timePickerModel, durationMs);
        menuClipVideo.setVisibility(View.VISIBLE);
        mPlayerView.loadSegments(segmentModels1, null, false, timePickerModel.startTime, true);
        mPlayerView.setPlayRange(new TimeRange(timePickerModel.startTime, timePickerModel.duration));
        mPlayerView.setLoop(true);
        menuClipVideo.setMenuEnabled(true);
        rlTitleBar.setVisibility(View.GONE);
    }

    /**
     * Runs setupTimePicker2 at once if the picker already has a width. Otherwise it runs on the
     * first layout pass that gives the picker a non-zero width, and the listener then removes
     * itself so setup happens only once.
     */
    private void setupTimePicker(List<EditSegment> segmentModels, TimePickerModel timePickerModel, long durationMs) {
        if (timePicker.getWidth() > 0) {
            setupTimePicker2(segmentModels, timePickerModel, durationMs);
        } else {
            // 等待布局完成后再初始化
            timePicker.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if ((right - left) > 0) {
                        setupTimePicker2(segmentModels, timePickerModel, durationMs);
                        timePicker.removeOnLayoutChangeListener(this);
                    }
                }
            });
        }
    }


    /**
     * Gives the picker one model, durationMs per item, the edit segments and the editor as its
     * player; selection is turned off while the segments are set and turned on again afterwards.
     */
    protected void setupTimePicker2(List<EditSegment> segmentModels, TimePickerModel timePickerModel, long durationMs) {
        timePicker.setPerItemTime(durationMs);
        timePicker.setModels(new ArrayList<TimePickerModel>() {{
            add(timePickerModel);
        }});
        timePicker.setSelectable(false, false);
        timePicker.setSegments(segmentModels);
        timePicker.setSelectable(true, true);
        timePicker.setPlayer(editor);
        timePicker.setVisibility(View.VISIBLE);
    }

    // 监听剪切菜单操作都在此监听中
    ClipVideoMenu.MenuListener menuListener = new ClipVideoMenu.MenuListener() {
        // Last range from onRangeChanged; it stays null until the user moves the range, and in
        // that case onConfirm reads the picker's chosen model or its chosen start and duration.
        private TimeRange selectedRange;

        // Sets the editor's range, and jumps to the new start only while the editor reports that
        // it is playing.
        @Override
        public void onRangeChanged(TimeRange timeRange) {
            editor.setRange(timeRange);
            selectedRange = timeRange;
            if (editor.isPlaying()) {
                editor.seekTo(timeRange.start());
            }
        }

        @Override
        public void onConfirm() {
            if (selectedRange == null) {
                if (timePicker.getChoosedModel() != null) {
                    selectedRange = new TimeRange(timePicker.getChoosedModel().startTime, timePicker.getChoosedModel().duration);
                } else {
                    selectedRange = new TimeRange(timePicker.getChosenStart(), timePicker.getChosenDuration());
                }
            }
            // rotation counts quarter turns, and onRotate lowers it by one each time, so the flag
            // tells whether the turn is odd; for example -1 % 2 is -1, which is non-zero.
            PageExtraBuilder.reportClip(presenter.getSourceId(), selectedRange.duration(), rotation % 2 != 0);
            // 起点小于 10 秒时从头开始剪切
            ClipModel clipModel = presenter.clip(selectedRange.start() < 10000 ? 0 : selectedRange.start(), selectedRange.end(), rotation);
            // With no listener set, the clip model is produced but not passed on.
            if (clipListener != null) {
                clipListener.onClipResult(ClipSingleVideoFragment.this, clipModel);
            }
        }

        // Each tap removes one quarter turn, writes the count into every segment's config and
        // refreshes the player; the picker frames get -rotation * 90 degrees, which is 90 after
        // the first tap.
        @Override
        public void onRotate() {
            // There is nothing to rotate until bindTimePicker has supplied the segments.
            if (segments == null)
                return;
            rotation--;
            for (SegmentModel segment : segments) {
                segment.getConfig().rotation = rotation;
            }

            mPlayerView.refreshRotation();
            if (timePicker != null) {
                timePicker.setFrameRotation(-rotation * 90);
            }
        }

        @Override
        public void onCancel() {
            showExitDialog();
        }

        // Seeks only when a player exists and the requested time is more than 50,000 ms away from
        // the current position; a smaller difference leaves playback where it is.
        @Override
        public void onSeek(long startMs) {
            if (mPlayerView.getPlayer() != null &&
                    Math.abs(mPlayerView.getPlayer().getCurrentPosition() - startMs) > 50 * 1000) {
                mPlayerView.seekTo(startMs);
            }
        }
    };

    // 播放进度和状态转发给 editor
    CustomPlayerView.PlayerListener playerListener = new CustomPlayerView.PlayerListener() {

        @Override
        public void onProgress(long position) {
            editor.updatePosition(position);
        }

        @Override
        public void onStatusChanged(IPlayer.PlayerStatus status) {
            editor.updateStatus(status);
        }

        @Override
        public void onPlayerInfo(PlayerInfo player) {
            editor.updatePlayerInfo(player);
        }
    };

    @Override
    public void onDurationChanged(long durationMs) {
        menuClipVideo.setDuration(durationMs);
    }

    /**
     * Takes degrees and stores them as a quarter-turn count with the sign flipped, using the same
     * convention as onRotate; for example 90 becomes -1, and the picker gets the 90 unchanged.
     * Integer division drops any part below 90, so 45 becomes 0.
     */
    @Override
    public void rotateClip(int rotation) {
        if (segments == null) {
            return;
        }

        this.rotation = -rotation / 90;
        for (SegmentModel segment : segments) {
            segment.getConfig().rotation = -rotation / 90;
        }

        mPlayerView.applyRotation();
        if (timePicker != null) {
            timePicker.setFrameRotation(rotation);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void showContent(ContentEvent contentEvent) {
        // Only shows the root view; the event itself is not read.
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Asks for confirmation only when the host is not a CompositionActivity, and does nothing
     * otherwise; confirming reports a null clip.
     */
    @Override
    public void onExitRequested() {
        FragmentActivity activity = getActivity();
        if (activity != null && !(activity instanceof CompositionActivity)) {
            CommonDialog.showConfirm(activity, getString(R.string.g_), getString(R.string.fi), null, new CommonDialog.DialogCallback() {
                @Override
                public void onConfirm() {
                    if (clipListener != null) {
                        clipListener.onClipResult(ClipSingleVideoFragment.this, null);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    /**
     * 显示退出dialog
     */
    public void showExitDialog() {
        // Confirming reports a null clip to the listener, and the listener decides what happens
        // next.
        CommonDialog.showConfirm(getActivity(), ResourceUtils.getString(R.string.f4), ResourceUtils.getString(R.string.de), ResourceUtils.getString(R.string.dd), new CommonDialog.DialogCallback() {
            @Override
            public void onConfirm() {
                if (clipListener != null) {
                    clipListener.onClipResult(ClipSingleVideoFragment.this, null);
                }
            }
        });
    }

    @Override
    public void onLoading(String loadingTips) {
        showProgressDialog();
    }

    @Override
    public void onLoadingFinished() {
        dismissProgressDialog();
    }

    /**
     * Finishes the host activity; DialogCancelListener calls this when the loading dialog is
     * cancelled.
     */
    @Override
    public void finish() {
        getActivity().finish();
    }

    /**
     * fragment identifies the sender; clipModel is null when the user leaves through an exit
     * dialog instead of confirming a clip.
     */
    public interface ClipResultListener {
        void onClipResult(ClipSingleVideoFragment fragment, @Nullable ClipModel clipModel);
    }

    /**
     * Optional; while it is null, every result is dropped.
     */
    private ClipResultListener clipListener;

    public void setClipResultListener(ClipResultListener listener) {
        this.clipListener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields bound in onCreateView.
        unbinder.unbind();
    }

    /**
     * Releases the presenter at once, and the player after a delay of 2000 ms.
     */
    public void resetPlayback() {
        presenter.release();
        mPlayerView.releaseDelayed(2 * 1000);
    }

    static class DialogCancelListener implements DialogInterface.OnCancelListener {

        /**
         * The dialog holds only a weak reference, so it does not keep the fragment alive.
         */
        WeakReference<ClipSingleVideoFragment> fragmentRef;

        DialogCancelListener(ClipSingleVideoFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // The fragment may already have been collected, in which case the cancel does nothing.
            if (fragmentRef.get() != null) {
                fragmentRef.get().finish();
            }
        }
    }
}
