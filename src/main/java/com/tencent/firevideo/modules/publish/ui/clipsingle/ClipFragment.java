/*
 * Single-video clip editor: a player, a time picker inside the clip menu, and ClipSinglePresenter,
 * which loads the clip and exports it. onViewCreated shows a loading dialog and passes the
 * fragment arguments to the presenter, which answers through bindClip to set up the picker and
 * start looping playback. Player events and range edits both go through clipTimeline, which keeps
 * playback and picker in step. On OK the chosen range is either exported by the presenter, which
 * reports progress, errors and completion possibly off the main thread, or turned straight into a
 * ClipModel. Every outcome ends at ExportListener, with null meaning the user left without a clip.
 */
package com.tencent.firevideo.modules.publish.ui.clipsingle;

import com.tencent.firevideo.common.component.Toast.ToastHelper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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
import com.tencent.firevideo.common.component.dialog.DialogUtils;
import com.tencent.firevideo.common.component.dialog.ExportProgressDialog;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.library.view.player.CustomPlayerView;
import com.tencent.firevideo.library.view.timepicker.PickerRange;
import com.tencent.firevideo.library.view.timepicker.TimePicker;
import com.tencent.firevideo.modules.publish.report.PublishReporter;
import com.tencent.firevideo.modules.publish.manager.PublishManager;
import com.tencent.firevideo.modules.publish.ui.composition.CompositionActivity;
import com.tencent.firevideo.modules.publish.ui.composition.FramePlaybackController;
import com.tencent.firevideo.modules.publish.ui.composition.menu.ClipVideoMenu;
import com.tencent.firevideo.presentation.module.media.track.FrameTrack;
import com.tencent.firevideo.presentation.module.edit.model.EditClipModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import tv.fenvavex.videocore.data.TimeRange;
import tv.fenvavex.videocore.play.IPlayer;
import tv.fenvavex.videocore.play.VideoPlayer;

/**
 * 剪辑界面
 */

public class ClipFragment extends CommonFragment implements ClipContract.ClipCallbacks {
    @BindView(R.id.jf)
    CustomPlayerView mPlayerView;
    @BindView(R.id.pd)
    ClipVideoMenu menuClipVideo;
    @BindView(R.id.hv)
    RelativeLayout rlTitleBar;
    @BindView(R.id.gd)
    ImageView ivBack;

    private DialogFragment loadingDialog;
    private ExportProgressDialog exportDialog;
    private ExportListener exportListener;
    private View rootView;
    private FrameTrack[] sources;
    /**
     * Quarter-turn count taken from the model and from onRotate. An odd value means a sideways
     * rotation for reporting, e.g. -1 % 2 is -1, which is not 0.
     */
    private int rotationIndex = 0;

    Unbinder unbinder;

    TimePicker timePicker;

    FramePlaybackController clipTimeline = new FramePlaybackController();
    ClipSinglePresenter presenter;
    /**
     * sourceTime is the full video length and clipDuration the last range length the menu
     * reported. Both are used only for the clip-selected report.
     */
    private long sourceTime, clipDuration;

