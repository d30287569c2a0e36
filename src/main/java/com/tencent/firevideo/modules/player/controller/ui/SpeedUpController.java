/*
 * Playback-speed button with an animated speed change. Each tap takes the next speed index from
 * SpeedRatioManager, reports the new speed, and plays an icon spin-and-fade with a text squash.
 * The animation's start callback posts SpeedRatioChangeEvent and updates the label. The current
 * index is synced again from the player's speed on every video load. Visibility follows controller
 * show/hide and orientation events, and the button stays hidden for live or locked playback,
 * without speed options, or in the VideoDetail UI.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.IdRes;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.helper.SpeedRatioManager;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.SpeedRatioChangeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideControllerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowControllerEvent;
import com.tencent.firevideo.modules.player.constants.SpeedConfig.SpeedRatio;
import com.tencent.firevideo.modules.report2.ReportParams;
import com.tencent.firevideo.modules.report2.ReportUtil2;

import org.greenrobot.eventbus.Subscribe;

/**
 * @brief 倍速动效与控制器
 */
public class SpeedUpController extends ViewBoundController<ConstraintLayout> {

    private TextView speedText;
    private ImageView speedIcon;
    /**
     * Index picked by the latest tap, moved into speedRatioIndex once the animation has started.
     */
    private int targetRatioIndex;
    /**
     * Index the next tap steps from; starts at the manager's normal index.
     */
    private int speedRatioIndex;
    /**
     * Ratio of the latest tap; read by the animation callbacks and showSpeedUp, and null until the
     * first tap.
     */
    private SpeedRatio speedRatioInfo;
    /**
     * Kept so that a running speed animation can be cancelled by a later tap or on release.
     */
    private AnimatorSet animatorSet;

    public SpeedUpController(final IFirePlayerInfo iFirePlayerInfo, final @IdRes int viewResId) {
        super(iFirePlayerInfo, viewResId);
    }

    @Override
    protected void onViewBound() {
        speedText = getView().findViewById(R.id.x4);
        speedIcon = getView().findViewById(R.id.x5);
        // The view's animator keeps this duration and interpolator, so the later show/hide fades
        // run for 250 ms.
        getView().animate().setDuration(250).setInterpolator(new AccelerateDecelerateInterpolator());
        // Without speed options the view gets no click listener, so taps do nothing.
        if (!SpeedRatioManager.getInstance().hasSpeedOptions()) {
            return;
        }
        speedText.setText(SpeedRatioManager.getInstance().getCurrentSpeedText());
        speedRatioIndex = SpeedRatioManager.getInstance().getNormalIndex();
        ReportUtil2.reportElementId(getView(), "speedup");
        getView().setOnClickListener(this::onSpeedClick);
    }

    @Override
    protected void onReset() {
    }

    @Override
    protected void onFocus() {
    }

    @Override
    protected void onVideoInfoReady() {
    }

    @Override
    protected void onUnFocus() {
    }

    final void onSpeedClick(View v) {
        targetRatioIndex = SpeedRatioManager.getInstance().getNextIndex(speedRatioIndex);
        // The ratio is stored before the animation is built because the rotation animator reads
        // its speed.
        speedRatioInfo = SpeedRatioManager.getInstance().getSpeedRatio(targetRatioIndex);
        ActionReporter.reportUserAction(
                UserActionParamBuilder.create()
                        .area("2")
                        .bigPosition("1")
                        .smallPosition("501")
                        .actionId(100101)
                        .type(6)
                        .actionExtra(String.valueOf(speedRatioInfo.getSpeed()))
                        .buildClientData()
        );
        ReportUtil2.reportElementParams(getView(), ReportParams.SpeedParams.speedParams(String.valueOf(speedRatioInfo.getSpeed())));
        // The speed change is posted from the animation's start callback, not here.
        playSpeedAnimation();
        speedRatioIndex = targetRatioIndex;
    }

