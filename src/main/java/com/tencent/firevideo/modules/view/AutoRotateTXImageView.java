/*
 * Shows an image that spins about its own centre at constant speed, one full turn per given
 * duration, restarting forever. startRotation builds and starts the animation only when none
 * exists. stopRotation clears the animation and drops the reference. Detaching from the window
 * calls stopRotation, so the next startRotation builds a fresh animation. While frozen, the inner
 * animation holds its current angle by moving its start time forward on each frame, so the elapsed
 * time it sees stays fixed.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

import com.tencent.firevideo.imagelib.view.TXImageView;

public class AutoRotateTXImageView extends TXImageView {
    private AutoRotateAnimation animation;

    public AutoRotateTXImageView(Context context) {
        this(context, null);
    }

    public AutoRotateTXImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 使用匀速旋转的旋转动画
     *
     * @param duration 旋转周期，e.g. 旋转1S，则duration传1000
     */
    public void startRotation(long duration) {
        // The duration is applied only when the animation is created; calling again while one
        // exists just unfreezes it and keeps the old period.
        if (animation == null) {
            animation = new AutoRotateAnimation(0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(duration);
            animation.setRepeatMode(Animation.RESTART);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new LinearInterpolator());
            animation.setFillEnabled(true);
            animation.setFillAfter(true);
            startAnimation(animation);
        } else {
            animation.unfreeze();
        }
    }

    public void stopRotation() {
        if (animation != null) {
            animation.freeze();
            clearAnimation();
            animation = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotation();
    }

    private class AutoRotateAnimation extends RotateAnimation {
        private long timeOffset = 0;
        private boolean frozen = false;

        public AutoRotateAnimation(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
            super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType,pivotYValue);
        }

        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {
            // On the first frame after freeze the elapsed time is captured; later frames shift the
            // start time so the elapsed time, and with it the angle, stays put.
            if (frozen && timeOffset == 0L) timeOffset = currentTime - getStartTime();
            if (frozen) setStartTime(currentTime - timeOffset);
            return super.getTransformation(currentTime, outTransformation);
        }

        public void freeze() {
            timeOffset = 0;
            frozen = true;
        }

        public void unfreeze() {
            frozen = false;
        }
    }
}
