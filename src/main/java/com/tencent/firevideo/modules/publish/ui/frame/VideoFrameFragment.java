/*
 * Hosts the screen where the user fits a video clip into a fixed-aspect frame by zooming, panning,
 * rotating in quarter turns or using auto-fit, then confirms or discards. A ClipSinglePresenter
 * loads the clip, and loadClips hands over the tracks and a ClipItem. applyClipTransform then
 * restores the ClipItem's saved rotation, scale and offset onto FramePlayerView. Button handlers
 * change the shared clips, videoSize, rotateCount and frameState. refreshAutoState keeps the auto
 * button in line with how the video sits against VideoFrameGridView's frame rectangle. On confirm,
 * saveCropState writes the view state back into the ClipItem and passes it to the
 * FrameSelectListener; a discard passes null.
 */
package com.tencent.firevideo.modules.publish.ui.frame;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.component.dialog.DialogUtils;
import com.tencent.firevideo.common.component.guide.FVGuideView;
import com.tencent.firevideo.common.component.guide.GuideHelper;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.library.view.player.zoom.ZoomLayout;
import com.tencent.firevideo.library.view.timepicker.PickerRange;
import com.tencent.firevideo.modules.publish.common.PublishContext;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplatePoint;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipItem;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipModel;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipSingleFragment;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipSinglePresenter;
import com.tencent.firevideo.modules.publish.ui.composition.FramePlaybackController;
import com.tencent.firevideo.modules.publish.ui.view.ClickGuard;
import com.tencent.firevideo.presentation.module.media.track.FrameTrack;
import com.tencent.firevideo.presentation.module.edit.model.EditClipModel;

import java.lang.ref.WeakReference;
import java.util.List;

import tv.fenvavex.videocore.data.TimeRange;
import tv.fenvavex.videocore.data.VideoPoint;
import tv.fenvavex.videocore.data.VideoSize;
import tv.fenvavex.videocore.play.IPlayer;
import tv.fenvavex.videocore.play.VideoPlayer;

/**
 * 画面比例调整
 */
@SuppressLint("ValidFragment")
public class VideoFrameFragment extends CommonFragment implements ZoomLayout.PositionChangedListener, ClipSingleFragment.ClipSingleListener {

    @BindView(R.id.gw)
    FramePlayerView mPlayerView;

    @BindView(R.id.hv)
    RelativeLayout rlTitleBar;

    @BindView(R.id.oz)
    ImageView ivClose;

    @BindView(R.id.pm)
    TextView tvAuto;

    @BindView(R.id.pl)
    ImageView ivAuto;

    @BindView(R.id.pk)
    LinearLayout llAuto;

    @BindView(R.id.pn)
    LinearLayout llRotate;

    @BindView(R.id.pp)
    LinearLayout llConfirm;

    @BindView(R.id.ph)
    VideoFrameGridView videoFrameGridView;

    private View rootView;

    private FrameSelectListener selectListener;

    protected PublishContext.TemplateReportParams source;

    private DialogFragment loadingDialog;

    ClipSinglePresenter presenter;

    Unbinder unbinder;

    private VideoSize videoSize;

    private int frameWidth;
    private int frameHeight;

    private float ratio;

    /**
     * Result of FrameUtils.getFrameState, one of -1, 0 or 1 as handled in refreshAutoState;
     * autoFit also reads it to pick its fit mode.
     */
    private int frameState;

    /**
     * Counts rotate taps on this screen; getRotation subtracts it from the ClipItem's stored
     * rotation to get the current quarter-turn rotation.
     */
    private int rotateCount;

    // 渐变动画
    private Animation fadeAnimation;

    private FrameTrack[] clips;

    FramePlaybackController playController = new FramePlaybackController();

    private ClipItem clipItem;

    /**
     * Makes onFrameChanged send its report only for the first frame change.
     */
    private boolean hasReported = false;

    /**
     * Cleared while a rotation is being applied and set again 300 ms after the composition update
     * returns, so taps during that window are ignored.
     */
    private boolean rotateEnabled = true;

