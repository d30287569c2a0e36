/*
 * Runs a GPU post-processing pipeline on its own GL thread. The constructor picks an on-screen
 * Surface from the given render object, or falls back to offscreen pixel reading, and then starts
 * RenderThread. That thread builds a VideoEditorRenderCore, sets up EGL in initGL, waits for the
 * first data signal and then processes tasks posted to mGLHandler until the state leaves running,
 * after which destroyGL tears everything down. Frames arrive as YUV planes through drawTargets, or
 * through the decode SurfaceTexture made in onPrepared, whose frame callbacks post refreshFrame.
 * getRenderObject blocks on mTexSync until that texture exists or setup gives up, and stopRender
 * and asynStopRender end the loop.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.qqlive.multimedia.common.api.TVK_RectLayoutF;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.TCSemaphore;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.CommonConfig;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.IVEConfigChooser;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.config.VideoEditorConfig;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.grafika.gles.EglCore;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.grafika.gles.OffscreenSurface;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.grafika.gles.WindowSurface;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.render.VideoEditorRenderCore;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.render.layer.VideoDataRender;
import com.tencent.qqlive.multimedia.mediaplayer.playernative.VideoFrameParams;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.IRenderMgr;
import com.tencent.qqlive.multimedia.mediaplayer.view.PostProcessorParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class VERenderMgr implements IRenderMgr {
    private static final String TAG = "MediaPlayerMgr[VERenderMgr.java]";
    private int mWidth, mHeight;
    /**
     * Lifecycle state: 0 only until the constructor sets STATE_IDLE, STATE_RUNNING once the render
     * thread is started, STATE_STOP after stopRender. RenderThread's message loop runs only while
     * it is STATE_RUNNING.
     */
    private int mBaseState = 0;
    private static final int STATE_IDLE = 1;
    private static final int STATE_RUNNING = 2;
    private static final int STATE_STOP = 3;
    private Context mAppContext;
    private OffscreenSurface mOffScreenSurface;
    private WindowSurface mWindowSurface;
    private EglCore mEglCore;
    private VideoEditorRenderCore mVideoRender;
    private VideoDataRender.TexturePrepared mTexturePreparedListener;
    private boolean READ_OFFSCREEN_PIXEL = false;
    /**
     * Cleared when the render object is none of the supported surface kinds; while false no window
     * surface is used and refreshFrame only finishes its targets.
     */
    private boolean SHOULD_RENDER_TO_SCREEN = true;
    private static final int GL_INIT_MAX_RETRY = 5;
    private boolean mIsInitGL = false;
    /**
     * Counts failed initGL attempts; RenderThread stops retrying at GL_INIT_MAX_RETRY.
     */
    private int mInitGLCount = 0;
    private Object mRenderObject = null;
    private Surface mRenderSurface = null;
    private SurfaceTexture mDecodeTexture = null;
    private Surface mOutputSurface = null;
    private boolean mOutputSurfaceIsReady = false;
    private Object mDataSync = new Object();
    /**
     * One-element array used both as the monitor and as the "texture setup finished" flag that
     * getRenderObject waits on; onPrepared, notifyTexturePrepared and the GL-init give-up set it,
     * getRenderObject clears it.
     */
    private boolean mTexSync[] = new boolean[] { false };
    private Object mStopSync = new Object();
    /**
     * Set true by onPrepared; drawTargets and notifyFrameAvailable reject frames until then and
     * again after stopRender.
     */
    private Boolean mIsRenderReady = false;
    /**
     * Set by drawTargets or prepareRender to release RenderThread from its one-time wait before
     * the message loop.
     */
    private boolean mIsDataReady = false;
    private GL mGL;
    private Object mGlContext = null;
    /**
     * RenderThread drains this through dealMessage, so render-core and EGL work posted here runs
     * on the thread that made the EGL context current.
     */
    private VideoEditorGLHandler_T mGLHandler = new VideoEditorGLHandler_T();
    private Thread textureThread = null;
    /**
     * Targets for the next refreshFrame in push order, caller targets first and the default target
     * last; targetsDrawEnd empties it after each draw.
     */
    private ArrayList<RenderTarget> mRenderTargetsQueue = new ArrayList<RenderTarget>();
    private List<RenderTarget> mTargetsPushBuffer = new ArrayList<RenderTarget>();
    private VideoEditorConfig mConfig = null;
    private int mCameraWidth;
    private int mCameraHeigth;
    private IVEConfigChooser mConfigChooser = null;
    public static final int VE_TYPE_RENDER_TO_SCREEN = 0;
    public static final int VE_TYPE_READ_OFFSCREEN_PIXEL = 1;
    private int mVERenderType = VE_TYPE_RENDER_TO_SCREEN;
    /**
     * Released after each frame is handled or rejected, and by stopRender and destroyGL; destroyGL
     * also nulls it, which is why the reject paths copy it to a local and null-check.
     */
    private TCSemaphore mRenderSem = null;
    private static final int STOP_STATE_INIT = 10000;
    private static final int STOP_STATE_IDLE = 10001;
    private static final int STOP_STATE_ING = 10002;
    /**
     * Handshake with asynStopRender: RenderThread sets INIT when it starts, asynStopRender moves
     * it to ING while it waits, and the thread notifies only when it sees ING.
     */
    private int mStopState = STOP_STATE_IDLE;
    private boolean init = false;
    private List<RenderTarget> mDefaultRenderTargets = new ArrayList<RenderTarget>();
    private RenderTarget mDefaultTarget;

    /**
     * These sizes go to the render core as the view size on every refresh and at GL init; they do
     * not change the EGL surface size.
     */
    public void setViewWH(int w, int h) {
        mCameraWidth = w;
        mCameraHeigth = h;
    }

    /**
     * width and height seed mWidth and mHeight, which size the offscreen surface and the decode
     * buffer; on screen they are replaced by the window surface size once GL is up.
     */
    public VERenderMgr(Context appContext, Object renderObject, int width, int height) {

        QLogUtil.i(TAG, "--------VERenderMgr Constructor" + width + "x" + height + "-------");
        mBaseState = STATE_IDLE;
        mAppContext = appContext;

        mWidth = width;
        mHeight = height;

        // Released once right after creation, matching the single release that every handled or
        // rejected frame performs later.
        mRenderSem = new TCSemaphore(0);
        mRenderSem.sem_realse();
        // mConfig must exist before the fallback branch below calls setRenderType, which writes
        // into it.
        mConfig = new VideoEditorConfig();
        // Handed to the render core; it recreates the config if the field was cleared, so the core
        // is always given a non-null one.
        mConfigChooser = new IVEConfigChooser() {
            @Override
            public VideoEditorConfig getVRConfig() {
                if (mConfig == null) {
                    mConfig = new VideoEditorConfig();
                }
                return mConfig;
            }

        };

        mRenderObject = renderObject;
        // A Surface or a SurfaceHolder's Surface belongs to the caller; only the Surface wrapped
        // around a SurfaceTexture is created here, and destroyGL releases only that one.
        if (renderObject instanceof Surface) {
            mRenderSurface = (Surface) renderObject;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && renderObject instanceof SurfaceHolder) {
            mRenderSurface = ((SurfaceHolder) renderObject).getSurface();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && renderObject instanceof SurfaceTexture) {
            mRenderSurface = new Surface((SurfaceTexture) renderObject);
        } else {
            // Any other object, null included, switches to offscreen mode: nothing is shown and
            // the config is set up for pixel reading.
            QLogUtil.e(TAG, "--------VERenderMgr-------, render surface is null");
            SHOULD_RENDER_TO_SCREEN = false;
            READ_OFFSCREEN_PIXEL = true;
            setRenderType(VE_TYPE_READ_OFFSCREEN_PIXEL);
        }

        initListeners();

        // On-screen mode without a valid surface leaves the state idle and starts no thread, so
        // later draws are rejected and only release the semaphore.
        if (SHOULD_RENDER_TO_SCREEN && (mRenderSurface == null || !mRenderSurface.isValid())) {
            QLogUtil.e(TAG, "--------VERenderMgr-------, render surface not valid");
        } else {
            mBaseState = STATE_RUNNING;
            textureThread = new RenderThread("VEGLThread");
            textureThread.start();
        }

        QLogUtil.i(TAG, "--------VERenderMgr-------" + width + " " + height);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        QLogUtil.i(TAG, "--------onSurfaceSizeChanged-------" + width + " " + height);

        // Posted so the size read and onSurfaceChanged run on the GL thread. The arguments are
        // only logged; the size comes from the window surface, or stays unchanged offscreen.
        mGLHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mWindowSurface != null) {
                    mWidth = mWindowSurface.getWidth();
                    mHeight = mWindowSurface.getHeight();
                }
                if (mVideoRender != null) {
                    mVideoRender.onSurfaceChanged((GL10) mGL, mWidth, mHeight);
                }
            }
        });
    }

    @Override
    public void enableGypsensor(boolean is_enabled) {

    }

    @Override
    public void enableAntiDis(boolean is_enabled) {

    }

    @Override
    public void enableEyeControl(boolean is_enabled) {

    }

    /**
     * Accepted only while running and after onPrepared. The targets are queued, the planes go to
     * the render core in mode 0 (copied data), the data flag releases RenderThread's first wait if
     * it is still pending, and the draw plus semaphore release are posted to the GL thread.
     */
    public void drawTargets(byte[] dataY, byte[] dataU, byte[] dataV, int strideY, int strideUV, int width,
            int height, List<RenderTarget> renderTargets) {

        if (mBaseState == STATE_RUNNING && mIsRenderReady) {
            for (RenderTarget target : renderTargets) {
                pushRenderTarget(target);
            }

            mVideoRender.setRenderMode(0);
            mVideoRender.copyData2Render(dataY, dataU, dataV, width, height, strideY, strideUV);
            synchronized (mDataSync) {
                mIsDataReady = true;
                mDataSync.notifyAll();
            }
            mGLHandler.post(new Runnable() {

                @Override
                public void run() {
                    refreshFrame();
                    mRenderSem.sem_realse();
                }
            });
        } else {
            // A rejected frame still releases the semaphore, so the caller sees one release per
            // call on this path too.
            QLogUtil.i(TAG, "Render not running or ready ,state: " + mBaseState + "Ready?:" + mIsRenderReady);
            TCSemaphore sem = mRenderSem;
            if (sem != null) {
                sem.sem_realse();
            }
        }
    }

    @Override
    public void doRotate(final float senX, final float senY, final float senZ) {

    }

    /**
     * Same flow as the YUV overload, except that no plane data is handed to the render core before
     * the refresh is posted.
     */
    public void drawTargets(final VideoFrameParams[] frames, List<RenderTarget> renderTargets) {

        if (mBaseState == STATE_RUNNING && mIsRenderReady) {
            for (RenderTarget target : renderTargets) {
                pushRenderTarget(target);
            }

            mVideoRender.setRenderMode(0);
            synchronized (mDataSync) {
                mIsDataReady = true;
                mDataSync.notifyAll();
            }
            mGLHandler.post(new Runnable() {

                @Override
                public void run() {
                    refreshFrame();
                    mRenderSem.sem_realse();
                }
            });
        } else {
            QLogUtil.i(TAG, "Render not running or ready ,state: " + mBaseState + "Ready?:" + mIsRenderReady);
            TCSemaphore sem = mRenderSem;
            if (sem != null) {
                sem.sem_realse();
            }
        }
    }

    @Override
    public void changeFilter(final int scenesType) {
        // Posted so the render core is touched only on the GL thread.
        mGLHandler.post(new Runnable() {

            @Override
            public void run() {
                mVideoRender.changeFilter(scenesType);
            }
        });
    }

    /**
     * Runs on the GL thread. A fresh default target with no filter and the quad built from a
     * default TVK_RectLayoutF is queued after any targets the caller already pushed.
     */
    private void refreshFrame() {

        mDefaultTarget = new RenderTarget();
        QuadTargetAttribute attribute = new QuadTargetAttribute();
        TVK_RectLayoutF rect = new TVK_RectLayoutF();
        QuadTargetAttribute.QuadPoint mQuadPoint = QuadPointHelper.getQuadLayoutByRect(rect);

        mDefaultTarget.setGPUFilterType(PostProcessorParameters.FilterType.NONE);

        attribute.setQuadLayout(mQuadPoint);
        mDefaultTarget.loadAttribute(null, attribute);

        mDefaultRenderTargets.clear();
        mDefaultRenderTargets.add(mDefaultTarget);

        for (RenderTarget target : mDefaultRenderTargets) {
            pushRenderTarget(target);
        }

        // Continues offscreen, or on screen while the surface is still valid; offscreen no draw
        // call is made here and the queued targets are only finished.
        if (!SHOULD_RENDER_TO_SCREEN || (mRenderSurface != null && mRenderSurface.isValid())) {

            if (SHOULD_RENDER_TO_SCREEN) {
                mWindowSurface.makeCurrent();
                int wxs = mWindowSurface.getWidth();
                int hs = mWindowSurface.getHeight();
                // The window can change size without onSurfaceSizeChanged; for example a 1080x1920
                // surface that becomes 1920x1080 triggers one onSurfaceChanged before this frame
                // is drawn.
                if (mWidth != wxs || mHeight != hs) {
                    mWidth = wxs;
                    mHeight = hs;
                    mVideoRender.onSurfaceChanged((GL10) mGL, mWidth, mHeight);
                }

                mVideoRender.setViewWH(mCameraWidth, mCameraHeigth);
                mVideoRender.onDrawFrameWithTargets((GL10) mGL, mCameraWidth, mCameraHeigth, mRenderTargetsQueue);
                mWindowSurface.swapBuffers();
            }
            targetsDrawEnd();
        } else {
            // With an invalid surface the queued targets are neither finished nor cleared here, so
            // they stay queued for the next refresh.
            QLogUtil.e(TAG, "--------surface is invalid-------");
            return;
        }
    }

    @Override
    public boolean isSurfaceReady() {
        return mOutputSurfaceIsReady;
    }

    @Override
    public void prepareRender() {
        QLogUtil.i(TAG, "--------prepareRender-------");
        // Releases RenderThread's pre-loop wait without a frame; notify is enough because
        // RenderThread is the only waiter on mDataSync in this class.
        synchronized (mDataSync) {
            mIsDataReady = true;
            mDataSync.notify();
        }
    }

    /**
     * Wakes any thread blocked on the render semaphore, on the data wait or in getRenderObject.
     * The render thread's loop then exits because the state is no longer running.
     */
    @Override
    public void stopRender() {
        QLogUtil.i(TAG, "--------stopRender-------");

        // Readiness and state are cleared before any waiter is woken, so the GL loop, drawTargets
        // and notifyFrameAvailable already see the stop.
        mIsRenderReady = false;
        mBaseState = STATE_STOP;
        try {
            if (mRenderSem != null) {
                mRenderSem.sem_realse();
            }
            synchronized (mDataSync) {
                // Clearing the flag and notifying lets RenderThread leave its pre-loop wait; it
                // then skips the message loop because the state is STATE_STOP.
                mIsDataReady = false;
                mDataSync.notify();
            }
        } catch (Exception e) {

        }
        notifyTexturePrepared();
        // Resets the static camera_face value written by setVRConfig back to 0.
        CommonConfig.m_cameraFace = 0;
    }

    @Override
    public void asynStopRender() {
        // Stops, then waits up to 500 ms for RenderThread to finish destroyGL. It waits only if
        // the thread has set STOP_STATE_INIT; if the thread passed its notify check before the
        // state became ING, the wait runs the full 500 ms.
        QLogUtil.i(TAG, "--------asynStopRender-------");
        stopRender();
        synchronized (mStopSync) {
            if (mStopState == STOP_STATE_INIT) {
                mStopState = STOP_STATE_ING;

                try {
                    mStopSync.wait(500L);
                } catch (InterruptedException ex) {
                    QLogUtil.e(TAG, ex);
                }

            }
            // Always back to idle, so a second call returns at once.
            mStopState = STOP_STATE_IDLE;
        }
        QLogUtil.i(TAG, "--------asynStopRender end-------");

    }

    private void destroyGL() {
        // Runs on RenderThread after the message loop. The semaphore is released once more for any
        // blocked producer and then nulled, so later rejected draws skip it.
        QLogUtil.i(TAG, "destroyGL");
        if (mRenderSem != null) {
            mRenderSem.sem_realse();
            mRenderSem = null;
        }

        if (mVideoRender != null) {
            mVideoRender.destory();
        }
        if (mOutputSurface != null) {
            mOutputSurface.release();
        }
        if (mDecodeTexture != null) {
            mDecodeTexture.release();
        }
        mIsInitGL = false;

        // The window surface exists only in on-screen mode.
        if (SHOULD_RENDER_TO_SCREEN && mWindowSurface != null) {
            mWindowSurface.release();
        }

        // Only the Surface this class built around a SurfaceTexture is released; caller-owned
        // surfaces are left alone.
        if (mRenderObject instanceof SurfaceTexture && mRenderSurface != null) {
            mRenderSurface.release();
        }

        if (mOffScreenSurface != null) {
            mOffScreenSurface.release();
        }

        // The EGL core is released last because the window and offscreen surfaces were created
        // from it.
        if (mEglCore != null) {
            mEglCore.release();
        }
        QLogUtil.i(TAG, "--------destroyGL-------");

    }

    private void initListeners() {
        // Called by the render core with the texture id for decoded frames; it marks the renderer
        // ready whatever the id is.
        mTexturePreparedListener = new VideoDataRender.TexturePrepared() {

            @Override
            public void onPrepared(int texture) {

                mIsRenderReady = true;
                QLogUtil.i(TAG, "onPrepared, textureId = " + texture);

                // A non-negative id on API 14 and later is wrapped in a SurfaceTexture whose
                // Surface decoders can draw into; on older APIs no surface is made and the core
                // stays in mode 0. A negative id only wakes getRenderObject, which then returns
                // null.
                if (texture >= 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        QLogUtil.i(TAG, "setSurfaceTextureId, has got output surface");
                        mDecodeTexture = new SurfaceTexture(texture);

                        mDecodeTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {

                            @Override
                            public void onFrameAvailable(SurfaceTexture texture) {
                                notifyFrameAvailable();
                            }

                        });
                        // Sized to mWidth x mHeight as they are when this callback runs.
                        mDecodeTexture.setDefaultBufferSize(mWidth, mHeight);
                        mOutputSurface = new Surface(mDecodeTexture);
                        if (mVideoRender != null) {
                            mVideoRender.setRenderMode(1);
                        }
                        // Signalled only after mDecodeTexture and mOutputSurface are set, so a
                        // woken getRenderObject finds them.
                        synchronized (mTexSync) {
                            mTexSync[0] = true;
                            mTexSync.notify();
                        }
                        mOutputSurfaceIsReady = true;
                    } else {
                        mOutputSurface = null;
                        mDecodeTexture = null;
                        if (mVideoRender != null) {
                            mVideoRender.setRenderMode(0);
                        }
                        synchronized (mTexSync) {
                            mTexSync[0] = true;
                            mTexSync.notify();
                        }
                    }
                } else {
                    notifyTexturePrepared();
                }
            }

        };
    }

    /**
     * Sets the flag and wakes one waiter in getRenderObject without creating a texture, so it
     * returns whatever mDecodeTexture holds, possibly null.
     */
    private void notifyTexturePrepared() {
        synchronized (mTexSync) {
            mTexSync[0] = true;
            mTexSync.notify();
        }
    }

    private void notifyFrameAvailable() {
        // Called on the SurfaceTexture callback thread. drawFrame runs right there, then mode 1
        // and the refresh are posted to the GL thread; frames that arrive before readiness or
        // after stop are dropped.
        if (mBaseState == STATE_RUNNING && mIsRenderReady) {
            mVideoRender.drawFrame();
            mGLHandler.post(new Runnable() {
                @Override
                public void run() {
                    mVideoRender.setRenderMode(1);
                    refreshFrame();
                }
            });
        } else {
            Log.i("VERenderDebug", "mIsRenderReady");
            QLogUtil.i(TAG, "Render not running or ready state: " + mBaseState + "Ready?:" + mIsRenderReady);
        }
    }

    private void initGL() {
        // Called only from RenderThread, where any exception counts as one failed attempt.
        // Existing surfaces and the core are released first, so a retry starts from nothing.
        QLogUtil.i(TAG, "--------initGL start-------");
        if (mWindowSurface != null) {
            mWindowSurface.release();
            mWindowSurface = null;
        }
        if (mOffScreenSurface != null) {
            mOffScreenSurface.release();
            mOffScreenSurface = null;
        }
        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }
        // A high enough reported GL support version gives EglCore argument 3 and a config GL
        // version of 3; otherwise EglCore gets 1 and the config records 2.
        if (VcSystemInfo.getOpenGLSupportVersion(mAppContext) >= 0x00003000) {
            mEglCore = new EglCore(null, 3);
            mConfigChooser.getVRConfig().setGLVersion(3);
        } else {
            mEglCore = new EglCore(null, 1);
            mConfigChooser.getVRConfig().setGLVersion(2);
        }

        if (mRenderSurface != null && mRenderSurface.isValid() && SHOULD_RENDER_TO_SCREEN) {
            mWindowSurface = new WindowSurface(mEglCore, mRenderSurface);
            mWindowSurface.makeCurrent();
        }

        // The offscreen surface is created in both modes at mWidth x mHeight, but it is made
        // current only in offscreen mode.
        mOffScreenSurface = new OffscreenSurface(mEglCore, mWidth, mHeight);
        if (SHOULD_RENDER_TO_SCREEN) {
            mWindowSurface.makeCurrent();
        } else {
            mOffScreenSurface.makeCurrent();
        }

        // The render core gets a null GL object and works on the EGL context made current above.
        mGL = null;
        mVideoRender.onSurfaceCreated((GL10) mGL, null);
        // offscreen rendering has no window surface; keep the requested size
        if (mWindowSurface != null) {
            mWidth = mWindowSurface.getWidth();
            mHeight = mWindowSurface.getHeight();
        }

        // Sizing comes after onSurfaceCreated, using the window size on screen or the constructor
        // size offscreen.
        mVideoRender.setViewWH(mCameraWidth, mCameraHeigth);
        mVideoRender.onSurfaceChanged((GL10) mGL, mWidth, mHeight);

        // Set last, so a throw anywhere above leaves it false and the next retry calls initGL
        // again.
        mIsInitGL = true;
        QLogUtil.i(TAG, "--------initGL done-------");

    }

    /**
     * Returns the decode SurfaceTexture, not mOutputSurface. If it is not ready yet, this blocks
     * until onPrepared, a failed GL init or stopRender signals mTexSync, then clears the flag for
     * the next wait; the result is null when no texture was made.
     */
    @Override
    public Object getRenderObject() {

        if (mOutputSurface != null) {
            QLogUtil.i(TAG, "getRenderObject, got it 1, " + mOutputSurface);
            return mDecodeTexture;
        } else

        {
            synchronized (mTexSync) {
                // Rechecked under the lock because onPrepared may have set the surface after the
                // unlocked check; the flag is cleared either way, ready for the next wait.
                if (mOutputSurface == null) {
                    // The loop guards against spurious wakeups; an interrupt is only logged and
                    // the wait resumes.
                    while (!mTexSync[0]) {
                        try {
                            mTexSync.wait();
                        } catch (InterruptedException e) {
                            QLogUtil.e(TAG, e);
                        }
                    }
                }
                mTexSync[0] = false;
            }
            QLogUtil.i(TAG, "getRenderObject, got it, " + mOutputSurface);

            return mDecodeTexture;

        }
    }

    @Override
    public Object getEglContext() {

        // Null until RenderThread has created the EGL core.
        return mEglCore != null ? mEglCore.getGlContext() : null;
    }

    private void pushRenderTarget(RenderTarget target) {
        // Appends in call order; the queue lives until targetsDrawEnd empties it.
        if (mRenderTargetsQueue == null) {
            mRenderTargetsQueue = new ArrayList<RenderTarget>();
        }
        mRenderTargetsQueue.add(target);
    }

    private void targetsDrawEnd() {
        // Each target is told its frame is done, then the queue is emptied so the next refresh
        // holds only newly pushed targets.
        for (RenderTarget target : mRenderTargetsQueue) {
            target.renderFinish();
        }
        mRenderTargetsQueue.clear();
    }

    /**
     * 录制的callback
     * 
     * @param listener
     */
    public void setRecordListener(OnRecordListener listener) {
        // Creates the config if needed, so a listener can be set at any time.
        if (mConfig == null) {
            mConfig = new VideoEditorConfig();
        }
        mConfig.setRecordListener(listener);
    }

    @Override
    public void changeVrViewType(int viewType) {

    }

    public void setRenderType(int renderType) {
        // Type 1 gives setRenderMode(false, true) and type 0 gives (true, false); any other value
        // is stored but leaves the config unchanged.
        mVERenderType = renderType;
        if (mVERenderType == VE_TYPE_READ_OFFSCREEN_PIXEL) {
            mConfig.setRenderMode(false, true);
        } else if (mVERenderType == VE_TYPE_RENDER_TO_SCREEN) {
            mConfig.setRenderMode(true, false);
        }
    }

    public TCSemaphore getRenderSem() {
        // Returns null after destroyGL.
        return mRenderSem;
    }

    /**
     * 设置滤镜参数
     */
    @Override
    public void setFilterParam(float param, int type) {
        // Creates the config if needed, then forwards the value and its type unchanged.
        if (mConfig == null) {
            mConfig = new VideoEditorConfig();
        }
        QLogUtil.i(TAG, "tint" + param);
        mConfig.setFloatParam(param, type);
    }

    @Override
    public void setColorBlindnessType(String Type) {
        if (mConfig == null) {
            mConfig = new VideoEditorConfig();
        }
        QLogUtil.i(TAG, "setColorBlindnessType : " + Type);
        mConfig.setColorBlindnessType(Type);
    }

    @Override
    public void setVRConfig(Map<String, String> keyValueMap) {
        // Writes into static CommonConfig fields, so values are shared by all instances and
        // outlive this manager; only the keys present are touched.
        if (keyValueMap.containsKey("degree")) {
            // Integer.valueOf throws NumberFormatException on a non-numeric degree, while the
            // other numeric keys go through Utils.optFloat or optInt with 0 as the fallback
            // argument.
            CommonConfig.m_degree = Integer.valueOf(keyValueMap.get("degree"));
        }
        if (keyValueMap.containsKey("record")) {
            // Only the exact string "true" enables; any other value, null included, disables.
            if ("true".equals(keyValueMap.get("record"))) {
                CommonConfig.m_record = true;
            } else {
                CommonConfig.m_record = false;
            }
        }
        if (keyValueMap.containsKey("beauty")) {
            if ("true".equals(keyValueMap.get("beauty"))) {
                CommonConfig.m_beauty = true;
            } else {
                CommonConfig.m_beauty = false;
            }
        }
        if (keyValueMap.containsKey("blur")) {
            CommonConfig.m_blur = Utils.optFloat(keyValueMap.get("blur"), 0);
        }
        if (keyValueMap.containsKey("camera_face")) {
            CommonConfig.m_cameraFace = Utils.optInt(keyValueMap.get("camera_face"), 0);
        }
        if (keyValueMap.containsKey("record_mode")) {
            CommonConfig.m_recordMode = Utils.optInt(keyValueMap.get("record_mode"), 0);
        }
        if (keyValueMap.containsKey("cover_mode")) {
            CommonConfig.m_coverMode = Utils.optInt(keyValueMap.get("cover_mode"), 0);
        }
        if (keyValueMap.containsKey("rosy")) {
            CommonConfig.m_beauty_rosy = Utils.optFloat(keyValueMap.get("rosy"), 0);
        }
        if (keyValueMap.containsKey("brightness")) {
            CommonConfig.m_beauty_bright = Utils.optFloat(keyValueMap.get("brightness"), 0);
        }
        if (keyValueMap.containsKey("saturation")) {
            CommonConfig.m_beauty_saturation = Utils.optFloat(keyValueMap.get("saturation"), 0);
        }

    }

    /**
     * Owns the EGL context for its whole life: setup, message loop and teardown all run on this
     * thread.
     */
    private class RenderThread extends Thread {

        public RenderThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            QLogUtil.i(TAG, "--------RenderThread start-------");

            // Marks the thread as started, so asynStopRender knows it has a teardown to wait for.
            mStopState = STOP_STATE_INIT;

            mVideoRender = new VideoEditorRenderCore(mTexturePreparedListener, mConfigChooser);

            // At most five attempts: the first initGL that returns breaks the loop, and each throw
            // increments mInitGLCount.
            while (mInitGLCount < GL_INIT_MAX_RETRY) {
                try {
                    if (!mIsInitGL) {
                        initGL();
                        break;
                    } else
                        continue;
                } catch (Throwable t) {
                    QLogUtil.e(TAG, "initGL failed: " + t.toString());
                    mInitGLCount++;
                }
            }

            // After the last failure getRenderObject is woken, so its caller gets null instead of
            // blocking.
            if (mInitGLCount >= GL_INIT_MAX_RETRY) {
                QLogUtil.e(TAG, "--------GL init retry reach max-------");
                notifyTexturePrepared();
            }

            QLogUtil.i(TAG, "--------RenderThread, initGL finished-------");

            // Passes the decode texture as it is now, which is null if onPrepared has not made one
            // yet.
            mVideoRender.setSurfaceTexture(mDecodeTexture);

            synchronized (mDataSync) {
                // Waits once for the first data signal; it is skipped if data already arrived or
                // the state is no longer running.
                if (mBaseState == STATE_RUNNING && !mIsDataReady) {
                    try {
                        mDataSync.wait();
                    } catch (InterruptedException e) {
                        QLogUtil.e(TAG, "VideoData sync exception" + e.toString());
                    }
                }
            }

            QLogUtil.i(TAG, "--------RenderThread ready to render-------: state: " + mBaseState);

            // Ends when stopRender sets STATE_STOP; posted tasks run only inside this loop.
            while (mBaseState == STATE_RUNNING) {
                mGLHandler.dealMessage();
            }

            // The handler is destroyed before destroyGL so that no posted task runs against
            // released GL objects.
            mGLHandler.destroy();
            if (mVideoRender != null) {
                mVideoRender.reset();
            }

            destroyGL();
            synchronized (mStopSync) {
                // Notifies only when asynStopRender is waiting; otherwise nobody is blocked on
                // mStopSync.
                if (mStopState == STOP_STATE_ING) {
                    mStopSync.notify();
                }
            }

        }
    }

}
