/*
 * Wraps one underlying ITVKPlayerBase behind a state machine and fails over from one player type
 * to the next, in the order given by TVKPlayerBackupMgr, when a listed error arrives. App calls
 * run under a TVKReadWriteLock and check mPlayerState before they touch mMediaPlayer. Callbacks
 * from the player and from the render surface become Messages on an EventHandler bound to the
 * caller's looper or the main looper; its handlers change state and then notify the listeners.
 * When the surface is destroyed, the player is stopped and its position and state are saved; when
 * the surface is created again, a new player is opened at that position. Settings such as mute,
 * gain, loop, speed and audio track are kept in fields, so setPlayerParams can apply them again to
 * every new player. The expected order is initPlayer, openPlayerByUrl, onPrepared, then start;
 * stop or stopAsync returns the object to uninit, and release detaches it.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKReadWriteLock;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKUtils;
import com.tencent.qqlive.multimedia.tvkmonet.api.ITVKPlayerProcess;
import com.tencent.qqlive.multimedia.tvkmonet.apiinner.ITVKPlayerProcessInner;
import com.tencent.qqlive.multimedia.tvkmonet.apiinner.TVKProcessFactory;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerMsg;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKInternException;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerStrategy;
import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKPlayerBase;
import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKRenderSurface;
import com.tencent.qqlive.multimedia.tvkplayer.player.TVKPlayerBaseFactory;
import com.tencent.qqlive.multimedia.tvkplayer.player.TVKPlayerCommonEnum;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;

import java.util.Map;

public class TVKMediaPlayerImpl implements ITVKMediaPlayerWrapper{

    private static final String TAG = "MediaPlayerMgr[TVKMediaPlayerImpl.java]";
    /**
     * The player now in use. It is null after a surface destroy, an error or a stop, and it is
     * replaced by failover and by surface recreation. Query methods copy it under the lock and may
     * call it after the lock is released.
     */
    private ITVKPlayerBase mMediaPlayer = null;

    /**
     * Holds the order of player types. getNextPlayer returning 0 ends the failover loop in
     * switchPlayer. getCurrentPlayerType picks the type to rebuild after a surface loss and is
     * what getPlayerDescriptionId reports.
     */
    private TVKPlayerBackupMgr mPlayerBakMgr = null;

    /**
     * Request and response are kept so that playerStart can configure a replacement player exactly
     * like the first one. initPlayer stores an empty TVKNetVideoInfo in place of a null response.
     */
    private TVKPlayerVideoInfo mVinfoReq = null;
    private TVKNetVideoInfo mVinfoResp = null;
    private Context mCtx = null;

    /**
     * The loop, mute, gain, audio-track and speed fields below are stored even while no player
     * exists, and setPlayerParams applies them again to every new player. paramsCleanup resets
     * them on stop.
     */
    private boolean mLoopbackEn = false;
    private long mLoopStartPos = 0;
    private long mLoopEndPos = 0;
    private boolean mMuteEn = false;
    private float mAudioGain = 1.0f;
    /**
     * Format chosen in initPlayer from the server response. It is reused for every replacement
     * player and is not reset by paramsCleanup.
     */
    private int mMediaFormat = 0;
    private String mCurAudioTrack = "";
    /**
     * A value of -1 means no speed has been set. setPlayerParams passes the ratio on only when it
     * is above 0.
     */
    private float mSpeedRatio = -1;
    /**
     * Cached duration, where 0 means not fetched yet. getDurationMs fills it once and returns the
     * cached value in later calls. The accurate-start-position check in setPlayerParams also reads
     * it.
     */
    private long mDuration = 0;
    private long mStartPos = 0;
    private long mSkipEndPos = 0;

    /**
     * URLs from openPlayerByUrl, replaced by switchDefForURL, so that playerStart reopens whatever
     * stream was last selected.
     */
    private String mMasterUrl = null;
    private String[] mBakUrl = null;
    private boolean mUseP2P = false;
    private boolean mResetDecoder = false;
    /**
     * Position saved on surface destroy or on error. It is the start point for the replacement
     * player and the value getCurrentPositionMs reports while no player is running.
     */
    private long mLastPosition = 0;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * Start and end trim values. mStartAndEndEnable becomes true on the first
     * setStartAndEndPosition call and stays true until paramsCleanup, so every new player gets the
     * trim.
     */
    private long mStartPositionMilsec = 0;
    private long mSkipEndMilsec = 0;
    private boolean mStartAndEndEnable = false;
    private Map<String, String> mHttpHeaders = null;

    /**
     * The numeric order matters, because checks such as "< PLAYER_PREPARED" or "> PLAYER_PREPARING
     * && < PLAYER_COMPLETED" are range tests. For example, "< PLAYER_PREPARED" covers UNINIT,
     * INITED and PREPARING. COMPLETED, ERR and SUSPEND sit above START, so range checks have to
     * exclude them by name.
     */
    private static final int PLAYER_UNINIT = 0;
    private static final int PLAYER_INITED = 1;
    private static final int PLAYER_PREPARING = 2;
    private static final int PLAYER_PREPARED = 3;
    private static final int PLAYER_START = 4;
    private static final int PLAYER_PAUSE = 5;
    private static final int PLAYER_COMPLETED = 6;
    private static final int PLAYER_ERR = 7;
    private static final int PLAYER_SUSPEND = 8;

    private int mPlayerState = PLAYER_UNINIT;
    /**
     * The state to restore once a replacement player is prepared. start() and pause() overwrite it
     * during a failover or a suspension, so the latest request from the caller is the one applied.
     */
    private int mLastestPlayerState = PLAYER_UNINIT;
    /**
     * True from a successful switchPlayer until the new player reports prepared. While it is set,
     * start and pause are only recorded, and handleOnPrepared resumes the saved state instead of
     * firing a plain onPrepared.
     */
    private boolean mSwitchPlayerIng = false;
    /**
     * mStopFinish is the handshake between stop() and its worker thread. mStoping rejects a second
     * stop() while one is still waiting.
     */
    private boolean mStopFinish = false;
    private boolean mStoping = false;
    /**
     * Set when the player is prepared before the render surface is ready. handleSurfaceCreate then
     * delivers the postponed onPrepared.
     */
    private boolean mPreparedWaitSurfaceReady = false;
    /**
     * A seek requested before prepared, applied in handleOnPrepared. Only positions above 0 are
     * applied there, so a pending seek to 0 is dropped.
     */
    private int mSeekPosOnPreared = 0;
    private int mSeekModeOnPreared = 0;
    private EventHandler mEventHandler = null;
    private ITVKRenderSurface mRender = null;
    private ITVKPlayerProcessInner mMonetProcess = null;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnErrorListener mOnErrorListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnInfoListener mOnInfoListener;
    private OnAVFrameOutListener mOnAVFrameOutListener;
    private OnIOReaderListener mOnIOReaderListener;
    private OnVideoCaptureListener mOnVideoCaptureListener;

    /**
     * Timeout passed to every writeLockCondWait in stop(). A false return ends stop() with an
     * exception.
     */
    private static final long WAIT_COND_SIGNAL = 2000;
    /**
     * Surface events share the EventHandler queue with player event codes forwarded by
     * createPlayer's callback. These values must therefore stay distinct from every ITVKPlayerBase
     * code handled in handleMessage.
     */
    private static final int VIEW_SURFACE_CREATE = 0x80000008;
    private static final int VIEW_SURFACE_CHANGE = 0x80000009;
    private static final int VIEW_SURFACE_DESTROY = 0x8000000A;
    /**
     * Guards mPlayerState, mMediaPlayer and the cached settings. The write lock covers state
     * changes and the read lock covers queries. stop() also waits on this lock's condition.
     */
    private TVKReadWriteLock mRWLock = new TVKReadWriteLock();

    /**
     * Turns render-surface callbacks into handler messages, so surface handling runs on the
     * handler thread in order with player events. Each method copies mEventHandler into a local
     * first, so a concurrent release() that nulls the field cannot cause a null dereference
     * between the check and the send.
     */
    private ITVKRenderSurface.IVideoSurfaceCallBack mRenderCb = new ITVKRenderSurface.IVideoSurfaceCallBack(){

        @Override
        public void onSurfaceCreated(Object surface) {
            EventHandler eventHandler = TVKMediaPlayerImpl.this.mEventHandler;
            if (eventHandler != null){
                Message msg = Message.obtain();
                msg.what = VIEW_SURFACE_CREATE;
                msg.obj = surface;
                // Surface events go to the front of the queue, so they are handled before player
                // events that were queued earlier. A create that arrives while a destroy is still
                // queued goes to the back instead, so it runs after that destroy. A destroy
                // therefore suspends the player before any stale events for it are processed.
                if (eventHandler.hasMessages(VIEW_SURFACE_DESTROY)) {
                    eventHandler.sendMessage(msg);
                } else {
                    eventHandler.sendMessageAtFrontOfQueue(msg);
                }
            }
        }

        @Override
        public void onSurfaceDestroy(Object surface) {
            // Destroy always goes to the front of the queue. handleSurfaceDestroy then moves the
            // player to SUSPEND before any player events already queued for it are handled.
            EventHandler eventHandler = TVKMediaPlayerImpl.this.mEventHandler;
            if (eventHandler != null){
                Message msg = Message.obtain();
                msg.what = VIEW_SURFACE_DESTROY;
                eventHandler.sendMessageAtFrontOfQueue(msg);
            }
        }

        @Override
        public void onSurfaceChanged(Object surface) {
            // Change is sent at the front too. handleSurfaceChange only logs it.
            EventHandler eventHandler = TVKMediaPlayerImpl.this.mEventHandler;
            if (eventHandler != null){
                Message msg = Message.obtain();
                msg.what = VIEW_SURFACE_CHANGE;
                msg.obj = surface;
                eventHandler.sendMessageAtFrontOfQueue(msg);
            }
        }
    };

    /**
     * Only stores the context and render. The event handler, the surface callback and the player
     * are all set up later in initPlayer.
     */
    public TVKMediaPlayerImpl(@NonNull Context context, @NonNull ITVKRenderSurface render){

        this.mCtx = context;
        this.mRender = render;
    }

    /**
     * Maps a player type to a new instance. Type 1 comes from the system factory together with the
     * render. Types 2 and 3 come from the self-developed factory, and type 3 is also forced to
     * hardware decoding. A factory exception becomes TVKInternException 111006, and an unknown ID
     * throws 111001. TVKInternException is thrown here without a throws clause, so it is
     * unchecked, and callers catch it as RuntimeException or Exception. Every callback is wired
     * before the player is returned.
     */
    private ITVKPlayerBase createPlayer(int playerID) {
        ITVKPlayerBase player = null;
        switch(playerID) {
            case 1:
                player = TVKPlayerBaseFactory.CreateSystemMediaPlayer(mCtx, mRender);
                break;
            case 2:
                try {
                    player = TVKPlayerBaseFactory.CreateSelfDevelopedMediaPlayer(mCtx);
                } catch (Exception e) {
                    throw new TVKInternException(111006, e.toString());
                }
                break;
            case 3:
                try {
                    player = TVKPlayerBaseFactory.CreateSelfDevelopedMediaPlayer(mCtx);
                } catch (Exception e) {
                    throw new TVKInternException(111006, e.toString());
                }
                player.forcedToHardareDecoder();
                break;
            default:
                throw new TVKInternException(111001, "unknown player id.");
        }

        // Runs on the player's own thread. The read lock gives a consistent view of the state, and
        // events are dropped while the state is ERR or SUSPEND. That covers the gap in which the
        // old player has been detached and is being stopped but no replacement is open yet.
        player.setPlayerCallBack(new ITVKPlayerBase.IPlayerBaseCallBack() {
            @Override
            public void onEvent(int what, int arg1, int arg2, Object obj) {

                mRWLock.read();
                if (mEventHandler != null && mPlayerState != PLAYER_ERR
                        && mPlayerState != PLAYER_SUSPEND) {

                    TVKUtils.sendMessage(mEventHandler, what, arg1, arg2, obj);
                }
                mRWLock.unReadLock();
            }
        });
        // Each frame callback reads the listener field once into a local, so a setter or release()
        // nulling it concurrently cannot turn the null check and the call into a null dereference.
        player.setAVFrameOutCallBack(new ITVKPlayerBase.IAVFrameOut() {
            @Override
            public void onVideoFrameOut_RGB(byte[] data, int size, int width, int height, long ptsMs) {
                OnAVFrameOutListener listener = mOnAVFrameOutListener;
                if (listener != null) {

                    listener.onVideoFrameOut_RGB(data, size, width, height, ptsMs);
                }
            }

            @Override
            public void onVideoFrameOut_YUV(byte[] data1, byte[] data2, byte[] data3, int width, int height, int format, long ptsMs) {
                OnAVFrameOutListener listener = mOnAVFrameOutListener;
                if (listener != null) {

                    listener.onVideoFrameOut_YUV(data1, data2, data3, width, height, format, ptsMs);
                }
            }

            @Override
            public void onAudioFrameOut_PCM(byte[] data, int size, int format, long ptsMs) {
                OnAVFrameOutListener listener = mOnAVFrameOutListener;
                if (listener != null) {

                    listener.onAudioFrameOut_PCM(data, size, format, ptsMs);
                }
            }
        });
        // With no listener set, all three IO hooks return 0 to the player.
        player.setIOReaderCallBack(new ITVKPlayerBase.IIOReader() {
            @Override
            public long decryptIOOpen(String url) {
                OnIOReaderListener listener = mOnIOReaderListener;
                if (listener != null) {

                    return listener.decryptIOOpen(url);
                }
                return 0;
            }

            @Override
            public long decryptIORead(String url, byte[] buffer, int bufSize, long offset) {
                OnIOReaderListener listener = mOnIOReaderListener;
                if (listener != null) {

                    return listener.decryptIORead(url, buffer, bufSize, offset);
                }
                return 0;
            }

            @Override
            public long decryptIOClose(String url) {
                OnIOReaderListener listener = mOnIOReaderListener;
                if (listener != null) {

                    return listener.decryptIOClose(url);
                }
                return 0;
            }
        });
        // Capture results go straight to the listener on the caller's thread; they do not pass
        // through the handler.
        player.setVideoCaptureCallBack(new ITVKPlayerBase.IVideoCaptureCB() {

            @Override
            public void onCaptureSucceed(int msgType, long clientKey, int picType, int offset, Bitmap sharedPicBuffer, long picSize) {
                OnVideoCaptureListener listener = mOnVideoCaptureListener;
                if (listener != null) {

                    listener.onCaptureSucceed(msgType, clientKey, picType, offset, sharedPicBuffer, picSize);
                }
            }

            @Override
            public void onCaptureFailed(int msgType, int errCode) {
                OnVideoCaptureListener listener = mOnVideoCaptureListener;
                if (listener != null) {

                    listener.onCaptureFailed(msgType, errCode);
                }
            }
        });

        TVKLogUtil.i(TAG, "To create: " + getPlayerName(playerID));
        return player;
    }

    /**
     * Configures a freshly created player. initPlayer calls it, and so does playerStart on every
     * failover or surface rebuild. When several calls set the same parameter ID, the later one
     * wins. For example, parameter 3 gets mediaFormat first, then 2 for play type 8 on player type
     * 1, and then 9 for video composition. forcedToSoftwareDecoder may be called several times;
     * any one call is enough.
     */
    private void setPlayerParams (int playerID, ITVKPlayerBase player, TVKPlayerVideoInfo vInfoReq,
                                  TVKNetVideoInfo vInfoResp, int mediaFormat, boolean isPreprepare,
                                  Map<String, String> httpHeaders) {

        // The timeout config is multiplied by 1000 before it is passed, so a config value of 30
        // becomes 30000. Requests whose live_type config equals the literal here use the separate
        // "_dati" timeout and retry values.
        if (vInfoReq != null && "QAGame".equals(vInfoReq.getConfigMapValue("live_type", ""))) {
            player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_TCP_TIME_OUT_AND_RETRY,
                    TVKMediaPlayerConfig.PlayerConfig.max_play_timeout_dati.getValue() * 1000,
                    TVKMediaPlayerConfig.PlayerConfig.max_retry_times_dati.getValue(), 0);
        } else {
            player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_TCP_TIME_OUT_AND_RETRY,
                    TVKMediaPlayerConfig.PlayerConfig.max_play_timeout.getValue() * 1000,
                    TVKMediaPlayerConfig.PlayerConfig.max_retry_times.getValue(), 0);
        }
        // Parameter 3 gets the format chosen in initPlayer. The play-type-8 and composition
        // branches below overwrite it.
        player.setExtraParameters(3, mediaFormat);

        if (vInfoReq != null && vInfoReq.getPlayType() == 8 &&
                playerID == 1) {
            player.setExtraParameters(3, 2);
        }

        // Loop, mute and gain are reapplied only when they differ from the defaults reset by
        // paramsCleanup, so a default player receives no calls for them.
        if (mLoopbackEn) {

            player.setLoopback(true, mLoopStartPos, mLoopEndPos);
        }

        if (mMuteEn) {

            player.setOutputMute(true);
        }

        if (mAudioGain != 1.0f) {

            player.setAudioGainRatio(mAudioGain);
        }

        // The same process object is attached to every new player. Effects are prepared again each
        // time a player is configured while any effects are present.
        if (mMonetProcess != null) {

            player.setMonetProcess(mMonetProcess);
            if (mMonetProcess.getEffectsSize() > 0) {
                //如果当前有特效数，则根据当前特效数组的内容 预加载特效文件
                TVKLogUtil.i(TAG,
                        "setPlayerParams, current effect size > 0, now prepare monet process ");
                mMonetProcess.prepare();
            }
        }

        // The track is restored by looking up its name in the response. If no track has that name,
        // or the track has no play URL, the player keeps its default track.
        if (!TextUtils.isEmpty(mCurAudioTrack) && vInfoResp != null) {
            TVKNetVideoInfo.AudioTrackInfo aTrackInfo = vInfoResp.getAudioTrackByTrackName(mCurAudioTrack);
            if (aTrackInfo != null && aTrackInfo.getAudioPlayUrl() != null) {
                player.switchAudioTrackForURL(mCurAudioTrack, aTrackInfo.getAudioPlayUrl(), aTrackInfo.getAudioBakUrlList());
            }
        }

        if (mSpeedRatio > 0) {
            player.setPlaySpeedRatio(mSpeedRatio);
        }

        if (vInfoReq != null) {
            if (3 == vInfoReq.getPlayType() ||
                    4 == vInfoReq.getPlayType()) {
                player.setConfigMap("offline", "true");
            }
        }

        // The response duration is multiplied by 1000 for play types 2 and 3, so a duration of 120
        // becomes 120000. A duration of 0 or below is not passed on.
        if (vInfoReq != null && (2 == vInfoReq.getPlayType() ||
                3 == vInfoReq.getPlayType()) &&
                vInfoResp != null && vInfoResp.getDuration() > 0) {
            player.setCgiDurationMs(vInfoResp.getDuration() * 1000);
        }

        // This runs after createPlayer, so for type 3 it follows the forced hardware setting.
        if (!TVKPlayerStrategy.isEnabledHWDec(mCtx)) {

            player.forcedToSoftwareDecoder();
        }

        // The config value is compared, ignoring case, with the output-format constant rendered as
        // a decimal string. Either frame-output mode also forces software decoding before it
        // selects RGB565 or YUV.
        if (vInfoReq != null && (Integer.toString(TVKPlayerMsg.PLAYER_VIDEO_FRAME_OUTPUT_FORMAT_RGB)).equalsIgnoreCase(
                vInfoReq.getConfigMapValue("video_frame_output", ""))) {

            player.forcedToSoftwareDecoder();
            player.setVideoFrameOutput(ITVKPlayerBase.PLAYER_AVFRAME_TYPE.PLAYER_AVFRAME_OUTPUT_FORMAT_V_RGB565);
        } else if (vInfoReq != null && (Integer.toString(TVKPlayerMsg.PLAYER_VIDEO_FRAME_OUTPUT_FORMAT_YUV)).equalsIgnoreCase(
                vInfoReq.getConfigMapValue("video_frame_output", ""))) {

            player.forcedToSoftwareDecoder();
            player.setVideoFrameOutput(ITVKPlayerBase.PLAYER_AVFRAME_TYPE.PLAYER_AVFRAME_OUTPUT_FORMAT_V_YUV);
        }

        // Headers are passed only when the map is non-null and non-empty.
        if (httpHeaders != null && httpHeaders.size() > 0) {
            player.setHttpHeader(httpHeaders);
        }
        //设置预读大小
        if (vInfoReq != null && 1 == vInfoReq.getPlayType()) {
            player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_PRELOAD_BUFFER_SIZE,
                    TVKMediaPlayerConfig.PlayerConfig.preload_buffer_size_livestreaming.getValue());
        } else {
            player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_PRELOAD_BUFFER_SIZE,
                    TVKMediaPlayerConfig.PlayerConfig.preload_buffer_size_vod.getValue());
        }
        // The use_p2p flag from setExtraParam reaches the player only when the use_proxy config is
        // on. Otherwise the parameter is not sent at all.
        if (TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue()) {
            player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_IS_USING_PROXY, mUseP2P ? 1 : 0);
        }
        // Packet buffer size is chosen in this order. First, min_buffer_mode equal to 1; optInt is
        // given 0 as its fallback. Next, play type 1, split by live_type. Next, media format 7 or
        // 8, which get the high size. Everything else gets the average size.
        if (vInfoReq != null
                && 1 == TVKUtils.optInt(vInfoReq.getConfigMapValue("min_buffer_mode", ""), 0)) {
            player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_PACKET_BUFFER_SIZE,
                    TVKMediaPlayerConfig.PlayerConfig.player_buffer_min_size.getValue());
        } else {
            if (vInfoReq != null && 1 == vInfoReq.getPlayType()) {
                if ("QAGame".equals(vInfoReq.getConfigMapValue("live_type", ""))) {
                    //直播答题
                    player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_PACKET_BUFFER_SIZE,
                            TVKMediaPlayerConfig.PlayerConfig.buffer_pool_livestreaming_dati.getValue());
                } else {
                    player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_PACKET_BUFFER_SIZE,
                            TVKMediaPlayerConfig.PlayerConfig.buffer_pool_liveStreaming.getValue());
                }
            } else if (mediaFormat == 7 ||
                    mediaFormat == 8) {
                player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_PACKET_BUFFER_SIZE,
                        TVKMediaPlayerConfig.PlayerConfig.buffer_pool_higSize.getValue());
            } else {
                player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_PACKET_BUFFER_SIZE,
                        TVKMediaPlayerConfig.PlayerConfig.buffer_pool_avgSize.getValue());
            }
        }
        // Minimum and maximum buffering waits are passed in the second argument after multiplying
        // by 1000. For example, a config of 2 is sent as 2000.
        player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_BUFFER_MIN_WAITTIME, 0,
                TVKMediaPlayerConfig.PlayerConfig.min_buffering_time.getValue() * 1000, 0);

        player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_BUFFER_MAX_WAITTIME, 0,
                TVKMediaPlayerConfig.PlayerConfig.max_buffering_time.getValue() * 1000, 0);
        //设置直播答题重试参数
        if (vInfoReq != null && "QAGame".equals(vInfoReq.getConfigMapValue("live_type", ""))) {
            player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_MAX_PRIMARY_URL_RETYR_TIMES,
                    TVKMediaPlayerConfig.PlayerConfig.primary_url_retry_times_dati.getValue());
            player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_MAX_BAK_URL_RETRY_TIMES,
                    TVKMediaPlayerConfig.PlayerConfig.bak_url_retry_times_dati.getValue());
            player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_MAX_RETRY_TIMES_ONCE,
                    TVKMediaPlayerConfig.PlayerConfig.max_retry_times_once_dati.getValue());
        } else {
            player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_MAX_PRIMARY_URL_RETYR_TIMES,
                    TVKMediaPlayerConfig.PlayerConfig.primary_url_retry_times.getValue());
            player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_MAX_BAK_URL_RETRY_TIMES,
                    TVKMediaPlayerConfig.PlayerConfig.bak_url_retry_times.getValue());
            player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_MAX_RETRY_TIMES_ONCE,
                    TVKMediaPlayerConfig.PlayerConfig.max_retry_times_once.getValue());
        }

        // Sent only when the config is positive, so 0 leaves the player's own default.
        if (TVKMediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue() > 0) {
            player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_MIN_BUFFER_SIZE_FOR_SEEKING,
                    TVKMediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue());
        }
        if (TVKMediaPlayerConfig.PlayerConfig.hls_keep_alive.getValue()) {
            player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_HLS_USE_KEEP_ALIVE, 1);//1:enable; 0:disable
        }
        if (TVKMediaPlayerConfig.PlayerConfig.is_calculate_sample_diff.getValue()) {
            player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_CALCULATE_SAMPLE_DIFF, 1);//1:enable; 0:disable
        }
        // The decoder reset on definition switch comes from config and is sent as 1 or 0 to every
        // player, whatever reset_dec set through setExtraParam.
        player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_RESET_DECODER_ON_DEF_SWITCH, TVKMediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue() ? 1 : 0, 0, 0);//1:enable; 0:disable
        //直播音画同步补偿
        if (TVKMediaPlayerConfig.PlayerConfig.enable_avsync_latency_compensation.getValue()) {
            player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_AVSYNC_LATENCY_COMPENSATION, 1);//1:enable; 0:disable
        } else {
            player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_AVSYNC_LATENCY_COMPENSATION, 0);//1:enable; 0:disable
        }
        // 视频的合成，走合成的流程
        if (vInfoReq != null && "video_composition".equals(vInfoReq.getConfigMapValue("playmode", ""))) {
            // Composition mode sets parameter 3 to 9, overriding the earlier values. Each edit
            // entry is then sent as a raw ID and value, so an entry with key 3 would overwrite it
            // again.
            player.setExtraParameters(3, 9);
            Map<Integer, Integer> player_config = vInfoReq.getVideoEditParametersMap();
            if (player_config != null) {
                for (Map.Entry<Integer, Integer> entry : player_config.entrySet()) {
                    player.setExtraParameters(entry.getKey(), entry.getValue());
                    TVKLogUtil.i(TAG, "moka player config : "
                            + entry.getKey() + " - " + entry.getValue());
                }
            }
            // 视频编辑的software解码默认强制，只要是play就先用软解
            if (Boolean.valueOf(vInfoReq.getConfigMapValue("software_play", "true"))) {
                player.forcedToSoftwareDecoder();
            }
        }

        // ----DOLBY VISION----
        boolean enableLiveDolbyVision = false;
        // For play type 1 whose current definition uses codec 22, parameter 101 is set to 1 when
        // the matching live config flag is on. Other play types, or a response without a current
        // definition, skip this block.
        if (vInfoReq != null && vInfoResp != null && vInfoResp.getCurDefinition() != null &&
                vInfoReq.getPlayType() == 1) {
            if (vInfoResp.getCurDefinition().getVideoCodec() == 22) {
                enableLiveDolbyVision = true;
            }
            int isPreferedDolby = enableLiveDolbyVision ? 1 : 0;
            if (TVKMediaPlayerConfig.PlayerConfig.live_dolbyvision_enable.getValue() &&
                    isPreferedDolby > 0) {
                player.setExtraParameters(101, isPreferedDolby, 0, 0);
            }
        }
        // ---- DOLBY VISION ----

        if (isPreprepare && mDuration != 0 &&
                TVKMediaPlayerConfig.PlayerConfig.enable_accurate_startpos.getValue() &&
                TVKMediaPlayerConfig.PlayerConfig.duration_of_accurate_startpos.getValue() > mDuration) {
            player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_ENABLE_ACCURATE_STARTPOS, 1);
        }

        if (TVKMediaPlayerConfig.PlayerConfig.enable_audio_resample_use_neon.getValue()) {
            player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_ENABLE_AUDIO_RESAMPLE_NEON, 1);//1:enable; 0:disable
        } else {
            player.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_ENABLE_AUDIO_RESAMPLE_NEON, 0);
        }

        // Trim is applied last, using the values saved by setStartAndEndPosition.
        if (mStartAndEndEnable) {

            player.setStartAndEndPosition(mStartPositionMilsec, mSkipEndMilsec);
        }
    }

    /**
     * Requires state UNINIT. Each argument or creation failure releases the write lock before
     * throwing. The player, the backup manager and the request fields are stored only after
     * configuration succeeds. The event handler and the surface callback, however, are attached
     * before setPlayerParams runs.
     */
    @Override
    public void initPlayer(TVKPlayerVideoInfo vInfoReq, TVKNetVideoInfo vInfoResp, int playerChoice, String logoPath,
                           Map<String, String> headers, boolean isPreprepare) throws TVKPlayerException {

        mRWLock.write();
        if (mPlayerState != PLAYER_UNINIT) {
            mRWLock.unWriteLock();
            throw new TVKPlayerException("initPlayer, current state is: " + playerStateToString(mPlayerState));
        }

        int mediaFormat = 0;
        // A null response becomes an empty one, so setPlayerParams and later calls never see null
        // here.
        TVKNetVideoInfo nextVinfoResp = vInfoResp == null ? new TVKNetVideoInfo() : vInfoResp;

        if (vInfoReq == null) {
            mRWLock.unWriteLock();
            throw new TVKPlayerException("initPlayer, invalid argument");
        }

        // The format comes from the server preference only when the response is a TVKVideoInfo;
        // otherwise it stays 0.
        if (nextVinfoResp instanceof TVKVideoInfo) {
            TVKVideoInfo vInfo = (TVKVideoInfo) nextVinfoResp;
            mediaFormat = TVKPlayerStrategy.getServerPreferredFormat(vInfo);
        }

        TVKPlayerBackupMgr playerBakMgr;
        try {
            // A TVKPlayerListException from building the player list is reported as
            // TVKPlayerException, and the original cause is not kept.
            playerBakMgr = new TVKPlayerBackupMgr(vInfoReq, nextVinfoResp, playerChoice, logoPath, mediaFormat);
        } catch (TVKPlayerListException e) {
            mRWLock.unWriteLock();
            throw new TVKPlayerException("initPlayer, player backup err.");
        }

        int nextPlayer = playerBakMgr.getNextPlayer();
        ITVKPlayerBase nextPlayerMgr;
        try {
            nextPlayerMgr = createPlayer(nextPlayer);
        } catch (RuntimeException e) {
            mRWLock.unWriteLock();
            throw e;
        }

        Looper looper;
        // Player events are delivered on the caller's looper when it has one, otherwise on the
        // main looper. Every listener therefore runs on the thread that called initPlayer, or on
        // the main thread.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        if (mRender != null) {

            mRender.addSurfaceCallBack(mRenderCb);
        }

        setPlayerParams(nextPlayer, nextPlayerMgr, vInfoReq, nextVinfoResp, mediaFormat,
                false, headers);

        // With isPreprepare, the render is attached now; otherwise start() attaches it.
        if (isPreprepare) {
            nextPlayerMgr.updateRenderSurface(mRender);
        }

        mMediaFormat = mediaFormat;
        mPlayerBakMgr = playerBakMgr;
        mMediaPlayer = nextPlayerMgr;
        mVinfoReq = vInfoReq;
        mVinfoResp = nextVinfoResp;
        mHttpHeaders = headers;

        mPlayerState = PLAYER_INITED;
        mRWLock.unWriteLock();
    }

    /**
     * Completion is accepted in START, PAUSE and SUSPEND, which are the states at or above START
     * other than COMPLETED and ERR. The listener runs after the lock is released, so it may call
     * back into this object.
     */
    private void handleComplete(TVKMediaPlayerImpl pMPlayer, Message msg) {

        mRWLock.write();
        if (mPlayerState >= PLAYER_START && mPlayerState != PLAYER_COMPLETED
                && mPlayerState != PLAYER_ERR) {
            mPlayerState = PLAYER_COMPLETED;
            mRWLock.unWriteLock();

            OnCompletionListener listener = mOnCompletionListener;
            if (listener != null) {

                listener.onCompletion(pMPlayer);
            }
        } else {
            mRWLock.unWriteLock();
            TVKLogUtil.e(TAG, "_handleComplete state error, state:" + playerStateToString(mPlayerState));
        }
    }

    /**
     * Seek completion is dropped before PREPARED and in COMPLETED or ERR. The listener is called
     * outside the lock.
     */
    private void handleSeekCompleted(TVKMediaPlayerImpl pMPlayer, Message msg) {

        mRWLock.read();
        if (mPlayerState < PLAYER_PREPARED || mPlayerState == PLAYER_COMPLETED ||
                mPlayerState == PLAYER_ERR) {

            mRWLock.unReadLock();
            TVKLogUtil.w(TAG, "_handleSeekCompleted state error, state:" + playerStateToString(mPlayerState));

            return;
        }
        mRWLock.unReadLock();

        OnSeekCompleteListener listener = mOnSeekCompleteListener;
        if (listener != null) {

            listener.onSeekComplete(pMPlayer);
        }
    }

    /**
     * Called from handleOnPrepared with the write lock held and the state already PREPARED, after
     * a failover. It restores the state saved before the error. PAUSE only marks the state, and
     * the new player is not started. START starts the new player. Any other saved state reports an
     * internal error while the state stays PREPARED. Listeners here run while the caller holds the
     * write lock.
     */
    private void playerStateResume(TVKMediaPlayerImpl pMPlayer){

        switch(mLastestPlayerState) {
            case PLAYER_PREPARING: {
                OnPreparedListener listener = mOnPreparedListener;
                if (listener != null){

                    // No break here: after delivering the deferred onPrepared, control continues
                    // into the PREPARED branch below.
                    listener.onPrepared(pMPlayer);
                }
            }
            case PLAYER_PREPARED:
                mPlayerState = PLAYER_PREPARED;
                break;
            case PLAYER_PAUSE:
                mPlayerState = PLAYER_PAUSE;
                break;
            case PLAYER_START:
                try {
                    mMediaPlayer.start();
                } catch (Exception e) {
                    TVKLogUtil.e(TAG, e);
                }
                mPlayerState = PLAYER_START;
                break;
            default: {
                OnErrorListener listener = mOnErrorListener;
                if (listener != null){
                    listener.onError(pMPlayer, PLAYER_ERROR_INTERNAL, Message.obtain());
                }
                break;
            }
        }
    }

    /**
     * A seek stored before prepared is applied first and then cleared. For example, seekTo(5000,
     * 0) during PREPARING reaches the player here. A failover goes on to playerStateResume and
     * reports that the switch has ended. Otherwise onPrepared fires, unless the surface is not
     * ready yet.
     */
    private void handleOnPrepared(TVKMediaPlayerImpl pMPlayer, Message msg) {

        mRWLock.write();
        if (mPlayerState != PLAYER_PREPARING) {

            mRWLock.unWriteLock();
            TVKLogUtil.e(TAG, "_handleOnPrepared state error, state:" + playerStateToString(mPlayerState));

            return;
        }
        mPlayerState = PLAYER_PREPARED;

        if (mSeekPosOnPreared > 0) {
            try {
                mMediaPlayer.seekTo(mSeekPosOnPreared, mSeekModeOnPreared);
            } catch (Exception e) {
                TVKLogUtil.e(TAG, e);
            }
            mSeekPosOnPreared = 0;
            mSeekModeOnPreared = 0;
        }

        if (mSwitchPlayerIng) {
            playerStateResume(pMPlayer);
            mSwitchPlayerIng = false;
            mRWLock.unWriteLock();

            OnInfoListener listener = mOnInfoListener;
            if (listener != null) {

                listener.onInfo(pMPlayer, PLAYER_INFO_SWITCH_PLAYER_END, Message.obtain());
            }
        } else {
            // wait for surfaceCreate and then call onPrepared
            if (mRender != null && !mRender.isSurfaceReady()) {

                mPreparedWaitSurfaceReady = true;
                mRWLock.unWriteLock();
                return;
            }

            mRWLock.unWriteLock();
            TVKLogUtil.i(TAG, "handleOnPrepared.");
            OnPreparedListener listener = mOnPreparedListener;
            if (listener != null) {
                listener.onPrepared(pMPlayer);
            }
        }
    }

    /**
     * Width and height come from arg1 and arg2 and are cached, so getVideoWidth and getVideoHeight
     * return them without querying the player.
     */
    private void handleVideoSizeChange(TVKMediaPlayerImpl pMPlayer, Message msg) {

        mRWLock.write();
        if (mPlayerState < PLAYER_PREPARING || mPlayerState == PLAYER_COMPLETED ||
                mPlayerState == PLAYER_ERR) {
            mRWLock.unWriteLock();
            TVKLogUtil.w(TAG, "_handleVideoSizeChange state error, state:" + playerStateToString(mPlayerState));

            return;
        }
        mVideoWidth = msg.arg1;
        mVideoHeight = msg.arg2;
        mRWLock.unWriteLock();

        OnVideoSizeChangedListener listener = mOnVideoSizeChangedListener;
        if (listener != null) {

            listener.onVideoSizeChanged(pMPlayer, msg.arg1, msg.arg2);
        }
    }

    /**
     * The listener receives the code converted by msgTypeConversionTable together with the
     * original message, so arg1, arg2 and obj reach it unchanged.
     */
    private void handleOnInfo(TVKMediaPlayerImpl pMPlayer, Message msg){

        mRWLock.read();
        if (mPlayerState < PLAYER_PREPARING || mPlayerState == PLAYER_COMPLETED ||
                mPlayerState == PLAYER_ERR) {

            mRWLock.unReadLock();
            TVKLogUtil.w(TAG, "_handleVideoSizeChange state error, state:" + playerStateToString(mPlayerState));

            return;
        }
        mRWLock.unReadLock();

        OnInfoListener listener = mOnInfoListener;
        if (listener != null) {

            listener.onInfo(pMPlayer, msgTypeConversionTable(msg.what), msg);
        }
    }


    /**
     * Its case list repeats the common list in handleMessage. A code listed in only one of the two
     * is either not routed here or routed here and ignored.
     */
    private void handleCommonMsg(TVKMediaPlayerImpl pMPlayer, Message msg){

        switch (msg.what) {
            case ITVKPlayerBase.PLAYER_BASE_COMPLETE:
                handleComplete(pMPlayer, msg);
                break;
            case ITVKPlayerBase.PLAYER_BASE_SEEK_COMPLETED:
                handleSeekCompleted(pMPlayer, msg);
                break;
            case ITVKPlayerBase.PLAYER_BASE_PREPARED:
                handleOnPrepared(pMPlayer, msg);
                break;
            case ITVKPlayerBase.PLAYER_BASE_SIZE_CHANGE:
                handleVideoSizeChange(pMPlayer, msg);
                break;
            case 4:
            case ITVKPlayerBase.PLAYER_BASE_SUB_FINISH:
            case ITVKPlayerBase.PLAYER_BASE_SUB_ERROR:
            case ITVKPlayerBase.PLAYER_BASE_SKIP_LOTS_OF_FRAMES:
            case ITVKPlayerBase.PLAYER_BASE_READY_TO_SWITCH_DEF:
            case ITVKPlayerBase.PLAYER_BASE_SWITCH_DEF_DONE:
            case ITVKPlayerBase.PLAYER_BASE_LOOPBACK_CHANGED:
            case ITVKPlayerBase.PLAYER_BASE_ONE_LOOP_COMPLETE:
            case ITVKPlayerBase.PLAYER_BASE_LOOPBACK_START_ONE_LOOP:
            case ITVKPlayerBase.PLAYER_BASE_SWITCH_AUDIOTRACK_DONE:
            case ITVKPlayerBase.PLAYER_BASE_INFO_UNKNOW:
            case ITVKPlayerBase.PLAYER_BASE_INFO_START_BUFFERING:
            case ITVKPlayerBase.PLAYER_BASE_INFO_ENDOF_BUFFERING:
            case ITVKPlayerBase.PLAYER_BASE_INFO_START_RENDERING:
            case ITVKPlayerBase.PLAYER_BASE_INFO_SUCC_SET_DECODER_MODE:
            case ITVKPlayerBase.PLAYER_BASE_INFO_NOMORE_DATA:
            case ITVKPlayerBase.PLAYER_BASE_INFO_REDIRECT_IPADDR:
            case ITVKPlayerBase.PLAYER_BASE_INFO_RETRY_CONNECT:
            case ITVKPlayerBase.PLAYER_BASE_INFO_TCP_CONNECT_TIME:
            case ITVKPlayerBase.PLAYER_BASE_INFO_GET_STREAM_DATA_TIME:
            case ITVKPlayerBase.PLAYER_BASE_INFO_GET_SYNC_FRAME_TIME:
            case ITVKPlayerBase.PLAYER_BASE_INFO_USE_DOLBY_DECODE:
            case ITVKPlayerBase.PLAYER_BASE_INFO_SKIP_CURRENT_TS:
            case ITVKPlayerBase.PLAYER_BASE_INFO_SW_DECODE_SLOW_FPS:
            case ITVKPlayerBase.PLAYER_BASE_INFO_HW_DECODE_SLOW_FPS:
            case ITVKPlayerBase.PLAYER_BASE_INFO_NATIVE_SET_DECODER_MODE:
            case ITVKPlayerBase.PLAYER_BASE_INFO_SKIP_MANY_FRAMES:
            case ITVKPlayerBase.PLAYER_BASE_INFO_PRIVATE_HLS_M3U8_TAG:
                handleOnInfo(pMPlayer, msg);
                break;
            default:
                break;
        }
    }

    /**
     * Handles two cases. First, a prepared player waiting for the surface gets its postponed
     * onPrepared. Second, a suspended session is rebuilt with the same player type at
     * mLastPosition, and the state becomes PREPARING. Any other state, such as a surface created
     * during normal playback, is only logged.
     */
    private void handleSurfaceCreate(TVKMediaPlayerImpl pMPlayer, Object surface) {

        TVKLogUtil.i(TAG, "handleSurfaceCreate.");
        ITVKPlayerBase nowPlayer = null;

        mRWLock.write();
        if (mPlayerState == PLAYER_PREPARED && mPreparedWaitSurfaceReady) {

            mPreparedWaitSurfaceReady = false;
            mRWLock.unWriteLock();

            OnPreparedListener listener = mOnPreparedListener;
            if (listener != null) {
                listener.onPrepared(pMPlayer);
            }
            return;
        }

        if (mPlayerState != PLAYER_SUSPEND) {
            int state = mPlayerState;
            mRWLock.unWriteLock();
            TVKLogUtil.w(TAG, "handleSurfaceCreate state error, state:" + playerStateToString(state));
            return;
        }

        // The backup list is not advanced here, so a rebuild failure goes straight to ERR and an
        // internal error. It does not try the next type.
        try {
            nowPlayer = playerStart(mPlayerBakMgr.getCurrentPlayerType(), mLastPosition, false);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        if (nowPlayer == null){
            mPlayerState = PLAYER_ERR;
            mRWLock.unWriteLock();

            OnErrorListener listener = mOnErrorListener;
            if (listener != null){
                listener.onError(pMPlayer, PLAYER_ERROR_INTERNAL, Message.obtain());
            }
            return;
        }
        mMediaPlayer = nowPlayer;
        mPlayerState = PLAYER_PREPARING;
        mRWLock.unWriteLock();
    }

    private void handleSurfaceChange(TVKMediaPlayerImpl pMPlayer, Object surface) {

        TVKLogUtil.i(TAG, "handleSurfaceChange.");
    }

    /**
     * Moves an active session to SUSPEND. It saves the position and state, detaches the player,
     * and then stops it outside the lock. While the state is SUSPEND, createPlayer's callback
     * drops that player's late events.
     */
    private void handleSurfaceDestroy(TVKMediaPlayerImpl pMPlayer) {

        TVKLogUtil.i(TAG, "handleSurfaceDestroy.");
        ITVKPlayerBase nowPlayer;

        mRWLock.write();
        if (mPlayerState == PLAYER_UNINIT || mPlayerState == PLAYER_COMPLETED ||
                mPlayerState == PLAYER_ERR || mPlayerState == PLAYER_SUSPEND){

            mRWLock.unWriteLock();
            return;
        }

        long curPos = mMediaPlayer.getCurrentPositionMs();

        // A position of 0 or below falls back to the requested start. For example, a surface lost
        // before any playback resumes at mStartPos.
        mLastPosition = (curPos > 0) ? curPos : mStartPos;
        mLastestPlayerState = mPlayerState;

        nowPlayer = mMediaPlayer;
        mMediaPlayer = null;
        mPlayerState = PLAYER_SUSPEND;
        mRWLock.unWriteLock();

        try {
            nowPlayer.stop();
        } catch (Exception e) {

            TVKLogUtil.e(TAG, e);
        }
    }

    /**
     * Creates, configures and opens a player for the given type at startMs, using the stored URLs
     * and skip-end value. Both callers hold the write lock. Open failures are logged and rethrown
     * to the caller.
     */
    private ITVKPlayerBase playerStart(int curPlayerChoice, long startMs, boolean isOpenPlayer) throws Exception {

        ITVKPlayerBase nextPlayerMgr = createPlayer(curPlayerChoice);

        setPlayerParams(curPlayerChoice, nextPlayerMgr, mVinfoReq, mVinfoResp, mMediaFormat,
                isOpenPlayer, mHttpHeaders);
        try {

            nextPlayerMgr.openPlayerByURL(mMasterUrl, mBakUrl, startMs, mSkipEndPos);
        } catch (Exception e) {

            TVKLogUtil.e(TAG, e);
            throw e;
        }

        return nextPlayerMgr;
    }

    /**
     * Tries the next player types in turn until one opens. A type that fails to open is skipped,
     * and getNextPlayer returning 0 ends the loop with false. On success the new player becomes
     * current and the state becomes PREPARING, so its prepared event takes the failover path in
     * handleOnPrepared.
     */
    private boolean switchPlayer(long curPostion) {

        int curPlayerType = 0;
        ITVKPlayerBase nextPlayerMgr = null;

        while (true) {

            curPlayerType = mPlayerBakMgr.getNextPlayer();
            if (curPlayerType == 0) {
                break;
            }

            try {

                nextPlayerMgr = playerStart(curPlayerType, curPostion, false);
            } catch (Exception e) {

                continue;
            }

            mMediaPlayer = nextPlayerMgr;
            mPlayerState = PLAYER_PREPARING;

            return true;
        }

        return false;
    }

    /**
     * Fails over in two lock phases. The first marks ERR, saves the position and state, and
     * detaches the player. The old player is then stopped outside the lock. The second phase
     * checks that the state is still ERR, because stop() or stopAsync may have moved it to UNINIT
     * meanwhile. Success sends SWITCH_PLAYER_START, and handleOnPrepared later sends
     * SWITCH_PLAYER_END. When no type is left, onError receives the converted code.
     */
    private void handlePlayerError(TVKMediaPlayerImpl pMPlayer, Message msg){

        ITVKPlayerBase nowPlayer = null;

        mRWLock.write();
        if (mPlayerState < PLAYER_INITED || mPlayerState == PLAYER_COMPLETED ||
                mPlayerState == PLAYER_ERR ||  mPlayerState == PLAYER_SUSPEND ) {
            mRWLock.unWriteLock();

            TVKLogUtil.e(TAG, "_handleVideoSizeChange state error, state:" + playerStateToString(mPlayerState));
            return;
        }

        mLastestPlayerState = mPlayerState;
        // The position comes from arg1 of the error message. An arg1 of 0, for example, falls back
        // to mStartPos.
        mLastPosition = (msg.arg1 > 0) ? msg.arg1 : mStartPos;
        mPlayerState = PLAYER_ERR;

        nowPlayer = mMediaPlayer;
        mMediaPlayer = null;

        mRWLock.unWriteLock();

        if (nowPlayer != null) {
            try {
                nowPlayer.stop();
            } catch (Exception e) {

                TVKLogUtil.e(TAG, e);
            }
        }

        //close nowMediaPlayer, and open next.
        mRWLock.write();
        if (mPlayerState != PLAYER_ERR){

            mRWLock.unWriteLock();
            TVKLogUtil.e(TAG, "handlePlayerError state error, state:" + playerStateToString(mPlayerState));
            return;
        }

        if (switchPlayer(mLastPosition)) {

            mSwitchPlayerIng = true;
            mRWLock.unWriteLock();

            OnInfoListener listener = mOnInfoListener;
            if (listener != null) {

                listener.onInfo(pMPlayer, PLAYER_INFO_SWITCH_PLAYER_START, Message.obtain());
            }
        } else {
            mRWLock.unWriteLock();

            OnErrorListener listener = mOnErrorListener;
            if (listener != null) {
                listener.onError(pMPlayer, msgTypeConversionTable(msg.what), msg);
            }
        }
    }

    /**
     * Only the listed self-player codes trigger failover; other codes in the switch are ignored.
     */
    private void handleSelfPlayerErrMsg(TVKMediaPlayerImpl pMPlayer, Message msg){

        // These cases match the self-player error cases in handleMessage one for one, so every
        // code routed here reaches handlePlayerError.
        switch (msg.what){
            case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_UNKNOW:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_AVSRC_ERROR:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_SET_DEC_FAILED:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_DECODER_FAILED:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_DOLBY_FAILED:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_HEVC_FAILED:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_URL_ERROR:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_OPEN_FAILED:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_START_EXCE:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_NETWORK_ERR:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_TIMEOUT:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_BUFFERING_TIMEOUT:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_SYS_CLOCK_BIG_JUMP:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_PREPARED_TIMEOUT:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_RENDER_INITFAILED:
                handlePlayerError(pMPlayer, msg);
                break;
            default:
                break;
        }

        return;
    }

    /**
     * Only the listed system player codes trigger failover; others are ignored.
     */
    private void handleSysPlayerErrMsg(TVKMediaPlayerImpl pMPlayer, Message msg){

        // These cases match the system-player error cases in handleMessage one for one.
        switch (msg.what){
            case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_UNKNOW:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_PREPARE_TIMEOUT:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_PREPARED_BUT_NODATA:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_OPEN_ILLEGALSTATE_EXCEPTION:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_OPEN_ILLEGALARGUMENT_EXCEPTION:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_OPEN_SECURITY_EXCEPTION:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_MALFORMED:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_UNSUPPORTED:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_POSITION_NO_CHANGE_LAST_TOO_LONG:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_TIMEOUT:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_SVR_DIED:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_OPEN_IO_EXCEPTION:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_OPEN_GENERAL_EXCEPTION:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_BUFFER_LAST_TOO_LONG:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_EARLY_ONCOMPLETE:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_ON_ERROR_NET_ERR:
            case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_PROXY_ERR:
                handlePlayerError(pMPlayer, msg);
                break;
            default:
                break;
        }

        return;
    }

    /**
     * Requires INITED. For play types 1 and 8 the start position is forced to 0, and that 0 is
     * what gets stored. The URLs and positions are stored, and the state advances, only after the
     * open succeeds. A failure leaves INITED so the call can be repeated.
     */
    @Override
    public void openPlayerByUrl(String masterUrl, String[] backupUrl, long startPos, long skipEndPos) throws TVKPlayerException {

        mRWLock.write();
        if (mPlayerState != PLAYER_INITED){
            mRWLock.unWriteLock();
            throw new TVKPlayerException("openPlayerByUrl, state err, state: " + playerStateToString(mPlayerState));
        }

        if (mVinfoReq.getPlayType() == 1 ||
                mVinfoReq.getPlayType() == 8) {

            startPos = 0;
        }

        try {
            mMediaPlayer.openPlayerByURL(masterUrl, backupUrl, startPos, skipEndPos);
        } catch (Exception e) {
            mRWLock.unWriteLock();
            throw new TVKPlayerException("openPlayerByURL err. state:" + playerStateToString(mPlayerState));
        }

        mMasterUrl = masterUrl;
        mBakUrl = backupUrl;
        mStartPos = startPos;
        mSkipEndPos = skipEndPos;
        mPlayerState = PLAYER_PREPARING;
        mRWLock.unWriteLock();
    }

    /**
     * Keys are compared ignoring case, and an empty key or null value is ignored. use_p2p can only
     * turn the flag on, and it takes effect on the next configured player. reset_dec only stores a
     * flag. read_pack_pause goes straight to the current player and is not cached, so a
     * replacement player does not receive it.
     */
    @Override
    public void setExtraParam(String key, String value) {

        if (TextUtils.isEmpty(key) || null == value) {
            return;
        }

        mRWLock.write();
        if (key.equalsIgnoreCase("use_p2p") && value.equalsIgnoreCase("true")){

            mUseP2P = true;
        } else if (key.equalsIgnoreCase("reset_dec")) {

            mResetDecoder = value.equalsIgnoreCase("true");
            if (mPlayerState == PLAYER_UNINIT || mPlayerState == PLAYER_COMPLETED ||
                    mPlayerState == PLAYER_ERR || mPlayerState == PLAYER_SUSPEND) {
                mRWLock.unWriteLock();
                return;
            }
        } else if (key.equalsIgnoreCase("read_pack_pause")) {

            int on = value.equalsIgnoreCase("true") ?  1 :  0;
            if (mPlayerState == PLAYER_UNINIT || mPlayerState == PLAYER_COMPLETED ||
                    mPlayerState == PLAYER_ERR || mPlayerState == PLAYER_SUSPEND) {
                mRWLock.unWriteLock();
                return;
            }

            if (mMediaPlayer != null) {
                mMediaPlayer.setExtraParameters(TVKPlayerCommonEnum.PARAM_ID_ENABLE_READ_PKT_WHEN_PAUSED, on);
            }
        }

        mRWLock.unWriteLock();
    }

    /**
     * During a failover or suspension, start only records START as the state to restore. Otherwise
     * it requires PREPARED or PAUSE, attaches the render first, and marks START even if the
     * player's start throws.
     */
    @Override
    public void start() throws TVKPlayerException {

        mRWLock.write();
        if (mSwitchPlayerIng || mPlayerState == PLAYER_SUSPEND){

            mLastestPlayerState = PLAYER_START;
            mRWLock.unWriteLock();
            return;
        }

        if(mPlayerState != PLAYER_PREPARED && mPlayerState != PLAYER_PAUSE){
            mRWLock.unWriteLock();
            throw new TVKPlayerException("start(), state err, state: " + playerStateToString(mPlayerState));
        }

        mMediaPlayer.updateRenderSurface(mRender);
        try {
            mMediaPlayer.start();
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        mPlayerState = PLAYER_START;
        mRWLock.unWriteLock();
    }

    /**
     * Clears per-session settings and bookkeeping. URLs, start and skip positions, media format,
     * the p2p flag, listeners, the render and the process are kept. Callers hold the write lock.
     */
    private void paramsCleanup() {

        mLastestPlayerState = PLAYER_UNINIT;
        mSwitchPlayerIng = false;
        mSeekPosOnPreared = 0;
        mSeekModeOnPreared = 0;
        mLastPosition = 0;
        mPreparedWaitSurfaceReady = false;
        mDuration = 0;
        mVideoWidth = 0;
        mVideoHeight = 0;
        mAudioGain = 1.0f;
        mMuteEn = false;
        mLoopbackEn = false;
        mLoopStartPos = 0;
        mLoopEndPos = 0;
        mCurAudioTrack = "";
        mSpeedRatio = -1;
        mHttpHeaders = null;
        mStartPositionMilsec = 0;
        mSkipEndMilsec = 0;
        mStartAndEndEnable = false;
    }

    /**
     * In SUSPEND or ERR no player is attached, so stop resets at once. Otherwise a worker thread
     * detaches and stops the player while this thread waits on the lock's condition. The worker
     * needs the write lock, so it can proceed only while this thread is inside writeLockCondWait.
     * On timeout it throws without running paramsCleanup, and the worker may still finish later
     * and set UNINIT.
     */
    @Override
    public void stop() throws TVKPlayerException {

        TVKLogUtil.i(TAG, "stop.");

        mRWLock.write();
        if(mPlayerState == PLAYER_UNINIT){

            mRWLock.unWriteLock();
            throw new TVKPlayerException("stop(), state err, state: " + playerStateToString(mPlayerState));
        }

        if (mPlayerState == PLAYER_SUSPEND || mPlayerState == PLAYER_ERR) {

            mPlayerState = PLAYER_UNINIT;
            paramsCleanup();
            mRWLock.unWriteLock();
            return;
        }

        if (mStoping) {

            mRWLock.unWriteLock();
            throw new TVKPlayerException("stop(), multiple call.");
        }
        mStoping = true;

        new Thread(new Runnable() {

            @Override
            public void run() {

                ITVKPlayerBase nowMediaPlayer = null;

                mRWLock.write();
                nowMediaPlayer = mMediaPlayer;
                mMediaPlayer = null;
                mPlayerState = PLAYER_UNINIT;
                mRWLock.unWriteLock();
                if (nowMediaPlayer != null) {

                    try {

                        nowMediaPlayer.stop();
                    } catch (Exception e) {

                        TVKLogUtil.e(TAG, e);
                    }
                }

                mRWLock.write();
                mStopFinish = true;
                mRWLock.writeLockCondSignal();
                mRWLock.unWriteLock();
            }
        }).start();

        // The flag is cleared while this thread still holds the write lock, and the worker blocks
        // on write() until the wait starts. The worker's true can therefore never be overwritten
        // by this reset.
        mStopFinish = false;
        while (!mStopFinish) {

            if (!mRWLock.writeLockCondWait(WAIT_COND_SIGNAL)) {

                mStoping = false;
                mRWLock.unWriteLock();
                throw new TVKPlayerException("stop(), stop timeout.");
            }
        }
        mStoping = false;
        paramsCleanup();
        mRWLock.unWriteLock();
    }

    /**
     * Asks the player to stop asynchronously and detaches it at once without waiting. Exceptions
     * from the player are only logged, and the state still becomes UNINIT.
     */
    @Override
    public void stopAsync() throws TVKPlayerException{

        mRWLock.write();
        if(mPlayerState == PLAYER_UNINIT){

            mRWLock.unWriteLock();
            throw new TVKPlayerException("stopAsync(), state err, state: " + playerStateToString(mPlayerState));
        }

        if (mPlayerState == PLAYER_SUSPEND || mPlayerState == PLAYER_ERR){
            mPlayerState = PLAYER_UNINIT;
            paramsCleanup();
            mRWLock.unWriteLock();
            return;
        }

        try {

            mMediaPlayer.stopAsync();
        } catch (Exception e){

            TVKLogUtil.e(TAG, e);
        }

        mMediaPlayer = null;
        mPlayerState = PLAYER_UNINIT;
        paramsCleanup();
        mRWLock.unWriteLock();
    }

    /**
     * Detaches the surface callback, drops all queued handler messages, clears every listener and
     * releases the process. mPlayerState and mMediaPlayer are not changed here.
     */
    @Override
    public void release() {

        mRWLock.write();
        if (mRender != null) {

            mRender.removeSurfaceCallBack(mRenderCb);
            mRender = null;
        }
        if (mEventHandler != null) {

            mEventHandler.removeCallbacksAndMessages(null);
            mEventHandler = null;
        }
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;
        mOnCompletionListener = null;
        mOnPreparedListener = null;
        mOnInfoListener = null;
        mOnErrorListener = null;
        mOnAVFrameOutListener = null;
        mOnIOReaderListener = null;
        mOnVideoCaptureListener = null;
        if (mMonetProcess != null) {
            mMonetProcess.release();
            mMonetProcess = null;
        }
        mRWLock.unWriteLock();
    }

    /**
     * Mirrors start(): during a failover or suspension it only records PAUSE as the state to
     * restore. Otherwise it requires START, and the state becomes PAUSE even if the player throws.
     */
    @Override
    public void pause() throws TVKPlayerException {

        mRWLock.read();

        if (mSwitchPlayerIng || mPlayerState == PLAYER_SUSPEND) {
            mLastestPlayerState = PLAYER_PAUSE;
            mRWLock.unReadLock();

            return;
        }

        if (mPlayerState != PLAYER_START) {

            mRWLock.unReadLock();
            throw new TVKPlayerException("pause(), state err, state: " + playerStateToString(mPlayerState));
        }

        try {
            mMediaPlayer.pause();
        } catch (Exception e) {

            TVKLogUtil.e(TAG, e);
        }
        mPlayerState = PLAYER_PAUSE;
        mRWLock.unReadLock();
    }

    /**
     * Throws before PREPARED. SUSPEND and ERR return the cached value, which is 0 if it was never
     * fetched. Other states fetch from the player once and cache the result.
     */
    @Override
    public long getDurationMs() throws TVKPlayerException {

        long duration;

        mRWLock.read();
        if (mPlayerState < PLAYER_PREPARED) {
            mRWLock.unReadLock();
            throw new TVKPlayerException("getDuration(), state err, state: " + playerStateToString(mPlayerState));
        }

        if (mPlayerState == PLAYER_SUSPEND || mPlayerState == PLAYER_ERR){
            duration = mDuration;
            mRWLock.unReadLock();
            return duration;
        }

        if (mDuration == 0) {

            duration = mMediaPlayer.getDurationMs();
            mDuration = duration;
        } else {

            duration = mDuration;
        }
        mRWLock.unReadLock();
        return duration;
    }

    /**
     * Below START it returns mLastPosition if positive, else mStartPos; after openPlayerByUrl with
     * a start of 10000, for example, it returns 10000. SUSPEND and ERR return mLastPosition.
     * Otherwise the player is queried outside the lock, with mStartPos if the player is null.
     */
    @Override
    public long getCurrentPositionMs() {

        long curPos;

        mRWLock.read();
        if (mPlayerState < PLAYER_START){
            curPos = (mLastPosition > 0) ? mLastPosition : mStartPos;
            mRWLock.unReadLock();
            return curPos;
        }

        curPos = mStartPos;
        if (mPlayerState == PLAYER_SUSPEND || mPlayerState == PLAYER_ERR){
            curPos = mLastPosition;
            mRWLock.unReadLock();
            return curPos;
        }

        ITVKPlayerBase nowMPlayer = mMediaPlayer;
        mRWLock.unReadLock();
        if (nowMPlayer != null) {

            curPos = nowMPlayer.getCurrentPositionMs();
        }
        return curPos;
    }

    /**
     * The setting is cached first, so a later player gets it through setPlayerParams, and it is
     * applied now only when a player is attached.
     */
    @Override
    public void setLoopback(boolean isLoop, long loopstartms, long loopendms) {

        mRWLock.write();
        mLoopbackEn = isLoop;
        mLoopStartPos = loopstartms;
        mLoopEndPos = loopendms;

        if (mPlayerState == PLAYER_UNINIT || mPlayerState == PLAYER_SUSPEND ||
                mPlayerState == PLAYER_ERR){

            mRWLock.unWriteLock();
            return;
        }
        mMediaPlayer.setLoopback(mLoopbackEn, mLoopStartPos, mLoopEndPos);
        mRWLock.unWriteLock();
    }

    /**
     * Without a player the requested value is returned; with one, the player's own return value.
     */
    @Override
    public boolean setOutputMute(boolean enable) {

        mRWLock.write();
        boolean rtn;
        mMuteEn = enable;
        if (mPlayerState == PLAYER_UNINIT || mPlayerState == PLAYER_SUSPEND ||
                mPlayerState == PLAYER_ERR){

            rtn = mMuteEn;
            mRWLock.unWriteLock();
            return rtn;
        }
        rtn = mMediaPlayer.setOutputMute(mMuteEn);
        mRWLock.unWriteLock();
        return rtn;
    }

    /**
     * The listener setters are plain assignments without the lock. Each reader copies the field
     * into a local before calling it.
     */
    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {

        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {

        mOnCompletionListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {

        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {

        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {

        mOnInfoListener = listener;
    }

    @Override
    public void setOnAVFrameOutListener(OnAVFrameOutListener listener) {

        mOnAVFrameOutListener = listener;
    }

    @Override
    public void setOnIOReaderListener(OnIOReaderListener listener) {

        mOnIOReaderListener = listener;
    }

    @Override
    public void setOnVideoCaptureListener(OnVideoCaptureListener listener) {

        mOnVideoCaptureListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {

        mOnErrorListener = listener;
    }

    @Override
    public void setAudioGainRatio(float ratio) {

        mRWLock.write();
        mAudioGain = ratio;
        if (mPlayerState == PLAYER_UNINIT || mPlayerState == PLAYER_SUSPEND || mPlayerState == PLAYER_ERR) {
            mRWLock.unWriteLock();
            return;
        }
        mMediaPlayer.setAudioGainRatio(mAudioGain);
        mRWLock.unWriteLock();
    }

    @Override
    public void switchAudioTrackForURL(String audioTrack, String url, String[] bakUrls) {

        mRWLock.write();
        mCurAudioTrack = audioTrack;
        if (mPlayerState == PLAYER_UNINIT || mPlayerState == PLAYER_SUSPEND ||
                mPlayerState == PLAYER_ERR) {

            mRWLock.unWriteLock();
            return;
        }

        mMediaPlayer.switchAudioTrackForURL(audioTrack, url, bakUrls);
        mRWLock.unWriteLock();
    }

    /**
     * The write lock is taken because the cache may be filled. The player is asked only in
     * PREPARED, START or PAUSE while the cached width is 0; otherwise the cache, possibly 0, is
     * returned.
     */
    @Override
    public int getVideoWidth() {

        mRWLock.write();
        if (mVideoWidth == 0 && mPlayerState > PLAYER_PREPARING && mPlayerState < PLAYER_COMPLETED) {

            mVideoWidth = mMediaPlayer.getVideoWidth();
        }
        int width = mVideoWidth;
        mRWLock.unWriteLock();
        return width;
    }

    /**
     * Same lazy fetch as getVideoWidth, for height.
     */
    @Override
    public int getVideoHeight() {

        mRWLock.write();
        if (mVideoHeight == 0 && mPlayerState > PLAYER_PREPARING && mPlayerState < PLAYER_COMPLETED) {

            mVideoHeight = mMediaPlayer.getVideoHeight();
        }
        int height = mVideoHeight;
        mRWLock.unWriteLock();
        return height;
    }

    /**
     * Cached so that replacement players get the ratio. setPlayerParams passes it only when it is
     * above 0.
     */
    @Override
    public void setPlaySpeedRatio(float ratio) {

        mRWLock.write();
        mSpeedRatio = ratio;
        if (mPlayerState == PLAYER_UNINIT || mPlayerState == PLAYER_SUSPEND ||
                mPlayerState == PLAYER_ERR) {

            mRWLock.unWriteLock();
            return;
        }

        mMediaPlayer.setPlaySpeedRatio(mSpeedRatio);
        mRWLock.unWriteLock();
    }

    /**
     * Moves the surface callback from the old render to the new one. A null render detaches it,
     * and the current player is told about the change immediately.
     */
    @Override
    public void updateRenderSurface(ITVKRenderSurface render) {

        mRWLock.write();
        if (mRender != null) {
            mRender.removeSurfaceCallBack(mRenderCb);
        }

        if (render != null) {
            render.addSurfaceCallBack(mRenderCb);
        }

        mRender = render;
        if (mMediaPlayer != null) {
            mMediaPlayer.updateRenderSurface(render);
        }
        mRWLock.unWriteLock();
    }

    /**
     * Rejected in UNINIT, COMPLETED, ERR and SUSPEND. In INITED or PREPARING the seek is stored
     * for handleOnPrepared, and the last call wins. Player exceptions are logged, not thrown.
     */
    @Override
    public void seekTo(int msec, int mode) throws TVKPlayerException {

        mRWLock.write();
        if (mPlayerState == PLAYER_UNINIT || mPlayerState == PLAYER_COMPLETED ||
                mPlayerState == PLAYER_ERR || mPlayerState == PLAYER_SUSPEND){

            mRWLock.unWriteLock();
            throw new TVKPlayerException("seekTo(), state err, state: " + playerStateToString(mPlayerState));
        }

        if (mPlayerState < PLAYER_PREPARED){
            mSeekPosOnPreared = msec;
            mSeekModeOnPreared = mode;
            mRWLock.unWriteLock();
            return;
        }

        try {
            mMediaPlayer.seekTo(msec, mode);
        } catch (Exception e) {

            TVKLogUtil.e(TAG, e);
        }
        mRWLock.unWriteLock();
    }

    /**
     * Requires START or PAUSE. Returns 0 when the player throws.
     */
    @Override
    public int getVideoRotation() throws TVKPlayerException {

        int rotation = 0;

        mRWLock.read();
        if (mPlayerState < PLAYER_START || mPlayerState == PLAYER_SUSPEND ||
                mPlayerState == PLAYER_ERR) {

            mRWLock.unReadLock();
            throw new TVKPlayerException("getVideoRotation(), state err, state: " + playerStateToString(mPlayerState));
        }

        try {

            rotation = mMediaPlayer.getVideoRotation();
        } catch (Exception e) {

            TVKLogUtil.e(TAG, e);
        }
        mRWLock.unReadLock();
        return rotation;
    }

    /**
     * A suspended session reports not playing without touching the player. The player is called
     * after the lock is released.
     */
    @Override
    public boolean isPlaying() throws TVKPlayerException{

        ITVKPlayerBase nowMPlayer;

        mRWLock.read();
        if (mPlayerState == PLAYER_UNINIT || mPlayerState == PLAYER_COMPLETED ||
                mPlayerState == PLAYER_ERR){

            mRWLock.unReadLock();
            throw new TVKPlayerException("isPlaying(), state err, state: " + playerStateToString(mPlayerState));
        }

        if (mPlayerState == PLAYER_SUSPEND) {
            mRWLock.unReadLock();
            return false;
        }

        nowMPlayer = mMediaPlayer;

        mRWLock.unReadLock();
        return nowMPlayer.isPlaying();
    }

    /**
     * A suspended session reports pausing, the opposite of isPlaying for the same state.
     */
    @Override
    public boolean isPausing() throws TVKPlayerException {

        mRWLock.read();
        if (mPlayerState == PLAYER_UNINIT || mPlayerState == PLAYER_COMPLETED ||
                mPlayerState == PLAYER_ERR){

            mRWLock.unReadLock();
            throw new TVKPlayerException("isPausing(), state err, state: " + playerStateToString(mPlayerState));
        }

        if (mPlayerState == PLAYER_SUSPEND){
            mRWLock.unReadLock();
            return true;
        }

        ITVKPlayerBase nowMPlayer = null;

        nowMPlayer = mMediaPlayer;

        mRWLock.unReadLock();

        return nowMPlayer.isPausing();
    }

    /**
     * Allowed only in PREPARED, START and PAUSE. The player is called outside the lock.
     */
    @Override
    public int getBufferPercent() throws TVKPlayerException{

        ITVKPlayerBase nowMPlayer;

        mRWLock.read();
        if (mPlayerState != PLAYER_PREPARED && mPlayerState != PLAYER_START &&
                mPlayerState != PLAYER_PAUSE) {

            mRWLock.unReadLock();
            throw new TVKPlayerException("getBufferPercent(), state err, state: " + playerStateToString(mPlayerState));
        }

        nowMPlayer = mMediaPlayer;
        mRWLock.unReadLock();
        return nowMPlayer.getBufferPercent();
    }

    @Override
    public long getPlayerBufferLenMs() throws TVKPlayerException{

        ITVKPlayerBase nowMPlayer;

        mRWLock.read();
        if (mPlayerState != PLAYER_PREPARED && mPlayerState != PLAYER_START &&
                mPlayerState != PLAYER_PAUSE) {

            mRWLock.unReadLock();
            throw new TVKPlayerException("getPlayerBufferLenMs(), state err, state: " + playerStateToString(mPlayerState));
        }

        nowMPlayer = mMediaPlayer;
        mRWLock.unReadLock();
        return nowMPlayer.getPlayerBufferLenMs();
    }

    /**
     * The new URLs are stored, so a failover or surface rebuild reopens the switched definition
     * rather than the original one.
     */
    @Override
    public void switchDefForURL(String masterUrl, String[] backupUrl) throws TVKPlayerException {

        mRWLock.write();
        if (mPlayerState == PLAYER_UNINIT || mPlayerState == PLAYER_COMPLETED ||
                mPlayerState == PLAYER_ERR || mPlayerState == PLAYER_SUSPEND){
            mRWLock.unWriteLock();
            throw new TVKPlayerException("switchDefForURL(), state err, state: " + playerStateToString(mPlayerState));
        }

        mMasterUrl = masterUrl;
        mBakUrl = backupUrl;
        mMediaPlayer.switchDefForURL(masterUrl, backupUrl);
        mRWLock.unWriteLock();
    }

    /**
     * Unlike isPlaying, the player is called here while the read lock is still held.
     */
    @Override
    public String getStreamDumpInfo() throws TVKPlayerException{

        mRWLock.read();
        if (mPlayerState < PLAYER_PREPARED || mPlayerState == PLAYER_SUSPEND ||
                mPlayerState == PLAYER_ERR){

            mRWLock.unReadLock();
            throw new TVKPlayerException("getStreamDumpInfo(), state err, state: " + playerStateToString(mPlayerState));
        }

        ITVKPlayerBase nowMPlayer = mMediaPlayer;

        String StreamDumpInfo = nowMPlayer.getStreamDumpInfo();
        mRWLock.unReadLock();
        return StreamDumpInfo;
    }

    /**
     * Reports the backup manager's current type, which changes after a failover, or 0 when
     * uninitialised.
     */
    @Override
    public int getPlayerDescriptionId(){

        int playerType = 0;

        mRWLock.read();
        if (mPlayerState == PLAYER_UNINIT){

            mRWLock.unReadLock();
            return 0;
        }

        playerType = mPlayerBakMgr.getCurrentPlayerType();
        mRWLock.unReadLock();
        return playerType;
    }

    @Override
    public String getHlsTagInfo(String tagName) throws TVKPlayerException{

        mRWLock.read();
        if (mPlayerState < PLAYER_PREPARED || mPlayerState == PLAYER_SUSPEND ||
                mPlayerState == PLAYER_ERR){

            mRWLock.unReadLock();
            throw new TVKPlayerException("getHlsTagInfo(), state err, state: " + playerStateToString(mPlayerState));
        }

        ITVKPlayerBase nowMPlayer = mMediaPlayer;
        String hlsTagInfo = nowMPlayer.getHlsTagInfo(tagName);
        mRWLock.unReadLock();
        return hlsTagInfo;
    }

    @Override
    public int getPlayingSliceNO() throws TVKPlayerException{

        mRWLock.read();
        if (mPlayerState < PLAYER_PREPARED || mPlayerState == PLAYER_SUSPEND ||
                mPlayerState == PLAYER_ERR){

            mRWLock.unReadLock();
            throw new TVKPlayerException("getPlayingSliceNO(), state err, state: " + playerStateToString(mPlayerState));
        }

        ITVKPlayerBase nowMPlayer = mMediaPlayer;

        int playingSliceNO = nowMPlayer.getPlayingSliceNO();
        mRWLock.unReadLock();
        return playingSliceNO;
    }

    @Override
    public long getOpenFileTime() throws TVKPlayerException{

        mRWLock.read();
        if (mPlayerState < PLAYER_PREPARED || mPlayerState == PLAYER_SUSPEND ||
                mPlayerState == PLAYER_ERR){

            mRWLock.unReadLock();
            throw new TVKPlayerException("getOpenFileTime(), state err, state: " + playerStateToString(mPlayerState));
        }

        ITVKPlayerBase nowMPlayer = mMediaPlayer;

        long openFileTime = nowMPlayer.getOpenFileTimeMs();
        mRWLock.unReadLock();
        return openFileTime;
    }

    @Override
    public boolean isOutputMute() {

        boolean state;

        mRWLock.read();
        if (mPlayerState == PLAYER_UNINIT || mPlayerState == PLAYER_SUSPEND ||
                mPlayerState == PLAYER_ERR){

            state = mMuteEn;
            mRWLock.unReadLock();
            return state;
        }

        state = mMediaPlayer.isOutputMute();
        mRWLock.unReadLock();
        return state;
    }

    /**
     * Only the read lock is taken; the call goes to the current player.
     */
    @Override
    public void setHeadPhonePlug(boolean plug) throws TVKPlayerException{

        mRWLock.read();
        if (mPlayerState == PLAYER_UNINIT || mPlayerState == PLAYER_COMPLETED ||
                mPlayerState == PLAYER_ERR || mPlayerState == PLAYER_SUSPEND){

            mRWLock.unReadLock();
            throw new TVKPlayerException("setHeadPhonePlug(), state err, state: " + playerStateToString(mPlayerState));
        }

        mMediaPlayer.setHeadPhonePlug(plug);
        mRWLock.unReadLock();
        return;
    }

    /**
     * Requires PREPARED, START or PAUSE. Results arrive later through the capture callback wired
     * in createPlayer.
     */
    @Override
    public int captureImageInTime(String capturePath, int captureWidth, int captureHeight, int captureCnt, int capturePos, int durationMs, long clientKey) throws TVKPlayerException {

        mRWLock.read();
        if (mPlayerState < PLAYER_PREPARED || mPlayerState == PLAYER_COMPLETED ||
                mPlayerState == PLAYER_ERR || mPlayerState == PLAYER_SUSPEND){

            mRWLock.unReadLock();
            throw new TVKPlayerException("captureImageInTime(), state err, state: " + playerStateToString(mPlayerState));
        }

        int ret = mMediaPlayer.captureImageInTime(capturePath, captureWidth, captureHeight, captureCnt, capturePos, durationMs, clientKey);
        mRWLock.unReadLock();
        return ret;
    }

    /**
     * Cached so that every later player gets the trim. It is applied to the current player only
     * when one is attached.
     */
    @Override
    public void setStartAndEndPosition(long startPositionMilsec, long skipEndMilsec) {

        mRWLock.write();
        mStartPositionMilsec = startPositionMilsec;
        mSkipEndMilsec = skipEndMilsec;
        mStartAndEndEnable = true;

        if (mPlayerState == PLAYER_UNINIT || mPlayerState == PLAYER_SUSPEND ||
                mPlayerState == PLAYER_ERR){

            mRWLock.unWriteLock();
            return;
        }

        mMediaPlayer.setStartAndEndPosition(startPositionMilsec, skipEndMilsec);
        mRWLock.unWriteLock();
    }

    /**
     * Created lazily on first use and attached to the current player. Players created later
     * receive it through setPlayerParams. The field is read again after the lock is released.
     */
    @Override
    public ITVKPlayerProcess getProcess() {

        mRWLock.write();
        if (mMonetProcess == null) {
            // 初始化mMonetProcess。
            mMonetProcess = TVKProcessFactory.createMonetProcess(mCtx);
            if (null != mMonetProcess && null != mMediaPlayer) {
                mMediaPlayer.setMonetProcess(mMonetProcess);
            }
        }
        mRWLock.unWriteLock();
        // 返回mMonetProcess.
        return mMonetProcess;
    }

    /**
     * Used only for the creation log line; unknown IDs give "unknown".
     */
    private static String getPlayerName(int playerID) {

        String player = "unknown";
        switch(playerID) {
            case 1:
                player = "Android MediaPlayer";
                break;
            case 2:
                player = "Self MediaPlayer HW";
                break;
            case 3:
                player = "Self MediaPlayer Software";
                break;
        }

        return player;
    }

    /**
     * Routes each message by code to the common, self-player error, system-player error or surface
     * handler. Codes not listed are only logged.
     */
    private class EventHandler extends Handler {

        private TVKMediaPlayerImpl mMediaPlayerImpl;

        public EventHandler(TVKMediaPlayerImpl pPlayer, Looper looper) {
            super(looper);
            mMediaPlayerImpl = pPlayer;
        }

        @Override
        public void handleMessage(Message msg) {

            TVKLogUtil.i(TAG, "msg id:" + msg.what);
            switch (msg.what){
                case ITVKPlayerBase.PLAYER_BASE_COMPLETE:
                case ITVKPlayerBase.PLAYER_BASE_SEEK_COMPLETED:
                case ITVKPlayerBase.PLAYER_BASE_PREPARED:
                case ITVKPlayerBase.PLAYER_BASE_SIZE_CHANGE:
                case 4:
                case ITVKPlayerBase.PLAYER_BASE_SUB_FINISH:
                case ITVKPlayerBase.PLAYER_BASE_SUB_ERROR:
                case ITVKPlayerBase.PLAYER_BASE_SKIP_LOTS_OF_FRAMES:
                case ITVKPlayerBase.PLAYER_BASE_READY_TO_SWITCH_DEF:
                case ITVKPlayerBase.PLAYER_BASE_SWITCH_DEF_DONE:
                case ITVKPlayerBase.PLAYER_BASE_LOOPBACK_CHANGED:
                case ITVKPlayerBase.PLAYER_BASE_ONE_LOOP_COMPLETE:
                case ITVKPlayerBase.PLAYER_BASE_LOOPBACK_START_ONE_LOOP:
                case ITVKPlayerBase.PLAYER_BASE_SWITCH_AUDIOTRACK_DONE:
                case ITVKPlayerBase.PLAYER_BASE_INFO_UNKNOW:
                case ITVKPlayerBase.PLAYER_BASE_INFO_START_BUFFERING:
                case ITVKPlayerBase.PLAYER_BASE_INFO_ENDOF_BUFFERING:
                case ITVKPlayerBase.PLAYER_BASE_INFO_START_RENDERING:
                case ITVKPlayerBase.PLAYER_BASE_INFO_SUCC_SET_DECODER_MODE:
                case ITVKPlayerBase.PLAYER_BASE_INFO_NOMORE_DATA:
                case ITVKPlayerBase.PLAYER_BASE_INFO_REDIRECT_IPADDR:
                case ITVKPlayerBase.PLAYER_BASE_INFO_RETRY_CONNECT:
                case ITVKPlayerBase.PLAYER_BASE_INFO_TCP_CONNECT_TIME:
                case ITVKPlayerBase.PLAYER_BASE_INFO_GET_STREAM_DATA_TIME:
                case ITVKPlayerBase.PLAYER_BASE_INFO_GET_SYNC_FRAME_TIME:
                case ITVKPlayerBase.PLAYER_BASE_INFO_USE_DOLBY_DECODE:
                case ITVKPlayerBase.PLAYER_BASE_INFO_SKIP_CURRENT_TS:
                case ITVKPlayerBase.PLAYER_BASE_INFO_SW_DECODE_SLOW_FPS:
                case ITVKPlayerBase.PLAYER_BASE_INFO_HW_DECODE_SLOW_FPS:
                case ITVKPlayerBase.PLAYER_BASE_INFO_NATIVE_SET_DECODER_MODE:
                case ITVKPlayerBase.PLAYER_BASE_INFO_SKIP_MANY_FRAMES:
                case ITVKPlayerBase.PLAYER_BASE_INFO_PRIVATE_HLS_M3U8_TAG:
                    handleCommonMsg(mMediaPlayerImpl, msg);
                    break;
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_UNKNOW:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_AVSRC_ERROR:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_SET_DEC_FAILED:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_DECODER_FAILED:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_DOLBY_FAILED:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_HEVC_FAILED:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_URL_ERROR:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_OPEN_FAILED:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_START_EXCE:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_NETWORK_ERR:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_TIMEOUT:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_BUFFERING_TIMEOUT:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_SYS_CLOCK_BIG_JUMP:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_PREPARED_TIMEOUT:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_RENDER_INITFAILED:
                    handleSelfPlayerErrMsg(mMediaPlayerImpl, msg);
                    break;
                case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_UNKNOW:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_PREPARE_TIMEOUT:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_PREPARED_BUT_NODATA:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_OPEN_ILLEGALSTATE_EXCEPTION:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_OPEN_ILLEGALARGUMENT_EXCEPTION:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_OPEN_SECURITY_EXCEPTION:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_MALFORMED:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_UNSUPPORTED:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_POSITION_NO_CHANGE_LAST_TOO_LONG:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_TIMEOUT:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_SVR_DIED:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_OPEN_IO_EXCEPTION:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_OPEN_GENERAL_EXCEPTION:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_BUFFER_LAST_TOO_LONG:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_EARLY_ONCOMPLETE:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_ON_ERROR_NET_ERR:
                case ITVKPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_PROXY_ERR:
                    handleSysPlayerErrMsg(mMediaPlayerImpl, msg);
                    break;
                case VIEW_SURFACE_CREATE:
                    handleSurfaceCreate(mMediaPlayerImpl, msg.obj);
                    break;
                case VIEW_SURFACE_CHANGE:
                    handleSurfaceChange(mMediaPlayerImpl, msg.obj);
                    break;
                case VIEW_SURFACE_DESTROY:
                    handleSurfaceDestroy(mMediaPlayerImpl);
                    break;
                default:
                    TVKLogUtil.w(TAG, "TVKMediaPlayerImpl, unknown msg type.");
                    break;
            }
        }
    }

    /**
     * Maps base player codes to the codes given to listeners. Any code without an entry is passed
     * through unchanged, so it reaches onInfo or onError as it is.
     */
    private int msgTypeConversionTable (int msgType) {

        int aMsgType = msgType;

        switch(msgType) {
            case 4:
                aMsgType = -1002;
                break;
            case ITVKPlayerBase.PLAYER_BASE_SUB_FINISH:
                aMsgType = PLAYER_INFO_SUB_FINISH;
                break;
            case ITVKPlayerBase.PLAYER_BASE_SUB_ERROR:
                aMsgType = PLAYER_INFO_SUB_ERROR;
                break;
            case ITVKPlayerBase.PLAYER_BASE_SKIP_LOTS_OF_FRAMES:
                aMsgType = PLAYER_INFO_SKIP_LOTS_OF_FRAMES;
                break;
            case ITVKPlayerBase.PLAYER_BASE_READY_TO_SWITCH_DEF:
                aMsgType = PLAYER_INFO_READY_TO_SWITCH_DEF;
                break;
            case ITVKPlayerBase.PLAYER_BASE_SWITCH_DEF_DONE:
                aMsgType = PLAYER_INFO_SWITCH_DEF_DONE;
                break;
            case ITVKPlayerBase.PLAYER_BASE_LOOPBACK_CHANGED:
                aMsgType = PLAYER_INFO_LOOPBACK_CHANGED;
                break;
            case ITVKPlayerBase.PLAYER_BASE_ONE_LOOP_COMPLETE:
                aMsgType = PLAYER_INFO_ONE_LOOP_COMPLETE;
                break;
            case ITVKPlayerBase.PLAYER_BASE_LOOPBACK_START_ONE_LOOP:
                aMsgType = PLAYER_INFO_LOOPBACK_START_ONE_LOOP;
                break;
            case ITVKPlayerBase.PLAYER_BASE_SWITCH_AUDIOTRACK_DONE:
                aMsgType = PLAYER_INFO_SWITCH_AUDIOTRACK_DONE;
                break;
            case ITVKPlayerBase.PLAYER_BASE_INFO_UNKNOW:
                aMsgType = PLAYER_INFO_UNKNOW;
                break;
            case ITVKPlayerBase.PLAYER_BASE_INFO_START_BUFFERING:
                aMsgType = PLAYER_INFO_START_BUFFERING;
                break;
            case ITVKPlayerBase.PLAYER_BASE_INFO_ENDOF_BUFFERING:
                aMsgType = PLAYER_INFO_ENDOF_BUFFERING;
                break;
            case ITVKPlayerBase.PLAYER_BASE_INFO_START_RENDERING:
                aMsgType = PLAYER_INFO_START_RENDERING;
                break;
            case ITVKPlayerBase.PLAYER_BASE_INFO_SUCC_SET_DECODER_MODE:
                aMsgType = PLAYER_INFO_SUCC_SET_DECODER_MODE;
                break;
            case ITVKPlayerBase.PLAYER_BASE_INFO_NOMORE_DATA:
                aMsgType = PLAYER_INFO_NOMORE_DATA;
                break;
            case ITVKPlayerBase.PLAYER_BASE_INFO_REDIRECT_IPADDR:
                aMsgType = PLAYER_INFO_REDIRECT_IPADDR;
                break;
            case ITVKPlayerBase.PLAYER_BASE_INFO_RETRY_CONNECT:
                aMsgType = PLAYER_INFO_RETRY_CONNECT;
                break;
            case ITVKPlayerBase.PLAYER_BASE_INFO_TCP_CONNECT_TIME:
                aMsgType = PLAYER_INFO_TCP_CONNECT_TIME;
                break;
            case ITVKPlayerBase.PLAYER_BASE_INFO_GET_STREAM_DATA_TIME:
                aMsgType = PLAYER_INFO_GET_STREAM_DATA_TIME;
                break;
            case ITVKPlayerBase.PLAYER_BASE_INFO_GET_SYNC_FRAME_TIME:
                aMsgType = PLAYER_INFO_GET_SYNC_FRAME_TIME;
                break;
            case ITVKPlayerBase.PLAYER_BASE_INFO_USE_DOLBY_DECODE:
                aMsgType = PLAYER_INFO_USE_DOLBY_DECODE;
                break;
            case ITVKPlayerBase.PLAYER_BASE_INFO_SKIP_CURRENT_TS:
                aMsgType = PLAYER_INFO_SKIP_CURRENT_TS;
                break;
            case ITVKPlayerBase.PLAYER_BASE_INFO_SW_DECODE_SLOW_FPS:
                aMsgType = PLAYER_INFO_SW_DECODE_SLOW_FPS;
                break;
            case ITVKPlayerBase.PLAYER_BASE_INFO_HW_DECODE_SLOW_FPS:
                aMsgType = PLAYER_INFO_HW_DECODE_SLOW_FPS;
                break;
            case ITVKPlayerBase.PLAYER_BASE_INFO_NATIVE_SET_DECODER_MODE:
                aMsgType = PLAYER_INFO_NATIVE_SET_DECODER_MODE;
                break;
            case ITVKPlayerBase.PLAYER_BASE_INFO_SKIP_MANY_FRAMES:
                aMsgType = PLAYER_INFO_SKIP_MANY_FRAMES;
                break;
            case ITVKPlayerBase.PLAYER_BASE_INFO_PRIVATE_HLS_M3U8_TAG:
                aMsgType = PLAYER_INFO_PRIVATE_HLS_M3U8_TAG;
                break;
            case ITVKPlayerBase.PLAYER_BASE_INFO_FIRST_VIDEO_FRAME_RENDERED:
                aMsgType = PLAYER_INFO_VIDEO_FIRST_RENDERED;
                break;
            case ITVKPlayerBase.PLAYER_BASE_INFO_FIRST_AUDIO_FRAME_RENDERED:
                aMsgType = PLAYER_INFO_AUDIO_FIRST_RENDERED;
                break;
            case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_DOLBY_FAILED:
                aMsgType = PLAYER_ERROR_SELFPLAYER_DOLBY_FAILED;
                break;
            case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_HEVC_FAILED:
                aMsgType = PLAYER_ERROR_HEVC_DEC;
                break;
            case ITVKPlayerBase.PLAYER_BASE_ERR_SELFPLAYER_OPEN_FAILED:
                aMsgType = PLAYER_ERROR_SELFPLAYER_OPEN_FAILED;
                break;
        }

        return aMsgType;
    }

    /**
     * Used only in log and exception text. Unknown values give an empty string.
     */
    private String playerStateToString (int state) {

        String str = "";
        switch(state) {
            case PLAYER_UNINIT:
                str = "Uninit";
                break;
            case PLAYER_INITED:
                str = "Inited";
                break;
            case PLAYER_PREPARING:
                str = "Preparing";
                break;
            case PLAYER_PREPARED:
                str = "Prepared";
                break;
            case PLAYER_START:
                str = "Start";
                break;
            case PLAYER_PAUSE:
                str = "Pause";
                break;
            case PLAYER_COMPLETED:
                str = "Completed";
                break;
            case PLAYER_ERR:
                str = "Error";
                break;
            case PLAYER_SUSPEND:
                str = "Suspend";
                break;
        }
        return str;
    }
}
