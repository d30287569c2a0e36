/*
 * Drives a player's play, seek and fullscreen bar from events on the shared EventBus and from the
 * bar's own clicks and drags. The bar slides in and out by animating its bottom margin. When the
 * video scale is 1, a HideControllerEvent is scheduled five seconds after the bar appears. The
 * seek bar uses a 0–1000 scale mapped in proportion to the duration: dragging posts preview
 * events, and releasing posts seek events and a report. While volume broadcasts arrive, the same
 * seek bar shows the music-stream volume, and a delayed runnable puts the progress style back. The
 * volume receiver must be built by setupVolumeReceiver before registerVolumeReceiver has any
 * effect.
 */
package com.tencent.firevideo.player.controller.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.FireApplication;
import com.tencent.firevideo.logreport.ActionReporter;
import com.tencent.firevideo.logreport.UserActionParamBuilder;
import com.tencent.firevideo.player.IFirePlayerInfo;
import com.tencent.firevideo.player.UIType;
import com.tencent.firevideo.player.controller.PlayerBaseController;
import com.tencent.firevideo.player.controller.view.PlayerCinemaOperateView;
import com.tencent.firevideo.player.model.VideoInfo;
import com.tencent.firevideo.player.event.guestureevent.EndSeekEvent;
import com.tencent.firevideo.player.event.guestureevent.SeekEvent;
import com.tencent.firevideo.player.event.guestureevent.SeekPreviewEvent;
import com.tencent.firevideo.player.event.guestureevent.StartSeekEvent;
import com.tencent.firevideo.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.player.event.pageevent.RequestFullScreenEvent;
import com.tencent.firevideo.player.event.playerevent.CompletionEvent;
import com.tencent.firevideo.player.event.playerevent.InitUIEvent;
import com.tencent.firevideo.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.player.event.playerevent.PauseEvent;
import com.tencent.firevideo.player.event.playerevent.PlayEvent;
import com.tencent.firevideo.player.event.playerevent.RefreshEvent;
import com.tencent.firevideo.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.player.event.playerevent.ResumeEvent;
import com.tencent.firevideo.player.event.pluginevent.HideControllerEvent;
import com.tencent.firevideo.player.event.pluginevent.ScaleVideoViewEvent;
import com.tencent.firevideo.player.event.pluginevent.ShowBottomProgressBarEvent;
import com.tencent.firevideo.player.event.pluginevent.ShowControllerEvent;
import com.tencent.firevideo.utils.DensityUtils;
import com.tencent.firevideo.utils.function.ExposureDataListBuilder;
import com.tencent.firevideo.utils.LogSyncUtils;
import com.tencent.firevideo.utils.ParamFormatter;
import com.tencent.firevideo.utils.StringUtils;
import com.tencent.firevideo.utils.ThrowableUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;

/**
 * Listens to both the seek bar and the view's clicks, so user input and bus events share
 * videoInfo, the handler and the animation fields.
 */
