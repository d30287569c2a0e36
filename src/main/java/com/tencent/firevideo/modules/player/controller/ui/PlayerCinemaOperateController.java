/*
 * Slides the bottom operation bar in and out by animating its bottom margin and alpha over 300 ms,
 * and hides it again three seconds after a show. Show and hide requests arrive as bus events; each
 * new animation cancels the running one, and the end callbacks keep the player's controller-shown
 * flag and the bottom progress bar in step. The main-thread handler holds the pending auto-hide,
 * which bindChildren clears. Pause, seek start, reset and play-list drags clear it, while play,
 * seek end and speed changes schedule it again. Orientation changes choose the hidden-state
 * margin: a fixed dimension in normal mode, or one resolved once for full screen.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.controller.base.ViewGroupController;
import com.tencent.firevideo.modules.player.controller.view.PlayerCinemaOperateView;
import com.tencent.firevideo.modules.player.event.guestureevent.EndSeekEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.StartSeekEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.VerticalShowPlayListEndEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.VerticalShowPlayListSeekEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.VerticalShowPlayListStartEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.pageevent.VerticalStreamFullScreenEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PauseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayEvent;
import com.tencent.firevideo.modules.player.event.playerevent.SpeedRatioChangeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideBottomProgressBarEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideControllerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowBottomProgressBarEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowControllerEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 底部操作栏: 显示/隐藏动画及自动隐藏
 */
public class PlayerCinemaOperateController extends ViewGroupController<PlayerCinemaOperateView> {
    /**
     * Bound to the main looper, so the delayed hide posts its event on the UI thread;
     * removeCallbacksAndMessages(null) drops every pending post.
     */
    protected Handler handler;

    /**
     * Read once per class load and used whenever isFullScreenMode() is false.
     */
    private static final int normalBottomMargin = AppUiUtils.getDimenPixelSize(R.dimen.h8);
    /**
     * Distance the bar sits below its container when hidden; the hidden margin is its negative, so
     * a 40 px value gives -40.
     */
    private int bottomMargin;
    /**
     * -1 means not yet resolved; resolveBottomMargin replaces it on the first full-screen
     * orientation change.
     */
    private int adBottomMargin;

    /**
     * Shared params object that the animation listeners write into; it is read again from the view
     * at each animation start.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Only the latest animator is kept, and cancelAnimator acts on that one alone.
     */
    private ValueAnimator animator;
    /**
     * Margin at the start of the last animation, written back by the play-list start handler.
     */
    private int savedBottomMargin;

