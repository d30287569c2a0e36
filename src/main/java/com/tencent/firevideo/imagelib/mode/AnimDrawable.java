/*
 * Wraps an animated drawable (GIF or Sharp) in a ValueAnimator so that animator-based code can
 * start, stop and loop it. The animator runs linearly from 0 to 1 over Integer.MAX_VALUE ms, which
 * keeps it alive while the drawable plays. On each update it checks the drawable, and once the
 * drawable has stopped it posts a cancel to the main thread. Start, cancel and end also start or
 * stop the drawable, and cancel and end drop the reference to it.
 */
package com.tencent.firevideo.imagelib.mode;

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
        super();
        // Only Animatable drawables are accepted; any other drawable throws at construction.
        if (!(drawable instanceof Animatable)) {
            throw new RuntimeException("非动画Drawable");
        } else {
            mDrawable = drawable;
        }
        // 动画播放时间极限
        setDuration(Integer.MAX_VALUE);
        setFloatValues(0, 1);
        setInterpolator(new LinearInterpolator());
        addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                // The first update at value 0 is ignored, so the drawable is checked only after
                // playback has begun.
                if (animatedValue <= 0) {
                    return;
                }
                if (mDrawable == null || !mDrawable.isVisible()) {
                    return;
                }
                // drawable动画已停止时结束属性动画
                if (!(((Animatable) mDrawable).isRunning())) {
                    Log.e("AnimDrawable","检测到gif动画已经结束，终止属性动画 当前进度： " + animatedValue);
                    // The cancel is posted rather than run inside the update callback; the
                    // isStarted check below skips it if the animator has already been cancelled or
                    // ended.
                    postEndAnim();
                }
            }
        });

    }

    private void postEndAnim() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isStarted()) {
                    cancel();
                }
            }
        });
    }

    /**
     * The count is passed to the drawable, not to the animator. Negative becomes -1 (loop
     * forever), 0 stays 0, and a positive count gains one for the first play: 3 becomes 4.
     */
    @Override
    public void setRepeatCount(int count) {
        // 负数表示无限循环，正数时加上首次播放
        if (count < 0) {
            count = -1;
        } else if (count > 0) {
            count++;
        }
        if (mDrawable instanceof GifDrawable) {
            ((GifDrawable) mDrawable).setLoopCount(count);
        } else if (mDrawable instanceof SharpDrawable) {
            ((SharpDrawable) mDrawable).setLoopCount(count);
        }
    }

    @Override
    public void start() {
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
        // After a cancel the drawable is gone, so a later start runs only the animator, and the
        // update listener returns early.
        mDrawable = null;
    }

    @Override
    public void end() {
        super.end();
        if (mDrawable instanceof Animatable) {
            ((Animatable) mDrawable).stop();
        }
        mDrawable = null;
    }

    @Override
    public long getDuration() {
        // Reports 0 whatever duration was set in the constructor; pause and resume below do
        // nothing.
        return 0;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
