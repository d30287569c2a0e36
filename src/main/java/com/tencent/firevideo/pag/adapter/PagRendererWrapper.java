/*
 * Forwards IPAGRenderer calls to a libpag PAGRenderer, converting between plugin interfaces and
 * libpag types. Setters that take a file, surface, text or image accept only this package's
 * wrappers and unwrap them; any other implementation is ignored without error. When the renderer
 * is null, getters return 0, false or null and setters do nothing.
 */
package com.tencent.firevideo.pag.adapter;

import android.graphics.Matrix;

import com.tencent.firevideo.plugin.pag.IPAGFile;
import com.tencent.firevideo.plugin.pag.IPAGImage;
import com.tencent.firevideo.plugin.pag.IPAGRenderer;
import com.tencent.firevideo.plugin.pag.IPAGSurface;
import com.tencent.firevideo.plugin.pag.IPAGText;

import org.libpag.PAGRenderer;

public class PagRendererWrapper implements IPAGRenderer {
    private PAGRenderer renderer;

    public PagRendererWrapper(PAGRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public IPAGFile getFile() {
        // Builds a new PagFileWrapper with no file path on each call, so it is never the same
        // object that was passed to setFile.
        return renderer != null? new PagFileWrapper(renderer.getFile()) : null;
    }

    @Override
    public void setFile(IPAGFile file) {
        // instanceof is false for null too, so a null file leaves the renderer's file unchanged.
        if (renderer != null && file instanceof PagFileWrapper) {
            renderer.setFile(((PagFileWrapper) file).getPagFile());
        }
    }

    @Override
    public IPAGSurface getSurface() {
        // Like getFile, each call returns a new wrapper object.
        return renderer != null ? new PagSurfaceWrapper(renderer.getSurface()) : null;
    }

    @Override
    public void setSurface(IPAGSurface surface) {
        // A null surface or a non-wrapper implementation leaves the renderer's surface unchanged.
        if (renderer != null && surface instanceof PagSurfaceWrapper) {
            renderer.setSurface(((PagSurfaceWrapper) surface).getPagSurface());
        }
    }

    @Override
    public boolean cacheEnabled() {
        // Short-circuits to false when no renderer exists, otherwise returns libpag's value.
        return renderer != null && renderer.cacheEnabled();
    }

    @Override
    public void setCacheEnabled(boolean enabled) {
        if (renderer != null) {
            renderer.setCacheEnabled(enabled);
        }
    }

    @Override
    public float cacheScale() {
        return renderer != null ? renderer.cacheScale() : 0;
    }

    @Override
    public void setCacheScale(float scale) {
        if (renderer != null) {
            renderer.setCacheScale(scale);
        }
    }

    @Override
    public float maxFrameRate() {
        return renderer != null ? renderer.maxFrameRate() : 0;
    }

    @Override
    public void setMaxFrameRate(float frameRate) {
        if (renderer != null) {
            renderer.setMaxFrameRate(frameRate);
        }
    }

    @Override
    public int scaleMode() {
        return renderer != null ? renderer.scaleMode() : 0;
    }

    @Override
    public void setScaleMode(int scaleMode) {
        if (renderer != null) {
            renderer.setScaleMode(scaleMode);
        }
    }

    @Override
    public Matrix matrix() {
        return renderer != null ? renderer.matrix() : null;
    }

    @Override
    public void setMatrix(Matrix matrix) {
        if (renderer != null) {
            renderer.setMatrix(matrix);
        }
    }

    @Override
    public void setTextData(int index, IPAGText text) {
        // index selects the text slot in the renderer's file and is passed through unchecked.
        if (renderer != null && text instanceof PagTextWrapper) {
            renderer.setTextData(index, ((PagTextWrapper) text).getPagText());
        }
    }

    @Override
    public void replaceImage(int index, IPAGImage image) {
        if (renderer != null && image instanceof PagImageWrapper) {
            // A null image or a foreign IPAGImage implementation is ignored, so no replacement
            // happens.
            renderer.replaceImage(index, ((PagImageWrapper) image).getPagImage());
        }
    }

    @Override
    public double getProgress() {
        return renderer != null ? renderer.getProgress() : 0.0;
    }

    @Override
    public void setProgress(double progress) {
        // progress is passed through without clamping.
        if (renderer != null) {
            renderer.setProgress(progress);
        }
    }

    @Override
    public void draw() {
        if (renderer != null) {
            renderer.draw();
        }
    }

    @Override
    public boolean flush() {
        // Returns false when no renderer exists, otherwise libpag's flush result.
        return renderer != null && renderer.flush();
    }

    @Override
    public void reset() {
        if (renderer != null) {
            renderer.reset();
        }
    }

}
