/*
 * Rendering contract that binds to an EGL context and an output Surface, draws a texture into it,
 * stamps a presentation time and swaps buffers.
 */
package com.tencent.qqlive.multimedia.editor.record.encode;

import android.opengl.EGLContext;
import android.view.Surface;

public interface ISurfaceTextureRender {

    void init(EGLContext eglContext, Surface surface);
    void init(long eglContext, Surface surface);
    void release();
    boolean swapBuffers();
    void setPresentationTime(long presentationTime);
    void draw(int width, int height , final int textureId);
}
