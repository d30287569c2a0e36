/*
 * Draws a canvas-backed filter into a framebuffer chosen by the caller, over a viewport held by
 * the base layer. The constructor fills direct buffers with a full-screen quad and its texture
 * coordinates. setUp creates the filter, adds it to the filter list and marks the layer set up.
 * render remembers the last valid texture id and draws only when a render list exists and a target
 * framebuffer is given.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.render.layer;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters.CanavasWarpperFilter;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters.VideoFilter;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.tools.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TextLayerRender extends AbsLayer {
    private static final String TAG                = "MediaPlayerMgr[TextLayerRender.java]";
    /**
     * Created in setUp rather than the constructor, so it stays null until setUp has run.
     */
    private VideoFilter mTextVideoFilter = null;

    public TextLayerRender(int id, IVEConfigChooser configChooser, ILayerListener mLayerListener) {
        super(id, configChooser, mLayerListener);

        if (mFilters == null) {
            mFilters = new ArrayList<VideoFilter>();
        }
        init();
    }

    @Override
    public void drawFrame() {
        synchronized (this) {
            QLogUtil.i(TAG, "drawFrame, updateSurface true");
        }
    }

    @Override
    public void render(int textureId, int srcWidth, int height, int fbo) {
        // -1 means no texture. For example, if the first call passes -1 and none is stored, it
        // returns. After a call with 5, a later call with -1 draws 5 again.
        if (mHWRenderList == null || (textureId == -1 && mInputTextureID == -1)) {
            return;
        }

        if (textureId != -1) {
            mInputTextureID = textureId;
        }

        // fbo -1 means no target; the texture id above is still remembered for the next call.
        if (fbo != -1) {
            if(mHWRenderList != null){
                renderFilterList(mHWRenderList, fbo);
            }
        }
    }

    @Override
    public void onLayerCreated(GL10 gl, EGLConfig config) {
        super.onLayerCreated(gl, config);
    }

    @Override
    public void onLayerChanged(GL10 gl, int viewWidth, int viewHeight) {
        super.onLayerChanged(gl, viewWidth, viewHeight);
    }

    @Override
    protected void setUp() {
        mTextVideoFilter = new CanavasWarpperFilter(mVEConfigChooser);
        mFilters.add(mTextVideoFilter);
        updateRenderList(null);
        isSetup         = true;
    }

    /**
     * Each float takes 4 bytes. The buffers are direct and in native byte order for GL, and
     * position(0) rewinds them so readers start at the first value.
     */
    private void init(){
        mGLCubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mGLCubeBuffer.put(CUBE).position(0);
        mGLTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mGLTextureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);
        mGLTextureFlipBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_VERTICAL_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mGLTextureFlipBuffer.put(TextureRotationUtil.TEXTURE_VERTICAL_ROTATION).position(0);
    }

    /**
     * Full clip-space quad as four 2D vertices in triangle-strip order.
     */
    static final float CUBE[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f,  1.0f,
            1.0f,  1.0f,
    };

    protected FloatBuffer mGLCubeBuffer;
    protected FloatBuffer mGLTextureBuffer;
    protected FloatBuffer mGLTextureFlipBuffer;



    /**
     * Holds the list's lock so drawing cannot overlap other code synchronised on the same list.
     * stopRendering is checked inside the lock.
     */
    private void renderFilterList(List<VideoFilter> list, int fbo) {
        synchronized (list) {
            if(stopRendering) {
                return;
            }

            // 第一个滤镜前绑定FrameBuffer，并且缩放Viewport
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);

            // Uses the viewport origin and size from the base layer, not the screen size.
            GLES20.glViewport(mFromX, mFromY, mToWidth, mToHeight);
            // Draws with the unrotated texture coordinates and the full-screen quad.
            mTextVideoFilter.render(mInputTextureID, mScreenWidth, mScreenHeight, mGLCubeBuffer, mGLTextureBuffer);
        }
    }

}