    public PlayerCinemaOperateController(IFirePlayerInfo playerInfo, int containerId, int layoutId) {
        super(playerInfo, containerId, layoutId);
        bottomMargin = normalBottomMargin;
        adBottomMargin = -1;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Works out the auto-play bottom margin only on the first call. Later changes to
     * the gesture type or UI type do not alter the cached value.
     */
    private void resolveBottomMargin() {
        if (adBottomMargin == -1) {
            if (getPlayerInfo().isSeekToPlayList() && !isCurrentUIType(UIType.FireLive)) {
                adBottomMargin = AppUiUtils.getDimenPixelSize(R.dimen.h7);
            } else {
                adBottomMargin = AppUiUtils.getDimenPixelSize(R.dimen.h8);
            }
        }
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        getView().resetState();
    }

    @Override
    protected void onReset() {
        // Drops any pending auto-hide, then ends and cancels a running animation.
        bindChildren();
        cancelAnimator(true);
    }

    void bindChildren() {
        // Removes every pending post, which cancels a scheduled auto-hide.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Puts the bar in its hidden spot: opaque, pushed down by bottomMargin and INVISIBLE, so a
     * later show slides it up from there.
     */
    void resetLayout() {
        getView().setAlpha(1);
        layoutParams = (RelativeLayout.LayoutParams) getView().getLayoutParams();
        layoutParams.bottomMargin = -bottomMargin;
        getView().setLayoutParams(layoutParams);
        getView().setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onVideoInfoReady() {
        // A video this bar does not handle leaves it GONE.
        if (!shouldHandle(getVideoInfo())) {
            getView().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFocus() {
        if (getPlayerInfo().isScaleLarge()) {
            if (shouldHandle(getVideoInfo())) {
                scheduleAutoHide();

            } else {
                // When the bar is not handled nothing will later clear the controller-shown flag, so it is
                // cleared right away.
                getPlayerInfo().setControllerShown(false);
            }
        }
    }

    @Override
    protected void onUnFocus() {
        // Reuses the pause handler, which only clears the pending auto-hide; the null event is
        // never read.
        onPauseEvent(null);
    }

    @Subscribe
    public void onControllerShowEvent(ShowControllerEvent event) {
        // Show requests are ignored while the play list shows, so neither the controller-shown flag nor the animation is
        // touched.
        if (getPlayerInfo().isPlayListShown()) {
            return;
        }
        // Non-normal show events are handled as hide requests.
        if (event.isNormal()) {
            bindChildren();
            // The controller-shown flag is set for as long as the bar is shown. The hide animation's end
            // clears it.
            getPlayerInfo().setControllerShown(true);

            showWithAnimation(event.getAutoHide());

        } else {
            onControllerHideEvent(null);
        }
    }

    @Subscribe
    public void onControllerHideEvent(HideControllerEvent event) {
        // Clears the pending auto-hide so it cannot fire again after this hide.
        bindChildren();
        hideWithAnimation();
    }

    private void hideWithAnimation() {
        // Cancels without ending, so the interrupted animation's callbacks never run and the new
        // slide starts from the current margin.
        cancelAnimation();

        layoutParams = (RelativeLayout.LayoutParams) getView().getLayoutParams();
        savedBottomMargin = layoutParams.bottomMargin;
        // Slides from wherever the bar is now to -bottomMargin, for example 0 to -40 after a full
        // show, or -15 to -40 if a show was cut short.
        animator = ValueAnimator.ofInt(savedBottomMargin, -bottomMargin);
        animator.setDuration(300);
        animator.addUpdateListener(valueAnimator -> {
            layoutParams.bottomMargin = (int) valueAnimator.getAnimatedValue();
            getView().setLayoutParams(layoutParams);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogUtils.logInfoFormat("PlayerCinemaOperateController", "hideAnimationEnd", new Object[0]);
                getPlayerInfo().setControllerShown(false);
                getView().setVisibility(View.INVISIBLE);

                // Once the bar is hidden, the bottom progress bar is shown in its place.
                postEvent(new ShowBottomProgressBarEvent());
            }
        });
        animator.addUpdateListener(valueAnimator -> {
            getView().setAlpha(1 - valueAnimator.getAnimatedFraction());
        });
        animator.start();
    }

    private void showWithAnimation(boolean autoHide) {
        // hideWithAnimation leaves the view INVISIBLE, so it is made visible before the slide
        // starts.
        getView().setVisibility(View.VISIBLE);
        getView().setAlpha(1);

        cancelAnimation();

        layoutParams = (RelativeLayout.LayoutParams) getView().getLayoutParams();
        savedBottomMargin = layoutParams.bottomMargin;
        // Target margin 0 puts the bar flush with the container's bottom edge.
        animator = ValueAnimator.ofInt(savedBottomMargin, 0);
        animator.setDuration(300);
        animator.addUpdateListener(valueAnimator -> {
            layoutParams.bottomMargin = (int) valueAnimator.getAnimatedValue();
            getView().setLayoutParams(layoutParams);
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogUtils.logInfoFormat("PlayerCinemaOperateController", "showAnimationEnd", new Object[0]);
                // Mirrors the hide end: set the controller-shown flag, hide the bottom progress bar and start
                // the auto-hide timer only if the event asked for it.
                getPlayerInfo().setControllerShown(true);
                postEvent(new HideBottomProgressBarEvent());
                if (autoHide) {
                    scheduleAutoHide();
                }
            }
        });
        animator.addUpdateListener(valueAnimator -> {
            getView().setAlpha(valueAnimator.getAnimatedFraction());
        });
        animator.start();
    }

    /**
     * Skips the animation and its end callbacks. Callers must set the controller-shown flag and progress bar
     * themselves.
     */
    private void showImmediately() {
        getView().setVisibility(View.VISIBLE);
        getView().setAlpha(1);

        cancelAnimation();

        layoutParams = (RelativeLayout.LayoutParams) getView().getLayoutParams();
        layoutParams.bottomMargin = 0;
        getView().setLayoutParams(layoutParams);
    }

    protected void scheduleAutoHide() {
        // Only schedules while isScaleLarge() is true and isPlayListShown() is false. Otherwise nothing is
        // posted and any earlier pending hide stays as is.
        if (getPlayerInfo().isScaleLarge() && !getPlayerInfo().isPlayListShown()) {
            bindChildren();
            // After 3000 ms the hide is posted as a HideControllerEvent, so it takes the same path
            // as any other hide request.
            handler.postDelayed(() -> postEvent(new HideControllerEvent()), 3000L);
        }
    }

    private void rescheduleAutoHide() {
        // Only a shown bar over playing video gets a new timer; otherwise any pending hide is left
        // as it is.
        if (getPlayerInfo().isControllerShown() && getPlayerInfo().isVideoPlaying()) {
            scheduleAutoHide();
        }
    }

    @Subscribe
    public void onSpeedRadioChangeEvent(SpeedRatioChangeEvent event) {
        rescheduleAutoHide();
    }

    @Subscribe
    public void onVerticalStreamFullScreenEvent(VerticalStreamFullScreenEvent event) {
        // A vertical-stream full-screen switch gets the same handling as an orientation change;
        // the null event is never read.
        onOrientationChangeEvent(null);
    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent event) {
        // Ends a running animation at once, so its end callbacks settle before the margin changes.
        cancelAnimator(true);
        rescheduleAutoHide();
        // Full screen uses the once-resolved margin, and normal mode the fixed one; the new value
        // applies from the next hide or layout reset.
        if (getPlayerInfo().isFullScreenMode()) {
            resolveBottomMargin();
            bottomMargin = adBottomMargin;
        } else {
            bottomMargin = normalBottomMargin;
        }
        getView().setExpanded(getPlayerInfo().isFullScreenMode(), getPlayerInfo());

        // In the non-auto-play branch, resident tips with the controller shown hide the bar straight away.
        if (!getPlayerInfo().isFullScreenMode() && getPlayerInfo().isResidentTipsShown() && getPlayerInfo().isControllerShown()) {
            postEvent(new HideControllerEvent());
        }

        // Tag and category are null when there is no video info.
        String tag = NullSafe.mapNonNull(getVideoInfo(), PlayerInfo::getTag);
        String category = NullSafe.mapNonNull(getVideoInfo(), PlayerInfo::getCategory);

        final UserActionParamBuilder builder = UserActionParamBuilder.create()
                .area("2")
                .type(6)
                .typeExtra("video_id", getVideoId());
        // Full screen and normal mode report different action ids, and only full screen adds big
        // position "2".
        if (getPlayerInfo().isFullScreenMode()) {
            builder.actionId(100803)
                    .bigPosition("2");
        } else {
            builder.actionId(100804);
        }
        ActionReporter.reportUserAction(builder, tag, category);
    }

    private void cancelAnimation() {
        cancelAnimator(false);
    }

    private void cancelAnimator(boolean end) {
        // With end true, end() jumps to the final value and runs the end callbacks; listeners are
        // then removed, so cancel() fires none. With end false, those callbacks are skipped
        // entirely.
        if (animator != null && animator.isRunning()) {
            if (end) {
                animator.end();
            }
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    @Subscribe
    public void onPauseEvent(PauseEvent event) {
        bindChildren();
    }

    @Subscribe
    public void onPlayEvent(PlayEvent event) {
        // Playback restarts the timer only while the bar is up.
        if (getPlayerInfo().isControllerShown()) {
            scheduleAutoHide();
        }
    }

    private String getVideoId() {
        return getVideoInfo() == null ? "" : getVideoInfo().getTitle();
    }

    @Subscribe
    public void onStartSeekEvent(StartSeekEvent event) {
        // The bar stays up during a seek; onEndSeekEvent schedules the hide again.
        bindChildren();
    }

    @Subscribe
    public void onEndSeekEvent(EndSeekEvent event) {
        scheduleAutoHide();
    }

    @Subscribe
    public void onVerticalShowPlayListStartEvent(VerticalShowPlayListStartEvent event) {
        bindChildren();

        cancelAnimation();
        if (animator != null && animator.isRunning()) {
            layoutParams.bottomMargin = savedBottomMargin;
            getView().setLayoutParams(layoutParams);
        }

        // When the event says the controller was not shown, the bar appears at once at margin 0,
        // with the flag set and the progress bar hidden, which is what the show animation's end
        // would do.
        if (!event.controllerShow) {
            getPlayerInfo().setControllerShown(true);
            postEvent(new HideBottomProgressBarEvent());

            showImmediately();
        }

    }

    @Subscribe
    public void onVerticalShowPlayListEvent(VerticalShowPlayListEndEvent event) {
        // While the play list shows, the bar is kept transparent rather than hidden; when it
        // closes, the bar turns opaque and the timer restarts.
        if (event.showPlayList) {
            getView().setAlpha(0);
        } else {
            scheduleAutoHide();
            getView().setAlpha(1);
        }
    }

    @Subscribe
    public void onSeekVerticalEvent(VerticalShowPlayListSeekEvent event) {
        // Alpha follows the drag, so a ration of 0.25 gives alpha 0.75.
        getView().setAlpha(1 - event.ration);
    }
}
