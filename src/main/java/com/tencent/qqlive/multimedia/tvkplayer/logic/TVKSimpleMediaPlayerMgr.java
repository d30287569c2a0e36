/*
 * Drives one self-developed media player for an app. An open by url plays the url directly; an
 * open by vid first fetches the video's play info, then plays the url that info carries. Player
 * events reach mPlayerBaseCallBack and become messages for a work-thread EventHandler, which moves
 * mMgrState through preparing, prepared, running and complete and reports to the listeners in
 * mLisMgr. When the video view's surface is destroyed, the player is stopped and its position kept
 * in STATE_STOPPED_CAN_CONTINUE; when a surface is created again, the last url reopens at that
 * position. Both opens require the idle state, and reset() stops the player, clears per-play
 * settings, returns the work thread and goes back to idle.
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.TVKCGIVideoInfo;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKPlayDataInfo;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKVideoInfoRequestCallback;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKVersion;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKHandlerThreadPool;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKHttpUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKThreadUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKVcSystemInfo;
import com.tencent.qqlive.multimedia.tvkcommon.wrapper.TVKSDKMgrWrapper;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerMsg;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKPlayerBase;
import com.tencent.qqlive.multimedia.tvkplayer.player.TVKPlayerBaseFactory;
import com.tencent.qqlive.multimedia.tvkplayer.player.TVKPlayerCommonEnum;
import com.tencent.qqlive.multimedia.tvkplayer.renderview.TVKPlayerVideoView;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TVKSimpleMediaPlayerMgr extends TVKSimpleMediaPlayer {
    private static final String TAG = "MediaPlayerMgr[TVKSimpleMediaPlayerMgr.java]";
    /**
     * Holds the application context, from the constructor or from the latest open, never the
     * caller's context itself. Receivers are registered and unregistered on it, and release() sets
     * it to null.
     */
    private Context mContext = null;
    /**
     * The only route by which events reach the app's listeners. release() releases it and sets it
     * to null, so every event path checks it for null before calling it.
     */
    private TVKListenerManager mLisMgr;
    /**
     * The view whose surface the player renders to. Only a TVKPlayerVideoView is kept; any other
     * view leaves this null, and the player is then handed a null surface.
     */
    private TVKPlayerVideoView mVideoView = null;
    /**
     * The current player. createPlayer makes a new one for each open or continue, and it is set to
     * null whenever it is stopped: by stop, reset, an error report or a destroyed surface.
     */
    private ITVKPlayerBase mMediaPlayer = null;
    /**
     * Describes the open video. Its config map chooses frame and PCM output, buffer sizes, retry
     * limits, composition mode and whether the last frame is kept on reset.
     */
    private TVKPlayerVideoInfo mVideoInfo = null;
    private TVKUserInfo mUserInfo = null;
    /**
     * Frame and PCM listeners are called straight from mAVFrameOutBack on the thread that delivers
     * the data, not through the work thread. When a listener is null, that data goes nowhere.
     */
    private ITVKMediaPlayer.onAudioPcmDataListener mOnAudioPcmDataListener;
    private ITVKMediaPlayer.OnVideoOutputFrameListener mOnVideoOutputFrameListener;
    private TVKPlayerEnumUtil mPlayerEnumUtil;

    /**
     * Loopback settings are kept here so that createPlayer can pass them to a player created
     * later. reset() clears all three of them.
     */
    private boolean mIsLoopback = false;
    /**
     * createPlayer passes this on only when it is true. reset() puts it back to false.
     */
    private boolean mIsOutputMute = false;
    /**
     * A value of 1.0 counts as unchanged and is not passed to a new player. Unlike mute and speed,
     * reset() leaves the gain as it was set.
     */
    private float mAudioGain = 1.0f;
    /**
     * A value of -1 means unset. Only a positive ratio reaches a newly created player, and reset()
     * puts the field back to -1.
     */
    private float mSpeedRatio = -1.0f;
    /**
     * Where the url opens, in ms. seekTo changes it while no player exists, getCurrentPosition
     * reports it while idle or preparing, and reset() sets it to 0.
     */
    private long mStartPosition = 0;
    /**
     * The stop position passed with every open of the url. setLoopback also uses it as the loop
     * end. reset() does not clear it.
     */
    private long mSkipEndMilsec = 0;
    private long mLoopbackStartPos = 0;
    private long mLoopbackEndPos = 0;
    /**
     * The last non-negative position read from the player. It replaces a negative read in
     * getCurrentPosition and stands in for a missing position in an error report.
     */
    private long mLastCheckPosition = 0;
    /**
     * The position saved when the surface is destroyed. continueLastPlay reopens there, and
     * getCurrentPosition reports it while a continue is pending.
     */
    private long mLastPlayingPosition = 0;
    /**
     * Cached duration in ms. A value of 0 means not read yet, so getDuration asks the player
     * again.
     */
    private long mVideoDuration = 0;
    /**
     * Only ever set to the ffmpeg player id in this class. handlePrepared repeats a pending seek
     * only when it holds that id.
     */
    private int mPlayerDescID = ITVKPlayerBase.PLAYER_DESC_ID_FFMPEGPLAYER;
    /**
     * The url last opened. continueLastPlay reopens it after the surface returns, and an empty
     * value stops that reopen. reset() keeps it.
     */
    private String mLastUrl = null;
    /**
     * A seek requested while preparing with a player already present, in ms; -1 means none.
     * handlePrepared repeats it once and then sets it back to -1.
     */
    private int mSeekWhenPrepared = -1;
    /**
     * Both sizes are -1 until known. They are set by size-change events, by a started player and
     * by a prepared one, and the getters prefer these cached values to asking the player. reset()
     * leaves them as they are.
     */
    private int mVideoHeight = -1;
    private int mVideoWidth = -1;
    /**
     * True from the start of continueLastPlay until startVideo clears it. While it is true,
     * getCurrentPosition reports mLastPlayingPosition instead of asking the player.
     */
    private boolean mIsContinuePlay = false;
    /**
     * Set when continueLastPlay starts and cleared when the reopened player is prepared or by
     * reset(). isContinuePlaying reports it.
     */
    private boolean mIsInterruptBackState = false;
    /**
     * The state machine that most public calls check. Its values are the STATE_ constants below.
     */
    private int mMgrState = STATE_IDLE;
    /**
     * Guards against reporting more than one player error per open. It is read and set in
     * handleSelfPlayerError.
     */
    private volatile boolean mIsProcessPlayError = false;
    /**
     * Set when the player is prepared before the view's surface exists. handleSurfaceCreated then
     * sends the held-back prepared event and clears it.
     */
    private boolean mIsNeedCallPreparedOnCreated = false;
    /**
     * Runs all player events and posted surface work one at a time, in order. It is null before
     * the first open and after reset or release, and posts through postToWorkThread are dropped
     * while it is null.
     */
    private EventHandler mWorkThreadHandler;
    /**
     * Borrowed from TVKHandlerThreadPool by createWorkHandler and given back by reset or release,
     * together with its handler.
     */
    private HandlerThread mHandlerThread = null;
    /**
     * Extra player parameters from setExtraParameters. createPlayer applies them after all
     * built-in settings, and reset() drops them.
     */
    private Map<Integer, Integer> mConfigMap = null;
    /**
     * The last value given to updateDataProperty. continueLastPlay passes it to the new player
     * again when it is not empty.
     */
    private String mAudioMixSource = null;
    /**
     * The play info of the video opened by vid, null until it arrives; reset() clears it.
     */
    private TVKVideoInfo mNetVideoInfo = null;
    /**
     * The id of the play-info request whose answer is awaited, -1 with none. Answers of any other
     * request (an earlier open or switch) are dropped.
     */
    private int mPlayInfoId = -1;
    /**
     * Set while a play-info request is for an in-place definition switch of the playing video.
     */
    private boolean mIsSwitchingDefinition = false;

    /**
     * Both results carry the request id, so handlePlayInfo and handlePlayInfoError can drop
     * answers to a request that is no longer awaited.
     */
    private ITVKGetVideoVInfo mGetVInfoListener = new ITVKGetVideoVInfo() {
        @Override
        public void onPlayInfoDataPlayer(final int playId, final TVKVideoInfo videoInfo) {
            // Answers come on the request's thread and are handled on the work thread, as the
            // player's events are.
            postToWorkThread(new Runnable() {
                @Override
                public void run() {
                    handlePlayInfo(playId, videoInfo);
                }
            });
        }

        @Override
        public void onPlayInfoErrorPlayer(final int playId, final int errCode, final Object info) {
            // Errors take the same hop to the work thread, so they are handled in order with the
            // player's events.
            postToWorkThread(new Runnable() {
                @Override
                public void run() {
                    handlePlayInfoError(playId, errCode);
                }
            });
        }
    };

    /**
     * Java runs field initialisers in textual order, so mGetVInfoListener above is already set
     * when the wrapper is built with it.
     */
    private TVKGetVideoInfoWrapper mGetVideoInfoWrapper = new TVKGetVideoInfoWrapper(mGetVInfoListener);

    /**
     * Values of mMgrState. IDLE holds before an open and after reset. PREPARING holds until the
     * player is prepared, PREPARED until it is started, and RUNNING while playing or paused.
     * COMPLETE holds only until handleComplete's reset. STOPPED_CAN_CONTINUE holds after the
     * surface is destroyed.
     */
    public static int STATE_IDLE = 100001;
    public static int STATE_PREPARING = 100004;
    public static int STATE_PREPARED = 100005;
    public static int STATE_RUNNING = 100006;
    public static int STATE_COMPLETE = 100007;
    public static int STATE_STOPPED_CAN_CONTINUE = 100012;

    /**
     * Every player event becomes a work-thread message with the event id as its what, so
     * EventHandler handles events one at a time and in arrival order.
     */
    private ITVKPlayerBase.IPlayerBaseCallBack mPlayerBaseCallBack =
            new ITVKPlayerBase.IPlayerBaseCallBack() {
                public void onEvent(int msg, int arg1, int arg2, Object obj) {
                    TVKThreadUtil.sendMessage(mWorkThreadHandler, msg, arg1, arg2, obj);
                }
            };

    /**
     * Frames and PCM are handed to the app on the thread that delivers them. The work thread is
     * not used, so no state lock is taken here.
     */
    private ITVKPlayerBase.IAVFrameOut mAVFrameOutBack =
            new ITVKPlayerBase.IAVFrameOut() {
                public void onVideoFrameOut_YUV(byte[] yData, byte[] uData, byte[] vData, int width, int height, int apad, long pts) {
                }

                // RGB frames go to the frame listener with 0 as its fifth argument.
                public void onVideoFrameOut_RGB(byte[] rgbData, int datalen, int width,
                                                int height, long pts) {
                    if (mOnVideoOutputFrameListener != null) {
                        mOnVideoOutputFrameListener.OnVideoOutputFrame(rgbData, datalen, width,
                                height, 0, pts);
                    }
                }

                public void onAudioFrameOut_PCM(byte[] PCMdata, int datalen, int channels,
                                                long pts) {
                    if (mOnAudioPcmDataListener != null) {
                        mOnAudioPcmDataListener.onAudioPcmData(PCMdata, datalen, channels, pts);
                    }
                }
            };

    /**
     * A created surface is rebound to the player at once when config allows, and the rest of the
     * handling is posted to the work thread. Destroy and change events are ignored while idle or
     * stopped-can-continue.
     */
    private ITVKVideoViewBase.IVideoViewCallBack mViewCallBack =
            new ITVKVideoViewBase.IVideoViewCallBack() {

                public void onSurfaceCreated(Object holder) {
                    TVKLogUtil.i(TAG, "onSurfaceCreated, mMgrState:" + mMgrState);
                    // Rebinding on the calling thread, before the posted handleSurfaceCreated
                    // runs, gives the player the new surface first. A failure here is only logged.
                    if (TVKMediaPlayerConfig.PlayerConfig.set_display_mul_times_surfaceCreate
                            .getValue()) {
                        try {
                            if (mMediaPlayer != null) {
                                mMediaPlayer.updateRenderSurface(mVideoView);
                            }
                        } catch (Throwable e) {
                            TVKLogUtil.w(TAG, "onSurfaceCreated : " + e.toString());
                        }
                    }
                    if (mWorkThreadHandler != null) {
                        mWorkThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleSurfaceCreated();
                            }
                        });
                    }
                }

                public void onSurfaceDestroy(Object arg0) {
                    // In these states no player is rendering, so a lost surface needs no stop.
                    if (mMgrState == STATE_IDLE
                            || mMgrState == STATE_STOPPED_CAN_CONTINUE) {
                        TVKLogUtil.i(TAG, "OnSurfaceDestory, return,state error: " + mMgrState);
                        return;
                    }
                    TVKLogUtil.i(TAG, "OnSurfaceDestory, State: " + mMgrState);

                    // handleSurfaceDestroy stops the player and saves the position that
                    // continueLastPlay reopens at.
                    if (mWorkThreadHandler != null) {
                        mWorkThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleSurfaceDestroy();
                            }
                        });
                    }
                }

                public void onSurfaceChanged(Object arg0) {
                    if (mMgrState == STATE_IDLE
                            || mMgrState == STATE_STOPPED_CAN_CONTINUE) {
                        TVKLogUtil.i(TAG, "onSurfaceChanged, return,state error: " + mMgrState);
                        return;
                    }
                    // A changed surface only leads to a rebind; it never stops or restarts the
                    // player.
                    if (TVKMediaPlayerConfig.PlayerConfig.set_display_mul_times_surfacechange
                            .getValue()) {
                        try {
                            if (mMediaPlayer != null) {
                                mMediaPlayer.updateRenderSurface(mVideoView);
                            }
                        } catch (Throwable e) {
                            TVKLogUtil.w(TAG, "onSurfaceChanged : " + e.toString());
                        }
                    }
                }

            };

    /**
     * Handles player events on the work thread's looper. Most handle methods it calls are
     * synchronized, like the public open and stop methods, so events and API calls do not
     * interleave.
     */
    @SuppressLint("HandlerLeak")
    private class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            // message 27 is too frequent to be logged
            if (msg.what != 27) {
                TVKLogUtil.i(TAG, "PlayerCore msg arrives: "
                        + mPlayerEnumUtil.enumKey2Value(TVKPlayerEnumUtil.MAPTYPE_PLAYERCOREMSG, msg.what) + ", value: " + msg.what
                        + ", arg1: " + msg.arg1 + ", arg2: " + msg.arg2);
            }
            // Each case maps a player event to a state change or a listener call. Unknown info and
            // the start and end of buffering are dropped.
            switch (msg.what) {
                case ITVKPlayerBase.PLAYER_BASE_COMPLETE:
                    handleComplete(msg);
                    break;
                case ITVKPlayerBase.PLAYER_BASE_SEEK_COMPLETED:
                    if (mLisMgr != null) {
                        mLisMgr.onSeekComplete(TVKSimpleMediaPlayerMgr.this);
                    }
                    break;
                /* 播放器准备 */
                case ITVKPlayerBase.PLAYER_BASE_PREPARED:
                    handlePrepared(msg);
                    break;
                case ITVKPlayerBase.PLAYER_BASE_SIZE_CHANGE:
                    // Listeners hear the new size before the cached mVideoWidth and mVideoHeight
                    // change.
                    if (mLisMgr != null) {
                        mLisMgr.onVideoSizeChanged(TVKSimpleMediaPlayerMgr.this, msg.arg1,
                                msg.arg2);
                    }
                    mVideoWidth = msg.arg1;
                    mVideoHeight = msg.arg2;
                    break;
                case ITVKPlayerBase.PLAYER_BASE_SKIP_LOTS_OF_FRAMES:
                    // Frame skipping goes to the app as info 28, with arg1 as its value.
                    if (mLisMgr != null) {
                        mLisMgr.onInfo(TVKSimpleMediaPlayerMgr.this, 28, msg.arg1);
                    }
                    break;
                // Ends an in-place definition switch. The event is ignored when no switch is
                // pending.
                case ITVKPlayerBase.PLAYER_BASE_SWITCH_DEF_DONE:
                    handleSwitchDefinitionDone();
                    break;
                /* AB点循环改变通知 */
                case ITVKPlayerBase.PLAYER_BASE_LOOPBACK_CHANGED:
                    handleLoopbackChanged();
                    break;
                case ITVKPlayerBase.PLAYER_BASE_ONE_LOOP_COMPLETE:
                    handleOneLoopComplete();
                    break;
                case ITVKPlayerBase.PLAYER_BASE_LOOPBACK_START_ONE_LOOP:
                    handleOneLoopStart();
                    break;
                case ITVKPlayerBase.PLAYER_BASE_INFO_UNKNOW:
                case ITVKPlayerBase.PLAYER_BASE_INFO_START_BUFFERING:
                case ITVKPlayerBase.PLAYER_BASE_INFO_ENDOF_BUFFERING:
                    break;
                case ITVKPlayerBase.PLAYER_BASE_INFO_START_RENDERING:
                    if (mLisMgr != null) {
                        mLisMgr.onInfo(TVKSimpleMediaPlayerMgr.this, 23, null);
                    }
                    break;
                case ITVKPlayerBase.PLAYER_BASE_INFO_SUCC_SET_DECODER_MODE:
                    if (mLisMgr != null) {
                        mLisMgr.onInfo(TVKSimpleMediaPlayerMgr.this, 24, msg.arg1);
                    }
                    break;
                case ITVKPlayerBase.PLAYER_BASE_INFO_SW_DECODE_SLOW_FPS:
                    TVKLogUtil.i(TAG, "player get sw decode slow fps " + msg.arg1);
                    break;
                case ITVKPlayerBase.PLAYER_BASE_INFO_HW_DECODE_SLOW_FPS:
                    TVKLogUtil.i(TAG, "player get hw decode slow fps " + msg.arg1);
                    break;
                case ITVKPlayerBase.PLAYER_BASE_INFO_PRIVATE_HLS_M3U8_TAG:
                    if (mLisMgr != null) {
                        mLisMgr.onInfo(TVKSimpleMediaPlayerMgr.this, 53, msg.obj);
                    }
                    break;
                // Every self-player error takes the same path through handleSelfPlayerError, which
                // reports only the first error per open. An exception there is only logged, so the
                // work thread keeps handling messages.
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_UNKNOW:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_AVSRC_ERROR:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_SET_DEC_FAILED:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_DECODER_FAILED:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_DOLBY_FAILED:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_URL_ERROR:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_OPEN_FAILED:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_START_EXCE:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_NETWORK_ERR:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_TIMEOUT:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_BUFFERING_TIMEOUT:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_SYS_CLOCK_BIG_JUMP:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_PREPARED_TIMEOUT:
                    try {
                        handleSelfPlayerError(msg);
                    } catch (Exception e) {
                        TVKLogUtil.e(TAG, e);
                    }
                    break;
                default:
                    TVKLogUtil.w(TAG,
                            "TVKMediaPlayerManager.handleMessage() doesn't handle this msg!!");
                    break;
            }
        }
    }

    /**
     * The view callback and the receiver are set up at once, so headset events reach a player even
     * before the first open. The work thread waits for the first open, and the state starts at
     * idle.
     */
    public TVKSimpleMediaPlayerMgr(Context context, ITVKVideoViewBase videoView) {
        TVKLogUtil.i(TAG, "Create TVKMediaPlayerManager, version: "
                + TVKVersion.getPlayerVersion());
        mMgrState = STATE_IDLE;
        this.mContext = context.getApplicationContext();
        this.mUserInfo = new TVKUserInfo();
        this.mLisMgr = new TVKListenerManager();
        mPlayerEnumUtil = new TVKPlayerEnumUtil();
        // Only a TVKPlayerVideoView can carry the surface callbacks; any other view is not kept.
        if (videoView != null && videoView instanceof TVKPlayerVideoView) {
            this.mVideoView = (TVKPlayerVideoView) videoView;
        } else {
            this.mVideoView = null;
        }
        if (null != this.mVideoView) {
            this.mVideoView.addViewCallBack(mViewCallBack);
        }
        /* 监听网络状态的变化 */
        try {
            registerNetworkStateListener();
        } catch (Throwable e) {
            TVKLogUtil.i(TAG, "registerNetworkStateListener Exception, " + e.toString());
        }
        // Network information is refreshed on a pool thread, not on the calling thread.
        TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                TVKVcSystemInfo.onNetworkChange(mContext);
            }

        });
    }

    /**
     * A url open with no user info or video info; both get defaults in the full overload.
     */
    public void openMediaPlayerByUrl(Context context, String url,
                                     long startPositionMs, long stopPositionMs) {
        openMediaPlayerByUrl(context, url, startPositionMs, stopPositionMs, null, null);
    }

    /**
     * Checks run in order: licence, state, then url. A second open while a play is active reports
     * 111003 through callOnErrorCB, and its reset() also stops the active play.
     */
    public synchronized void openMediaPlayerByUrl(Context context, String url,
            long startPositionMs, long stopPositionMs, TVKUserInfo userInfo,
            TVKPlayerVideoInfo tvkPlayerVideoInfo) {
        if (!checkAuthorized("OpenMediaPlayerByUrl")) {
            return;
        }
        if (mMgrState != STATE_IDLE) {
            TVKLogUtil.e(TAG, "OpenMediaPlayerByUrl, state error: " + mMgrState);
            callOnErrorCB(200, 111003, 0, 0, "", null);
            return;
        }
        // An empty or null url is refused before any thread or receiver is set up for this open.
        if (TextUtils.isEmpty(url)) {
            TVKLogUtil.e(TAG, "OpenMediaPlayerByUrl fail, because param is invalid!");
            callOnErrorCB(200, 111002, 0, 0, "", null);
            return;
        }
        // The work thread must exist before the player is created, because the player's events are
        // sent to it.
        prepareOpen(context);
        mUserInfo = userInfo;
        if (mUserInfo == null) {
            mUserInfo = new TVKUserInfo();
        }
        mVideoInfo = tvkPlayerVideoInfo;
        if (mVideoInfo == null) {
            mVideoInfo = new TVKPlayerVideoInfo();
        }
        // Play type 1 is kept as given. Otherwise a url that TVKHttpUtils.isUrl accepts becomes
        // type 5, and anything else becomes type 4, which createPlayer marks as offline.
        if (1 != mVideoInfo.getPlayType()) {
            if (TVKHttpUtils.isUrl(url)) {
                mVideoInfo.setPlayType(5);
            } else {
                mVideoInfo.setPlayType(4);
            }
        }
        // Preparing is entered before the listener hears of it and before the player opens,
        // because handlePrepared accepts a prepared event only in this state.
        mMgrState = STATE_PREPARING;
        mLastUrl = url;
        mStartPosition = startPositionMs;
        mSkipEndMilsec = stopPositionMs;
        TVKLogUtil.i(TAG, "OpenMediaPlayerByUrl, url: " + url + " startpos: " + startPositionMs);
        if (mLisMgr != null) {
            mLisMgr.onVideoPreparing(this);
        }

        // Failures inside are reported through callOnErrorCB, not thrown to the caller.
        playVideoWithUrl();
    }

    /**
     * The SDK's licence check of an open; a refusal is reported as error 111005.
     */
    private boolean checkAuthorized(String api) {
        if (!TVKSDKMgrWrapper.isAuthorized_()) {
            TVKLogUtil.e(TAG, api + " fail, because unAuthorized or authorized failed!");
            callOnErrorCB(200, 111005, 0, 0, "", null);
            return false;
        }
        return true;
    }

    @Override
    public synchronized void openMediaPlayer(Context context, TVKUserInfo userInfo,
            TVKPlayerVideoInfo videoInfo, String definition, long startPositionMs,
            long stopPositionMs) {
        // The same licence check as openMediaPlayerByUrl, reported the same way.
        if (!checkAuthorized("OpenMediaPlayer")) {
            return;
        }
        openMediaPlayerByVid(context, userInfo, videoInfo, definition, startPositionMs,
                stopPositionMs);
    }

    /**
     * Opens a video by its vid: asks for its play info in the definition, then plays the info's
     * url (handlePlayInfo). State 111003 and parameter 111002 errors as openMediaPlayerByUrl's.
     */
    private synchronized void openMediaPlayerByVid(Context context, TVKUserInfo userInfo,
            TVKPlayerVideoInfo videoInfo, String definition, long startPositionMs,
            long stopPositionMs) {
        // No player is created here. This method records state and asks for play info, and the url
        // plays only when handlePlayInfo finds the state still preparing.
        if (mMgrState != STATE_IDLE) {
            TVKLogUtil.e(TAG, "OpenMediaPlayer, state error: " + mMgrState);
            callOnErrorCB(200, 111003, 0, 0, "", null);
            return;
        }
        // Only the context and the video info are checked; the definition is passed on unchecked.
        if (!TVKPlayerUtils.isValidForInParam(context, videoInfo)) {
            TVKLogUtil.e(TAG, "OpenMediaPlayer fail, because param is invalid!");
            callOnErrorCB(200, 111002, 0, 0, "", null);
            return;
        }
        prepareOpen(context);
        mUserInfo = userInfo == null ? new TVKUserInfo() : userInfo;
        mVideoInfo = videoInfo;
        // Dropped so that the previous video's play info does not show through getCurNetVideoInfo
        // while the new one loads.
        mNetVideoInfo = null;
        mMgrState = STATE_PREPARING;
        mStartPosition = startPositionMs;
        mSkipEndMilsec = stopPositionMs;
        TVKLogUtil.i(TAG, "OpenMediaPlayer, vid: " + videoInfo.getVid() + " definition: "
                + definition + " startpos: " + startPositionMs);
        if (mLisMgr != null) {
            mLisMgr.onVideoPreparing(this);
        }
        getPlayInfo(definition);
    }

    /**
     * Asks the play-info service for the open video in a definition; the answer goes through
     * TVKGetVideoInfoWrapper (which parses it) to mGetVInfoListener.
     */
    private void getPlayInfo(String definition) {
        // Every caller holds the object lock while this runs, and handlePlayInfo needs the same
        // lock. So even a very fast answer is matched only after mPlayInfoId holds the new id.
        mPlayInfoId = TVKGetVodUrlFactory.getDownloadUrlOnly().startRequest(mVideoInfo.getVid(),
                definition, 0, "", mVideoInfo.getExtraRequestParamsMap(),
                mVideoInfo.getExtraRequestParamsMap(), new TVKVideoInfoRequestCallback() {
                    @Override
                    public void OnSuccess(int playId, TVKCGIVideoInfo cgiVideoInfo) {
                        mGetVideoInfoWrapper.onPlayInfoData(playId, cgiVideoInfo.getXml(),
                                new TVKPlayDataInfo(cgiVideoInfo.getDefinition(), false));
                    }

                    @Override
                    public void OnFailure(int playId, String errorCodeStr, int errorCode,
                            String errorMsg) {
                        mGetVideoInfoWrapper.onPlayInfoError(playId, errorCodeStr, errorMsg);
                    }
                });
    }

    /**
     * The handler is read once, so a reset on another thread between the check and the post cannot
     * leave a null. Without a handler, as after reset or release, the runnable is dropped.
     */
    private void postToWorkThread(Runnable runnable) {
        EventHandler handler = mWorkThreadHandler;
        if (handler != null) {
            handler.post(runnable);
        }
    }

    /**
     * The play info arrived: the app hears it (definitions, duration), then the info's url plays
     * as a url open does, or, for a definition switch, replaces the playing url in place.
     */
    private synchronized void handlePlayInfo(int playId, TVKVideoInfo videoInfo) {
        // An answer to a request replaced by a newer open or switch, or cleared by reset, carries
        // an id other than mPlayInfoId.
        if (playId != mPlayInfoId) {
            TVKLogUtil.w(TAG, "handlePlayInfo, not the current request: " + playId);
            return;
        }
        // Cleared so that a second answer for the same id is dropped as well.
        mPlayInfoId = -1;
        mNetVideoInfo = videoInfo;
        if (mLisMgr != null) {
            mLisMgr.onNetVideoInfo(this, videoInfo);
        }
        // mLastUrl changes on both paths, so a later continueLastPlay reopens the new definition's
        // url.
        mLastUrl = videoInfo.getPlayUrl();
        // A switch needs a live player; if the player is gone, the state decides instead. In
        // preparing the url opens; in any other state the info is only stored.
        if (mIsSwitchingDefinition && mMediaPlayer != null) {
            mMediaPlayer.switchDefForURL(mLastUrl, videoInfo.getBackPlayUrl());
        } else if (mMgrState == STATE_PREPARING) {
            TVKLogUtil.i(TAG, "handlePlayInfo, url: " + mLastUrl);
            playVideoWithUrl();
        }
    }

    /**
     * The play info could not be had: an open ends in the error (module 101, the info code's
     * error code); a definition switch fails and the video plays on.
     */
    private synchronized void handlePlayInfoError(int playId, int errCode) {
        // Stale errors are ignored in the same way as stale answers.
        if (playId != mPlayInfoId) {
            return;
        }
        mPlayInfoId = -1;
        // A failed switch leaves the current player untouched and reports info 44.
        if (mIsSwitchingDefinition) {
            mIsSwitchingDefinition = false;
            if (mLisMgr != null) {
                mLisMgr.onInfo(this, 44, null);
            }
            return;
        }
        // An open fails with the play-info error code and the start position, and callOnErrorCB
        // resets to idle.
        callOnErrorCB(TVKGetVodUrlFactory.MODULE_VOD_CGI, errCode, 0, (int) mStartPosition, "",
                null);
    }

    /**
     * Runs on the work thread when the player reports that the new url is in use. The flag check
     * keeps a done event from reaching the app when no switch is pending.
     */
    private void handleSwitchDefinitionDone() {
        if (!mIsSwitchingDefinition) {
            return;
        }
        mIsSwitchingDefinition = false;
        if (mLisMgr != null) {
            mLisMgr.onInfo(this, 43, null);
        }
    }

    /**
     * Null after a url open, and null until a vid open's play info arrives.
     */
    @Override
    public TVKNetVideoInfo getCurNetVideoInfo() {
        return mNetVideoInfo;
    }

    /**
     * Switches a video opened by vid to another definition in place: the new definition's url
     * replaces the playing one at the same position (info 46 with 1, then 43 done or 44 failed).
     */
    @Override
    public synchronized void switchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo,
            String definition) {
        // An in-place switch needs play info from a vid open and a player that has at least
        // prepared. In any other state the call only logs.
        if (mNetVideoInfo == null || mMediaPlayer == null
                || (mMgrState != STATE_PREPARED && mMgrState != STATE_RUNNING)) {
            TVKLogUtil.e(TAG, "switchDefinition, state error: " + mMgrState);
            return;
        }
        TVKLogUtil.i(TAG, "switchDefinition, definition: " + definition);
        if (mLisMgr != null) {
            mLisMgr.onInfo(this, 46, 1);
        }
        // Set after the info event and before the request, so handlePlayInfo takes the switch
        // path.
        mIsSwitchingDefinition = true;
        getPlayInfo(definition);
    }

    /**
     * Switches a video opened by vid to another definition by opening it again in that
     * definition, at the position it has reached (info 46 with 0, then prepared again).
     */
    @Override
    public synchronized void switchDefinitionWithReopen(TVKUserInfo userInfo,
            TVKPlayerVideoInfo videoInfo, String definition) {
        // Any state other than idle will do, because the play is torn down and opened again.
        if (mNetVideoInfo == null || mMgrState == STATE_IDLE) {
            TVKLogUtil.e(TAG, "switchDefinitionWithReopen, state error: " + mMgrState);
            return;
        }
        // Read before reset(), which drops the player the position comes from. For example, at
        // 90000 ms the new open starts at 90000 ms with the same stop position.
        long position = getCurrentPosition();
        long stopPosition = mSkipEndMilsec;
        if (mLisMgr != null) {
            mLisMgr.onInfo(this, 46, 0);
        }
        mIsSwitchingDefinition = false;
        // reset() returns to idle, which openMediaPlayerByVid requires. The licence check of
        // openMediaPlayer is not run again on this path.
        reset();
        openMediaPlayerByVid(mContext, userInfo, videoInfo, definition, position, stopPosition);
    }

    /**
     * Set-up shared by both opens: work thread, context, error guard, receiver and view callback.
     * reset() removes each of these again.
     */
    private void prepareOpen(Context context) {
        createWorkHandler();
        mContext = context.getApplicationContext();
        // A new open may report an error again.
        mIsProcessPlayError = false;
        try {
            registerNetworkStateListener();
        } catch (Throwable e) {
            TVKLogUtil.i(TAG, "registerNetworkStateListener Exception, " + e.toString());
        }

        if (null != this.mVideoView) {
            this.mVideoView.addViewCallBack(mViewCallBack);
        }
    }

    /**
     * Creates the player and opens mLastUrl from mStartPosition to mSkipEndMilsec. An internal
     * exception keeps its own code and any other becomes 111003; both go through callOnErrorCB,
     * which resets to idle.
     */
    private void playVideoWithUrl() {
        try {
            createPlayer();
            /* 开始播放*/
            mMediaPlayer.openPlayerByURL(mLastUrl, null, mStartPosition,
                    mSkipEndMilsec);
        } catch (TVKInternException e) {
            TVKLogUtil.e(TAG, e);
            TVKLogUtil.e(TAG, "OpenMediaPlayerByUrl,open error: " + e.toString());
            callOnErrorCB(200, e.getErrCode(), 0, 0, "", null);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
            TVKLogUtil.e(TAG, "OpenMediaPlayerByUrl,open error: " + e.toString());
            callOnErrorCB(200, 111003, 0, 0, "", null);
        }
    }

    /**
     * Builds a player and applies settings in a fixed order: callbacks, decoder choice, frame
     * output, kept user settings, buffer and retry config, then composition and user extra
     * parameters last. A creation failure becomes TVKInternException 111006 for the caller to
     * report.
     */
    private void createPlayer() {
        mPlayerDescID = ITVKPlayerBase.PLAYER_DESC_ID_FFMPEGPLAYER;
        // The app hears which player kind is used, as info 31 with its id, before the player is
        // created.
        if (mLisMgr != null) {
            mLisMgr.onInfo(this,
                    31,
                    mPlayerDescID);
        }
        {
            /* 新建自研播放器*/
            try {
                mMediaPlayer = TVKPlayerBaseFactory.CreateSelfDevelopedMediaPlayer(mContext);
                // The surface is bound right after creation; when mVideoView is null, a null view
                // is passed.
                mMediaPlayer.updateRenderSurface(mVideoView);
            } catch (Exception e) {
                throw new TVKInternException(111006,
                        e.toString());
            }
            // Set before either caller's open call, so the prepared event can reach the work
            // thread.
            mMediaPlayer.setPlayerCallBack(mPlayerBaseCallBack);

            /* 设置解码方式 */
            if (!TVKPlayerStrategy.isEnabledHWDec(mContext)){
                // Hardware decoding is turned off when the strategy disallows it. The frame-output
                // and composition branches below may force software decoding again.
                mMediaPlayer.forcedToSoftwareDecoder();
            }

            /* 播放回调数据 */
            if (mVideoInfo != null
                    && Integer.toString(
                            TVKPlayerMsg.PLAYER_VIDEO_FRAME_OUTPUT_FORMAT_RGB)
                            .equalsIgnoreCase(mVideoInfo.getConfigMapValue("video_frame_output", ""))) {
                // Frame output forces software decoding. The config value must equal the format
                // constant's decimal text, compared ignoring case.
                mMediaPlayer.forcedToSoftwareDecoder();
                mMediaPlayer
                        .setVideoFrameOutput(ITVKPlayerBase.PLAYER_AVFRAME_TYPE.PLAYER_AVFRAME_OUTPUT_FORMAT_V_RGB565);
            } else if (mVideoInfo != null
                    && Integer.toString(
                            TVKPlayerMsg.PLAYER_VIDEO_FRAME_OUTPUT_FORMAT_YUV)
                            .equalsIgnoreCase(mVideoInfo.getConfigMapValue("video_frame_output", ""))) {
                mMediaPlayer.forcedToSoftwareDecoder();
                mMediaPlayer
                        .setVideoFrameOutput(ITVKPlayerBase.PLAYER_AVFRAME_TYPE.PLAYER_AVFRAME_OUTPUT_FORMAT_V_YUV);
            }
            // The frame callback is set whether or not an output format was chosen.
            mMediaPlayer.setAVFrameOutCallBack(mAVFrameOutBack);
            // Settings made before this player existed are applied now, and values equal to their
            // defaults are skipped.
            if (mIsLoopback) {
                mMediaPlayer.setLoopback(mIsLoopback, mLoopbackStartPos, mLoopbackEndPos);
            }
            if (mIsOutputMute) {
                mMediaPlayer.setOutputMute(mIsOutputMute);
            }
            if (mAudioGain != 1.0f) {
                mMediaPlayer.setAudioGainRatio(mAudioGain);
            }

            if (mSpeedRatio > 0) {
                mMediaPlayer.setPlaySpeedRatio(mSpeedRatio);
            }

            // Type 4 is what openMediaPlayerByUrl gives to anything that is not a url.
            if (mVideoInfo != null && 4 == mVideoInfo
                    .getPlayType()) {
                mMediaPlayer.setConfigMap("offline", "true");
            }

            // The timeout config value is multiplied by 1000, so 20 becomes 20000, while the retry
            // count is passed as it is.
            mMediaPlayer.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_TCP_TIME_OUT_AND_RETRY,
                    TVKMediaPlayerConfig.PlayerConfig.max_play_timeout.getValue()
                            * 1000, TVKMediaPlayerConfig.PlayerConfig.max_retry_times.getValue(),
                            0L);

            // PCM output needs an exact, case-sensitive match of the format constant's text,
            // unlike the video choice above.
            if (mVideoInfo != null && Integer.toString(TVKPlayerMsg.PLAYER_AUDIO_FRAME_OUTPUT_FORMAT_PCM).equals(
                    mVideoInfo.getConfigMapValue("audio_frame_output", ""))) {
                mMediaPlayer
                        .setAudioPcmOutput(ITVKPlayerBase.PLAYER_AVFRAME_TYPE.PLAYER_AVFRAME_OUTPUT_FORMAT_A_PCM);
            }

            mMediaPlayer.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_PRELOAD_BUFFER_SIZE,
                    TVKMediaPlayerConfig.PlayerConfig.preload_buffer_size_vod.getValue());
            // The proxy flag is always 0 here.
            mMediaPlayer.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_IS_USING_PROXY,
                    0);

            // Packet buffer size is chosen in order. min_buffer_mode 1 (read with default 0) comes
            // first. Next is live play of type 1, with its own size for live_type QAGame. The
            // average size covers everything else.
            if (mVideoInfo != null && 1 == TVKUtils.optInt(
                    mVideoInfo.getConfigMapValue("min_buffer_mode", ""), 0)) {
                mMediaPlayer.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_PACKET_BUFFER_SIZE,
                        TVKMediaPlayerConfig.PlayerConfig.player_buffer_min_size.getValue());
            } else if (mVideoInfo != null
                    && mVideoInfo.getPlayType() == 1) {
                if(mVideoInfo != null && "QAGame".equals(mVideoInfo.getConfigMapValue("live_type", ""))) {
                    mMediaPlayer.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_PACKET_BUFFER_SIZE,
                            TVKMediaPlayerConfig.PlayerConfig.buffer_pool_livestreaming_dati.getValue());
                } else {
                    mMediaPlayer.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_PACKET_BUFFER_SIZE,
                            TVKMediaPlayerConfig.PlayerConfig.buffer_pool_liveStreaming.getValue());
                }
            } else {
                mMediaPlayer.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_PACKET_BUFFER_SIZE,
                        TVKMediaPlayerConfig.PlayerConfig.buffer_pool_avgSize.getValue());

            }

            // Both waiting times are config values multiplied by 1000 and passed as the middle
            // argument; 2 becomes 2000.
            mMediaPlayer.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_BUFFER_MIN_WAITTIME,
                    0, TVKMediaPlayerConfig.PlayerConfig.min_buffering_time.getValue() * 1000, 0L);
            mMediaPlayer.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_BUFFER_MAX_WAITTIME,
                    0, TVKMediaPlayerConfig.PlayerConfig.max_buffering_time.getValue() * 1000, 0L);

            // A QAGame live type has its own three retry limits; every other video uses the
            // general ones.
            if(mVideoInfo != null && "QAGame".equals(mVideoInfo.getConfigMapValue("live_type", ""))) {
                mMediaPlayer.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_MAX_PRIMARY_URL_RETYR_TIMES,
                        TVKMediaPlayerConfig.PlayerConfig.primary_url_retry_times_dati.getValue());
                mMediaPlayer.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_MAX_BAK_URL_RETRY_TIMES,
                        TVKMediaPlayerConfig.PlayerConfig.bak_url_retry_times_dati.getValue());
                mMediaPlayer.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_MAX_RETRY_TIMES_ONCE,
                        TVKMediaPlayerConfig.PlayerConfig.max_retry_times_once_dati.getValue());
            } else {
                mMediaPlayer.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_MAX_PRIMARY_URL_RETYR_TIMES,
                        TVKMediaPlayerConfig.PlayerConfig.primary_url_retry_times.getValue());
                mMediaPlayer.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_MAX_BAK_URL_RETRY_TIMES,
                        TVKMediaPlayerConfig.PlayerConfig.bak_url_retry_times.getValue());
                mMediaPlayer.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_MAX_RETRY_TIMES_ONCE,
                        TVKMediaPlayerConfig.PlayerConfig.max_retry_times_once.getValue());
            }
            // Only a positive seeking minimum is passed to the player.
            if (TVKMediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue() > 0) {
                mMediaPlayer.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_MIN_BUFFER_SIZE_FOR_SEEKING,
                        TVKMediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue());
            }
            if (TVKMediaPlayerConfig.PlayerConfig.hls_keep_alive.getValue()) {
                mMediaPlayer
                        .setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_HLS_USE_KEEP_ALIVE, 1);
            }
            if (TVKMediaPlayerConfig.PlayerConfig.is_calculate_sample_diff.getValue()) {
                mMediaPlayer.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_CALCULATE_SAMPLE_DIFF, 1);
            }
            // For video-composition play, a fixed parameter pair is set, then each edit parameter.
            // Key 511 goes in the three-argument form with its value in the middle, and all other
            // keys go as key and value. software_play defaults to true, so only text other than
            // "true" (case ignored) keeps the decoder choice made above.
            if (mVideoInfo != null && "video_composition".equals(mVideoInfo.getConfigMapValue("playmode", ""))) {
               mMediaPlayer.setExtraParameters(3,
                       9);
               Map<Integer, Integer> array = mVideoInfo.getVideoEditParametersMap();
               if (array != null) {
                   for (Map.Entry<Integer, Integer> entry : array.entrySet()) {
                       if (entry.getKey() == 511) {
                           mMediaPlayer.setExtraParameters(
                                   entry.getKey(),
                                   0,
                                   entry.getValue(),
                                   0L);
                       } else {
                           mMediaPlayer
                                   .setExtraParameters(entry.getKey(), entry.getValue());
                       }

                       TVKLogUtil.i(TAG, "moka player config : " + entry.getKey() + " - " + entry.getValue());
                   }
               }
               if (Boolean.valueOf(mVideoInfo.getConfigMapValue("software_play", "true"))) {
                   mMediaPlayer.forcedToSoftwareDecoder();
               }
            }

            // User extra parameters come last, with the same rule for key 511.
            if (null != mConfigMap && !mConfigMap.isEmpty()) {
                for (Map.Entry<Integer, Integer> entry : mConfigMap.entrySet()) {
                    if (entry.getKey() == 511) {
                        mMediaPlayer.setExtraParameters(entry.getKey(), 0, entry.getValue(), 0L);
                    } else {
                        mMediaPlayer.setExtraParameters(entry.getKey(), entry.getValue());
                    }
                    TVKLogUtil.i(TAG,
                            "moka player config : " + entry.getKey() + " - " + entry.getValue());
                }
            }

        }

        TVKLogUtil.i(TAG, "To create: " + mPlayerEnumUtil.enumKey2Value(TVKPlayerEnumUtil.MAPTYPE_PLAYERDESCID, mPlayerDescID));
    }

    /**
     * Moves rendering to another view, or to none with null. The callback moves with it, and a
     * view with no parent or root view is not kept. A play stopped by a lost surface continues at
     * once when the new surface is already ready.
     */
    public void updatePlayerVideoView(ITVKVideoViewBase videoView) {
        // The same object, including null followed by null, changes nothing.
        if (videoView == mVideoView) {
            TVKLogUtil.e(TAG, "updatePlayerVideoView, the same");
            return;
        }

        TVKLogUtil.i(TAG,
                "updatePlayerVideoView, is null: " + (null == videoView));
        ITVKVideoViewBase lastVideoView = mVideoView;
        if (null != lastVideoView) {
            lastVideoView.removeViewCallBack(mViewCallBack);
        }
        if (videoView != null && videoView instanceof TVKPlayerVideoView) {
            this.mVideoView = (TVKPlayerVideoView) videoView;
        } else {
            this.mVideoView = null;
        }

        if (mVideoView != null) {
            this.mVideoView.addViewCallBack(mViewCallBack);
            TVKLogUtil.i(TAG,
                    "updatePlayerVideoView, ready:" + mVideoView.isSurfaceReady() + ", NO: "
                            + mVideoView.getSerialNO());
            // A detached view is dropped and its callback removed, so the player is given a null
            // surface below.
            if (mVideoView.getParent() == null || mVideoView.getRootView() == null) {
                TVKLogUtil.e(TAG, "updatePlayerVideoView, parent is null:");
                mVideoView.removeViewCallBack(mViewCallBack);
                mVideoView = null;
            }
            // A ready surface on a stopped play continues at once, on the calling thread, without
            // waiting for a created callback.
            if (mMgrState == STATE_STOPPED_CAN_CONTINUE
                    && null != mVideoView && mVideoView.isSurfaceReady()) {
                handleSurfaceCreated();
            }
        }

        // Runs even when the view became null, so the player is told of a null surface as well.
        if (null != mMediaPlayer) {
            mMediaPlayer.updateRenderSurface(mVideoView);
        }
        // the previous view is cleared; it keeps its surface only when no new view was given
        if (lastVideoView != null) {
            if (null == videoView) {
                lastVideoView.resetView(false);
            } else {
                lastVideoView.resetView(true);
            }
        }
    }

    /**
     * After prepare this starts the player; in any other state it resumes. Resume acts only while
     * running, so start() while preparing does nothing.
     */
    public void start() {
        TVKLogUtil.i(TAG, "start, state: " + mMgrState);
        if (STATE_PREPARED == mMgrState) {
            startVideo();
        } else {
            resumeVideo();
        }
    }

    public void startVideo() {
        try {
            if (mMediaPlayer == null) {
                TVKLogUtil.e(TAG, "StartVideo, mMediaPlayer is null");
                return;
            }
            TVKLogUtil.i(TAG, "StartVideo");
            // Running is set before the player starts. On IllegalStateException the player is
            // paused and stopped, and error 111001 is reported, which resets to idle.
            mMgrState = STATE_RUNNING;
            mMediaPlayer.start();
            int width = mMediaPlayer.getVideoWidth();
            int height = mMediaPlayer.getVideoHeight();
            // The size is kept only when both values are positive, so an unknown size cannot
            // overwrite one from a size event.
            if (height > 0 && width > 0) {
                mVideoWidth = width;
                mVideoHeight = height;
            }

            // The continue after a destroyed surface ends once the reopened player starts, and
            // getCurrentPosition then reads the live player.
            if (true == mIsContinuePlay) {
                mIsContinuePlay = false;
            }
        } catch (IllegalStateException e) {
            TVKLogUtil.w(TAG, "StartVideo, IllegalStateException happened: " + e.toString());

            try {
                if (null != mMediaPlayer) {
                    mMediaPlayer.pause();
                }
            } catch (Exception ee) {
            }

            try {
                if (null != mMediaPlayer) {
                    mMediaPlayer.stopAsync();
                }
            } catch (Exception ee) {
                TVKLogUtil.e(TAG, ee);
            }
            callOnErrorCB(200, 111001, 0, 0, "", null);
        } catch (Exception e) {
            TVKLogUtil.w(TAG, "StartVideo, Exception happened: " + e.toString());
            TVKLogUtil.e(TAG, e);
        }
    }

    public void resumeVideo() {
        try {
            // Resume acts only in running; pause leaves the state running, so this start() call
            // resumes a paused player.
            if (mMediaPlayer == null || (STATE_RUNNING != mMgrState)) {
                TVKLogUtil.w(TAG, "ResumeVideo, mMediaPlayer is null or state error: " + mMgrState);
                return;
            } else {
                TVKLogUtil.i(TAG, "ResumeVideo");
            }
            mMediaPlayer.start();
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
    }

    /**
     * Pause does not change mMgrState, which stays running; isPausing asks the player.
     */
    public void pause() {
        TVKLogUtil.i(TAG, "Pause");
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
            } else {
                TVKLogUtil.w(TAG, "Pause, mMediaPlayer is null ");
            }
        } catch (Exception e) {
            TVKLogUtil.w(TAG, "Pause, Exception happened: " + e.toString());
        }
    }

    /**
     * Stops the player and forgets all per-play state. Stopping while idle only logs.
     */
    public synchronized void stop() {
        TVKLogUtil.i(TAG, "Stop, " + " curpos: " + mLastPlayingPosition);
        if (mMgrState == STATE_IDLE) {
            TVKLogUtil.e(TAG, "Stop, state error: " + mMgrState);
            return;
        }
        try {
            if (mMediaPlayer != null) {
                TVKLogUtil.i(TAG, "Stop, position: " + mMediaPlayer.getCurrentPositionMs());
                // The player is stopped and dropped before reset(), so reset() finds no player to
                // stop again.
                mMediaPlayer.stopAsync();
                mMediaPlayer = null;
            }
            reset();
        } catch (Exception e) {
            TVKLogUtil.w(TAG, "Stop, Exception happened: " + e.toString());
            TVKLogUtil.e(TAG, e);
            // The state is reset even after a failure, so the manager can be opened again.
            reset();
        }
    }

    /**
     * Final teardown: the receiver, listeners, work thread and view callback are dropped, and the
     * context is set to null. The player itself is stopped by stop() or reset(), not here.
     */
    public void release() {
        TVKLogUtil.i(TAG, "release!");
        unRegisterNetworkStateListener();
        if (null != mLisMgr) {
            mLisMgr.release();
            mLisMgr = null;
        }
        if (null != mHandlerThread) {
            // The thread goes back to the pool together with its handler.
            TVKHandlerThreadPool.getInstance().recycle(mHandlerThread, mWorkThreadHandler);
            mHandlerThread = null;
        }
        mWorkThreadHandler = null;
        if (null != mVideoView) {
            mVideoView.removeViewCallBack(mViewCallBack);
            mVideoView = null;
        }
        mContext = null;
    }

    /**
     * Tears the play down with reset() before reporting, so the listener sees an idle manager and
     * may open again at once. The module number is offset by 10000, so module 200 arrives as
     * 10200.
     */
    private void callOnErrorCB(int what, int extra, int errorCode, int position,
                               String detail, Object byteInfo) {
        TVKLogUtil.e(TAG, "callOnErrorCB = " + what + ",errcode = " + extra + ",dwErrorCode= "
                + errorCode + ", position: " + position + ", detail: " + detail);
        reset();
        // reset() leaves the player untouched when the state was already idle, so it is dropped
        // here too.
        mMediaPlayer = null;
        what += 10000;
        if (mLisMgr != null) {
            mLisMgr.onError(this, what, extra, position, detail, byteInfo);
        }

    }

    /**
     * Returns to idle. It stops the player, clears per-play settings and play-info tracking,
     * clears the view unless keep_last_frame is set, returns the work thread and unregisters the
     * receiver. When already idle it does nothing. mLastUrl, mSkipEndMilsec, mAudioGain and the
     * cached sizes are kept.
     */
    private void reset() {
        TVKLogUtil.i(TAG, "reset, game over");
        if (mMgrState == STATE_IDLE) {
            TVKLogUtil.e(TAG, "reset, state error");
            return;
        }
        if (null != mMediaPlayer) {
            try {
                mMediaPlayer.stopAsync();
            } catch (Throwable e) {
                TVKLogUtil.w(TAG, "reset," + e.toString());
            }
            mMediaPlayer = null;
        }
        mMgrState = STATE_IDLE;
        mStartPosition = 0;
        mLastCheckPosition = 0;
        mLoopbackStartPos = 0;
        mLoopbackEndPos = 0;
        mVideoDuration = 0;
        mIsContinuePlay = false;
        mIsInterruptBackState = false;
        mIsLoopback = false;
        mIsOutputMute = false;
        mSeekWhenPrepared = -1;
        mSpeedRatio = -1.0f;
        mIsNeedCallPreparedOnCreated = false;
        mNetVideoInfo = null;
        mPlayInfoId = -1;
        mIsSwitchingDefinition = false;
        if (null != mConfigMap) {
            mConfigMap.clear();
            mConfigMap = null;
        }

        if (null != mVideoView) {
            try {
                // keep_last_frame "true" (case ignored) keeps the last picture on the view. The
                // callback is removed either way.
                if (mVideoInfo == null
                        || !"true".equalsIgnoreCase(mVideoInfo.getConfigMapValue("keep_last_frame", "")) ) {
                    mVideoView.resetView(true);
                }
                mVideoView.removeViewCallBack(mViewCallBack);
            } catch (Exception e) {
                TVKLogUtil.e(TAG, e);
            }
        }

        if (null != mHandlerThread) {
            TVKHandlerThreadPool.getInstance().recycle(mHandlerThread, mWorkThreadHandler);
            mHandlerThread = null;
        }
        // From here postToWorkThread drops posts, so late play-info answers do nothing.
        mWorkThreadHandler = null;

        // The receiver is registered again by prepareOpen for the next open.
        unRegisterNetworkStateListener();
    }

    public void seekTo(int position) {
        seekTo(false, false, position);
    }

    public void seekToAccuratePos(int position) {
        seekTo(true, false, position);
    }

    public void seekToAccuratePosFast(int position) {
        seekTo(true, true, position);
    }

    /**
     * Chooses the seek mode: 2 for a plain seek, 18 for accurate, 50 for accurate and fast. Before
     * prepare, the fast flag is ignored. Stopped and complete states only log.
     */
    private void seekTo(boolean isAccurate, boolean isFast, int position) {
        TVKLogUtil.i(TAG, "SeekTo, state: " + mMgrState + ", postion = " + position
                + ", isAccurate: " + isAccurate);
        int seekmsg = 18;
        // With no player, only the start position moves. For example, seekTo(30000) while a vid
        // open waits for its play info makes the url open at 30000 ms.
        if (STATE_IDLE == mMgrState || STATE_PREPARING == mMgrState) {
            if (mMediaPlayer == null) {
                mStartPosition = position;
            } else {
                try {
                    mMediaPlayer.seekTo(position, (isAccurate == false ? 2 : seekmsg));
                } catch (Exception e) {
                    TVKLogUtil.w(TAG, "SeekTo, Exception happened: " + e.toString());
                    TVKLogUtil.e(TAG, e);
                }
                // Kept so that handlePrepared seeks again once prepared, as a plain seek.
                mSeekWhenPrepared = position;
            }
        } else if (STATE_RUNNING == mMgrState || STATE_PREPARED == mMgrState) {
            // For example, seekToAccuratePosFast(5000) while running seeks with mode 50, and
            // seekToAccuratePos(5000) with mode 18.
            if (isAccurate && isFast) {
                seekmsg = 50;
            } else if (isAccurate == false) {
                seekmsg = 2;
            }
            try {
                mMediaPlayer.seekTo(position, seekmsg);
            } catch (Exception e) {
                TVKLogUtil.w(TAG, "SeekTo, Exception happened: " + e.toString());
            }
        } else {
            TVKLogUtil.e(TAG, "SeekTo, state error: " + mMgrState);
        }
    }

    /**
     * The value is kept for later players. The return is the player's answer, or false when there
     * is no player or the call throws.
     */
    public boolean setOutputMute(boolean isMuted) {
        mIsOutputMute = isMuted;
        try {
            if (mMediaPlayer != null) {
                return mMediaPlayer.setOutputMute(isMuted);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * While a player exists, its own state wins over the kept flag.
     */
    public boolean getOutputMute() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isOutputMute();
        }
        return mIsOutputMute;
    }

    public boolean isLoopBack() {
        return mIsLoopback;
    }

    /**
     * Loops over the open range, from the start position to the stop position. It replaces any
     * range set by setSeekToStartTimeAndLoopBack.
     */
    public void setLoopback(boolean isLoopback) {
        TVKLogUtil.i(TAG, "setLoopback, isLoopback: " + isLoopback);

        mIsLoopback = isLoopback;
        mLoopbackStartPos = mStartPosition;
        mLoopbackEndPos = mSkipEndMilsec;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLoopback(mIsLoopback, mStartPosition, mSkipEndMilsec);
        }
    }

    /**
     * Loops over a given range. A present player receives it at once, and createPlayer passes the
     * kept range to a later player through setLoopback.
     */
    public void setSeekToStartTimeAndLoopBack(boolean isLoopback, long startPositionMs,
                                              long endPositionMs) {
        TVKLogUtil.i(TAG, "setSeekToStartTimeAndLoopBack, isLoopback: " + isLoopback + ", start:"
                + startPositionMs + " - endTime :" + endPositionMs);
        mIsLoopback = isLoopback;
        mLoopbackStartPos = startPositionMs;
        mLoopbackEndPos = endPositionMs;
        if (null != mMediaPlayer) {
            mMediaPlayer.setSeekToStartTimeAndLoopBack(mIsLoopback,
                    mLoopbackStartPos, mLoopbackEndPos);
        }
    }

    /**
     * Asks the player only until a positive duration is cached. With no player, or on a failure,
     * it returns 0 and asks again on the next call.
     */
    public long getDuration() {
        if (mVideoDuration <= 0) {
            try {
                mVideoDuration = mMediaPlayer != null ? mMediaPlayer.getDurationMs() : 0;
            } catch (Exception e) {
                mVideoDuration = 0;
            }
        }
        return mVideoDuration;
    }

    /**
     * The time the open video plays for, its duration: the app's progress bars take it as their
     * total.
     */
    @Override
    public long getPlayedTime() {
        return getDuration();
    }

    /**
     * Order matters. A pending continue reports the saved position, idle or preparing reports the
     * start position, and only then is the player read.
     */
    public long getCurrentPosition() {
        if (mIsContinuePlay || STATE_STOPPED_CAN_CONTINUE == mMgrState) {
            return mLastPlayingPosition >= 0 ? mLastPlayingPosition : 0;
        }

        if (STATE_IDLE == mMgrState || STATE_PREPARING == mMgrState) {
            return mStartPosition;
        }

        if (null == mMediaPlayer) {
            TVKLogUtil.e(TAG, "getCurrentPositionMs, mMediaPlayer == null");
            return 0;
        }
        long currentPos = 0;
        try {
            currentPos = mMediaPlayer.getCurrentPositionMs();
        } catch (Exception e) {
            currentPos = 0;
        }

        // A negative read is replaced by the last good one, so reads of 4000 then -1 both report
        // 4000.
        if (currentPos < 0) {
            currentPos = mLastCheckPosition;
        } else {
            mLastCheckPosition = currentPos;
        }

        return currentPos;
    }

    /**
     * A cached size from events wins; with no player the result is 0.
     */
    public int getVideoWidth() {
        if (mVideoWidth > 0) {
            return mVideoWidth;
        }
        if (null == mMediaPlayer) {
            return 0;
        }
        return mMediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        if (mVideoHeight > 0) {
            return mVideoHeight;
        }
        if (null == mMediaPlayer) {
            return 0;
        }
        return mMediaPlayer.getVideoHeight();
    }

    /**
     * Only the running state can be playing, and a failed read counts as not playing.
     */
    public boolean isPlaying() {
        if (mMgrState != STATE_RUNNING) {
            return false;
        }

        boolean ret = false;
        try {
            ret = mMediaPlayer.isPlaying();
        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }

    public boolean isPausing() {
        if (mMgrState != STATE_RUNNING) {
            return false;
        }
        if (mMediaPlayer == null) {
            return false;
        }
        return mMediaPlayer.isPausing();
    }

    /**
     * True while stopped by a destroyed surface, and while the reopen prepares.
     */
    public boolean isContinuePlaying() {
        return (mMgrState == STATE_STOPPED_CAN_CONTINUE || mIsInterruptBackState);
    }

    public void switchAudioTrack(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo) {
    }

    public void switchSubtitle(String language) {
    }

    /**
     * These listeners are stored in mLisMgr, so they must be set before release() sets it to null.
     */
    public void setOnVideoPreparingListener(ITVKMediaPlayer.OnVideoPreparingListener preparingListener) {
        mLisMgr.setOnVideoPreparingListener(preparingListener);
    }

    public void setOnVideoPreparedListener(ITVKMediaPlayer.OnVideoPreparedListener preparedListener) {
        mLisMgr.setOnVideoPreparedListener(preparedListener);
    }

    public void setOnCompletionListener(ITVKMediaPlayer.OnCompletionListener completionListener) {
        mLisMgr.setOnCompletionListener(completionListener);
    }

    public void setOnLoopbackChangedListener(
            ITVKMediaPlayer.OnLoopBackChangedListener loopbackChanedListener) {
        mLisMgr.setOnLoopbackChangedListener(loopbackChanedListener);
    }

    public void setOnSeekCompleteListener(ITVKMediaPlayer.OnSeekCompleteListener seekCompleteListener) {
        mLisMgr.setOnSeekCompleteListener(seekCompleteListener);
    }

    public void setOnErrorListener(ITVKMediaPlayer.OnErrorListener errorListener) {
        mLisMgr.setOnErrorListener(errorListener);
    }

    public void setOnInfoListener(ITVKMediaPlayer.OnInfoListener infoListener) {
        mLisMgr.setOnInfoListener(infoListener);
    }

    public void setOnNetVideoInfoListener(ITVKMediaPlayer.OnNetVideoInfoListener videoInfoListener) {
        mLisMgr.setOnNetVideoInfoListener(videoInfoListener);
    }

    /**
     * Frame and PCM listeners are held here, not in mLisMgr, and mAVFrameOutBack calls them
     * directly.
     */
    public void setOnVideoOutputFrameListener(ITVKMediaPlayer.OnVideoOutputFrameListener frameListener) {
        mOnVideoOutputFrameListener = frameListener;
    }

    public void setOnAudioPcmDataListener(ITVKMediaPlayer.onAudioPcmDataListener pcmDataListener) {
        mOnAudioPcmDataListener = pcmDataListener;
    }

    /**
     * The gain is kept and applied to later players; reset() does not clear it.
     */
    public void setAudioGainRatio(float audioRatio) {
        mAudioGain = audioRatio;
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.setAudioGainRatio(mAudioGain);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A present player receives any ratio here, while createPlayer passes only positive ones to a
     * new player.
     */
    public void setPlaySpeedRatio(float speedRatio) {
        mSpeedRatio = speedRatio;
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlaySpeedRatio(speedRatio);
        }
    }

    /* 线程消息处理相关 */
    private void createWorkHandler() {
        // Borrows a looper thread from TVKHandlerThreadPool; while mHandlerThread is set, later
        // calls reuse it. If borrowing fails, other loopers are tried, ending with the main
        // looper.
        if (null == mHandlerThread) {
            try {
                mHandlerThread = TVKHandlerThreadPool.getInstance().obtain("TVK_SimpleMP");
                mWorkThreadHandler = new EventHandler(mHandlerThread.getLooper());
            } catch (Throwable e) {
                TVKLogUtil.e(TAG, e);
                try {
                    Looper looper = Looper.myLooper();
                    Looper.prepare();
                    mWorkThreadHandler = new EventHandler(looper);
                    Looper.loop();
                } catch (Throwable e1) {
                    TVKLogUtil.e(TAG, e1);
                    mWorkThreadHandler = new EventHandler(Looper.getMainLooper());
                }
            }
        }
    }

    /**
     * A stopped play is reopened at its saved position. Otherwise a prepared event held back for
     * the missing surface is sent now, posted again so it runs after this method returns.
     */
    private synchronized void handleSurfaceCreated() {
        try {
            if (mMgrState == STATE_STOPPED_CAN_CONTINUE) {
                continueLastPlay();
            } else {
                if (mIsNeedCallPreparedOnCreated) {
                    TVKLogUtil.i(TAG, "onSurfaceCreated, open MediaPlayer really, url:"
                            + mLastUrl + ", mStartPosition:" + mStartPosition);
                    // Cleared first, so a second created callback cannot send prepared twice.
                    mIsNeedCallPreparedOnCreated = false;
                    mWorkThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLisMgr != null) {
                                mLisMgr.onVideoPrepared(TVKSimpleMediaPlayerMgr.this);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

    }

    /**
     * Stops the player when its surface goes and keeps where to restart: the start position before
     * playback began, the live position after. For example, if the surface is destroyed while
     * running at 61000 ms, the reopen starts at 61000 ms.
     */
    private synchronized void handleSurfaceDestroy() {
        try {
            if (null == mMediaPlayer) {
                TVKLogUtil.w(TAG, "OnSurfaceDestroy,Pointer 'mMediaPlayer' is NullPointer!!");
                return;
            }
            if (mMgrState == STATE_PREPARING) {
                mLastPlayingPosition = mStartPosition;
            } else if (mMgrState == STATE_PREPARED) {
                mLastPlayingPosition = mStartPosition;
            } else {
                mLastPlayingPosition = (int) mMediaPlayer.getCurrentPositionMs();
            }
            // Set before stopping, so surface callbacks arriving meanwhile see a stopped play and
            // return early.
            mMgrState = STATE_STOPPED_CAN_CONTINUE;
            TVKLogUtil.i(TAG, "OnSurfaceDestroy, stop player, lastPosition: "
                            + mLastPlayingPosition + " isPaused: " + mMediaPlayer.isPausing());
            try {
                mMediaPlayer.pause();
            } catch (Exception ex) {
            }
            mMediaPlayer.stopAsync();
            mMediaPlayer = null;
        } catch (Exception e) {
            TVKLogUtil.w(TAG,
                    "OnSurfaceDestroy,stop mediaplayer, Exception happened: " + e.toString());
            TVKLogUtil.e(TAG, e);
        }

    }

    /**
     * Reopens mLastUrl at mLastPlayingPosition with a new player. Going back to preparing lets the
     * normal prepared path follow, and the kept audio mix data is given again to the new player.
     */
    private void continueLastPlay() {
        if (mMgrState != STATE_STOPPED_CAN_CONTINUE) {
            TVKLogUtil.w(TAG, "ContinueLastPlay, state error: " + mMgrState);
            return;
        }

        mIsInterruptBackState = true; // 界面销毁后的后台播放状态

        // With no url, the play stays in STOPPED_CAN_CONTINUE with the back-state flag set.
        if (TextUtils.isEmpty(mLastUrl)) {
            TVKLogUtil.w(TAG, "ContinueLastPlay, url is null");
            return;
        }

        try {
            mIsContinuePlay = true;
            mMgrState = STATE_PREPARING;
            TVKLogUtil.i(TAG,
                    "ContinueLastPlay, startpos: " + mLastPlayingPosition + ", url: " + mLastUrl);
            createPlayer();
            mMediaPlayer.openPlayerByURL(mLastUrl, null, mLastPlayingPosition, mSkipEndMilsec);
            // The start position follows, so position reads and a destroy during preparing keep
            // the same point.
            mStartPosition = mLastPlayingPosition;
            if (!TextUtils.isEmpty(mAudioMixSource)){
            mMediaPlayer.updateDataProperty(mAudioMixSource);
            }
        } catch (TVKInternException e) {
            TVKLogUtil.e(TAG, e);
            TVKLogUtil.e(TAG, "ContinueLastPlay error: " + e.getErrDetail());
            callOnErrorCB(200, e.getErrCode(), 0,
                    (int) mLastPlayingPosition, "", null);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
            TVKLogUtil.e(TAG, "ContinueLastPlay error: " + e.toString());
            callOnErrorCB(200,
                    111003, 0,
                    (int) mLastPlayingPosition, "", null);
        }
    }

    /**
     * Accepted only while preparing, so a late event after reset or stop is dropped. It caches
     * size and duration and repeats a seek made while preparing. The app is told only once the
     * surface exists; otherwise handleSurfaceCreated tells it later.
     */
    private synchronized void handlePrepared(Message msg) {
        if (mMgrState != STATE_PREPARING) {
            TVKLogUtil.e(TAG, "onPrepared, state error: " + mMgrState);
            return;
        }
        mIsInterruptBackState = false; // 清除界面销毁后的后台播放状态
        mMgrState = STATE_PREPARED;
        if (null != mMediaPlayer)
        {
            mVideoWidth = mMediaPlayer.getVideoWidth();
            mVideoHeight = mMediaPlayer.getVideoHeight();
        }
        if (mVideoDuration == 0 && null != mMediaPlayer)
        {
            getDuration();
        }

        // The pending seek is a plain seek, mode 2, whatever mode the caller chose.
        if (null != mMediaPlayer && mSeekWhenPrepared >= 0
                && ITVKPlayerBase.PLAYER_DESC_ID_FFMPEGPLAYER == mPlayerDescID) {
            TVKLogUtil.i(TAG, "onPrepared, seekWhenPrepared = " + mSeekWhenPrepared);
            try {
                mMediaPlayer.seekTo(
                        mSeekWhenPrepared,
                        2);
            } catch (Exception e) {
                TVKLogUtil.w(TAG, "onPrepared, seekTo : " + e.toString());
            }
            mSeekWhenPrepared = -1;
        }
        TVKLogUtil.i(TAG, "onPrepared, start ");

        if (mLisMgr != null) {
            // A null view counts as ready, so prepared goes out at once.
            if (mVideoView != null && !mVideoView.isSurfaceReady()) {
                mIsNeedCallPreparedOnCreated = true;
                TVKLogUtil.w(TAG, "PLAYER_PREPARED, surface have not create, wait surface create");
            } else {
                mLisMgr.onVideoPrepared(this);
            }
        }
    }

    /**
     * End of play resets to idle before the app hears of it, so the completion listener may open a
     * new video directly. A repeated complete event finds idle and is dropped.
     */
    private synchronized void handleComplete(Message msg) {
        if (mMgrState == STATE_IDLE || mMgrState == STATE_STOPPED_CAN_CONTINUE
                || mMgrState == STATE_COMPLETE) {
            TVKLogUtil.e(TAG, "handleComplete, state error: " + mMgrState);
            return;
        }
        mMgrState = STATE_COMPLETE;
        reset();
        if (mLisMgr != null) {
            mLisMgr.onCompletion(this);
        }
    }

    /**
     * A loopback change reaches the app only while a play is active.
     */
    private void handleLoopbackChanged() {
        if (mMgrState == STATE_IDLE || mMgrState == STATE_STOPPED_CAN_CONTINUE
                || mMgrState == STATE_COMPLETE) {
            TVKLogUtil.e(TAG, "handleABLoopChanged, state error: " + mMgrState);
            return;
        }
        if (mLisMgr != null) {
            TVKLogUtil.i(TAG, "handleABLoopChanged");
            mLisMgr.onLoopBackChanged(this);
        }
    }

    /**
     * One finished loop goes to the app as info 55, only while a play is active.
     */
    private void handleOneLoopComplete() {
        if (mMgrState == STATE_IDLE || mMgrState == STATE_STOPPED_CAN_CONTINUE
                || mMgrState == STATE_COMPLETE) {
            TVKLogUtil.e(TAG, "handleOneLoopComplete, state error: " + mMgrState);
            return;
        }
        if (mLisMgr != null) {
            mLisMgr.onInfo(this, 55, null);
        }
    }

    /**
     * A loop starting goes to the app as info 56, only while a play is active.
     */
    private void handleOneLoopStart() {
        if (mMgrState == STATE_IDLE || mMgrState == STATE_STOPPED_CAN_CONTINUE
                || mMgrState == STATE_COMPLETE) {
            TVKLogUtil.e(TAG, "handleOneLoopStart, state error: " + mMgrState);
            return;
        }
        if (mLisMgr != null) {
            mLisMgr.onInfo(this, 56, null);
        }
    }

    /**
     * Reports only the first error of an active play, with arg2 as the error code and arg1 as the
     * position.
     */
    private synchronized void handleSelfPlayerError(Message msg) {
        if (STATE_IDLE == mMgrState || STATE_STOPPED_CAN_CONTINUE == mMgrState
                || STATE_COMPLETE == mMgrState) {
            TVKLogUtil.e(TAG, "handleSelfPlayerError, state error: " + mMgrState);
            return;
        }
        TVKLogUtil.i(TAG, "Current mMgrState: " + mMgrState);
        // With no player there is nothing left to report against, so the event is dropped.
        if (mMediaPlayer == null) {
            TVKLogUtil.e(TAG, "handleSelfPlayerError, mediaplayer is null,: " + mMgrState);
            return;
        }

        if (mIsProcessPlayError) {
            TVKLogUtil.w(TAG, "handleSelfPlayerError, mIsProcessPlayError = "
                    + mIsProcessPlayError + ", ignore it");
            return;
        }

        if (msg == null) {
            TVKLogUtil.e(TAG, "handleSelfPlayerError, msg is null,: " + mMgrState);
            return;
        }

        // Set before reporting, so any later error event from the player is dropped by the check
        // above. prepareOpen sets it back to false for the next open.
        mIsProcessPlayError = true;

        // A position of 0 or less is replaced by the last good read, or else by the start
        // position. For example, arg1 of 0 with a last read of 12000 reports 12000.
        long playPos = msg.arg1;
        if (playPos <= 0) {
            if (mLastCheckPosition > 0) {
                playPos = mLastCheckPosition;
            } else {
                playPos = mStartPosition;
            }
        }
        callOnErrorCB(200, msg.arg2, 0, (int) playPos, "", null);
    }

    /**
     * Called from the receiver on the thread it runs on. With no player, the change is not kept
     * for a later one.
     */
    private void setAudioPlugType(boolean isHeadPhonePlug) {
        if (null != mMediaPlayer) {
            mMediaPlayer.setHeadPhonePlug(isHeadPhonePlug);
        }
    }

    /* 网络状态监听器 */
    static class PlayerBroadcastReceiver extends BroadcastReceiver {

        /**
         * Held weakly, so a registered receiver does not keep a dropped manager alive. Becoming
         * noisy passes false to the player, a headset plug with state 1 passes true, and state 0
         * only logs.
         */
        private WeakReference<TVKSimpleMediaPlayerMgr> mMgrRef;

        public PlayerBroadcastReceiver(TVKSimpleMediaPlayerMgr mgr) {
            mMgrRef = new WeakReference<TVKSimpleMediaPlayerMgr>(mgr);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE" == intent.getAction()) {
                // connectivity changes need no handling here
            } else if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
                TVKLogUtil.i("MediaPlayermgr", "\u8033\u673a\u62d4\u51fa");
                TVKSimpleMediaPlayerMgr mgr = mMgrRef.get();
                if (null == mgr) {
                    return;
                }
                mgr.setAudioPlugType(false);
            } else if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // The headset broadcast's state extra is 0 for unplugged and 1 for plugged.
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        TVKLogUtil.i("MediaPlayermgr", "\u8033\u673a\u62d4\u51fa");
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        TVKLogUtil.i("Mediaplayermgr", "\u8033\u673a\u8fde\u63a5");
                        TVKSimpleMediaPlayerMgr mgr = mMgrRef.get();
                        if (null == mgr) {
                            return;
                        }
                        mgr.setAudioPlugType(true);
                    }
                }
            }
        }

    }

    /**
     * The registered receiver, or null. It stays set from registration until an unregister
     * succeeds.
     */
    private PlayerBroadcastReceiver mNetworkStateListener = null;

    /**
     * Registers at most once while the field is set, so the constructor and every prepareOpen may
     * call it.
     */
    private void registerNetworkStateListener() {
        if (null == mNetworkStateListener) {
            mNetworkStateListener = new PlayerBroadcastReceiver(this);
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentfilter.addAction("android.media.AUDIO_BECOMING_NOISY");
            intentfilter.addAction(Intent.ACTION_HEADSET_PLUG);
            mContext.registerReceiver(mNetworkStateListener, intentfilter);
        }
    }

    /**
     * The field is cleared only when unregistering succeeds. A failure is swallowed and leaves the
     * field set, so a later register call does nothing.
     */
    private void unRegisterNetworkStateListener() {
        if (null != mNetworkStateListener) {
            try {
                mContext.unregisterReceiver(mNetworkStateListener);
                mNetworkStateListener = null;
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Works only on a live player and is not kept for later ones. False means there was no player.
     */
    public boolean setRenderProcessMgr(long pid) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_ENABLE_RENDER_PROCESS, 1,
                    pid, 0L);
            return true;
        }
        return false;
    }

    public void setExtraParameters(Map<Integer, Integer> configMap) {
        // A copy of the caller's map is stored and read at the next createPlayer. reset() calls
        // clear() on the copy only, so the caller's own map is kept.
        mConfigMap = configMap == null ? null : new HashMap<Integer, Integer>(configMap);
    }

    /**
     * Stored even when empty or when there is no player, so continueLastPlay can hand it to the
     * next player. Returns the player's result, or 0 when nothing was sent.
     */
    public int updateDataProperty(final String xml) {
        mAudioMixSource = xml;
        if (!TextUtils.isEmpty(xml) && mMediaPlayer != null) {
            return mMediaPlayer.updateDataProperty(xml);
        }
        return 0;
    }
}
