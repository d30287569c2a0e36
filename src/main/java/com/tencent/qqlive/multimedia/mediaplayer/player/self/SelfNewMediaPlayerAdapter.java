/*
 * Wraps a native player (PlayerNativeWrapper) behind the IPlayerBase interface and keeps its
 * lifecycle in a seven-value state field. Settings given before a session are cached in fields and
 * an extra-parameter map, then replayed into each new native instance when openPlayerByURL creates
 * it. Native events come in through mNativeCallback, are posted to an EventHandler on a pooled
 * HandlerThread, and are translated there into state changes and IPlayerBaseCallBack event codes
 * via sendMsg2Callback. When the prepared event arrives, getMediaCodecCap and getSoftLevel decide
 * which decoders are offered, and mViewCallBack postpones starting or view switching until the
 * render surface exists. Calls must follow open, then the prepared event, then start; Reset tears
 * a session down and returns the adapter to idle so it can be opened again.
 */
package com.tencent.qqlive.multimedia.mediaplayer.player.self;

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

import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.playernative.IPlayerNativeCallBack;
import com.tencent.qqlive.multimedia.mediaplayer.playernative.PlayerNativeWrapper;
import com.tencent.qqlive.multimedia.mediaplayer.playernative.VideoFrameParams;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.IRenderSurface;
import com.tencent.qqlive.multimedia.mediaplayer.screenshot.IPlayerImageCapture;
import com.tencent.qqlive.multimedia.mediaplayer.screenshot.ViewImageCapture;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * An instance can be reused: after Reset the state is back to IDLE and openPlayerByURL may run
 * again. Reset also drops the callback, so setPlayerCallBack must be called again before events
 * from the next session can reach anyone.
 */
public class SelfNewMediaPlayerAdapter implements IPlayerBase {
    /**
     * The state values rise in lifecycle order, and start() relies on that order: its "<=
     * PREPARING" test rejects exactly IDLE and PREPARING, the two smallest values.
     */
    private static final int PLAYERSTATE_IDLE = 10001;
    private static final int PLAYERSTATE_PREPARING = 10002;
    private static final int PLAYERSTATE_PREPARED = 10003;
    private static final int PLAYERSTATE_STARTED = 10004;
    private static final int PLAYERSTATE_PAUSED = 10005;
    private static final int PLAYERSTATE_STOPPING = 10006;
    private static final int PLAYERSTATE_STOPPED = 10007;
    /**
     * Holds the latest value per key, either integer or string, since a later put for the same key
     * replaces the earlier entry. Reset does not clear it, so every later open replays these
     * entries into the new native player.
     */
    private SparseArray<ExtraParameters> mExtraParamMap;
    private int mState;
    /**
     * openPlayerByURL appends "_" plus the native player id to this tag once initPlayer succeeds.
     */
    private String TAG = "MediaPlayerMgr[SelfNewMediaPlayerAdapter.java]";
    private Context mContext;
    /**
     * Filled by initPlayer; a negative value means the native side could not create a player.
     */
    private int mPlayerID = 0;
    private PlayerNativeWrapper mNativePlayer = null;
    private IPlayerBaseCallBack mPlayerBaseCallback;
    /**
     * Read only by setHttpHeaderParam during setConfigToPlayer, so a header map set after a
     * session has opened reaches only the next native player.
     */
    private Map<String, String> mHttpHeader = null;
    private boolean mIsForcedToSoftware = false;
    private boolean mIsForcedToHardware = false;
    private boolean mIsOutputMute = false;
    /**
     * Gain, speed and mute are cached so they can be replayed into a new native player;
     * setConfigToPlayer sends gain and speed only when they differ from 1, and mute only when it
     * is true.
     */
    private float mGainRatio = 1;
    private float mSpeedRatio = 1.0f;
    private boolean mIsLoopback = false;
    /**
     * Loop start and end kept for the replay of key 17 in setConfigToPlayer.
     */
    private long mStartPosition = 0;
    private long mEndPostiont = 0;
    /**
     * Cached duration where 0 means not known yet; Reset sets it back to 0.
     */
    private long mBaseDuration = 0;
    /**
     * Last position accepted as valid, set to the start position on open and returned by
     * getCurrentPostion whenever the player is not playing or paused. Reset leaves it unchanged.
     */
    private long mBasePosition = -1;
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * -1 means the rotation has not been read yet; filled lazily by getVideoRotation or directly
     * by native event 34, and Reset sets it back to -1.
     */
    private int mRotation = -1;
    /**
     * Format id read from native int param 9 at prepare time; getMediaCodecCap maps 1 to
     * "video/avc" and 3 to "video/hevc", and format 3 also picks the alternative error codes.
     */
    private int mVideoCodecFormat = -1;
    /**
     * Both rotation flags are set by event 34; event 3 swaps width and height only when both are
     * true and the rotation is 90 or 270.
     */
    private boolean mNeedRotateSurface = false;
    private boolean mSetDegreeSuccess = false;
    /**
     * Makes event 12 reach the callback only once; Reset does not clear it, so the once applies to
     * the whole adapter and not to each session.
     */
    private boolean mIsSetTCPConnectTime = false;
    /**
     * Set when start() finds the surface not ready; onSurfaceCreated then performs the start.
     */
    private boolean mIsNeedStartWhenSurfaceCreated = false;
    /**
     * Set when updateVideoView finds the new surface not ready; onSurfaceCreated then hands the
     * surface to the native player.
     */
    private boolean mIsNeedUpdateViewSurfaceCreated = false;
    /**
     * True after handleNativePrepared has already started native playback muted; start() then only
     * unmutes and adjusts state instead of starting natively a second time.
     */
    private boolean mIsPreStartWhenPrepreadActived = false; // 设置了配置才生效
    private EventHandler mEventHandler;
    private IRenderSurface mRenderSurface;
    /**
     * Frame output modes, 0 by default, read only in setConfigToPlayer, so they must be set before
     * openPlayerByURL to take effect.
     */
    private int mVideoFrameOutputFormat = 0;
    private int mAudioFrameOutputFormat = 0;

    /**
     * Taken from HandlerThreadPool in openPlayerByURL and handed back in Reset together with
     * mEventHandler.
     */
    private HandlerThread mHandlerThread = null;
    /**
     * Updated by native event 30 from its second argument; getPlayerDescriptionId maps mode 1 to 3
     * and every other mode to 2.
     */
    private int mCurrentDecoderMode = 6;
    /**
     * Set by setConfigMap("offline"); makes getSoftLevel report software support for format 3
     * regardless of the device's level, and Reset clears it.
     */
    private boolean mIsOfflinePlay = false;
    /**
     * Delay used when openPlayerByURL schedules timeout message 63; it starts from the config
     * value and setExtraParameters with key 46 replaces it.
     */
    private int mOnPreparedTimeout =  MediaPlayerConfig.PlayerConfig.selfplayer_onprepared_timeout_1080p.getValue();

    private static final int CODEC_CAP = 1;

    // decoder capability
    private static final int CODEC_NOT_SUPPORT = 0;

    // mediacodec support
    private static final int MEDIACODEC_SUPPORT = 1;

    // software decoder support
    private static final int SOFTCODEC_SUPPORT = 2;

    /**
     * The callback is required and a null one raises NullPointerException; the render surface and
     * context are stored as given, and no thread or native player is created until
     * openPlayerByURL.
     */
    public SelfNewMediaPlayerAdapter(Context context, IPlayerBaseCallBack callback, IRenderSurface renderSurface) {
        if (callback == null) {
            QLogUtil.e(TAG, "SelfDevelopedMediaPlayer cb is null");
            throw new NullPointerException("cb is null");
        }
        mPlayerBaseCallback = callback;
        mRenderSurface = renderSurface;
        mContext = context;
        mState = PLAYERSTATE_IDLE;
        mIsOfflinePlay = false;
    }

    @Override
    public void setExtraParameters(int key, int value) {
        // 46: onprepared timeout
        if (key == 46) {
            mOnPreparedTimeout = value;
        } else {
            setExtraParameters(key, value, 0L, 0L);
        }
    }

    @Override
    public void setExtraParameters(int key, int param1, long param2, long param3) {
        // The map is created lazily on the first parameter of either kind.
        if (mExtraParamMap == null) {
            mExtraParamMap = new SparseArray<>();
        }

        ExtraParameters extraParam = new ExtraParameters(param1, param2, param3);
        // A later call for the same key replaces the earlier entry, even one of the other type.
        mExtraParamMap.put(key, extraParam);

        // With a live native player the value also takes effect at once; otherwise it is applied
        // only when setConfigToPlayer replays the map at the next open.
        if (mNativePlayer != null) {
            mNativePlayer.setExtraIntegerParameters(key, param1, param2, param3);
        }
    }

    @Override
    public void setExtraParameters(int key, String param1, String param2, String param3, String param4) {
        if (mExtraParamMap == null) {
            mExtraParamMap = new SparseArray<>();
        }

        ExtraParameters extraParam = new ExtraParameters(param1, param2, param3, param4);
        // Same store-and-forward rule as the integer overload, tagged as string type so
        // setConfigToPlayer replays it through setExtraStringParameters.
        mExtraParamMap.put(key, extraParam);

        if (mNativePlayer != null) {
            mNativePlayer.setExtraStringParameters(key, param1, param2, param3, param4);
        }
    }

    @Override
    public void setVideoFrameOutput(int type){
        // Only read in setConfigToPlayer: 1 and 2 turn on the same three keys and differ only in
        // the value of key 32; any other value sends key 32 with 2 alone.
        mVideoFrameOutputFormat = type;
    }

    @Override
    public void setAudioPcmOutput(int type){
        // Only value 1 has an effect, adding key 76 during setConfigToPlayer.
        mAudioFrameOutputFormat = type;
    }