    private void playSpeedAnimation() {
        ObjectAnimator objectAnimator = createRotationAnimator(speedIcon);
        ObjectAnimator alphaAnimator = createAlphaAnimator(speedIcon);
        ObjectAnimator animatorX = createScaleAnimator(speedText, "scaleX");
        ObjectAnimator animatorY = createScaleAnimator(speedText, "scaleY");
        // The old animation is cancelled before the new set starts, so a quick second tap does not
        // leave two sets driving the same views.
        cancelAnimations();
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The speed change and the label update happen together, when the animation
                // starts.
                postEvent(new SpeedRatioChangeEvent(speedRatioInfo.getSpeed()));
                speedText.setText(speedRatioInfo.getSpeedValue());
                speedIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The icon is visible only while the animation runs.
                speedIcon.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.playTogether(objectAnimator, alphaAnimator, animatorX, animatorY);
        animatorSet.start();
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent releaseEvent) {
        cancelAnimations();
    }

    @Subscribe
    public void onLoadVideoEvent(LoadVideoEvent loadVideoEvent) {
        if (!SpeedRatioManager.getInstance().hasSpeedOptions()) {
            return;
        }
        // On every load the index is matched to the player's actual speed, so the next tap steps
        // from there.
        speedRatioIndex = SpeedRatioManager.getInstance().indexOfSpeed(getPlayerInfo().getSpeed());
        speedText.setText(SpeedRatioManager.getInstance().getSpeedText(speedRatioIndex));
    }

    private boolean shouldHideSpeedUp() {
        // Hidden when the player is live, locked, has no speed options, or is in the VideoDetail
        // UI.
        return getPlayerInfo().isLive() || getPlayerInfo().isLocked() || !SpeedRatioManager.getInstance().hasSpeedOptions() || isCurrentUIType(UIType.VideoDetail);
    }

    @Subscribe
    public void onControllerShow(ShowControllerEvent showControllerEvent) {
        if (showControllerEvent.isNormal()) {
            if (shouldHideSpeedUp()) {
                return;
            }
            showSpeedUp();
        } else {
            // A non-normal show event is handled as a hide; the null argument is never read.
            onControllerHide(null);
        }
    }

    @Subscribe
    public void onControllerHide(HideControllerEvent hideControllerEvent) {
        hideSpeedUp();
    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent event) {
        if (shouldHideSpeedUp()) {
            hideSpeedUp();
        } else if (getPlayerInfo().isPlaying()) {
            showSpeedUp();
        }
    }

    private void showSpeedUp() {
        if (getView() == null || speedText == null) {
            return;
        }
        // The exact comparison applies only when the last tapped speed is 1.0; the label is then
        // refreshed from the manager's current speed text.
        if (speedRatioInfo != null && Float.compare(speedRatioInfo.getSpeed(), 1.0f) == 0) {
            speedText.setText(SpeedRatioManager.getInstance().getCurrentSpeedText());
        }
        // Cancelling first keeps a running fade-out from completing and setting GONE after this
        // show.
        cancelAnimations();
        getView().setVisibility(View.VISIBLE);
        getView().animate()
                .alpha(1.0F)
                .setListener(null)
                .start();
    }

    private void hideSpeedUp() {
        // Only a visible view fades out; it becomes GONE when the fade ends.
        if (getView() == null || getView().getVisibility() != View.VISIBLE) {
            return;
        }
        getView().animate().cancel();
        getView().animate()
                .alpha(0.0F)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        getView().setVisibility(View.GONE);
                    }
                }).start();
    }

    private ObjectAnimator createScaleAnimator(View view, String property) {
        // Keyframes are spread evenly over 200 ms (about 67 ms each), so the text shrinks from
        // 0.42 to nothing and then grows through 0.58 to full size.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, 0.42f, 0f, 0.58f, 1f);
        animator.setDuration(200);
        return animator;
    }

    private ObjectAnimator createRotationAnimator(View view) {
        // Turns through the speed times 360 degrees in one second; for example, a speed of 2 gives
        // 720 degrees.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0, speedRatioInfo.getSpeed() * 360);
        animator.setDuration(1000);
        return animator;
    }

    private ObjectAnimator createAlphaAnimator(View view) {
        // Five evenly spaced keyframes over 1000 ms, 250 ms per step: the icon fades in to full
        // opacity and back out.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0F, 0.8F, 1F, 0.8F, 0F);
        animator.setDuration(1000);
        return animator;
    }

    private void cancelAnimations() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        // Also stops any running show/hide fade on the root view.
        getView().animate().cancel();
    }
}
