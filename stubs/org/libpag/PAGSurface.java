// Stand-in for the PAG animation library's drawing surface: keeps its size; draws nothing.
package org.libpag;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.view.Surface;

public class PAGSurface {
    private int width;
    private int height;
    private boolean released;

    private PAGSurface() {
    }

    public static PAGSurface FromSurface(Surface surface) {
        return surface == null ? null : new PAGSurface();
    }

    public static PAGSurface FromSurfaceTexture(SurfaceTexture texture) {
        return texture == null ? null : new PAGSurface();
    }

    public static PAGSurface FromSurfaceTexture(SurfaceTexture texture, EGLContext shareContext) {
        return FromSurfaceTexture(texture);
    }

    public void updateSize() {
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    /** Nothing is drawn, so there is never a frame to present. */
    public boolean present() {
        return false;
    }

    public void freeCache() {
    }

    public void release() {
        released = true;
    }
}
