/*
 * Maps pull gestures onto the pull-down header driven by HomePullHelper. onMove turns finger
 * travel into a 0..1 progress. release animates progress from 0 to 1 and, on a natural end, has
 * the helper start its loading loop. showEnd plays the closing animation. This class owns only the
 * release animator; the helper keeps a separate one for sliding the header back.
 */
package com.tencent.firevideo.modules.view.pull;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;

public class HomePullController {

    /**
     * Finger travel, in pixels, that maps to full progress; the helper hides the header by the
     * same distance.
     */
    private static final int pullOffset = AppUiUtils.getDimenPixelSize(R.dimen.i3);

    private ValueAnimator animator;
    private HomePullHelper helper;

    public HomePullController(View rootView) {
        this(rootView, null);
    }

    public HomePullController(View rootView, Animator.AnimatorListener startListener) {
        helper = new HomePullHelper(rootView, startListener);
    }

    public void showEnd() {
        // A running release animation is ended, not cancelled: its end resets the helper (the
        // pull file flag too) before the end animation plays.
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
        helper.playEndAnimation();
    }

    public void onStateChange(int state, boolean finishLoad, float startY, float currentY, float distance,
            float displacement) {
        helper.onPullState(state, finishLoad, startY, currentY, distance, displacement);
    }

    public void onMove(int state, float startY, float currentY, float distance, float displacement) {
        // Stops a running release animation so it does not fight the finger.
        cancelAnimator();
        float minY = 0;
        // Half the excess of displacement over distance, clamped to [0, pullOffset]. With
        // pullOffset 100: displacement 110 and distance 50 give 30, so fraction 0.3. Displacement
        // 300 clamps to 1, and a negative excess clamps to 0.
        float endY = (displacement - distance) / 2;
        endY = Math.min(endY, pullOffset);
        endY = Math.max(endY, minY);
        float fraction = (endY - minY) / pullOffset;
        helper.applyProgress(fraction);
    }

    public void release() {
        // Cancels the helper's own pull-back animator before this class starts its release
        // animation.
        helper.cancel();
        cancelAnimator();
        animateBack();
    }

    private void animateBack() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // Runs from 0 to 1 whatever progress the drag reached, over 200 ms, decelerating.
        animator = ObjectAnimator.ofFloat(0, 1);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(valueAnimator -> {
            float fraction = (float) valueAnimator.getAnimatedValue();
            helper.applyProgress(fraction);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Android calls onAnimationEnd after onAnimationCancel too, so this flag keeps a
            // cancelled release from starting the loading loop.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (canceled) {
                    return;
                }
                helper.resetAndLoad(true);
            }
        });
        animator.start();
    }

    private void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }
}
