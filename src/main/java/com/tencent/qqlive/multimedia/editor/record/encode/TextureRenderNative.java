/*
 * Implements the surface renderer by forwarding each interface method to a matching native gl
 * method, with both native libraries loaded once at class initialization.
 */
package com.tencent.qqlive.multimedia.editor.record.encode;

import android.opengl.EGLContext;
import android.os.Build;
import android.view.Surface;

public class TextureRenderNative implements ISurfaceTextureRender {

    static {
        // Both libraries load in the static initializer, so a missing library fails class loading
        // with UnsatisfiedLinkError before any method runs.
        System.loadLibrary("face_mobile");
        System.loadLibrary("tvk_glaciesprocess");
    }

    private long mNativeRecordContext;

    @Override
    public void init(EGLContext eglContext, Surface surface) {
        // EGLContext.getNativeHandle exists only from API 21, so below that this overload skips
        // glInit entirely; a null context is passed as handle 0.
        if (Build.VERSION.SDK_INT >= 21) {
            glInit((eglContext != null ? eglContext.getNativeHandle(): 0), surface);
        }
    }

    @Override
    public void init(long eglContext, Surface surface) {
        glInit(eglContext , surface);
    }

    @Override
    public void release() {
        glRelease();
    }

    @Override
    public boolean swapBuffers() {
        // Always returns true; the native call returns no result to report.
        glSwapBuffers();
        return true;
    }

    @Override
    public void setPresentationTime(long presentationTime) {
        glSetPresentationTime(presentationTime);
    }

    @Override
    public void draw(int width, int height , final int textureId) {
        glDraw(width , height , textureId);
    }

    public native void glInit(long eglContext, Object surface);
    public native void glRelease();
    public native void glDraw(int width, int height , final int textureId);
    public native void glSetPresentationTime(long presentationTime);
    public native void glSwapBuffers();

}