    ClipVideoMenu.MenuActionListener menuActionListener = new ClipVideoMenu.MenuActionListener() {
        private TimeRange selectedRange;

        // The range is set before it is enabled, and playback jumps to the range start only once
        // the controller accepts the range.
        @Override
        public void onRangeChanged(TimeRange range) {
            clipTimeline.setClipRange(range);
            clipTimeline.setRangeEnabled(true);

            selectedRange = range;

            if (clipTimeline.isRangeSet()) {
                clipTimeline.seekTo(range.start());
            }

            clipDuration = range.duration();
        }


        // The report is sent before the fallback below runs, so it carries the last clipDuration
        // from onRangeChanged. If the range was never changed, the picker's chosen model is used
        // first, then its chosen start and duration.
        @Override
        public void onOk() {
            PublishReporter.reportClipSelected(sourceTime, clipDuration);
            if (selectedRange == null) {
                if (timePicker.getChoosedModel() != null) {
                    selectedRange = new TimeRange(timePicker.getChoosedModel().start, timePicker.getChoosedModel().duration);
                } else {
                    selectedRange = new TimeRange(timePicker.getChosenStart(), timePicker.getChosenDuration());
                }
            }

            if (presenter.isExportable()) {
                presenter.exportClip(selectedRange);

            } else {
                exportRange();

            }
        }

        // A start of 8000 becomes 0 and the end is kept, so the clip grows by 8000; a start of
        // 12000 is kept as it is.
        private void exportRange() {
            PublishReporter.reportExport(presenter.getSourceId(),
                    selectedRange.duration(),
                    rotationIndex % 2 != 0);

            // starts under 10000 are snapped to the beginning
            ClipModel range = presenter.createClipModel(
                    selectedRange.start() < 10000L ? 0L : selectedRange.start(),
                    selectedRange.end(),
                    rotationIndex);
            if (exportListener != null) {
                exportListener.onExportResult(ClipFragment.this, range);
            }
        }

        @Override
        public void onBack() {
            showExitConfirm();

        }

        // The player seeks only when its position is more than 50000 away from the new start, e.g.
        // position 120000 and start 100000 differ by 20000, so there is no seek. Small drags do
        // not restart playback each time.
        @Override
        public void onStartChanged(long start) {
            if (mPlayerView.getPlayer() != null
                    && Math.abs(mPlayerView.getPlayer().getCurrentPosition() - start) > 50000L) {
                mPlayerView.seekTo(start);
            }
        }
    };

    private PublishManager.PublishListener resultListener = new PublishManager.PublishListener() {
    };

    /**
     * Forwards progress, status and the newly created player to clipTimeline so the timeline
     * follows the real playback.
     */
    CustomPlayerView.PlayerEventListener playerListener = new CustomPlayerView.PlayerEventListener() {
        @Override
        public void onProgress(long progress) {
            clipTimeline.onPlayTimeChanged(progress);
        }

        @Override
        public void onStatusChanged(IPlayer.PlayerStatus status) {
            clipTimeline.onStatusChanged(status);
        }

        @Override
        public void onPlayerCreated(VideoPlayer player) {
            clipTimeline.onPlayerCreated(player);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept and reused when the view is recreated. Binding runs each time
        // so the unbinder released in onDestroyView matches the current views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.clip, null);
        }

        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // timePicker must be fetched before presenter.init, since bindClip uses it. The loading
        // dialog is shown first so bindClip can dismiss it.
        timePicker = menuClipVideo.getTimePicker();
        mPlayerView.addPlayerListener(playerListener);
        mPlayerView.setControlsHidden(true);
        menuClipVideo.setMenuActionListener(menuActionListener);
        ivBack.setOnClickListener(v -> {
            showExitConfirm();
        });

        presenter = new ClipSinglePresenter(this, 0L);
        showLoadingDialog();
        presenter.init(getArguments());

        // When the presenter fixes the duration, the quick-select buttons are hidden.
        if (presenter.isDurationFixed()) {
            menuClipVideo.hideQuickSelects();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();

        View v = getView();
        if (v == null) {
            return;
        }

        // The root view has to be focusable and focused to receive key events. Only the back key's
        // ACTION_DOWN is consumed and turned into the exit prompt, so its ACTION_UP and all other
        // keys return false.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener((v1, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                showExitConfirm();
                return true;
            }
            return false;
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlayerView.pause();

    }

    /**
     * Clearing the field lets showLoadingDialog create a new dialog later, for example on
     * onExportRetry.
     */
    private void dismissLoadingDialog() {
        DialogUtils.dismissDialog(loadingDialog);
        loadingDialog = null;
    }

    @Override
    public String getPageId() {
        return "10003003";
    }

