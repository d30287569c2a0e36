/*
 * Wraps the platform MediaPlayer behind ITVKPlayerBase as a state machine driven by PlayerState.
 * Public calls check mState and post messages to an EventHandler on a pooled HandlerThread, which
 * opens, starts, pauses, seeks, changes speed, stops and releases in queue order. MediaPlayer
 * listeners move the state forward and report events through sendMsg2Callback. Scheduled executor
 * tasks watch for prepare timeouts, missing first frames, stalled positions and long buffering,
 * and turn each into a RESET_RELEASE_MSG error. Every failure and every end of playback ends in
 * handleResetAndRelease, which frees the player, the timers and the handler thread and then
 * reports the result code.
 */
package com.tencent.qqlive.multimedia.tvkplayer.player.system;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKVersion;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKHandlerThreadPool;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKThreadUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKVcSystemInfo;
import com.tencent.qqlive.multimedia.tvkmonet.apiinner.ITVKPlayerProcessInner;
import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKPlayerBase;
import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKRenderSurface;
import com.tencent.qqlive.multimedia.tvkplayer.player.TVKPlayerCommonEnum;
import com.tencent.qqlive.multimedia.tvkplayer.proxy.TVKProxyMgr;
import com.tencent.qqlive.multimedia.tvkplayer.proxy.proxynative.TVKProxyMediaInfo;
import com.tencent.qqlive.multimedia.tvkplayer.proxy.proxynative.TVKProxyTaskParams;
import com.tencent.qqlive.multimedia.tvkplayer.screenshot.ITVKImageCapture;
import com.tencent.qqlive.multimedia.tvkplayer.screenshot.TVKSysPlayerImageCapture;
import com.tencent.qqlive.multimedia.tvkplayer.screenshot.TVKViewImageCapture;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 系统player实现
 *
 */
public class TVKSystemMediaPlayer implements ITVKPlayerBase {

    /**
     * Message codes dispatched by EventHandler. OPEN_MSG prepares without a surface, which is
     * attached later in start(). OPEN_WITH_SUFACE_MSG attaches the render surface before
     * prepareAsync.
     */
    private static final int OPEN_MSG = 1;
    private static final int START_MSG = 2;
    private static final int PAUSE_MSG = 3;
    private static final int SEEK_MSG = 4;
    private static final int STOP_MSG = 5;
    private static final int RESET_RELEASE_MSG = 6;
    private static final int GET_PROFILE_MSG = 7;
    private static final int OPEN_WITH_SUFACE_MSG = 8;
    /**
     * Carries the float speed ratio in msg.obj. handlePlaySpeed applies it on the handler thread.
     */
    private static final int PLAY_SPEED = 9;
    /**
     * Period in ms of the fixed-rate poller that start() schedules. CHECK_BUFFER_FREQUENT is 4, so
     * the stall and tail checks in checkBuffingEvent run on every fourth tick, once every 1600 ms.
     */
    private static final int CHECK_BUFFING_TIME = 400;
    private static final int CHECK_BUFFER_FREQUENT = 4;
    /**
     * Margin in ms before the end-minus-skip point. For example, duration 100000 and
     * mSkipEndMilsec 5000 end playback once the position reaches 94900, because 100000 - 94900 -
     * 5000 = 100.
     */
    private static final int SKIP_END_TIME = 100;

    /**
     * Longest time in ms that stop() blocks on mCondition in asynchronous-stop mode. When the wait
     * runs out, stop() returns even if handleStop has not finished releasing.
     */
    private static final int WAIT_STOP_TIMEOUT = 2500;

    /**
     * Made unique per instance in the constructor, so interleaved logs from several players can be
     * told apart.
     */
    private String TAG = "MediaPlayerMgr[TVKSystemMediaPlayer.java]";
    /**
     * Wrapped player. Every release path sets it to null. Only the constructor and the reopen
     * paths in onError and reOpenMediaPlayer create a new one, and openAndPrepared returns early
     * without one.
     */
    private MediaPlayer mMediaPlayer;
    private ITVKRenderSurface mSurfaceRender;
    private IPlayerBaseCallBack mPlayerBaseCallback;
    private String mUrl;

    /**
     * Read and written from the caller thread, the handler thread, MediaPlayer listeners and
     * executor tasks. Only handleStart, handlePause, the entry check of stop and onSeekComplete
     * hold mStateLock while changing it.
     */
    private PlayerState mState;
    private EventHandler mPlayerEventHandler = null;
    private HandlerThread mHandlerThread = null;
    private Context mContext = null;
    /**
     * Int copy of the requested start time. It is the position reported while PREPARED, the seek
     * target in onPrepared and the baseline for detecting that playback really began.
     */
    private int mStartPosition = 0; // 起播位置
    /**
     * Length in ms cut from the end of the media. Zero turns off the tail check in
     * checkBuffingEvent.
     */
    private long mSkipEndMilsec = 0; // 去尾毫秒
    /**
     * Kept even when no player exists, so onPrepared can mute a player created later.
     */
    private boolean mIsOutputMute = false;
    private boolean mIsLoopback = false;
    private float mAudioGain = 1.0f;

    /**
     * Set through setExtraParameters key 3. When true, isAllowCheckBufferByPosition returns false
     * and buffering is tracked only by onInfo events.
     */
    private boolean mIsLive = false;
    /**
     * Becomes mBaseDuration whenever vinfo_duration_enable is on. It is also the fallback in
     * handleSeek and onCompletion when the player gives no duration.
     */
    private long mCgiDuration = -1;    //cgi下发的总时长，单位：ms
    /**
     * Stored even when the speed cannot be applied yet, so handleStart can apply it again each
     * time playback starts.
     */
    private float mPlaySpeed = 1.0f; //默认为正常速度

    // getCurrentPosition 方法需要的变量
    private int mLastPosition = 0;
    /**
     * Cached duration in ms. A value of 0 or less means unknown. getDurationMs, handleSeek,
     * checkBuffingEvent and handleGetProfile refill it from mCgiDuration or
     * MediaPlayer.getDuration().
     */
    private int mBaseDuration = 0;
    /**
     * Last accepted decoder position. getSystemCurrentPosition refreshes it from the poller.
     * getCurrentPositionMs reports it after applying state-specific overrides.
     */
    private int mBasePosition = 0;
    /**
     * Position that only moves by small steps in checkBuffingEvent or by explicit seeks. It is
     * used as the pause position, the position in error reports and the base for the automatic
     * seek.
     */
    private long mLastLegalPos = 0;
    /**
     * Poller sample from the previous tick. A large jump in position is accepted into
     * mLastLegalPos one tick later, once playback advances steadily from the new place.
     */
    private long mLastCheckPos = 0;
    /**
     * Target of the latest seek. getCurrentPositionMs reports it while in a *_SEEKING state.
     */
    private long mLastSeekPos = 0;
    /**
     * Position frozen when pausing from STARTED. getCurrentPositionMs returns it in PAUSED only
     * when it is positive.
     */
    private long mPausePos = 0;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * Latest percent from onBufferingUpdate. Used only by getBufferPercent and
     * getPlayerBufferLenMs.
     */
    private int mBufferPercent = 0;
    /**
     * Position recorded when the buffer-timeout task is armed. A seek during buffering moves it to
     * the seek target. The task compares it with the current position when it fires.
     */
    private long beforeBufferPosition = 0;
    /**
     * Buffering flag shared by both detection modes: position-based in checkBuffingEvent and
     * handleSeek, and info-based in onInfo.
     */
    private boolean mIsBuffering = false;
    /**
     * True while a render view change is settling. While it is set, onError reopens the player at
     * the last legal position instead of reporting the error.
     */
    private boolean mIsUpdatePlayerView = false;

    /**
     * Poller tick counter. It is reset to zero every fourth tick and on release.
     */
    private int mcheckBufferCount = 0;
    /**
     * True when opening at a positive start position. The first onSeekComplete, caused by the seek
     * in onPrepared, then consumes it and is not reported as a user seek.
     */
    private boolean mIsSkipHead = false;

    /**
     * Event ids passed to IPlayerBaseCallBack.onEvent for buffering start and end, a direct seek
     * and a size change.
     */
    private static final int PLAYER_INFO_ENDOF_BUFFERING = 22;
    private static final int PLAYER_INFO_BEGIN_BUFFERING = 21;
    private static final int PLAYER_INFO_SEEKED_DIRECT = 1;
    private static final int PLAYER_INFO_VIDEOSIZE_CHANGED = 3;

    /**
     * One lock per scheduled Future, so starting or cancelling one timer never waits on another.
     */
    private Object mCheckPreparingLock = new Object();
    private Object mCheckTimerLock = new Object();
    private Object mCheckBufferByInfoLock = new Object();
    private Object mCheckBufferTimeoutTimerLock = new Object();
    private Object mCheckBuffingTimerLock = new Object();
    //开始调用getCurrentPosition返回值和起播位置是否不同，不同代表播放器开始播放
    private boolean mIsStartGetCurrentPosChange = false;

    /**
     * Deferred actions waiting for the render surface to be created. mViewCallBack handles only
     * one per surface-created event, in the order open, then start, then view update.
     */
    private boolean mIsNeedStartWhenSurfaceCreated = false;
    private boolean mIsNeedUpdateViewSurfaceCreated = false;
    private boolean mIsNeedOpenSurfaceCreated = false;
    /**
     * Set when start() issues the automatic seek. getCurrentPositionMs then keeps reporting the
     * real position instead of the seek target. checkBuffingEvent clears it once the position
     * moves away from the start.
     */
    private boolean mIsUseAutoSeek = false;

    /**
     * 播放器准备状态超时定时器时间
     */
    private long mIntervalCheckPreparing = TVKMediaPlayerConfig.PlayerConfig.time_interval_checkpreparing.getValue();

    /**
     * 设置buffer定时器时间
     */
    private long mIntervalCheckBuffering = 12 * 1000;

    /**
     * 设置prepardNodata定时器时间（10大小只作为例行默认值，实际值会由setExtraParameters更新）
     */
    private long mIntervalPreparedButNoData = 10 * 1000;

    /**
     * Guards state changes made by handleStart, handlePause, onSeekComplete and the STOPPING check
     * in stop.
     */
    private Object mStateLock = new Object();
    /**
     * Set while a player is reopened for an audio-track switch. onPrepared reads it to decide
     * whether to report PREPARED or resume on its own.
     */
    private boolean mIsSwitchAudioTrack = false;

    /**
     * State captured just before an audio-track switch tears the player down. onPrepared resumes
     * playback only if it was STARTED or STARTED_SEEKING.
     */
    private PlayerState mLastState = PlayerState.IDLE;
    /**
     * Obtained on the first call to createProxyUrl. stopProxyTask uses it to stop every task
     * listed in mAudioTrackPlayInfoMap.
     */
    private TVKProxyMgr mProxyMgr = null;
    /**
     * URL of the plain source, without an audio-track proxy. New proxies are built from it, and
     * switching back to the default track plays it.
     */
    private String mLastUrl = null;
    /**
     * Selected audio track. Null or empty means the default track, which plays mLastUrl directly.
     */
    private String mCurrentAudioTrack = null;
    /**
     * Per-track proxy state keyed by track name. saveAudioTrackInfo adds to it, and stopProxyTask
     * stops its tasks and empties it.
     */
    private Map<String, AudioTrackPlayInfo> mAudioTrackPlayInfoMap = new HashMap<String, AudioTrackPlayInfo>();
    /**
     * Platform id compared with TVKVersion.getPlatform() in isAllowCheckBufferByPosition. On a
     * match, position-based buffer checks are turned off.
     */
    public static final String SDK_PLATFROM_TV_CHANGHONG = "210603";

    /**
     * Monitor for the stop handshake. stop() waits on it, and handleStop notifies it once the
     * release is done.
     */
    private final Object mCondition = new Object();

    /**
     * Proxy bookkeeping for one audio track. mProxyTaskId is -1 after stopProxyTask. mProxyUrl
     * stays null when the proxy task failed to start.
     */
    private static class AudioTrackPlayInfo{
        String mAudioUrl;
        String mProxyUrl;
        int mProxyTaskId;
    }

