/*
 * Plays a PAG animation on a translucent SurfaceView layered above the window. A PAGRenderer is
 * driven by a linear ValueAnimator whose 0-to-1 value becomes the render progress. Each animator
 * frame clamps and stores that progress, hands it to the renderer and flushes it to the screen.
 * The surface callbacks create, resize and free the PAGSurface the renderer draws into, so frames
 * reach the screen only while that surface exists. setFile should come before play, because the
 * file's duration sets the animator's length.
 */
package com.tencent.firevideo.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.LinearInterpolator;

import org.libpag.IPAGViewInterface;
import org.libpag.PAGFile;
import org.libpag.PAGRenderer;
import org.libpag.PAGSurface;

public class PAGSurfaceView extends SurfaceView implements SurfaceHolder.Callback, IPAGViewInterface {

    private PAGRenderer renderer;

    private SurfaceHolder holder;
    private PAGSurface surface;

    private ValueAnimator progressAnimator;
    private Animator.AnimatorListener endListener;

    /**
     * Last progress set, clamped to 0..1; play seeks the animator to it.
     */
    private double progress = 0;

    public PAGSurfaceView(Context context) {
        this(context, null);
    }

    public PAGSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PAGSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        holder = getHolder();
        holder.addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setKeepScreenOn(true);
        // Placing the surface on top with a translucent pixel format lets transparent pixels of
        // the animation show the content beneath.
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSLUCENT);
        renderer = new PAGRenderer();
        progressAnimator = ValueAnimator.ofFloat(0, 1);
        progressAnimator.setRepeatCount(0);
        progressAnimator.setInterpolator(new LinearInterpolator());
        // Each frame pushes the animated value into the renderer and flushes at once, so rendering
        // follows the animator's timing.
        progressAnimator.addUpdateListener(animation -> {
            setProgress((Float) animation.getAnimatedValue());
            flush();
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only one external listener is kept; end and cancel events are forwarded to it.
                if (endListener != null) {
                    endListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (endListener != null) {
                    endListener.onAnimationCancel(animation);
                }
            }
        });
    }

    @Override
    public void addListener(AnimatorListenerAdapter listener) {
        // Replaces any earlier listener rather than adding to a list.
        endListener = listener;
    }

    @Override
    public boolean isPlaying() {
        return progressAnimator.isRunning();
    }

    @Override
    public void play() {
        // Seeks the animator to the time matching the stored progress, then starts it. Example:
        // progress 0.5 with a 2000 ms duration seeks to 1000 ms.
        progressAnimator.setCurrentPlayTime((long) (progress * (progressAnimator.getDuration())));
        progressAnimator.start();
    }

    @Override
    public double getCurrentProgress() {
        return progress;
    }

    @Override
    public void stop() {
        // A ValueAnimator cancel reports onAnimationCancel and then onAnimationEnd, so endListener
        // receives both.
        progressAnimator.cancel();
    }

    @Override
    public void setLoop(boolean loop) {
        // INFINITE repeats until stop is called; 0 plays once.
        progressAnimator.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
    }

    @Override
    public long duration() {
        PAGFile pagFile = renderer.getFile();
        return pagFile == null ? 0 : pagFile.duration();
    }

    @Override
    public PAGFile getFile() {
        return renderer.getFile();
    }

    /**
     * 设置 PAGFile 对象
     */
    @Override
    public void setFile(PAGFile pagFile) {
        // The file's duration is divided by 1000 for the animator's milliseconds, e.g. 3,000,000
        // becomes 3000. A null file gives 0.
        long duration = pagFile != null ? pagFile.duration() : 0;
        progressAnimator.setDuration(duration / 1000);
        renderer.setFile(pagFile);
    }

    /**
     * 设置播放进度，限制在 0 到 1 之间
     */
    @Override
    public void setProgress(double newProgress) {
        // Clamps into 0..1 before storing: 1.3 becomes 1 and -0.2 becomes 0.
        newProgress = newProgress > 1 ? 1 : newProgress;
        newProgress = newProgress < 0 ? 0 : newProgress;
        progress = newProgress;
        renderer.setProgress(newProgress);
    }

    /**
     * 获取当前的缩放模式
     */
    @Override
    public int scaleMode() {
        return renderer.scaleMode();
    }

    /**
     * 设置PAGSurface的缩放模式
     */
    @Override
    public void setScaleMode(int newMode) {
        renderer.setScaleMode(newMode);
    }

    /**
     * 返回PAGSurface的图像变换矩阵
     */
    @Override
    public Matrix matrix() {
        return renderer.matrix();
    }

    /**
     * 设置图像的变换矩阵
     */
    @Override
    public void setMatrix(Matrix newMatrix) {
        renderer.setMatrix(newMatrix);
    }

    /**
     * 将缓冲区里的数据提交到屏幕上
     */
    @Override
    public boolean flush() {
        return renderer.flush();
    }

    /**
     * 是否需要背景
     */
    @Override
    public void setBackground(boolean show) {
        renderer.showBackground(show);
    }

    @Override
    public final void release() {
        if (isPlaying()) {
            stop();
        }
        // Stopping first keeps the animator from pushing more frames into the renderer as it is
        // released.
        renderer.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Any surface left from an earlier creation is freed before the new one is wrapped, so
        // only one PAGSurface is held at a time.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        surface = PAGSurface.FromSurface(surfaceHolder.getSurface());
        renderer.setSurface(surface);
        // Flushing once makes the current frame appear without waiting for playback.
        flush();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (surface != null) {
            // Skipped before surfaceCreated has produced a surface; otherwise the PAGSurface is
            // updated for the new size and redrawn.
            surface.updateSize();
            flush();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.i("PAGSurfaceView", "surfaceDestroyed: ");
        // The renderer is detached before the surface is freed, so later flushes have nothing to
        // draw into.
        renderer.setSurface(null);
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }
}
