/*
 * Draws a PAG animation into a TextureView and drives its playback with a ValueAnimator. The
 * animator runs linearly from 0 to 1 over the file's duration; on each frame it sets that fraction
 * as the renderer's progress and flushes it to the PAGSurface built from the view's
 * SurfaceTexture. Surface callbacks keep the PAGSurface in step with the texture and are then
 * passed on to any listener set from outside. The playing flag records the requested state, while
 * window attach and detach start, pause or resume the animator, so a play() called before
 * attachment takes effect once the view is attached.
 */
package com.tencent.firevideo.pag.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.animation.LinearInterpolator;

import org.libpag.PAGComposition;
import org.libpag.PAGFile;
import org.libpag.PAGImage;
import org.libpag.PAGRenderer;
import org.libpag.PAGSurface;
import org.libpag.PAGText;

public class BasePAGView extends TextureView implements TextureView.SurfaceTextureListener {

    private PAGSurface surface;
    private PAGRenderer renderer;
    protected ValueAnimator animator;
    protected boolean playing = false;
    /**
     * Listener supplied by callers; the view keeps itself as the TextureView's real listener and
     * forwards each callback here after its own handling.
     */
    private SurfaceTextureListener externalListener;

    /**
     * 当前view是否已attach到window == 在onAttachedToWindow之后, onDetachedFromWindow之前
     */
    private boolean attached = false;

    /**
     * 创建PAGSurface时传入的EGLContext
     */
    private EGLContext eglContext = null;

    public BasePAGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Non-opaque so transparent parts of the animation show what lies behind the view.
        setOpaque(false);
        renderer = new PAGRenderer();
        setSurfaceTextureListener(this);
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // Plays once by default; setRepeatCount changes this.
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                renderer.setProgress(value);
                // With the linear interpolator the animated value equals the elapsed fraction,
                // e.g. 500 ms into a 2000 ms run gives progress 0.25, and flush then draws that
                // frame.
                flush();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // ValueAnimator also calls onAnimationEnd after cancel(), so playing drops to
                // false however the animator stops.
                playing = false;
            }
        });
    }

    @Override
    public void setSurfaceTextureListener(SurfaceTextureListener listener) {
        // Only the view itself is installed on TextureView; any other listener is kept aside, so
        // the internal surface handling always runs first and cannot be replaced.
        if (listener == this) {
            super.setSurfaceTextureListener(listener);
        } else {
            externalListener = listener;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A texture can become available again after being destroyed, so the previous PAGSurface
        // is released before a new one replaces it.
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        this.surface = PAGSurface.FromSurfaceTexture(surface, eglContext);
        renderer.setSurface(this.surface);


        // Draws the current progress at once, so the view shows a frame before the animator next
        // ticks.
        flush();

        if (externalListener != null) {
            externalListener.onSurfaceTextureAvailable(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (this.surface != null) {
            // updateSize lets the PAGSurface pick up the new texture size before the frame is
            // redrawn.
            this.surface.updateSize();
            flush();
        }

        if (externalListener != null) {
            externalListener.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Only detaches the surface from the renderer; the PAGSurface itself is released on window
        // detach or when a new texture arrives.
        renderer.setSurface(null);
        if (externalListener != null) {
            externalListener.onSurfaceTextureDestroyed(surface);
        }
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        // Set before restarting the animation, because startAnimation returns early while attached
        // is false.
        attached = true;
        super.onAttachedToWindow();
        // playing may have been set by play() while detached, when startAnimation was skipped, or
        // the animator may have been paused on an earlier detach; the first case starts it, the
        // second resumes it.
        if (playing) {
            if (animator.isPaused()) {
                animator.resume();
            } else {
                startAnimation();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (playing) {
            // Paused rather than cancelled so that playing stays true and reattaching resumes from
            // the same point.
            animator.pause();
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (this.externalListener != null) {
            this.externalListener.onSurfaceTextureUpdated(surface);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        playing = true;
        // playing is set even when not attached; the animation then starts from
        // onAttachedToWindow.
        startAnimation();
        Log.e("dev_pag_PAGMode", "play hashcode=" + hashCode());
    }

    private void startAnimation() {
        if (!attached) {
            return;
        }
        // Seeking before start() makes the run begin at the renderer's current progress. For
        // example, progress 0.25 with a 2000 ms duration starts at 500 ms, so play after stop or
        // setProgress continues from there rather than from zero.
        double current = renderer.getProgress();
        animator.setCurrentPlayTime((long) (current * animator.getDuration()));
        animator.start();
    }

    public void stop() {
        playing = false;
        // Cancelling leaves the renderer at its last progress, which the next play resumes from.
        animator.cancel();
        Log.e("dev_pag_PAGMode", "stop hashcode=" + hashCode());
    }

    public void setRepeatCount(int value) {
        //传进来的是播放次数，但是系统减的是重复次数
        if (value < 0) value = 0;
        // Worked values: 3 gives 2 repeats and 1 gives 0, so it plays once. 0 or any negative
        // gives -1, which is ValueAnimator.INFINITE, so it loops forever.
        animator.setRepeatCount(value - 1);
    }

    public void addListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void removeListener(Animator.AnimatorListener listener) {
        animator.removeListener(listener);
    }

    public long duration() {
        PAGFile file = renderer.getFile();
        if (file == null) {
            return 0;
        }
        return file.duration();
    }

    public PAGFile getFile() {
        return renderer.getFile();
    }

    public void setFile(PAGFile file) {
        long duration = (file != null) ? file.duration() : 0;
        // The file's duration is divided by 1000 to give the animator milliseconds, e.g. 2,500,000
        // gives 2500 ms; a null file gives duration 0.
        animator.setDuration(duration / 1000);
        renderer.setFile(file);
    }

    public boolean isCacheEnabled() {
        return renderer.cacheEnabled();
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        renderer.setCacheEnabled(cacheEnabled);
    }

    public void freeCache() {
        if (surface != null) {
            // The cache belongs to the surface, so nothing is freed while no surface exists.
            surface.freeCache();
        }
    }

    public float cacheScale() {
        return renderer.cacheScale();
    }

    public void setCacheScale(float value) {
        renderer.setCacheScale(value);
    }

    public float maxFrameRate() {
        return renderer.maxFrameRate();
    }

    public void setMaxFrameRate(float value) {
        renderer.setMaxFrameRate(value);
    }

    public int scaleMode() {
        return renderer.scaleMode();
    }

    public void setScaleMode(int value) {
        renderer.setScaleMode(value);
    }

    public Matrix matrix() {
        return renderer.matrix();
    }

    public void setMatrix(Matrix matrix) {
        renderer.setMatrix(matrix);
    }

    public void setTextData(int layerIndex, PAGText pagText) {
        renderer.setTextData(layerIndex, pagText);
    }

    public void replaceImage(int index, PAGImage pagImage) {
        renderer.replaceImage(index, pagImage);
    }

    public double getProgress() {
        return renderer.getProgress();
    }

    public void setProgress(double progress) {
        // Only moves the renderer; nothing is drawn until flush(), and a running animator
        // overwrites this value on its next frame.
        renderer.setProgress(progress);
    }

    public boolean flush() {
        return renderer.flush();
    }

    public PAGComposition getRootComposition() {
        return renderer.getRootComposition();
    }
}
