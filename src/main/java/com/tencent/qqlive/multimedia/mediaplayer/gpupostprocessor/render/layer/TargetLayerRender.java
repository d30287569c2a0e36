/*
 * Draws one input texture to the screen and, while recording is switched on, draws it again into
 * one of its framebuffers for recording. The constructor builds a display filter and a recorder
 * filter, adds both to the inherited filter list and marks the layer set up. onLayerChanged stores
 * the view and original sizes and queues the filter size updates. renderWithCommand runs those
 * queued updates first, then creates or re-creates the framebuffers, skipping that frame, before
 * drawing. Framebuffer ids and their textures can be fetched by index.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.render.layer;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.CommonConfig;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters.ObjectFilter.TargetRecorderFilter;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters.ObjectFilter.TargetRenderFilter;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.filters.VideoFilter;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.render.commands.AbsCommand;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

//FBOfilter
public class TargetLayerRender extends AbsLayer {
    private static final String TAG = "MediaPlayerMgr[FBOLayerRender.java]";
    /**
     * Draws the input to the default framebuffer when display is enabled.
     */
    private VideoFilter       mFBOFilter         = null;
    /**
     * Draws the input into framebuffer slot 2 and takes the per-frame timestamp when recording.
     */
    private TargetRecorderFilter mPBOFilter      = null;

    /**
     * Read once in the constructor from the VR config; when false, nothing is drawn to the screen.
     */
    private boolean     needDisplay      = true;

    /**
     * Number of framebuffers passed to createFramebuffers; renderWithCommand binds slot 2, so this
     * must stay at least 3.
     */
    private int mFrameBuffersSize = 4;

    public TargetLayerRender(int id, IVEConfigChooser configChooser, ILayerListener mLayerListener) {
        super(id, configChooser, mLayerListener);

        if (mFilters == null) {
            mFilters = new ArrayList<VideoFilter>();
        }

        needDisplay = configChooser.getVRConfig().needDisplay();

        mFBOFilter   = new TargetRenderFilter(mVEConfigChooser);
        mPBOFilter   = new TargetRecorderFilter(mVEConfigChooser);

        // The display filter is added first and the recorder second.
        mFilters.add(mFBOFilter);
        mFilters.add(mPBOFilter);

        updateRenderList(null);

        isSetup              = true;
    }

    /**
     * Original input size from onLayerChanged, passed to createFramebuffers alongside the screen
     * size.
     */
    private int m_cameraW;
    private int m_cameraH;

    @Override
    public void drawFrame() {
        // Only logs; the actual drawing goes through renderWithCommand.
        synchronized (this) {
                QLogUtil.i(TAG, "drawFrame, updateSurface true");
        }
    }

    @Override
    public void render(int i, int i1, int i2, int i3) {

    }

    /**
     * Delegates to the recorder filter; does nothing if it is null.
     */
    public void waitForRecord(){
        if(mPBOFilter != null){
             mPBOFilter.waitForRecord();
        }
    }

    /**
     * i is the input texture id handed to both filters, which draw at the current screen size.
     */
    public void renderWithCommand(int i, int i1, int i2, int i3, AbsCommand cmd, long ts) {
        if(stopRendering) return;
        // Runs tasks queued by runOnDraw, such as the filter size updates from onLayerChanged, on
        // this thread before any drawing.
        runPendingOnDrawTasks();
        // skip drawing in the frame where the frame buffers were (re)created
        if (checkFrameBuffer()) return;

        // Framebuffer 0 is the default (window) framebuffer, so this pass is what appears on
        // screen.
        if(needDisplay) {
            // 显示
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            ((TargetRenderFilter)mFBOFilter).render(i, mScreenWidth, mScreenHeight, cmd, 0);
        }

        // Static flag, checked on every frame, so recording can be toggled between frames.
        if(CommonConfig.m_record) {
            // 录制
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[2]);
            // The timestamp is set before the draw so the recorded frame carries this frame's ts.
            mPBOFilter.updataPts(ts);
            mPBOFilter.render(i, mScreenWidth, mScreenHeight, cmd, 0);
        }
    }

    @Override
    public void onLayerCreated(GL10 gl, EGLConfig config) {
        super.onLayerCreated(gl, config);
    }

    public void onLayerChanged(GL10 gl, final int viewwidth, final int viewheight, final int origWidth, final int origHeigth) {
        super.onLayerChanged(gl,viewwidth,viewheight);
        // Applied straight away on the caller's thread, while the setWidthAndHeight calls below
        // wait for the next renderWithCommand.
        mPBOFilter.setRecordWH(origWidth, origHeigth);

        m_cameraW = origWidth;
        m_cameraH = origHeigth;

        runOnDraw(new Runnable() {
            @Override
            public void run() {
                mFBOFilter.setWidthAndHeight(viewwidth, viewheight);
                mPBOFilter.setWidthAndHeight(origWidth, origHeigth);
            }
        });
    }

    @Override
    protected void setUp() {
    }

    public void setUpFBO() {
    }

    /**
     * Creates the framebuffers if they are needed, then returns slot 0.
     */
    public int getFBOSlot(){
        checkFrameBuffer();
        return mFrameBuffers[0];
    }

    /**
     * index must be below mFrameBuffersSize.
     */
    public int getFBOSlot(int index){
        checkFrameBuffer();
        return mFrameBuffers[index];
    }

    public int getTextureFromFBO(int index){
        return mFrameBufferTextures[index];
    }

    /**
     * Returns true only when this call created the framebuffers. On the first call they are
     * created and it returns true; with no size change the next call returns false. After a size
     * change the existing buffers are destroyed and recreated, and it returns true.
     */
    private boolean checkFrameBuffer(){
        boolean res = false;
        if(isSizeChanged){
            if(isInitFrameBuffer){
                destroyFramebuffers();
            }
            createFramebuffers(mFrameBuffersSize, mScreenWidth, mScreenHeight, m_cameraW, m_cameraH);
            isInitFrameBuffer = res = true;
            isSizeChanged = false;
        }

        // Covers the first creation when no size change has been flagged.
        if(!isInitFrameBuffer){
            createFramebuffers(mFrameBuffersSize, mScreenWidth, mScreenHeight, m_cameraW, m_cameraH);
            isInitFrameBuffer = res = true;
        }

        return res;
    }
}
