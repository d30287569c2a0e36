/*
 * Runs a native video-processing engine for a player. It creates the native wrapper, gives the
 * player a SurfaceTexture bound to the engine's texture, and feeds every new frame into the engine
 * with its data size, crop and rotation. Engine callbacks arrive through mNativeCallback. Some of
 * them are reposted as Messages to a pooled HandlerThread for the UI event callback, and the rest
 * go straight to the process callback. The expected order is initProcess, prepareProcess, then
 * setSurface and getRenderObject in either order, and finally stopProcess. Two one-element boolean
 * arrays serve as monitors plus flags for the texture-ready and surface-ready handoffs, and the
 * instance monitor keeps frames, init and stop from overlapping.
 */
package com.tencent.qqlive.multimedia.tvkmonet.monetprocess;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.qqlive.multimedia.tvkcommon.api.ITVKVisionWidget;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKHandlerThreadPool;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkmonet.apiinner.ITVKPlayerProcessInner;
import com.tencent.qqlive.multimedia.tvkmonet.monetprocess.processnative.ITVKMonetNativeCallback;
import com.tencent.qqlive.multimedia.tvkmonet.monetprocess.processnative.TVKAccelerometer;
import com.tencent.qqlive.multimedia.tvkmonet.monetprocess.processnative.TVKMonetComposition;
import com.tencent.qqlive.multimedia.tvkmonet.monetprocess.processnative.TVKProcessNativeWrapper;
import com.tencent.qqlive.multimedia.tvkmonet.monetprocess.processnative.TVKRotationCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 负责管理引擎通信和一些初始化工作
 */
public class TVKMonetProcessMgr implements ITVKMonetProcessMgr {
    /**
     * Reassigned at the end of initProcess so that later log lines carry the engine handle.
     */
    public String TAG = "MediaPlayerMgr[TVKMonetProcessMgr.java]";

    private Context mContext = null;

    /**
     * Output surface for the engine. It is only recorded until the first frame; after that,
     * setSurface pushes each change to the engine immediately.
     */
    private Surface mSurface = null;

    // setSurface 内部由 SurfaceTexture 创建的 Surface
    private Surface mCreatedSurface = null;

    //引擎句柄类型，  ENGINE 或 ST
    private int mProcessType = -1;

    /**
     * Passed as the rotation argument on every frame; set by updateDegree.
     */
    private int mDegree = 0;

    //纹理句柄  mTextureId
    private int mTextureId = 0;

    // 填充单元
    private RenderExtraParam mRenderExtraParam = null;

    //引擎事件监听器
    private ITVKMonetProcessCallback mProcessCb = null;

    //播放器事件响应
    private ITVKVisionWidget.IEventCallback mCallback = null;
    /**
     * Told once, right after the texture-ready flag has been raised in onTextureReady.
     */
    private ITVKPlayerProcessInner.ITVKMonetPreparedListener mListener = null;

    //用于表示EngineHandler的ShareContext值
    private long mShareContext = 0;

    //引擎句柄
    private long mMonetHandler = 0;

    //等待Surface就绪的超时时间，单位ms
    private static final int WAIT_SURFACE_TIMEOUT = 2000;

    //控制纹理就绪事件
    private boolean[] mTexSync = new boolean[]{false};

    //控制Surface就绪事件
    private boolean[] mSurfaceSync = new boolean[]{false};

    // 数据宽
    private int mDataWidth;

    // 数据高
    private int mDataHeight;

    // 输出宽
    private int mOutputWidth;

    // 输出高
    private int mOutputHeight;

    /**
     * Cleared by the first frame callback. While true, setSurface only stores the surface; once
     * false, it forwards it to the engine at once.
     */
    private boolean isFirstFrame = true;

    //录制、播放等使用的对象，该对象必须在频繁使用的地方需要保证不为空
    private TVKProcessNativeWrapper mProcessNative = null;

    //当前帧时间戳，单位ns
    private long mCurrentTimeStampNs = 0;
    // 监听显示模式 旋转事件
    private TVKAccelerometer mAccelerometer;

