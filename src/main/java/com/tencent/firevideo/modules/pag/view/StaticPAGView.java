/*
 * Stands in for a PAG view with a plain ImageView: it shows a background taken from a PAGFileInfo
 * and runs a 500 ms linear 0-to-1 ValueAnimator only to drive listener callbacks. applyBackground
 * runs at each animation start and on flush. play only records intent while detached, and
 * onAttachedToWindow starts the animator when that intent is set. Most rendering-related IPAGView
 * methods do nothing or return fixed defaults.
 */
package com.tencent.firevideo.modules.pag.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.tencent.firevideo.imagelib.target.NinePatchSupportViewTarget;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.plugin.pag.IPAGFile;
import com.tencent.firevideo.plugin.pag.IPAGImage;
import com.tencent.firevideo.plugin.pag.IPAGText;
import com.tencent.firevideo.plugin.pag.IPAGView;

/**
 * 文字pag替代view
 */
@SuppressLint("AppCompatCustomView")
class StaticPAGView extends ImageView implements IPAGView {
    private ValueAnimator animator;
    /**
     * Kept as passed in, not the animator's repeat value, which is one lower.
     */
    protected int repeatCount;
    /**
     * Remembers only the last listener added, although the animator itself may hold several.
     */
    protected Animator.AnimatorListener listener;
    private PAGFileInfo sourceInfo;
    private boolean playing;

    public StaticPAGView(@NonNull Context context) {
        this(context, null);
    }

    public StaticPAGView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaticPAGView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Animates from 0 to 1 with no target object; its only use is timing and callbacks.
        animator = ObjectAnimator.ofFloat(0, 1);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The background is reapplied on every start, so a new sourceInfo takes effect at
                // the next play.
                applyBackground();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // playing is cleared only when the end arrives while the view is attached; an end
                // arriving while detached leaves it set.
                if (isAttachedToWindow()) {
                    playing = false;
                }
            }
        });
    }

    /**
     * Source order: resId first, then drawable, then url; with none of these, or with no
     * sourceInfo, the background is cleared.
     */
    private void applyBackground() {
        if (sourceInfo == null) {
            setBackground(null);
            return;
        }

        if (sourceInfo.resId != 0) {
            setBackgroundResource(sourceInfo.resId);
        } else if (sourceInfo.drawable != null) {
            setBackground(sourceInfo.drawable);
        } else if (!TextUtils.isEmpty(sourceInfo.url)){
            loadUrlBackground();
        } else {
            setBackground(null);
        }
    }

    private void loadUrlBackground() {
        // Glide loads are skipped when the activity is destroyed; the callback checks again
        // because the load finishes asynchronously.
        if (GlideUtils.isActivityDestroyed(getContext())) {
            return;
        }

        GlideUtils.with(this).load(sourceInfo.url).into(new NinePatchSupportViewTarget(this, sourceInfo.url) {
            @Override
            public void setResource(@Nullable Drawable resource) {
                if (!GlideUtils.isActivityDestroyed(StaticPAGView.this.getContext())) {
                    StaticPAGView.this.setBackground(resource);
                }
            }
        });
    }

    @Override
    public void play() {
        // Called while detached, this only sets the flag; the animator starts later in
        // onAttachedToWindow.
        playing = true;
        if (isAttachedToWindow()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        // Clears the flag before cancelling, so a later reattach does not restart the animation.
        playing = false;
        if (animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a play requested earlier unless the animator is already running.
        if (playing && !animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Only stores the info; the background changes at the next play or flush.
     */
    public void setSourceInfo(PAGFileInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    @Override
    public void setRepeatCount(int repeatCount) {
        // ValueAnimator counts repeats after the first run, so n plays maps to n - 1: 1 gives 0
        // and plays once, while 0 gives -1, which is ValueAnimator.INFINITE and loops forever.
        animator.setRepeatCount(repeatCount - 1);
        this.repeatCount = repeatCount;
    }

    @Override
    public void addListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
        this.listener = listener;
    }

    @Override
    public void removeListener(Animator.AnimatorListener listener) {
        animator.removeListener(listener);
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    @Override
    public long duration() {
        // Fixed at 500 ms by the constructor; nothing here changes it.
        return animator.getDuration();
    }

    @Override
    public IPAGFile getFile() {
        // This view has no PAG file, so getFile always returns null and setFile ignores its
        // argument.
        return null;
    }

    @Override
    public void setFile(IPAGFile pagFile) {

    }

    @Override
    public boolean cacheEnabled() {
        return false;
    }

    @Override
    public void setCacheEnabled(boolean enabled) {

    }

    @Override
    public void freeCache() {

    }

    @Override
    public float cacheScale() {
        return 0;
    }

    @Override
    public void setCacheScale(float cacheScale) {

    }

    @Override
    public float maxFrameRate() {
        return 0;
    }

    @Override
    public void setMaxFrameRate(float maxFrameRate) {

    }

    @Override
    public int scaleMode() {
        return 0;
    }

    @Override
    public void setScaleMode(int mode) {

    }

    @Override
    public Matrix matrix() {
        return null;
    }

    @Override
    public void setMatrix(Matrix matrix) {

    }

    @Override
    public void setTextData(int layerIndex, IPAGText textData) {

    }

    @Override
    public void replaceImage(int editableIndex, IPAGImage image) {

    }

    @Override
    public double getProgress() {
        return 0;
    }

    @Override
    public void setProgress(double progress) {

    }

    @Override
    public boolean flush() {
        // Reapplies the background from sourceInfo and always reports success.
        applyBackground();
        return true;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public View getBaseView() {
        // The view is itself the base view, unlike the wrapper that forwards to a delegate.
        return this;
    }

    @Override
    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener surfaceTextureListener) {

    }
}
