/*
 * ValueAnimator that drives an Animatable drawable, so a GIF or Sharp drawable can be run where an
 * Animator is expected. The animator runs long and linear as a timer. Its update listener cancels
 * it once the visible drawable has stopped on its own. start, cancel and end are forwarded to the
 * drawable, and repeat counts are mapped to the drawable's loop count.
 */
package com.tencent.firevideo.imagelib.gif;

import android.animation.ValueAnimator;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.tencent.firevideo.imagelib.sharp.SharpDrawable;

public class AnimDrawable extends ValueAnimator {

    private Drawable mDrawable;

    public AnimDrawable(Drawable drawable) {
        // Rejects any drawable that is not Animatable.
        if (!(drawable instanceof Animatable)) {
            throw new RuntimeException("非动画Drawable");
        }

        mDrawable = drawable;
        // Integer.MAX_VALUE milliseconds is about 24.8 days, so the animator runs until the
        // drawable stops or it is cancelled.
        setDuration(Integer.MAX_VALUE);
        setFloatValues(0, 1);
        setInterpolator(new LinearInterpolator());
        addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Progress 0 is ignored, and an invisible drawable is not treated as finished.
                if (value > 0
                        && mDrawable != null
                        && mDrawable.isVisible()
                        && !((Animatable) mDrawable).isRunning()) {
                    Log.e("anim_user1", "检测到gif动画已经结束，终止属性动画 当前进度： " + value);

                    postEndAnim();
                }
            }
        });
    }

    private void postEndAnim() {
        // The cancel runs as a main-thread message and rechecks isStarted, so an animator already
        // cancelled or ended in between is left alone.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isStarted()) {
                    cancel();
                }
            }
        });
    }

    @Override
    public void setRepeatCount(int value) {
        // Negative maps to -1, 0 stays 0, and positive n becomes n+1 (2 becomes 3). The animator's
        // count of n repeats means n+1 plays, while the loop count counts plays. The value is
        // never passed to super.
        if (value < 0) {
            value = -1;
        } else if (value > 0) {
            value++;
        }

        // Other drawable types ignore the repeat count.
        if (mDrawable instanceof GifDrawable) {
            ((GifDrawable) mDrawable).setLoopCount(value);
        } else if (mDrawable instanceof SharpDrawable) {
            ((SharpDrawable) mDrawable).setLoopCount(value);
        }
    }

    @Override
    public void pause() {
        // do nothing
    }

    @Override
    public void resume() {
        // do nothing
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void start() {
        // The animator starts before the drawable does.
        super.start();

        if (mDrawable instanceof Animatable) {
            ((Animatable) mDrawable).start();
        }
    }

    @Override
    public void cancel() {
        super.cancel();

        if (mDrawable instanceof Animatable) {
            ((Animatable) mDrawable).stop();
        }
        // Clearing the reference turns later start, cancel, end and update calls into no-ops for
        // the drawable.
        mDrawable = null;
    }

    @Override
    public void end() {
        // Ends the same way as cancel: stops the drawable and drops it.
        super.end();
        if (mDrawable instanceof Animatable) {
            ((Animatable) mDrawable).stop();
        }
        mDrawable = null;
    }


}