    /**
     * At most one loading dialog exists at a time. Cancelling it finishes the host activity
     * through CancelFinishListener.
     */
    private void showLoadingDialog() {
        if (null == loadingDialog) {
            loadingDialog = DialogUtils.showLoadingDialog(getActivity(),
                    getString(R.string.loading),
                    true,
                    true,
                    false,
                    new CancelFinishListener(this));
        }
    }

    /**
     * Setup order: item time, clip models, lock mode, shown range, then clipTimeline as the
     * picker's player, and finally visibility.
     */
    protected void bindTimePicker(final List<EditClipModel> clipModels, final PickerRange range, final long maxRange) {
        timePicker.setPerItemTime(maxRange);
        timePicker.resetClipModels(clipModels);
        timePicker.setLockModeEnabled(true, true);
        timePicker.showClip(range);
        timePicker.setPlayer(clipTimeline);
        timePicker.setVisibility(View.VISIBLE);
    }

    /**
     * The picker is bound only once it has a positive width. Otherwise the listener waits for the
     * first layout with width above zero, binds once and removes itself.
     */
    private void bindWhenLaidOut(final List<EditClipModel> clipModels, final PickerRange range, final long maxRange) {
        if (timePicker.getWidth() > 0) {
            bindTimePicker(clipModels, range, maxRange);
        } else {
            timePicker.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (right - left > 0) {
                        bindTimePicker(clipModels, range, maxRange);
                        timePicker.removeOnLayoutChangeListener(this);
                    }
                }
            });
        }
    }

    /**
     * models must have at least one entry, since its first model supplies the rotation. Duration
     * is end minus start, e.g. start 2000 and end 7000 give 5000. Playback starts at the clip
     * start and loops, and the menu's back button replaces the title bar.
     */
    @Override
    public void bindClip(List<EditClipModel> models, FrameTrack[] source, ClipModel realClip, long maxRange) {
        final long clipEnd = realClip.getEndTime();
        menuClipVideo.setClipRange(realClip.getStartTime(), clipEnd);
        rotationIndex = models.get(0).getRotation();
        this.sources = source;

        dismissLoadingDialog();

        sourceTime = realClip.getVideoDuration();
        PickerRange range = new PickerRange();
        range.start = realClip.getStartTime();
        range.sourceTime = sourceTime;
        range.duration = realClip.getEndTime() - realClip.getStartTime();
        range.minDuration = realClip.getMinDuration();
        range.maxDuration = realClip.getMaxDuration();

        bindWhenLaidOut(models, range, maxRange);

        menuClipVideo.setVisibility(View.VISIBLE);

        mPlayerView.setSources(source, null, false, range.start, true);
        mPlayerView.setPlayRange(new TimeRange(range.start, range.sourceTime));
        mPlayerView.setLoop(true);
        menuClipVideo.setBackVisible(true);
        rlTitleBar.setVisibility(View.GONE);
    }

    @Override
    public void setDuration(long duration) {
        menuClipVideo.setDuration(duration);
    }

    /**
     * Nothing changes before bindClip has set sources. For 90 degrees both rotationIndex and each
     * track's clip rotation become -1, the composition is rebuilt, and the picker gets the raw
     * degrees.
     */
    @Override
    public void onRotate(int degrees) {
        if (sources != null) {
            rotationIndex = -degrees / 90;
            for (FrameTrack s : sources) {
                s.getClipModel().rotation = -degrees / 90;
            }
            mPlayerView.updateComposition();
            if (timePicker != null) {
                timePicker.applyToClips(degrees);

            }

        }
    }

    /**
     * Nothing is shown when the fragment is detached or hosted in CompositionActivity. Otherwise
     * confirming sends a null result.
     */
    @Override
    public void onCancelExport() {
        FragmentActivity activity = getActivity();
        if (activity == null || activity instanceof CompositionActivity) {
            return;
        }

        DialogUtils.showConfirmDialog(activity, getString(R.string.hj), getString(R.string.gp), null,
                new DialogUtils.DialogCallback2() {
                    @Override
                    public void onConfirm() {
                        if (exportListener != null) {
                            exportListener.onExportResult(ClipFragment.this, null);
                        }
                    }
                });
    }

    /**
     * Calls from other threads are posted to the main thread through ivBack. An open dialog only
     * gets a new title. A new dialog is created only while the presenter is still exporting, so
     * late progress does not reopen it. Cancelling it stops the export and clears the field.
     */
    @Override
    public void showExportProgress(final long progress) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ivBack.post(() -> showExportProgress(progress));
        } else {
            if (exportDialog != null) {
                exportDialog.setTitle("正在导出..." + progress + "%");
            } else {
                if (presenter.isExporting()) {
                    exportDialog = new ExportProgressDialog(getActivity(), "正在导出..." + progress + "%");
                    exportDialog.setCancelable(true);
                    exportDialog.setShowProgress(true);
                    exportDialog.setCanceledOnTouchOutside(true);
                    exportDialog.setOnCancelListener(dialog -> {
                        presenter.cancelExport();
                        exportDialog = null;
                    });
                    exportDialog.show();
                }
            }
        }
    }

    /**
     * Same main-thread hop; the progress dialog is closed before the message is toasted.
     */
    @Override
    public void showExportError(String errorMsg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ivBack.post(() -> showExportError(errorMsg));
        } else {
            if (null != exportDialog) {
                exportDialog.dismiss();
                exportDialog = null;
            }
            ToastHelper.showToast(errorMsg);
        }
    }

    /**
     * The media scanner broadcast makes the new file visible to other apps. The listener is called
     * only when an output path exists, so an empty path leaves the screen open.
     */
    @Override
    public void onExportDone(ClipModel clipModel) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ivBack.post(() -> onExportDone(clipModel));
        } else {
            if (null != exportDialog) {
                exportDialog.dismiss();
                exportDialog = null;
            }
            if (!TextUtils.isEmpty(clipModel.getOutputPath())) {
                Intent scanFile = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(clipModel.getOutputPath()));
                scanFile.setData(uri);
                if (getContext() != null) {
                    getContext().sendBroadcast(scanFile);
                }

                if (exportListener != null) {
                    exportListener.onExportResult(ClipFragment.this, clipModel);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.release();

        if (exportDialog != null && exportDialog.isShowing()) {
            exportDialog.dismiss();
        }
    }

    /**
     * Confirming reports a null result, which the listener treats as leaving without a clip.
     */
    public void showExitConfirm() {
        DialogUtils.showConfirmDialog(getActivity(),
                ResourceUtils.getString(R.string.fm),
                ResourceUtils.getString(R.string.clip_delete),
                ResourceUtils.getString(R.string.dn),
                new DialogUtils.DialogCallback2() {
                    @Override
                    public void onConfirm() {
                        if (exportListener != null) {
                            exportListener.onExportResult(ClipFragment.this, null);
                        }
                    }
                });
    }

    @Override
    public void onExportRetry(String url) {
        showLoadingDialog();
    }

    @Override
    public void onDialogDismissed() {
        dismissLoadingDialog();
    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    public void setExportListener(ExportListener exportListener) {
        this.exportListener = exportListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Holds the fragment weakly so the dialog's cancel listener does not keep it alive; if it is
     * already gone, a cancel does nothing.
     */
    static class CancelFinishListener implements DialogInterface.OnCancelListener {

        WeakReference<ClipFragment> fragmentRef;

        CancelFinishListener(ClipFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (fragmentRef.get() != null) {
                fragmentRef.get().finish();
            }
        }

    }

    /**
     * result is the finished clip, or null when the user discarded or cancelled.
     */
    public interface ExportListener {
        void onExportResult(ClipFragment fragment, ClipModel result);
    }

    /**
     * Releases the presenter and picker and leaves the player paused after seeking to 2000.
     */
    public void releaseResources() {
        presenter.release();
        timePicker.release();
        mPlayerView.pauseAndSeek(2000L);
    }
}