public class PlayerCinemaOperateController extends PlayerBaseController implements
        SeekBar.OnSeekBarChangeListener,
        PlayerCinemaOperateView.OperateClickListener {

    /**
     * Assigned in initView. Most handlers use it without a null check, so events are assumed to
     * arrive after initView has run.
     */
    private PlayerCinemaOperateView operateView;

    /**
     * Pixel distance the bar slides down when hidden in portrait, taken as the difference of two
     * dimension resources; hiding moves bottomMargin from 0 to minus this value.
     */
    private static final int portraitBottomMargin =
            DensityUtils.toPx(R.dimen.jc) - DensityUtils.toPx(R.dimen.cp);
    private static final int landscapeBottomMargin = DensityUtils.toPx(R.dimen.jb);

    /**
     * Current slide distance, swapped by onOrientationChangeEvent. It is read only when an
     * animator is built, so a change takes effect on the next show or hide.
     */
    private int bottomMargin = portraitBottomMargin;

    /**
     * Null until the first InitUIEvent; reports and showing the bar check it first.
     */
    private VideoInfo videoInfo;

    public PlayerCinemaOperateController(EventBus eventBus, IFirePlayerInfo firePlayerInfo, RelativeLayout parent) {
        super(eventBus, firePlayerInfo, parent);
    }

    @Override
    protected void initView(RelativeLayout parent) {
        // The view with this id must be a PlayerCinemaOperateView or the cast throws.
        operateView = (PlayerCinemaOperateView) parent.findViewById(R.id.zs);
        operateView.setOperateClickListener(this);
        operateView.getSeekBar().setOnSeekBarChangeListener(this);
        operateView.setFirePlayerInfo(getPlayerInfo());
    }

    /**
     * Acts only for Cinema or YooLiveDetail UI when not muted. It unregisters the old receiver
     * before replacing the field, so a repeated init cannot leave an unreachable receiver
     * registered. Otherwise the fields are left unchanged. It only builds the receiver and filter;
     * listening starts in registerVolumeReceiver.
     */
    private void setupVolumeReceiver() {
        if ((getPlayerInfo().getUIType() == UIType.Cinema || getPlayerInfo().getUIType() == UIType.YooLiveDetail)
                && !getPlayerInfo().isMuted()) {
            unregisterVolumeReceiver();
            // Uses the application context so the receiver does not hold an activity context.
            volumeReceiver = new VolumeReceiver(FireApplication.getAppContext(), operateView);
            intentFilter = new IntentFilter();
            intentFilter.addAction(AUDIO_VALUE_CHANGE_ACTION);
        }
    }


    @Subscribe
    public void onInitUIEvent(InitUIEvent event) {
        // Stored even when display info is absent, so later clicks and reports can still use it.
        this.videoInfo = event.getVideoInfo();
        VideoInfo.VideoDisplayInfo videoDisplayInfo = event.getVideoInfo().getDisplayInfo();
        if (videoDisplayInfo != null) {
            operateView.setImmersiveMode(videoDisplayInfo.immersiveMode);
            if (videoDisplayInfo.supportCinema) {
                setupVolumeReceiver();
                registerVolumeReceiver();
                // The auto-hide timer is armed at init only for autoplay at scale 1;
                // scheduleAutoHide checks the scale again.
                if (getPlayerInfo().isAutoPlay() && getPlayerInfo().getVideoScale() == 1) {
                    scheduleAutoHide();
                }
            }
        }
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        refreshProgress();
    }

    @Subscribe
    public void onSeekPreviewEvent(SeekPreviewEvent event) {
        operateView.updateCurrentTime(event.getCurrentTime());
        operateView.showPreviewTime(event.getCurrentTime(), getPlayerInfo().getDuration());
    }

    /**
     * Skipped while the bar is not VISIBLE or while it shows volume, so a progress refresh cannot
     * overwrite the volume display.
     */
    private void refreshProgress() {
        if (operateView != null
                && operateView.getVisibility() == View.VISIBLE && !volumeChanging) {
            long position = getPlayerInfo().getCurrentPosition();
            long bufferPercent = getPlayerInfo().getBufferPercent();

            // Less than a second left: show the progress as finished
            long duration = getPlayerInfo().getDuration() - position;
            // Example: duration 60000, position 59400 leaves 600 < 1000, so the bar is drawn full
            // at 60000. A position past the end gives a negative remainder and snaps the same way.
            if (duration < 1000) {
                position = getPlayerInfo().getDuration();
            }
            // The multiplication happens in long before the division, so small percentages
            // survive: 40% with max 1000 gives a secondary progress of 400.
            operateView.setProgress(position, getPlayerInfo().getDuration(),
                    (int) ((bufferPercent * operateView.getMax()) / 100));
        }
    }

    @Subscribe
    public void onControllerShowEvent(ShowControllerEvent event) {
        if (videoInfo != null && videoInfo.getDisplayInfo() != null) {
            // Only showState 0 brings the bar back. The refresh works right away because
            // showControllerAnimated sets VISIBLE before its animation starts.
            if (videoInfo.getDisplayInfo().showState == 0) {
                showControllerAnimated();
                onRefreshEvent(null);
            }
        }
    }

    @Subscribe
    public void onControllerHideEvent(HideControllerEvent event) {
        // Clears the pending auto-hide so a delayed HideControllerEvent cannot start a second hide
        // slide.
        handler.removeCallbacksAndMessages(null);
        hideControllerAnimated();
    }

    @Subscribe
    public void onScaleVideoEvent(ScaleVideoViewEvent event) {
        // On enlarge, the bar appears at once with no slide, and volume listening resumes;
        // registering is a no-op if no receiver was built. Shrink events are ignored unless the
        // player is scalable.
        if (event.isScaleLarge() && getPlayerInfo().isScalable()) {
            operateView.setVisibility(View.VISIBLE);
            onRefreshEvent(null);
            scheduleAutoHide();
            registerVolumeReceiver();
        } else {
            if (getPlayerInfo().isScalable()) {
                handler.removeCallbacksAndMessages(null);
                operateView.setVisibility(View.INVISIBLE);
                unregisterVolumeReceiver();
            }
        }
    }

    /**
     * Replaced on every show or hide; each update listener writes into the layoutParams captured
     * at that call.
     */
    private ValueAnimator animator;

    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Example: bottomMargin 120 animates the margin from 0 to -120 over 300 ms. The view stays
     * VISIBLE but is pushed off the bottom, so refreshProgress keeps updating it.
     * ShowBottomProgressBarEvent is posted only when the slide ends.
     */
    private void hideControllerAnimated() {
        animator = ValueAnimator.ofInt(0, -bottomMargin);
        animator.setDuration(300);
        layoutParams = (RelativeLayout.LayoutParams) operateView.getLayoutParams();
        animator.addUpdateListener(valueAnimator -> {
            int h = (Integer) valueAnimator.getAnimatedValue();
            layoutParams.bottomMargin = h;
            // Re-applying the params on each frame is what makes the new margin take effect.
            operateView.setLayoutParams(layoutParams);

        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                postEvent(new ShowBottomProgressBarEvent());
            }
        });

        animator.start();
    }


    /**
     * Visibility is set before the slide so the motion is seen. The auto-hide countdown starts
     * only when the slide ends, giving the full five seconds on screen.
     */
    private void showControllerAnimated() {
        operateView.setVisibility(View.VISIBLE);
        layoutParams = (RelativeLayout.LayoutParams) operateView.getLayoutParams();
        animator = ValueAnimator.ofInt(-bottomMargin, 0);
        animator.setDuration(300);
        animator.addUpdateListener(valueAnimator -> {
            int h = (Integer) valueAnimator.getAnimatedValue();
            layoutParams.bottomMargin = h;
            operateView.setLayoutParams(layoutParams);

        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                scheduleAutoHide();
            }
        });
        animator.start();
    }

    /**
     * Posts to this class's handler, so any removeCallbacksAndMessages(null) cancels it. Repeated
     * calls each add their own delayed hide.
     */
    private void scheduleAutoHide() {
        if (getPlayerInfo().getVideoScale() == 1) {
            handler.postDelayed(() -> postEvent(new HideControllerEvent()), 5000);
        }
    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent event) {
        // Restarts the auto-hide countdown for scalable players so the bar stays visible for five
        // seconds after rotating.
        if (getPlayerInfo().isScalable()) {
            handler.removeCallbacksAndMessages(null);
            scheduleAutoHide();
        }

        if (event.isHorizontalScreen()) {
            bottomMargin = landscapeBottomMargin;
        } else {
            bottomMargin = portraitBottomMargin;
        }

        operateView.setIsHorizontal(event.isHorizontalScreen());

        String title = ExposureDataListBuilder.build(videoInfo, VideoInfo::getTitle);
        String subTitle = ExposureDataListBuilder.build(videoInfo, VideoInfo::getSubTitle);
        UserActionParamBuilder actionParamBuilder = UserActionParamBuilder
                .create()
                .area("2")
                .type(6)
                .typeExtra("video_id", getVideoId());

        // Landscape reports action 100803 with bigPosition "2"; portrait reports 100804.
        // getVideoId gives an empty id when no video is set.
        if (event.isHorizontalScreen()) {
            actionParamBuilder
                    .actionId(100803)
                    .bigPosition("2");
        } else {
            actionParamBuilder
                    .actionId(100804);
        }

        ActionReporter.reportUserAction(actionParamBuilder, title, subTitle);
    }

    @Subscribe
    public void onPlayEvent(PlayEvent event) {
        // Play and resume both clear the pause icon and mark playback started; pause only switches
        // the icon.
        operateView.setPauseState(false);
        getPlayerInfo().setPlayStarted(true);
    }


    @Subscribe
    public void onResumeEvent(ResumeEvent event) {
        operateView.setPauseState(false);
        getPlayerInfo().setPlayStarted(true);
    }

    @Subscribe
    public void onPauseEvent(PauseEvent event) {
        operateView.setPauseState(true);
    }



    @Override
    public void onPlayClick() {
        // Clicks are ignored while loading. Pausing cancels the auto-hide so the bar stays up, and
        // reports status 2. Otherwise an ERROR state reloads the stored video instead of resuming,
        // and status 1 is reported.
        if (!getPlayerInfo().isLoading()) {
            int actionStatus = 1;
            if (getPlayerInfo().isPlaying()) {
                getPlayerInfo().setUserPaused(true);
                postEvent(new PauseEvent());
                handler.removeCallbacksAndMessages(null);
                actionStatus = 2;
            } else {
                getPlayerInfo().setUserPaused(false);
                if (getPlayerInfo().getPlayerState() == IFirePlayerInfo.PlayerState.ERROR) {
                    postEvent(new LoadVideoEvent(videoInfo));
                } else {
                    postEvent(new ResumeEvent());
                }
            }

            if (videoInfo != null) {
                // Only Cinema and YooLiveDetail report; YooLiveDetail adds bigPosition "7". Other
                // UI types send nothing.
                if (getPlayerInfo().getUIType() == UIType.Cinema) {
                    ActionReporter.reportUserAction(
                            UserActionParamBuilder.create()
                                    .area("2")
                                    .smallPosition("101")
                                    .actionId(100801)
                                    .type(6)
                                    .actionStatus(actionStatus),
                            videoInfo.getDisplayInfo().reportExtra);
                } else if (getPlayerInfo().getUIType() == UIType.YooLiveDetail) {
                    ActionReporter.reportUserAction(
                            UserActionParamBuilder.create()
                                    .area("2")
                                    .bigPosition("7")
                                    .smallPosition("101")
                                    .actionId(100801)
                                    .type(6)
                                    .actionStatus(actionStatus),
                            videoInfo.getDisplayInfo().reportExtra);
                }
            }
        }

    }

    @Override
    public void onFullScreenClick() {
        if (videoInfo != null) {
            ActionReporter.reportUserAction(
                    UserActionParamBuilder.create()
                            .smallPosition("103")
                            .actionId(100803)
                            .type(6),
                    videoInfo.getDisplayInfo().reportExtra);
        }
        // The fullscreen request is posted even when no video info is set; only the report depends
        // on it.
        postEvent(new RequestFullScreenEvent(0, true));
    }

    private String getVideoId() {
        if (videoInfo == null) {
            return "";
        }
        return videoInfo.getVid();
    }

    /**
     * Bar value at the last accepted direction change; it is reset to the current value when a
     * drag starts.
     */
    private int lastProgress;
    /**
     * Direction sent with each preview; it is kept until a move passes the threshold.
     */
    private boolean seekForward;
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Only user drags are handled, so programmatic setProgress calls, including volume
        // display, post no previews. Example: i=250 with duration 80000 maps to 20000 ms.
        if (b) {
            long duration = getPlayerInfo().getDuration();
            long seekPosition = (long) ((i / 1000.0f) * duration);
            operateView.updateCurrentTime(seekPosition);
            // Only update the seek direction once the move exceeds 0.5% of the bar
            float progressDelta = Math.abs(i - lastProgress);
            // With max 1000, the threshold is 5 steps. From lastProgress 250, a move to 253 keeps
            // the old direction, while a move to 256 sets forward and moves the baseline to 256,
            // so jitter does not flip the direction.
            if (progressDelta / seekBar.getMax() >= 0.005f) {
                seekForward = i > lastProgress;
                lastProgress = i;
            }
            postEvent(new SeekPreviewEvent(seekPosition, duration, seekForward));
        }
    }


    @Subscribe
    public void onStartSeekEvent(StartSeekEvent event) {
        // Dragging cancels auto-hide (onStartTrackingTouch posts this event), and EndSeekEvent
        // schedules it again.
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe
    public void onEndSeekEvent(EndSeekEvent event) {
        scheduleAutoHide();
    }

    @Subscribe
    public void onCompletionEvent(CompletionEvent event) {
        // Volume listening stops at completion; release also drops a pending style restore so it
        // cannot run afterwards.
        unregisterVolumeReceiver();
    }
    @Subscribe
    public void onReleaseEvent(ReleaseEvent event) {
        unregisterVolumeReceiver();
        FireApplication.removeCallbacks(restoreSeekBarRunnable);
    }

    /**
     * -1 means no drag is in progress; a stop without a recorded start sends no seek report.
     */
    private long seekStartPosition = -1;
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The start position is captured and lastProgress set as the baseline for direction before
        // any drag preview arrives; the thumb then switches to the dragging drawable.
        seekStartPosition = getSeekPosition(seekBar);
        postEvent(new StartSeekEvent());
        lastProgress = seekBar.getProgress();
        operateView.setThumb(R.drawable.e6);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The player position is set before SeekEvent and EndSeekEvent are posted. Resume is
        // skipped when already playing or when released at the very end: progress 1000 with
        // duration 60000 maps to exactly 60000.
        long seekEndPosition = getSeekPosition(seekBar);
        getPlayerInfo().setCurrentPosition(seekEndPosition);
        postEvent(new SeekEvent(seekEndPosition));
        postEvent(new EndSeekEvent());
        getPlayerInfo().setUserPaused(false);
        if (!getPlayerInfo().isPlaying() && seekEndPosition != getPlayerInfo().getDuration()) {
            postEvent(new ResumeEvent());
        }
        // The start is copied before the sentinel reset so the report uses this drag's value.
        long temp = seekStartPosition;
        seekStartPosition = -1;
        if (temp != -1 && videoInfo != null) {
            if (getPlayerInfo().getUIType() == UIType.Cinema) {
                // The extra is start-end in seconds with three decimals: 12000 ms to 30500 ms
                // gives "12.000-30.500".
                ActionReporter.reportUserAction(
                    UserActionParamBuilder.create()
                            .area("2")
                            .smallPosition("102")
                            .actionId(100811)
                            .type(6)
                            .actionExtra(ParamFormatter.format("%.3f-%.3f",
                                    temp / 1000.0f,
                                    seekEndPosition / 1000.0f)),
                    videoInfo.getDisplayInfo().reportExtra);
            } else if (getPlayerInfo().getUIType() == UIType.YooLiveDetail) {
                ActionReporter.reportUserAction(
                        UserActionParamBuilder.create()
                                .area("2")
                                .smallPosition("102")
                                .bigPosition("7")
                                .actionId(100811)
                                .type(6)
                                .actionExtra(ParamFormatter.format("%.3f-%.3f",
                                        temp / 1000.0f,
                                        seekEndPosition / 1000.0f)),
                        videoInfo.getDisplayInfo().reportExtra);
            }
        }
        // Back to the normal thumb, the same drawable restoreSeekBarStyle sets.
        operateView.setThumb(R.drawable.e5);
    }

    private long getSeekPosition(SeekBar seekBar) {
        // Always divides by 1000, not the bar's current max. Example: progress 500 with duration
        // 90000 gives 45000.
        return (long) ((seekBar.getProgress() * 1.0f / 1000) * getPlayerInfo().getDuration());
    }

    /**
     * True while the bar shows volume. It blocks refreshProgress and is the only state in which
     * restoreSeekBarStyle acts.
     */
    private boolean volumeChanging;

    /**
     * Undoes the volume styling: the progress drawable, max 1000 (which the seek mapping depends
     * on) and the thumb. It then clears the flag before refreshing, so the refresh is not skipped,
     * and re-arms auto-hide.
     */
    private void restoreSeekBarStyle(Context context) {
        if (operateView != null && volumeChanging) {
            SeekBar seekBar = operateView.getSeekBar();
            seekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.cn));
            seekBar.setMax(1000);
            seekBar.setThumb(context.getResources().getDrawable(R.drawable.e5));
            seekBar.setThumbOffset(0);
            operateView.setStyle(false);
            volumeChanging = false;
            onRefreshEvent(null);
            scheduleAutoHide();
        }
    }

    /**
     * Posted through FireApplication rather than handler, so handler clears leave it pending; only
     * onReceive and onReleaseEvent remove it.
     */
    private Runnable restoreSeekBarRunnable = () -> restoreSeekBarStyle(FireApplication.getAppContext());

    /**
     * Main-looper handler whose queue holds only this class's auto-hide posts, so clearing all of
     * it cancels auto-hide.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * System broadcast action sent when a stream volume changes.
     */
    private static final String AUDIO_VALUE_CHANGE_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    /**
     * An inner class, so it sets the outer volumeChanging flag and uses the outer handler. The
     * view is held only weakly.
     */
    private class VolumeReceiver extends BroadcastReceiver {
        /**
         * Milliseconds after the last volume broadcast before the progress style returns.
         */
        private static final int TIME_OUT = 2000;
        private AudioManager mAudioManager;
        /**
         * Stays 0 when no AudioManager is available.
         */
        private int mMaxVolume;

        private WeakReference<PlayerCinemaOperateView> mWeakOperateView;

        public VolumeReceiver(Context context, PlayerCinemaOperateView operateView) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager != null) {
                mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }
            mWeakOperateView = new WeakReference<>(operateView);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast cancels auto-hide and any pending restore, then posts a new restore,
            // so repeated key presses extend the volume display. Example: max 15 and current 9
            // give a bar with max 15 at progress 9, with no thumb or buffer shown.
            if (!StringUtils.isEmpty(intent.getAction())) {
                if (intent.getAction().equals(AUDIO_VALUE_CHANGE_ACTION)) {
                    int currentSound = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    volumeChanging = true;
                    handler.removeCallbacksAndMessages(null);
                    FireApplication.removeCallbacks(restoreSeekBarRunnable);
                    PlayerCinemaOperateView operateView = mWeakOperateView.get();
                    if (operateView != null) {
                        // Show the volume on the seek bar until the restore runnable fires
                        operateView.setStyle(true);
                        SeekBar seekBar = operateView.getSeekBar();
                        seekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.cp));
                        seekBar.setMax(mMaxVolume);
                        seekBar.setProgress(currentSound);
                        seekBar.setSecondaryProgress(0);
                        seekBar.setThumb(null);
                        FireApplication.postDelayed(restoreSeekBarRunnable, TIME_OUT);
                    }
                }
            }
        }
    }

    private VolumeReceiver volumeReceiver;
    private IntentFilter intentFilter;
    /**
     * Tracks registration so that register and unregister each run once; Android throws when
     * unregistering a receiver that is not registered.
     */
    private boolean receiverRegistered;

    private void registerVolumeReceiver() {
        // Needs setupVolumeReceiver to have built both the receiver and the filter, otherwise it
        // does nothing.
        if (!receiverRegistered && volumeReceiver != null && intentFilter != null) {
            receiverRegistered = true;
            FireApplication.getAppContext().registerReceiver(volumeReceiver, intentFilter);
        }
    }

    private void unregisterVolumeReceiver() {
        if (receiverRegistered && volumeReceiver != null) {
            // The flag is cleared before the call, so a failed unregister still counts as
            // unregistered; the error is only logged.
            receiverRegistered = false;
            try {
                FireApplication.getAppContext().unregisterReceiver(volumeReceiver);
            } catch (Exception e) {
                LogSyncUtils.error("PlayerCinemaOperateController", ThrowableUtils.getStackTrace(e));
            }
        }
    }
}
