/*
 * Turns a TXImageView into a spinning disc. startSpin attaches an endlessly repeating, linear
 * 0–360° rotation about the view's centre, and pauseSpin holds it at its current angle. A later
 * startSpin lets it run on from about that angle, while stopSpin or detaching from the window
 * clears it. The nested animation holds the angle by sliding its start time forward on every frame
 * so the elapsed time stays constant.
 */
package com.tencent.firevideo.publish.ui.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

import com.tencent.firevideo.imagelib.view.TXImageView;

/**
 * 自动旋转的TXImageView
 */

public class AutoRotateTXImageView extends TXImageView {

    private PausableRotateAnimation spinAnimation;

    private class PausableRotateAnimation extends RotateAnimation {

        /**
         * Elapsed animation time captured when holding begins; 0 means not captured yet, so the
         * next held frame records it.
         */
        private long timeOffset = 0;
        /**
         * restart() sets this to hold the rotation still, and pause() clears it so the rotation
         * runs on.
         */
        private boolean spinning = false;

        public PausableRotateAnimation(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
            super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
        }

        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {
            // Example: started at 1000 ms and held at 2500 ms, the offset becomes 1500; each later
            // frame sets the start to now minus 1500, so a 6000 ms turn stays at 90°.
            if (spinning && timeOffset == 0) {
                timeOffset = currentTime - getStartTime();
            }
            if (spinning) {
                setStartTime(currentTime - timeOffset);
            }
            return super.getTransformation(currentTime, outTransformation);
        }

        public void restart() {
            timeOffset = 0;
            spinning = true;
        }

        public void pause() {
            spinning = false;
        }
    }

    public AutoRotateTXImageView(Context context) {
        this(context, null);
    }

    public AutoRotateTXImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the animation only once; when one exists this call lets a held rotation continue, and
     * the given duration is ignored.
     */
    public void startSpin(long duration) {
        if (spinAnimation == null) {
            spinAnimation = new PausableRotateAnimation(0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            spinAnimation.setDuration(duration);
            spinAnimation.setRepeatMode(Animation.RESTART);
            spinAnimation.setRepeatCount(Animation.INFINITE);
            spinAnimation.setInterpolator(new LinearInterpolator());
            spinAnimation.setFillEnabled(true);
            spinAnimation.setFillAfter(true);
            startAnimation(spinAnimation);
        } else {
            spinAnimation.pause();
        }
    }

    public void stopSpin() {
        if (spinAnimation != null) {
            spinAnimation.restart();
            // Clearing the animation and dropping the instance means the next startSpin builds a
            // fresh one with its own duration.
            clearAnimation();
            spinAnimation = null;
        }
    }

    public void pauseSpin() {
        if (spinAnimation != null) {
            spinAnimation.restart();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the endlessly repeating animation once the view leaves the window.
        stopSpin();
    }
}
