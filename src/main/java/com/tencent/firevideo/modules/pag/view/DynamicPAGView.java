/*
 * Holds a plugin-created IPAGView and forwards each IPAGView call to it unchanged. PAGPluginHelper
 * supplies the delegate once, in the constructor. When it returns null, the wrapper stays
 * callable: actions and setters do nothing, and getters return 0, false or null. The wrapper is
 * not itself a View, so callers must use getBaseView to place the real view in a layout.
 */
package com.tencent.firevideo.modules.pag.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import com.tencent.firevideo.modules.pag.PAGPluginHelper;
import com.tencent.firevideo.plugin.pag.IPAGFile;
import com.tencent.firevideo.plugin.pag.IPAGImage;
import com.tencent.firevideo.plugin.pag.IPAGText;
import com.tencent.firevideo.plugin.pag.IPAGView;

/**
 * pag view的持有类
 */
class DynamicPAGView implements IPAGView {
    /**
     * Assigned only in the constructor and may be null; every method checks it before forwarding.
     */
    private IPAGView delegate;

    /**
     * Both shorter constructors chain to the three-argument one with null attributes and a zero
     * default style.
     */
    public DynamicPAGView(@NonNull Context context) {
        this(context, null);
    }

    public DynamicPAGView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicPAGView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The only place a delegate is obtained; there is no later retry, so a null here leaves
        // the whole wrapper inert.
        delegate = PAGPluginHelper.createPAGView(context, attrs, defStyleAttr);
    }

    @Override
    public void play() {
        if (delegate != null) {
            delegate.play();
        }
    }

    @Override
    public void stop() {
        if (delegate != null) {
            delegate.stop();
        }
    }

    @Override
    public void setRepeatCount(int repeatCount) {
        if (delegate != null) {
            delegate.setRepeatCount(repeatCount);
        }
    }

    @Override
    public void addListener(Animator.AnimatorListener listener) {
        if (delegate != null) {
            delegate.addListener(listener);
        }
    }

    @Override
    public void removeListener(Animator.AnimatorListener listener) {
        if (delegate != null) {
            delegate.removeListener(listener);
        }
    }

    /**
     * 0 without a delegate, so callers that schedule by duration get an immediate zero.
     */
    @Override
    public long duration() {
        if (delegate != null) {
            return delegate.duration();
        }

        return 0;
    }

    @Override
    public IPAGFile getFile() {
        if (delegate != null) {
            return delegate.getFile();
        }
        return null;
    }

    @Override
    public void setFile(IPAGFile pagFile) {
        if (delegate != null) {
            delegate.setFile(pagFile);
        }
    }

    @Override
    public boolean cacheEnabled() {
        // The short-circuit makes the answer false when there is no delegate, without calling into
        // the plugin.
        return delegate != null && delegate.cacheEnabled();
    }

    @Override
    public void setCacheEnabled(boolean enabled) {
        if (delegate != null) {
            delegate.setCacheEnabled(enabled);
        }
    }

    @Override
    public void freeCache() {
        if (delegate != null) {
            delegate.freeCache();
        }
    }

    /**
     * Reports 0 when there is no delegate rather than a plugin default.
     */
    @Override
    public float cacheScale() {
        if (delegate != null) {
            return delegate.cacheScale();
        }
        return 0;
    }

    @Override
    public void setCacheScale(float cacheScale) {
        if (delegate != null) {
            delegate.setCacheScale(cacheScale);
        }
    }

    @Override
    public float maxFrameRate() {
        if (delegate != null) {
            return delegate.maxFrameRate();
        }
        return 0;
    }

    @Override
    public void setMaxFrameRate(float maxFrameRate) {
        if (delegate != null) {
            delegate.setMaxFrameRate(maxFrameRate);
        }
    }

    @Override
    public int scaleMode() {
        if (delegate != null) {
            return delegate.scaleMode();
        }
        return 0;
    }

    @Override
    public void setScaleMode(int mode) {
        if (delegate != null) {
            delegate.setScaleMode(mode);
        }
    }

    /**
     * May return null, both with no delegate and whenever the delegate itself returns null.
     */
    @Override
    public Matrix matrix() {
        if (delegate != null) {
            return delegate.matrix();
        }
        return null;
    }

    @Override
    public void setMatrix(Matrix matrix) {
        if (delegate != null) {
            delegate.setMatrix(matrix);
        }
    }

    @Override
    public void setTextData(int layerIndex, IPAGText textData) {
        if (delegate != null) {
            delegate.setTextData(layerIndex, textData);
        }
    }

    @Override
    public void replaceImage(int editableIndex, IPAGImage image) {
        if (delegate != null) {
            delegate.replaceImage(editableIndex, image);
        }
    }

    /**
     * 0 without a delegate, which is indistinguishable from a delegate at the start of playback.
     */
    @Override
    public double getProgress() {
        if (delegate != null) {
            return delegate.getProgress();
        }
        return 0;
    }

    @Override
    public void setProgress(double progress) {
        if (delegate != null) {
            delegate.setProgress(progress);
        }
    }

    /**
     * false when there is no delegate, so callers cannot tell a missing plugin from a flush that
     * drew nothing.
     */
    @Override
    public boolean flush() {
        return delegate != null && delegate.flush();
    }

    @Override
    public boolean isPlaying() {
        // Without a delegate this is always false, even right after play().
        return delegate != null && delegate.isPlaying();
    }

    /**
     * The view to add to a layout; null when no delegate was created, so callers must check before
     * attaching it.
     */
    @Override
    public View getBaseView() {
        if (delegate != null) {
            return delegate.getBaseView();
        }

        return null;
    }

    @Override
    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener surfaceTextureListener) {
        if (delegate != null) {
            delegate.setSurfaceTextureListener(surfaceTextureListener);
        }
    }
}
