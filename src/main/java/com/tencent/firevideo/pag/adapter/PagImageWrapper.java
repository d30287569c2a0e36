/*
 * Wraps a PAGImage as IPAGImage; getters return 0 or null and setters do nothing when the image is
 * null.
 */
package com.tencent.firevideo.pag.adapter;

import android.graphics.Matrix;

import com.tencent.firevideo.plugin.pag.IPAGImage;

import org.libpag.PAGImage;

public class PagImageWrapper implements IPAGImage {
    private PAGImage image ;

    public PagImageWrapper(PAGImage image) {
        this.image = image;
    }

    /**
     * PagRendererWrapper.replaceImage reads the underlying image through this to hand it to the
     * renderer.
     */
    public PAGImage getPagImage() {
        return image;
    }

    @Override
    public int scaleMode() {
        // A null image reports 0, the same value PagScaleModeWrapper.getNone returns.
        return image != null? image.scaleMode() : 0;
    }

    @Override
    public void setScaleMode(int scaleMode) {
        if (image != null) {
            image.setScaleMode(scaleMode);
        }
    }

    @Override
    public Matrix matrix() {
        return image != null ? image.matrix() : null;
    }

    @Override
    public void setMatrix(Matrix matrix) {
        if (image != null) {
            image.setMatrix(matrix);
        }
    }

}