    @Override
    public void openPlayerByURL(String url, String[] urlList, long startPos, long endPostion) throws Exception {
        // Opens as a non-stream data source.
        openPlayerByURL(url,urlList,startPos,endPostion,false);
    }

    @Override
    public void openPlayerByURL(String url, String[] urlList, long startPos, long endPostion, boolean isStreamDataSource) throws Exception {
        // Opening is only allowed from IDLE or STOPPED; in any other state Reset runs first, which
        // also releases the current native player and drops the callback, before the exception is
        // thrown.
        if (mState != PLAYERSTATE_IDLE && mState != PLAYERSTATE_STOPPED) {
            Reset();
            throw new Exception("player error state: " + mState);
        }

        // An empty URL likewise resets the adapter before failing.
        if (TextUtils.isEmpty(url)) {
            Reset();
            throw new Exception("url is null");
        }

        // 每次打开播放器都要开个线程
        if (mHandlerThread == null) {
            // A thread is obtained only when none is held; because Reset returns it to the pool,
            // the usual sequence of open, Reset, open takes a fresh one each session.
            try {
                mHandlerThread = HandlerThreadPool.getInstance().obtain(
                        "TVK_SelfMediaPlayerAdapter");
                mEventHandler = new EventHandler(mHandlerThread.getLooper());
            } catch (Throwable e) {
                Reset();
                throw new Exception("thread start failed");
            }
        }


        QLogUtil.i(TAG, "OpenPlayerByURL enter");

        // Each open builds a new native wrapper; the previous one, if any, was released by Reset.
        mNativePlayer = new PlayerNativeWrapper(mContext);

        if(mNativePlayer == null){
            throw new Exception("SelfNewMediaPlayerAdapter, create player instance failed");
        }

        // PREPARING is set before initPlayer, so every failure path below that calls Reset ends in
        // IDLE.
        mState = PLAYERSTATE_PREPARING;
        // Until playback starts, getCurrentPostion reports this start position.
        mBasePosition = startPos;
        // The init mode is chosen in this order: extra int key 3 equal to 9 gives mode 5, a URL
        // starting with "<?xml" gives 2, key 3 equal to 5 gives 4, anything else 1. For example
        // key 3 set to 5 with an XML URL yields mode 2, since the XML test comes first.
        if (getExtraIntParam(3, 0) == 9) {//appid=9需要特殊处理
            mPlayerID = mNativePlayer.initPlayer(mNativeCallback, 5);
        } else if (url.startsWith("<?xml")) {
            mPlayerID = mNativePlayer.initPlayer(mNativeCallback, 2);
        } else if (getExtraIntParam(3, 0) == 5) {
            mPlayerID = mNativePlayer.initPlayer(mNativeCallback, 4);
        } else {
            mPlayerID = mNativePlayer.initPlayer(mNativeCallback, 1);
        }

        // A negative id means initialization failed; Reset releases the wrapper before the
        // exception is thrown.
        if (mPlayerID < 0) {
            Reset();
            throw new Exception("apply player id failed, may be so error !!");
        }

        TAG += "_" + mPlayerID;

        // Cached parameters and settings are pushed into the new instance after initPlayer and
        // before the data source is set and preparation begins.
        setConfigToPlayer();

        mNativePlayer.setDataSource(url, urlList,isStreamDataSource);

        // Start and end are sent only if either is positive, so (0, 0) leaves the native defaults
        // untouched.
        if (startPos > 0 || endPostion > 0) {
            mNativePlayer.setStartAndEndPosition(startPos, endPostion);
        }

        // Arms the prepare timeout before preparation starts; the prepared handling removes
        // message 63, and if it fires first, case 63 stops playback, reports 114162 and resets.
        if (mEventHandler != null && MediaPlayerConfig.PlayerConfig.selfplayer_prepared_timeout_enable.getValue()) {
            mEventHandler.removeMessages(63);
            Utils.sendMessageDelay(mEventHandler, 63, 0, 0, null, mOnPreparedTimeout);
        }

        // A non-zero return is treated as failure; the adapter is reset and the timeout goes with
        // the handler that Reset recycles.
        if (mNativePlayer.prepareAsync() != 0) {
            Reset();
            throw new Exception("prepareAsync failed!!");
        }

        // Codec parameter lookup is started in the background only once preparation has begun and
        // hardware decoding is enabled.
        if ((PlayerStrategy.isEnabledHWDec(mContext))){
            HWUtils.acquireCodecParamsAsync();
        }
    }

    @Override
    public void switchDefForURL(String url, String[] urlList) {
        // No state check: the switch is forwarded whenever a native player exists and silently
        // ignored otherwise.
        String msg = "switchDefForURL, state: " + mState;
        QLogUtil.i(TAG, msg);
        if (mNativePlayer != null) {
            mNativePlayer.switchDefDataSource(url, urlList);
        }
    }

    @Override
    public void setDisplay(Object hdl) {
    }

    @Override
    public void updateVideoView(final IRenderSurface render) {
        // Detaches the surface callback from the old render and stores the new one. With no native
        // player the new render is only remembered and used by initDecoder at the next start; a
        // null render clears the native surface; a render whose surface is not ready is wired up
        // later by onSurfaceCreated. Exceptions are only logged.
        try {
            if (mRenderSurface != null) {
                mRenderSurface.removeSurfaceCallBack(mViewCallBack);
            }

            mRenderSurface = render;

            if (mNativePlayer != null) {
                if (mRenderSurface != null) {
                    setViewFixSize(mRenderSurface);
                    if (!mRenderSurface.isSurfaceReady()) {
                        mIsNeedUpdateViewSurfaceCreated = true;
                        QLogUtil.e(TAG, "updateVideoView, surface not ready, so wait, : " + mState);
                        mRenderSurface.addSurfaceCallBack(mViewCallBack);
                    } else {
                        updateVideoView_native(mRenderSurface);
                    }
                } else {
                    updateVideoView_native(mRenderSurface);
                }
            }

        } catch (Exception e) {
            QLogUtil.e(TAG, e);
        }
    }

    private void setConfigToPlayer() {
        // The SDK level is sent first, then the cached map, then the fixed settings below. Keys
        // 32, 54, 62 and 75 are sent after the map, so for those keys the fixed values follow any
        // map entry with the same key.
        mNativePlayer.setExtraIntegerParameters(58, Build.VERSION.SDK_INT, 0, 0);

        // 首先设置extramap中的信息
        if (mExtraParamMap != null && mExtraParamMap.size() > 0) {
            // Iterates by index; keyAt gives the key and get(key) fetches the matching entry.
            for (int i = 0; i < mExtraParamMap.size(); i++) {
                int key = mExtraParamMap.keyAt(i);
                ExtraParameters param = mExtraParamMap.get(key);
                if (param != null) {
                    // Type 0 entries carry the int and two longs, type 1 entries the four strings.
                    if (param.getParamType() == 0) {
                        mNativePlayer.setExtraIntegerParameters(key, param.param1,
                                param.param2, param.param3);
                    } else if (param.getParamType() == 1) {
                        mNativePlayer.setExtraStringParameters(key, param.param4,
                                param.param5, param.param6, param.param7);
                    }
                }
            }
        }

        // 视频数据回调设置
        if (mVideoFrameOutputFormat == 1){
            // Modes 1 and 2 send keys 54, 62 and 75 with the same values and differ only in key
            // 32, which gets 3 for mode 1 and 2 for mode 2.
            mNativePlayer.setExtraIntegerParameters(54,
                    1,0,0);
            mNativePlayer.setExtraIntegerParameters(62,
                    0,0,0);
            mNativePlayer.setExtraIntegerParameters(75,
                    1,0,0);

            mNativePlayer.setExtraIntegerParameters(32,
                    3,0,0);
        }else if (mVideoFrameOutputFormat == 2){
            mNativePlayer.setExtraIntegerParameters(54,
                    1,0,0);
            mNativePlayer.setExtraIntegerParameters(62,
                    0,0,0);
            mNativePlayer.setExtraIntegerParameters(75,
                    1,0,0);

            mNativePlayer.setExtraIntegerParameters(32,
                    2,0,0);
        } else {
            // Without frame output only key 32 is sent, with the same value as mode 2.
            mNativePlayer.setExtraIntegerParameters(32,
                    2,0,0);
        }

        //音频回调设置
        if (mAudioFrameOutputFormat == 1){
            // Only audio mode 1 is acted on.
            mNativePlayer.setExtraIntegerParameters(76,
                    1,0,0);
        }

        // Key 55 with 8 is sent only when the configured audio decode mode string is exactly
        // "mediacodec".
        if (MediaPlayerConfig.PlayerConfig.player_audio_decode_mode.getValue().equals(
                "mediacodec")) {
            mNativePlayer.setExtraIntegerParameters(55, 8, 0, 0);
        }

        if (MediaPlayerConfig.PlayerConfig.enable_multi_decode_thread.getValue()) {
            // The native side is given the device core count as its thread count, e.g. 8 on an
            // eight-core device.
            mNativePlayer.setExtraIntegerParameters(18,
                    VcSystemInfo.getNumCores(), 0, 0);
        }

        // Both skip settings must be positive. The interval is multiplied by 1000 before sending,
        // so a configured 2 becomes 2000, and the frame count goes unchanged as key 63.
        if (MediaPlayerConfig.PlayerConfig.skip_max_frame.getValue() > 0 && MediaPlayerConfig.PlayerConfig.skip_internal_time.getValue() > 0) {
            mNativePlayer.setExtraIntegerParameters(64, 0, MediaPlayerConfig.PlayerConfig.skip_internal_time.getValue() * 1000, 0);
            mNativePlayer.setExtraIntegerParameters(63, MediaPlayerConfig.PlayerConfig.skip_max_frame.getValue(), 0, 0);
        }

        // Key 67 is always sent; only its first argument follows the cache flag (1 or 0), while
        // the two size limits are passed the same way in both branches.
        if (MediaPlayerConfig.PlayerConfig.enable_ffmpeg_cache.getValue()){
            mNativePlayer.setExtraIntegerParameters(67, 1,
                    MediaPlayerConfig.PlayerConfig.max_cache_size_byte_without_proxy.getValue(), MediaPlayerConfig.PlayerConfig.max_cache_packet_num_with_proxy.getValue());
        } else {
            mNativePlayer.setExtraIntegerParameters(67, 0,
                    MediaPlayerConfig.PlayerConfig.max_cache_size_byte_without_proxy.getValue(), MediaPlayerConfig.PlayerConfig.max_cache_packet_num_with_proxy.getValue());
        }

        // Headers are sent after all integer settings and before speed, mute and gain.
        setHttpHeaderParam();

        // Only values changed from the defaults are replayed, since a fresh native player is
        // assumed to start at speed 1, unmuted and at gain 1.
        if (mSpeedRatio != 1.0f) {
            mNativePlayer.setPlaySpeedRatio(mSpeedRatio);
        }

        if (mIsOutputMute) {
            mNativePlayer.setAudioOutputMute(mIsOutputMute);
        }

        if (mGainRatio != 1.0f) {
            mNativePlayer.setAudioVolumeGain(mGainRatio);
        }

        // Loop settings are replayed only when looping was turned on, reusing the stored start and
        // end.
        if (mIsLoopback) {
            mNativePlayer.setExtraIntegerParameters(
                    17, mIsLoopback ? 1 : 0, mStartPosition,
                    mEndPostiont);
        }
    }

