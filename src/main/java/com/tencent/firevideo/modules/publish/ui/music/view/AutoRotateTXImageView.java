/*
 * Image view that spins about its centre with an endless linear rotation. The spin can be paused
 * at its current angle, resumed from that angle, or stopped and discarded. SpinAnimation freezes
 * the angle by moving its start time forward on every frame while paused, which keeps the elapsed
 * time fixed.
 */
package com.tencent.firevideo.modules.publish.ui.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

import com.tencent.firevideo.imagelib.view.TXImageView;

public class AutoRotateTXImageView extends TXImageView {
    private SpinAnimation spinAnimation;

    public AutoRotateTXImageView(Context context) {
        this(context, null);
    }

    public AutoRotateTXImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the first call after construction or after stopSpin builds and starts the animation
     * with the given duration. Later calls just resume it and ignore the duration argument.
     */
    public void startSpin(long duration) {
        if (spinAnimation == null) {
            // 0.5f on both axes, relative to the view itself, spins around the view's center.
            spinAnimation = new SpinAnimation(0, 360,
                    RotateAnimation.RELATIVE_TO_SELF,0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            spinAnimation.setDuration(duration);
            spinAnimation.setRepeatMode(RotateAnimation.RESTART);
            // The spin repeats forever and ends only through stopSpin or detach.
            spinAnimation.setRepeatCount(RotateAnimation.INFINITE);
            spinAnimation.setInterpolator(new LinearInterpolator());
            spinAnimation.setFillEnabled(true);
            // Fill-after keeps the last applied rotation on the view instead of snapping back to
            // zero.
            spinAnimation.setFillAfter(true);
            startAnimation(spinAnimation);
        } else {
            spinAnimation.resume();
        }
    }

    public void stopSpin() {
        if (spinAnimation != null) {
            spinAnimation.pause();
            // Dropping the instance makes the next startSpin build a new animation from zero
            // degrees.
            clearAnimation();
            spinAnimation = null;
        }
    }

    public void pauseSpin() {
        // pause() sets the frozen flag, holding the current angle.
        if (spinAnimation != null) {
            spinAnimation.pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopSpin();
    }

    private class SpinAnimation extends RotateAnimation {
        // 旋转时间偏移量值（用于从哪个时间点开始播放旋转动画）
        private long timeOffset = 0L;
        // 为 true 时动画停留在当前旋转进度
        private boolean frozen = false;

        public SpinAnimation(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
            super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
        }

        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {
            // The first frame after pause captures the elapsed time: start 1000 and frame 4000
            // give an offset of 3000. Every later frozen frame moves the start to currentTime
            // minus 3000, so with a 6000 ms turn the angle stays at 180 degrees.
            if (frozen && timeOffset == 0) {
                timeOffset = currentTime - getStartTime();
            }
            if (frozen) {
                setStartTime(currentTime - timeOffset);
            }
            return super.getTransformation(currentTime, outTransformation);
        }

        public void pause() {
            timeOffset = 0;
            frozen = true;
        }

        /**
         * The shifted start time is kept, so rotation continues from the frozen angle.
         */
        public void resume() {
            frozen = false;
        }
    }
}
