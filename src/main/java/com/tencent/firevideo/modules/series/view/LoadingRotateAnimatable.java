/*
 * Spinner for a loading view: a linear ValueAnimator that repeats without end rotates the view
 * toward 360 degrees on each 500 ms cycle. stop() only sets a flag, and the update listener
 * cancels once the angle is within about one frame of 0 or 360, then resets the rotation to 0 so
 * the spin ends upright.
 */
package com.tencent.firevideo.modules.series.view;

import android.animation.ValueAnimator;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.lang.ref.WeakReference;

public class LoadingRotateAnimatable implements Animatable {

    private ValueAnimator animator = new ValueAnimator();
    /**
     * The view is held weakly so a running animator does not keep it alive; once the view is
     * collected, the next frame cancels the animation.
     */
    private WeakReference<View> viewRef;
    private boolean stopRequested = false;
    private int duration = 500;

    public LoadingRotateAnimatable(View view) {
        viewRef = new WeakReference<>(view);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setFloatValues(360f);
        animator.addUpdateListener(animation -> {
                    float deg = (float) animation.getAnimatedValue();
                    if (viewRef == null) {
                        animation.cancel();
                        return;
                    }

                    View attachedView = viewRef.get();
                    if (attachedView == null) {
                        animation.cancel();
                        return;
                    }

                    attachedView.setRotation(deg);
                    if ((isNear(deg, 0) || isNear(deg, 360f)) && stopRequested && isRunning()) {
                        animation.cancel();
                        attachedView.setRotation(0f);
                    }
                }
        );
    }

    // Within the rotation covered by one 16 ms frame, plus one degree.
    private boolean isNear(float deg, float target) {
        float diss = Math.abs(deg - target);
        // With duration 500 this is 16 / 500 * 360 = 11.52 degrees, so the window is 12.52; an
        // angle of 350 lies 10 from 360 and counts as near.
        float oneFrameDis = 16f / duration * 360f;
        return diss <= oneFrameDis + 1f;
    }

    @Override
    public void start() {
        stopRequested = false;
        animator.start();
    }

    @Override
    public void stop() {
        stopRequested = true;
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