    @Override
    public void start() throws Exception {
        if (mState <= PLAYERSTATE_PREPARING) {
            String msg = "Start failed, state error: " + mState;
            QLogUtil.e(TAG, msg);
            throw new Exception(msg);
        }

        // In the pre-start path the native player is already running or paused: the pending
        // delayed pause 65 is cancelled and the caller's own mute setting is restored over the
        // forced mute from handleNativePrepared.
        if (mIsPreStartWhenPrepreadActived) {
            mEventHandler.removeMessages(65);
            setOutputMute(mIsOutputMute);

            // Still PREPARED means the 300 delay pause has not run yet, so playback is already
            // going natively and only the state needs to change.
            if (mState == PLAYERSTATE_PREPARED) {
                QLogUtil.i(TAG, "start , pre start active , state prepared , do nothing");
                mState = PLAYERSTATE_STARTED;
            }

            // PAUSED here means the delayed pause already happened, so playback is resumed through
            // start_inner, which calls Resume.
            if (mState == PLAYERSTATE_PAUSED) {
                QLogUtil.i(TAG, "start , pre start active , state paused , resume");
                start_inner();
            }

            // Cleared so any later start call follows the normal path below.
            mIsPreStartWhenPrepreadActived = false;

            return;
        }

        // Without a ready surface the start is postponed: the flag and the registered callback
        // make onSurfaceCreated call start_inner later.
        if(mRenderSurface != null && !mRenderSurface.isSurfaceReady()){
            mIsNeedStartWhenSurfaceCreated = true;
            QLogUtil.e(TAG, "start, surface not ready, so wait, : " + mState);
            mRenderSurface.addSurfaceCallBack(mViewCallBack);
        } else {
            start_inner();
        }
    }

    /**
     * Acts only from PAUSED; other states are logged and return without error. A non-zero native
     * result throws and leaves the state PAUSED.
     */
    private void Resume() throws Exception {
        if (mState != PLAYERSTATE_PAUSED) {
            QLogUtil.e(TAG, "Resume, state error, state: " + mState);
            return;
        }

        if (mNativePlayer.resume() != 0) {
            throw new Exception("Resume failed!!");
        }

        mState = PLAYERSTATE_STARTED;
    }

    /**
     * Synchronized with the other state-changing handlers. From PREPARED it hands the surface and
     * decoder capabilities to the native player, sizes the view and starts; from any other state
     * it falls back to Resume.
     */
    private synchronized void start_inner() throws Exception {
        if (mState == PLAYERSTATE_PREPARED) {
            initDecoder();
            setViewFixSize(mRenderSurface);
            if (mNativePlayer.start() != 0) {
                throw new Exception("start failed!!");
            }
            mState = PLAYERSTATE_STARTED;
        } else {
            Resume();
        }
    }

    @Override
    public void pause() {
        if (mState != PLAYERSTATE_STARTED) {
            return;
        }

        int ret = -1;
        try {
            ret = mNativePlayer.pause();
        } catch (Throwable e) {
            QLogUtil.e(TAG, e);
            return;
        }
        if (ret < 0) {
            QLogUtil.e(TAG, "pause, fail, ret= " + ret);
            return;
        }
        mState = PLAYERSTATE_PAUSED;

        // Cancels the buffering timeout so a pause during buffering cannot trigger the stop in
        // case 61.
        if (mEventHandler != null && MediaPlayerConfig.PlayerConfig.buffer_timeout_1080.getValue() > 0) {
            mEventHandler.removeMessages(61);
        }
    }

    @Override
    public void stop() {
        // STOPPING is set before handleStop, so handleStop never sees IDLE or STOPPED from this
        // path: stop() on an idle adapter still goes through, marks STOPPED, skips the absent
        // native player and runs Reset.
        mState = PLAYERSTATE_STOPPING;
        handleStop();
    }

