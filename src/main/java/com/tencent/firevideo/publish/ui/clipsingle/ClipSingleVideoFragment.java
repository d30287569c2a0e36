/*
 * Drives a single-clip trimming screen: a player previews the clips while a time picker from the
 * clip menu selects the start and end. The presenter loads the clips from the fragment arguments
 * and calls back onClipsReady, which fills the picker, starts looping playback over the chosen
 * range and hides the loading dialog. One ClipPlayerHelper links both sides: the picker uses it as
 * its player, range changes from the menu go into it, and player position, status and events are
 * forwarded to it. Rotation is kept as a count of quarter turns. Confirming or closing ends in
 * ClipListener.onClipConfirmed, with a ClipModel or with null.
 */
package com.tencent.firevideo.publish.ui.clipsingle;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.ConfirmDialog;
import com.tencent.firevideo.fragment.BaseFragment;
import com.tencent.firevideo.library.view.player.CustomPlayerView;
import com.tencent.firevideo.library.view.timepicker.JumpSupportTimePicker;
import com.tencent.firevideo.library.view.timepicker.TimePickerModel;
import com.tencent.firevideo.presentation.module.template.clip.TemplateClip;
import com.tencent.firevideo.presentation.module.edit.model.ClipWrapper;
import com.tencent.firevideo.publish.common.ClipEventReporter;
import com.tencent.firevideo.publish.common.VideoItem;
import com.tencent.firevideo.publish.ui.composition.CompositionActivity;
import com.tencent.firevideo.publish.ui.composition.menu.ClipVideoMenu;
import com.tencent.firevideo.publish.ui.composition.ClipPlayerHelper;
import com.tencent.firevideo.publish.ui.videorecord.freerecord.VideoRecordActivity;

import java.util.ArrayList;
import java.util.List;

import tv.fenvavex.videocore.data.TimeRange;
import tv.fenvavex.videocore.play.IPlayer;

public class ClipSingleVideoFragment extends BaseFragment implements ClipSingleVideoContract.IClipVideoView {