    /**
     * Every layout pass schedules refreshAutoState 100 ms later, so the auto button reflects frame
     * and video rectangles that have settled; it is registered in onViewCreated and removed in
     * onDestroyView.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (videoFrameGridView != null) {
                videoFrameGridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshAutoState();
                    }
                }, 100);
            }
        }
    };

    public VideoFrameFragment(PublishContext.TemplateReportParams source, float ratio) {
        this.source = source;
        this.ratio = ratio;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept and reused if the view is created again, and ButterKnife is
        // bound to it each time.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.video_frame, null);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        mPlayerView.addPlayerListener(playerListener);
        mPlayerView.setZoomAnimated(0.1f, 0);
        mPlayerView.setZoomInstant(10.0f, 0);
        mPlayerView.setScalable(true);
        // The player scales only through the code here (scrollTo and scrollBy calls), since user
        // gestures are turned off.
        mPlayerView.setGestureEnabled(false);
        mPlayerView.setPositionChangedListener(this);
        videoFrameGridView.setParams(ratio, true, false, false);
        ivClose.setOnClickListener(v -> showExitConfirm());
        // The presenter reports back through this fragment's ClipSingleListener methods, such as
        // loadClips.
        presenter = new ClipSinglePresenter(this, 0);
        videoFrameGridView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.ir), getString(R.string.rt));

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // isLoaded comes from CommonFragment and keeps the clip load to a single run; loadClips
        // dismisses the dialog opened here.
        if (!isLoaded) {
            showLoadingDialog();
            presenter.load(getArguments());
        }
    }

    private void showLoadingDialog() {
        // Keeps only one loading dialog; dismissLoadingDialog clears the field so a later call
        // could open a new one.
        if (loadingDialog == null) {
            // The dialog can be cancelled, and cancelling it closes the whole activity through
            // CancelListener.
            loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading), true, true, false,
                    new CancelListener(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        View view = getView();
        if (view != null) {
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            // Takes focus and catches the back key so that leaving goes through the discard
            // confirmation instead of closing straight away.
            view.setOnKeyListener((v, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    showExitConfirm();
                    return true;
                }
                return false;
            });
        }

        // The player only exists after onPlayerCreated has passed it to playController, so an
        // early resume skips this.
        if (playController.getPlayer() != null) {
            playController.resumePlay();
        }
        GuideHelper.show(getContext(), "frame_change", 0, true, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlayerView.pause();
    }

    /**
     * Forwards player creation, progress and status to playController, which limits playback to
     * the time range set in loadClips.
     */
    FramePlayerView.PlayerListener playerListener = new FramePlayerView.PlayerListener() {

        @Override
        public void onPlayerCreated(VideoPlayer player) {
            playController.setPlayer(player);
        }

        @Override
        public void onProgress(long position) {
            playController.onPositionChanged(position);
        }

        @Override
        public void onStatusChanged(IPlayer.PlayerStatus state) {
            playController.onStatusChanged(state);
        }
    };

    @Override
    public void onFrameChanged() {
        centerFrame();
        refreshAutoState();

        // Only the first frame change is reported; every frame change re-centres the video and
        // updates the auto button.
        if (!hasReported) {
            com.tencent.firevideo.modules.publish.report.PublishReporter.report(source, "7", 3);
            hasReported = true;
        }
    }

    @Override
    public void onPlayerReady() {
        // do nothing
    }

    /**
     * enable sets whether the auto button can be clicked and its text colour; canAuto picks
     * between two icons in each state. That gives four combinations chosen by refreshAutoState.
     */
    public void updateAutoButton(boolean enable, boolean canAuto) {
        if (enable) {
            tvAuto.setTextColor(0xFFFFFFFF);
            if (canAuto)
                ivAuto.setImageResource(R.drawable.nz);
            else
                ivAuto.setImageResource(R.drawable.o1);
            llAuto.setClickable(true);
        } else {
            tvAuto.setTextColor(getResources().getColor(R.color.s));
            if (canAuto)
                ivAuto.setImageResource(R.drawable.o0);
            else
                ivAuto.setImageResource(R.drawable.o2);
            llAuto.setClickable(false);
        }
    }

    @Override
    public String getPageId() {
        return "10003003";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPlayerView.removeAllViews();
        // Must run before unbinder.unbind(), because unbinding sets videoFrameGridView and the
        // other bound fields to null.
        videoFrameGridView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        videoFrameGridView.release();
        unbinder.unbind();

        FVGuideView.Manager.dismiss();
    }

    @Override
    public void onTitleChanged(String title) {
        // do nothing
    }