    @Override
    public void stopAsync() {
        QLogUtil.i(TAG, "stopAsync,  id: " + mPlayerID);
        mState = PLAYERSTATE_STOPPING;

        if (mEventHandler != null) {
            mEventHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If an event resets the adapter to IDLE before this runs, handleStop
                        // throws IllegalStateException and it is discarded here.
                        handleStop();
                    } catch (Exception e) {
                        return;
                    }
                }
            });
        }
    }

    /**
     * Pre-decode variant of the prepared event: after the capability check it starts native
     * playback muted, schedules pause message 65 after 300, and only then reports prepared, so
     * decoding has begun before the app calls start(). The event is ignored unless the state is
     * PREPARING.
     */
    private synchronized void handleNativePrepared(Message msg) {
        QLogUtil.i(TAG, "pre start , mNativeCallback handle EV_PLAYER_PREPARED, width: "
                + msg.arg1 + ", height: " + msg.arg2);

        if (PLAYERSTATE_PREPARING != mState) {
            QLogUtil.i(TAG, "pre start , mNativeCallback handle EV_PLAYER_PREPARED state error : " + mState);
            return;
        }

        if (mEventHandler != null && MediaPlayerConfig.PlayerConfig.selfplayer_prepared_timeout_enable.getValue()) {
            mEventHandler.removeMessages(63);
        }

        // The native event carries width in arg1 and height in arg2; duration and codec format are
        // read from the native player right after.
        mWidth = msg.arg1;
        mHeight = msg.arg2;
        if (mNativePlayer != null) {
            mBaseDuration = mNativePlayer.getDuration();
            mVideoCodecFormat = mNativePlayer.getIntParam(9);
        }

        // If neither decoder is usable, playback is stopped: format 3 reports 114108, others
        // 114105, both with the start position cut to int as the first argument.
        try {
            if (getMediaCodecCap() == CODEC_NOT_SUPPORT
                    && getSoftLevel() == CODEC_NOT_SUPPORT) {
                if (mVideoCodecFormat == 3) {
                    QLogUtil.i(TAG, "pre start ,  soft and hw not support position: " + mBasePosition + "switch h264");
                    sendMsg2Callback(114108, (int)mBasePosition, 0, null);
                    handleStop();
                    return;
                } else {
                    QLogUtil.i(TAG, "pre start , soft and hw not support position: " + mBasePosition);
                    sendMsg2Callback(114105, (int)mBasePosition, 0, null);
                    handleStop();
                    return;
                }
            }
        } catch (Exception e) {
            // Exceptions from the capability checks are logged and the pre-start continues.
            QLogUtil.e(TAG, e.getCause());
        }

        // Without a ready surface the native player is not started; the adapter reports prepared
        // and start() later takes the normal path.
        if(mRenderSurface != null && !mRenderSurface.isSurfaceReady()) {
            QLogUtil.i(TAG, "pre start , native prepared , but surface not ready , do not pre start .");
            mState = PLAYERSTATE_PREPARED;
            sendMsg2Callback(2, 0, 0, null);
        } else {
            initDecoder();
            setViewFixSize(mRenderSurface);

            if (mNativePlayer != null) {
                // Muted so the pre-started playback is silent; start() restores the user's mute
                // setting.
                mNativePlayer.setAudioOutputMute(true);
            }

            // If the native start fails the adapter still reports prepared, and the pre-start flag
            // stays false so start() uses the normal path.
            if (mNativePlayer.start() != 0) {
                QLogUtil.i(TAG, "pre start , native start failed , do not pre start .");
                mState = PLAYERSTATE_PREPARED;
                sendMsg2Callback(2, 0, 0, null);
            } else {
                if (mEventHandler != null) {
                    QLogUtil.i(TAG, "pre start , send delay pause 300ms.");
                    mEventHandler.removeMessages(65);
                    // After 300 the delayed pause holds the stream if the app has not called
                    // start() by then.
                    mEventHandler.sendEmptyMessageDelayed(65, 300);
                }

                QLogUtil.i(TAG, "pre start , notify prepared");
                mIsPreStartWhenPrepreadActived = true;
                mState = PLAYERSTATE_PREPARED;
                sendMsg2Callback(2, 0, 0, null);
            }
        }
    }

    /**
     * Runs from message 65. It pauses only while the pre-start flag is set and the state is still
     * PREPARED, i.e. start() has not been called; once start() runs, the flag is cleared and this
     * returns.
     */
    private void handlePreStartDelayPause() {
        if (!mIsPreStartWhenPrepreadActived) {
            QLogUtil.i(TAG, "pre start , delay pause , pre start not active");
            return;
        }

        if (mState != PLAYERSTATE_PREPARED) {
            QLogUtil.i(TAG, "pre start , delay pause , but status not prepared");
            return;
        }

        QLogUtil.i(TAG, "pre start , 300ms delay times up , pause...");

        int ret = -1;
        try {
            ret = mNativePlayer.pause();
        } catch (Throwable e) {
            QLogUtil.e(TAG, e);
            return;
        }
        if (ret < 0) {
            QLogUtil.i(TAG, "pre start , delay pause, fail, ret= " + ret);
            return;
        }
        // The pre-start flag is left set, so a later start() sees PAUSED and resumes through the
        // pre-start branch; event 39 tells the callback the stream is held.
        mState = PLAYERSTATE_PAUSED;
        sendMsg2Callback(39, 0, 0, null);

        if (mEventHandler != null && MediaPlayerConfig.PlayerConfig.buffer_timeout_1080.getValue() > 0) {
            mEventHandler.removeMessages(61);
        }
    }

    /**
     * Throws in IDLE or STOPPED. stop() and stopAsync() set STOPPING first and the prepared
     * handlers call it while PREPARING, so those paths pass. The state ends as IDLE because Reset
     * follows.
     */
    private synchronized void handleStop() {
        if (mState == PLAYERSTATE_STOPPED || mState == PLAYERSTATE_IDLE) {
            throw new IllegalStateException("stop, error state: " + mState);
        }

        mState = PLAYERSTATE_STOPPED;
        if (mNativePlayer != null) {
            mNativePlayer.stop();
        }
        Reset();
    }

    @Override
    public void seekTo(int msec,int mode) {
        QLogUtil.i(TAG, "In selfplayer SeekTo, value= " + msec + " mode= "+mode + ", mState = "
                + mState);
        // Fills the duration cache when it is still unknown.
        if (mBaseDuration == 0) {
            mBaseDuration = mNativePlayer.getDuration();
        }

        int orgState = mState;
        if (mState == PLAYERSTATE_STARTED || mState == PLAYERSTATE_PAUSED) {
        } else if (mState == PLAYERSTATE_PREPARED) {
        } else {
            throw new IllegalStateException("error state: " + mState);
        }
        int ret = -1;
        ret = mNativePlayer.seekTo(msec,mode);
        if (ret < 0) {
            mState = orgState;
            QLogUtil.e(TAG, "seekTo, fail, ret= " + ret);
            return;
        }
    }

    @Override
    public void seekToNextClip() {
        QLogUtil.i(TAG, "In selfplayer seekToNextClip, mState = "
                + mState);
        if (mBaseDuration == 0) {
            mBaseDuration = mNativePlayer.getDuration();
        }

        int orgState = mState;
        if (mState == PLAYERSTATE_STARTED || mState == PLAYERSTATE_PAUSED) {
        } else if (mState == PLAYERSTATE_PREPARED) {
        } else {
            throw new IllegalStateException("error state: " + mState);
        }
        int ret = -1;

        if (null != mNativePlayer) {
            ret = mNativePlayer.seekToNextClip();
            if (ret < 0) {
                mState = orgState;
                QLogUtil.e(TAG, "seekToNextClip, fail, ret= " + ret);
            }
        }
    }

    @Override
    public int setPlaySpeedRatio(float speed) {
        QLogUtil.i(TAG, "setPlaySpeedRatio:" + speed);
        mSpeedRatio = speed;

        int ret = -1;

        if (mNativePlayer != null) {
            ret = mNativePlayer.setPlaySpeedRatio(speed);
        }

        return ret;
    }

    @Override
    public long getDuration() {
        if (mBaseDuration > 0) {
            return mBaseDuration;
        }

        if (mState == PLAYERSTATE_IDLE || mState == PLAYERSTATE_STOPPING || mState == PLAYERSTATE_STOPPED) {
            mBaseDuration = 0;
        } else if (mNativePlayer != null) {
            mBaseDuration = mNativePlayer.getDuration();
        }

        return mBaseDuration;
    }

    @Override
    public long getCurrentPostion() {
        long tmpCurPostion = -1;
        long curPostion = -1;
        try {
            if (mNativePlayer == null || mState == PLAYERSTATE_IDLE
                    || mState == PLAYERSTATE_PREPARING || mState == PLAYERSTATE_STOPPING
                    || mState == PLAYERSTATE_STOPPED || mState == PLAYERSTATE_PREPARED) {
                return mBasePosition;
            }

            tmpCurPostion = mNativePlayer.getCurrentPosition();
            if (tmpCurPostion >= 0 && (tmpCurPostion <= mBaseDuration || mBaseDuration <= 0)) {
                mBasePosition = tmpCurPostion;
            }

        } catch (Throwable e) {

        }

        if (tmpCurPostion > mBaseDuration && mBaseDuration > 0) {
            curPostion = mBasePosition;
            String msg = "getCurrentPostion, postion Error=" + tmpCurPostion + ", use lastpostion: "
                    + curPostion + ", duration: " + mBaseDuration;
            QLogUtil.e(TAG, msg);
        } else if (tmpCurPostion >= 0) {
            mBasePosition = tmpCurPostion;
            curPostion = mBasePosition;
        } else {
            curPostion = mBasePosition;
        }

        return curPostion;
    }

    @Override
    public String getHlsTagInfo(String tag) {
        String info = "";

        if (mNativePlayer != null) {
            info = mNativePlayer.getHlsTagInfo(tag);
        }

        return info;
    }

    @Override
    public long getPlayerBufferLen() {
        // Reports 0 whenever there is no session in progress.
        long bufferLen = 0;
        if (mNativePlayer == null || mState == PLAYERSTATE_STOPPING
                || mState == PLAYERSTATE_STOPPED || mState == PLAYERSTATE_IDLE) {
            bufferLen = 0;
        } else {
            bufferLen = mNativePlayer.getPlayerBufferLen();
        }

        return bufferLen;
    }

    @Override
    public int getPlayingSliceNO() {
        int no = 0;
        if (mNativePlayer != null) {
            no = mNativePlayer.getPlayingSliceNO();
        }

        return no;
    }

    @Override
    public String getCurrentSubText() {
        return "";
    }

    @Override
    public int getLastErrNO() {
        int no = 0;
        if (mNativePlayer != null) {
            no = mNativePlayer.getLastErrNO();
        }

        return no;
    }

    @Override
    public int getVideoWidth() {
        return mWidth;
    }

    @Override
    public int getVideoHeight() {
        return mHeight;
    }

    @Override
    public int getVideoRotation(){
        if(mRotation != -1){
            return mRotation;
        } else {
            int tmpRotation = 0;

            if (mNativePlayer != null && mState != PLAYERSTATE_STOPPED && mState != PLAYERSTATE_PREPARING && mState != PLAYERSTATE_IDLE){
                tmpRotation = mNativePlayer.getIntParam(39);
                // 缓存读取到的旋转角度
                mRotation = tmpRotation;
            }
            return tmpRotation;
        }
    }

    @Override
    public boolean isPlaying() {
        return (mState == PLAYERSTATE_STARTED);
    }

    @Override
    public boolean isPauseing() {
        return (mState == PLAYERSTATE_PAUSED);
    }

    @Override
    public int getPlayerDescriptionId() {
        switch (mCurrentDecoderMode) {
            case 1:
                return 3;

            default:
                return 2;
        }
    }

    @Override
    public void setPlayerCallBack(IPlayerBaseCallBack cb) {
        mPlayerBaseCallback = cb;
    }

    /**
     * onEvent posts each native event to the handler thread with both longs cut to int and the
     * byte payload as the message object. The other methods call the app callback directly on the
     * thread the native side uses.
     */
    IPlayerNativeCallBack mNativeCallback = new IPlayerNativeCallBack() {
        @Override
        public void onEvent(int id, byte[] data, long param1, long param2) {
            QLogUtil.i(TAG, "mNativeCallback, id: " + id
                    + ", param1: " + param1 + ", param2: " + param2);
            Utils.sendMessage(mEventHandler, id, (int) param1, (int) param2, data);
        }

        @Override
        public void onCaptureSucceed(int cap_id,long cap_param,int width, int height, Bitmap stbitmap, int size) {
            if (null != mPlayerBaseCallback)
                mPlayerBaseCallback.onCaptureSucceed(cap_id, cap_param, width, height,
                        stbitmap, size);
        }

        @Override
        public void onCaptureFailed(int cap_id,int errcode) {
            if (null != mPlayerBaseCallback)
                mPlayerBaseCallback.onCaptureFailed(cap_id, errcode);
        }

        @Override
        public void onVideoData_YUV(byte[] pY, byte[] pU, byte[] pV, int Ylen, int Ulen, int width,
                int height, int size, long pts,int color_fmt) {
            if (mPlayerBaseCallback != null){
                mPlayerBaseCallback.onVideoFrameOut_YUV(pY, pU, pV, width, height, size, pts);
            }
        }

        @Override
        public void onVideoData_RGB(byte[] pRGB, int width, int height, int color_fmt, int size,
                long pts) {
            if (mPlayerBaseCallback != null){
                mPlayerBaseCallback.onVideoFrameOut_RGB(pRGB,width,height,size,pts);
            }
        }

        @Override
        public void onVideoData_multitrack(VideoFrameParams params[],long size,int num) {
        }

        @Override
        public void onAudioData_PCM(byte[] pPCM, int pcm_size, int channel_num, long pts) {
            if (mPlayerBaseCallback != null){
                mPlayerBaseCallback.onAudioFrameOut_PCM(pPCM,pcm_size,channel_num,pts);
            }
        }

        @Override
        public void onSubtitleData(byte[] title, int size, int codec_id, byte[] subs_type,
                int track_id) {
            //不需要
        }

        @Override
        public long decryptIOOpen(String msg) {
            long ret = -1;

            if (mPlayerBaseCallback != null) {
                ret = mPlayerBaseCallback.decryptIOOpen(msg);
            }

            return ret;
        }

        @Override
        public long decryptIORead(String msg, byte[] buffer, int size, long position) {
            long ret = -1;

            if (mPlayerBaseCallback != null) {
                ret = mPlayerBaseCallback.decryptIORead(msg, buffer, size, position);
            }

            return ret;
        }

        @Override
        public long decryptIOClose(String msg) {
            long ret = -1;

            if (mPlayerBaseCallback != null) {
                ret = mPlayerBaseCallback.decryptIOClose(msg);
            }

            return ret;
        }
    };

    /**
     * Runs on the pooled handler thread and serializes native events with the adapter's own timer
     * messages 61, 63 and 65. Each native id is turned into a callback event code, and error ids
     * move the adapter to STOPPED and then IDLE through Reset.
     */
    private class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            QLogUtil.i(TAG, "mNativeCallback, id: " + msg.what + ", param1: " + msg.arg1
                    + ", param2: " + msg.arg2);

            switch (msg.what) {
                // With pre-decode enabled the prepared event goes entirely to
                // handleNativePrepared.
                case 0:
                    if(MediaPlayerConfig.PlayerConfig.pre_decode_enable.getValue()) {
                        handleNativePrepared(msg);
                        break; // preDecode need special handle , so break here
                    }

                    QLogUtil.i(TAG, "mNativeCallback handle EV_PLAYER_PREPARED, width: "
                            + msg.arg1 + ", height: " + msg.arg2);
                    if (PLAYERSTATE_PREPARING != mState) {
                        QLogUtil.i(TAG, "mNativeCallback handle EV_PLAYER_PREPARED state error : " + mState);
                        break;
                    }

                    // PREPARED is set before the capability check so the handleStop call below,
                    // which rejects only IDLE and STOPPED, is accepted.
                    mState = PLAYERSTATE_PREPARED;
                    mWidth = msg.arg1;
                    mHeight = msg.arg2;
                    if (mNativePlayer != null) {
                        mBaseDuration = mNativePlayer.getDuration();
                        mVideoCodecFormat = mNativePlayer.getIntParam(9);
                    }
                    try {
                        // Both decoders unsupported: stop and report 114108 for format 3 or 114105
                        // otherwise; when either is usable the app gets event 2.
                        if (getMediaCodecCap() == CODEC_NOT_SUPPORT && getSoftLevel() == CODEC_NOT_SUPPORT) {
                            if (mVideoCodecFormat == 3) {
                                QLogUtil.e(TAG, "soft and hw not support position: " + mBasePosition + "switch h264");
                                sendMsg2Callback(
                                        114108, (int)mBasePosition, 0,
                                        null);
                                handleStop();
                            } else {
                                QLogUtil.e(TAG, "soft and hw not support position: " + mBasePosition);
                                sendMsg2Callback(
                                        114105, (int)mBasePosition, 0,
                                        null);
                                handleStop();
                            }
                        } else {
                            sendMsg2Callback(2, 0, 0,
                                    null);
                        }
                    } catch (Exception e) {

                    }

                    // Once the prepared event is handled the prepare timeout is no longer needed.
                    if (mEventHandler != null && MediaPlayerConfig.PlayerConfig.selfplayer_prepared_timeout_enable.getValue()) {
                        mEventHandler.removeMessages(63);
                    }

                    break;
                // Ends the session once: the state becomes STOPPED, callback event 0 is sent with
                // the native args, then Reset. A repeat while already STOPPED is ignored.
                case 1:
                    QLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_COMPLETED");
                    if (PLAYERSTATE_STOPPED != mState) {
                        mState = PLAYERSTATE_STOPPED;
                        try {
                            sendMsg2Callback(
                                    0,
                                    msg.arg1,
                                    msg.arg2, null);
                        } catch (Exception e) {

                        }
                        Reset();
                    }
                    break;
                case 2:
                    QLogUtil.i(TAG, "handle EV_PLAYER_SEEK_COMPLETED");

                    // Seek completion is forwarded as callback event 1.
                    sendMsg2Callback(1, msg.arg1, msg.arg2, null);

                    break;
                case 3:
                    // The callback receives the size as reported; only after that are the stored
                    // values swapped for a rotated surface. For example 1920x1080 with rotation 90
                    // and a successful setDegree gives the callback 1920, 1080, while the surface
                    // is fixed to 1080x1920 and getVideoWidth returns 1080.
                    mWidth = msg.arg1;
                    mHeight = msg.arg2;

                    QLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_SIZE_CHANGE, width: " + mWidth
                            + ", height: " + mHeight);
                    sendMsg2Callback(3, mWidth,
                            mHeight, null);

                    try {
                        if (mRenderSurface != null) {
                            if (mNeedRotateSurface && mSetDegreeSuccess
                                    && (mRotation == 90 || mRotation == 270)) {
                                int tmp = mWidth;
                                mWidth = mHeight;
                                mHeight = tmp;
                            }
                            mRenderSurface.setFixedSize(mWidth, mHeight);
                        }
                    } catch (Exception e) {

                    }
                    break;
                case 6:
                    QLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_START_BUFFERING ");
                    // Start of buffering is forwarded as 21 and re-arms timeout message 61 with
                    // the current time as its object; event 7 and pause() cancel it, and if it
                    // fires case 61 stops the session.
                    sendMsg2Callback(21,
                            msg.arg1, msg.arg2, null);
                    if (mEventHandler != null && MediaPlayerConfig.PlayerConfig.buffer_timeout_1080.getValue() > 0) {
                        mEventHandler.removeMessages(61);
                        Utils.sendMessageDelay(mEventHandler, 61,
                                0, 0, System.currentTimeMillis(), MediaPlayerConfig.PlayerConfig.buffer_timeout_1080.getValue());
                    }
                    break;
                case 7:
                    QLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_ENDOF_BUFFERING ");
                    sendMsg2Callback(22,
                            msg.arg1, msg.arg2, null);
                    if (mEventHandler != null && MediaPlayerConfig.PlayerConfig.buffer_timeout_1080.getValue() > 0) {
                        mEventHandler.removeMessages(61);
                    }
                    break;
                case 8:
                    QLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_NOMORE_DATA ");
                    sendMsg2Callback(26, msg.arg1, msg.arg2, null);
                    break;

                case 9:
                    // The payload is decoded as UTF-8 and forwarded as event 27; events without a
                    // payload are dropped.
                    if (msg.obj != null) {
                        try {
                            sendMsg2Callback(27, msg.arg1, msg.arg2,
                                    new String((byte[]) msg.obj, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            QLogUtil.e(TAG, e);
                        }
                    }

                    break;
                case 10:
                    QLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_COMPLETED");
                    // Same once-only ending as case 1 but reported as callback event 4.
                    if (PLAYERSTATE_STOPPED != mState) {
                        mState = PLAYERSTATE_STOPPED;
                        sendMsg2Callback(
                                4,
                                msg.arg1, msg.arg2, null);
                        Reset();
                    }
                    break;
                case 11:
                    QLogUtil.i(TAG, "handle EV_PLAYER_SWITCH_URL ");
                    sendMsg2Callback(28, msg.arg1, msg.arg2, null);
                    break;
                case 12:
                    // Forwarded only the first time over the adapter's whole life.
                    if (!mIsSetTCPConnectTime) {
                        mIsSetTCPConnectTime = true;
                        sendMsg2Callback(29, msg.arg1, msg.arg2, null);
                    }
                    break;
                case 13:
                    QLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_SUB_FINISH param1:" + msg.arg1 +
                            ",param2:" + msg.arg2);
                    sendMsg2Callback(5, msg.arg1, msg.arg2, null);

                    break;
                case 14:
                    QLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_SUB_ERROR param1:" + msg.arg1 +
                            ",param2:" + msg.arg2);
                    sendMsg2Callback(6, msg.arg1, msg.arg2, null);

                    break;
                case 15:
                    QLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_SKIP_LOTS_OF_FRAMES param1:" + msg.arg1 +
                            ",param2:" + msg.arg2);
                    sendMsg2Callback(7, msg.arg1, msg.arg2, null);

                    break;
                case 16:
                    QLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_READY_SWITCH_DEF param1:" + msg.arg1 +
                            ",param2:" + msg.arg2);
                    sendMsg2Callback(8, msg.arg1, msg.arg2, null);

                    break;
                case 17:
                    QLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_CHANGED_SWITCH_DEF param1:" + msg.arg1 +
                            ",param2:" + msg.arg2);
                    sendMsg2Callback(9, msg.arg1, msg.arg2, null);

                    break;

                case 18:

                    // Cases 18 to 22 pass both args through unchanged under the callback codes 30,
                    // 31, 32, 34 and 35.
                    sendMsg2Callback(30, msg.arg1, msg.arg2, null);
                    break;
                case 19:

                    sendMsg2Callback(31, msg.arg1, msg.arg2, null);
                    break;
                case 20:

                    sendMsg2Callback(32, msg.arg1, msg.arg2, null);
                    break;
                case 21:

                    sendMsg2Callback(34, msg.arg1, msg.arg2, null);
                    break;
                case 22:

                    sendMsg2Callback(35, msg.arg1, msg.arg2, null);
                    break;
                case 24:
                    QLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_ABLOOPBACK_CHANGED ");
                    // Only arg2 is forwarded, as the first parameter, with 0 as the second.
                    sendMsg2Callback(10,
                            msg.arg2, 0, null);
                    break;
                case 25:
                    QLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_LOOPBACK_END_ONE_LOOP ");
                    sendMsg2Callback(11,
                            msg.arg1, msg.arg2, null);
                    break;
                case 26:
                    QLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_LOOPBACK_START_ONE_LOOP ");
                    sendMsg2Callback(12,
                            msg.arg1, msg.arg2, null);
                    break;

                case 30:
                    QLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_VIDEO_DEC_MODE_CHANGE param1:" + msg.arg1 +
                            ",param2:" + msg.arg2);

                    // The new decoder mode comes from arg2 and also drives getPlayerDescriptionId.
                    mCurrentDecoderMode = msg.arg2;
                    sendMsg2Callback(36, msg.arg2, 0, null);

                    break;

                case 31:
                    QLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_SkipTooManyFramesInTime param1:" + msg.arg1 +
                            ",param2:" + msg.arg2);
                    // Only arg2 is forwarded.
                    sendMsg2Callback(37, msg.arg2, 0, null);

                    break;

                case 32:
                    QLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle PLAYER_BASE_INFO_HLS_M3U8_TAG param1:" + msg.arg1 +
                            ",param2:" + msg.arg2);
                    try {
                        // The payload is decoded as UTF-8; decode errors are logged and the event
                        // is dropped.
                        if (msg.obj != null) {
                            sendMsg2Callback(38, msg.arg1, msg.arg2,
                                    new String((byte[]) msg.obj, "UTF-8"));
                        }
                    } catch (Exception e) {
                        QLogUtil.e(TAG, e);
                    }
                    break;
                case 33:
                    // Forwarded as callback event 23.
                    sendMsg2Callback(23, msg.arg1, msg.arg2, null);
                    break;
                case 34:
                    QLogUtil.i(TAG, "eventHandler NeedToRotateSurface, rotation:" + msg.arg2);

                    // Records the requested rotation and asks the surface to rotate. The display
                    // size is reloaded from native params 15 and 16 and, for 90 or 270 only when
                    // setDegree succeeded, swapped before fixing the surface size; the flags also
                    // make later size events swap.
                    mNeedRotateSurface = true;
                    mRotation = msg.arg2;
                    try {
                        if (mRenderSurface != null){
                            mSetDegreeSuccess = mRenderSurface.setDegree(mRotation);

                            if(mNativePlayer != null){
                                mWidth = mNativePlayer.getIntParam(15);
                                mHeight = mNativePlayer.getIntParam(16);
                            }

                            if (mRotation == 90 || mRotation == 270) {
                                if (mSetDegreeSuccess) {
                                    int tmp = mWidth;
                                    mWidth = mHeight;
                                    mHeight = tmp;
                                    mRenderSurface.setFixedSize(mWidth, mHeight);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 50:
                case 160:
                    QLogUtil.e(TAG, "mNativeCallback handle EV_PLAYER_ERR_UNKNOW ");
                    // Fatal errors end the session in any state: STOPPED, then the mapped error
                    // code, then Reset.
                    mState = PLAYERSTATE_STOPPED;
                    sendMsg2Callback(114100, msg.arg1,
                            msg.arg2, null);
                    Reset();

                    break;
                case 51:
                    QLogUtil.e(TAG, "mNativeCallback handle EV_PLAYER_URL_ERROR ");
                    // Unlike the generic errors, this one only acts during preparation; in other
                    // states it is logged and ignored.
                    if (PLAYERSTATE_PREPARING != mState) {
                        QLogUtil.e(TAG, "mNativeCallback handle EV_PLAYER_URL_ERROR state error : " + mState);
                        break;
                    }
                    mState = PLAYERSTATE_STOPPED;
                    sendMsg2Callback(114111, msg.arg1,
                            msg.arg2, null);
                    Reset();

                    break;

                case 56:
                case 163:
                    QLogUtil.e(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_STREAM_ERR ");
                    mState = PLAYERSTATE_STOPPED;
                    sendMsg2Callback(114101, msg.arg1,
                            msg.arg2, null);

                    Reset();

                    break;
                case 60:
                case 161:
                case 162:
                    // Decoder open failure reports 114108 for format 3 and 114106 otherwise,
                    // passing the position from arg1. The state is not set to STOPPED first; Reset
                    // moves it straight to IDLE.
                    if(mVideoCodecFormat == 3){
                        QLogUtil.e(TAG, "eventHandler EV_PLAYER_DECODER_HEVC_FAIL_OPEN, switch player, position: "
                                + msg.arg1);
                        sendMsg2Callback(114108, msg.arg1, 0, null);
                    }else {
                        QLogUtil.e(TAG, "eventHandler EV_PLAYER_DECODER_FAIL_OPEN, switch player, position: "
                                + msg.arg1);
                        sendMsg2Callback(114106, msg.arg1, 0, null);
                    }
                    Reset();
                    break;
                case 52:
                case 164:
                    QLogUtil.e(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_NET_ERROR ");
                    mState = PLAYERSTATE_STOPPED;
                    sendMsg2Callback(114141,
                            msg.arg1, msg.arg2, null);

                    Reset();

                    break;
                case 53:
                case 165:
                    QLogUtil.e(TAG, "ISelfMediaPlayerCallBackhandle EV_PLAYER_OPEN_FAILED ");
                    // Acts only during preparation, like case 51.
                    if (PLAYERSTATE_PREPARING != mState) {
                        QLogUtil.e(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_OPEN_FAILED state error : " + mState);
                        break;
                    }
                    mState = PLAYERSTATE_STOPPED;
                    sendMsg2Callback(114112, msg.arg1, msg.arg2, null);
                    Reset();

                    break;
                case 54:
                    QLogUtil.e(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_ERR_TIMEOUT ");
                    // Ends the session with code 114142 in any state.
                    mState = PLAYERSTATE_STOPPED;
                    sendMsg2Callback(114142, msg.arg1, msg.arg2, null);
                    Reset();

                    break;
                case 62:
                    QLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_SYS_CLOCK_BIG_JUMP param1:" + msg.arg1 +
                            ",param2:" + msg.arg2);
                    try {
                        if (msg.obj != null) {
                            sendMsg2Callback(114161, msg.arg1, msg.arg2,
                                    new String((byte[]) msg.obj, "UTF-8"));
                        }
                    } catch (Exception e) {
                        QLogUtil.e(TAG, e);
                    }
                    break;
                case 64:
                    QLogUtil.i(TAG, "eventHandler RenderInitFail.");

                    try {
                        // For the render failure and the two timer cases (61, 63) the native
                        // player is stopped explicitly before the error is sent and Reset releases
                        // it.
                        if (mNativePlayer != null){
                            mNativePlayer.stop();
                        }
                        sendMsg2Callback(114163, 0, 0, null);
                    } catch (Exception e) {
                        QLogUtil.e(TAG, e);
                    }
                    Reset();
                    break;
                case 61:
                    QLogUtil.i(TAG, "eventHandler buffering timeout.");
                    try {
                        if (mNativePlayer != null){
                            mNativePlayer.stop();
                        }
                        sendMsg2Callback(114160, 0, 0, null);
                    } catch (Exception e) {
                        QLogUtil.e(TAG, e);
                    }
                    Reset();
                    break;
                case 63:
                    QLogUtil.i(TAG, "eventHandler onprepared timeout.");
                    try {
                        if (mNativePlayer != null){
                            mNativePlayer.stop();
                        }
                        sendMsg2Callback(114162, 0, 0, null);
                    } catch (Exception e) {
                        QLogUtil.e(TAG, e);
                    }
                    Reset();
                    break;
                case 65:
                    QLogUtil.i(TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_PRE_START_DELAY_PAUSE ");
                    // Delayed pause scheduled by handleNativePrepared.
                    handlePreStartDelayPause();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Ends a session: the state becomes IDLE, the native reference is cleared before reset and
     * release so other methods see null from then on, and the session fields, callback, surface
     * registration and render surface are dropped. The extra-param map, speed, mute, gain, loop,
     * headers, base position and video size are kept, and so is the frame output mode for audio;
     * because the render surface is nulled, the next session has no surface until updateVideoView.
     */
    private void Reset() {
        QLogUtil.i(TAG, "Reset ");
        mState = PLAYERSTATE_IDLE;
        PlayerNativeWrapper tmpmNativePlayer = mNativePlayer;
        mNativePlayer = null;
        if (tmpmNativePlayer != null) {
            tmpmNativePlayer.reset();
            tmpmNativePlayer.release();
        }
        mRotation = -1;
        mBaseDuration = 0;
        mVideoCodecFormat = -1;
        mNeedRotateSurface = false;
        mSetDegreeSuccess = false;
        mPlayerBaseCallback = null;
        mIsNeedStartWhenSurfaceCreated = false;
        mIsPreStartWhenPrepreadActived = false;
        if (mRenderSurface != null) {
            mRenderSurface.removeSurfaceCallBack(mViewCallBack);
            mRenderSurface = null;
        }

        try {
            if (mHandlerThread != null) {
                // The thread and its handler go back to the pool; any failure there is swallowed
                // so the rest of the reset still runs.
                HandlerThreadPool.getInstance().recycle(mHandlerThread, mEventHandler);
                mHandlerThread = null;
            }
        } catch (Throwable e) {

        }
        mEventHandler = null;

        mIsForcedToSoftware = false;
        mIsForcedToHardware = false;

        mVideoFrameOutputFormat = 0;
        mIsOfflinePlay = false;
    }

    /**
     * Returns param1 of the stored entry. A string-type entry under the key has param1 at Java's
     * default 0, so the result is then 0, not defaultValue.
     */
    private int getExtraIntParam(int key, int defaultValue) {
        if (mExtraParamMap == null) {
            return defaultValue;
        }
        ExtraParameters param = mExtraParamMap.get(key);
        return param != null ? param.param1 : defaultValue;
    }

    @Override
    public void isForcedToShutdownHardwareAcceleration(boolean isSoftPlay) {
        mIsForcedToSoftware = isSoftPlay;
    }

    @Override
    public void isForcedToShutdownSoftWareDecode(boolean isHardPlay) {
        mIsForcedToHardware = isHardPlay;
    }

    @Override
    public int getBufferPercent() {
        long curPostion = getPlayerBufferLen() + getCurrentPostion();
        long duration = getDuration();
        int percent = 0;

        if (duration != 0) {
            percent = (int) (((double) (curPostion * 100)) / duration);
        }

        return percent;
    }

    @Override
    public boolean setOutputMute(boolean nMute) {
        QLogUtil.i(TAG, "setOutputMute: " + nMute);
        // Stored for replay and sent at once if a player exists; the result is true in every case.
        mIsOutputMute = nMute;

        if (mNativePlayer != null) {
            mNativePlayer.setAudioOutputMute(nMute);
        }

        return true;
    }

    @Override
    public void setAudioGainRatio(float fGain) {
        QLogUtil.i(TAG, "setAudioGainRatio: " + fGain);
        // Stored for replay when not 1, and sent at once if a player exists.
        mGainRatio = fGain;

        if (mNativePlayer != null) {
            mNativePlayer.setAudioVolumeGain(fGain);
        }
    }

    @Override
    public void switchAudioTrackForURL(String url, String subText, String[] urlList) {
        //不需要
    }

    @Override
    public void setLoopback(boolean isLoop, long startposition, long lastposition) {
        QLogUtil.i(TAG, "setLoopback:" + isLoop + "loopStartPosition:" + startposition
                + "loopEndPosition:" + lastposition);
        mStartPosition = startposition;
        mEndPostiont = lastposition;
        mIsLoopback = isLoop;
        if (mNativePlayer != null) {
            try {
                mNativePlayer.setExtraIntegerParameters(
                        17, isLoop ? 1 : 0, startposition,
                        lastposition);
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }
    }

    @Override
    public boolean setExternalSubtitlePath(String path, String idx, int index) {
        // Returns false when no native player exists.
        boolean result = false;
        if (mNativePlayer == null) {
            return result;
        } else {
            result = mNativePlayer.setExternalSubtitlePath(path, idx, index);
        }

        return result;
    }

    @Override
    public String[] getSubtitleList() {
        // The four track and subtitle accessors return null or false without a native player.
        return mNativePlayer == null ? null : mNativePlayer.getSubtitleList();
    }

    @Override
    public boolean setCurrentSubtitle(int sub_id) {
        return mNativePlayer == null ? false : mNativePlayer.setCurrentSubtitle(sub_id);
    }

    @Override
    public String[] getAudioTrackList() {
        return mNativePlayer == null ? null : mNativePlayer.getAudioTrackList();
    }

    @Override
    public boolean setCurrentAudioTrack(int audio_id) {
        return mNativePlayer == null ? false : mNativePlayer.setCurrentAudioTrack(audio_id);
    }

    @Override
    public boolean isOutputMute() {
        return mIsOutputMute;
    }

    @Override
    public String getStreamDumpInfo() {
        String info = null;

        if (mNativePlayer != null) {
            try {
                byte[] tmpbyInfo = mNativePlayer.getStreamDumpInfo();
                if (tmpbyInfo != null) {
                    info = new String(tmpbyInfo, "UTF-8").trim();
                    if (!TextUtils.isEmpty(info)) {
                        QLogUtil.i(TAG, "getStreamDumpInfo()=" + info);
                    }
                }
            } catch (Throwable e) {
                QLogUtil.e(TAG, e);
            }
        }

        return info;
    }

    @Override
    public void setCgiDuration(long cgiDuration) {
        //不需要
    }

    @Override
    public void setCgiVideoHW(int width, int height) {
        //不需要
    }

    @Override
    public void setHttpHeader(Map<String, String> mapHeader) {
        // The map is stored as given and read only at the next open.
        mHttpHeader = mapHeader;
    }

    private void setHttpHeaderParam() {
        // Each header becomes one string parameter 33 carrying the name and value, with two empty
        // strings for the rest.
        if (mNativePlayer != null && mHttpHeader != null && mHttpHeader.size() > 0) {
            for (Map.Entry<String, String> entry : mHttpHeader.entrySet()) {
                // 只打印key，header值可能包含敏感信息
                QLogUtil.i(TAG, "header : key ==" + entry.getKey().toString());
                mNativePlayer.setExtraStringParameters(33, entry.getKey().toString(),
                        entry.getValue().toString(), "", "");
            }
        }
    }

    @Override
    public long getOpenFileTime() {
        try {
            long openFileTime = mNativePlayer.getLongParam(65);
            if (openFileTime > 0) {
                return openFileTime;
            }
        } catch (Throwable e) {
            QLogUtil.e(TAG, e);
        }
        return 0;
    }

    /**
     * Registered on the render surface only when a start or a view switch must wait for the
     * surface; Reset removes it.
     */
    private IRenderSurface.IVideoSurfaceCallBack mViewCallBack = new IRenderSurface.IVideoSurfaceCallBack() {

        @Override
        public void onSurfaceChanged(Object surface) {
        }

        @Override
        public void onSurfaceCreated(Object surface) {
            QLogUtil.i(TAG, "onSurfaceCreated, mIsNeedStart: " + mIsNeedStartWhenSurfaceCreated
                    + ", isNeedUpdateView: " + mIsNeedUpdateViewSurfaceCreated);
            if (mIsNeedStartWhenSurfaceCreated) {
                if (mIsNeedUpdateViewSurfaceCreated && mNativePlayer != null) {
                    mIsNeedUpdateViewSurfaceCreated = false;
                    updateVideoView_native(mRenderSurface);
                }
                mIsNeedStartWhenSurfaceCreated = false;
                try {
                    start_inner();
                } catch (Exception e) {
                    // Start failures here have no caller to throw to and are only logged as
                    // warnings.
                    QLogUtil.w(TAG, e.toString());
                }
            } else if (mIsNeedUpdateViewSurfaceCreated){
                mIsNeedUpdateViewSurfaceCreated = false;
                if (mNativePlayer != null){
                    updateVideoView_native(mRenderSurface);
                }
            }
        }

        @Override
        public void onSurfaceDestory(Object surface) {
        }
    };

    /**
     * Any one of these gates gives CODEC_NOT_SUPPORT: API below 16, forced software, hardware
     * disabled in config, disabled or blacklisted by PlayerStrategy (exceptions there are ignored
     * and the checks count as passed), a frame smaller than 320*240, a mime the device cannot
     * decode at this size, HEVC on a TextureView on the listed models, or no render surface.
     */
    private int getMediaCodecCap() {

        if (Build.VERSION.SDK_INT < 16) {
            return CODEC_NOT_SUPPORT;
        }

        if (mIsForcedToSoftware) {
            return CODEC_NOT_SUPPORT;
        }

        if (!MediaPlayerConfig.PlayerConfig.is_use_mediacodec.getValue()) {
            return CODEC_NOT_SUPPORT;
        }

        try {
            if (!PlayerStrategy.isEnabledHWDec(mContext)) {
                return CODEC_NOT_SUPPORT;
            }

            // 黑名单：某些android设备硬解不兼容
            if (PlayerStrategy.isBlackListForHardwareDec(mContext)) {
                return CODEC_NOT_SUPPORT;
            }
        } catch (Throwable throwable) {
        }

        int mediaCodecCap = MEDIACODEC_SUPPORT;

        // 低于320*240 不支持
        if (mWidth * mHeight < 320 * 240) {
            mediaCodecCap = CODEC_NOT_SUPPORT;
        } else {
            String mime = null;
            switch (mVideoCodecFormat) {
                case 1:
                    mime = "video/avc";
                    break;
                case 3:
                    mime = "video/hevc";
                    break;
                default:
                    break;
            }

            // 判断C层返回的视频格式是否是可用的
            if (!TextUtils.isEmpty(mime)
                    && !HWUtils.isCodecSupported(mime, true, mWidth, mHeight)) {
                QLogUtil.w(TAG, "This device is not support " + mime + " " + mWidth + "x"
                        + mHeight + " !");
                mediaCodecCap = CODEC_NOT_SUPPORT;
            } else {

                    // PRO 7 Plus 和 PRO 7-H 在TextureView上不使用硬解265
                    try {
                        // Only HEVC shown on a TextureView is affected, and the check returns at
                        // once without the later render-surface test.
                        if (!TextUtils.isEmpty(mime) && mime.equals("video/hevc")
                                && mRenderSurface != null
                                && Build.VERSION.SDK_INT >= 14
                                && mRenderSurface.getCurrentDisplayView() instanceof TextureView) {
                            final String model = Build.MODEL;
                            if (!TextUtils.isEmpty(model)
                                    && ("PRO 7 Plus".equals(model) || "PRO 7-H".equals(model))) {
                                return CODEC_NOT_SUPPORT;
                            }
                        }
                    } catch (Exception e){
                    }

                    // Hardware decoding is never offered without a render surface.
                    if (mRenderSurface == null) {
                        QLogUtil.w(TAG, "This device is not support view is null");
                        mediaCodecCap = CODEC_NOT_SUPPORT;
                    }
                }
        }
        return mediaCodecCap;
    }


    /**
     * Forced hardware rules software out. Only format 3 is checked further: offline play or the
     * listed models always get software support; otherwise the player's HEVC level must reach the
     * level required for the frame size. Every other format, and any exception, gives
     * SOFTCODEC_SUPPORT.
     */
    private int getSoftLevel() {
        // 不支持强制软解的情况
        if (mIsForcedToHardware) {
            return CODEC_NOT_SUPPORT;
        }

        try {
            if (mVideoCodecFormat == 3) {

                if (mIsOfflinePlay == true ||
                        (!TextUtils.isEmpty(Build.MODEL) && ("PRO 7 Plus".equals(Build.MODEL) || "PRO 7-H".equals(Build.MODEL)))){  //离线缓存或指定机型使用软解
                    return SOFTCODEC_SUPPORT;
                } else {
                    if (VcSystemInfo.getPlayerHevcLevel() < VcSystemInfo.getDefnLevelByWidthHeight(mWidth, mHeight)) {
                        return CODEC_NOT_SUPPORT;
                    }
                }
            }
        } catch (Exception e) {
        }

        return SOFTCODEC_SUPPORT;
    }

    /**
     * Needs a live native player, which it uses without a null check; both start paths call it
     * once the state is PREPARED and before native start, and it returns true in every case.
     */
    public boolean initDecoder() {

        // 设置渲染公用库
        if (null != mRenderSurface) {
            QLogUtil.i(TAG, "initDecoder view is not null ");
            Surface view = getViewSurface(mRenderSurface);
            mNativePlayer.setVideoSurface(view);
        }

        // 19系统码流小于720P强制软解
        if (MediaPlayerConfig.PlayerConfig.is19_480p_below_force_soft.getValue() &&
                android.os.Build.VERSION_CODES.KITKAT == Build.VERSION.SDK_INT &&
                mWidth != 0 && mHeight != 0 && (mWidth * mHeight) < (1280 * 720)) {
            mNativePlayer.setExtraIntegerParameters(
                    54, 1, 0, 0);
        }

        int capMediaCodec = CODEC_NOT_SUPPORT;
        int capSoft = CODEC_NOT_SUPPORT;

        try {
            capMediaCodec = getMediaCodecCap();
            capSoft = getSoftLevel();
        } catch (Exception e) {
            QLogUtil.e(TAG, "get API_level failed !!" + e.toString());
        }

        // 软硬解解码能力设置
        mNativePlayer.setExtraIntegerParameters(
                61, capSoft, 0, 0);
        mNativePlayer.setExtraIntegerParameters(
                60, capMediaCodec, 0, 0);

        // 部分机型设置解码器输入缓冲大小
        if (MediaPlayerConfig.PlayerConfig.mediacodec_set_input_buffer_size.getValue()
                ||(!TextUtils.isEmpty(Build.MODEL)
                    && Build.MODEL.equals("vivo X5L"))) {
            // The value is the frame's pixel count, e.g. 1920x1080 gives 2073600; it is sent when
            // config asks for it or on one listed model.
            mNativePlayer.setExtraIntegerParameters(
                    59,
                    mWidth * mHeight, 0, 0);
        }

        return true;
    }

    /**
     * The aspect ratio comes from native params 48 and 49 and is applied only if both are
     * non-zero; since getIntParam returns 0 outside active states, it is skipped then. The fixed
     * size always uses the current dimensions, which are 0x0 before the prepared event.
     */
    private void setViewFixSize(IRenderSurface view) {
        if (view != null) {
            int vRatioX = getIntParam(48);
            int vRatioY = getIntParam(49);
            if (vRatioX != 0 && vRatioY != 0) {
                view.setRadio(vRatioX, vRatioY);
            }
        }

        if (view != null) {
            view.setFixedSize(mWidth, mHeight);
        }
    }

    /**
     * Returns 0 when there is no player or the state is IDLE, PREPARING or STOPPED, instead of
     * calling the native player.
     */
    public int getIntParam(int cmd) {
        int ret = 0;

        QLogUtil.i(TAG, "getIntParam: " + cmd);
        if (mNativePlayer == null || mState == PLAYERSTATE_IDLE
                || mState == PLAYERSTATE_PREPARING || mState == PLAYERSTATE_STOPPED) {
            ret = 0;
        } else {
            ret = mNativePlayer.getIntParam(cmd);
        }

        return ret;
    }

    /**
     * readyRender runs first. A SurfaceHolder gives its own surface, a SurfaceTexture is wrapped
     * in a new Surface above API 14, a Surface is used directly, and any other object or an
     * exception gives null.
     */
    private Surface getViewSurface(IRenderSurface view) {
        Surface mVideoSurface = null;
        try {
            view.readyRender();
            Object dispView = view.getRenderObject();
            if (dispView != null && dispView instanceof SurfaceHolder) { // 获取Surface
                mVideoSurface = ((SurfaceHolder) dispView).getSurface();
            } else if (dispView != null && dispView instanceof SurfaceTexture
                    && Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mVideoSurface = new Surface((SurfaceTexture) dispView);
            } else if (dispView != null && dispView instanceof Surface) {
                mVideoSurface = (Surface) dispView;
            }
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
        }

        return mVideoSurface;
    }

    /**
     * Stores the view as the current render surface. An invalid surface is only logged and still
     * passed on, while a missing render or surface clears the native surface. Callers must make
     * sure a native player exists.
     */
    private void updateVideoView_native(IRenderSurface view) {
        QLogUtil.i(TAG, "updateVideoView, dispView is null: " + (view == null)
                + ", mState:" + mState);
        mRenderSurface = view;

        try {
            Surface nativeSurface = null;
            if (mRenderSurface != null) { // 获取Surface
                nativeSurface = getViewSurface(mRenderSurface);
                QLogUtil.i(TAG, "About to change display view!! surface is null:" + (nativeSurface == null));
                if (nativeSurface != null && !nativeSurface.isValid()) {
                    QLogUtil.e(TAG, "mVideoSurface is invalid");
                }
            }

            if (nativeSurface != null && mRenderSurface != null) {
                mNativePlayer.setVideoSurface(nativeSurface);
            } else {
                mNativePlayer.setVideoSurface(null);
            }
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
        }
    }

    @Override
    public void setHeadPhonePlug(boolean isPlug) {
        // Forwarded only while a native player exists; it is not cached for replay.
        if (mNativePlayer != null) {
            mNativePlayer.setHeadPhonePlug(isPlug);
        }
    }

    // 标记离线播放
    @Override
    public void setConfigMap(String key, String value) {
        // Only the "offline" key is recognized and its value is ignored; the flag stays set until
        // Reset.
        if ("offline".equals(key)){
            mIsOfflinePlay = true;
        }
    }

    @Override
    public int captureImageInTime(String path, int format,int quality,int quality_lv,int width,int height,long param) {
        int cap_id = -1;

        // 4.0及以上且显示在TextureView上时，通过系统截屏，否则用播放器截图
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            //TextureView通过Android的getBitmap接口截屏
            if (mRenderSurface != null && mRenderSurface.getCurrentDisplayView() !=null &&
                    mRenderSurface.getCurrentDisplayView() instanceof  TextureView) {

                QLogUtil.i(TAG, "CaptureImageWithPosition, get textureview bitmap ");

                cap_id = ViewImageCapture.GetImageCaptureInstance(mContext).CaptureImageWithPosition(
                        capImageLis, mRenderSurface.getCurrentDisplayView(),
                        path, format, getCurrentPostion(), quality, quality_lv, width);
                return cap_id;
            }
        }

        if(mNativePlayer != null){
            cap_id = mNativePlayer.initImageCapture(path,format);
            if (cap_id < 0) {
                QLogUtil.e(TAG, "CaptureImageWithPosition, app id failed ");
                return -1;
            }

            mNativePlayer.captureImage(cap_id, getCurrentPostion(), quality, quality_lv, "",width, height,param);

        }
        return cap_id;
    }

    @Override
    public int updateDataProperty(String protocol){
        int ret = 0;
        if(TextUtils.isEmpty(protocol)){
            return ret;
        }

        if (mNativePlayer == null || mState == PLAYERSTATE_IDLE || mState == PLAYERSTATE_STOPPED ||
                mState == PLAYERSTATE_STOPPING) {
            ret = 0;
        } else {
            ret = mNativePlayer.updateDataProperty(protocol);
        }

        return ret;
    }

    /**
     * Events are dropped while no callback is set, and anything the callback throws is logged so
     * handler processing goes on.
     */
    private void sendMsg2Callback(int event, int param1, int param2, Object m)
    {
        try {
            if (mPlayerBaseCallback != null) {
                mPlayerBaseCallback.onEvent(event, param1, param2, m);
            }
        } catch (Throwable e) {
            QLogUtil.e(TAG, e);
        }
    }

    /**
     * Listener for the TextureView capture path; it logs each result and relays it to the app
     * callback if one is set.
     */
    IPlayerImageCapture.CaptureMediaImageListener capImageLis
            = new IPlayerImageCapture.CaptureMediaImageListener() {
        @Override
        public void onCaptureSucceed(int cap_id, long cap_param, int width, int height, Bitmap stbitmap,
                                     int size) {
            QLogUtil.i(TAG, "onCaptureSucceed , id: " + cap_id
                    + ", width: " + width
                    + " height: " + height
                    + ", times: " + size);

            if(null != mPlayerBaseCallback){
                mPlayerBaseCallback.onCaptureSucceed(cap_id, cap_param, width, height, stbitmap, size);
            }
        }

        @Override
        public void onCaptureFailed(int cap_id, int errcode) {
            QLogUtil.e(TAG, "onCaptureFailed , id: " + cap_id
                    + ", errCode: " + errcode);

            if(null != mPlayerBaseCallback){
                mPlayerBaseCallback.onCaptureFailed(cap_id, errcode);
            }
        }
    };

    /**
     * A tagged holder: type 0 uses param1 to param3 (int and two longs), type 1 uses param4 to
     * param7 (four strings), and the unused fields keep Java defaults.
     */
    private class ExtraParameters {
        public int param1;
        public long param2;
        public long param3;
        public String param4;
        public String param5;
        public String param6;
        public String param7;
        private int type;

        public ExtraParameters(int p1, long p2, long p3) {
            param1 = p1;
            param2 = p2;
            param3 = p3;
            type = 0;
        }

        public ExtraParameters(String p4, String p5, String p6, String p7) {
            param4 = p4;
            param5 = p5;
            param6 = p6;
            param7 = p7;
            type = 1;
        }

        public int getParamType() {
            return type;
        }

    }

}