    @BindView(R.id.hi)
    CustomPlayerView mPlayerView;
    @BindView(R.id.lx)
    ClipVideoMenu menuClipVideo;
    @BindView(R.id.gg)
    RelativeLayout rlTitleBar;
    @BindView(R.id.fj)
    ImageView ivBack;
    ClipPlayerHelper controller = new ClipPlayerHelper();
    /**
     * Null until onClipsReady runs, and both rotate paths do nothing while it is null.
     */
    private TemplateClip[] clips;
    private Dialog loadingDialog;
    private ClipListener clipListener;
    /**
     * Quarter turns. It drops by one per rotate click and is replaced by onRotate or by the first
     * wrapper's count; confirm reports its parity and puts its value in the ClipModel.
     */
    private int rotateCount = 0;
    JumpSupportTimePicker timePicker;
    ClipSingleVideoPresenter presenter;
    private View rootView;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused if the view is created again, so the layout is
        // inflated only once per fragment instance.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.bz, null);
        }
        // The Unbinder kept here is the one released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        timePicker = menuClipVideo.getTimePicker();
        mPlayerView.setPlayerListener(playerListener);
        mPlayerView.setAutoStart(true);
        menuClipVideo.setMenuActionListener(menuActionListener);
        ivBack.setOnClickListener(v -> onCloseClicked());

        // The loading dialog is shown before loadArguments starts and stays up until onClipsReady
        // or hideLoading dismisses it.
        presenter = new ClipSingleVideoPresenter(this);

        showLoadingDialog();
        presenter.loadArguments(getArguments());
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlayerView.pause();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public String getPageName() {
        return "";
    }

    /**
     * Builds the dialog once and reshows the same one later. Touches outside do not cancel it, and
     * any cancel closes the hosting activity through finish().
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = ConfirmDialog.showLoading(getActivity(), getString(R.string.cl), true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(dialog -> finish());
        } else {
            loadingDialog.show();
        }
    }

    ClipVideoMenu.MenuActionListener menuActionListener = new ClipVideoMenu.MenuActionListener() {

        @Override
        public void onRangeChanged(TimeRange timeRange) {
            controller.setPlayRange(timeRange);
        }

        @Override
        public void onOkClicked() {
            // rotateCount % 2 != 0 is true for an odd number of quarter turns in either direction:
            // -1 % 2 is -1 and -2 % 2 is 0, so one click reports true and two report false.
            ClipEventReporter.reportClipConfirmed(presenter.getSource(), timePicker.getChosenDuration(), rotateCount % 2 != 0);
            // The model is built from the picker's chosen start and end and the current
            // rotateCount; without a listener the result is dropped.
            ClipModel clipModel = presenter.createClipModel(timePicker.getChosenStart(), timePicker.getChosenEnd(), rotateCount);
            if (clipListener != null) {
                clipListener.onClipConfirmed(ClipSingleVideoFragment.this, clipModel);
            }
        }


        @Override
        public void onRotateClicked() {
            // Each click turns one quarter turn further. rotateCount 0 becomes -1, every clip's
            // rotation is set to -1, the player redraws, and the picker frames turn by -(-1)*90 =
            // 90 degrees; a second click gives -2 and 180.
            if (clips != null) {
                rotateCount--;
                for (TemplateClip clip : clips) {
                    clip.getClipInfo().rotation = rotateCount;
                }
                mPlayerView.refresh();
                if (timePicker != null) {
                    timePicker.setFrameRotation(-rotateCount * 90);
                }
            }
        }

        @Override
        public void onBackClicked2() {
            onCloseClicked();
        }

        @Override
        public void onStartChanged(long startTime) {
            // Seeks only when the value the player returns from b() differs from startTime by more
            // than 50000. For example, 1000000 against 1030000 differs by 30000, so no seek
            // happens. Nothing is done while the view has no player.
            if(mPlayerView.getPlayer() != null && Math.abs(mPlayerView.getPlayer().b() - startTime) > 50000L) {
                mPlayerView.seekTo(startTime);
            }
        }
    };

    @Override
    public void onClipsReady(List<ClipWrapper> clipsWrapper, TemplateClip[] clips, ClipModel clipModel) {
        long duration = clipModel.getDuration();
        menuClipVideo.setRange(clipModel.getLimitDuration(), duration);
        // clipsWrapper must hold at least one entry, since the starting rotateCount is read from
        // its first element.
        rotateCount = clipsWrapper.get(0).getRotateCount();
        this.clips = clips;
        dismissLoadingDialog();
        // The picker model copies start, end, duration and limit from the clip model, and the same
        // start and end drive playback below.
        final TimePickerModel model = new TimePickerModel();
        model.startTime = clipModel.getStartTime();
        model.endTime = clipModel.getEndTime();
        model.duration = clipModel.getDuration();
        model.limitDuration = clipModel.getLimitDuration();
        setupTimePicker(clipsWrapper, model);
        menuClipVideo.setVisibility(View.VISIBLE);

        // Playback starts at the chosen start, is limited to the start-to-end range and loops, so
        // the preview repeats only the selected part.
        mPlayerView.loadClips(clips, null, false, model.startTime, true);
        mPlayerView.setPlayRange(new TimeRange(model.startTime, model.endTime));
        mPlayerView.setLoop(true);
        // Inside CompositionActivity the fragment's own title bar is hidden and the menu is put in
        // back mode; in any other host the title bar shows.
        if(getActivity() instanceof CompositionActivity) {
            menuClipVideo.setBackMode(true);
            rlTitleBar.setVisibility(View.GONE);
        } else {
            menuClipVideo.setBackMode(false);
            rlTitleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Steps run in this order: the single model is set first, the clips are set while refresh is
     * switched off, refresh is turned back on, and only then is the shared controller attached as
     * the picker's player.
     */
    protected void setupTimePicker(List<ClipWrapper> clipsWrapper, TimePickerModel model) {

        timePicker.setModels(new ArrayList<TimePickerModel>() {{
            add(model);
        }});
        timePicker.setRefreshEnabled(false, false);
        timePicker.setClips(clipsWrapper);
        timePicker.setRefreshEnabled(true, true);
        timePicker.setPlayer(controller);
        timePicker.setVisibility(View.VISIBLE);

    }

    @Override
    public void setDuration(long duration) {
        menuClipVideo.setDuration(duration);
    }

    @Override
    public void onRotate(int rotate) {
        // Sets an absolute rotation in degrees rather than a step. Rotate 270 gives rotateCount
        // -3, each clip's rotation -3 and picker frames at 270 degrees, the same state three
        // rotate clicks reach; -rotate / 90 truncates toward zero, so 45 gives 0.
        if (clips != null) {
            // rotateCount counts quarter turns, opposite in sign to the rotation in degrees
            rotateCount = -rotate / 90;
            for (TemplateClip clip : clips) {
                clip.getClipInfo().rotation = -rotate / 90;
            }
            mPlayerView.refresh();
            if (timePicker != null) {
                timePicker.setFrameRotation(rotate);
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onPreviewShown(VideoItem videoItem) {
        // Only makes the root view visible; the VideoItem is not used here.
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    /**
     * Both branches end in onClipConfirmed with null instead of a ClipModel. From
     * VideoRecordActivity a confirm dialog must be accepted first; elsewhere the listener is
     * called at once. Nothing happens without a listener.
     */
    public void onCloseClicked() {
        if (getActivity() instanceof VideoRecordActivity) {
            ConfirmDialog.showConfirm(getActivity(),
                    "", "", "", new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            if (clipListener != null) {
                                clipListener.onClipConfirmed(ClipSingleVideoFragment.this, null);
                            }
                        }
                    });
        } else {
            if (clipListener != null) {
                clipListener.onClipConfirmed(ClipSingleVideoFragment.this, null);
            }
        }
    }

    @Override
    public void onProgress(String tip) {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    public void setClipListener(ClipListener clipListener) {
        this.clipListener = clipListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Receives the fragment itself and either the ClipModel built on confirm or null when the
     * screen is closed.
     */
    public interface ClipListener {
        void onClipConfirmed(ClipSingleVideoFragment fragment, ClipModel clipModel);
    }


    /**
     * Forwards each player callback to controller unchanged, so the helper the picker uses as its
     * player follows the real playback position and status.
     */
    CustomPlayerView.PlayerListener playerListener = new CustomPlayerView.PlayerListener() {
        @Override
        public void onPositionChanged(long position) {
            controller.onPositionChanged(position);
        }

        @Override
        public void onStatusChanged(IPlayer.PlayerStatus playerStatus) {
            controller.onStatusChanged(playerStatus);
        }

        @Override
        public void onPlayerEvent(tv.fenvavex.videocore.play.b info) {
            controller.onPlayerEvent(info);
        }
    };

}