    /**
     * Passed to prepareProcess by initProcess. When given as the initProcess type, it also enables
     * the accelerometer.
     */
    private static final int INIT_TYPE_ENGINE = 0;

    /**
     * Passed by prepareVision for the second preparation stage. As mProcessType, it makes
     * onUpdateTexImage use the texture's own timestamp.
     */
    private static final int INIT_TYPE_ST = 1;

    /**
     * Composition currently in use; replaced by updateComposition.
     */
    private TVKMonetComposition mComposition = null;
    /**
     * Previous composition, kept alive until the engine reports event 5, the next
     * updateComposition, or stopProcess releases it.
     */
    private TVKMonetComposition mOldComposition = null;
    /**
     * Guards both composition fields, which are touched from engine callbacks and from API calls.
     */
    private final Object mCompositionLock = new Object();

    /**
     * Created in onTextureReady around the engine's texture id and handed to the player by
     * getRenderObject; released in stopProcess.
     */
    private SurfaceTexture mTexture;

    /**
     * Runs on the pooled HandlerThread and maps internal message codes to widget event ids: 3
     * becomes 3 with a face-count map, 8 becomes 4, 5 becomes 1 and 6 becomes 2.
     */
    private static class WidgetEventHandler extends Handler {

        //用于存放播放器对象的弱引用，防止内存泄漏
        private WeakReference<TVKMonetProcessMgr> mWeakRef = null;

        private WidgetEventHandler(Looper looper, TVKMonetProcessMgr mgr) {
            super(looper);
            // A weak reference, so that queued messages do not keep the manager reachable.
            mWeakRef = new WeakReference<TVKMonetProcessMgr>(mgr);
        }

