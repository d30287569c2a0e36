/*
 * Wraps a PAGSurface as IPAGSurface; calls are forwarded, and a null surface gives 0 sizes, false
 * from present and no-op updates.
 */
package com.tencent.firevideo.pag.adapter;

import com.tencent.firevideo.plugin.pag.IPAGSurface;

import org.libpag.PAGSurface;

public class PagSurfaceWrapper implements IPAGSurface {

    private PAGSurface surface;

    public PagSurfaceWrapper(PAGSurface surface) {
        this.surface = surface;
    }

    /**
     * PagRendererWrapper.setSurface unwraps the surface through this.
     */
    public PAGSurface getPagSurface() {
        return surface;
    }
    @Override
    public void updateSize() {
        if (surface != null) {
            surface.updateSize();
        }
    }

    @Override
    public int width() {
        return surface != null ? surface.width() : 0;
    }

    @Override
    public int height() {
        return surface != null ? surface.height() : 0;
    }

    @Override
    public boolean present() {
        // false both when no surface exists and when libpag's present returns false.
        return surface != null && surface.present();
    }

    @Override
    public void freeCache() {
        if (surface != null) {
            surface.freeCache();
        }
    }

}