    /**
     * Registered on the render view only while an open, start or view update waits for a surface.
     * Each branch clears its flag first, so one surface-created event runs at most one deferred
     * action, 50 ms later on the handler thread.
     */
    private ITVKRenderSurface.IVideoSurfaceCallBack mViewCallBack = new ITVKRenderSurface.IVideoSurfaceCallBack() {

        @Override
        public void onSurfaceDestroy(Object view) {
        }

        @Override
        public void onSurfaceCreated(Object view) {
            TVKLogUtil.i(TAG, "onSurfaceCreated, mIsNeedStartWhenSurfaceCreated: " + mIsNeedStartWhenSurfaceCreated
                    + ", needupdateview: " + mIsNeedUpdateViewSurfaceCreated);

            if (mIsNeedOpenSurfaceCreated) {
                mIsNeedOpenSurfaceCreated = false;

                if (mPlayerEventHandler != null) {
                    // Posted rather than run inline, so the open always runs on the handler
                    // thread, serialised with every other player operation.
                    mPlayerEventHandler.sendEmptyMessageDelayed(OPEN_WITH_SUFACE_MSG, 50);
                }
            } else if (mIsNeedStartWhenSurfaceCreated) {
                mIsNeedStartWhenSurfaceCreated = false;

                if (mPlayerEventHandler != null) {
                    // By now the surface reports ready, so start() goes past its wait branch.
                    // Exceptions are logged here because the Runnable has no caller to report to.
                    mPlayerEventHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                start();
                            } catch (Exception e) {
                                TVKLogUtil.e(TAG, e);
                            }
                        }
                    }, 50);
                }
            } else if(mIsNeedUpdateViewSurfaceCreated){
                mIsNeedUpdateViewSurfaceCreated = false;

                if(mPlayerEventHandler != null){
                    mPlayerEventHandler.postDelayed(new Runnable(){
                        @Override
                        public void run(){
                            // Marks a view update as in progress, then binds the player to the new
                            // view's render object.
                            update();
                        }
                    }, 50);
                }
            }
        }

        @Override
        public void onSurfaceChanged(Object view) {
        }
    };

    /**
     * Prepares the given view for rendering and creates the player object. The handler thread and
     * EventHandler are only obtained on the first openPlayerByURL.
     */
    public TVKSystemMediaPlayer(Context context, ITVKRenderSurface renderView) {
        // TAG加随机数以区分不同实例
        TAG = TAG + new Random().nextInt();
        mState = PlayerState.IDLE;
        mSurfaceRender = renderView;

        if (mSurfaceRender != null) {
            mSurfaceRender.readyRender();
        }

        mContext = context;
        mMediaPlayer = new TVKMediaPlayerImpl();
    }

    /**
     * Accepts a new source only in IDLE, STOPPING or STOPPED and throws otherwise, and also throws
     * on an empty URL. It sets up the handler, picks a direct or proxy URL and resets the per-open
     * bookkeeping. It then queues the open and returns before preparation finishes.
     * PLAYER_BASE_PREPARED arrives later through the callback.
     */
    @Override
    public void openPlayerByURL(final String url, final String[] arrServerIP,
            final long startPosition, long skipEndMilsec) throws Exception {
        TVKLogUtil.w(TAG, "OpenPlayerByURL :" + mState);

        if ((PlayerState.IDLE == mState) || (PlayerState.STOPPING == mState) || (PlayerState.STOPPED == mState)) {
            if (TextUtils.isEmpty(url)) {
                TVKLogUtil.w(TAG, "OpenPlayerByURL url is null");
                throw new Exception("OpenPlayerByURL:emptyURL: " + url);
            }

            try{
                // handleResetAndRelease returns the thread to the pool and sets the field to null,
                // so an open after a stop gets a thread from the pool again.
                if(mHandlerThread == null){
                    mHandlerThread = TVKHandlerThreadPool.getInstance().obtain("TVK_SysMP");
                }
                // A new EventHandler is created on each open, because release removes every
                // pending message and drops the previous handler.
                mPlayerEventHandler = new EventHandler(mHandlerThread.getLooper());
            }catch(Throwable e){
                throw new Exception("OpenPlayerByURL failed, err: " + e.toString());
            }

            // Moving to INITIALIZED right away makes a second open call throw until this one is
            // stopped or released.
            mState = PlayerState.INITIALIZED;
            mIsUpdatePlayerView = false;

            // A track whose map entry was cleared by stopProxyTask is forgotten, so the open falls
            // back to the plain URL.
            if (mAudioTrackPlayInfoMap.get(mCurrentAudioTrack) == null) {
                mCurrentAudioTrack = null;
            }
            if (!TextUtils.isEmpty(mCurrentAudioTrack)) {
                if (mAudioTrackPlayInfoMap.get(mCurrentAudioTrack) != null
                        && !TextUtils.isEmpty(mAudioTrackPlayInfoMap.get(mCurrentAudioTrack).mProxyUrl)) {
                    mUrl = mAudioTrackPlayInfoMap.get(mCurrentAudioTrack).mProxyUrl;
                } else {
                    // Starts a proxy task that merges the given URL with the track's audio URL.
                    // mLastUrl keeps the plain URL so later switches can build proxies from it.
                    createProxyUrl(url, mAudioTrackPlayInfoMap.get(mCurrentAudioTrack));
                    mUrl = mAudioTrackPlayInfoMap.get(mCurrentAudioTrack).mProxyUrl;
                    mLastUrl = url;
                }
            } else {
                mUrl = url;
                mLastUrl = url;
            }

            // The long is narrowed to int. All later position arithmetic in this class uses int
            // milliseconds.
            mStartPosition = (int) startPosition;
            mSkipEndMilsec = skipEndMilsec;

            // A positive start position means onPrepared will seek, and that seek must not raise
            // PLAYER_INFO_SEEKED_DIRECT.
            mIsSkipHead = (mStartPosition > 0);
            // Per-open counters are reset. mLastLegalPos starts at the start position, so a pause
            // or an error before the first poll still reports a meaningful place.
            mBaseDuration = 0;
            mBasePosition = 0;
            mLastCheckPos = 0;
            mPausePos = 0;
            mLastLegalPos = startPosition;
            mcheckBufferCount = 0;
            mIsStartGetCurrentPosChange = false;

            // The config picks one of two flows. Either the surface is attached before
            // prepareAsync, waiting for the surface when needed, or preparation runs without one
            // and start() attaches the surface.
            if (TVKMediaPlayerConfig.PlayerConfig.system_player_set_surface_on_open.getValue()) {
                if (mSurfaceRender != null && !mSurfaceRender.isSurfaceReady()) {
                    // 需要等待surface创建成功
                    mIsNeedOpenSurfaceCreated = true;
                    TVKLogUtil.e(TAG, "openPlayerByURL, surface not ready, so wait, : " + mState);

                    // onSurfaceCreated later posts OPEN_WITH_SUFACE_MSG, because
                    // mIsNeedOpenSurfaceCreated has the highest priority there.
                    mSurfaceRender.addSurfaceCallBack(mViewCallBack);
                } else {
                    try {
                        if (null != mPlayerEventHandler) {
                            Message msg = Message.obtain(mPlayerEventHandler);
                            msg.what = OPEN_WITH_SUFACE_MSG;
                            msg.sendToTarget();
                        }
                    } catch (Exception e) {
                        TVKLogUtil.e(TAG, e);

                        TVKLogUtil.e(TAG, "openAndPreparedWithSurface() Exception: " + e.toString());

                        // Queuing the message is the only step here that can throw. Any failure is
                        // reported like a failed open, with the start position and the PREPARING
                        // ordinal.
                        if (null != mPlayerEventHandler) {
                            Message msg = Message.obtain(mPlayerEventHandler);
                            msg.what = RESET_RELEASE_MSG;
                            msg.obj = PLAYER_BASE_ERR_SYSPLAYER_OPEN_GENERAL_EXCEPTION;
                            msg.arg1 = mStartPosition;
                            msg.arg2 = PlayerState.PREPARING.ordinal();

                            msg.sendToTarget();
                        }
                    }
                }
            } else {
                if (null != mPlayerEventHandler) {
                    Message msg = Message.obtain(mPlayerEventHandler);
                    msg.what = OPEN_MSG;

                    msg.sendToTarget();
                }
            }
        } else {
            TVKLogUtil.w(TAG, "OpenPlayerByURL errPlayerState:" + mState);
            throw new Exception("OpenPlayerByURL:player error state: " + mState);
        }
    }

    /**
     * The system player cannot read through an external IO reader, so that request throws. All
     * other requests go to the four-argument open.
     */
    @Override
    public void openPlayerByURL(String playUrl, String[] ipList, long nStartMs,
                                long nStopMs, boolean useIoReader) throws Exception {
        if (useIoReader) {
            throw new Exception("OpenPlayerByURL, system mediaplayer cannot support external io");
        }
        openPlayerByURL(playUrl, ipList, nStartMs, nStopMs);

    }

    /**
     * Sets the flag so an error while the new surface binds reopens the player instead of failing.
     * This path does not schedule a reset of the flag.
     */
    private void update() {
        mIsUpdatePlayerView = true;
        setPlayerSurface();
    }

    /**
     * Surface this class wraps around a SurfaceTexture render object. It is owned here and
     * released when replaced or in handleResetAndRelease.
     */
    private Surface mTextureSurface = null;

    @SuppressLint("NewApi")
    private Surface setTextureSurface(SurfaceTexture surfaceTexture) {
        Surface surface = new Surface(surfaceTexture);
        mMediaPlayer.setSurface(surface);
        if (mTextureSurface != null) {
            mTextureSurface.release();
        }
        mTextureSurface = surface;
        return surface;
    }

    @Override
    @SuppressLint("NewApi")
    public void updateRenderSurface(ITVKRenderSurface renderView) {
        TVKLogUtil.i(TAG, "updateRenderSurface, dispView is null: " + (renderView == null));

        if (mSurfaceRender == renderView) {
            TVKLogUtil.i(TAG, "updateRenderSurface, the same: ");
            return;
        }

        if (mSurfaceRender != null) {
            mSurfaceRender.removeSurfaceCallBack(mViewCallBack);
        }

        ITVKRenderSurface tempDisplayView = mSurfaceRender;

        // 为了避免view突变，先赋下值
        mSurfaceRender = renderView;

        mIsUpdatePlayerView = true;

        // A one-shot executor task ends the error-tolerant window 1000 ms after the switch,
        // whether or not the surface has bound by then.
        TVKThreadUtil.getScheduledExecutorServiceInstance().schedule(new Runnable() {

            @Override
            public void run() {
                mIsUpdatePlayerView = false;
            }
        }, 1000, TimeUnit.MILLISECONDS);

        if (mSurfaceRender != null && !mSurfaceRender.isSurfaceReady()) {
            // 需要等待surface创建成功
            mIsNeedUpdateViewSurfaceCreated = true;
            TVKLogUtil.e(TAG, "updateRenderSurface, surface not ready, so wait, : " + mState);

            mSurfaceRender.addSurfaceCallBack(mViewCallBack);

            // The detach call is chosen by the new view's render object type: setDisplay(null) for
            // a SurfaceHolder, setSurface(null) for a Surface on API 14 and above. Nothing is
            // detached when there was no previous view.
            if ((tempDisplayView != null) && mSurfaceRender.getRenderObject() != null
                    && mSurfaceRender.getRenderObject() instanceof SurfaceHolder) {
                mMediaPlayer.setDisplay(null);
            } else if ((Build.VERSION.SDK_INT >= 14)
                    && (tempDisplayView != null) && mSurfaceRender.getRenderObject() != null
                    && mSurfaceRender.getRenderObject() instanceof Surface) {
                mMediaPlayer.setSurface(null);
            }
            return;
        }

        setPlayerSurface();

    }

    /**
     * Binds whichever of SurfaceHolder, SurfaceTexture or Surface the render view exposes. Other
     * types are ignored. Invalid surfaces are logged but still passed on. The fixed size is only
     * applied on the main looper and only once both dimensions are known.
     */
    private void setPlayerSurface() {
        try {
            // 切换view不应该修改m_PlayerState的状态
            if ((null != mSurfaceRender) && (null != mMediaPlayer)) {
                mSurfaceRender.readyRender();

                // 获取传递进来的参数
                Object videoParam = mSurfaceRender.getRenderObject();
                if ((videoParam != null) && (videoParam instanceof SurfaceHolder)) {
                    mMediaPlayer.setDisplay((SurfaceHolder) videoParam);
                    if (((SurfaceHolder) videoParam).getSurface() == null
                            || !((SurfaceHolder) videoParam).getSurface().isValid()) {
                        TVKLogUtil.e(TAG, "getSurfaceHolder is invalid");
                    }
                } else if ((Build.VERSION.SDK_INT >= 14) && (videoParam != null)
                        && (videoParam instanceof SurfaceTexture)) {
                    // A SurfaceTexture is wrapped in a new Surface; the previous wrapper is released.
                    SurfaceTexture surfaceTexture = (SurfaceTexture) videoParam;
                    Surface surface = setTextureSurface(surfaceTexture);
                    if (surface == null || !surface.isValid()) {
                        TVKLogUtil.e(TAG, "surface is invalid for surfaceTexture");
                    }
                } else if ((Build.VERSION.SDK_INT >= 14) && (videoParam != null)
                        && (videoParam instanceof Surface)) {
                    Surface surface = (Surface) videoParam;
                    mMediaPlayer.setSurface(surface);
                    if (surface == null || !surface.isValid()) {
                        TVKLogUtil.e(TAG, "surface is invalid");
                    }
                }

                // 在主线程时按已知的视频宽高更新surface大小
                if ((Looper.myLooper() == Looper.getMainLooper()) && mVideoWidth > 0 && mVideoHeight > 0) {
                    mSurfaceRender.setFixedSize(mVideoWidth, mVideoHeight);
                }
            }

            // 视频切换
            if (mSurfaceRender == null) {
                mMediaPlayer.setDisplay(null);
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
    }

    @SuppressLint("NewApi")
    private void openAndPreparedWithSurface() {
        if (mMediaPlayer == null) {
            TVKLogUtil.e(TAG, "openAndPreparedWithSurface() error, null pointer: ");
            return;
        }

        try {
            TVKLogUtil.i(TAG, "openAndPreparedWithSurface()");
            mMediaPlayer.setOnPreparedListener(mPreparedListener);

            // 设置结束回调
            mMediaPlayer.setOnCompletionListener(mCompletionListener);

            // 设置错误回调
            mMediaPlayer.setOnErrorListener(mErrorListener);

            // 设置Info回调
            mMediaPlayer.setOnInfoListener(mInfoListener);

            // 设置缓存百分比回调
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);

            // 设置seek完成回调
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);

            // 设置视频宽高变化的回调
            mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);

            TVKLogUtil.i(TAG, "url = " + mUrl);
            // HTTP headers can only be passed through the Context and Uri overload, used from API
            // 14. Without headers, or below API 14, the plain string overload is used.
            if ((mHeader != null) && (mHeader.size() >= 1)) {
                if (Build.VERSION.SDK_INT >= 14) {
                    Uri mPlayUrl = Uri.parse(mUrl);
                    mMediaPlayer.setDataSource(mContext, mPlayUrl, mHeader);
                } else {
                    mMediaPlayer.setDataSource(mUrl);
                }
            } else {
                mMediaPlayer.setDataSource(mUrl);
            }

            // Kept in its own try block so a failed surface binding does not stop preparation. The
            // player can be rebound later through updateRenderSurface.
            try {
                if ((null != mSurfaceRender) && (null != mMediaPlayer)) {
                    TVKLogUtil.i(TAG, "openAndPreparedWithSurface, set display or surface");
                    Object videoParam = mSurfaceRender.getRenderObject();
                    if ((videoParam != null) && (videoParam instanceof SurfaceHolder)) {
                        mMediaPlayer.setDisplay((SurfaceHolder) videoParam);
                        if (((SurfaceHolder) videoParam).getSurface() == null
                                || !((SurfaceHolder) videoParam).getSurface().isValid()) {
                            TVKLogUtil.e(TAG, "getSurfaceHolder is invalid");
                        }
                    } else if ((Build.VERSION.SDK_INT >= 14)
                            && (videoParam != null)
                            && (videoParam instanceof SurfaceTexture)) {
                        SurfaceTexture surfaceTexture = (SurfaceTexture) videoParam;
                        Surface surface = setTextureSurface(surfaceTexture);
                        if (surface == null || !surface.isValid()) {
                            TVKLogUtil.e(TAG, "surface is invalid for surfaceTexture");
                        }
                    } else if ((Build.VERSION.SDK_INT >= 14) && (videoParam != null)
                            && (videoParam instanceof Surface)) {
                        Surface surface = (Surface) videoParam;
                        mMediaPlayer.setSurface(surface);
                        if (surface == null || !surface.isValid()) {
                            TVKLogUtil.e(TAG, "surface is invalid");

                        }

                    }
                } else {
                    TVKLogUtil.i(TAG, "start Error, view is null");
                }
            } catch (Exception e) {
                TVKLogUtil.e(TAG, e);
                TVKLogUtil.w(TAG, "openAndPreparedWithSurface(), " + e.toString());
            }

            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // Set before prepareAsync because onPrepared ignores the result unless mState is still
            // PREPARING.
            mState = PlayerState.PREPARING;
            mMediaPlayer.prepareAsync();

            if (mIsLoopback) {
                mMediaPlayer.setLooping(mIsLoopback);
            }

            // Only the first call schedules a task. The task reports PREPARE_TIMEOUT if mState is
            // still PREPARING after mIntervalCheckPreparing ms.
            startCheckPreparingTimer();

        } catch (IllegalStateException e) {
            destroyCheckPreparingTimer();

            TVKLogUtil.e(TAG, e);

            TVKLogUtil.i(TAG, "openAndPreparedWithSurface() IllegalStateException: " + e.toString());

            if (null != mPlayerEventHandler) {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.obj = PLAYER_BASE_ERR_SYSPLAYER_OPEN_ILLEGALSTATE_EXCEPTION;
                msg.arg1 = mStartPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();

                msg.sendToTarget();
            }

        } catch (IllegalArgumentException e) {

            TVKLogUtil.e(TAG, e);

            TVKLogUtil.i(TAG, "openAndPreparedWithSurface() IllegalArgumentException: " + e.toString());

            if (null != mPlayerEventHandler) {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.obj = PLAYER_BASE_ERR_SYSPLAYER_OPEN_ILLEGALARGUMENT_EXCEPTION;
                msg.arg1 = mStartPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();

                msg.sendToTarget();
            }
        } catch (SecurityException e) {
            TVKLogUtil.e(TAG, e);

            TVKLogUtil.i(TAG, "openAndPreparedWithSurface() SecurityException: " + e.toString());

            if (null != mPlayerEventHandler) {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.obj = PLAYER_BASE_ERR_SYSPLAYER_OPEN_SECURITY_EXCEPTION;
                msg.arg1 = mStartPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();

                msg.sendToTarget();
            }

        } catch (IOException e) {
            TVKLogUtil.e(TAG, e);

            TVKLogUtil.i(TAG, "openAndPreparedWithSurface() IOException: " + e.toString());

            if (null != mPlayerEventHandler) {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.obj = PLAYER_BASE_ERR_SYSPLAYER_OPEN_IO_EXCEPTION;
                msg.arg1 = mStartPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();

                msg.sendToTarget();
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);

            TVKLogUtil.i(TAG, "openAndPreparedWithSurface() Exception: " + e.toString());

            if (null != mPlayerEventHandler) {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.obj = PLAYER_BASE_ERR_SYSPLAYER_OPEN_GENERAL_EXCEPTION;
                msg.arg1 = mStartPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();

                msg.sendToTarget();
            }
        }
    }

    /**
     * Same open sequence as openAndPreparedWithSurface, minus surface binding, which start() does
     * before playback. Failures map to the same RESET_RELEASE_MSG codes, with the start position
     * and the PREPARING ordinal.
     */
    private void openAndPrepared() {
        if (mMediaPlayer == null) {
            TVKLogUtil.e(TAG, "openAndPrepared() error, null pointer: ");
            return;
        }

        TVKLogUtil.i(TAG, "openAndPrepared()");
        mMediaPlayer.setOnPreparedListener(mPreparedListener);

        // 设置结束回调
        mMediaPlayer.setOnCompletionListener(mCompletionListener);

        // 设置错误回调
        mMediaPlayer.setOnErrorListener(mErrorListener);

        // 设置Info回调
        mMediaPlayer.setOnInfoListener(mInfoListener);

        // 设置缓存百分比回调
        mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);

        // 设置seek完成回调
        mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);

        // 设置视频宽高变化的回调
        mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);

        try {
            TVKLogUtil.i(TAG, "mUrl = " + mUrl);

            if ((null != mHeader) && (mHeader.size() >= 1)) {
                if (Build.VERSION.SDK_INT >= 14) {
                    Uri mPlayUrl = Uri.parse(mUrl);
                    mMediaPlayer.setDataSource(mContext, mPlayUrl, mHeader);
                } else {
                    mMediaPlayer.setDataSource(mUrl);
                }
            } else {
                mMediaPlayer.setDataSource(mUrl);
            }

            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mState = PlayerState.PREPARING;
            mMediaPlayer.prepareAsync();

            if (mIsLoopback) {
                mMediaPlayer.setLooping(mIsLoopback);
            }

            startCheckPreparingTimer();
        } catch (IllegalStateException e) {
            destroyCheckPreparingTimer();

            TVKLogUtil.e(TAG, e);

            TVKLogUtil.i(TAG, "OpenPlayerByURL() IllegalStateException: " + e.toString());

            if (null != mPlayerEventHandler) {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.obj = PLAYER_BASE_ERR_SYSPLAYER_OPEN_ILLEGALSTATE_EXCEPTION;
                msg.arg1 = mStartPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();

                msg.sendToTarget();
            }
        } catch (IllegalArgumentException e) {

            TVKLogUtil.e(TAG, e);

            TVKLogUtil.i(TAG, "OpenPlayerByURL() IllegalArgumentException: " + e.toString());

            if (null != mPlayerEventHandler) {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.obj = PLAYER_BASE_ERR_SYSPLAYER_OPEN_ILLEGALARGUMENT_EXCEPTION;
                msg.arg1 = mStartPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();

                msg.sendToTarget();
            }
        } catch (SecurityException e) {
            TVKLogUtil.e(TAG, e);

            TVKLogUtil.i(TAG, "OpenPlayerByURL() SecurityException: " + e.toString());

            if (null != mPlayerEventHandler) {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.obj = PLAYER_BASE_ERR_SYSPLAYER_OPEN_SECURITY_EXCEPTION;
                msg.arg1 = mStartPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();

                msg.sendToTarget();
            }
        } catch (IOException e) {
            TVKLogUtil.e(TAG, e);

            TVKLogUtil.i(TAG, "OpenPlayerByURL() IOException: " + e.toString());

            if (null != mPlayerEventHandler) {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.obj = PLAYER_BASE_ERR_SYSPLAYER_OPEN_IO_EXCEPTION;
                msg.arg1 = mStartPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();

                msg.sendToTarget();
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);

            TVKLogUtil.i(TAG, "OpenPlayerByURL() Exception: " + e.toString());

            if (null != mPlayerEventHandler) {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.obj = PLAYER_BASE_ERR_SYSPLAYER_OPEN_GENERAL_EXCEPTION;
                msg.arg1 = mStartPosition;
                msg.arg2 = PlayerState.PREPARING.ordinal();

                msg.sendToTarget();
            }
        }
    }

    /**
     * Only queues the request. handlePause on the handler thread decides whether the current state
     * allows pausing.
     */
    @Override
    public void pause() {
        TVKLogUtil.i(TAG, "pause");
        if (null != mPlayerEventHandler) {
            Message msg = Message.obtain(mPlayerEventHandler);
            msg.what = PAUSE_MSG;

            msg.sendToTarget();
        }

    }

    /**
     * From PREPARED it binds the surface when the open flow did not, or defers itself until the
     * surface exists. It then queues START_MSG and starts the 400 ms poller. In position-based
     * mode it also arms the no-data check and the automatic seek. From PAUSED or PAUSED_SEEKING it
     * only queues START_MSG. Any other state is ignored.
     */
    @SuppressLint("NewApi")
    @Override
    public void start() {
        if (mState == PlayerState.PREPARED) {
            // Surface-on-open mode already bound the surface in openAndPreparedWithSurface, so
            // this binding runs only in the other flow.
            if (!TVKMediaPlayerConfig.PlayerConfig.system_player_set_surface_on_open.getValue()) {
                // 首次播放前，surface要完成创建
                if (mSurfaceRender != null && !mSurfaceRender.isSurfaceReady()) {
                    // 首次播放，surface还没准备好，就延后等surface创建好再
                    // 开始播放
                    mIsNeedStartWhenSurfaceCreated = true;
                    TVKLogUtil.e(TAG, "start, surface not ready, so wait, : " + mState);
                    // Returning here leaves mState at PREPARED. onSurfaceCreated calls start()
                    // again 50 ms after the surface exists.
                    mSurfaceRender.addSurfaceCallBack(mViewCallBack);
                    return;
                }

                try {
                    if ((null != mSurfaceRender) && (null != mMediaPlayer)) {
                        TVKLogUtil.i(TAG, "start, set display or surface");
                        Object videoParam = mSurfaceRender.getRenderObject();
                        if ((videoParam != null) && (videoParam instanceof SurfaceHolder)) {
                            mMediaPlayer.setDisplay((SurfaceHolder) videoParam);
                            if (((SurfaceHolder) videoParam).getSurface() == null
                                    || !((SurfaceHolder) videoParam).getSurface().isValid()) {
                                TVKLogUtil.e(TAG, "getSurfaceHolder is invalid");
                            }
                        } else if ((Build.VERSION.SDK_INT >= 14) && (videoParam != null)
                                && (videoParam instanceof SurfaceTexture)) {
                            SurfaceTexture surfaceTexture = (SurfaceTexture) videoParam;
                            Surface surface = setTextureSurface(surfaceTexture);
                            if (surface == null || !surface.isValid()) {
                                TVKLogUtil.e(TAG, "surface is invalid for surfaceTexture");
                            }

                        } else if ((Build.VERSION.SDK_INT >= 14) && (videoParam != null)
                                && (videoParam instanceof Surface)) {
                            Surface surface = (Surface) videoParam;
                            mMediaPlayer.setSurface(surface);
                            if (surface == null || !surface.isValid()) {
                                TVKLogUtil.e(TAG, "surface is invalid");
                            }
                        }
                    } else {
                        TVKLogUtil.i(TAG, "start Error");
                    }
                } catch (IllegalStateException e) {
                    TVKLogUtil.w(TAG, "onPrepared(), " + e.toString());
                }
            }

            // 特定芯片的设备上再设置一次display
            if("rtd299x".equalsIgnoreCase(TVKVcSystemInfo.getCpuHarewareName()) 
                   || "rtd299o".equalsIgnoreCase(TVKVcSystemInfo.getCpuHarewareName())){
                // On the two matched CPU hardware names, a SurfaceHolder is bound a second time
                // just before playback starts. Errors here are only logged.
                try{
                    Object videoParam = mSurfaceRender.getRenderObject();
                    if((videoParam != null) && (videoParam instanceof SurfaceHolder)){
                        TVKLogUtil.i(TAG, "Konka setDisplay again");
                        mMediaPlayer.setDisplay((SurfaceHolder) videoParam);
                        if (((SurfaceHolder) videoParam).getSurface() == null
                                || !((SurfaceHolder) videoParam).getSurface().isValid()) {
                            TVKLogUtil.e(TAG, "getSurfaceHolder is invalid");
                        }
                    }
                }catch(Exception e){
                    TVKLogUtil.w(TAG, "setDisplay:" + e.toString());
                }
            }
            
            // The flag is cleared after queuing START_MSG. Detection of a real first movement, the
            // no-data check and the automatic seek all measure from this start.
            mPlayerEventHandler.sendEmptyMessage(START_MSG);
            mIsStartGetCurrentPosChange = false;
            // 起播后开始启动检查是否进入buffer的定时器
            startCheckBufferingEventTimer();
            TVKLogUtil.i(TAG, "start(), isAllowCheckBufferByPosition = " + isAllowCheckBufferByPosition());
            // Without position-based buffer checking, neither the no-data timer nor the automatic
            // seek is armed.
            if (isAllowCheckBufferByPosition()) {
                startCheckPlayStatusTimer();
                // After start_auto_seek_delay_time, if the position has not left the start, the
                // no-data interval is above 10000 and playback is not paused, it seeks 500 ms past
                // mLastLegalPos. For example, 30000 becomes a seek to 30500 with flag 2.
                // handleSeek runs directly on the handler thread.
                mPlayerEventHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!mIsStartGetCurrentPosChange
                                && mIntervalPreparedButNoData > 10 * 1000 && mState != PlayerState.PAUSED) {
                            mIsUseAutoSeek = true;
                            handleSeek((int) (mLastLegalPos + 500), 2);
                        }
                    }
                }, TVKMediaPlayerConfig.PlayerConfig.start_auto_seek_delay_time.getValue());

            }
        } else if ((mState == PlayerState.PAUSED) || (mState == PlayerState.PAUSED_SEEKING)) {
            TVKLogUtil.i(TAG, "Resume");
            mPlayerEventHandler.sendEmptyMessage(START_MSG);
        }
    }

    /**
     * Starts the player under mStateLock and refreshes mBaseDuration. PAUSED_SEEKING becomes
     * STARTED_SEEKING so onSeekComplete can still finish the seek, and every other state becomes
     * STARTED. The stored speed is applied again because handlePlaySpeed refuses it while paused.
     */
    private void handleStart() {
        synchronized (mStateLock) {
            mMediaPlayer.start();
            if(TVKMediaPlayerConfig.PlayerConfig.vinfo_duration_enable.getValue()) {
                mBaseDuration = (int)mCgiDuration;
            } else{
                try{
                    mBaseDuration = mMediaPlayer.getDuration();
                }catch(Exception e){
                    TVKLogUtil.e(TAG, "mMediaPlayer.getDuration() exception!");
                }
            }
            TVKLogUtil.i(TAG, "mBaseDuration=" + mBaseDuration);            
            if (mState == PlayerState.PAUSED_SEEKING) {
                mState = PlayerState.STARTED_SEEKING;
            } else {
                mState = PlayerState.STARTED;
            }
            handlePlaySpeed(mPlaySpeed);
        }
    }

    /**
     * Pauses only from STARTED or STARTED_SEEKING. A pause during a seek becomes PAUSED_SEEKING,
     * and onSeekComplete later settles it into PAUSED.
     */
    private void handlePause() {
        TVKLogUtil.i(TAG, "handlePause");

        synchronized (mStateLock) {
            if ((mState == PlayerState.STARTED) || (mState == PlayerState.STARTED_SEEKING)) {
                if (mState == PlayerState.STARTED_SEEKING) {
                    mState = PlayerState.PAUSED_SEEKING;
                } else {
                    // Freezes the reported position, so getCurrentPositionMs in PAUSED returns
                    // this value instead of polling.
                    mPausePos = mLastLegalPos;
                    mState = PlayerState.PAUSED;
                }
                TVKLogUtil.i(TAG, "pause()");
                try {
                    mMediaPlayer.pause();
                } catch (Exception e) {
                    TVKLogUtil.e(TAG, "[handlPause] " + e.toString());
                }
            } else {
                TVKLogUtil.e(TAG, "handlePause, current state:" + mState + ", no support pause.");
            }
        }
    }

    /**
     * Marks STOPPING under mStateLock so a second stop returns early. In asynchronous mode
     * STOP_MSG jumps ahead of queued work and the caller waits up to WAIT_STOP_TIMEOUT ms.
     * Otherwise the release runs on the caller's thread.
     */
    @Override
    public void stop() throws InterruptedException {
        synchronized (mStateLock) {
            if ((mState == PlayerState.STOPPING) || (mState == PlayerState.STOPPED)) {
                TVKLogUtil.w(TAG, "Stop:error state: " + mState);
                return;
            }
            mState = PlayerState.STOPPING;
        }

        if (TVKMediaPlayerConfig.PlayerConfig.sys_player_asyn_stop.getValue()) {
            if (null != mPlayerEventHandler) {
                synchronized (mCondition) {
                    // No target is given here, because sendMessageAtFrontOfQueue sets the handler
                    // as target.
                    Message msg = Message.obtain();
                    msg.what = STOP_MSG;
                    // 让stop消息在第一位
                    mPlayerEventHandler.sendMessageAtFrontOfQueue(msg);
                    // Queuing and waiting both happen inside mCondition, so handleStop cannot
                    // notify until wait() has released the monitor, and the notification cannot be
                    // lost.
                    mCondition.wait(WAIT_STOP_TIMEOUT);
                }
            }
        } else {
            handleStop();
        }
    }

    @Override
    public void stopAsync() throws InterruptedException {
        this.stop();
    }

    /**
     * Releases the player through handleResetAndRelease(null), so MediaPlayer.stop() is called and
     * no error is reported. Proxy tasks end as well. Only asynchronous mode notifies, to match the
     * waiter in stop().
     */
    private void handleStop() {
        if (mState == PlayerState.STOPPED) {
            TVKLogUtil.w(TAG, "Stop:error state: " + mState);
        }

        mState = PlayerState.STOPPED;
        try {
            TVKLogUtil.i(TAG, "handleStop()");
            // After this call mPlayerEventHandler is null, so messages queued behind STOP_MSG are
            // dropped.
            handleResetAndRelease(null);
            stopProxyTask();
        } catch (Exception e) {
            TVKLogUtil.e(TAG, "stop_Async exception: ");
        }

        if (TVKMediaPlayerConfig.PlayerConfig.sys_player_asyn_stop.getValue()) {
            synchronized (mCondition) {
                mCondition.notify();
            }
            TVKLogUtil.e(TAG, "MediaPlayer release finish.");
        }
    }

    /**
     * 根据播放器状态，决定是否交给PlayerEventHandler处理.
     */
    @Override
    public void seekTo(int lval, int nflag) {
        // Seeks are queued only after preparation begins. Before that, only a flag-2 seek is
        // remembered and becomes the start position.
        if ((PlayerState.IDLE != mState) && (PlayerState.INITIALIZED != mState)
                && (PlayerState.PREPARING != mState)) {

            if (null != mPlayerEventHandler) {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = SEEK_MSG;
                msg.arg1 = lval;
                msg.arg2 = nflag;

                msg.sendToTarget();
            }
        } else {
            TVKLogUtil.i(TAG, "system player seekto state:" + mState + ", value" + lval);
            // onPrepared later seeks to mStartPosition, so an early absolute seek is not lost.
            // Other flags are dropped silently.
            if (2 == nflag) {
                mLastLegalPos = lval;
                mStartPosition = lval;
            }
        }
    }

    /**
     * Accepts STARTED, PAUSED, their seeking states and PREPARED. It moves STARTED to
     * STARTED_SEEKING and PAUSED to PAUSED_SEEKING, while PREPARED stays PREPARED. It seeks to an
     * absolute millisecond target or to a percent of the duration. In position-based mode it also
     * starts buffering and arms the buffer timeout unless buffering is already under way.
     */
    private void handleSeek(int lval, int nflag) {
        TVKLogUtil.i(TAG, "system player handleSeek state:" + mState + ", value" + lval);
        // 可退化为seekTo的状态，包括PAUSED状态
        if ((mState != PlayerState.STARTED) && (mState != PlayerState.PAUSED)
                && (mState != PlayerState.STARTED_SEEKING) && (mState != PlayerState.PAUSED_SEEKING)
                && (mState != PlayerState.PREPARED)) {
            TVKLogUtil.w(TAG, "SeekTo:error state:" + mState);
            return;
        }

        if ((mState == PlayerState.STARTED) || (mState == PlayerState.STARTED_SEEKING)) {
            mState = PlayerState.STARTED_SEEKING;
        } else if ((mState == PlayerState.PAUSED) || (mState == PlayerState.PAUSED_SEEKING)) {
            mState = PlayerState.PAUSED_SEEKING;
        }

        // The duration is fetched lazily, because a percent seek needs it and it may have been
        // unknown when playback started.
        if (mBaseDuration <= 0) {
            if (TVKMediaPlayerConfig.PlayerConfig.vinfo_duration_enable.getValue()) {
                mBaseDuration = (int) mCgiDuration;
            } else {
                mBaseDuration = mMediaPlayer.getDuration();
            }
        }

        int duration = mBaseDuration;
        // A local copy falls back to mCgiDuration without overwriting mBaseDuration.
        if (duration <= 0 && mCgiDuration > 0) {
            TVKLogUtil.i(TAG, "handleSeek: system duration :" + duration + ", use cgi duration: " + mCgiDuration);
            duration = (int) mCgiDuration;
        }

        TVKLogUtil.i(TAG, "In SysPlayer SeekTo: value= " + lval + " mode= " + nflag + " duration= "
                + duration);

        // Flags 2, 16 and 18 all take lval as an absolute position in ms.
        if ((nflag == 2) || (nflag == 16) || (nflag == 18)) {
            mLastSeekPos = (long) lval;
            mLastLegalPos = (long) lval;
            mMediaPlayer.seekTo(lval);

            if (mIsBuffering) {
                // buffer状态时，更新开始定时器的时间用于判断buffer超时
                beforeBufferPosition = mLastSeekPos;
            } else {
                // 非buffer状态时，如果当前能检查buffer,就进入buffer状态，并启动定时器
                if (isAllowCheckBufferByPosition()) {
                    mIsBuffering = true;
                    sendMsg2Callback(PLAYER_INFO_BEGIN_BUFFERING, 0, 0, null);
                    startCheckBufferTimer();
                }
            }

        } else if (nflag == 4) {
            // 按百分比seek
            int temp = 0;
            // For example, duration 120000 and lval 25 give a target of 30000 ms.
            temp = duration * lval / 100;

            mLastSeekPos = (long) temp;
            mLastLegalPos = (long) temp;
            mMediaPlayer.seekTo(temp);

            if (mIsBuffering) {
                // buffer状态时，更新开始定时器的时间用于判断buffer超时
                beforeBufferPosition = mLastSeekPos;
            } else {
                // 非buffer状态时，如果当前能检查buffer,就进入buffer状态，并启动定时器
                if (isAllowCheckBufferByPosition()) {
                    mIsBuffering = true;
                    sendMsg2Callback(PLAYER_INFO_BEGIN_BUFFERING, 0, 0, null);
                    startCheckBufferTimer();
                }
            }
        } else {
            // Any other flag is logged and ignored. The state has already been switched to the
            // matching seeking state.
            TVKLogUtil.w(TAG, "Wrong Seek Mode: " + nflag);
            return;
        }
    }

    /**
     * Before playback starts, or after a stop, the cached value is returned without touching the
     * player. Afterwards the duration is fetched once while the cache is 0 or less. A fetch that
     * throws is logged and leaves the cache unchanged.
     */
    @Override
    public long getDurationMs() {
        // 播放器处于IDLE/INITIALIZED/PREPARING/PREPARED/STOPPED状态时直接返回已记录的时长
        if ((mMediaPlayer == null) || (mState == PlayerState.IDLE)
                || (mState == PlayerState.INITIALIZED) || (mState == PlayerState.PREPARING)
                || (mState == PlayerState.PREPARED) || (mState == PlayerState.STOPPED)) {
            return mBaseDuration;
        }

        if (mBaseDuration <= 0) {
            try {
                if (TVKMediaPlayerConfig.PlayerConfig.vinfo_duration_enable.getValue()) {
                    mBaseDuration = (int) mCgiDuration;
                } else {
                    mBaseDuration = mMediaPlayer.getDuration();
                }

            } catch (Exception e) {
                TVKLogUtil.e(TAG, e);
            }
        }
        return mBaseDuration;
    }

    /**
     * The player is never queried here. The result comes from mBasePosition, refreshed by the
     * poller, with overrides: the start position while PREPARED, the seek target while seeking
     * unless auto-seek is on, and mPausePos while PAUSED if positive. A value beyond a known
     * duration, or equal to an auto-seek target, is replaced by the previous result.
     */
    @Override
    public long getCurrentPositionMs() {
        if ((PlayerState.IDLE != mState) && (PlayerState.INITIALIZED != mState)
                && (PlayerState.PREPARING != mState) && (PlayerState.STOPPED != mState)
                && (mMediaPlayer != null)) {
            if (mState == PlayerState.PREPARED) {
                mBasePosition = mStartPosition;
            } else if (mState == PlayerState.STARTED_SEEKING
                    || mState == PlayerState.PAUSED_SEEKING) {

                // 使用自动Seek的情况下，SeekTo成功前，返回真实的位置，避免在刷新进度条时自动返回Seek后的时间位置
                if (!mIsUseAutoSeek) {
                    mBasePosition = (int) mLastSeekPos;
                }
            } else {
                if (mState == PlayerState.PAUSED) {
                    if (mPausePos > 0) {
                        return mPausePos;
                    }
                }
            }
        }

        // For example, duration 100000 and a sample of 100500 return the last good position
        // instead.
        if (mBasePosition > mBaseDuration && mBaseDuration > 0) {
            TVKLogUtil.i(TAG, "getCurrentPositionMs, position error , posi: " + mBasePosition + ", lastPosi: "
                    + mLastPosition + ", duration: " + mBaseDuration);
            mBasePosition = mLastPosition;
        }

        // 使用自动seek时，位置仍等于seek目标位置则返回上一次的位置
        if (mIsUseAutoSeek && mBasePosition == (int) mLastSeekPos) {
            mBasePosition = mLastPosition;
        }

        mLastPosition = mBasePosition;

        return mLastPosition;
    }

    /**
     * Only valid from PREPARED through playback; otherwise it returns 0. The width is fetched from
     * the player only while the cached value is not positive, so onVideoSizeChanged and onInfo
     * keep it current.
     */
    @Override
    public int getVideoWidth() {
        if ((PlayerState.IDLE != mState) && (PlayerState.INITIALIZED != mState)
                && (PlayerState.PREPARING != mState) && (PlayerState.STOPPED != mState)
                && (mMediaPlayer != null)) {
        } else {
            TVKLogUtil.i(TAG, "getVideoWidth() is called in improper situation: " + mState);
            return 0;
        }

        if (mVideoWidth <= 0) {
            mVideoWidth = mMediaPlayer.getVideoWidth();
        }
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        if ((PlayerState.IDLE != mState) && (PlayerState.INITIALIZED != mState)
                && (PlayerState.PREPARING != mState) && (PlayerState.STOPPED != mState)
                && (mMediaPlayer != null)) {
        } else {
            TVKLogUtil.i(TAG, "getVideoHeight() is called in improper situation: " + mState);
            return 0;
        }

        if (mVideoHeight <= 0) {
            mVideoHeight = mMediaPlayer.getVideoHeight();
        }
        return mVideoHeight;
    }

    /**
     * The system player gives no rotation, so the result is 0 in every state.
     */
    @Override
    public int getVideoRotation() {
        if ((PlayerState.IDLE != mState) && (PlayerState.INITIALIZED != mState)
                && (PlayerState.PREPARING != mState) && (PlayerState.STOPPED != mState)
                && (mMediaPlayer != null)) {
        } else {
            TVKLogUtil.i(TAG, "getVideoRotation() is called in improper situation: " + mState);
            return 0;
        }

        TVKLogUtil.i(TAG, "getVideoRotation() is unsupported by system player");

        return 0; // 原生播放器不支持
    }

    /**
     * Based only on mState. The player's own isPlaying is not consulted.
     */
    @Override
    public boolean isPlaying() {
        if (mMediaPlayer != null) {
        } else {
            TVKLogUtil.i(TAG, "isPlaying() is called when mMediaPlayer is null!");
            return false;
        }

        return (PlayerState.STARTED == mState) || (PlayerState.STARTED_SEEKING == mState);
    }

    @Override
    public boolean isPausing() {
        return (PlayerState.PAUSED == mState) || (PlayerState.PAUSED_SEEKING == mState);
    }

    /**
     * Sizes of 0 or less are ignored, so an unknown size never shrinks the view.
     */
    private void updateViewSize(int width, int height) {
        if ((width > 0) && (height > 0) && (null != mSurfaceRender)) {
            mSurfaceRender.setFixedSize(width, height);
        }
    }

    /**
     * 定时检查准备-播放是否成功的定时器.
     */
    private Future<?> mCheckPlayTask = null;

    /**
     * One-shot task, armed once per start while no task is pending. After
     * mIntervalPreparedButNoData ms, if the position still equals the start position, no real
     * movement was seen, the duration is known and playback is not paused, it reports
     * PREPARED_BUT_NODATA with the start position and the STARTED ordinal.
     */
    private void startCheckPlayStatusTimer() {
        synchronized (mCheckTimerLock) {
            if (mCheckPlayTask == null) {
                mCheckPlayTask = TVKThreadUtil.getScheduledExecutorServiceInstance().schedule(
                        new Runnable() {
                            @Override
                            public void run() {
                                if ((mMediaPlayer != null)
                                        && (getCurrentPositionMs() == mStartPosition) && !mIsStartGetCurrentPosChange
                                        && (getDurationMs() > 0)
                                        && mState != PlayerState.PAUSED) {
                                    TVKLogUtil.e(TAG, "mCheckStatus, post PLAYER_SYSPLAYER_PREPARED_BUT_NODATA");

                                    if (null != mPlayerEventHandler) {
                                        Message msg = Message.obtain(mPlayerEventHandler);
                                        msg.what = RESET_RELEASE_MSG;
                                        msg.obj = PLAYER_BASE_ERR_SYSPLAYER_PREPARED_BUT_NODATA;
                                        msg.arg1 = mStartPosition;
                                        msg.arg2 = PlayerState.STARTED.ordinal();

                                        msg.sendToTarget();
                                    }

                                }
                            }
                        }, mIntervalPreparedButNoData, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * cancel(true) interrupts a running task, and the null makes the next start call schedule a
     * new one.
     */
    private synchronized void destroyCheckPlayStatusTimer() {
        synchronized (mCheckTimerLock) {

            if (null != mCheckPlayTask) {
                mCheckPlayTask.cancel(true);
                mCheckPlayTask = null;
            }

        }
    }

    /**
     * 定时检查准备是否成功的定时器.
     */
    private Future<?> CheckPreparingTask = null;

    /**
     * One-shot task. It reports PREPARE_TIMEOUT only if onPrepared has not moved the state out of
     * PREPARING within mIntervalCheckPreparing ms. onPrepared and the release path cancel it.
     */
    private void startCheckPreparingTimer() {
        synchronized (mCheckPreparingLock) {
            if (CheckPreparingTask == null) {
                CheckPreparingTask = TVKThreadUtil.getScheduledExecutorServiceInstance().schedule(
                        new Runnable() {
                            @Override
                            public void run() {
                                // 如果播放器还是在prepare状态，表示失败了，就发送错误消息
                                if (((mState == PlayerState.PREPARING))) {
                                    TVKLogUtil.e(TAG, "mCheckPreparingStatus, post PLAYER_SYSPLAYER_PREPARE_TIMEOUT");

                                    if (null != mPlayerEventHandler) {
                                        Message msg = Message.obtain(mPlayerEventHandler);
                                        msg.what = RESET_RELEASE_MSG;
                                        msg.obj = PLAYER_BASE_ERR_SYSPLAYER_PREPARE_TIMEOUT;
                                        msg.arg1 = mStartPosition;
                                        msg.arg2 = PlayerState.PREPARING.ordinal();
                                        msg.sendToTarget();
                                    }
                                }
                            }
                        }, mIntervalCheckPreparing, TimeUnit.MILLISECONDS);
            }
        }

    }

    private synchronized void destroyCheckPreparingTimer() {
        synchronized (mCheckPreparingLock) {

            if (null != CheckPreparingTask) {
                CheckPreparingTask.cancel(true);
                CheckPreparingTask = null;
            }

        }
    }

    /**
     * 定时检查缓存是否超时的定时器.
     */
    private Future<?> mCheckBufferTimeoutTimer = null;

    /**
     * Position seen on the poller's previous stall check. Equal positions on two checks while
     * STARTED mean buffering began. It is moved forward after seeks and after buffering ends.
     */
    private long mLastPlayPos = 0;
    /**
     * Set by onSeekComplete when a seek ends in STARTED. It skips one stall detection, because the
     * position may not have moved yet right after the seek.
     */
    private boolean mIsResumeFromSeek = false;

    /**
     * Records where buffering began and arms a one-shot timeout. If the position has moved when it
     * fires, buffering ends and ENDOF_BUFFERING is sent. If paused, the timeout is dropped.
     * Otherwise POSITION_NO_CHANGE_LAST_TOO_LONG is reported with the recorded position and the
     * state ordinal.
     */
    private void startCheckBufferTimer() {
        TVKLogUtil.i(TAG, "startCheckBufferTimer");

        beforeBufferPosition = getCurrentPositionMs();

        // 如果播放器返回的位置信息为0，使用起播位置给beforeBufferPosition赋初值
        if (beforeBufferPosition == 0) {
            beforeBufferPosition = mStartPosition;
        }

        mIsBuffering = true;
        synchronized (mCheckBufferTimeoutTimerLock) {
            if (mCheckBufferTimeoutTimer == null) {
                mCheckBufferTimeoutTimer = TVKThreadUtil.getScheduledExecutorServiceInstance().schedule(
                        new Runnable() {
                            @Override
                            public void run() {
                                // For example, armed at 45000, the timeout ends buffering quietly
                                // if the position reads 45400. If it still reads 45000 when not
                                // paused, the error is queued.
                                if (beforeBufferPosition != getCurrentPositionMs()) {
                                    TVKLogUtil.i(TAG, "mCheckBufferStatus, position not equal");

                                    destroyCheckBufferTimer();

                                    // 更新buffer前的位置为buffer后的最新位置供后续判断
                                    mLastPlayPos = getCurrentPositionMs();
                                    mIsBuffering = false;
                                    sendMsg2Callback(
                                            PLAYER_INFO_ENDOF_BUFFERING, 0, 0,
                                            null);
                                    TVKLogUtil.i(TAG, "mCheckBufferStatus: PLAYER_INFO_ENDOF_BUFFERING.");

                                    return;
                                } else {
                                    if (PlayerState.PAUSED == mState) {
                                        TVKLogUtil.i(TAG, "mCheckBufferStatus, paused state");
                                        // 如果播放器状态为暂停就回退为非buffer状态
                                        destroyCheckBufferTimer();
                                        return;
                                    } else {
                                        TVKLogUtil.i(TAG, "mCheckBufferStatus post error");
                                        if (null != mPlayerEventHandler) {
                                            Message msg = Message.obtain(mPlayerEventHandler);
                                            msg.what = RESET_RELEASE_MSG;
                                            msg.obj = PLAYER_BASE_ERR_SYSPLAYER_POSITION_NO_CHANGE_LAST_TOO_LONG;
                                            msg.arg1 = (int) beforeBufferPosition;
                                            msg.arg2 = mState.ordinal();
                                            msg.sendToTarget();
                                        }

                                        mIsBuffering = false;

                                    }
                                }
                            }
                        }, mIntervalCheckBuffering, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Also clears mIsBuffering, so every caller that cancels the timeout leaves the buffering
     * state.
     */
    private synchronized void destroyCheckBufferTimer() {
        TVKLogUtil.i(TAG, "destroyCheckBufferTimer");
        mIsBuffering = false;
        synchronized (mCheckBufferTimeoutTimerLock) {
            if (null != mCheckBufferTimeoutTimer) {
                mCheckBufferTimeoutTimer.cancel(true);
                mCheckBufferTimeoutTimer = null;
            }
        }

    }

    private Future<?> mCheckBuffingTimer = null;

    /**
     * Runs checkBuffingEvent right away and then every 400 ms on the shared scheduled executor
     * until destroyCheckBuffingTimer cancels it.
     */
    private void startCheckBufferingEventTimer() {
        synchronized (mCheckBuffingTimerLock) {
            if (mCheckBuffingTimer == null) {
                mCheckBuffingTimer = TVKThreadUtil.getScheduledExecutorServiceInstance()
                        .scheduleAtFixedRate(new Runnable() {
                            @Override
                            public void run() {
                                checkBuffingEvent();
                            }
                        }, 0, CHECK_BUFFING_TIME, TimeUnit.MILLISECONDS);
            }
        }
    }

    private synchronized void destroyCheckBuffingTimer() {
        synchronized (mCheckBuffingTimerLock) {
            if (null != mCheckBuffingTimer) {
                mCheckBuffingTimer.cancel(true);
                mCheckBuffingTimer = null;
            }
        }

    }

    /**
     * Poller body. It samples the decoder position, updates mLastLegalPos, and marks the first
     * real movement away from the start. On every fourth tick it ends playback near the tail, or
     * in position-based mode detects the start and end of buffering by comparing positions.
     */
    private void checkBuffingEvent() {
        // For example, with mLastLegalPos 10000, a sample of 10400 is accepted. A jump to 60000 is
        // not, because it is 50000 ahead of the last legal value and 49600 ahead of the last
        // sample. The next sample of 60400 is only 400 past 60000, so it is taken.
        mBasePosition = (int) getSystemCurrentPosition();
        // 在进度正常变化的情况下，mLastLegalPos跟着进度更新
        if ( mBasePosition != mLastLegalPos
                && ( mBasePosition > 0)
                && ( (mBasePosition - mLastLegalPos < 1500)
                        || (mLastCheckPos > 0 && mBasePosition - mLastCheckPos < 1500)
                   ) ){
            mLastLegalPos = mBasePosition;
        }
        mLastCheckPos = mBasePosition;

        // Goes through getCurrentPositionMs, so a paused, seeking or prepared state yields the
        // overridden position rather than the raw sample.
        long curPosition = getCurrentPositionMs();


        // Returns before counting ticks until the position is positive or movement has been seen,
        // and until the duration is known.
        if ((mMediaPlayer == null)
                || (curPosition <= 0 && !mIsStartGetCurrentPosChange) || (getDurationMs() <= 0)) {
            return;
        }

        // The first position that differs from the start shows playback really began. This turns
        // off the no-data error and ends the automatic-seek override.
        if (!mIsStartGetCurrentPosChange) {
            if (curPosition != mStartPosition) {
                mIsStartGetCurrentPosChange = true;
                // 取到真实播放位置时就清除自动seek标志
                if (mIsUseAutoSeek) {
                    mIsUseAutoSeek = false;
                }
            }
        }

        mcheckBufferCount++;
        if ((mcheckBufferCount % CHECK_BUFFER_FREQUENT) != 0) {
            // 每检测4次才进入下面的逻辑
            return;
        }

        mcheckBufferCount = 0;

        // For example, duration 100000, skip 5000 and position 94950 give 50, which is within
        // SKIP_END_TIME, so playback is ended as a normal finish.
        if (mBaseDuration > 0 && mSkipEndMilsec > 0 && mBaseDuration - curPosition - mSkipEndMilsec <= SKIP_END_TIME) {
            TVKLogUtil.i(TAG, "checkBuffingEvent, skip end, mBaseDuration: " + mBaseDuration + ", curPosition:" + curPosition
                + ", mSkipEndMilsec:" + mSkipEndMilsec);
            // obj 0 is the normal-end code. handleResetAndRelease still calls MediaPlayer.stop()
            // for it, then passes 0 as the event id to the callback.
            if (null != mPlayerEventHandler) {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.obj = 0;
                msg.sendToTarget();
            }

            return;
        }

        // 如果能检查buffer就开始按位置检测buffer
        if (!isAllowCheckBufferByPosition()) {
            return;
        }

        // 如果当前处于buffer状态
        if (mIsBuffering) {
            // 如果状态已经暂停，流状态错误，停止等等，不再检测
            if ((mState == PlayerState.IDLE) || (mState == PlayerState.INITIALIZED)
                    || (mState == PlayerState.PREPARING) || (mState == PlayerState.PREPARED)
                    || (mState == PlayerState.PAUSED) || (mState == PlayerState.STOPPING)
                    || (mState == PlayerState.STOPPED)) {

                destroyCheckBufferTimer();

                // 更新buffer前的位置为buffer后的最新位置供后续判断
                mLastPlayPos = curPosition;
                mIsBuffering = false;
                sendMsg2Callback(PLAYER_INFO_ENDOF_BUFFERING, (int) curPosition, 0, null);
                TVKLogUtil.i(TAG, "checkBuffing(): PLAYER_INFO_ENDOF_BUFFERING is sent in status "
                        + mState);
                return;
            } else if ((mState == PlayerState.PAUSED_SEEKING)
                    || (mState == PlayerState.STARTED_SEEKING)) {
                // seek中的buffer结束在onSeekComplete中发送

                TVKLogUtil.i(TAG,
                        "checkBuffing(): SEEKING's END_OF_BUFFERING will be sent in onSeekComplete, status "
                                + mState);
            } else if (mState == PlayerState.STARTED) {

                // 如果解码位置发生了变化，就说明buffer结束
                if (mLastPlayPos != curPosition) {
                    destroyCheckBufferTimer();

                    // 更新buffer前的位置为buffer后的最新位置供后续判断
                    mLastPlayPos = curPosition;
                    mIsBuffering = false;

                    sendMsg2Callback(PLAYER_INFO_ENDOF_BUFFERING, 0, 0, null);
                    TVKLogUtil.i(TAG,
                            "checkBuffing(): PLAYER_INFO_ENDOF_BUFFERING is sent because pos is changed.");
                    return;
                }
            } else {
                TVKLogUtil.w(TAG, "checkBuffing(): We find a unproceeded status " + mState);
            }
        } else {
            // 如果状态已经暂停，流状态错误，停止等等，不再检测
            if ((mState == PlayerState.IDLE) || (mState == PlayerState.INITIALIZED)
                    || (mState == PlayerState.PREPARING) || (mState == PlayerState.PREPARED)
                    || (mState == PlayerState.PAUSED) || (mState == PlayerState.STOPPED)
                    || (mState == PlayerState.PAUSED_SEEKING)
                    || (mState == PlayerState.STARTED_SEEKING)) {
            } else if (mState == PlayerState.STARTED) {
                // 判断buffer开始：播放位置没有变化，且不为0

                if ((mLastPlayPos == curPosition) && (curPosition != 0)) {

                    if (mIsResumeFromSeek) {
                        mIsResumeFromSeek = false;
                    } else {

                        // 如果不是播放到末尾了 在末尾的话不需要缓存
                        if (mBaseDuration == 0) {
                            try {
                                if (TVKMediaPlayerConfig.PlayerConfig.vinfo_duration_enable.getValue()) {
                                    mBaseDuration = (int) mCgiDuration;
                                } else {
                                    mBaseDuration = mMediaPlayer.getDuration();
                                }
                            } catch (Exception e) {
                                TVKLogUtil.e(TAG, e);
                            }
                        }
                        // A position equal to the duration means playback reached the end and is
                        // not waiting for data.
                        if (mBaseDuration != curPosition) {
                            mIsBuffering = true;
                            sendMsg2Callback(PLAYER_INFO_BEGIN_BUFFERING, 0, 0, null);
                            startCheckBufferTimer();
                        }
                    }
                } else {
                    mLastPlayPos = curPosition;
                }
            } else {
                TVKLogUtil.w(TAG, "checkBuffing(): We find a unproceeded status " + mState);
            }
        }
    }

    /**
     * For example, duration 100000 ms, 50 percent buffered and position 20000 give 50000 - 20000 =
     * 30000.
     */
    @Override
    public long getPlayerBufferLenMs() {
        return getDurationMs() * getBufferPercent() / 100 - getCurrentPositionMs();
    }

    @Override
    public void setExtraParameters(int lKey, int lValue) {
        setExtraParameters(lKey, lValue, 0, 0);
        return;
    }

    /**
     * Three keys are handled and the rest are ignored. The buffer-timeout key sets both the
     * buffering and no-data intervals from lParam1. Key 3 marks a live stream when lValue is 1 or
     * 2. The preparing-timeout key sets the prepare interval to lValue. New values only affect
     * timers armed afterwards.
     */
    @Override
    public void setExtraParameters(int lKey, int lValue, long lParam1, long lParam2) {
        if (TVKPlayerCommonEnum.PARAM_ID_BUFFER_TIME_OUT == lKey) {
            try {
                TVKLogUtil.i(TAG, "setExtraParameters() PLAYER_BASE_KEY_BUFFER_TIMEOUT: " + lParam1);
                // lParam1 is divided by 1000 in long arithmetic. For example, 12000000 gives
                // 12000, and values under 1000 give 0.
                mIntervalCheckBuffering = lParam1 / 1000;
                mIntervalPreparedButNoData = lParam1 / 1000;
            } catch (java.lang.Exception ex) {
                TVKLogUtil.i(TAG, "setExtraParameters() PLAYER_BASE_KEY_BUFFER_TIMEOUT, exception");
            }

        } else if (3 == lKey) {
            // 直播属性
            if ((1 == lValue) || (2 == lValue)) {
                mIsLive = true;
            } else {
                mIsLive = false;
            }
        } else if (TVKPlayerCommonEnum.PARAM_ID_PREPARING_TIMEOUT == lKey) {
            TVKLogUtil.i(TAG, "setExtraParameters() PLAYER_BASE_KEY_PREPARING_TIMEOUT: " + lValue);
            mIntervalCheckPreparing = lValue;
        }

        return;
    }

    @Override
    public void forcedToSoftwareDecoder() {
        return;
    }

    @Override
    public void forcedToHardareDecoder() {
        return;
    }

    @Override
    public int getBufferPercent() {
        return mBufferPercent;
    }

    /**
     * Runs every queued player operation on the pooled HandlerThread, one at a time, so open,
     * start, pause, seek, speed, stop and release never overlap one another.
     */
    private class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            TVKLogUtil.i(TAG, "EventHandler msg msg.what: " + msg.what + ", value: " + msg.what
                    + ", arg1: " + msg.arg1 + ", arg2: " + msg.arg2);

            switch (msg.what) {
                case PLAY_SPEED:
                    // The ratio arrives boxed in msg.obj from setPlaySpeedRatio and is unboxed by
                    // the cast.
                    handlePlaySpeed((float) msg.obj);
                    break;
                case OPEN_MSG:
                    TVKLogUtil.i(TAG, "eventHandler OPEN_MSG");
                    openAndPrepared();
                    break;

                case OPEN_WITH_SUFACE_MSG:
                    TVKLogUtil.i(TAG, "eventHandler OPEN_WITH_SUFACE_MSG");
                    openAndPreparedWithSurface();
                    break;

                case START_MSG:
                    handleStart();
                    break;

                case PAUSE_MSG:
                    handlePause();
                    break;

                case SEEK_MSG:
                    handleSeek(msg.arg1, msg.arg2);
                    break;

                case STOP_MSG:
                    handleStop();
                    break;
                case RESET_RELEASE_MSG:
                    handleResetAndRelease(msg);
                    break;
                case GET_PROFILE_MSG:
                    handleGetProfile();
                    break;
                default:
                    TVKLogUtil.i(TAG, "eventHandler unknow msg");
            }

        }
    }

    /**
     * The single teardown path. It marks STOPPED first, so late prepare and completion callbacks
     * are ignored. It releases the player, proxy tasks, the texture surface and all five timers.
     * It then reports any result code from msg, returns the handler thread to the pool and unhooks
     * the surface callback. A null msg tears down without any callback event.
     */
    private void handleResetAndRelease(Message msg) {
        mState = PlayerState.STOPPED;

        TVKLogUtil.i(TAG, "handleResetAndRelease()");

        // msg.obj holds an int result code. 0 is a normal end, and other values are
        // PLAYER_BASE_ERR codes.
        int msgObj = 0;
        if(msg != null){
            if(msg.obj != null){
                msgObj = (int) msg.obj;
                TVKLogUtil.i(TAG, "msg.obj = " + msgObj);
            }
        }

        if (null != mMediaPlayer) {

            try {
                // On four device models listed by Build.MODEL, all listeners are detached. Pending
                // work on a handler the player class keeps in a field named mA2dpHandler, read
                // through reflection, is also cleared before release.
                if ("N1W".equalsIgnoreCase(Build.MODEL) || "X909T".equalsIgnoreCase(Build.MODEL)
                        || "X909".equalsIgnoreCase(Build.MODEL) || "N1T".equalsIgnoreCase(Build.MODEL)) {
                    mMediaPlayer.setOnPreparedListener(null);
                    mMediaPlayer.setOnCompletionListener(null);
                    mMediaPlayer.setOnErrorListener(null);
                    mMediaPlayer.setOnInfoListener(null);
                    mMediaPlayer.setOnBufferingUpdateListener(null);
                    mMediaPlayer.setOnSeekCompleteListener(null);
                    mMediaPlayer.setOnVideoSizeChangedListener(null);
                    Field mA2dpField = mMediaPlayer.getClass().getDeclaredField("mA2dpHandler");
                    Object obj = mA2dpField.get(mMediaPlayer);
                    Handler handler = (Handler)obj;
                    handler.removeCallbacksAndMessages(null);
                }

                // 异常下不需要调用
                if (msg == null || msg.obj == null || msgObj == 0 || PLAYER_BASE_ERR_SYSPLAYER_POSITION_NO_CHANGE_LAST_TOO_LONG == msgObj
                        || PLAYER_BASE_ERR_SYSPLAYER_PREPARE_TIMEOUT == msgObj || PLAYER_BASE_ERR_SYSPLAYER_PREPARED_BUT_NODATA == msgObj) {
                    // stop() is called for a plain stop, a normal end and the three timeout-type
                    // errors. Player-reported errors skip stop() and go straight to release.
                    mMediaPlayer.stop();
                }

                try {
                    // Waits 100 ms between stop and release. This blocks whichever thread runs the
                    // teardown, which is the caller's thread for a synchronous stop.
                    Thread.sleep(100);
                } catch (Exception e) {
                    TVKLogUtil.w(TAG, "exception = " + e.toString());
                }

                TVKLogUtil.i(TAG, "release before");
                mMediaPlayer.release();
                TVKLogUtil.i(TAG, "release, after");
            } catch (Exception e) {
                TVKLogUtil.w(TAG, "exception = " + e.toString());
            }

            // Cleared even when release threw, so no later call touches the old player.
            mMediaPlayer = null;
        }

        stopProxyTask();

        if (null != mTextureSurface) {
            mTextureSurface.release();
            mTextureSurface = null;
        }

        // 重置重缓存检测
        mcheckBufferCount = 0;

        // All five timers are cancelled, so none of them can queue an error after the teardown.
        destroyCheckPlayStatusTimer();
        destroyCheckPreparingTimer();
        destroyCheckBufferTimer();
        destroyCheckBuffingTimer();
        destroyCheckBufferTimerByInfo();

        TVKLogUtil.i(TAG, "callback is" + (null == mPlayerBaseCallback));

        if (null != msg) {
            if (null != msg.obj) {
                // The code is passed as both event id and second argument, the position from arg1
                // as first argument, and the state ordinal from arg2 boxed as the object.
                sendMsg2Callback((int) msg.obj, msg.arg1, (int) msg.obj, msg.arg2);
            }
        }

        if (null != mHandlerThread) {
            // The thread goes back to the pool together with its handler. The next open obtains a
            // thread again.
            TVKHandlerThreadPool.getInstance().recycle(mHandlerThread, mPlayerEventHandler);
            mHandlerThread = null;
        }

        if (null != mPlayerEventHandler) {
            // Pending open, seek or start messages are dropped, and later posts are skipped by the
            // null checks around mPlayerEventHandler.
            mPlayerEventHandler.removeCallbacksAndMessages(null);
            mPlayerEventHandler = null;
        }

        // 复位开始和配置的判断
        mIsUpdatePlayerView = false;
        // A start deferred until surface creation is cancelled. The deferred open and view-update
        // flags are not reset here.
        mIsNeedStartWhenSurfaceCreated = false;

        if (null != mSurfaceRender) {
            mSurfaceRender.removeSurfaceCallBack(mViewCallBack);
        }
    }

    // onPrepared
    private OnPreparedListener mPreparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (PlayerState.PREPARING != mState) {
                TVKLogUtil.i(TAG, "onPrepared() is called in a wrong situation, mState=" + mState);
                return;
            }

            destroyCheckPreparingTimer();

            mState = PlayerState.PREPARED;

            if (null != mPlayerEventHandler) {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = GET_PROFILE_MSG;
                msg.sendToTarget();
            }

            int duration = 0;
            if (null != mMediaPlayer) {
                if(TVKMediaPlayerConfig.PlayerConfig.vinfo_duration_enable.getValue()) {
                    duration = (int)mCgiDuration;
                } else{
                    duration = mMediaPlayer.getDuration();
                }
            }

            TVKLogUtil.i(TAG, "onPrepared() , mStartPosition=" + mStartPosition + ", duration: " + duration);

            // 播放前，更新窗口，尽量避免一次大小窗口变化
            if ((null != mSurfaceRender) && TVKMediaPlayerConfig.PlayerConfig.system_player_set_surface_on_open.getValue()) {
                // Only surface-on-open mode resizes here. The other flow binds the surface later
                // in start().
                updateViewSize(mVideoWidth, mVideoHeight);
            }

            // 如果有跳片头的需求，就在onPrepared时做seek
            if (mStartPosition > 0) {
                TVKLogUtil.i(TAG, "onPrepared(), and seekto:" + mStartPosition);
                try {
                    // The seek is issued without changing mState, which stays PREPARED.
                    // onSeekComplete accepts PREPARED and consumes mIsSkipHead.
                    mp.seekTo(mStartPosition);
                } catch (Exception e) {
                    TVKLogUtil.e(TAG, e);
                }
                mBasePosition = mStartPosition;
            }

            if (mIsOutputMute) {
                try {
                    // A mute requested before this player existed is applied here, because
                    // setOutputMute could only store it.
                    mp.setVolume(0, 0);
                    TVKLogUtil.i(TAG, "onPrepared, setOutputMute, true");
                } catch (Exception ex) {
                    TVKLogUtil.e(TAG, "onPrepared, setOutputMute, true  exception error");
                }
            }

            if (mIsSwitchAudioTrack) {
                // 切换音轨前处于播放状态时才自动开始播放
                if (mLastState != PlayerState.STARTED && mLastState != PlayerState.STARTED_SEEKING) {
                    sendMsg2Callback(PLAYER_BASE_PREPARED, 0, 0, null);
                    mIsSwitchAudioTrack = false;
                } else {
                    try {
                        start();
                        mIsSwitchAudioTrack = false;
                    } catch (Exception e) {
                        TVKLogUtil.i(TAG, "onPrepared ，start has exception:" + e.toString());
                        // On a start failure the switch flag stays set and neither the switch-done
                        // nor the buffering-end event is sent.
                        return;
                    }
                }

                sendMsg2Callback(PLAYER_BASE_SWITCH_AUDIOTRACK_DONE, 0, 0, mCurrentAudioTrack);
                sendMsg2Callback(PLAYER_INFO_ENDOF_BUFFERING, 0, 0, null);
            } else {
                sendMsg2Callback(PLAYER_BASE_PREPARED, 0, 0, null);
            }

            // 如果在缓存过程中，应保持缓存状态
            if (mIsBuffering && !isAllowCheckBufferByPosition()) {
                // In info-based mode, buffering that began on the old player is signalled again so
                // the caller keeps showing it.
                sendMsg2Callback(PLAYER_INFO_BEGIN_BUFFERING, 0, 0, null);
            }
        }
    };

    // onCompletion
    OnCompletionListener mCompletionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            TVKLogUtil.i(TAG, "onCompletion(),mState=" + mState + ", position: " + mBasePosition + "duration:" + getDurationMs());
            if ((PlayerState.PREPARED != mState) &&
                (PlayerState.STARTED != mState) &&
                (PlayerState.PAUSED != mState) &&
                (PlayerState.STARTED_SEEKING != mState) &&
                (PlayerState.PAUSED_SEEKING != mState)) {

                TVKLogUtil.i(TAG, "onCompletion() is called in a wrong situation, mState=" + mState);
                return;
            }

            // getDurationMs returns 0 or more here, so the fallback to mCgiDuration applies only
            // to a negative cache.
            long duration = getDurationMs();
            if (duration < 0) {
                duration = mCgiDuration;
            }
            // 当前播放位置距离总时长超过阈值时，不认为是播放完成，而是回调错误
            if (getCurrentPositionMs() > TVKMediaPlayerConfig.PlayerConfig.on_completion_threshold.getValue() && duration > 0
                    && duration - getCurrentPositionMs() > TVKMediaPlayerConfig.PlayerConfig.on_completion_threshold.getValue()) {
                // For example, with a threshold of 5000 and a duration of 120000, a position of
                // 60000 is an early completion. A position of 117000 leaves 3000, which is within
                // the threshold, so it is a normal end.
                int state = mState.ordinal();
                if (null != mPlayerEventHandler) {
                    Message msg = Message.obtain(mPlayerEventHandler);
                    msg.what = RESET_RELEASE_MSG;
                    msg.arg1 = (int) getCurrentPositionMs();
                    msg.arg2 = state;
                    msg.obj = PLAYER_BASE_ERR_SYSPLAYER_EARLY_ONCOMPLETE;
                    msg.sendToTarget();
                }

                return;
            }

            if (null != mPlayerEventHandler) {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.obj = 0;
                msg.sendToTarget();
            }

        }
    };

    // onError
    private OnErrorListener mErrorListener = new OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            final String errString = "OnError: mState= " + mState + " what = " + what
                    + " extra = " + extra + ", position: " + mLastLegalPos;
            TVKLogUtil.i(TAG, errString);
            destroyCheckBufferTimer();

            // 异常回调时记录播放器状态和位置
            int state = mState.ordinal();
            int position = (int) mLastLegalPos;
            // 相关错误码定义参考系统播放器文档ERROR部分
            int msgObj;
            switch (extra) {
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                msgObj = PLAYER_BASE_ERR_SYSPLAYER_UNSUPPORTED;
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                msgObj = PLAYER_BASE_ERR_SYSPLAYER_MALFORMED;
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
            // These two numeric extras are grouped with the timed-out and IO cases as network
            // errors.
            case -1005:
            case MediaPlayer.MEDIA_ERROR_IO:
            case -1003:
                msgObj = PLAYER_BASE_ERR_SYSPLAYER_ON_ERROR_NET_ERR;
                break;
            default:
                if(what == MediaPlayer.MEDIA_ERROR_SERVER_DIED){
                    msgObj = PLAYER_BASE_ERR_SYSPLAYER_SVR_DIED;
                } else if(what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK){
                    msgObj = PLAYER_BASE_ERR_SYSPLAYER_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK;
                } else {
                    msgObj = PLAYER_BASE_ERR_SYSPLAYER_UNKNOW;
                }
                break;
            }

            if (!mIsUpdatePlayerView) {
                if (null != mPlayerEventHandler) {
                    Message msg = Message.obtain(mPlayerEventHandler);
                    msg.what = RESET_RELEASE_MSG;
                    msg.arg1 = position;
                    msg.arg2 = state;
                    msg.obj = msgObj;
                    msg.sendToTarget();
                }
            } else {
                // 切换view过程中出错时，重新打开播放器
                handleResetAndRelease(null);

                mState = PlayerState.IDLE;
                mMediaPlayer = new TVKMediaPlayerImpl();
                try {
                    TVKLogUtil.i(TAG, "reopen systemplayer, position: " + position);
                    openPlayerByURL(mUrl, null, position, mSkipEndMilsec);
                } catch (Exception ex) {
                    TVKLogUtil.i(TAG, "OnError," + ex.toString());

                    // mPlayerEventHandler is rebuilt in openPlayerByURL only after its state and
                    // URL checks pass, so when those checks throw it is still null and this report
                    // is skipped.
                    if (null != mPlayerEventHandler) {
                        Message msg = Message.obtain(mPlayerEventHandler);
                        msg.what = RESET_RELEASE_MSG;
                        msg.arg1 = position;
                        msg.arg2 = state;
                        msg.obj = PLAYER_BASE_ERR_SYSPLAYER_UNKNOW;
                        msg.sendToTarget();
                    }

                }
            }

            // Returning true tells MediaPlayer the error was handled, so it does not also call
            // onCompletion.
            return true;
        }
    };

    /**
     * Maps buffering start and end and rendering start. In info-based mode, buffering events drive
     * mIsBuffering and the BUFFER_LAST_TOO_LONG timer and are forwarded. In position-based mode
     * only rendering start is forwarded. Rendering start also rechecks the video size.
     */
    private OnInfoListener mInfoListener = new OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            TVKLogUtil.i(TAG, "onInfo, what: " + what + ", extra: " + extra);
            int eventType;
            switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                eventType = PLAYER_INFO_BEGIN_BUFFERING;
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                eventType = PLAYER_INFO_ENDOF_BUFFERING;
                break;

            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // 开始渲染视频
                eventType = PLAYER_BASE_INFO_START_RENDERING;
                break;

            default:
                eventType = PLAYER_BASE_INFO_UNKNOW;
                break;
            }

            if (PLAYER_INFO_BEGIN_BUFFERING == eventType) {
                if (!isAllowCheckBufferByPosition()) {
                    // Compares by PlayerState ordinal, so the result depends on the enum's
                    // declaration order between PREPARING and STOPPED.
                    if (mState.ordinal() >= PlayerState.PREPARING.ordinal() && mState.ordinal() < PlayerState.STOPPED.ordinal()) {
                        mIsBuffering = true;
                        startCheckBufferTimerByInfo();
                    }
                }

            } else if (PLAYER_INFO_ENDOF_BUFFERING == eventType) {
                if (!isAllowCheckBufferByPosition()) {
                    if (mState.ordinal() >= PlayerState.PREPARING.ordinal() && mState.ordinal() < PlayerState.STOPPED.ordinal()) {
                        mIsBuffering = false;
                        destroyCheckBufferTimerByInfo();
                    }
                }
            }

            // In position-based mode the poller sends its own buffering events, so only rendering
            // start is forwarded here.
            if (PLAYER_BASE_INFO_UNKNOW != eventType) {
                if (!isAllowCheckBufferByPosition()) {
                    if (PLAYER_INFO_BEGIN_BUFFERING == eventType) {
                        if (mState.ordinal() >= PlayerState.PREPARING.ordinal() && mState.ordinal() < PlayerState.STOPPED.ordinal()) {
                            TVKLogUtil.i(TAG, "onInfo, msg id:" + eventType);
                        }
                    }

                    sendMsg2Callback(eventType, 0, 0, null);
                } else if (PLAYER_BASE_INFO_START_RENDERING == eventType) {
                    sendMsg2Callback(eventType, 0, 0, null);
                }

            }

            // 开始渲染时检查视频宽高是否变化
            if (PLAYER_BASE_INFO_START_RENDERING == eventType) {
                int widthInfo = mp.getVideoWidth();
                int heightInfo = mp.getVideoHeight();
                // Only a positive, changed size is stored and reported, which keeps repeated
                // rendering-start events from raising duplicate size changes.
                if ((heightInfo != mVideoHeight || widthInfo != mVideoWidth) && heightInfo > 0 && widthInfo > 0) {
                    mVideoHeight = heightInfo;
                    mVideoWidth = widthInfo;
                    sendMsg2Callback(PLAYER_INFO_VIDEOSIZE_CHANGED, mVideoWidth, mVideoHeight, null);

                    // 更新surface
                    updateViewSize(mVideoWidth, mVideoHeight);
                }
            }

            return true;
        }
    };

    // onSeekComplete
    private OnSeekCompleteListener mSeekCompleteListener = new OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            boolean isBeginUp;
            boolean isBeginSeek = false;

            synchronized (mStateLock) {
                if (mMediaPlayer == null) {
                    return;
                }

                // 起播跳片头的seek不回调手动seek消息
                isBeginUp = mIsSkipHead;

                if (mIsSkipHead) {
                    mIsSkipHead = false;

                    mBasePosition = mStartPosition;

                } else {
                    // While the state is still seeking, this yields mLastSeekPos, so the settled
                    // position is the seek target unless auto-seek is on.
                    mBasePosition = (int) getCurrentPositionMs();
                }

                if (!((PlayerState.PAUSED_SEEKING == mState)
                        || (PlayerState.STARTED_SEEKING == mState) || (PlayerState.PREPARED == mState))) {
                    TVKLogUtil.i(TAG, "onSeekComplete() is called in a wrong situation, mState="
                            + mState + ", position:" + mBasePosition);
                    return;
                }

                TVKLogUtil.i(TAG, "onSeekComplete(), and position:" + mBasePosition);
                // 上次播放位置更新为当前播放位置供后续判断
                mLastPlayPos = getCurrentPositionMs();

                if (PlayerState.PAUSED_SEEKING == mState) {
                    if (isAllowCheckBufferByPosition()) {
                        // 能按位置检查buffer时，seek结束即结束buffer
                        mIsBuffering = false;
                        isBeginSeek = true;
                        destroyCheckBufferTimer();
                    }

                    mPausePos = mBasePosition;
                    // When configured, the player is paused again at the target, so a seek while
                    // paused does not leave the decoder running.
                    if (TVKMediaPlayerConfig.PlayerConfig.seek_complete_pause.getValue()) {
                        // seek结束时停在目标位置上，调用系统的pause
                        try {
                            mp.pause();
                        } catch (Exception e) {
                            TVKLogUtil.e(TAG, "[onSeekComplete] " + e.toString());
                        }

                    }

                    mState = PlayerState.PAUSED;
                } else if (PlayerState.STARTED_SEEKING == mState) {

                    if (isAllowCheckBufferByPosition()) {
                        // 能按位置检查buffer时，seek结束即结束buffer
                        mIsBuffering = false;
                        isBeginSeek = true;
                        destroyCheckBufferTimer();
                    }

                    // Makes the next stall check skip once, so the time the position needs to move
                    // after the seek is not mistaken for buffering.
                    mIsResumeFromSeek = true;

                    mState = PlayerState.STARTED;

                }
            }

            // 系统播放器 seek结束
            if (isBeginSeek) {
                sendMsg2Callback(PLAYER_INFO_ENDOF_BUFFERING, 0, 0, null);
            }

            // 手动seek除第一次跳片头外 回调一次手动seek消息
            if ((!isBeginUp) && (PlayerState.PREPARED != mState)) {
                sendMsg2Callback(PLAYER_INFO_SEEKED_DIRECT, 0, 0, null);
            }

        }
    };

    /**
     * 获取系统播放器当前的播放位置.
     */
    private long getSystemCurrentPosition() {
        if ((PlayerState.IDLE != mState) && (PlayerState.INITIALIZED != mState)
                && (PlayerState.PREPARING != mState) && (PlayerState.STOPPED != mState)
                && (mMediaPlayer != null)) {
        } else {
            return mBasePosition;
        }

        if (mState == PlayerState.PREPARED) {
            return mStartPosition;
        }

        try {
            int temp = mMediaPlayer.getCurrentPosition();

            // 只接受0到总时长之间的位置
            if ((temp >= 0) && (temp <= getDurationMs())) {
                // For example, with a duration of 100000, a reading of 100200 or -1 is discarded
                // and the previous mBasePosition is returned.
                mBasePosition = temp;
            }
        } catch (java.lang.Exception ex) {

            TVKLogUtil.i(TAG, "TVKSystemMediaPlayer.getSystemCurrentPosition =" + ex.toString());
        }
        return mBasePosition;
    }

    @Override
    public boolean setOutputMute(boolean isMute) {
        if (mMediaPlayer == null) {
            TVKLogUtil.i(TAG, "setOutputMute, player is null");
            mIsOutputMute = isMute;
            return false;
        }

        try {
            if (isMute) {
                mMediaPlayer.setVolume(0, 0);
                mIsOutputMute = true;
                TVKLogUtil.i(TAG, "setOutputMute, true");
            } else {
                mMediaPlayer.setVolume(mAudioGain, mAudioGain);
                mIsOutputMute = false;
                TVKLogUtil.i(TAG, "setOutputMute, false, mAudioGain: " + mAudioGain);
            }
        } catch (Exception e) {
            TVKLogUtil.i(TAG, "setOutputMute, Exception: " + e.toString());
            return false;
        }
        return true;
    }

    @Override
    public void setAudioGainRatio(float fAudioGainratio) {
        mAudioGain = fAudioGainratio;

        try{
            if (null != mMediaPlayer) {
                mMediaPlayer.setVolume(mAudioGain, mAudioGain);
            }
        }catch(IllegalStateException ex){
            TVKLogUtil.i(TAG, "setAudioGainRatio ex : " + ex.toString());
        }
        
    }

    @Override
    public void setLoopback(boolean bIsLoopback,long nStartPositionMs, long nEndPositionMs) {
        TVKLogUtil.i(TAG, "setLoopback : " + bIsLoopback);
        try{
            if ((null != mMediaPlayer) && (mIsLoopback != bIsLoopback)) {
                mIsLoopback = bIsLoopback;
                mMediaPlayer.setLooping(mIsLoopback);
            }
        }catch(IllegalStateException ex){
            TVKLogUtil.i(TAG, "setLoopback ex : " + ex.toString());
        }
    }

    @Override
    public void setSeekToStartTimeAndLoopBack(boolean bIsLoopback,long nStartPositionMs, long nEndPositionMs) {
        TVKLogUtil.i(TAG, "setLoopback : " + bIsLoopback);
        if ((null != mMediaPlayer) && (mIsLoopback != bIsLoopback)) {
            mIsLoopback = bIsLoopback;
            mMediaPlayer.setLooping(mIsLoopback);
        }
    }

    @Override
    public boolean isOutputMute() {
        return mIsOutputMute;
    }

    /**
     * Chooses between the poller's position comparison and onInfo events for buffering. Live
     * streams, playback with an unknown duration and the matching platform id all use onInfo.
     * Otherwise the check_buffer_by_position config decides.
     */
    private boolean isAllowCheckBufferByPosition() {

        // 当播放器是直播时，不需要做buffer检查
        if (mIsLive) {
            return false;
        }

        // 如果获取不到视频时长，并且正在播放或者暂停状态时，不需要做buffer检查
        if ((mBaseDuration <= 0)
                && ((mState == PlayerState.STARTED) || (mState == PlayerState.PAUSED) ||
                  (mState == PlayerState.PAUSED_SEEKING) || (mState == PlayerState.STARTED_SEEKING))) {
            return false;
        }

        // 该平台不按位置检查buffer
        if (TVKVersion.getPlatform().equalsIgnoreCase(SDK_PLATFROM_TV_CHANGHONG)) {
            return false;
        }

        // 其它情况由配置决定
        return TVKMediaPlayerConfig.PlayerConfig.check_buffer_by_position.getValue();
    }

    @Override
    public void setCgiDurationMs(long duration) {
        mCgiDuration = duration;
    }

    /**
     * Seeds the size only while both values are 0, so a size already read from the player is never
     * overwritten.
     */
    @Override
    public void setCgiVideoHW(int vWidth, int vHight) {
        if (mVideoHeight == 0 && mVideoWidth == 0) {
            mVideoHeight = vHight;
            mVideoWidth = vWidth;
        }
    }

    // onVideoSizeChanged
    private OnVideoSizeChangedListener mVideoSizeChangedListener = new OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            try {
                // 宽高和原来宽高不一样才回调
                if ((width != mVideoWidth) || (height != mVideoHeight)) {
                    sendMsg2Callback(PLAYER_INFO_VIDEOSIZE_CHANGED, width, height, null);
                }
            } catch (Exception e) {
                TVKLogUtil.w(TAG, e.toString());
            }

            // 保存宽高用于判断、以及更新surface的大小
            mVideoWidth = width;
            mVideoHeight = height;

            TVKLogUtil.i(TAG, "onVideoSizeChanged(), width:" + width + " height:" + height + ", system player state:" + mState);

            if ((null != mSurfaceRender)
                    && (mState != PlayerState.IDLE)
                    && (mState != PlayerState.INITIALIZED) && (mState != PlayerState.STOPPED)
                    && (mVideoWidth > 0) && (mVideoHeight > 0)) {
                if ((TVKMediaPlayerConfig.PlayerConfig.system_player_set_surface_on_open.getValue())
                        || ((mState != PlayerState.PREPARING) && (mState != PlayerState.PREPARED))) {
                    updateViewSize(mVideoWidth, mVideoHeight);
                }
            }

        }
    };

    // onBufferingUpdate
    private OnBufferingUpdateListener mBufferingUpdateListener = new OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            mBufferPercent = percent;

        }
    };

    private Future<?> mCheckBufferTimer = null;

    /**
     * One-shot timeout for info-based buffering. If mIsBuffering is still set and playback is not
     * paused after mIntervalCheckBuffering ms, it queues BUFFER_LAST_TOO_LONG with mLastLegalPos
     * and the STARTED ordinal. The buffering-end event in onInfo cancels it.
     */
    private void startCheckBufferTimerByInfo() {
        synchronized (mCheckBufferByInfoLock) {
            if (mCheckBufferTimer == null) {
                mCheckBufferTimer = TVKThreadUtil.getScheduledExecutorServiceInstance().schedule(
                        new Runnable() {
                            @Override
                            public void run() {
                                if ((mState != PlayerState.PAUSED) && mIsBuffering) {
                                    TVKLogUtil.e(TAG, "startCheckBufferTimerByInfo, buffer last too long");

                                    if (null != mPlayerEventHandler) {
                                        TVKThreadUtil.sendMessage(mPlayerEventHandler,
                                            RESET_RELEASE_MSG, (int) mLastLegalPos, PlayerState.STARTED.ordinal(), PLAYER_BASE_ERR_SYSPLAYER_BUFFER_LAST_TOO_LONG);
                                    }
                                }
                            }
                        }, mIntervalCheckBuffering, TimeUnit.MILLISECONDS);
            }

        }
    }

    private synchronized void destroyCheckBufferTimerByInfo() {
        synchronized (mCheckBufferByInfoLock) {

            if (null != mCheckBufferTimer) {
                mCheckBufferTimer.cancel(true);
                mCheckBufferTimer = null;
            }

        }
    }

    @Override
    public void setPlayerCallBack(IPlayerBaseCallBack baseCallback) {
        mPlayerBaseCallback = baseCallback;
    }

    /**
     * These members return fixed defaults: 0 or an empty string.
     */
    @Override
    public int updateDataProperty(String dataProperty) {
        return 0;
    }

    @Override
    public String getStreamDumpInfo() {
        return "";
    }

    @Override
    public String getHlsTagInfo(String tag) {
        return "";
    }

    @Override
    public long getPlayerBufferedDataSize() {
        return 0;
    }

    @Override
    public void setStartAndEndPosition(long startPosition, long endPosition) {
        return;
    }

    @Override
    public void seekToNextClip() {
        return;
    }

    @Override
    public int getPlayingSliceNO() {
        return 0;
    }
    
    @Override
    public int getPlayerDescriptionId(){
        // Identifies this implementation to callers as the Android platform player.
        return PLAYER_DESC_ID_ANDROIDPLAYER;
    }

    /*
     * 自动化打点数据接口
     */
    @Override
    public long getOpenFileTimeMs() {
        return 0;
    }

    @Override
    public int getLastErrNO() {
        return 0;
    }

    @Override
    public void setHeadPhonePlug(boolean isPlugin) {
        return;
    }

    // ----------------------截图
    private IVideoCaptureCB mVideoCaptureCB;
    /**
     * Relays capture results from both capture helpers to whatever IVideoCaptureCB is set at the
     * time the result arrives.
     */
    ITVKImageCapture.CaptureMediaImageListener capImageLis = new ITVKImageCapture.CaptureMediaImageListener() {
        @Override
        public void onCaptureSucceed(int nID, long nRealPosMs,
                int nImageWidth, int nImageHeight,
                Bitmap Image, long nBitmapSize) {
            TVKLogUtil.i(TAG, "onCaptureSucceed , id: " + nID + ", width: " + nImageWidth
                    + " height: " + nImageHeight + ", times: " + nBitmapSize);

            if (mVideoCaptureCB != null) {
                mVideoCaptureCB.onCaptureSucceed(nID, nRealPosMs, nImageWidth, nImageHeight, Image,
                        nBitmapSize);
            }

        }

        @Override
        public void onCaptureFailed(int nID, int nErrorCode) {

            TVKLogUtil.e(TAG, "onCaptureFailed , id: " + nID + ", errCode: " + nErrorCode);

            if (mVideoCaptureCB != null) {
                mVideoCaptureCB.onCaptureFailed(nID, nErrorCode);
            }
        }
    };

    @Override
    public void setVideoCaptureCallBack(IVideoCaptureCB videoCaptureCB) {
        mVideoCaptureCB = videoCaptureCB;
    }

    /**
     * Extra HTTP headers. When the map is non-empty and the API is 14 or higher, they are passed
     * to setDataSource. Changes take effect on the next open.
     */
    private Map<String, String> mHeader;

    @Override
    public void setHttpHeader(Map<String, String> map) {
        mHeader = map;
    }

    /**
     * A TextureView display on API 14 and above is captured from the view. Anything else uses the
     * system-player capture helper. Both are given the current reported position, and results
     * arrive through capImageLis.
     */
    @Override
    public int captureImageInTime(String strLocalPath, int nFormat, int nSaveWidth,
            int nSaveHeight, int nFlags, int nReserved, long nTimeoutMs) {

        if ((Build.VERSION.SDK_INT >= 14) && (null != mSurfaceRender) && (mSurfaceRender.getCurrentDisplayView() != null)
                && (mSurfaceRender.getCurrentDisplayView() instanceof TextureView)) {
            TVKLogUtil.i(TAG, "CaptureImageWithPosition, get textureview bitmap ");
            return TVKViewImageCapture.GetImageCaptureInstance(mContext)
                    .CaptureImageWithPosition(capImageLis, mSurfaceRender.getCurrentDisplayView(),
                            strLocalPath, nFormat, getCurrentPositionMs(),
                            nSaveWidth, nSaveHeight, nFlags);
        }

        return TVKSysPlayerImageCapture.GetImageCaptureInstance(mContext)
                .CaptureImageWithPosition(capImageLis, null, strLocalPath, nFormat,
                        getCurrentPositionMs(), nSaveWidth, nSaveHeight, nFlags);
    }

    // ----------------------截图结束

    @Override
    public void setConfigMap(String key, String configInfo) {
        // These setters ignore their arguments.
        return;
    }

    @Override
    public void setMonetProcess(ITVKPlayerProcessInner processInner) {
        return;
    }

    @Override
    public void setVideoFrameOutput(PLAYER_AVFRAME_TYPE pictureFormat) {
        return;
    }

    @Override
    public void setAudioPcmOutput(PLAYER_AVFRAME_TYPE pcmFormat) {
        return;
    }

    @Override
    public void setAVFrameOutCallBack(IAVFrameOut frameCallBack) {
        return;
    }

    /**
     * Returns -1 below API 23, where PlaybackParams does not exist. Otherwise it stores the ratio
     * and queues it for the handler thread. Without a handler, only the stored value is kept, and
     * handleStart applies it later.
     */
    @Override
    public int setPlaySpeedRatio(float fSpeedRatio) {
        if (Build.VERSION.SDK_INT < 23) {
            TVKLogUtil.i(TAG, "os version is too low: " + Build.VERSION.SDK_INT);
            return -1;
        }

        TVKLogUtil.i(TAG, "setPlaySpeedRatio play speed:" + fSpeedRatio);
        mPlaySpeed = fSpeedRatio;

        if(mPlayerEventHandler != null) {
            TVKThreadUtil.sendMessage(mPlayerEventHandler, PLAY_SPEED, 0, 0, fSpeedRatio);
        }
        return 0;
    }

    @TargetApi(23)
    private void handlePlaySpeed(float fSpeedRatio) {
        if ((PlayerState.STOPPED == mState) || (PlayerState.STOPPING == mState) || (PlayerState.IDLE == mState) ||
                (PlayerState.INITIALIZED == mState) || (PlayerState.PAUSED == mState)
                || (PlayerState.PAUSED_SEEKING == mState)) {
            TVKLogUtil.w(TAG, "handlePlaySpeed, state error:" + mState);
            mPlaySpeed = fSpeedRatio;
            return;
        }

        TVKLogUtil.i(TAG, "handlePlaySpeed play speed:" + fSpeedRatio);

        if (Build.VERSION.SDK_INT < 23) {
            TVKLogUtil.e(TAG, "os version is too low: " + Build.VERSION.SDK_INT);
            return;
        }

        try {
            PlaybackParams param = mMediaPlayer.getPlaybackParams();

            // 速度不同时才设置
            if (param.getSpeed() != fSpeedRatio) {
                param.setSpeed(fSpeedRatio);
                mMediaPlayer.setPlaybackParams(param);
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

    }

    /**
     * Queued from onPrepared so the size and duration are read on the handler thread after
     * preparation. A changed positive size is reported. Any Throwable is logged, leaving the
     * earlier values.
     */
    private void handleGetProfile(){
        try{
            if (null != mMediaPlayer) {
                int widthInfo = mMediaPlayer.getVideoWidth();
                int heightInfo = mMediaPlayer.getVideoHeight();
                if(TVKMediaPlayerConfig.PlayerConfig.vinfo_duration_enable.getValue()) {
                    mBaseDuration = (int)mCgiDuration;
                } else{
                    mBaseDuration = mMediaPlayer.getDuration();
                }

                if ((heightInfo != mVideoHeight || widthInfo != mVideoWidth) && heightInfo > 0 && widthInfo > 0) {
                    mVideoHeight = heightInfo;
                    mVideoWidth = widthInfo;
                    sendMsg2Callback(PLAYER_INFO_VIDEOSIZE_CHANGED, mVideoWidth, mVideoHeight, null);
                }
                
            }
     
        }catch(Throwable ex){
            // 部分设备调不到
            TVKLogUtil.i(TAG, "handleGetProfile() : " + ex.toString());
        }
        
    }
    
    /**
     * Copies the callback into a local first, so a concurrent setPlayerCallBack(null) cannot clear
     * it between the check and the call. Errors thrown by the callback are logged, not raised to
     * the player code.
     */
    private void sendMsg2Callback(int msgId, int arg1, int arg2, Object object) {
        IPlayerBaseCallBack callback = mPlayerBaseCallback;
        if (callback != null) {
            try {
                callback.onEvent(msgId, arg1, arg2, object);
            } catch (Throwable tr) {
                TVKLogUtil.e(TAG, tr);
            }
        }
    }
    
    @Override
    public void setExtraParameters(int nKey, String object, String strParam1, String playUrl, String priority) {
        return;
    }

    @Override
    public void setIOReaderCallBack(IIOReader ioReader) {
        return;
    }

    @Override
    public void switchDefForURL(String urlStreamId, String[] ipList) {

    }

    /**
     * Ignores the same track, and a named track with no audio URL. It records the choice and, if
     * needed, a proxy. In IDLE that choice is used by the next open. Otherwise it plays the
     * track's proxy URL or mLastUrl for the default. A missing proxy URL ends in PROXY_ERR with
     * the proxy's error code. Otherwise the old player is torn down and reopened at the current
     * position.
     */
    @Override
    public void switchAudioTrackForURL(String audioTrack, String switchDefUrl, String[] iplist) {
        // 判断是否相同 如果相同直接返回
        if ((TextUtils.isEmpty(mCurrentAudioTrack) && TextUtils.isEmpty(audioTrack))
            || (!TextUtils.isEmpty(mCurrentAudioTrack) && mCurrentAudioTrack.equals(audioTrack))) {
            TVKLogUtil.i(TAG, "switchAudioTrackForURL ,current audio track is same : " + mCurrentAudioTrack);
            return;
        }

        if (!TextUtils.isEmpty(audioTrack) && TextUtils.isEmpty(switchDefUrl)) {
            TVKLogUtil.e(TAG, "switchAudioTrackForURL , audioUrl is null! ");
            return;
        }

        mCurrentAudioTrack = audioTrack;

        // 保存音轨信息
        saveAudioTrackInfo(audioTrack, switchDefUrl);

        // openPlayerByURL will find mCurrentAudioTrack in the map and play its proxy URL, so
        // nothing more is needed before the first open.
        if (mState == PlayerState.IDLE) {
            TVKLogUtil.i(TAG, "switchAudioTrackForURL ,player state is error : " + mState);
            return;
        }

        TVKLogUtil.i(TAG, "switchAudioTrackForURL, state: " + mState + ", switch to track:" + audioTrack);
        String playUrl;
        if (!TextUtils.isEmpty(audioTrack)) {
            playUrl = mAudioTrackPlayInfoMap.get(audioTrack).mProxyUrl;
        } else {
            playUrl = mLastUrl;
        }

        if (TextUtils.isEmpty(playUrl)) {
            TVKLogUtil.i(TAG, "switchAudioTrackForURL , playUrl is null ");
            if (!TextUtils.isEmpty(audioTrack) && mProxyMgr != null) {
                // Stops the failed task and asks the proxy manager for its error code, which is
                // reported in arg2 with the current position in arg1.
                int taskId = mAudioTrackPlayInfoMap.get(audioTrack).mProxyTaskId;
                int errCode = mProxyMgr.stopProxyTaskAndGetErrCode(taskId);
                if (null != mPlayerEventHandler) {
                    Message msg = Message.obtain(mPlayerEventHandler);
                    msg.what = RESET_RELEASE_MSG;
                    msg.arg1 = (int) getCurrentPositionMs();
                    msg.arg2 = errCode;
                    msg.obj = PLAYER_BASE_ERR_SYSPLAYER_PROXY_ERR;
                    msg.sendToTarget();
                }
            }

            return;
        }

        // The old player is torn down without a callback, and a new one is opened at the current
        // position. onPrepared uses mIsSwitchAudioTrack and mLastState to decide whether to resume.
        if (null != mMediaPlayer) {
            long curPosition = getCurrentPositionMs();
            // Signals buffering so the caller shows a wait while the new player prepares.
            // onPrepared sends the matching end once the switch completes.
            sendMsg2Callback(PLAYER_INFO_BEGIN_BUFFERING, (int) curPosition, 0, null);

            mLastState = mState;
            stopForSwitchAudioTrack();

            mIsSwitchAudioTrack = true;
            reOpenMediaPlayer(playUrl, curPosition);
        }

    }

    /**
     * Starts one proxy task that merges the video URL, media type 0, with the track's audio URL,
     * media type 1. It stores the task id and proxy URL on playInfo. A task id of -1 or less
     * leaves mProxyUrl null. An empty URL or null playInfo returns without any change.
     */
    private void createProxyUrl(String firstUrl, AudioTrackPlayInfo playInfo) {
        if (TextUtils.isEmpty(firstUrl) || playInfo == null) {
            return;
        }

        String tempUrl = null;
        if (mProxyMgr == null) {
            mProxyMgr = TVKProxyMgr.getProxyInstance();
        }

        TVKProxyMediaInfo videoMediaInfo = new TVKProxyMediaInfo();
        videoMediaInfo.mUrl = firstUrl;
        videoMediaInfo.mMediaType = 0;

        TVKProxyMediaInfo audioMediaInfo = new TVKProxyMediaInfo();
        audioMediaInfo.mUrl = playInfo.mAudioUrl;
        audioMediaInfo.mMediaType = 1;

        TVKProxyTaskParams proxyTaskParam = new TVKProxyTaskParams();
        proxyTaskParam.mMediaInfos = new TVKProxyMediaInfo[2];
        proxyTaskParam.mMediaInfos[0] = videoMediaInfo;
        proxyTaskParam.mMediaInfos[1] = audioMediaInfo;
        proxyTaskParam.mProxyTaskType = 0;
        int taskId = mProxyMgr.startTask(proxyTaskParam);
        if (taskId > -1) {
            tempUrl = mProxyMgr.getProxyUrl(taskId);
        }

        playInfo.mProxyTaskId = taskId;
        playInfo.mProxyUrl = tempUrl;
        TVKLogUtil.i(TAG, "getProxyUrl , taskId: " + taskId + ", proxy url: " + tempUrl);

    }

    /**
     * Unlike handleStop, the handler thread, the handler and the proxy tasks stay in place, so the
     * proxy URL stays valid for the reopen that follows.
     */
    private void stopForSwitchAudioTrack() {
        if ((mState == PlayerState.STOPPED)) {
            TVKLogUtil.w(TAG, "Stop:error state: " + mState);
        }

        mState = PlayerState.STOPPED;
        try {
            TVKLogUtil.i(TAG, "stopForSwitchDolbyAudio()");
            stopPlayer();
        } catch (Exception e) {
            TVKLogUtil.e(TAG, "stop_Async exception: ");
        }

    }

    /**
     * Always calls MediaPlayer.stop() before release and cancels all five timers. No callback
     * event is sent and the handler thread is not recycled.
     */
    private void stopPlayer() {
        if (null != mMediaPlayer) {

            try {
                if ("N1W".equalsIgnoreCase(Build.MODEL) || "X909T".equalsIgnoreCase(Build.MODEL)
                        || "X909".equalsIgnoreCase(Build.MODEL) || "N1T".equalsIgnoreCase(Build.MODEL)) {
                    mMediaPlayer.setOnPreparedListener(null);
                    mMediaPlayer.setOnCompletionListener(null);
                    mMediaPlayer.setOnErrorListener(null);
                    mMediaPlayer.setOnInfoListener(null);
                    mMediaPlayer.setOnBufferingUpdateListener(null);
                    mMediaPlayer.setOnSeekCompleteListener(null);
                    mMediaPlayer.setOnVideoSizeChangedListener(null);
                    Field mA2dpField = mMediaPlayer.getClass().getDeclaredField("mA2dpHandler");
                    Object obj = mA2dpField.get(mMediaPlayer);
                    Handler handler = (Handler)obj;
                    handler.removeCallbacksAndMessages(null);
                }

                mMediaPlayer.stop();

                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    TVKLogUtil.w(TAG, "exception = " + e.toString());
                }

                TVKLogUtil.i(TAG, "release before");
                mMediaPlayer.release();
                TVKLogUtil.i(TAG, "release, after");
            } catch (Exception e) {
                TVKLogUtil.w(TAG, "exception = " + e.toString());
            }

            mMediaPlayer = null;
        }

        // 重置重缓存检测
        mcheckBufferCount = 0;

        destroyCheckPlayStatusTimer();
        destroyCheckPreparingTimer();
        destroyCheckBufferTimer();
        destroyCheckBuffingTimer();
        destroyCheckBufferTimerByInfo();

    }

    /**
     * Resets to IDLE and creates a new player, so openPlayerByURL accepts the call. The open
     * reuses the existing handler thread. If it throws, an UNKNOW error is queued with the target
     * position and the state from before the switch.
     */
    private void reOpenMediaPlayer(String url, long seekTime) {
        mState = PlayerState.IDLE;
        mMediaPlayer = new TVKMediaPlayerImpl();
        try {
            TVKLogUtil.i(TAG, "reopen systemplayer, position: " + seekTime);
            openPlayerByURL(url, null, seekTime, mSkipEndMilsec);
        } catch (Exception ex) {
            TVKLogUtil.i(TAG, "OnError," + ex.toString());
            if (null != mPlayerEventHandler) {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.arg1 = (int) seekTime;
                msg.arg2 = mLastState.ordinal();
                msg.obj = PLAYER_BASE_ERR_SYSPLAYER_UNKNOW;
                msg.sendToTarget();
            }

        }
    }

    /**
     * Runs only when a proxy manager exists and the map is not empty. Each live task is stopped
     * and its entry reset, then the whole map is cleared. Any selected track is forgotten on the
     * next open.
     */
    private void stopProxyTask() {
        if (null != mProxyMgr && mAudioTrackPlayInfoMap.size() > 0) {
            for (Map.Entry<String, AudioTrackPlayInfo> entry : mAudioTrackPlayInfoMap.entrySet()) {
                AudioTrackPlayInfo info = entry.getValue();
                if (info != null && info.mProxyTaskId > -1) {
                    // 停止代理任务
                    mProxyMgr.stopProxyTask(info.mProxyTaskId);

                    // 清除任务id和代理url
                    info.mProxyTaskId = -1;
                    info.mProxyUrl = null;

                }

            }

            mAudioTrackPlayInfoMap.clear();
        }
    }

    /**
     * The first save for a track wins, and later URLs for the same name are ignored. A proxy is
     * built right away only when mLastUrl is known. Otherwise openPlayerByURL builds it from the
     * URL it is given.
     */
    private void saveAudioTrackInfo(String audioTrack, String audioUrl) {
        if (TextUtils.isEmpty(audioTrack) || TextUtils.isEmpty(audioUrl)) {
            return;
        }

        if (!mAudioTrackPlayInfoMap.containsKey(audioTrack)) {
            AudioTrackPlayInfo playInfo = new TVKSystemMediaPlayer.AudioTrackPlayInfo();
            playInfo.mAudioUrl = audioUrl;
            if (!TextUtils.isEmpty(mLastUrl)) {
                createProxyUrl(mLastUrl, playInfo);
            }
            mAudioTrackPlayInfoMap.put(audioTrack, playInfo);
        }

    }

}