        @Override
        public void handleMessage(Message msg) {
            //播放器对象
            if (mWeakRef == null) {
                return;
            }

            // May be null once the manager has been collected, so every case checks it before use.
            TVKMonetProcessMgr mgr = mWeakRef.get();
            switch (msg.what) {
                case 3:
                    //通知页面更新人脸数量
                    if (mgr != null && mgr.mCallback != null) {
                        if (msg.obj != null) {
                            try {
                                HashMap map = new HashMap();
                                // obj is the long param boxed as a Long by onEvent case 3, so the
                                // cast unboxes it; a count of 2 becomes the string "2". Any other
                                // type throws and is logged by the catch.
                                map.put("result_face_count", String.valueOf((long) msg.obj));
                                mgr.mCallback.onEvent(3, 0, 0, map);
                            } catch (Exception e) {
                                TVKLogUtil.e(mgr.TAG, e);
                            }
                        }
                    }
                    break;
                case 8:
                    //通知手势UI展示控制
                    if (mgr != null && mgr.mCallback != null) {
                        // Only arg1 is forwarded for the gesture event; the second argument is
                        // always 0.
                        mgr.mCallback.onEvent(4, msg.arg1, 0, null);
                    }
                    break;
                case 5:
                    //通知页面swift显隐状态改变
                    if (mgr != null && mgr.mCallback != null) {
                        mgr.mCallback.onEvent(1, msg.arg1, msg.arg2, null);
                    }
                    break;
                case 6:
                    //通知页面人脸UI显隐状态改变
                    if (mgr != null && mgr.mCallback != null) {
                        mgr.mCallback.onEvent(2, msg.arg1, msg.arg2, null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created by prepareProcess and nulled by stopProcess. While it is null, onEvent silently
     * drops handler-bound events.
     */
    private WidgetEventHandler mEventHandler;

    private HandlerThread mHandlerThread;



    /**
     * Given to the native wrapper in initProcess. The engine calls these methods for texture
     * creation, frame latching, events and audio/video data.
     */
    private ITVKMonetNativeCallback mNativeCallback = new ITVKMonetNativeCallback() {

        @Override
        public void onTextureReady(int textureId) {
            // A non-positive id is ignored entirely: no texture is made and no signal is sent, so
            // getRenderObject keeps waiting.
            if (textureId <= 0) {
                return;
            }

            mTextureId = textureId;

            TVKLogUtil.i(TAG, "onSurfaceCreate, textureId: " + textureId);

            // The player decodes into this texture, and each new frame triggers the listener
            // below, which pushes the frame into the engine.
            mTexture = new SurfaceTexture(textureId);
            mTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture st) {
                    // During stop, frames are dropped so nothing is pushed into a wrapper that is
                    // being released.
                    if (mIsStopping) {
                        TVKLogUtil.i(TAG, "onFrameAvailable failed, now is stopping and return ");
                        return;
                    }

                    synchronized (mSurfaceSync) {
                        // Waits at most 2000 ms, and only once. After the wait returns, whether
                        // notified or timed out, the flag is forced true so the loop ends and
                        // later frames skip the wait. An interrupt leaves the flag false, so the
                        // loop waits again.
                        while (!mSurfaceSync[0]) {
                            try {
                                mSurfaceSync.wait(WAIT_SURFACE_TIMEOUT);
                                mSurfaceSync[0] = true;
                            } catch (InterruptedException e) {
                                TVKLogUtil.e(TAG, e);
                            }
                            TVKLogUtil.e(TAG, "onFrameAvailable failed, wait surface available end ");
                        }
                    }
                    // Same lock as initProcess and stopProcess, so the wrapper cannot be released
                    // halfway through a frame.
                    synchronized (TVKMonetProcessMgr.this) {
                    try {
                        if (mProcessNative != null) {
                            if (isFirstFrame) {
                                // On the first frame only, the buffer takes the size from
                                // updateDataSize, and the stored surface, which may be null, is
                                // handed to the engine.
                                mTexture.setDefaultBufferSize(mDataWidth, mDataHeight);
                                mProcessNative.setSurface(mSurface);
                                TVKLogUtil.i(TAG, "onFrameAvailable , first frame  setSurface, surface is null:" + ((mSurface == null) ? "true" : "false"));
                                isFirstFrame = false;
                            }

                            // Without render params, the video size and all four crop values are
                            // passed as zero.
                            if (mRenderExtraParam == null) {
                                mProcessNative.onFrameAvailable(mTextureId, mDataWidth, mDataHeight, 0, 0, 0, 0, 0, 0, mDegree, 0);
                            } else {
                                boolean isInBlackList = false;
                                // 先检查黑名单列表是否为空
                                if (!TextUtils.isEmpty(TVKMediaPlayerConfig.PlayerConfig.huawei_black_list.getValue())) {
                                    String[] blackList = TVKMediaPlayerConfig.PlayerConfig.huawei_black_list.getValue().split(";");

                                    for (int i = 0; i < blackList.length; i++) {
                                        if (Build.MODEL.contains(blackList[i])) {
                                            isInBlackList = true;
                                            break;
                                        }
                                    }
                                }
                                if (isInBlackList) {
                                    mProcessNative.onFrameAvailable(mTextureId, mDataWidth, mDataHeight, 0, 0, 0, 0, 0, 0, mDegree, 0);
                                } else {
                                    mProcessNative.onFrameAvailable(mTextureId, mDataWidth, mDataHeight, mRenderExtraParam.mVideoWidth, mRenderExtraParam.mVideoHeight, mRenderExtraParam.mCropLeft, mRenderExtraParam.mCropRight, mRenderExtraParam.mCropTop, mRenderExtraParam.mCropBottom, mDegree, 0);
                                }
                            }
                        }
                    } catch (Exception e) {
                        TVKLogUtil.e(TAG, e);
                    }
                    }
                }
            });

            // Sets the flag before notify, so a getRenderObject call that arrives later does not
            // wait. notify wakes only one waiter.
            synchronized (mTexSync) {
                mTexSync[0] = true;
                mTexSync.notify();
            }

            if (null != mListener) {
                mListener.onSurfaceReady();
            }
        }

        @Override
        public long onUpdateTexImage() {
            // Latches the newest frame and returns its time in microseconds: 1,500,000,000 ns
            // gives 1,500,000. Type 1 uses the texture's timestamp; other types use
            // System.nanoTime at latch time. Returns 0 when no texture exists yet.
            if (mTexture != null) {
                //视频画面
                mTexture.updateTexImage();
                if (mProcessType == 1) {
                    // ST 使用纹理自身的时间戳
                    mCurrentTimeStampNs = mTexture.getTimestamp();
                } else {
                    mCurrentTimeStampNs = System.nanoTime();
                }
                return (mCurrentTimeStampNs / 1000);
            }

            return 0;
        }

        @Override
        public void onEvent(int nID, long param, long ext1, Object ext2) {
            // Routing: 1 and 2 go to the process callback only, 3 goes to the handler only, 4 and
            // 7 are just stored, 5, 6 and 8 go to both, and any other id goes to the process
            // callback.
            switch (nID) {
                //extral 相关事件
                case 2:
                    if (mProcessCb != null) {
                        mProcessCb.onWidgetEvent(2, param, ext1, ext2);
                    }
                    break;
                case 1:
                    if (mProcessCb != null) {
                        mProcessCb.onWidgetEvent(1, param, ext1, ext2);
                    }
                    break;
                //Ext3内部自用
                case 3:
                    Message msg0 = Message.obtain();
                    msg0.what = 3;
                    // The long param is autoboxed to Long here and read back by WidgetEventHandler
                    // case 3.
                    msg0.obj = param;
                    if (mEventHandler != null) {
                        mEventHandler.sendMessage(msg0);
                    }
                    break;
                case 4:
                    // 保存EGL共享Context
                    mShareContext = param;
                    break;
                case 5:

                    // Event 5 means the engine has applied the new composition, so the one it
                    // replaced can now be released.
                    synchronized (mCompositionLock) {
                        if (null != mOldComposition) {
                            mOldComposition.release();
                            mOldComposition = null;
                            TVKLogUtil.e(TAG, "after updateComposition, delete old composition ");
                        }
                    }
                    if (mProcessCb != null) {
                        mProcessCb.onWidgetEvent(5, param, ext1, ext2);
                    }
                    Message msg5 = Message.obtain();
                    msg5.what = 5;
                    // The long values are narrowed to int for the Message arguments, keeping only
                    // their low 32 bits.
                    msg5.arg1 = (int) param;
                    msg5.arg2 = (int) ext1;
                    if (mEventHandler != null) {
                        mEventHandler.sendMessage(msg5);
                    }
                    break;
                case 6:
                    if (mProcessCb != null) {
                        mProcessCb.onWidgetEvent(6, param, ext1, ext2);
                    }
                    Message msg6 = Message.obtain();
                    msg6.what = 6;
                    msg6.arg1 = (int) param;
                    msg6.arg2 = (int) ext1;
                    if (mEventHandler != null) {
                        mEventHandler.sendMessage(msg6);
                    }
                    break;
                case 7:
                    // Stored here only; nothing else in this class reads these two fields.
                    mRatioObj = ext2;
                    mNeedChangeRatio = true;
                    break;
                case 8:
                    if (mProcessCb != null) {
                        mProcessCb.onWidgetEvent(8, param, ext1, ext2);
                    }
                    Message msg8 = Message.obtain();
                    msg8.what = 8;
                    msg8.arg1 = (int) param;
                    if (mEventHandler != null) {
                        mEventHandler.sendMessage(msg8);
                    }
                    break;
                default:
                    if (mProcessCb != null) {
                        mProcessCb.onWidgetEvent(nID, param, ext1, ext2);
                    }
                    break;
            }
        }

        @Override
        public void onAudioData(byte[] data, int size, byte[] extData, int extSize) {
            // The audio and video data callbacks pass straight through on the engine's calling
            // thread. They are dropped when no callback is set, including after stopProcess clears
            // it.
            if (mProcessCb != null) {
                mProcessCb.onWidgetAudio(data, size, extData, extSize);
            }
        }

        @Override
        public void onAudioPcmData(byte[] pcmdata, int offset, int length, long pts) {
            if (mProcessCb != null) {
                mProcessCb.onWidgetAudioPcmData(pcmdata, offset, length, pts);
            }
        }

        @Override
        public void onVideoData(int width, int height, int format, long texture) {
            if (mProcessCb != null) {
                mProcessCb.onVideoData(width, height, format, texture);
            }
        }

        @Override
        public void onVideoData(byte[] data, int offset, int size, int width, int height, long pts) {
            if (mProcessCb != null) {
                mProcessCb.onVideoData(data, offset, size, width, height, pts);
            }
        }

    };

    private boolean mNeedChangeRatio = false;
    //引擎回调的比例对象
    private Object mRatioObj = null;
    //是否正在stop
    private boolean mIsStopping = false;

    /**
     * 构造函数
     *
     * @param context 当前Activity或Service或Application context
     */
    public TVKMonetProcessMgr(Context context) {
        mContext = context;
    }

    /**
     * 初始化引擎
     *
     * @param type 引擎类型
     */
    @Override
    public long initProcess(int type) {
        // Recorded before the try, so the timestamp choice in onUpdateTexImage follows the type
        // even if native init throws.
        mProcessType = type;
        try {
            synchronized (this) {
                TVKLogUtil.i(TAG, "create MonetProcess :type=" + type);
                mProcessNative = new TVKProcessNativeWrapper(mContext);
                // The returned handle is also returned by this method and embedded in TAG. It
                // keeps its earlier value, 0 on a fresh manager, if construction throws first.
                mMonetHandler = mProcessNative.initProcess(mNativeCallback, type);
                //引擎初始化
                mProcessNative.prepareProcess(INIT_TYPE_ENGINE, null);
            }
        } catch (Exception e) {
            // Failures are only logged, and the method still returns the current handle.
            TVKLogUtil.e(TAG, "create MonetProcess has exception:" + e.toString());
        }
        // Only type 0 engines listen for device rotation. Each change is sent as extra param
        // command 1 with an empty path, and the accelerometer starts in prepareProcess.
        if (type == INIT_TYPE_ENGINE) {
            //添加手机旋转事件监听器
            mAccelerometer = new TVKAccelerometer(mContext, new TVKRotationCallback() {
                @Override
                public void notifyRotationChanged(int rotation) {
                    if (mProcessNative != null) {
                        mProcessNative.setExtraParams(1, rotation, "");
                    }
                }
            });
        }
        TAG = "MediaPlayerMgr[" + mMonetHandler + "][TVKMonetProcessMgr.java]";
        return mMonetHandler;
    }

    /**
     * 传入Surface或者SurfaceTexture
     * 该接口支持动态更改各个Surface
     *
     * @param surface 待渲染对象；可为SurfaceHolder/Surface/SurfaceTexture
     */
    @Override
    public void setSurface(Object surface) {
        TVKLogUtil.i(TAG, "setSurface, setSurface start, surface is null:" + ((null == surface) ? "true" : "false"));

        Surface createdSurface = null;
        //因为getSurface可能返回为null
        if (surface == null) {
            mSurface = null;
        } else if (surface instanceof SurfaceHolder) {
            mSurface = ((SurfaceHolder) surface).getSurface();
        } else if ((Build.VERSION.SDK_INT >= 14 && surface instanceof SurfaceTexture)) {
            mSurface = new Surface((SurfaceTexture) surface);
            createdSurface = mSurface;
        } else if (surface instanceof Surface) {
            // An object of any other type leaves mSurface at its previous value.
            mSurface = (Surface) surface;
        }

        // Before the first frame, the surface is only stored; the frame listener applies it.
        if (false == isFirstFrame && null != mProcessNative) {
            // The validity check only feeds the log line below; the surface is set either way.
            boolean isSurfaceValid = false;

            //mSurface为null或者有效时视为有效
            if ((mSurface == null) || (mSurface != null && mSurface.isValid())) {
                isSurfaceValid = true;
            }
            TVKLogUtil.i(TAG, "setSurface, setSurface to monet engine, surface is valid:" + ((isSurfaceValid) ? "true" : "false"));
            mProcessNative.setSurface(mSurface);
        }

        // Only surfaces this class created from a SurfaceTexture are ever stored in
        // mCreatedSurface, so caller-owned surfaces are never released here. The previous one is
        // released unless it is still the current surface.
        if (null != mCreatedSurface && mCreatedSurface != mSurface) {
            mCreatedSurface.release();
        }
        mCreatedSurface = createdSurface;

        // Also fires for a null surface. The flag stays true, so later frames never wait again.
        synchronized (mSurfaceSync) {
            mSurfaceSync[0] = true;
            mSurfaceSync.notify();
        }
        TVKLogUtil.i(TAG, "setSurface, setSurface end");
    }

    @Override
    public void updateDataSize(int width, int height) {
        // Read on the first frame for the buffer size and on every frame as the data size.
        mDataWidth = width;
        mDataHeight = height;
    }

    @Override
    public void updateRenderExtraParam(RenderExtraParam param) {
        // Null selects the zero-size, zero-crop frame call.
        mRenderExtraParam = param;
    }

    @Override
    public void prepareProcess() {
        // Creates the event thread. The accelerometer is started only if initProcess with type 0
        // created it.
        createAPIHandler();
        if (null != mAccelerometer) {
            mAccelerometer.start();
        }
    }

    @Override
    public void stopProcess() {
        // Set first so that frame callbacks, setExtraParams and prepareVision bail out during
        // teardown. Nothing in this class resets it.
        mIsStopping = true;

        // Released before the engine, so onEvent finds no handler and stops posting widget
        // messages.
        releaseAPIHandler();
        synchronized (this) {
            if (mProcessNative != null) {
                // Stop and release happen under the instance lock, so a frame already inside
                // onFrameAvailable finishes first.
                mProcessNative.stop();
                mProcessNative.release();
                mProcessNative = null;
            }
            // The lock order here is instance lock, then composition lock.
            synchronized (mCompositionLock) {
                if (null != mOldComposition) {
                    mOldComposition.release();
                    mOldComposition = null;
                }
                if (null != mComposition) {
                    mComposition.release();
                    mComposition = null;
                }
            }
        }

        // The texture and any self-created surface are released only after the engine has been
        // stopped.
        if (null != mTexture) {
            mTexture.release();
        }
        mTexture = null;
        if (null != mCreatedSurface) {
            mCreatedSurface.release();
            mCreatedSurface = null;
        }
        mSurface = null;
        // Clearing this ends all forwarding of engine events and data.
        mProcessCb = null;
        if (null != mAccelerometer) {
            mAccelerometer.stop();
            mAccelerometer = null;
        }
    }

    @Override
    public void switchDataOutMode(int out_mode, int width, int height) {
        // The size is stored even when there is no wrapper; the mode change reaches the engine
        // only if one exists.
        mOutputWidth = width;
        mOutputHeight = height;
        if (mProcessNative != null) {
            mProcessNative.switchDataOutMode(out_mode, width, height);
        }
    }

    @Override
    public void updateDegree(int degree) {
        mDegree = degree;
    }

    @Override
    public Object getEglContext() {
        // The long is autoboxed to a Long; the value is 0 before engine event 4.
        return mShareContext;
    }

    @Override
    public Object getRenderObject() {
        // Fast path when the texture already exists.
        if (mTexture != null) {
            TVKLogUtil.i(TAG, "getRenderObject, got it 1, ");
            return mTexture;
        }

        synchronized (mTexSync) {
            if (mTexture == null) {
                // The wait has no timeout: the caller blocks until onTextureReady runs with a
                // positive id.
                while (!mTexSync[0]) {
                    try {
                        mTexSync.wait();
                    } catch (InterruptedException e) {
                        TVKLogUtil.e(TAG, e);
                    }
                }
            }
            // Consumes the signal, so a later call after the texture is gone would wait again.
            mTexSync[0] = false;
        }

        TVKLogUtil.i(TAG, "getRenderObject, got it, ");

        return mTexture;

    }

    @Override
    public void setProcessCallback(ITVKMonetProcessCallback pcb) {
        mProcessCb = pcb;
    }


    @Override
    public int doAction(int cmd, long param) {
        // Returns 0 when there is no wrapper, for example after stopProcess.
        if (mProcessNative != null) {
            return mProcessNative.doAction(cmd, param);
        } else {
            return 0;
        }
    }

    @Override
    public void setExtraParams(int cmd, int param, String filePath) {
        if (mIsStopping) return;

        if (mProcessNative != null) {
            // The native call gets an empty string instead of null.
            if (null == filePath) {
                filePath = "";
            }
            mProcessNative.setExtraParams(cmd, param, filePath);
        }
    }

    @Override
    public long getWidgetCurPosition() {
        // Position is 0 without a wrapper.
        if (mProcessNative != null) {
            return mProcessNative.getCurPosition();
        } else {
            return 0;
        }
    }


    @Override
    public void updateComposition(long key, TVKMonetComposition composition) {

        if (null != mProcessNative) {
            // Without a wrapper, the new composition is neither forwarded nor stored. Otherwise
            // the engine gets the key first, and then the two references rotate.
            mProcessNative.updateMonetComposition(key);

            synchronized (mCompositionLock) {
                //释放老对象
                if (null != mOldComposition) {
                    TVKLogUtil.e(TAG, "updateComposition, mOldComposition is not null and delete it ");
                    mOldComposition.release();
                    mOldComposition = null;
                }
                // Trace: update(A) gives old=null, current=A; update(B) gives old=A, current=B;
                // update(C) before event 5 releases A, then old=B, current=C.
                mOldComposition = mComposition;

                mComposition = composition;
            }
        }
    }

    @Override
    public int prepareVision(Map<String, String> params) {
        // Returns -1 while stopping or without a wrapper; otherwise it returns the engine's result
        // for stage 1 with a non-null map.
        if (mIsStopping) return -1;

        if (mProcessNative != null) {
            if (params == null) {
                params = new HashMap<String, String>();
            }
            return mProcessNative.prepareProcess(INIT_TYPE_ST, params);
        } else {
            return -1;
        }
    }
    @Override
    public TVKMonetComposition getComposition() {
        // Read without the composition lock.
        return mComposition;
    }

    @Override
    public void setOnEventCallBack(ITVKVisionWidget.IEventCallback callback) {
        mCallback = callback;
    }

    @Override
    public void setPreparedListener(ITVKPlayerProcessInner.ITVKMonetPreparedListener listener) {
        mListener = listener;
    }

    //Handler创建和销毁
    private void createAPIHandler() {
        // Creates the handler only when neither the handler nor the thread exists, so repeated
        // prepareProcess calls reuse them.
        if ((null == mEventHandler) && (null == mHandlerThread)) {
            try {
                //从线程池获取HandlerThread
                mHandlerThread = TVKHandlerThreadPool.getInstance().obtain("TVK_MonetProcess");
                // Any failure is swallowed, leaving the handler null so handler-bound events are
                // skipped.
                mEventHandler = new WidgetEventHandler(mHandlerThread.getLooper(), TVKMonetProcessMgr.this);
            } catch (Throwable throwable) {

            }
        }
    }

    private void releaseAPIHandler() {
        try {
            if (null != mHandlerThread) {
                //将HandlerThread归还线程池
                TVKHandlerThreadPool.getInstance().recycle(mHandlerThread, mEventHandler);
                mHandlerThread = null;
            }
            mEventHandler = null;
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e.toString());
        }
    }
}
