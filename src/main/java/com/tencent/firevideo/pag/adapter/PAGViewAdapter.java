/*
 * Adapts a PAGViewWrapper to the plugin-facing IPAGView interface by forwarding each call to the
 * wrapped view. The wrapped view may be null. In that case every method does nothing or returns a
 * neutral value (false, 0 or null) instead of throwing. Plugin-side file, text and image objects
 * are accepted only when they are this package's wrapper types. Those are unwrapped to the
 * underlying PAG objects before being handed to the view.
 */
package com.tencent.firevideo.pag.adapter;

import android.animation.Animator;
import android.graphics.Matrix;
import android.view.TextureView;
import android.view.View;

import com.tencent.firevideo.pag.view.PAGViewWrapper;
import com.tencent.firevideo.plugin.pag.IPAGFile;
import com.tencent.firevideo.plugin.pag.IPAGImage;
import com.tencent.firevideo.plugin.pag.IPAGText;
import com.tencent.firevideo.plugin.pag.IPAGView;

public class PAGViewAdapter implements IPAGView {

    /**
     * Set once by the constructor and may be null; all the null checks below exist for that case.
     */
    private PAGViewWrapper view = null;

    public PAGViewAdapter(PAGViewWrapper view) {
        this.view = view;
    }

    @Override
    public View getBaseView() {
        // Returns the wrapped view itself, so this is null when the adapter was built without one.
        return view;
    }

    @Override
    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        if (view != null) {
            view.setSurfaceTextureListener(listener);
        }
    }

    @Override
    public boolean isPlaying() {
        return view != null && view.isPlaying();
    }

    @Override
    public void play() {
        if (view != null) {
            view.play();
        }
    }

    @Override
    public void stop() {
        if (view != null) {
            view.stop();
        }
    }

    @Override
    public void setRepeatCount(int count) {
        if (view != null) {
            view.setRepeatCount(count);
        }
    }

    @Override
    public void addListener(Animator.AnimatorListener listener) {
        if (view != null) {
            view.addListener(listener);
        }
    }

    @Override
    public void removeListener(Animator.AnimatorListener listener) {
        if (view != null) {
            view.removeListener(listener);
        }
    }

    @Override
    public long duration() {
        if (view != null) {
            // Forwards the file's own duration value, which is a thousand times the animator's
            // millisecond duration set in BasePAGView.setFile.
            return view.duration();
        } else {
            return 0L;
        }
    }

    @Override
    public IPAGFile getFile() {
        if (view != null) {
            // Builds a new wrapper on every call, so two calls never return the same object, and a
            // wrapper is returned even when the view currently holds no file.
            return new PagFileWrapper(view.getFile());
        } else {
            return null;
        }
    }

    @Override
    public void setFile(IPAGFile file) {
        // Any IPAGFile that is not a PagFileWrapper is silently ignored; the cast selects
        // PAGViewWrapper's overload, which also records the wrapper's file path as the view's
        // name.
        if (view != null && file instanceof PagFileWrapper) {
            this.view.setFile((PagFileWrapper)file);
        }
    }

    @Override
    public boolean cacheEnabled() {
        return view != null && view.isCacheEnabled();
    }

    @Override
    public void setCacheEnabled(boolean enable) {
        if (view != null) {
            view.setCacheEnabled(enable);
        }
    }

    @Override
    public void freeCache() {
        if (view != null) {
            view.freeCache();
        }
    }

    @Override
    public float cacheScale() {
        if (view != null) {
            return view.cacheScale();

        } else {
            return 0.0f;
        }
    }

    @Override
    public void setCacheScale(float value) {
        if (view != null) {
            view.setCacheScale(value);
        }
    }

    @Override
    public float maxFrameRate() {
        if (view != null) {
            return view.maxFrameRate();
        } else {
            return 0.0f;
        }
    }

    @Override
    public void setMaxFrameRate(float value) {
        if (view != null) {
            view.setMaxFrameRate(value);
        }
    }

    @Override
    public int scaleMode() {
        if (view != null) {
            return view.scaleMode();
        } else {
            return 0;
        }
    }

    @Override
    public void setScaleMode(int value) {
        if (view != null) {
            view.setScaleMode(value);
        }
    }

    @Override
    public Matrix matrix() {
        if (view != null) {
            return view.matrix();
        } else {
            return null;
        }
    }

    @Override
    public void setMatrix(Matrix matrix) {
        if (view != null) {
            view.setMatrix(matrix);
        }
    }

    @Override
    public void setTextData(int layerIndex, IPAGText text) {
        // As with setFile, only this package's wrapper type is unwrapped and applied; other
        // IPAGText implementations are dropped without error.
        if (view != null && text instanceof PagTextWrapper) {
            view.setTextData(layerIndex, ((PagTextWrapper) text).getPagText());
        }
    }

    @Override
    public void replaceImage(int index, IPAGImage image) {
        // Likewise ignores any IPAGImage that is not a PagImageWrapper.
        if (view != null && image instanceof PagImageWrapper) {
            view.replaceImage(index,((PagImageWrapper) image).getPagImage());
        }
    }

    @Override
    public double getProgress() {
        if (view != null) {
            return view.getProgress();
        } else {
            return 0;
        }
    }

    @Override
    public void setProgress(double progress) {
        if (view != null) {
            view.setProgress(progress);
        }
    }

    @Override
    public boolean flush() {
        return view != null && view.flush();
    }
}
