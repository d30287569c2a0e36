/*
 * Adapts a native playback engine, driven through TVKPlayerNativeWrapper, to the ITVKPlayerBase
 * interface, and keeps a small state machine that runs from IDLE through PREPARING and PREPARED to
 * STARTED or PAUSED, then to STOPPING and STOPPED. openPlayerByURL takes a pooled handler thread,
 * creates and configures a native player, and calls prepareAsync. Native events arrive through
 * mNativeCallback and are re-posted to EventHandler on that thread, which updates state and sizes
 * and forwards them to the external IPlayerBaseCallBack. Decoder choice is settled by reporting
 * software and MediaCodec capability to the native side, both up front in initDecoder and on
 * demand through getDecodeCap. Video goes either to a view surface or, when a Monet process is
 * attached, to a Surface wrapping the process's SurfaceTexture; starting can wait until the view's
 * surface exists, and reset() tears everything down and returns to IDLE.
 */
package com.tencent.qqlive.multimedia.tvkplayer.player.self;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKHandlerThreadPool;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKReadWriteLock;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKThreadUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKVcSystemInfo;
import com.tencent.qqlive.multimedia.tvkmonet.apiinner.ITVKPlayerProcessInner;
import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKPlayerBase;
import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKRenderSurface;
import com.tencent.qqlive.multimedia.tvkplayer.player.TVKPlayerCommonEnum;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.playernative.ITVKPlayerNativeCallBack;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.playernative.TVKPlayerNative;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.playernative.TVKPlayerNativeWrapper;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.playernative.TVKVideoFrameParams;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.tools.TVKCodecUtils;
import com.tencent.qqlive.multimedia.tvkplayer.screenshot.ITVKImageCapture;
import com.tencent.qqlive.multimedia.tvkplayer.screenshot.TVKViewImageCapture;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class TVKPlayerAdapter implements ITVKPlayerBase {
    private static final String FILE_NAME = "TVKPlayerAdapter.java";
    /**
     * State codes are consecutive integers from 10001 to 10007 in lifecycle order, so checks such
     * as mState <= PLAYERSTATE_PREPARED cover every earlier state at once; inserting a new state
     * between them would change those range checks.
     */
    private static final int PLAYERSTATE_IDLE = 10001;
    private static final int PLAYERSTATE_PREPARING = PLAYERSTATE_IDLE + 1;
    private static final int PLAYERSTATE_PREPARED = PLAYERSTATE_PREPARING + 1;
    private static final int PLAYERSTATE_STARTED = PLAYERSTATE_PREPARED + 1;
    private static final int PLAYERSTATE_PAUSED = PLAYERSTATE_STARTED + 1;
    private static final int PLAYERSTATE_STOPPING = PLAYERSTATE_PAUSED + 1;
    private static final int PLAYERSTATE_STOPPED = PLAYERSTATE_STOPPING + 1;
    /**
     * getDecodeCap compares the native decodeMode only against SOFTWARE and HARDWARE, and any
     * other value, AUTO included, yields false; AUTO otherwise serves as the unforced value of
     * mForcedDecodeMode.
     */
    private static final int PLAYER_DECODER_MODE_AUTO = 0;
    private static final int PLAYER_DECODER_MODE_SOFTWARE = 1;
    private static final int PLAYER_DECODER_MODE_HARDWARE = 2;
    /**
     * Capability results sent to the native player under NATIVE_SOFT_CAP and
     * NATIVE_MEDIACODEC_CAP; CODEC_NOT_SUPPORT is 0, which is also what initDecoder sends if a
     * probe throws.
     */
    private static final int CODEC_NOT_SUPPORT = 0;
    private static final int CODEC_SUPPORT = 1;

    /**
     * Upper bound, in milliseconds, that stopAsync waits for the handler-thread stop to signal
     * before it returns anyway.
     */
    private static final int API_CALL_TIME_OUT_MS = 1000;

    /**
     * openPlayerByURL appends the native player id and file name to this tag once the id is known.
     */
    private String TAG = "MediaPlayerMgr";

    private Context mContext;
    // 播放器事件回调接口，供外部设置
    private ITVKPlayerBase.IPlayerBaseCallBack mPlayerBaseCallback;
    private ITVKPlayerBase.IAVFrameOut mAVFrameOut;
    private ITVKPlayerBase.IIOReader mIOReader;
    private ITVKPlayerBase.IVideoCaptureCB mVideoCaptureCB;

    /**
     * Current lifecycle state. API calls write it on the caller's thread, and EventHandler writes
     * it on the handler thread when native events arrive.
     */
    private int mState;
    /**
     * Obtained from the pool only when none is held; reset() hands it back together with
     * mEventHandler and sets both to null.
     */
    private HandlerThread mHandlerThread = null;
    private EventHandler mEventHandler;
    private ITVKRenderSurface mRenderSurface = null;
    /**
     * Surface last taken from the view and given to the native player; reset() clears it, and so
     * does updateSurface when it ends up with no view or no surface.
     */
    private Surface mNativeSurface = null;
    private int mPlayerID = 0; // 底层播放器的 playerID
    private TVKPlayerNativeWrapper mNativePlayer = null;
    /**
     * Kept by reference. Its entries reach the native player only in setConfigToPlayer during
     * openPlayerByURL, and reset() leaves the map in place for the next open.
     */
    private Map<String, String> mHttpHeader = null;
    /**
     * Mute, gain and speed requested by the caller. The setters store them and push them to a live
     * native player, setConfigToPlayer replays the non-default values into each new instance, and
     * reset() does not restore them.
     */
    private boolean mIsOutputMute = false;
    private float mGainRatio = 1.0f;
    private float mSpeedRatio = 1.0f;
    /**
     * Loopback settings cached for replay at open. mIsSeekImmediately selects which native call
     * setConfigToPlayer uses; once setSeekToStartTimeAndLoopBack sets it, it stays set, because
     * neither setLoopback nor reset() clears it.
     */
    private boolean mIsLoopback = false;
    private boolean mIsSeekImmediately = false;
    private long mStartPosition = 0;
    private long mEndPostiont = 0;
    // 强制解码方式
    private int mForcedDecodeMode = PLAYER_DECODER_MODE_AUTO;
    /**
     * 当前正在使用的解码方式 1 软解；2 硬解；不记录"自动"类型。
     */
    private int mCurrentDecoderMode = PLAYER_DECODER_MODE_HARDWARE;

    /**
     * Extra parameters keyed by what. They survive reset() and are replayed into each new native
     * player, and a later set under the same key replaces the earlier entry whether that entry
     * held integers or strings.
     */
    private SparseArray<ExtraParameters> mExtraParamMap;
    /**
     * Frame output formats, read only in setConfigToPlayer at open and set back to NONE by
     * reset(), so they must be set again before each openPlayerByURL.
     */
    private ITVKPlayerBase.PLAYER_AVFRAME_TYPE mVideoFrameOutputFormat =
            ITVKPlayerBase.PLAYER_AVFRAME_TYPE.PLAYER_AVFRAME_OUTPUT_FORMAT_NONE;
    private ITVKPlayerBase.PLAYER_AVFRAME_TYPE mAudioFrameOutputFormat =
            ITVKPlayerBase.PLAYER_AVFRAME_TYPE.PLAYER_AVFRAME_OUTPUT_FORMAT_NONE;

    /**
     * Cached duration and last accepted position in milliseconds; -1 marks the duration as
     * unknown. mBasePosition starts as the open's startPos and is what getCurrentPositionMs
     * returns whenever the native position is not read or is rejected.
     */
    private long mBaseDuration = -1;
    private long mBasePosition = -1;
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * -1 means the rotation has not been read yet; getVideoRotation or the rotate-surface event
     * fills it in, and reset() sets it back to -1.
     */
    private int mRotation = -1;
    /**
     * Native codec format id, read when the player reports prepared. Until then it is -1, which
     * maps to no MIME type in the capability checks.
     */
    private int mVideoCodecFormat = -1;
    /**
     * Decoded buffer size and crop reported by onMediaCodecFormatChange, kept so that
     * setMonetProcess can hand them to a process attached later.
     */
    private int mExtraWidth = 0;
    private int mExtraHeight = 0;
    private int mCropLeft = 0;
    private int mCropRight = 0;
    private int mCropTop = 0;
    private int mCropBottom = 0;
    /**
     * True once the native side asked for the surface to be rotated, and whether the view accepted
     * the degree; both must hold before a size change swaps width and height.
     */
    private boolean mNeedRotateSurface = false;
    private boolean mSetDegreeSuccess = false;
    private boolean mIsOfflinePlay = false;
    /**
     * Makes sure the TCP connect time is forwarded only once; reset() does not clear it, so this
     * holds for the adapter's lifetime.
     */
    private boolean mIsSetTCPConnectTime = false;
    /**
     * Set when start() or updateRenderSurface had to wait for a view surface; onSurfaceCreated
     * then calls start_inner.
     */
    private boolean mIsNeedStartWhenSurfaceCreated = false;
    /**
     * Set when a new view arrived before its surface was ready; onSurfaceCreated then calls
     * updateSurface before any pending start.
     */
    private boolean mIsNeedUpdateViewSurfaceCreated = false;
    /**
     * True while a pre-start is in effect: handleNativePrepared has started the native player
     * muted, so start() only cancels the delayed pause, restores mute and resumes if needed, and
     * does not start again.
     */
    private boolean mIsPreStartWhenPrepreadActived = false;

    /**
     * Prepare timeout in milliseconds, taken from PARAM_ID_PREPARING_TIMEOUT through the
     * two-argument setExtraParameters. A value of 0 or less leaves the timeout unscheduled.
     */
    private int mOnPreparedTimeout = -1;

    /**
     * Optional video process. While one is set, native output goes to a Surface wrapping its
     * SurfaceTexture; that Surface is held in mProcessSurface so it can be released when replaced
     * and in reset().
     */
    private ITVKPlayerProcessInner mMonetProcess = null;
    private Surface mProcessSurface = null;
    /**
     * Registered on each process given to setMonetProcess. When the process reports its surface
     * ready during STARTED or PAUSED, the render surface is handed to it and its new surface is
     * wired to the native player; in other states nothing happens here, and initDecoder does the
     * wiring at start.
     */
    private ITVKPlayerProcessInner.ITVKMonetPreparedListener mProcessListener =
            new ITVKPlayerProcessInner.ITVKMonetPreparedListener() {
                @Override
                public void onSurfaceReady() {
                    // 已经开始播放时，需要更新surface
                    if (mState == PLAYERSTATE_STARTED || mState == PLAYERSTATE_PAUSED) {
                        mMonetProcess.setRenderSurface(mRenderSurface);
                        updateProcessSurfaceToNative();
                    }
                }
            };

    // stop操作使用的读写锁
    private TVKReadWriteLock mLock = null;

    /**
     * Starts in IDLE with a new lock; no native player or thread exists until openPlayerByURL
     * runs.
     */
    public TVKPlayerAdapter(Context context) {
        mContext = context;
        mState = PLAYERSTATE_IDLE;
        mIsOfflinePlay = false;
        mLock = new TVKReadWriteLock();
    }

    /**
     * Holds the value of one setExtraParameters call, either three numbers (type 0) or four
     * strings (type 1); setConfigToPlayer uses the type to pick the native setter when replaying
     * it.
     */
    private static class ExtraParameters {
        public int param1;
        public long param2;
        long param3;

        public String param4;
        public String param5;
        public String param6;
        public String param7;

        private int type;

        // int---->0,String---->1

        ExtraParameters(int p1, long p2, long p3) {
            param1 = p1;
            param2 = p2;
            param3 = p3;
            type = 0;
        }

        ExtraParameters(String p4, String p5, String p6, String p7) {
            param4 = p4;
            param5 = p5;
            param6 = p6;
            param7 = p7;
            type = 1;
        }

        int getParamType() {
            return type;
        }
    }

    /**
     * Besides caching, the preparing-timeout key is remembered here so that openPlayerByURL can
     * schedule EV_PLAYER_ONPREPARED_TIMEOUT. The value is then stored like any other integer
     * parameter, with zero for arg2 and arg3.
     */
    @Override
    public void setExtraParameters(int what, int arg1) {
        if (what == TVKPlayerCommonEnum.PARAM_ID_PREPARING_TIMEOUT) {
            mOnPreparedTimeout = arg1;
        }

        setExtraParameters(what, arg1, 0, 0);
    }

    /**
     * Caches the integer parameter for replay at the next open and also applies it at once when a
     * native player exists, so it takes effect now and again after any reset.
     */
    @Override
    public void setExtraParameters(int what, int arg1, long arg2, long arg3) {
        if (mExtraParamMap == null) {
            mExtraParamMap = new SparseArray<ExtraParameters>();
        }
        ExtraParameters param = new ExtraParameters(arg1, arg2, arg3);
        mExtraParamMap.put(what, param);

        if (mNativePlayer != null) {
            mNativePlayer.setExtraIntegerParameters(what, arg1, arg2, arg3);
        }
    }

    /**
     * String form of the same cache-then-apply rule; the new entry replaces any integer entry
     * stored under the same key.
     */
    @Override
    public void setExtraParameters(int what, String arg4, String arg5, String arg6, String arg7) {
        if (mExtraParamMap == null) {
            mExtraParamMap = new SparseArray<ExtraParameters>();
        }
        ExtraParameters param = new ExtraParameters(arg4, arg5, arg6, arg7);
        mExtraParamMap.put(what, param);
        if (mNativePlayer != null) {
            mNativePlayer.setExtraStringParameters(what, arg4, arg5, arg6, arg7);
        }
    }

    /**
     * Only stored here. The value reaches the native side in setConfigToPlayer, so it has to be
     * set before openPlayerByURL and again after each reset().
     */
    @Override
    public void setVideoFrameOutput(PLAYER_AVFRAME_TYPE type) {
        mVideoFrameOutputFormat = type;
    }

    @Override
    public void setAudioPcmOutput(PLAYER_AVFRAME_TYPE type) {
        mAudioFrameOutputFormat = type;
    }

    /**
     * Treats the URL as a remote source.
     */
    @Override
    public void openPlayerByURL(String url, String[] backupUrls, long startPos, long endPos) throws Exception {
        openPlayerByURL(url, backupUrls, startPos, endPos, false);
    }

    /**
     * Opens only from IDLE or STOPPED. Any failure along the way calls reset() and throws, which
     * leaves the adapter IDLE with no native player, thread, surface or callback. On success the
     * state is PREPARING, and completion arrives later as EV_PLAYER_PREPARED on the handler
     * thread.
     */
    @Override
    public void openPlayerByURL(String url, String[] backupUrls, long startPos, long endPos, boolean isLocalFile)
            throws Exception {
        // A call in the wrong state also resets, so a caller that catches this exception finds the
        // adapter IDLE and can open again.
        if (!((mState == PLAYERSTATE_IDLE) || (mState == PLAYERSTATE_STOPPED))) {
            reset();
            throw new Exception("player error state: " + mState);
        }
        if (TextUtils.isEmpty(url)) {
            reset();
            throw new Exception("url is null");
        }
        // mEventHandler must exist before prepareAsync, because native events are posted to it.
        if (null == mHandlerThread) {
            try {
                mHandlerThread = TVKHandlerThreadPool.getInstance().obtain("TVK_SelfMPAdapt");
                mEventHandler = new EventHandler(mHandlerThread.getLooper());
            } catch (Throwable e) {
                reset();
                throw new Exception("thread start failed");
            }
        }
        TVKLogUtil.i(TAG, "OpenPlayerByURL enter");

        mNativePlayer = new TVKPlayerNativeWrapper(mContext);
        if (mNativePlayer == null) {
            throw new Exception("TVKPlayerAdapter, create player instance failed");
        }
        // Set before initPlayer; the plain prepared handler, the URL-error handler and the
        // open-failed handler act only while the state is PREPARING.
        mState = PLAYERSTATE_PREPARING;

        // The start position seeds mBasePosition, which getCurrentPositionMs returns until
        // playback starts.
        mBasePosition = startPos;

        // 根据格式类型选择底层播放器类型
        if (TVKMediaPlayerConfig.PlayerConfig.enable_multitrack_for_all.getValue()) {
            // Player type is chosen by first match: the multitrack config flag, then the integer
            // cached under extra key 3 compared with 7, 99 and 9, then a URL starting with an XML
            // declaration, then key 3 equal to 5, else the default. For example, with the flag off
            // and key 3 cached as 9, initPlayer gets 5; with key 3 absent it reads as 0, and a
            // plain URL gets 1.
            mPlayerID = mNativePlayer.initPlayer(mNativeCallback, 5);
        } else if (getExtraIntParam(3, 0) == 7) {
            mPlayerID = mNativePlayer.initPlayer(mNativeCallback, 2);
        } else if (getExtraIntParam(3, 0) == 99) {
            mPlayerID = mNativePlayer.initPlayer(mNativeCallback, 2);
        } else if (getExtraIntParam(3, 0) == 9) {
            mPlayerID = mNativePlayer.initPlayer(mNativeCallback, 5);
        } else if (url.startsWith("<?xml")) {
            mPlayerID = mNativePlayer.initPlayer(mNativeCallback, 2);
        } else if (getExtraIntParam(3, 0) == 5) {
            mPlayerID = mNativePlayer.initPlayer(mNativeCallback, 4);
        } else {
            mPlayerID = mNativePlayer.initPlayer(mNativeCallback, 1);
        }

        // A negative id means the native instance could not be created.
        if (mPlayerID < 0) {
            reset();
            throw new Exception("apply player id failed, may be so error !!");
        }

        TAG += ("_" + mPlayerID + "[" + FILE_NAME + "]");

        // Must run after initPlayer and before setDataSource and prepareAsync, so that cached
        // parameters and config apply to this instance from the start.
        setConfigToPlayer();

        if (isLocalFile) {
            mNativePlayer.setDataSource(url, backupUrls, true);
        } else {
            mNativePlayer.setDataSource(url, backupUrls, false);
        }

        // 设置起止位置
        if (startPos > 0 || endPos > 0) {
            // Forwarded only when at least one bound is positive: (0, 0) sends nothing, while
            // (5000, 0) sends both values.
            mNativePlayer.setStartAndEndPosition(startPos, endPos);
        }

        // 在prepareAsync之前配置surface
        if (TVKMediaPlayerConfig.PlayerConfig.set_surface_before_prepare.getValue()) {
            // When this config flag is off, the surface is first given to the native player in
            // initDecoder, after prepare completes.
            setDecodeParams();
        }

        // 准备播放
        if (0 != mNativePlayer.prepareAsync()) {
            // prepareAsync returns 0 on success; any other value tears everything down and throws.
            reset();
            throw new Exception("prepareAsync failed!!");
        }

        // 是否需要onprepare timeout功能
        if (mEventHandler != null
                && TVKMediaPlayerConfig.PlayerConfig.selfplayer_prepared_timeout_enable.getValue()
                && (mOnPreparedTimeout > 0)) {

            // Clears any stale timeout before scheduling a new one. It fires after
            // mOnPreparedTimeout ms unless a prepared handler removes it first.
            mEventHandler.removeMessages(TVKPlayerNative.EV_PLAYER_ONPREPARED_TIMEOUT);
            TVKThreadUtil.sendMessageDelay(mEventHandler, TVKPlayerNative.EV_PLAYER_ONPREPARED_TIMEOUT, 0, 0, null, mOnPreparedTimeout);
        }
    }

    /**
     * Called before prepareAsync. The view surface is cached in mNativeSurface; initDecoder takes
     * it again from the view at start. Key 59 is sent with param2 = 1, because the frame size is
     * still unknown here.
     */
    private void setDecodeParams() {
        // Only logs; the method goes on and sets no surface while the view is missing or not
        // ready.
        if (null == mRenderSurface) {
            TVKLogUtil.i(TAG, "mRenderSurface, is null");
        }

        // 配置Surface
        if (null != mRenderSurface && mRenderSurface.isSurfaceReady()) {
            // Reuses a surface cached by an earlier call instead of asking the view again.
            if (null == mNativeSurface) {
                mNativeSurface = getViewSurface(mRenderSurface);
            }

            if (null != mNativePlayer) {
                mNativePlayer.setVideoSurface(mNativeSurface);
            } else {
                TVKLogUtil.i(TAG, "mNativePlayer, is null");
            }
        } else {
            TVKLogUtil.i(TAG, "mRenderSurface, is not ready");
        }

        // 配置 mediacodec输入buffer大小为分辨率
        if (TVKMediaPlayerConfig.PlayerConfig.mediacodec_set_input_buffer_size.getValue()
                || (!TextUtils.isEmpty(Build.MODEL) && (Build.MODEL.equals("vivo X5L")))) {
            // initDecoder sends the same key again once the size is known, with width times height
            // as arg1; for example, 1920x1080 sends 2073600.
            mNativePlayer.setExtraIntegerParameters(TVKPlayerCommonEnum.PARAM_ID_SET_MAX_BUFFER_SIZE, 0, 1L, 0L);
        }
    }

    @Override
    public void switchAudioTrackForURL(String url, String audioTrack, String[] backupUrls) {

    }

    /**
     * Forwards directly to the native player with no state check; without a native player nothing
     * happens.
     */
    @Override
    public void switchDefForURL(String url, String[] backupUrls) {
        TVKLogUtil.i(TAG, "switchDefForURL, state: " + mState);
        if (null != mNativePlayer) {
            mNativePlayer.switchDefDataSource(url, backupUrls);
        }
    }

    /**
     * The same object returns early. In IDLE, PREPARING or PREPARED with no start waiting, only
     * the reference is stored, because initDecoder or start_inner takes the surface from it later.
     * Otherwise the wait callback moves to the new view, the process receives the view, and the
     * native surface is swapped now or once the view's surface is created.
     */
    @Override
    public void updateRenderSurface(ITVKRenderSurface dispView) {
        try {
            if (mRenderSurface == dispView) {
                TVKLogUtil.i(TAG, "updateRenderSurface, is the same");
                return;
            }

            TVKLogUtil.i(TAG, "updateRenderSurface:" + mState);

            if (mState <= PLAYERSTATE_PREPARED && !mIsNeedStartWhenSurfaceCreated) {
                mRenderSurface = dispView;
                TVKLogUtil.i(TAG,
                        "mState, <= PLAYERSTATE_PREPARED && !mIsNeedStartWhenSurfaceCreated:" +
                                mIsNeedStartWhenSurfaceCreated);
                return;
            }

            // Detaches the wait callback from the old view so that a late surface creation there
            // cannot trigger an update or a start.
            if (null != mRenderSurface) {
                mRenderSurface.removeSurfaceCallBack(mViewCallBack);
            }

            mRenderSurface = dispView;

            if (null != mNativePlayer) {
                if (null != mMonetProcess) {
                    // 更新process的surface
                    mMonetProcess.setRenderSurface(mRenderSurface);
                }

                // For a non-null view that is not ready yet, the swap and any pending start are
                // deferred to mViewCallBack.onSurfaceCreated through
                // mIsNeedUpdateViewSurfaceCreated.
                if (null != mRenderSurface) {
                    // view， 设置固定填充模式和大小
                    setViewFixSize(mRenderSurface);

                    // surface未ready时，等待surface创建回调
                    if (!mRenderSurface.isSurfaceReady()) {

                        mIsNeedUpdateViewSurfaceCreated = true;
                        TVKLogUtil.e(TAG, "updateRenderSurface, surface not ready, so wait, : " + mState);
                        mRenderSurface.addSurfaceCallBack(mViewCallBack);
                        return;
                    }
                    // updateSurface returns early when a process is attached, so in that case the
                    // native player keeps drawing into the process surface.
                    updateSurface(mRenderSurface);
                    // A start that was waiting on the previous view's surface runs now on the new,
                    // ready one.
                    if (mIsNeedStartWhenSurfaceCreated) {
                        mIsNeedStartWhenSurfaceCreated = false;
                        try {
                            TVKLogUtil.e(TAG, "updateRenderSurface, start_inner");
                            start_inner();
                        } catch (Exception e) {
                            TVKLogUtil.w(TAG, e.toString());
                        }
                    }
                } else {
                    // A null view reaches updateSurface as null, which clears the native player's
                    // surface; a waiting start is still carried out.
                    updateSurface(mRenderSurface);
                    if (mIsNeedStartWhenSurfaceCreated) {
                        mIsNeedStartWhenSurfaceCreated = false;
                        try {
                            TVKLogUtil.e(TAG, "updateRenderSurface, start_inner");
                            start_inner();
                        } catch (Exception e) {
                            TVKLogUtil.w(TAG, e.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
    }

    /**
     * Pushes everything cached on the adapter into the new native player in this order: API level,
     * cached extra parameters, config- and format-derived settings, HTTP headers, speed, mute,
     * gain and loopback. Config-derived settings go after the cached extras, so for a shared key
     * the native side receives the config value last.
     */
    private void setConfigToPlayer() {
        // 把Android系统版本传给底层播放器
        mNativePlayer.setExtraIntegerParameters(TVKPlayerCommonEnum.PARAM_ID_ANDROID_API_LEVEL, Build.VERSION.SDK_INT, 0L, 0L);

        if (null != mExtraParamMap && mExtraParamMap.size() > 0) {
            // SparseArray keeps its keys sorted, so extras are replayed in ascending key order,
            // not in the order they were set.
            for (int nIndex = 0; nIndex < mExtraParamMap.size(); nIndex++) {
                int tempkey = mExtraParamMap.keyAt(nIndex);
                ExtraParameters param = mExtraParamMap.get(tempkey);

                if (param != null) {
                    if (param.getParamType() == 0) {
                        mNativePlayer.setExtraIntegerParameters(tempkey, param.param1, param.param2, param.param3);
                    } else if (param.getParamType() == 1) {
                        mNativePlayer.setExtraStringParameters(tempkey, param.param4, param.param5, param.param6,
                                param.param7);
                    }
                }
            }
        }
        // 播放器软解使用硬件Audio解码
        if (TVKMediaPlayerConfig.PlayerConfig.player_audio_decode_mode.getValue().equals("mediacodec")) {
            // Compared with the config value by string equality.
            mNativePlayer.setExtraIntegerParameters(TVKPlayerCommonEnum.PARAM_ID_AUDIO_DECODE_MODE, TVKPlayerCommonEnum.PLAYER_AUDIO_DEC_MEDIACODEC, 0, 0);
        }

        // rgb 565， 每一个像素2 byte
        if (mVideoFrameOutputFormat == ITVKPlayerBase.PLAYER_AVFRAME_TYPE.PLAYER_AVFRAME_OUTPUT_FORMAT_V_RGB565) {
            // 软解输出，关闭硬解
            mNativePlayer.setExtraIntegerParameters(TVKPlayerCommonEnum.PARAM_ID_VIDEO_DECODE_MODE, TVKPlayerCommonEnum.PLAYER_VIDEO_DEC_SOFTWARE, 0, 0);
            // Both frame-output formats send the same decode, render and callback settings; they
            // differ only in the output format value, 3 for RGB565 and 2 for YUV.
            mNativePlayer.setExtraIntegerParameters(TVKPlayerCommonEnum.PARAM_ID_VIDEO_RENDER_MODE, 0, 0, 0);
            mNativePlayer.setExtraIntegerParameters(TVKPlayerCommonEnum.PARAM_ID_ENABLE_VIDEO_CALLBACK, 1, 0L, 0L);
            mNativePlayer.setExtraIntegerParameters(TVKPlayerCommonEnum.PARAM_ID_VIDEO_OUTPUT_FORMAT, 3, 0, 0);
        } else if (mVideoFrameOutputFormat == ITVKPlayerBase.PLAYER_AVFRAME_TYPE.PLAYER_AVFRAME_OUTPUT_FORMAT_V_YUV) {
            // 软解输出，关闭硬解
            mNativePlayer.setExtraIntegerParameters(TVKPlayerCommonEnum.PARAM_ID_VIDEO_DECODE_MODE, TVKPlayerCommonEnum.PLAYER_VIDEO_DEC_SOFTWARE, 0, 0);
            mNativePlayer.setExtraIntegerParameters(TVKPlayerCommonEnum.PARAM_ID_VIDEO_RENDER_MODE, 0, 0, 0);
            mNativePlayer.setExtraIntegerParameters(TVKPlayerCommonEnum.PARAM_ID_ENABLE_VIDEO_CALLBACK, 1, 0L, 0L);
            mNativePlayer.setExtraIntegerParameters(TVKPlayerCommonEnum.PARAM_ID_VIDEO_OUTPUT_FORMAT, 2, 0, 0);

        }

        // pcm 设置
        if (mAudioFrameOutputFormat == ITVKPlayerBase.PLAYER_AVFRAME_TYPE.PLAYER_AVFRAME_OUTPUT_FORMAT_A_PCM) {
            // Only turns on the native audio callback; PCM frames then arrive through
            // onAudioData_PCM and go to mAVFrameOut.
            mNativePlayer.setExtraIntegerParameters(TVKPlayerCommonEnum.PARAM_ID_ENABLE_AUDIO_CALLBACK, 1, 0, 0);
        }

        // 是否使用多线程解码
        if (TVKMediaPlayerConfig.PlayerConfig.enable_multi_decode_thread.getValue()) {
            // Thread count equals the reported number of cores.
            mNativePlayer.setExtraIntegerParameters(TVKPlayerCommonEnum.PARAM_ID_THREAD_COUNT, TVKVcSystemInfo.getNumCores(), 0, 0);
        }

        // Both config values must be positive. The interval is multiplied by 1000 before sending,
        // so 2 becomes 2000 in param2, while the frame count goes unchanged in arg1.
        if (TVKMediaPlayerConfig.PlayerConfig.skip_max_frame.getValue() > 0
                && TVKMediaPlayerConfig.PlayerConfig.skip_internal_time.getValue() > 0) {
            mNativePlayer.setExtraIntegerParameters(TVKPlayerCommonEnum.PARAM_ID_VIDEO_SKIPFRAME_CACULATETIME, 0,
                    (TVKMediaPlayerConfig.PlayerConfig.skip_internal_time.getValue() * 1000), 0);
            mNativePlayer.setExtraIntegerParameters(TVKPlayerCommonEnum.PARAM_ID_VIDEO_SKIPFRAME_MAXCOUNT,
                    TVKMediaPlayerConfig.PlayerConfig.skip_max_frame.getValue(), 0, 0);
        }

        // 设置httpheader
        setHttpHeaderParam();
        // Only non-default values are sent; otherwise a new native player keeps its own defaults.
        if (mSpeedRatio != 1.0f) {
            mNativePlayer.setPlaySpeedRatio(mSpeedRatio);
        }
        if (mIsOutputMute) {
            mNativePlayer.setAudioOutputMute(mIsOutputMute);
        }
        if (mGainRatio != 1.0f) {
            mNativePlayer.setAudioVolumeGain(mGainRatio);
        }
        // Loopback is replayed only when enabled; a disabled setting is never sent at open.
        if (mIsLoopback) {
            if (mIsSeekImmediately) {
                mNativePlayer.setSeekToStartTimeAndLoopBack(mIsLoopback, mStartPosition, mEndPostiont);
            } else {
                mNativePlayer.setExtraIntegerParameters(TVKPlayerCommonEnum.PARAM_ID_ENABLE_LOOP_PLAYBACK, mIsLoopback ? 1 : 0, mStartPosition,
                        mEndPostiont);
            }
        }
    }

    /**
     * Throws only in IDLE or PREPARING. A pre-start in effect is finished instead of starting
     * again; otherwise playback starts at once if there is no view or its surface is ready, and
     * else it waits for onSurfaceCreated.
     */
    @Override
    public void start() throws Exception {
        // 如果播放器对象在准备状态（准备完成之前）之下，不能直接使用。
        if (mState <= PLAYERSTATE_PREPARING) {

            TVKLogUtil.e(TAG, "Start failed, state error: " + mState);
            throw new Exception("Start failed, state error: " + mState);
        }

        // 如果预起播已经激活
        if (mIsPreStartWhenPrepreadActived) {

            // Cancels the 300 ms auto-pause and re-applies the caller's mute choice, which the
            // pre-start overrode on the native player only.
            mEventHandler.removeMessages(TVKPlayerNative.EV_PLAYER_PRE_START_DELAY_PAUSE);
            setOutputMute(mIsOutputMute);

            // The pre-start sets STARTED itself, so this branch changes the state only if it was
            // PREPARED.
            if (mState == PLAYERSTATE_PREPARED) {

                TVKLogUtil.i(TAG, "start , pre start active , state prepared , do nothing");
                mState = PLAYERSTATE_STARTED;
            }

            // 如果预起播激活，还暂停状态，需要调用resume
            if (mState == PLAYERSTATE_PAUSED) {

                TVKLogUtil.i(TAG, "start , pre start active , state paused , resume");

                // Once the delayed pause has run, the state is PAUSED, so start_inner goes on to
                // resume().
                start_inner();
            }

            // Cleared on every path so that later start calls take the normal route.
            mIsPreStartWhenPrepreadActived = false;
            return;
        }

        // 检测surface是否已经ready
        if (null == mRenderSurface || mRenderSurface.isSurfaceReady()) {

            // A null view also starts at once; initDecoder then reports MediaCodec as not
            // supported.
            start_inner();
        } else {

            // The wait callback is registered on the view here; reset() or a later
            // updateRenderSurface removes it.
            mIsNeedStartWhenSurfaceCreated = true;
            TVKLogUtil.e(TAG, "start, surface not ready, so wait, : " + mState);
            mRenderSurface.addSurfaceCallBack(mViewCallBack);
        }
    }

    /**
     * Works only from STARTED. A thrown error or a negative native result leaves the state
     * unchanged, and a successful pause also cancels any pending buffering timeout.
     */
    @Override
    public void pause() {
        if (PLAYERSTATE_STARTED != mState) {
            return;
        }

        int ret;
        try {
            ret = mNativePlayer.pause();
        } catch (Throwable e) {
            TVKLogUtil.e(TAG, e);
            return;
        }

        if (ret < 0) {
            TVKLogUtil.e(TAG, "pause, fail, ret= " + ret);
            return;
        }

        mState = PLAYERSTATE_PAUSED;

        if (mEventHandler != null
                && TVKMediaPlayerConfig.PlayerConfig.buffer_timeout_1080.getValue() > 0) {
            mEventHandler.removeMessages(TVKPlayerNative.EV_PLAYER_DECODER_BUFFRING_TIMEOUT);
        }
    }

    /**
     * Pre-start path, used when pre_decode_enable is on. After the capability check, and if the
     * view surface is ready, it configures the decoder, starts the native player muted and
     * schedules EV_PLAYER_PRE_START_DELAY_PAUSE 300 ms later. PREPARED is reported to the caller
     * in every outcome except a capability failure; if the surface is not ready or the native
     * start fails, it falls back to plain PREPARED.
     */
    private void handleNativePrepared(Message msg) {

        TVKLogUtil.i(TAG, "pre start , mNativeCallback handle EV_PLAYER_PREPARED, width: " + msg.arg1 + ", height: "
                + msg.arg2);

        // Late or duplicate prepared events arriving after a stop or an error are ignored.
        if ((PLAYERSTATE_PREPARING != mState)) {
            TVKLogUtil.i(TAG, "pre start , mNativeCallback handle EV_PLAYER_PREPARED state error : " + mState);
            return;
        }

        // 移除onprepared超时消息
        if (mEventHandler != null
                && TVKMediaPlayerConfig.PlayerConfig.selfplayer_prepared_timeout_enable.getValue()) {
            mEventHandler.removeMessages(TVKPlayerNative.EV_PLAYER_ONPREPARED_TIMEOUT);
        }

        // arg1 and arg2 carry the video width and height.
        mWidth = msg.arg1;
        mHeight = msg.arg2;

        if (null != mNativePlayer) {
            mBaseDuration = mNativePlayer.getDuration();
            mVideoCodecFormat = (int) mNativePlayer.getLongParam(TVKPlayerCommonEnum.PARAM_ID_VIDEO_CODEC_FORMAT);
        }

        try {
            // 软硬解均不支持时报错
            if (getMediaCodecCap() == CODEC_NOT_SUPPORT && getSoftLevel() == CODEC_NOT_SUPPORT) {

                // When neither hardware nor software decoding is possible, HEVC content gets its
                // own error and other codecs a generic one, with mBasePosition in arg1, and the
                // player is then stopped. handleStop accepts this call because the state is still
                // PREPARING.
                if (mVideoCodecFormat == TVKPlayerNative.AV_CODEC_FORMAT_HEVC) {
                    TVKLogUtil.i(
                            TAG, "pre start ,  soft and hw not support position: " + mBasePosition + "switch h264");
                    sendMsg2Callback(PLAYER_BASE_ERR_SELFPLAYER_HEVC_FAILED, (int) mBasePosition, 0, null);
                    handleStop();
                } else {
                    TVKLogUtil.i(TAG, "pre start , soft and hw not support position: " + mBasePosition);
                    sendMsg2Callback(PLAYER_BASE_ERR_SELFPLAYER_SET_DEC_FAILED, (int) mBasePosition, 0, null);
                    handleStop();
                }
                return;
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e.getCause());
        }

        // Leaves the state PREPARED so that a later start() waits for the surface and then runs
        // the full start_inner path.
        if (null != mRenderSurface && !mRenderSurface.isSurfaceReady()) {

            TVKLogUtil.i(TAG, "pre start , native prepared , but surface not ready , do not pre start .");
            mState = PLAYERSTATE_PREPARED;
            sendMsg2Callback(PLAYER_BASE_PREPARED, 0, 0, null);
            return;
        }

        // MediaCodec探测
        initDecoder();

        // view， 设置固定填充模式和大小
        setViewFixSize(mRenderSurface);

        // 设置进入静音模式
        if (null != mNativePlayer) {

            // Mute is forced on the native side only and mIsOutputMute is left alone, so start()
            // can restore the caller's choice. setViewFixSize just above ran while mState was
            // still PREPARING, so getIntParam returned 0 for the aspect keys and only the fixed
            // size was applied.
            mNativePlayer.setAudioOutputMute(true);
        }
        // 执行预起播
        if (0 != mNativePlayer.start()) {

            // A failed native start still reports PREPARED, leaving a normal start() to try again
            // through start_inner.
            TVKLogUtil.i(TAG, "pre start , native start failed , do not pre start .");
            mState = PLAYERSTATE_PREPARED;
            sendMsg2Callback(PLAYER_BASE_PREPARED, 0, 0, null);
            return;
        }

        // 300 毫秒以后主动暂停
        if (null != mEventHandler) {

            // The native player plays muted for 300 ms before handlePreStartDelayPause pauses it.
            TVKLogUtil.i(TAG, "pre start , send delay pause 300ms.");
            mEventHandler.removeMessages(TVKPlayerNative.EV_PLAYER_PRE_START_DELAY_PAUSE);
            mEventHandler.sendEmptyMessageDelayed(TVKPlayerNative.EV_PLAYER_PRE_START_DELAY_PAUSE, 300L);
        }

        TVKLogUtil.i(TAG, "pre start , notify prepared");
        // The caller sees STARTED, and isPlaying() returns true, during the muted window even
        // before start() is called.
        mIsPreStartWhenPrepreadActived = true;
        mState = PLAYERSTATE_STARTED;
        sendMsg2Callback(PLAYER_BASE_PREPARED, 0, 0, null);
    }

    /**
     * Synchronized on the adapter, so start(), updateRenderSurface and the surface-created
     * callback cannot run it at the same time. From PREPARED it passes the size to any process,
     * sets up the surface and decoder, sizes the view and starts the native player; from any other
     * state it delegates to resume(), which acts only in PAUSED.
     */
    private synchronized void start_inner() throws Exception {
        if (mState == PLAYERSTATE_PREPARED) {
            // The process receives the video size before initDecoder hands it the render surface.
            if (null != mMonetProcess) {
                mMonetProcess.updateDataSize(mWidth, mHeight);
            }

            // MediaCodec探测
            initDecoder();

            // view， 设置固定填充模式和大小
            setViewFixSize(mRenderSurface);

            // 开启
            if (0 != mNativePlayer.start()) {
                throw new Exception("start failed!!");
            }

            mState = PLAYERSTATE_STARTED;
        } else {

            resume();
        }
    }

    // 触发细节：
    // 1. isSurfaceReady
    // 2. mIsNeedUpdateViewSurfaceCreated更新标志
    // 3. 更新Surface
    // 4. start
    private ITVKRenderSurface.IVideoSurfaceCallBack mViewCallBack = new ITVKRenderSurface.IVideoSurfaceCallBack() {
        // Only surface creation matters. A waiting view update runs first so the native player has
        // the new surface, and a waiting start runs after it; surface changes and destruction are
        // ignored.
        @Override
        public void onSurfaceCreated(Object hdl) {
            TVKLogUtil.i(
                    TAG, "onSurfaceCreated, mIsNeedStart: " + mIsNeedStartWhenSurfaceCreated +
                            ", isNeedUpdateView: "
                            + mIsNeedUpdateViewSurfaceCreated);
            // 需要起播时起播
            if (mIsNeedStartWhenSurfaceCreated) {
                // view， 更新surface
                if (mIsNeedUpdateViewSurfaceCreated) {
                    // In this branch the flag is cleared only when a native player exists; without
                    // one the update stays pending.
                    if (null != mNativePlayer) {
                        mIsNeedUpdateViewSurfaceCreated = false;
                        updateSurface(mRenderSurface);
                    }
                }

                // 开始起播
                mIsNeedStartWhenSurfaceCreated = false;
                try {
                    start_inner();
                } catch (Exception e) {
                    TVKLogUtil.w(TAG, e.toString());
                }

            } else {
                // 需要surface已经ready时更新Surface
                if (mIsNeedUpdateViewSurfaceCreated) {
                    mIsNeedUpdateViewSurfaceCreated = false;
                    if (null != mNativePlayer) {
                        updateSurface(mRenderSurface);
                    }
                }
            }
        }

        @Override
        public void onSurfaceChanged(Object hdl) {
        }

        @Override
        public void onSurfaceDestroy(Object hdl) {
        }
    };

    /**
     * Runs 300 ms after a pre-start, and also after every rotate-surface event, because that case
     * falls through to here. It pauses only while a pre-start is in effect and the state is
     * STARTED, so once start() has cleared the flag this does nothing.
     */
    private void handlePreStartDelayPause() {
        if (!mIsPreStartWhenPrepreadActived) {

            TVKLogUtil.i(TAG, "pre start , delay pause , pre start not active");
            return;
        }

        if (PLAYERSTATE_STARTED != mState) {

            TVKLogUtil.i(TAG, "pre start , delay pause , but status not prepared");
            return;
        }
        TVKLogUtil.i(TAG, "pre start , 300ms delay times up , pause...");

        int ret = -1;
        try {
            ret = mNativePlayer.pause();
        } catch (Throwable e) {
            TVKLogUtil.e(TAG, e);
            return;
        }

        if (ret < 0) {
            TVKLogUtil.i(TAG, "pre start , delay pause, fail, ret= " + ret);
            return;
        }

        // The state becomes PAUSED but mIsPreStartWhenPrepreadActived stays true, which is what
        // lets start() resume through start_inner.
        mState = PLAYERSTATE_PAUSED;
        // Tells the caller that this pause was internal, not requested.
        sendMsg2Callback(PLAYER_BASE_INFO_INTERNAL_PAUSE, 0, 0, null);

        if (mEventHandler != null
                && TVKMediaPlayerConfig.PlayerConfig.buffer_timeout_1080.getValue() > 0) {
            mEventHandler.removeMessages(TVKPlayerNative.EV_PLAYER_DECODER_BUFFRING_TIMEOUT);
        }
    }

    /**
     * Decides MediaCodec support for the current stream. It needs API 16 or later, no forced
     * software decoding and the is_use_mediacodec config. Without a view it reports support at
     * once; with a view, a blacklisted device or view, an unknown codec format, or a size the
     * codec rejects each gives CODEC_NOT_SUPPORT. For example, HEVC at 3840x2160 on a device whose
     * decoder rejects that size returns 0.
     */
    private int getMediaCodecCap() {
        if (Build.VERSION.SDK_INT >= 16 && (PLAYER_DECODER_MODE_SOFTWARE != mForcedDecodeMode)
                && (TVKMediaPlayerConfig.PlayerConfig.is_use_mediacodec.getValue())) {
            String videoType = null;
            // Only H.264 and HEVC map to a MIME type; any other format, including the -1 held
            // before prepare, leaves videoType null.
            switch (mVideoCodecFormat) {
                case TVKPlayerNative.AV_CODEC_FORMAT_H264:
                    videoType = "video/avc";
                    break;
                case TVKPlayerNative.AV_CODEC_FORMAT_HEVC:
                    videoType = "video/hevc";
                    break;
                default:
                    break;
            }

            if (null != mRenderSurface) {
                // 判断是否在硬解黑名单中
                if (TVKCodecUtils.isBlackListForHardwareDec(
                        mContext, videoType, mRenderSurface.getCurrentDisplayView())) {
                    return CODEC_NOT_SUPPORT;
                } else if (null == videoType) {
                    TVKLogUtil.w(TAG, "videoType is null");
                    return CODEC_NOT_SUPPORT;
                }
            } else {
                // With no view, support is reported without the blacklist or size checks;
                // initDecoder then overrides this to not supported.
                return CODEC_SUPPORT;
            }

            if (!TextUtils.isEmpty(videoType) && !TVKCodecUtils.isCodecSupported(videoType, true, mWidth, mHeight)) {
                TVKLogUtil.w(TAG, "This device is not support " + videoType + " " + mWidth + "x" + mHeight + " !");
                return CODEC_NOT_SUPPORT;
            }

            return CODEC_SUPPORT;
        }
        return CODEC_NOT_SUPPORT;
    }

    /**
     * Software decoding is allowed unless hardware is forced. For HEVC it is further limited to
     * offline playback, the two listed device models, or a stream whose definition level does not
     * exceed the soft HEVC level; other codecs pass whenever hardware is not forced.
     */
    private int getSoftLevel() {
        int _canSoftHevc = CODEC_SUPPORT;
        if (PLAYER_DECODER_MODE_HARDWARE == mForcedDecodeMode) {
            _canSoftHevc = CODEC_NOT_SUPPORT;
        } else {
            if (mVideoCodecFormat == TVKPlayerNative.AV_CODEC_FORMAT_HEVC) { // HEVC
                // The empty branch keeps the default CODEC_SUPPORT for offline HEVC.
                if (mIsOfflinePlay) {
                    // 离线播放可软解
                } else if (!TextUtils.isEmpty(Build.MODEL) && ("PRO 7 Plus".equals(Build.MODEL) || "PRO 7-H"
                        .equals(Build.MODEL))) {
                    _canSoftHevc = CODEC_SUPPORT;
                } else if (TVKCodecUtils.getSoftCodecHevcLevel() < TVKCodecUtils.getDefnLevelByWidthHeight(mWidth,
                        mHeight)) {
                    // 软解HEVC能力不足以支持该分辨率
                    _canSoftHevc = CODEC_NOT_SUPPORT;
                }
            }
        }
        return _canSoftHevc;
    }

    /**
     * Sets the output surface, then reports software and MediaCodec capability to the native
     * player before start. It always returns true, and it is called from start_inner and from the
     * pre-start path, both while a native player exists.
     */
    private boolean initDecoder() {
        // 设置surface
        if (mMonetProcess != null && mMonetProcess.isInit()) {
            // With an initialized process, native output goes to the process surface instead of
            // the view.
            TVKLogUtil.i(TAG, "initDecoder , set RenderSurface and set process surface to player ");
            mMonetProcess.setRenderSurface(mRenderSurface);
            updateProcessSurfaceToNative();
        } else if (null != mRenderSurface) {
            TVKLogUtil.i(TAG, "initDecoder view is not null ");
            mNativeSurface = getViewSurface(mRenderSurface);
            if (null != mNativePlayer) {
                mNativePlayer.setVideoSurface(mNativeSurface);
            }
        }

        // 19版本（4.4）且分辨率小于720P强制使用软解
        if (TVKMediaPlayerConfig.PlayerConfig.is19_480p_below_force_soft.getValue()
                && (android.os.Build.VERSION_CODES.KITKAT == Build.VERSION.SDK_INT)) {
            // On API 19 with this config on, streams smaller than 1280x720 pixels are forced to
            // software decoding: 854x480 is 409920 pixels, below 921600, so the rule applies,
            // while 1280x720 equals 921600 and does not. A zero width or height skips the rule.
            if ((mWidth != 0) && (mHeight != 0) && (mWidth * mHeight < (720 * 1280))) {
                mNativePlayer.setExtraIntegerParameters(TVKPlayerCommonEnum.PARAM_ID_VIDEO_DECODE_MODE, TVKPlayerCommonEnum.PLAYER_VIDEO_DEC_SOFTWARE, 0, 0);
            }
        }

        // Both stay 0 (not supported) if a probe throws.
        int can_use_mediacodec = 0;
        int soft_level = 0;
        try {
            can_use_mediacodec = getMediaCodecCap();
            // No view means no surface for MediaCodec output, so hardware capability is cleared
            // whatever getMediaCodecCap said.
            if (null == mRenderSurface) {
                TVKLogUtil.w(TAG, "This device is not support view is null");
                can_use_mediacodec = CODEC_NOT_SUPPORT;
            }
            soft_level = getSoftLevel();
        } catch (Exception e) {
            TVKLogUtil.e(TAG, "get API_level failed !!" + e.toString());
        }

        mNativePlayer.setExtraIntegerParameters(TVKPlayerCommonEnum.PARAM_ID_NATIVE_SOFT_CAP, soft_level, 0, 0);
        mNativePlayer.setExtraIntegerParameters(TVKPlayerCommonEnum.PARAM_ID_NATIVE_MEDIACODEC_CAP, can_use_mediacodec, 0, 0);

        // 配置 mediacodec输入buffer大小为分辨率
        if (TVKMediaPlayerConfig.PlayerConfig.mediacodec_set_input_buffer_size.getValue()
                || (!TextUtils.isEmpty(Build.MODEL) && (Build.MODEL.equals("vivo X5L")))) {

            // Same key as in setDecodeParams, now with the real pixel count; 1920x1080 sends
            // 2073600.
            mNativePlayer.setExtraIntegerParameters(TVKPlayerCommonEnum.PARAM_ID_SET_MAX_BUFFER_SIZE, (mWidth * mHeight), 0, 0);
        }

        return true;
    }

    /**
     * Gives the view the stream's aspect ratio, when the native side reports both parts as
     * non-zero, and the decoded size. getIntParam returns 0 in IDLE, PREPARING and STOPPED, so in
     * those states only setFixedSize takes effect.
     */
    private void setViewFixSize(ITVKRenderSurface dispView) {
        if (null != dispView) {
            int fullWidh = getIntParam(TVKPlayerCommonEnum.PARAM_ID_ASPECT_RATIO_NUM);
            int fullHeight = getIntParam(TVKPlayerCommonEnum.PARAM_ID_ASPECT_RATIO_DEN);
            if (0 != fullWidh && 0 != fullHeight)
                dispView.setRadio(fullWidh, fullHeight);
        }
        if (null != dispView) {
            dispView.setFixedSize(mWidth, mHeight);
        }
    }

    /**
     * Calls readyRender, then converts the view's render object: a SurfaceHolder gives its
     * Surface, a SurfaceTexture is wrapped in a new Surface on API levels above 14, and a Surface
     * is used as it is. Any other object, or an exception, gives null.
     */
    private Surface getViewSurface(ITVKRenderSurface dispView) {
        Surface retSurface = null;
        try {
            dispView.readyRender();
            Object renderObj = dispView.getRenderObject();
            if (renderObj != null && renderObj instanceof SurfaceHolder) {
                retSurface = ((SurfaceHolder) renderObj).getSurface();
            } else if (renderObj != null && renderObj instanceof SurfaceTexture && Build.VERSION.SDK_INT > 14) {
                retSurface = new Surface((SurfaceTexture) renderObj);
            } else if (renderObj != null && renderObj instanceof Surface) {
                retSurface = (Surface) renderObj;
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        return retSurface;
    }

    // 被调用的地方: 1. updateRenderSurface 2. surfaceCreate
    private void updateSurface(ITVKRenderSurface dispView) {
        // Points native output at the given view's surface, or clears it when the view or its
        // surface is null. With a process attached it returns before touching anything, because
        // the native player then draws into the process surface.
        TVKLogUtil.i(TAG, "updateRenderSurface, dispView is null: " + (null == dispView) + ", mState:" + mState);

        if (null != mMonetProcess) {
            TVKLogUtil.i(TAG, "updateRenderSurface,  not set process surface to player ");
            return;
        }

        mRenderSurface = dispView;
        try {
            if (null != mRenderSurface) {
                mNativeSurface = getViewSurface(mRenderSurface);

                TVKLogUtil.i(TAG, "About to change display view!! surface is null:" + (mNativeSurface == null));

                // An invalid surface is only logged; it is still passed to the native player.
                if (mNativeSurface != null && !mNativeSurface.isValid()) {
                    TVKLogUtil.e(TAG, "mVideoSurface is invalid");
                }
            }

            // The null branch also clears mNativeSurface so that setDecodeParams cannot reuse a
            // stale surface.
            if (null != mNativeSurface && null != mRenderSurface) {
                mNativePlayer.setVideoSurface(mNativeSurface);
            } else {
                // 置空
                mNativePlayer.setVideoSurface(null);
                mNativeSurface = null;
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
    }

    // 把process的surface设置给底层播放器
    private void updateProcessSurfaceToNative() {

        // Monet process为空
        if (null == mMonetProcess) {
            TVKLogUtil.e(TAG, "updateProcessSurfaceToNative, mMonetProcess is null, mState:" + mState);
            return;
        }

        // Wraps the process's SurfaceTexture in a new Surface and sets it on the native player; if
        // the process offers no SurfaceTexture, the native surface is cleared.
        TVKLogUtil.i(TAG, "updateProcessSurfaceToNative, mState:" + mState);
        Surface surface = null;
        Object rendertextture = mMonetProcess.getRenderObject();
        try {
            if (rendertextture != null && rendertextture instanceof SurfaceTexture) {
                surface = new Surface((SurfaceTexture) rendertextture);
                TVKLogUtil.i(TAG, "About to setProcessRenderSurface surface is null:" + (surface == null));
                if (surface != null && !surface.isValid()) {
                    TVKLogUtil.e(TAG, "process surface is invalid");
                }
            }

            if (null == surface) {
                // 置空
                mNativePlayer.setVideoSurface(null);
            }
            mNativePlayer.setVideoSurface(surface);
            // The adapter owns these wrappers; the old one is released only after the native
            // player has been given the new one.
            if (null != mProcessSurface && mProcessSurface != surface) {
                mProcessSurface.release();
            }
            mProcessSurface = surface;
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
    }

    /**
     * Synchronous stop, used by stop() and by the prepared handlers on failure. It throws in
     * STOPPED or IDLE, stops the native player before reset() releases it, and reset() then leaves
     * the state IDLE, so STOPPED is visible only in between.
     */
    private void handleStop() {
        if (mState == PLAYERSTATE_STOPPED || mState == PLAYERSTATE_IDLE) {
            throw new IllegalStateException("stop, error state: " + mState);
        }
        mState = PLAYERSTATE_STOPPED;

        if (null != mNativePlayer) {
            mNativePlayer.stop();
        }
        reset();
    }

    /**
     * Handler-thread half of stopAsync: under the write lock it stops, resets and then signals the
     * waiting caller. If the state check throws, nothing is signalled, and stopAsync returns when
     * its timeout runs out.
     */
    private void handleStopAysn() {
        if (mState == PLAYERSTATE_STOPPED || mState == PLAYERSTATE_IDLE) {
            throw new IllegalStateException("stop, error state: " + mState);
        }
        mLock.writeLock().lock();
        mState = PLAYERSTATE_STOPPED;

        mNativePlayer.stop();
        reset();
        TVKLogUtil.i(TAG, "StopAysn, writeLockCondSignalAll");
        mLock.writeLockCondSignalAll();
        mLock.writeLock().unlock();
    }

    /**
     * Setting STOPPING first means handleStop's state check always passes here, so stop() always
     * stops and resets, even on an idle adapter.
     */
    @Override
    public void stop() {
        mState = PLAYERSTATE_STOPPING;
        try {
            handleStop();
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
    }

    /**
     * Blocks the caller for at most API_CALL_TIME_OUT_MS while the native stop and reset run on
     * the handler thread. Without a handler nothing is posted, and the call simply waits out the
     * timeout with the state left at STOPPING.
     */
    @Override
    public void stopAsync() {
        TVKLogUtil.i(TAG, "stopAsync,  id: " + mPlayerID);

        // stop的时候加写锁，等待异步stop执行完成或超时
        mLock.writeLock().lock();

        mState = PLAYERSTATE_STOPPING;
        if (null != mEventHandler) {

            // 释放底层player的处理放到异步线程中去做
            mEventHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        handleStopAysn();
                    } catch (Exception e) {
                        TVKLogUtil.e(TAG, e);
                    }
                }
            });
        }

        // The posted task signals through writeLockCondSignalAll after reset(); if the wait times
        // out first, the stop may still be running on the handler thread.
        mLock.writeLockCondWait(API_CALL_TIME_OUT_MS);
        TVKLogUtil.i(TAG, "StopAysn, writeLockCondWait");
        mLock.writeLock().unlock();
    }

    /**
     * Allowed in PREPARED, STARTED and PAUSED; other states and negative native results throw
     * IllegalStateException. Completion arrives later as EV_PLAYER_SEEK_COMPLETED, and the
     * duration is fetched first if still unknown.
     */
    @Override
    public void seekTo(int msec, int mode) {
        TVKLogUtil.i(TAG, "In selfplayer SeekTo, value= " + msec + " mode= " + mode + ", mState = " + mState);

        if (mBaseDuration < 0 && null != mNativePlayer) {
            mBaseDuration = mNativePlayer.getDuration();
        }
        int state = mState;
        if (mState == PLAYERSTATE_STARTED || mState == PLAYERSTATE_PAUSED || mState == PLAYERSTATE_PREPARED) {
            int ret = mNativePlayer.seekTo(msec, mode);
            if (0 > ret) {
                mState = state;
                TVKLogUtil.e(TAG, "seekTo, fail, ret= " + ret);
                throw new IllegalStateException("seekTo fail: " + ret);
            }
        } else {
            throw new IllegalStateException("error state: " + mState);
        }
    }

    /**
     * Same state rule and error behaviour as seekTo, but asks the native player to jump to the
     * next clip.
     */
    @Override
    public void seekToNextClip() {
        TVKLogUtil.i(TAG, "In selfplayer seekToNextClip, mState = " + mState);
        if (mState == PLAYERSTATE_STARTED || mState == PLAYERSTATE_PAUSED || mState == PLAYERSTATE_PREPARED) {
            if (mBaseDuration < 0) {
                mBaseDuration = mNativePlayer.getDuration();
            }

            if (null != mNativePlayer) {
                int ret = mNativePlayer.seekToNextClip();

                if (0 > ret) {

                    TVKLogUtil.e(TAG, "seekToNextClip, fail, ret= " + ret);
                    throw new IllegalStateException("seekToNextClip fail: " + ret);
                }
            }
        } else {

            throw new IllegalStateException("error state: " + mState);
        }
    }

    @Override
    public int setPlaySpeedRatio(float speedRatio) {
        TVKLogUtil.i(TAG, "setPlaySpeedRatio:" + speedRatio);
        // The ratio is kept even without a native player, in which case -1 is returned;
        // setConfigToPlayer applies it at the next open when it is not 1.0.
        mSpeedRatio = speedRatio;
        if (null != mNativePlayer) {
            return mNativePlayer.setPlaySpeedRatio(speedRatio);
        }
        return -1;
    }

    @Override
    public void setStartAndEndPosition(long startPositionMs, long endPositionMs) {
        // A bound of -1 on both sides is ignored; (0, -1) is forwarded because one bound is
        // non-negative.
        if (startPositionMs >= 0 || endPositionMs >= 0) {
            if (null != mNativePlayer) {
                mNativePlayer.setStartAndEndPosition(startPositionMs, endPositionMs);
            }
        }
    }

    /**
     * -1 means unknown. The first non-negative native value is cached until reset() clears it. 0
     * is returned while the duration is still unknown.
     */
    @Override
    public long getDurationMs() {
        long dur = 0;
        if (mBaseDuration >= 0) {
            dur = mBaseDuration;
            return dur;
        }
        if (mNativePlayer != null) {

            mBaseDuration = mNativePlayer.getDuration();

        }
        if (mBaseDuration >= 0) {
            dur = mBaseDuration;
        }

        return dur;
    }

    @Override
    public long getCurrentPositionMs() {
        // Before playback, while stopping and after reset, the cached position is returned without
        // asking the native player. Otherwise a native value is accepted only if it is
        // non-negative and not beyond a known positive duration: with a duration of 60000, a
        // reading of 61000 is logged and the last accepted position is returned. Exceptions are
        // swallowed and also fall back to the cached value.
        long position = -1;
        try {
            if ((mNativePlayer == null) ||
                    (mState == PLAYERSTATE_IDLE) ||
                    (mState == PLAYERSTATE_PREPARING) ||
                    (mState == PLAYERSTATE_STOPPING) ||
                    (mState == PLAYERSTATE_STOPPED) ||
                    (mState == PLAYERSTATE_PREPARED)) {
                return mBasePosition;
            }

            position = mNativePlayer.getCurrentPosition();
            if (position >= 0 && (position <= mBaseDuration || mBaseDuration <= 0)) {
                mBasePosition = position;
            }
        } catch (Throwable e) {
        }

        // Repeats the acceptance rule, so a reading of -1 or an out-of-range value never replaces
        // mBasePosition.
        if ((position > mBaseDuration) && (mBaseDuration > 0)) {
            // 非法
            TVKLogUtil.e(
                    TAG,
                    "getCurrentPositionMs, position Error=" + position + ", use lastpostion: " + mBasePosition
                            + ", duration: "
                            + mBaseDuration);
            return mBasePosition;
        } else if (position >= 0) {
            mBasePosition = position;
        }

        return mBasePosition;
    }

    @Override
    public String getHlsTagInfo(String tagKey) {
        String tagValue = "";
        if (null != mNativePlayer) {
            tagValue = mNativePlayer.getHlsTagInfo(tagKey);
        }
        return tagValue;
    }

    /**
     * Returns 0 while there is no native player, or while stopping, stopped or idle.
     */
    @Override
    public long getPlayerBufferLenMs() {
        long bufferLen = 0;
        if ((null == mNativePlayer) ||
                (mState == PLAYERSTATE_STOPPING) ||
                (mState == PLAYERSTATE_STOPPED) ||
                (mState == PLAYERSTATE_IDLE)) {
            return bufferLen;
        }
        bufferLen = mNativePlayer.getPlayerBufferLenMs();
        return bufferLen;
    }

    @Override
    public long getPlayerBufferedDataSize() {
        long bufferLen = 0;
        if ((null == mNativePlayer) ||
                (mState == PLAYERSTATE_STOPPING) ||
                (mState == PLAYERSTATE_STOPPED) ||
                (mState == PLAYERSTATE_IDLE)) {
            return bufferLen;
        }
        bufferLen = mNativePlayer.getPlayerBufferedDataSize();
        return bufferLen;
    }

    @Override
    public int getPlayingSliceNO() {
        if (null != mNativePlayer) {
            return mNativePlayer.getPlayingSliceNO();
        }
        return 0;
    }

    @Override
    public int getLastErrNO() {
        int errno = 0;
        if (null != mNativePlayer) {
            errno = mNativePlayer.getLastErrNO();
        }
        return errno;
    }

    /**
     * 返回视频原始宽度
     */
    @Override
    public int getVideoWidth() {
        return mWidth;
    }

    /**
     * 返回视频原始高度
     */
    @Override
    public int getVideoHeight() {
        return mHeight;
    }

    /**
     * Returns the cached rotation once known. Otherwise it reads the rotation from the native
     * player only after prepare and before stop, caches it, and returns 0 in the meantime.
     */
    @Override
    public int getVideoRotation() {
        if (mRotation != -1) {
            return mRotation;
        }
        int rotation = 0;
        if ((null != mNativePlayer) &&
                (mState != PLAYERSTATE_STOPPED) &&
                (mState != PLAYERSTATE_PREPARING) &&
                (mState != PLAYERSTATE_IDLE)) {
            rotation = (int) mNativePlayer.getLongParam(TVKPlayerCommonEnum.PARAM_ID_VIDEO_ROTATION);
            mRotation = rotation;
        }
        return rotation;
    }

    @Override
    public boolean isPlaying() {
        boolean isPlaying = false;
        if (mState == PLAYERSTATE_STARTED) {
            isPlaying = true;

        }
        return isPlaying;
    }

    @Override
    public boolean isPausing() {
        return PLAYERSTATE_PAUSED == mState;
    }

    /**
     * Reports the software-decoding id only when the native side last switched to software through
     * EV_PLAYER_VIDEO_DEC_MODE_CHANGE; the hardware default gives the regular id.
     */
    @Override
    public int getPlayerDescriptionId() {

        if (mCurrentDecoderMode == PLAYER_DECODER_MODE_SOFTWARE) {
            return PLAYER_DESC_ID_FFMPEGPLAYER_SOFT_DEC;
        } else {
            return PLAYER_DESC_ID_FFMPEGPLAYER;
        }
    }

    @Override
    public void setPlayerCallBack(ITVKPlayerBase.IPlayerBaseCallBack callback) {
        // reset() clears this callback, so it has to be set again after every stop, completion or
        // error.
        mPlayerBaseCallback = callback;

    }

    @Override
    public void setAVFrameOutCallBack(ITVKPlayerBase.IAVFrameOut avframeOut) {
        mAVFrameOut = avframeOut;
    }

    @Override
    public void setIOReaderCallBack(ITVKPlayerBase.IIOReader ioReader) {
        mIOReader = ioReader;
    }

    @Override
    public void setVideoCaptureCallBack(ITVKPlayerBase.IVideoCaptureCB videoCB) {
        mVideoCaptureCB = videoCB;
    }

    /**
     * Read by getMediaCodecCap, getSoftLevel and getDecodeCap; reset() returns it to AUTO, so it
     * must be set before each open.
     */
    @Override
    public void forcedToSoftwareDecoder() {
        // 强制软解
        mForcedDecodeMode = PLAYER_DECODER_MODE_SOFTWARE;
    }

    @Override
    public void forcedToHardareDecoder() {
        // 强制硬解
        mForcedDecodeMode = PLAYER_DECODER_MODE_HARDWARE;
    }

    /**
     * Share of the duration covered by the current position plus the buffer, computed as (buffer +
     * position) * 100 / duration. For example, 5000 ms buffered at position 25000 of 60000 gives
     * 3000000 / 60000 = 50. An unknown duration reads as 0 and gives 0.
     */
    @Override
    public int getBufferPercent() {
        int percent = 0;
        long played = getPlayerBufferLenMs() + getCurrentPositionMs();
        long dur = getDurationMs();

        if (0 == dur) {
            percent = 0;
        } else {
            // Multiplied as a long, divided as a double, then truncated by the int cast.
            double ppc = (double) (played * 100L);
            percent = (int) (ppc / dur);
        }

        return percent;
    }

    /**
     * Always returns true. The value is cached, sent to any live native player and replayed at the
     * next open, and start() re-applies it after a pre-start.
     */
    @Override
    public boolean setOutputMute(boolean mute) {
        TVKLogUtil.i(TAG, "setOutputMute: " + mute);
        mIsOutputMute = mute;

        if (null != mNativePlayer) {
            mNativePlayer.setAudioOutputMute(mIsOutputMute);
        }
        return true;
    }

    @Override
    public void setAudioGainRatio(float gainRatio) {
        TVKLogUtil.i(TAG, "setAudioGainRatio: " + gainRatio);
        mGainRatio = gainRatio;
        if (null != mNativePlayer) {
            mNativePlayer.setAudioVolumeGain(gainRatio);
        }
    }

    /**
     * Stores the loop range for replay and sends it at once as the loopback extra parameter. It
     * leaves mIsSeekImmediately alone, so after setSeekToStartTimeAndLoopBack the replay still
     * uses the seek-and-loop call.
     */
    @Override
    public void setLoopback(boolean enable, long loopStartPosition, long loopEndPosition) {
        TVKLogUtil.i(TAG, "setLoopback:" + enable + "loopStartPosition:" + loopStartPosition + "loopEndPosition:"
                + loopEndPosition);
        mStartPosition = loopStartPosition;
        mEndPostiont = loopEndPosition;
        mIsLoopback = enable;
        if (null != mNativePlayer) {
            try {
                mNativePlayer.setExtraIntegerParameters(TVKPlayerCommonEnum.PARAM_ID_ENABLE_LOOP_PLAYBACK, enable ? 1 : 0, loopStartPosition,
                        loopEndPosition);
            } catch (Exception e) {
                TVKLogUtil.e(TAG, e);
            }

        }
    }

    @Override
    public void setSeekToStartTimeAndLoopBack(boolean enable, long loopStartPosition, long loopEndPosition) {
        TVKLogUtil.i(TAG, "setSeekToStartTimeAndLoopBack:" + enable + "loopStartPosition:" + loopStartPosition
                + "loopEndPosition:" + loopEndPosition);
        mStartPosition = loopStartPosition;
        mEndPostiont = loopEndPosition;
        mIsLoopback = enable;
        // From now on setConfigToPlayer replays loopback through the native seek-and-loop call on
        // later opens as well.
        mIsSeekImmediately = true;
        if (null != mNativePlayer) {
            try {
                mNativePlayer.setSeekToStartTimeAndLoopBack(enable, loopStartPosition, loopEndPosition);
            } catch (Exception e) {
                TVKLogUtil.e(TAG, e);
            }
        }
    }

    @Override
    public boolean isOutputMute() {
        return mIsOutputMute;
    }

    /**
     * Null when there is no native player, no dump bytes, or decoding fails; otherwise the UTF-8
     * text with surrounding whitespace trimmed.
     */
    @Override
    public String getStreamDumpInfo() {
        String info = null;
        if (null != mNativePlayer) {
            try {
                byte[] info_arr = mNativePlayer.getStreamDumpInfo();
                if (info_arr != null) {
                    info = new String(info_arr, "UTF-8").trim();

                    if (!TextUtils.isEmpty(info)) {
                        TVKLogUtil.i(TAG, "getStreamDumpInfo()=" + info);
                    }
                }
            } catch (Throwable e) {
                TVKLogUtil.e(TAG, e);
            }
        }
        return info;
    }

    @Override
    public void setHttpHeader(Map<String, String> headers) {
        mHttpHeader = headers;
    }

    /**
     * Sends each header as one string parameter, with the name and value in the first two slots
     * and empty strings in the other two. It runs only from setConfigToPlayer, so headers set
     * after open wait for the next open.
     */
    private void setHttpHeaderParam() {
        if ((null != mNativePlayer) && (null != mHttpHeader) && (mHttpHeader.size() > 0)) {

            for (Map.Entry<String, String> entry : mHttpHeader.entrySet()) {
                TVKLogUtil.i(TAG, "header : key ==" + entry.getKey().toString() + "::value==" + entry.getValue()
                        .toString());
                mNativePlayer.setExtraStringParameters(TVKPlayerCommonEnum.PARAM_ID_HTTP_HEADER_PARAM_SET, entry.getKey().toString(),
                        entry.getValue().toString(), "", "");
            }
        }
    }

    /**
     * Non-positive results, and any failure including a missing native player, give 0.
     */
    @Override
    public long getOpenFileTimeMs() {
        try {
            long openTime = mNativePlayer.getLongParam(TVKPlayerCommonEnum.PARAM_ID_OPEN_FILE_TIME);
            if (openTime > 0) {
                return openTime;
            }
        } catch (Throwable e) {
            TVKLogUtil.e(TAG, e);
        }
        return 0;
    }

    @Override
    public void setHeadPhonePlug(boolean isHeadPhonePlug) {
        if (null != mNativePlayer) {
            mNativePlayer.setHeadPhonePlug(isHeadPhonePlug);
        }
    }

    /**
     * Runs on the pooled handler thread and handles each native event that mNativeCallback.onEvent
     * posts, with its two longs cast to int in arg1 and arg2 and its byte payload in obj. It
     * updates state and sizes, forwards an event to mPlayerBaseCallback, and calls reset() on
     * terminal events, which also recycles this handler's thread.
     */
    private class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            TVKLogUtil.i(TAG, "mNativeCallback, id: " + msg.what + ", param1: "
                    + msg.arg1 + ", param2: " + msg.arg2);

            switch (msg.what) {
                // EV_PLAYER_PREPARED
                case TVKPlayerNative.EV_PLAYER_PREPARED:
                    // pre_decode_enable selects between the pre-start path in handleNativePrepared
                    // and the plain prepare handling below.
                    if (TVKMediaPlayerConfig.PlayerConfig.pre_decode_enable.getValue()) {
                        handleNativePrepared(msg);
                    } else {
                        TVKLogUtil.i(TAG, "mNativeCallback handle EV_PLAYER_PREPARED, width: " + msg.arg1
                                + ", height: " + msg.arg2);

                        if (PLAYERSTATE_PREPARING != mState) {
                            TVKLogUtil.i(TAG, "mNativeCallback handle EV_PLAYER_PREPARED state error : " + mState);
                            return;
                        }

                        // The plain path moves to PREPARED before the capability check, so a
                        // failure here stops from PREPARED.
                        mState = PLAYERSTATE_PREPARED;

                        mWidth = msg.arg1;
                        mHeight = msg.arg2;

                        try {

                            if (null != mNativePlayer) {
                                mBaseDuration = mNativePlayer.getDuration();
                                mVideoCodecFormat = (int) mNativePlayer.getLongParam(TVKPlayerCommonEnum.PARAM_ID_VIDEO_CODEC_FORMAT);
                            }
                        } catch (Exception e) {
                            TVKLogUtil.e(TAG, e);
                        }

                        // 软硬解均不支持时报错
                        if (getMediaCodecCap() == CODEC_NOT_SUPPORT && getSoftLevel() == CODEC_NOT_SUPPORT) {
                            // The error's arg1 is the last position, mBasePosition, truncated to
                            // int.
                            if (mVideoCodecFormat == TVKPlayerNative.AV_CODEC_FORMAT_HEVC) {
                                TVKLogUtil.e(TAG, "soft and hw not support position: " + mBasePosition + "switch h264");
                                sendMsg2Callback(PLAYER_BASE_ERR_SELFPLAYER_HEVC_FAILED, (int) mBasePosition, 0, null);
                                handleStop();
                            } else {
                                TVKLogUtil.e(TAG, "soft and hw not support position: " + mBasePosition);
                                sendMsg2Callback(PLAYER_BASE_ERR_SELFPLAYER_SET_DEC_FAILED, (int) mBasePosition, 0, null);
                                handleStop();
                            }
                        } else {

                            sendMsg2Callback(PLAYER_BASE_PREPARED, 0, 0, null);
                        }

                        // 是否需要selfplayer_prepared_timeout功能
                        if (mEventHandler != null
                                && TVKMediaPlayerConfig.PlayerConfig.selfplayer_prepared_timeout_enable
                                .getValue()) {
                            // The prepare timeout is removed only after the checks; if handleStop
                            // ran, reset() has already cleared mEventHandler and this step is
                            // skipped.
                            mEventHandler.removeMessages(TVKPlayerNative.EV_PLAYER_ONPREPARED_TIMEOUT);
                        }
                    }
                    break;
                // 播放结束
                case TVKPlayerNative.EV_PLAYER_COMPLETED: {
                    TVKLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_COMPLETED");

                    // Completion is handled once. The callback is notified before reset(), because
                    // reset() clears mPlayerBaseCallback.
                    if (PLAYERSTATE_STOPPED != mState) {
                        mState = PLAYERSTATE_STOPPED;

                        sendMsg2Callback(PLAYER_BASE_COMPLETE, msg.arg1, msg.arg2, null);

                        reset();
                    }
                }
                break;
                // seek完成
                case TVKPlayerNative.EV_PLAYER_SEEK_COMPLETED:
                    TVKLogUtil.i(TAG, "handle EV_PLAYER_SEEK_COMPLETED");
                    sendMsg2Callback(PLAYER_BASE_SEEK_COMPLETED, msg.arg1, msg.arg2, null);
                    break;
                // 尺寸改变
                case TVKPlayerNative.EV_PLAYER_SIZE_CHANGE: {
                    try {
                        mWidth = msg.arg1;
                        mHeight = msg.arg2;

                        TVKLogUtil.i(
                                TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_SIZE_CHANGE, width: " + mWidth
                                        + ", height: "
                                        + mHeight);

                        // The caller receives the raw decoded size, before any rotation swap
                        // below.
                        sendMsg2Callback(PLAYER_BASE_SIZE_CHANGE, mWidth, mHeight, null);

                        if (null != mRenderSurface) {
                            // 旋转角度的处理
                            if (mNeedRotateSurface && mSetDegreeSuccess) {
                                // When the view applied the rotation, a turn of 90 or 270 degrees
                                // swaps the stored size: 1920x1080 at 90 degrees becomes
                                // 1080x1920, which getVideoWidth and getVideoHeight then return.
                                if (mRotation == 90 || mRotation == 270) {
                                    int temp = mWidth;
                                    mWidth = mHeight;
                                    mHeight = temp;
                                }
                            }

                            mRenderSurface.setFixedSize(mWidth, mHeight);
                        }

                        if (null != mMonetProcess) {
                            mMonetProcess.updateDataSize(mWidth, mHeight);
                        }
                    } catch (Exception e) {
                        TVKLogUtil.e(TAG, e);
                    }
                }
                break;
                // 缓冲区低水位，开始缓冲
                case TVKPlayerNative.EV_PLAYER_START_BUFFERING:
                    TVKLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_START_BUFFERING ");
                    sendMsg2Callback(PLAYER_BASE_INFO_START_BUFFERING, msg.arg1, msg.arg2, null);
                    // Arms a buffering timeout with the current time as payload.
                    // EV_PLAYER_ENDOF_BUFFERING, pause() or the pre-start pause cancels it;
                    // otherwise the timeout case stops the player.
                    if (null != mEventHandler
                            && TVKMediaPlayerConfig.PlayerConfig.buffer_timeout_1080.getValue() > 0) {
                        mEventHandler
                                .removeMessages(TVKPlayerNative.EV_PLAYER_DECODER_BUFFRING_TIMEOUT);
                        TVKThreadUtil.sendMessageDelay(
                                mEventHandler, TVKPlayerNative.EV_PLAYER_DECODER_BUFFRING_TIMEOUT, 0, 0, System.currentTimeMillis(),
                                TVKMediaPlayerConfig.PlayerConfig.buffer_timeout_1080
                                        .getValue());
                    }
                    break;
                // 缓冲区达到高水位，结束缓冲
                case TVKPlayerNative.EV_PLAYER_ENDOF_BUFFERING:
                    TVKLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_ENDOF_BUFFERING ");
                    sendMsg2Callback(PLAYER_BASE_INFO_ENDOF_BUFFERING, msg.arg1, msg.arg2, null);

                    // 是否需要selfplayer_buffering_timeout功能
                    if (null != mEventHandler
                            && TVKMediaPlayerConfig.PlayerConfig.buffer_timeout_1080.getValue() > 0) {
                        mEventHandler.removeMessages(TVKPlayerNative.EV_PLAYER_DECODER_BUFFRING_TIMEOUT);
                    }
                    break;
                // 数据结束
                case TVKPlayerNative.EV_PLAYER_NOMORE_DATA:
                    TVKLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_NOMORE_DATA ");
                    sendMsg2Callback(PLAYER_BASE_INFO_NOMORE_DATA, msg.arg1, msg.arg2, null);
                    break;
                case TVKPlayerNative.EV_PLAYER_REDIRECT_ADDR:
                    try {
                        // Payloads are decoded as UTF-8, and events without a payload are not
                        // forwarded.
                        if (msg.obj != null) {
                            sendMsg2Callback(PLAYER_BASE_INFO_REDIRECT_IPADDR, msg.arg1, msg.arg2,
                                    new String((byte[]) msg.obj, "UTF-8"));
                        }
                    } catch (UnsupportedEncodingException e) {
                        TVKLogUtil.e(TAG, e);
                    }

                    break;
                // 底层通知播放结束，已处于停止态时不再重复回调
                case 10:
                    TVKLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_COMPLETED");
                    // Ignored once STOPPED; otherwise it is forwarded as event code 4 before
                    // reset() clears the callback.
                    if (PLAYERSTATE_STOPPED == mState) {
                        break;
                    }
                    mState = PLAYERSTATE_STOPPED;
                    sendMsg2Callback(4, msg.arg1, msg.arg2, null);
                    reset();
                    break;
                // 切换码率结果
                case TVKPlayerNative.EV_PLAYER_RETRY_CONNECT:
                    TVKLogUtil.i(TAG, "handle EV_PLAYER_SWITCH_URL ");
                    sendMsg2Callback(PLAYER_BASE_INFO_RETRY_CONNECT, msg.arg1, msg.arg2, null);
                    break;
                // TCP连接时间，只回调一次
                case TVKPlayerNative.EV_PLAYER_TCP_CONNECT_TIME:
                    // Forwarded once per adapter, since reset() does not clear the flag.
                    if (!mIsSetTCPConnectTime) {
                        mIsSetTCPConnectTime = true;
                        sendMsg2Callback(PLAYER_BASE_INFO_TCP_CONNECT_TIME, msg.arg1, msg.arg2, null);
                    }
                    break;
                case TVKPlayerNative.EV_PLAYER_SUB_FINISH:
                    TVKLogUtil.i(
                            TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_SUB_FINISH param1:" + msg.arg1 +
                                    ",param2:" +
                                    msg.arg2);
                    sendMsg2Callback(PLAYER_BASE_SUB_FINISH, msg.arg1, msg.arg2, null);
                    break;
                case TVKPlayerNative.EV_PLAYER_SUB_ERROR:
                    TVKLogUtil.i(
                            TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_SUB_ERROR param1:" + msg.arg1 +
                                    ",param2:" +
                                    msg.arg2);
                    sendMsg2Callback(PLAYER_BASE_SUB_ERROR, msg.arg1, msg.arg2, null);
                    break;

                case TVKPlayerNative.EV_PLAYER_SKIP_LOTS_OF_FRAMES:
                    TVKLogUtil.i(
                            TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_SKIP_LOTS_OF_FRAMES param1:" + msg.arg1
                                    + ",param2:" + msg.arg2);
                    sendMsg2Callback(PLAYER_BASE_SKIP_LOTS_OF_FRAMES, msg.arg1, msg.arg2, null);
                    break;
                case TVKPlayerNative.EV_PLAYER_READY_SWITCH_DEF:
                    TVKLogUtil.i(
                            TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_READY_SWITCH_DEF param1:" + msg.arg1 +
                                    ",param2:" +
                                    msg.arg2);
                    sendMsg2Callback(PLAYER_BASE_READY_TO_SWITCH_DEF, msg.arg1, msg.arg2, null);
                    break;
                case TVKPlayerNative.EV_PLAYER_CHANGED_SWITCH_DEF:
                    TVKLogUtil.i(
                            TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_CHANGED_SWITCH_DEF param1:" + msg.arg1
                                    + ",param2:" + msg.arg2);
                    sendMsg2Callback(PLAYER_BASE_SWITCH_DEF_DONE, msg.arg1, msg.arg2, null);
                    break;
                case TVKPlayerNative.EV_PLAYER_GET_STREAMDATA_TIME:
                    sendMsg2Callback(PLAYER_BASE_INFO_GET_STREAM_DATA_TIME, msg.arg1, msg.arg2, null);
                    break;
                case TVKPlayerNative.EV_PLAYER_GET_SYNCFRAME_TIME:
                    sendMsg2Callback(PLAYER_BASE_INFO_GET_SYNC_FRAME_TIME, msg.arg1, msg.arg2, null);
                    break;
                case TVKPlayerNative.EV_PLAYER_USE_DOLBY_DECODE:
                    sendMsg2Callback(PLAYER_BASE_INFO_USE_DOLBY_DECODE, msg.arg1, msg.arg2, null);
                    break;
                case TVKPlayerNative.EV_PLAYER_SW_DECODE_SLOW_FPS:
                    sendMsg2Callback(PLAYER_BASE_INFO_SW_DECODE_SLOW_FPS, msg.arg1, msg.arg2, null);
                    break;
                case TVKPlayerNative.EV_PLAYER_HW_DECODE_SLOW_FPS:
                    sendMsg2Callback(PLAYER_BASE_INFO_HW_DECODE_SLOW_FPS, msg.arg1, msg.arg2, null);
                    break;
                // ab点回调
                case TVKPlayerNative.EV_PLAYER_ABLOOPBACK_CHANGED:
                    TVKLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_ABLOOPBACK_CHANGED ");
                    // Only arg2 is forwarded, placed in arg1.
                    sendMsg2Callback(PLAYER_BASE_LOOPBACK_CHANGED, msg.arg2, 0, null);
                    break;
                // loop播放结束一次回调
                case TVKPlayerNative.EV_PLAYER_LOOPBACK_END_ONE_LOOP:
                    TVKLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_LOOPBACK_END_ONE_LOOP ");
                    sendMsg2Callback(PLAYER_BASE_ONE_LOOP_COMPLETE, msg.arg1, msg.arg2, null);
                    break;
                // loop播放开始一次回调
                case TVKPlayerNative.EV_PLAYER_LOOPBACK_START_ONE_LOOP:
                    TVKLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_LOOPBACK_START_ONE_LOOP ");
                    sendMsg2Callback(PLAYER_BASE_LOOPBACK_START_ONE_LOOP, msg.arg1, msg.arg2, null);
                    break;
                case TVKPlayerNative.EV_PLAYER_VIDEO_DEC_MODE_CHANGE:
                    TVKLogUtil.i(
                            TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_VIDEO_DEC_MODE_CHANGE param1:" +
                                    msg.arg1 + ",param2:" + msg.arg2);
                    // Remembered for getPlayerDescriptionId before being forwarded.
                    mCurrentDecoderMode = msg.arg2;
                    sendMsg2Callback(PLAYER_BASE_INFO_NATIVE_SET_DECODER_MODE, msg.arg2, 0, null);
                    break;
                case TVKPlayerNative.EV_PLAYER_SkipTooManyFramesInTime:
                    TVKLogUtil.i(
                            TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_SkipTooManyFramesInTime param1:" +
                                    msg.arg1 + ",param2:" + msg.arg2);
                    sendMsg2Callback(PLAYER_BASE_INFO_SKIP_MANY_FRAMES, msg.arg2, 0, null);
                    break;
                case TVKPlayerNative.EV_PLAYER_PRIVATE_HLS_M3U8_TAG:
                    TVKLogUtil.i(
                            TAG, "ISelfMediaPlayerCallBack handle PLAYER_BASE_INFO_HLS_M3U8_TAG param1:" +
                                    msg.arg1 + ",param2:" + msg.arg2);
                    try {
                        if (msg.obj != null) {
                            sendMsg2Callback(PLAYER_BASE_INFO_PRIVATE_HLS_M3U8_TAG, msg.arg1, msg.arg2,
                                    new String((byte[]) msg.obj, "UTF-8"));
                        }
                    } catch (Exception e) {
                        TVKLogUtil.e(TAG, e);
                    }

                    break;
                case TVKPlayerNative.EV_PLAYER_START_RENDER:
                    sendMsg2Callback(PLAYER_BASE_INFO_START_RENDERING, msg.arg1, msg.arg2, null);
                    break;
                // 需要旋转surface
                case TVKPlayerNative.EV_PLAYER_NEED_ROTATE_SURFACE:
                    // Records the rotation, lets the view apply it, re-reads the video size from
                    // the native player, and swaps width and height for 90 or 270 degrees when the
                    // view accepted the rotation. There is no break, so control then falls into
                    // the delayed-pause case below, which does nothing unless a pre-start is in
                    // effect in STARTED.
                    TVKLogUtil.i(TAG, "eventHandler NeedToRotateSurface, rotation:" + msg.arg2);
                    mNeedRotateSurface = true;
                    mRotation = msg.arg2;
                    try {
                        if (null != mRenderSurface) {
                            mSetDegreeSuccess = mRenderSurface.setDegree(mRotation);
                            if (null != mNativePlayer) {
                                mWidth = (int) mNativePlayer.getLongParam(TVKPlayerCommonEnum.PARAM_ID_VIDEO_WIDTH);
                                mHeight = (int) mNativePlayer.getLongParam(TVKPlayerCommonEnum.PARAM_ID_VIDEO_HEIGHT);
                            }
                            if ((mRotation == 90 || mRotation == 270) && mSetDegreeSuccess) {
                                int temp = mWidth;
                                mWidth = mHeight;
                                mHeight = temp;
                                mRenderSurface.setFixedSize(mWidth, mHeight);
                            }
                        }
                        if (null != mMonetProcess) {
                            mMonetProcess.updateDataSize(mWidth, mHeight);
                        }
                    } catch (Exception e) {
                        TVKLogUtil.e(TAG, e);
                    }
                    // 继续执行预起播延迟暂停的处理
                case TVKPlayerNative.EV_PLAYER_PRE_START_DELAY_PAUSE:
                    TVKLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_PRE_START_DELAY_PAUSE ");
                    handlePreStartDelayPause();
                    break;
                case TVKPlayerNative.EV_PLAYER_FIRST_VIDEO_FRAME_RENDERED:
                    sendMsg2Callback(PLAYER_BASE_INFO_FIRST_VIDEO_FRAME_RENDERED, msg.arg1, msg.arg2, null);
                    break;
                case TVKPlayerNative.EV_PLAYER_FIRST_AUDIO_FRAME_RENDERED:
                    sendMsg2Callback(PLAYER_BASE_INFO_FIRST_AUDIO_FRAME_RENDERED, msg.arg1, msg.arg2, null);
                    break;
                // 播放出错
                case TVKPlayerNative.EV_PLAYER_ERR_UNKNOW: {
                    TVKLogUtil.e(TAG, "mNativeCallback handle EV_PLAYER_ERR_UNKNOW ");
                    // Fatal events mark STOPPED, notify the caller, then reset to IDLE; the order
                    // matters because reset() drops the callback.
                    mState = PLAYERSTATE_STOPPED;
                    sendMsg2Callback(PLAYER_BASE_ERR_SELFPLAYER_UNKNOW, msg.arg1, msg.arg2, null);
                    reset();
                }
                break;
                case TVKPlayerNative.EV_PLAYER_URL_ERROR: {
                    TVKLogUtil.e(TAG, "mNativeCallback handle EV_PLAYER_URL_ERROR ");

                    // 只在准备状态处理该错误
                    if (PLAYERSTATE_PREPARING != mState) {

                        // Outside PREPARING the event is only logged, and returning skips the rest
                        // of handleMessage.
                        TVKLogUtil.e(TAG, "mNativeCallback handle EV_PLAYER_URL_ERROR state error : " + mState);
                        return;
                    }

                    mState = PLAYERSTATE_STOPPED;
                    sendMsg2Callback(PLAYER_BASE_ERR_SELFPLAYER_URL_ERROR, msg.arg1, msg.arg2, null);
                    reset();
                }
                break;
                case TVKPlayerNative.EV_PLAYER_NET_ERROR: {
                    TVKLogUtil.e(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_NET_ERROR ");
                    mState = PLAYERSTATE_STOPPED;
                    sendMsg2Callback(PLAYER_BASE_ERR_SELFPLAYER_NETWORK_ERR, msg.arg1, msg.arg2, null);
                    reset();
                }
                break;
                case TVKPlayerNative.EV_PLAYER_OPEN_FAILED: {
                    TVKLogUtil.e(TAG, "ISelfMediaPlayerCallBackhandle EV_PLAYER_OPEN_FAILED ");

                    // 只在准备状态处理该错误
                    if (PLAYERSTATE_PREPARING != mState) {

                        TVKLogUtil.e(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_OPEN_FAILED state error : "
                                + mState);
                        return;
                    }

                    mState = PLAYERSTATE_STOPPED;
                    sendMsg2Callback(PLAYER_BASE_ERR_SELFPLAYER_OPEN_FAILED, msg.arg1, msg.arg2, null);
                    reset();
                }
                break;
                case TVKPlayerNative.EV_PLAYER_ERR_TIMEOUT: {
                    TVKLogUtil.e(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_ERR_TIMEOUT ");
                    mState = PLAYERSTATE_STOPPED;
                    sendMsg2Callback(PLAYER_BASE_ERR_SELFPLAYER_TIMEOUT, msg.arg1, msg.arg2, null);
                    reset();
                }
                break;
                case TVKPlayerNative.EV_PLAYER_STREAM_ERR: {
                    TVKLogUtil.e(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_STREAM_ERR ");
                    mState = PLAYERSTATE_STOPPED;
                    sendMsg2Callback(PLAYER_BASE_ERR_SELFPLAYER_AVSRC_ERROR, msg.arg1, msg.arg2, null);
                    reset();
                }
                break;

                // 汇报底层解码器打开失败
                case TVKPlayerNative.EV_PLAYER_DECODER_FAIL_OPEN:
                    // Reports the position in arg1, with an HEVC-specific error or a generic
                    // decoder error, then resets without stopping the native player first.
                    if (mVideoCodecFormat == TVKPlayerNative.AV_CODEC_FORMAT_HEVC) {
                        TVKLogUtil.e(TAG, "eventHandler EV_PLAYER_DECODER_HEVC_FAIL_OPEN, switch player, position: "
                                + msg.arg1);
                        sendMsg2Callback(PLAYER_BASE_ERR_SELFPLAYER_HEVC_FAILED, msg.arg1, 0, null);
                        reset();
                        break;
                    }

                    TVKLogUtil.e(TAG, "eventHandler EV_PLAYER_DECODER_FAIL_OPEN, switch player, position: "
                            + msg.arg1);
                    sendMsg2Callback(PLAYER_BASE_ERR_SELFPLAYER_DECODER_FAILED, msg.arg1, 0, null);
                    reset();
                    break;
                // 缓冲超时
                case TVKPlayerNative.EV_PLAYER_DECODER_BUFFRING_TIMEOUT:
                    TVKLogUtil.i(TAG, "eventHandler buffering timeout.");
                    try {
                        // Buffering-timeout, prepare-timeout and render-init failures share one
                        // shape: stop the native player, notify with zero args, then reset whether
                        // or not either step threw.
                        if (mNativePlayer != null) {
                            mNativePlayer.stop();
                        }

                        sendMsg2Callback(PLAYER_BASE_ERR_SELFPLAYER_BUFFERING_TIMEOUT, 0, 0, null);
                    } catch (Exception e) {
                        TVKLogUtil.e(TAG, e);
                    }
                    reset();
                    break;
                case TVKPlayerNative.EV_PLAYER_SYS_CLOCK_BIG_JUMP:
                    TVKLogUtil.i(
                            TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_SYS_CLOCK_BIG_JUMP param1:" + msg.arg1
                                    + ",param2:" + msg.arg2);
                    try {
                        if (msg.obj != null) {
                            sendMsg2Callback(PLAYER_BASE_ERR_SELFPLAYER_SYS_CLOCK_BIG_JUMP, msg.arg1, msg.arg2,
                                    new String((byte[]) msg.obj, "UTF-8"));
                        }
                    } catch (Exception e) {
                        TVKLogUtil.e(TAG, e);
                    }

                    break;
                case TVKPlayerNative.EV_PLAYER_ONPREPARED_TIMEOUT:
                    // Fires without any state check, so both prepared paths remove this message
                    // once prepare succeeds.
                    TVKLogUtil.i(TAG, "eventHandler onprepared timeout.");
                    try {
                        if (mNativePlayer != null) {
                            mNativePlayer.stop();
                        }

                        sendMsg2Callback(PLAYER_BASE_ERR_SELFPLAYER_PREPARED_TIMEOUT, 0, 0, null);
                    } catch (Exception e) {
                        TVKLogUtil.e(TAG, e);
                    }
                    reset();
                    break;
                case TVKPlayerNative.EV_PLAYER_Err_RenderInitFail:
                    TVKLogUtil.i(TAG, "eventHandler RenderInitFail.");
                    try {
                        if (mNativePlayer != null) {
                            mNativePlayer.stop();
                        }

                        sendMsg2Callback(PLAYER_BASE_ERR_SELFPLAYER_RENDER_INITFAILED, 0, 0, null);
                    } catch (Exception e) {
                        TVKLogUtil.e(TAG, e);
                    }
                    reset();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns 0 when there is no native player or in IDLE, PREPARING or STOPPED; in every other
     * state the long native value is cast to int.
     */
    public int getIntParam(int what) {
        TVKLogUtil.i(TAG, "getIntParam: " + what);

        // 当底层播放器不为空，且播放器对象在可以获取的状态（不是初始状态、不是准备状态、非已经停止了）时，可以获取该接口数据
        if ((null != mNativePlayer) &&
                (mState != PLAYERSTATE_IDLE) &&
                (mState != PLAYERSTATE_PREPARING) &&
                (mState != PLAYERSTATE_STOPPED)) {
            return (int) mNativePlayer.getLongParam(what);
        }
        return 0;
    }

    /**
     * Exceptions thrown by the caller's callback are caught and logged, so they do not propagate
     * into the event handler or the API methods.
     */
    private void sendMsg2Callback(int event, int arg1, int arg2, Object obj) {
        try {
            if (null != mPlayerBaseCallback) {
                mPlayerBaseCallback.onEvent(event, arg1, arg2, obj);
            }
        } catch (Throwable e) {
            TVKLogUtil.e(TAG, e);
        }
    }

    /**
     * Returns param1 of the cached entry. A string-typed entry under the key has param1 0, so it
     * reads as 0 rather than defaultValue.
     */
    private int getExtraIntParam(int key, int defaultValue) {
        ExtraParameters value = (null == mExtraParamMap) ? null : mExtraParamMap.get(key);
        if (null == value) {
            return defaultValue;
        }

        return value.param1;
    }

    /**
     * Acts only in PAUSED; other states log and return without error, so start() on a player that
     * is already started does nothing. A non-zero native result throws and leaves the state
     * PAUSED.
     */
    private void resume() throws Exception {
        if (mState != PLAYERSTATE_PAUSED) {
            TVKLogUtil.e(TAG, "resume, state error, state: " + mState);
            return;
        }
        if (0 != mNativePlayer.resume()) {
            throw new Exception("resume failed!!");
        }
        mState = PLAYERSTATE_STARTED;
    }

    /**
     * Receives the results of the TextureView capture path in captureImageInTime and passes them
     * to mVideoCaptureCB when one is set.
     */
    ITVKImageCapture.CaptureMediaImageListener capImageLis = new ITVKImageCapture.CaptureMediaImageListener() {
        @Override
        public void onCaptureSucceed(int id, long realTime, int videoWidth, int videoHeight, Bitmap bmp,
                long frameTime) {
            TVKLogUtil.i(TAG, "onCaptureSucceed , id: " + id
                    + ", width: " + videoWidth
                    + " height: " + videoHeight
                    + ", times: " + frameTime);
            if (mVideoCaptureCB != null) {
                mVideoCaptureCB.onCaptureSucceed(id, realTime, videoWidth, videoHeight, bmp, frameTime);
            }
        }

        @Override
        public void onCaptureFailed(int id, int error) {
            TVKLogUtil.e(TAG, "onCaptureFailed , id: " + id + ", errCode: " + error);
            if (mVideoCaptureCB != null) {
                mVideoCaptureCB.onCaptureFailed(id, error);
            }
        }
    };

    /**
     * Bridge called by the native player. Events are re-posted to mEventHandler rather than
     * handled here, while capability queries, IO and frame callbacks are answered directly on the
     * calling thread.
     */
    ITVKPlayerNativeCallBack mNativeCallback = new ITVKPlayerNativeCallBack() {
        @Override
        public void onEvent(int event, byte[] bytes, long param1, long param2) {
            TVKLogUtil.i(TAG, "mNativeCallback, id: " + event + ", param1: "
                    + param1 + ", param2: " + param2);

            // param1 and param2 are narrowed to int, so values outside the int range wrap.
            TVKThreadUtil.sendMessage(mEventHandler, event, (int) param1, (int) param2, bytes);
        }

        @Override
        public void onSubtitleData(byte[] buffer, int format, int dataSize, byte[] extraBytes, int extraSize) {

        }

        // Native query asking whether a decode mode works for a given codec and size. It mirrors
        // getSoftLevel and getMediaCodecCap but uses the passed type and size, after the same API
        // 19 small-stream rule. Without a view it differs: hardware is refused only on API 21 and
        // 22, and elsewhere the MIME and size checks still run. Modes other than software and
        // hardware return false.
        @Override
        public boolean getDecodeCap(int decodeMode, int videoType, int width, int height) {
            boolean result = false;
            if (TVKMediaPlayerConfig.PlayerConfig.is19_480p_below_force_soft.getValue()
                    && (android.os.Build.VERSION_CODES.KITKAT == Build.VERSION.SDK_INT)) {
                // 19版本（4.4）且分辨率小于720P强制使用软解
                if ((width != 0) && (height != 0) && (width * height < (720 * 1280))) {
                    // Under the API 19 small-stream rule, hardware is refused and software
                    // accepted outright; 640x360 gives 230400 pixels, under 921600.
                    if (decodeMode == PLAYER_DECODER_MODE_HARDWARE) {
                        return false;
                    }

                    if (decodeMode == PLAYER_DECODER_MODE_SOFTWARE) {
                        return true;
                    }
                }
            }

            if (decodeMode == PLAYER_DECODER_MODE_HARDWARE) {
                if (Build.VERSION.SDK_INT >= 16
                        && (PLAYER_DECODER_MODE_SOFTWARE != mForcedDecodeMode)
                        && TVKMediaPlayerConfig.PlayerConfig.is_use_mediacodec.getValue()) {
                    String videoTypeStr = null;
                    switch (videoType) {
                        case TVKPlayerNative.AV_CODEC_FORMAT_H264:
                            videoTypeStr = "video/avc";
                            break;
                        case TVKPlayerNative.AV_CODEC_FORMAT_HEVC:
                            videoTypeStr = "video/hevc";
                            break;

                        default:
                            break;
                    }

                    if (null == mRenderSurface && ((Build.VERSION_CODES.LOLLIPOP == Build.VERSION.SDK_INT)
                            || (Build.VERSION_CODES.LOLLIPOP_MR1 == Build.VERSION.SDK_INT))) {
                        TVKLogUtil.w(TAG, "This device is not support view is null");
                        result = false;
                    } else {
                        if (mRenderSurface != null
                                && TVKCodecUtils.isBlackListForHardwareDec(
                                mContext,
                                videoTypeStr,
                                mRenderSurface.getCurrentDisplayView())) {
                            return false;
                        } else if (TextUtils.isEmpty(videoTypeStr)) {
                            result = false;
                        } else {
                            // With the empty MIME type already excluded, this equals
                            // isCodecSupported(videoTypeStr, true, width, height).
                            result = !(!TextUtils.isEmpty(videoTypeStr)
                                    && !TVKCodecUtils
                                    .isCodecSupported(
                                            videoTypeStr,
                                            true,
                                            width,
                                            height));
                            if (!result) {
                                TVKLogUtil.w(
                                        TAG,
                                        "This device is not support " + videoTypeStr + " " + width + "x" + height
                                                + " !");
                            }
                        }
                    }
                } else {
                    result = false;
                }
            } else if (decodeMode == PLAYER_DECODER_MODE_SOFTWARE) {
                // For HEVC, software follows the same offline, device-model and level rules as
                // getSoftLevel; other codecs are accepted unless hardware is forced.
                if (mForcedDecodeMode == PLAYER_DECODER_MODE_HARDWARE) {
                    result = false;
                } else {
                    if (videoType == TVKPlayerNative.AV_CODEC_FORMAT_HEVC) { // HEVC
                        if (mIsOfflinePlay) {
                            result = true;
                        } else if (!TextUtils.isEmpty(Build.MODEL)
                                && ("PRO 7 Plus".equals(Build.MODEL)
                                || "PRO 7-H".equals(Build.MODEL))) {
                            result = true;
                        } else {
                            int level = TVKCodecUtils.getSoftCodecHevcLevel();
                            if (level < TVKCodecUtils.getDefnLevelByWidthHeight(width, height)) {
                                result = false;
                            } else {
                                result = true;
                            }
                        }
                    } else {
                        result = true;
                    }
                }

            } else {
                result = false;
            }
            return result;
        }

        @Override
        public void onMediaCodecFormatChange(int type, int extraWidth, int extraHeight, int extraCropLeft,
                int extraCropRight, int extraCropTop, int extraCropBottom) {
            // Stored so that setMonetProcess can pass them to a process attached later, and
            // forwarded now to any process already attached.
            mExtraWidth = extraWidth;
            mExtraHeight = extraHeight;
            mCropLeft = extraCropLeft;
            mCropRight = extraCropRight;
            mCropTop = extraCropTop;
            mCropBottom = extraCropBottom;
            // 分发给process
            if (null != mMonetProcess) {
                mMonetProcess.updateRenderExtraParam(
                        mExtraWidth, mExtraHeight, mCropLeft, mCropRight, mCropTop, mCropBottom);
            }
        }

        // Without an IO reader, each decrypt IO call returns -1.
        @Override
        public long decryptIOOpen(String url) {
            if (null != mIOReader) {
                return mIOReader.decryptIOOpen(url);
            }
            return -1;
        }

        @Override
        public long decryptIORead(String url, byte[] buffer, int size, long playerBufferLen) {
            if (null != mIOReader) {
                return mIOReader.decryptIORead(url, buffer, size, playerBufferLen);
            }
            return -1;
        }

        @Override
        public long decryptIOClose(String url) {
            if (null != mIOReader) {
                return mIOReader.decryptIOClose(url);
            }
            return -1;
        }

        @Override
        public void onVideoData_multitrack(TVKVideoFrameParams[] arrVideoFrame, long baseTimeUs, int trackNumber) {
        }

        // Format, pixel format and sequence number are dropped; the receiver gets the planes,
        // size, line size and timestamp.
        @Override
        public void onVideoData_YUV(
                byte[] luma,
                byte[] cb,
                byte[] cr,
                int format,
                int pixelFormat,
                int width,
                int height,
                int lineSize,
                long ts,
                int seq) {
            if (null != mAVFrameOut) {
                mAVFrameOut.onVideoFrameOut_YUV(luma, cb, cr, width, height, lineSize, ts);
            }
            return;
        }

        @Override
        public void onVideoData_RGB(byte[] data, int width, int height, int format, int lineSize, long ts) {
            if (null != mAVFrameOut) {
                mAVFrameOut.onVideoFrameOut_RGB(data, width, height, lineSize, ts);
            }
            return;
        }

        @Override
        public void onAudioData_PCM(byte[] data, int format, int size, long ts) {
            if (null != mAVFrameOut) {
                mAVFrameOut.onAudioFrameOut_PCM(data, format, size, ts);
            }
            return;
        }

        @Override
        public void onCaptureSucceed(
                int id, long realTime, int videoWidth, int videoHeight, Bitmap bmp, int frameTime) {
            if (mVideoCaptureCB != null) {
                mVideoCaptureCB.onCaptureSucceed(id, realTime, videoWidth, videoHeight, bmp, frameTime);
            }
        }

        @Override
        public void onCaptureFailed(int id, int error) {
            if (mVideoCaptureCB != null) {
                mVideoCaptureCB.onCaptureFailed(id, error);
            }
        }
    };

    /**
     * Only the "offline" key is recognised and its value is ignored. The flag lets HEVC be
     * soft-decoded regardless of level, and reset() clears it.
     */
    @Override
    public void setConfigMap(String key, String value) {
        // 配置项，使用 key-value 对来进行配置
        if ("offline".equals(key)) {
            mIsOfflinePlay = true;
        }
    }

    /**
     * A TextureView on API 14 or later is captured from the view and reported through capImageLis.
     * Otherwise the native player is asked for a capture id and then captures at the current
     * position. The return is that id, or -1 when there is no native player or the id is negative.
     */
    @Override
    public int captureImageInTime(String imgFilePath, int imgFormat, int displayWidth, int displayHeight, int quality,
            int timeout, long flag) {

        // TextureView直接从view截图
        if (Build.VERSION.SDK_INT >= 14 && mRenderSurface != null
                && mRenderSurface.getCurrentDisplayView() != null
                && (mRenderSurface.getCurrentDisplayView() instanceof TextureView)) {
            TVKLogUtil.i(TAG, "CaptureImageWithPosition, get textureview bitmap ");
            return TVKViewImageCapture.GetImageCaptureInstance(mContext)
                    .CaptureImageWithPosition(capImageLis, mRenderSurface.getCurrentDisplayView(),
                            imgFilePath, imgFormat, getCurrentPositionMs(), displayWidth, displayHeight, quality);

        }

        int post_id = -1;
        if (mNativePlayer != null) {
            post_id = mNativePlayer.initImageCapture(imgFilePath, imgFormat);
            if (post_id < 0) {
                TVKLogUtil.e(TAG, "CaptureImageWithPosition, app id failed ");
                return -1;
            }

            mNativePlayer.captureImage(post_id, getCurrentPositionMs(), displayWidth, displayHeight, "",
                    quality, timeout, flag);
        }
        return post_id;
    }

    @Override
    public int updateDataProperty(String requestCmd) {
        // Returns 0 for an empty command, or when no native player is live (IDLE, STOPPING,
        // STOPPED); PREPARING passes through.
        if (TextUtils.isEmpty(requestCmd) ||
                (null == mNativePlayer) ||
                (mState == PLAYERSTATE_IDLE) ||
                (mState == PLAYERSTATE_STOPPING) ||
                (mState == PLAYERSTATE_STOPPED)) {
            return 0;
        }
        return mNativePlayer.updateDataProperty(requestCmd);
    }

    @Override
    public void setCgiDurationMs(long totalTime) {
    }

    @Override
    public void setCgiVideoHW(int width, int height) {
    }

    /**
     * Attaching registers mProcessListener and, once the size is known, gives the process the
     * current size and crop values. Passing null only drops the reference and leaves the native
     * surface as it was; reset() stops and drops the process.
     */
    @Override
    public void setMonetProcess(ITVKPlayerProcessInner monetProcess) {
        if (mMonetProcess == monetProcess) {
            TVKLogUtil.i(TAG, "setMonetProcess,  set same process and return");
            return;
        }
        mMonetProcess = monetProcess;

        if (null != mMonetProcess) {
            mMonetProcess.setListener(mProcessListener);

            // 初始化 数据尺寸和裁剪MC宽高
            if ((mState == PLAYERSTATE_PREPARED) ||
                    (mState == PLAYERSTATE_STARTED) ||
                    (mState == PLAYERSTATE_PAUSED)) {
                TVKLogUtil.i(
                        TAG, "setMonetProcess,  need updateDataSize, width:" + mWidth + ", height:"
                                + mHeight);
                mMonetProcess.updateDataSize(mWidth, mHeight);
                mMonetProcess
                        .updateRenderExtraParam(mExtraWidth, mExtraHeight, mCropLeft, mCropRight, mCropTop, mCropBottom);
            }
        }
    }

    /**
     * Returns to IDLE and releases everything held for one playback: the native player, process
     * surface, process, handler thread and view callback. It also clears the external callback,
     * forced decoder mode, frame output formats and offline flag. Cached extras, headers, speed,
     * mute, gain and loopback survive for the next open, and mBasePosition keeps the last
     * position.
     */
    private void reset() {
        TVKLogUtil.i(TAG, "reset ");
        mState = PLAYERSTATE_IDLE;

        // The field is cleared before release, so code that checks mNativePlayer for null skips
        // the instance being torn down.
        TVKPlayerNativeWrapper playerNativeWrapper = mNativePlayer;
        mNativePlayer = null;

        if (null != playerNativeWrapper) {
            playerNativeWrapper.reset();
            playerNativeWrapper.release();
        }
        if (null != mProcessSurface) {
            mProcessSurface.release();
            mProcessSurface = null;
        }
        // process
        if (null != mMonetProcess) {
            mMonetProcess.stop();
            mMonetProcess = null;
        }

        // handlerThread
        try {
            if (null != mHandlerThread) {
                // The thread goes back to the pool with its handler; errors are ignored so the
                // rest of the reset still runs.
                TVKHandlerThreadPool.getInstance().recycle(mHandlerThread, mEventHandler);
                mHandlerThread = null;
            }
        } catch (Throwable e) {
        }

        mEventHandler = null;

        mRotation = -1;
        mBaseDuration = -1;
        mVideoCodecFormat = -1;

        mNeedRotateSurface = false;
        mSetDegreeSuccess = false;

        mPlayerBaseCallback = null;
        mIsNeedStartWhenSurfaceCreated = false;
        mIsPreStartWhenPrepreadActived = false;
        if (null != mRenderSurface) {
            mRenderSurface.removeSurfaceCallBack(mViewCallBack);
            mRenderSurface = null;
        }
        mNativeSurface = null;

        mForcedDecodeMode = PLAYER_DECODER_MODE_AUTO;
        mVideoFrameOutputFormat = ITVKPlayerBase.PLAYER_AVFRAME_TYPE.PLAYER_AVFRAME_OUTPUT_FORMAT_NONE;
        mAudioFrameOutputFormat = ITVKPlayerBase.PLAYER_AVFRAME_TYPE.PLAYER_AVFRAME_OUTPUT_FORMAT_NONE;
        mIsOfflinePlay = false;
    }
}