    @Override
    public void onCancelled() {
        // do nothing
    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    public void delayPlayerUpdate() {
        mPlayerView.seekTo(2000);
    }

    public void showExitConfirm() {
        // On confirm, the listener gets a null ClipModel, which tells it that the edit was
        // discarded; onConfirmClick passes the edited ClipItem instead.
        DialogUtils.showConfirmDialog(getActivity(), ResourceUtils.getString(R.string.exit_edit_discard_title),
                ResourceUtils.getString(R.string.exit_edit_confirm), ResourceUtils.getString(R.string.dn),
                new DialogUtils.DialogCallback2() {
                    @Override
                    public void onConfirm() {
                        if (selectListener != null) {
                            selectListener.onSelected(VideoFrameFragment.this, null);
                        }
                    }
                });
    }


    private void dismissLoadingDialog() {
        DialogUtils.dismissDialog(loadingDialog);
        loadingDialog = null;
    }

    /**
     * Holds the fragment weakly so that a lingering loading dialog does not keep it alive; if the
     * fragment is already gone, cancelling does nothing.
     */
    static class CancelListener implements DialogInterface.OnCancelListener {
        WeakReference<VideoFrameFragment> fragmentRef;

        CancelListener(VideoFrameFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (fragmentRef.get() != null) {
                fragmentRef.get().finish();
            }
        }
    }

    @Override
    public void loadClips(List<EditClipModel> editClips, FrameTrack[] clips, ClipModel clipModel, long position) {
        this.clips = clips;
        if (clipModel instanceof ClipItem) {
            this.clipItem = (ClipItem) clipModel;
        }
        if (clips != null && clips.length > 0) {
            FrameTrack frameTrack = clips[0];
            // The first track's clip start offset is reset to 0 before its size is copied.
            frameTrack.getClip().startOffset = 0f;
            videoSize = frameTrack.getClip().getSize().copy();
            // Rotation is counted in quarter turns, and Math.abs lets negative odd values such as
            // -1 also count as sideways, which swaps width and height.
            boolean flag = Math.abs(frameTrack.getClip().rotation % 2) == 1;
            if (flag) {
                swapFrameSize();
            }
        }

        // The picker range turns the model's start and end times into a start and a duration; for
        // example, start 1000 and end 6000 give duration 5000. Only start and duration reach the
        // TimeRange used by playController.
        PickerRange range = new PickerRange();
        range.start = clipModel.getStartTime();
        range.duration = clipModel.getEndTime() - clipModel.getStartTime();
        range.minDuration = clipModel.getMinDuration();
        range.maxDuration = clipModel.getMaxDuration();

        playController.setEnabled(true);
        playController.setTimeRange(new TimeRange(range.start, range.duration));
        mPlayerView.setSources(clips, null, true, range.start, true);

        // The dialog is dismissed before the saved transform is applied, and that transform needs
        // the tracks and clipItem set above.
        dismissLoadingDialog();
        applyClipTransform();
    }

    @Override
    public void onProgress(long currentPosition) {
        // no op
    }

    @Override
    public void onStateChanged(int state) {
        // no op
    }

    @Override
    public void onReady() {
        // no op
    }

    @Override
    public void onDuration(long duration) {
        // no op
    }

    @Override
    public void onError(String errMsg) {
        // no op
    }

    @Override
    public void onClipInfoChanged(ClipModel clipModel) {
        // no op
    }

    public interface FrameSelectListener {
        void onSelected(VideoFrameFragment videoFrameFragment, ClipModel clipModel);
    }

    public void setSelectListener(FrameSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Saves the current zoom, offset and rotation into clipItem before handing it to the listener,
     * so the listener receives the edited values.
     */
    @butterknife.OnClick(R.id.pp)
    public void onConfirmClick() {
        saveCropState();
        if (selectListener != null) {
            selectListener.onSelected(this, clipItem);
        }
        com.tencent.firevideo.modules.publish.report.PublishReporter.report(source, "7", 4);
    }

    @butterknife.OnClick(R.id.pn)
    public void onRotateClick() {
        // Needs a finished previous rotation, 500 ms since the last guarded click, and at least
        // one track.
        if (rotateEnabled && ClickGuard.canClick(500) && clips != null && clips.length > 0) {
            rotateEnabled = false;
            // The player is hidden while the rotation and size change, then shown again with a
            // fade once the composition has been rebuilt in restartPlayback.
            mPlayerView.setVisibility(View.INVISIBLE);
            mPlayerView.postDelayed(() -> {
                // Each tap is one more quarter turn. getRotation turns the new count into the
                // value written to every track, and then the stored size and crop are reset to
                // match.
                rotateCount++;
                for (FrameTrack clip : this.clips) {
                    clip.getClip().rotation = getRotation();
                }
                swapFrameSize();
                resetCrop();
                restartPlayback(32L);
            }, 32L);
        }
    }

    /**
     * Waits delay ms, pauses, and rebuilds the composition in the background. The result comes
     * back on the UI thread, where a success shows the player with a fade and starts playback. The
     * rotate button is re-enabled 300 ms after the callback whether or not the rebuild worked.
     */
    private void restartPlayback(long delay) {
        mPlayerView.postDelayed(() -> {
            mPlayerView.pause();

            mPlayerView.updateCompositionAsync(true, (player, result) -> {
                mPlayerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            mPlayerView.setVisibility(View.VISIBLE);
                            startFade(300, new AccelerateInterpolator(1.8f));
                            mPlayerView.play();
                        }
                    }
                });
                mPlayerView.postDelayed(() -> rotateEnabled = true, 300);

            });
            com.tencent.firevideo.modules.publish.report.PublishReporter.report(source, "7", 2);
        }, delay);
    }

    @butterknife.OnClick(R.id.pk)
    public void onAutoClick() {
        if (ClickGuard.canClick(500)) {
            autoFit();
            com.tencent.firevideo.modules.publish.report.PublishReporter.report(source, "7", 1);
        }

    }

    /**
     * Gets a fit factor from the current video size and the frame size, using frameState 1 to
     * choose the fit mode. It multiplies the factor by the current zoom to get the target zoom,
     * with both scroll values at 0.
     */
    private void autoFit() {
        if (mPlayerView == null || videoFrameGridView == null)
            return;

        VideoSize size = mPlayerView.getVideoViewCurrentSize();
        float scale = mPlayerView.getZoom();
        float scrollX = FrameUtils.calculateFitScale(size.width,
                size.height,
                videoFrameGridView.getFrameWidth(),
                videoFrameGridView.getFrameHeight(),
                frameState == 1);

        mPlayerView.scrollTo(scale * scrollX, 0, 0.0f);
        startFade(300, new LinearInterpolator());
        refreshAutoState();
    }

    /**
     * Resizes the player to the grid's frame and, if the clip had a saved offset, scrolls back to
     * 0,0 at the current zoom, so an offset saved before the rotation is not reused.
     */
    private void resetCrop() {
        if (mPlayerView == null || videoFrameGridView == null)
            return;

        frameWidth = videoFrameGridView.getFrameWidth();
        frameHeight = videoFrameGridView.getFrameHeight();
        mPlayerView.setViewSize(frameWidth, frameHeight, videoSize);

        if (clipItem.getOffset().x != 0 || clipItem.getOffset().y != 0) {
            mPlayerView.scrollTo(mPlayerView.getZoom(), 0, 0);
        }

        refreshAutoState();

    }

    /**
     * Maps the frame state to the auto button: -1 enables it with the first icon, 1 enables it
     * with the second icon, and 0 or any other value disables it.
     */
    private void refreshAutoState() {
        if (mPlayerView == null || videoFrameGridView == null) {
            return;
        }
        frameState = FrameUtils.getFrameState(mPlayerView.getVideoViewCurrentRect(),
                videoFrameGridView.getFrameRect());

        switch (frameState) {
            case -1:
                updateAutoButton(true, true);
                break;
            case 0:
                updateAutoButton(false, true);
                break;
            case 1:
                updateAutoButton(true, false);
                break;
            default:
                updateAutoButton(false, true);
                break;
        }
    }

    /**
     * Restores a saved ClipItem onto the player. A stored rotation that is not a multiple of 4 is
     * applied to every track, and the composition is updated at once.
     */
    private void applyClipTransform() {
        //do rotate
        if (isRotated()) {
            for (FrameTrack clip : clips) {
                clip.getClip().rotation = clipItem.getRotation();
            }
            videoSize = clips[0].getClip().getSize().copy();
            if (Math.abs(clipItem.getRotation() % 2) == 1) {
                swapFrameSize();
            }
            mPlayerView.updateComposition(true);
        }

        frameWidth = videoFrameGridView.getFrameWidth();
        frameHeight = videoFrameGridView.getFrameHeight();
        mPlayerView.setViewSize(frameWidth, frameHeight, videoSize);

        float scale = clipItem.getScale();
        float curScale = mPlayerView.getZoom();
        int rotation = clipItem.getRotation();
        VideoSize videoSize = getVideoSize();
        // The stored scale is relative, so it is multiplied by the zoom the player has after
        // setViewSize.
        scale *= curScale;
        float scrollXPercent = 0;
        float scrollYPercent = 0;
        // Offsets are turned into fractions of the displayed size, with x negated, which reverses
        // saveCropState. For example, an offset x of -96 on a width of 1920 gives 0.05. With an
        // odd rotation the displayed width is the source height, so the divisors swap.
        if (rotation % 2 == 0) {
            scrollXPercent = -clipItem.getOffset().x / videoSize.width;
            scrollYPercent = clipItem.getOffset().y / videoSize.height;
        } else {
            scrollXPercent = -clipItem.getOffset().x / videoSize.height;
            scrollYPercent = clipItem.getOffset().y / videoSize.width;
        }
        boolean doScroll = FrameUtils.needsTransform(scale, scrollXPercent, scrollYPercent);

        if (doScroll) {
            mPlayerView.scrollTo(scale, scrollXPercent, scrollYPercent);
        }

        startFade(300, new AccelerateInterpolator(1.8f));
        refreshAutoState();
    }

    /**
     * True for any rotation that is not a whole turn, including negative ones such as -1.
     */
    private boolean isRotated() {
        return clipItem.getRotation() % 4 != 0;
    }

    private void swapFrameSize() {
        int temp = videoSize.width;
        videoSize.width = videoSize.height;
        videoSize.height = temp;
    }

    /**
     * One AlphaAnimation from 0 to 1 is reused for every fade; clearing first restarts it even if
     * a fade is still running.
     */
    private void startFade(int duration, Interpolator interpolator) {
        if (fadeAnimation == null) {
            fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        }
        fadeAnimation.setDuration(duration);
        fadeAnimation.setInterpolator(interpolator);
        mPlayerView.clearAnimation();
        mPlayerView.startAnimation(fadeAnimation);
    }

    private void centerFrame() {
        if (mPlayerView == null || videoFrameGridView == null) {
            return;
        }
        // FrameUtils returns the correction packed into a RectF's right, left and top fields; only
        // the right value is scaled by the current zoom before scrollBy.
        RectF offsets = FrameUtils.getCenterOffset(mPlayerView.getVideoViewCurrentRect(), videoFrameGridView.getFrameRect());
        float factor = mPlayerView.getZoom();
        if (FrameUtils.needsCentering(offsets.right, offsets.left, offsets.top))
            mPlayerView.scrollBy(factor * offsets.right, offsets.left, offsets.top);
    }

    /**
     * Does nothing without a ClipItem. Otherwise it stores the zoom and turns the player's centre
     * point back into an offset in video units. For example, centre x 0.05 with width 1920 gives
     * offset x -96, which applyClipTransform turns back into 0.05.
     */
    private void saveCropState() {
        if (clipItem == null || mPlayerView == null) {
            return;
        }
        int rotation = getRotation();
        VideoSize videoSize = getVideoSize();
        clipItem.setRotation(rotation);
        clipItem.setRatio(ratio);
        clipItem.setScale(mPlayerView.getZoom());
        VideoPoint center = mPlayerView.getCenterPoint();
        if (rotation % 2 == 0)
            clipItem.setOffset(new TemplatePoint(-center.x * videoSize.width, center.y * videoSize.height));
        else
            clipItem.setOffset(new TemplatePoint(-center.x * videoSize.height, center.y * videoSize.width));
    }

    /**
     * Reads the first track's clip size and swaps it for an odd rotation, giving the size as seen
     * after rotation.
     */
    private VideoSize getVideoSize() {
        boolean rotated = clips[0].getClip().rotation % 2 != 0;
        VideoSize videoSize = rotated
                ? new VideoSize(clips[0].getClip().getSize().height, clips[0].getClip().getSize().width)
                : clips[0].getClip().getSize();
        return videoSize;
    }

    private int getRotation() {
        // rotateCount * 90 / 90 equals rotateCount, so the result is the stored rotation minus the
        // tap count, modulo 4. Java's % keeps the sign, so stored 0 with one tap gives -1, and
        // stored 1 with three taps gives -2.
        return clipItem != null ? (clipItem.getRotation() - rotateCount * 90 / 90) % 4 : -(rotateCount * 90 / 90) % 4;
    }

}
