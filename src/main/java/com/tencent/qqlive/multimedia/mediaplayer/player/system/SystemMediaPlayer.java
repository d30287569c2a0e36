package com.tencent.qqlive.multimedia.mediaplayer.player.system;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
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

import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.TCSemaphore;
import com.tencent.qqlive.multimedia.common.utils.ThreadUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.proxy.ProxyMgr;
import com.tencent.qqlive.multimedia.mediaplayer.proxynative.ProxyMediaInfo;
import com.tencent.qqlive.multimedia.mediaplayer.proxynative.ProxyTaskParams;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.IRenderSurface;
import com.tencent.qqlive.multimedia.mediaplayer.screenshot.IPlayerImageCapture;
import com.tencent.qqlive.multimedia.mediaplayer.screenshot.SysPlayerImageCapture;
import com.tencent.qqlive.multimedia.mediaplayer.screenshot.ViewImageCapture;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * mState is written from public callers, the handler thread, MediaPlayer listeners and executor
 * timer tasks; only handleStart, handlePause and onSeekComplete hold mStateLock while changing it,
 * so most reads are unlocked snapshots of a value another thread may be changing.
 */
public class SystemMediaPlayer implements IPlayerBase {
    private final String TAG = "MediaPlayerMgr[SystemMediaPlayer.java]";


    private Context mContext = null;

    //系统播放器实例
    private MediaPlayer mMediaPlayer;

    /**
     * Required: the constructor throws if it is null, and setPlayerCallBack does not replace it.
     * Events from sendMsg2Callback reach it with any exception swallowed, while image-capture
     * results call it directly.
     */
    private IPlayerBaseCallBack mPlayerBaseCallback;

    /**
     * Starts IDLE; openPlayerByURL accepts only IDLE or STOPPED, and handleResetAndRelease,
     * handleStop and stopForSwitchAudioTrack all force STOPPED before releasing the MediaPlayer.
     */
    private IPlayerBase.PlayerState mState;

    /**
     * Message codes for EventHandler; each is posted by a public method or listener and handled in
     * arrival order on mHandlerThread, so two of these handlers never run at the same time for one
     * player.
     */
    private static final int OPEN_MSG = 1;
    private static final int START_MSG = 2;
    private static final int PAUSE_MSG = 3;
    private static final int SEEK_MSG = 4;
    private static final int STOP_MSG = 5;
    private static final int RESET_RELEASE_MSG = 6;
    private static final int GET_PROFILE_MSG = 7;
    private static final int OPEN_WITH_SUFACE_MSG = 8;
    private static final int PLAY_SPEED = 9;

    /**
     * Millisecond position to seek to once prepared. It is set by openPlayerByURL, or by seekTo
     * mode 2 before the player is prepared, and is reported as the position while PREPARED.
     */
    private int mStartPosition = 0;
    /**
     * Milliseconds to cut from the end of the media; checkBuffingEvent ends playback once duration
     * minus position minus this value drops to SKIP_END_TIME or less. Zero turns the check off.
     */
    private long mSkipEndMilsec = 0;

    /**
     * Borrowed from HandlerThreadPool on the first open and handed back in handleResetAndRelease;
     * stopPlayer for an audio-track switch keeps it, so the reopen builds its EventHandler on the
     * same looper.
     */
    private HandlerThread mHandlerThread = null;
    /**
     * Null before the first open and again after handleResetAndRelease; pause, seekTo, setDisplay
     * and setPlaySpeedRatio check it, so calls made while it is null are dropped without error.
     */
    private EventHandler mPlayerEventHandler = null;

    /**
     * True for one second after updateVideoView. While it is set, onError releases and reopens the
     * player at the last legal position instead of reporting the error to the callback.
     */
    private boolean mIsUpdatePlayerView = false;

    // 总的duration
    private int mBaseDuration = 0;
    // 总的position，是基础的checkbuffering timer们使用的底数
    private int mBasePosition = 0;
    /**
     * Last value returned by getCurrentPostion; it is returned again when the base position
     * overshoots the duration or still equals an auto-seek target.
     */
    private int mLastPosition = 0;
    /**
     * Newest position trusted as real progress. checkBuffingEvent only accepts small forward moves
     * into it, seeks set it directly, handlePause copies it to mPausePos, and onError and the
     * buffer-by-info timeout use it as the resume point.
     */
    private long mLastLegalPos = 0;
    /**
     * Raw sample from the previous checkBuffingEvent tick; a large jump is accepted into
     * mLastLegalPos once the next sample lands within 1500 ms of this one.
     */
    private long mLastCheckPos = 0;
    /**
     * Position reported by getCurrentPostion while PAUSED; zero means fall through to
     * mBasePosition. handlePause and a paused seek completion set it, and each open resets it.
     */
    private long mPausePos = 0;

    /**
     * Counts 400 ms ticks of checkBuffingEvent; the skip-end and stall checks run only when it
     * reaches a multiple of CHECK_BUFFER_FREQUENT, after which it resets to zero.
     */
    private int mcheckBufferCount = 0;
    /**
     * True when an open carries a start position above zero; the seek completion that follows
     * onPrepared's seekTo then restores mBasePosition to mStartPosition and does not send
     * seek-complete event 1.
     */
    private boolean mIsSkipHead = false;
    

    // 用于释放播放器使用的信号量
    private TCSemaphore mRealsePlayerSemaphorere = null;

    /**
     * The stop watchdog releases the semaphore only while this is false and then sets it;
     * handleStop sets it too but releases the semaphore whether or not it was already set.
     */
    private volatile boolean isReleased = false;

    /**
     * Kept even when there is no player, so onPrepared can apply zero volume to the newly created
     * instance.
     */
    private boolean mIsOutputMute = false;
    private boolean mIsLoopback = false;
    /**
     * Volume applied to both channels by setAudioGainRatio and when unmuting; 1.0 is the
     * MediaPlayer full scale.
     */
    private float mAudioGain = 1.0f;

    /**
     * One lock per timer Future, so starting and cancelling the same timer from different threads
     * cannot leave two tasks scheduled; the destroy methods are also synchronized on this object.
     */
    private Object mCheckPreparingLock = new Object();
    private Object mCheckTimerLock = new Object();
    private Object mCheckBufferByInfoLock = new Object();
    private Object mCheckBufferTimeoutTimerLock = new Object();
    private Object mCheckBuffingTimerLock = new Object();
    private Object mCheckStopTimerLock = new Object();
    
    /**
     * Becomes true the first time a sampled position differs from mStartPosition after start();
     * the no-data timer and the start-up auto seek act only while it is still false.
     */
    private boolean mIsStartGetCurrentPosChange = false;

    /**
     * Deferred actions set when the render surface is not ready; mViewCallBack carries out at most
     * one per onSurfaceCreated, checking open first, then start, then the view update.
     */
    private boolean mIsNeedStartWhenSurfaceCreated = false;
    private boolean mIsNeedUpdateViewSurfaceCreated = false;
    private boolean mIsNeedOpenSurfaceCreated = false;


    /**
     * Set by the auto seek in start(); while true, getCurrentPostion keeps showing the previous
     * position instead of the seek target. checkBuffingEvent clears it when the position first
     * moves.
     */
    private boolean mIsUseAutoSeek = false;

    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * Latest percent from onBufferingUpdate; read by getBufferPercent and getPlayerBufferLen.
     */
    private int mBufferPercent = 0;
    /**
     * Set by setExtraParameters type 3 when the value is 1 or 2; a live stream always uses
     * buffering info instead of position sampling.
     */
    private boolean mIsLive = false;
    /**
     * Duration supplied through setCgiDuration, -1 until set. With vinfo_duration_enable it
     * replaces the player's own duration, and seek and completion also fall back to it when the
     * player reports none.
     */
    private long mCgiDuration = -1;

    /**
     * Prepare timeout in ms, read from config and replaced by setExtraParameters type 46; a change
     * only affects timers scheduled afterwards.
     */
    private int TIMER_INTERVAL_CHECKPREPARING = MediaPlayerConfig.PlayerConfig.time_interval_checkpreparing.getValue();
    /**
     * Longest time stop() stays blocked on the semaphore before the watchdog task releases it.
     */
    private static final int TIMER_CHECK_STOP_TIMEOUT = 2500;
    private static final int CHECK_BUFFER_FREQUENT = 4;
    /**
     * Slack in ms for the skip-end check: with duration 600000 and mSkipEndMilsec 60000, playback
     * ends once the position reaches 539900.
     */
    private static final int SKIP_END_TIME = 100;
    /**
     * Buffer timeout in ms used by both the position-based and the info-based buffering timers;
     * setExtraParameters type 44 sets it together with TIMER_INTERVAL_PREPARED_BUT_NODATA.
     */
    private int TIMER_INTERVAL_CHECKBUFFERING = 12000;
    /**
     * Delay before the check that a started player has moved at all. The auto seek in start() runs
     * only when this is above 10000, so it needs a larger value from setExtraParameters type 44.
     */
    private int TIMER_INTERVAL_PREPARED_BUT_NODATA = 10000;
    /**
     * Period of the repeating checkBuffingEvent task; with CHECK_BUFFER_FREQUENT of 4 the full
     * checks run about every 1600 ms.
     */
    private static final int CHECK_BUFFING_TIME = 400;

    private IRenderSurface mSurfaceRender;
    /**
     * Position when buffering began; the buffer timeout compares it with the current position to
     * tell recovery from a stall, and a seek during buffering moves it to the new target.
     */
    private long beforeBufferPosition = 0;
    /**
     * Shared by both buffering modes: position sampling sets and clears it in checkBuffingEvent
     * and handleSeek, info mode in onInfo.
     */
    private boolean mIsBuffering = false;
    private Object mStateLock = new Object();
    /**
     * True from a track switch's reopen until onPrepared handles it; makes onPrepared restore the
     * earlier play state and report the track change.
     */
    private boolean mIsWitchAudioTrack = false;
    /**
     * State saved before a track switch; STARTED or STARTED_SEEKING makes onPrepared call start()
     * on the reopened player.
     */
    private IPlayerBase.PlayerState mLastState = IPlayerBase.PlayerState.IDLE;

    /**
     * Fetched from ProxyMgr.getProxyInstance the first time a track proxy is built; stays null
     * when no track is ever chosen.
     */
    private ProxyMgr mProxyMgr = null;
    /**
     * URL actually given to setDataSource: the track's proxy URL when a track entry exists,
     * otherwise the caller's URL. onError reopens with it.
     */
    private String mUrl;
    /**
     * The caller's plain video URL; track proxies are built from it, and switching back to the
     * default track plays it again.
     */
    private String mLastUrl = null;
    private String[] mBackUrls;
    /**
     * Key into mAudioTrackPlayInfoMap; null or empty means the default audio carried by the video
     * URL.
     */
    private String mCurrentAudioTrack = null;

    /**
     * Passed to setDataSource only when it has at least one entry and the API level is 14 or
     * higher; otherwise the URL is opened without headers.
     */
    private Map<String, String> mHeader;

    /**
     * Per track: the source audio URL, the merged proxy URL and the proxy task id, which is -1
     * after the task is stopped or failed to start.
     */
    private class AudioTrackPlayInfo {
        String mAudioUrl;
        String mProxyUrl;
        int mProxyTaskId;
    }
    
    /**
     * Entries come from saveAudioTrackInfo; stopProxyTask stops their tasks and clears the map on
     * each stop and release, after which a remembered mCurrentAudioTrack has no entry and the next
     * open drops it.
     */
    private Map<String, AudioTrackPlayInfo> mAudioTrackPlayInfoMap = new HashMap<String, AudioTrackPlayInfo>();

    /**
     * Added to the render only while waiting for a surface; updateVideoView and
     * handleResetAndRelease remove it again.
     */
    private IRenderSurface.IVideoSurfaceCallBack mViewCallBack = new IRenderSurface.IVideoSurfaceCallBack() {

        @Override
        public void onSurfaceChanged(Object ibase) {

        }

        @Override
        public void onSurfaceCreated(Object ibase) {
            // Each branch clears its flag before posting, so a later onSurfaceCreated does not
            // repeat the same deferred action.
            QLogUtil.i(TAG, "onSurfaceCreated, mIsNeedStartWhenSurfaceCreated: " + mIsNeedStartWhenSurfaceCreated
                    + ", needupdateview: "  + mIsNeedUpdateViewSurfaceCreated);

            // 如果是启动时就开始需要打开播放器
            if (mIsNeedOpenSurfaceCreated) {
                mIsNeedOpenSurfaceCreated = false;
                // Runs the open on the handler thread 50 ms later through the same
                // OPEN_WITH_SUFACE_MSG path openPlayerByURL uses when the surface is already
                // ready.
                mPlayerEventHandler.sendEmptyMessageDelayed(OPEN_WITH_SUFACE_MSG, 50);
            } else if (mIsNeedStartWhenSurfaceCreated) {
                mIsNeedStartWhenSurfaceCreated = false;

                // start() runs on the handler thread here; handleResetAndRelease clears the
                // handler's queue, so a release in the 50 ms gap discards this pending start.
                mPlayerEventHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            start();
                        } catch (Exception e) {
                            QLogUtil.e(TAG, e);
                        }
                    }
                }, 50);
            } else if (mIsNeedUpdateViewSurfaceCreated) {
                mIsNeedUpdateViewSurfaceCreated = false;

                // Reattaches whatever render mSurfaceRender holds at that moment, now that its
                // surface exists.
                mPlayerEventHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        updateVideoView(mSurfaceRender);
                    }
                }, 50);
            }
        }

        @Override
        public void onSurfaceDestory(Object ibase) {

        }
    };

    /**打开和准备监听器*/
    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener()
    {

        // Called once prepareAsync finishes: it cancels the prepare timeout, moves to PREPARED,
        // performs the pending start seek and mute, and either reports readiness or completes an
        // audio-track switch.
        @Override
        public void onPrepared(MediaPlayer mp)
        {
            // Prepare events that arrive after a stop, release or reopen find a state other than
            // PREPARING and are ignored.
            if (PlayerState.PREPARING != mState)
            {
                QLogUtil.i(TAG, "onPrepared() is called in a wrong situation, mState=" + String.valueOf(mState));
                return;
            }

            // The timeout task also checks for PREPARING, but cancelling here removes it before
            // the state changes.
            destroyCheckPreparingTimer();

            mState = PlayerState.PREPARED;

            // GET_PROFILE_MSG reads size and duration on the handler thread after this listener
            // returns.
            if (mPlayerEventHandler != null)
            {
                Message msg = Message.obtain(mPlayerEventHandler);	
                msg.what = GET_PROFILE_MSG;
                msg.sendToTarget();
            }

            int duration = 0;

            if (mMediaPlayer != null)
            {
                // With vinfo_duration_enable the supplied duration, cast to int, is used; this
                // value is only logged.
                duration = MediaPlayerConfig.PlayerConfig.vinfo_duration_enable.getValue() ? 
                        (int)mCgiDuration : mMediaPlayer.getDuration();
            }

            QLogUtil.i(TAG, "onPrepared() , mStartPosition=" + mStartPosition + ", duration: " + duration);

            // Only the surface-on-open flow resizes here, because only that flow has attached the
            // surface before preparing.
            if (mSurfaceRender != null && MediaPlayerConfig.PlayerConfig.system_player_set_surface_on_open.getValue()) {
                updateViewSize(mVideoWidth, mVideoHeight);//更新view的大小配置
            }

            // The skip-head seek: mIsSkipHead makes the matching onSeekComplete silent, and
            // mBasePosition is set now so the start position is reported before the seek finishes.
            if (mStartPosition > 0)
            {
                QLogUtil.i(TAG, "onPrepared(), and seekto:" + mStartPosition);

                try {
                    mp.seekTo(mStartPosition);
                }
                catch (Exception e) {
                    QLogUtil.e(TAG, e);
                }
                mBasePosition = mStartPosition;
            }

            // A new MediaPlayer starts at default volume, so a mute requested earlier is applied
            // to it here.
            if (mIsOutputMute)
            {
                mp.setVolume(0.0F, 0.0F);
                QLogUtil.i(TAG, "onPrepared, setOutputMute, true");
            }
            // Completing a track switch: playback resumes only if it was running before the
            // switch; otherwise readiness event 2 is reported as for a normal open.
            if (mIsWitchAudioTrack) {
            	if(mLastState == PlayerState.STARTED || mLastState == PlayerState.STARTED_SEEKING) {
            		try {
            			// If start throws, the early return leaves mIsWitchAudioTrack set and
            			// skips the track events below.
            			start();
            			mIsWitchAudioTrack = false;
            		} catch(Exception e) {
            			QLogUtil.i(TAG, "onPrepared \uff0cstart has exception:"	+ e.toString());
            			return;
            		}
            		
            	} else {
            		sendMsg2Callback(2, 0, 0, null);
            		mIsWitchAudioTrack = false;
    			}
            	// Event 13 carries the new track name, then 22 closes the buffering event 21 that
            	// switchAudioTrackForURL sent before reopening.
            	sendMsg2Callback(13, 0, 0, mCurrentAudioTrack);
            	sendMsg2Callback(22, 0, 0, null);
            } else {
            	// A normal open reports readiness as event 2.
            	sendMsg2Callback(2, 0, 0, null);
            }
            // In info mode a buffering start seen during preparing is sent again as 21 after event
            // 2, so the listener sees buffering after readiness.
            if (mIsBuffering && !isAllowCheckBufferByPosition())
            {
                sendMsg2Callback(21, 0, 0, null);
            }
        }
    };

    /**结束监听器*/
    MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener()
    {
        // Decides whether the end reported by MediaPlayer is real: an end far from both the start
        // and the known duration is turned into error 113015, anything else into a normal end.
        @Override
        public void onCompletion(MediaPlayer mp)
        {
            QLogUtil.i(TAG, "onCompletion(),mState=" + String.valueOf(mState) + ", position: " + mBasePosition + "duration:" + getDuration());
            //只在这些状态下处理
            if ((PlayerState.PREPARED != mState) && (PlayerState.STARTED != mState) && (PlayerState.PAUSED != mState)
                    && (PlayerState.STARTED_SEEKING != mState) && (PlayerState.PAUSED_SEEKING != mState))
            {
                QLogUtil.i(TAG, "onCompletion() is called in a wrong situation, mState=" + String.valueOf(mState));
                return;
            }

            // A negative player duration means none is known, so the supplied one is tried.
            long duration = getDuration();
            if (duration < 0) {
                duration = mCgiDuration;
            }

            // If on_completion_threshold were 3000, an end at 120000 of 600000 exceeds it on both
            // sides and is reported as 113015 with that position and the state ordinal; an end at
            // 598500 leaves only 1500 and is treated as normal.
            if (getCurrentPostion() > MediaPlayerConfig.PlayerConfig.on_completion_threshold.getValue() && duration > 0 && duration - getCurrentPostion() > MediaPlayerConfig.PlayerConfig.on_completion_threshold.getValue()) {
                int state = mState.ordinal();
    			if (mPlayerEventHandler != null)
    			{
    				Message msg = Message.obtain(mPlayerEventHandler);	
                    msg.what = RESET_RELEASE_MSG;
                    msg.arg1 = (int) getCurrentPostion();
                    msg.arg2 = state;
                    msg.obj = 113015;
                    msg.sendToTarget();
    			}
            } else {
                // errCode 0 makes handleResetAndRelease call stop() before release and then
                // forward event 0 with zero arguments.
                if (mPlayerEventHandler != null)
                {
                    Message msg = Message.obtain(mPlayerEventHandler);
                    msg.what = RESET_RELEASE_MSG;
                    msg.obj = 0;
                    msg.sendToTarget();
                }
            }
        }
    };

    //错误监听器
    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener()
    {
        // Maps MediaPlayer errors to this player's codes; outside the one-second view-change
        // window it reports them through RESET_RELEASE_MSG, inside it silently reopens.
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra)
        {
            QLogUtil.i(TAG, "OnError: mState= " + String.valueOf(mState) + " what = " + what + " extra = " + extra
                     + ", position: " + mLastLegalPos);

            // Stops the position-based buffer timer so it cannot report its own timeout for a
            // player that already failed.
            destroyCheckBufferTimer();
            int state = mState.ordinal();
            // The resume position comes from mLastLegalPos, which only moves through accepted
            // samples and seeks.
            int pos = (int) mLastLegalPos;

            int errCode;
            // extra is checked first, and what only when extra is not one of the listed values:
            // what MEDIA_ERROR_SERVER_DIED with extra MEDIA_ERROR_IO gives 113016, not 113011.
            switch (extra)
            {
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                {
                    errCode = 113007;
                    break;
                }
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                {
                    errCode = 113006;
                    break;
                }
                case -1005:
                case MediaPlayer.MEDIA_ERROR_IO:
                case -1003:
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                {
                    errCode = 113016;
                    break;
                }
                default:
                {
                    switch (what)
                    {
                        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        {
                            errCode = 113011;
                            break;
                        }
                        case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                        {
                            errCode = 113008;
                            break;
                        }
                        case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                        default:
                        {
                            errCode = 113000;
                            break;
                        }
                    }
                    break;
                }
            }

            // Outside the view-change window the error goes to the handler thread, which releases
            // and forwards the code with the position in arg1 and the state ordinal in arg2.
            if (!mIsUpdatePlayerView)
            {
                if (mPlayerEventHandler != null)
                {
                    Message msg = Message.obtain(mPlayerEventHandler);
                    msg.what = RESET_RELEASE_MSG;
                    msg.arg1 = pos;
                    msg.arg2 = state;
                    msg.obj = errCode;
                    msg.sendToTarget();
                }
            }
            else
            {
                // A null message means stop and release with no callback; it also returns the
                // handler thread and nulls mPlayerEventHandler, so the openPlayerByURL call below
                // obtains new ones.
                handleResetAndRelease(null);
                mState = PlayerState.IDLE;
			    // openPlayerByURL accepts IDLE, and it needs a fresh MediaPlayer since the old one
			    // was released.
			    mMediaPlayer = new MediaPlayerImpl();
                try
                {
                    QLogUtil.i(TAG, "reopen systemplayer, position: " + pos);
                    // Reopens at the last legal position with the same URLs and skip-end value;
                    // the view-change flag is already cleared by the release, so a second error is
                    // reported normally.
                    openPlayerByURL(mUrl, mBackUrls, pos, mSkipEndMilsec);
                }
                catch (Exception e)
                {
                    QLogUtil.i(TAG, "OnError," + e.toString());
                    if (mPlayerEventHandler != null)
                    {
                        Message msg = Message.obtain(mPlayerEventHandler);
                        msg.what = RESET_RELEASE_MSG;
                        msg.arg1 = pos;
                        msg.arg2 = state;
                        msg.obj = 113000;
                        msg.sendToTarget();
                    }
                }
            }

            // Returning true tells MediaPlayer the error is handled, so it does not also call the
            // completion listener for it.
            return true;
        }
    };

    //信息监听器
    private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener()
    {
        // Maps MediaPlayer info codes to event ids: buffering start to 21, buffering end to 22,
        // first rendered frame to 23, anything else to 20, then tracks buffering state and
        // forwards events by mode.
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra)
        {
            QLogUtil.i(TAG, "onInfo, what: " + what + ", extra: " + extra);

            int mapMsg = 0;
            switch (what)
            {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                {
                    mapMsg = 21;
                    break;
                }
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                {
                    mapMsg = 22;
                    break;
                }
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                {
                    mapMsg = 23;
                    break;
                }
                default:
                {
                    mapMsg = 20;
                    break;
                }
            }

            // Info-based buffering bookkeeping only when position sampling is off and the state
            // ordinal lies from PREPARING up to but not including STOPPED; a start arms the
            // timeout timer and an end cancels it.
            if ((21 == mapMsg) && (!isAllowCheckBufferByPosition()))
            {
                if ((mState.ordinal() >= PlayerState.PREPARING.ordinal())
                        && (mState.ordinal() < PlayerState.STOPPED.ordinal()))
                {
                    mIsBuffering = true;
                    startCheckBufferTimerByInfo();
                }
            }
            else if ((22 == mapMsg) && (!isAllowCheckBufferByPosition()))
            {
                if ((mState.ordinal() >= PlayerState.PREPARING.ordinal())
                        && (mState.ordinal() < PlayerState.STOPPED.ordinal()))
                {
                    mIsBuffering = false;
                    destroyCheckBufferTimerByInfo();
                }
            }

            // Event 20 is never forwarded. In position mode only 23 passes, because 21 and 22 are
            // produced by the sampling code instead; in info mode 21, 22 and 23 all pass.
            if (20 != mapMsg)
            {
                if (isAllowCheckBufferByPosition()) {
                    if (23 == mapMsg)
                    {
                        sendMsg2Callback(mapMsg, 0, 0, null);
                    }
                } else {
                    if ((21 == mapMsg)
                            && (mState.ordinal() >= PlayerState.PREPARING.ordinal())
                            && (mState.ordinal() < PlayerState.STOPPED.ordinal()))
                    {
                        QLogUtil.i(TAG, "onInfo, msg id:" + mapMsg);
                    }

                    sendMsg2Callback(mapMsg, 0, 0, null);

                }

            }
            // The first rendered frame is a point where the real size is known: a changed,
            // positive size is stored, reported as event 3 and applied to the view.
            if (mapMsg == 23)
            {
                int newWidth = mp.getVideoWidth();
                int newHeight = mp.getVideoHeight();

                if (((newHeight != mVideoHeight) || (newWidth != mVideoWidth)) && (newHeight > 0) && (newWidth > 0))
                {
                    mVideoHeight = newHeight;
                    mVideoWidth = newWidth;

                    sendMsg2Callback(3, mVideoWidth, mVideoHeight, null);
                    updateViewSize(mVideoWidth, mVideoHeight);//更新view的大小配置
                }
            }
            return true;
        }
    };

    private MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener()
    {
        // Ends a seek: it updates the base position, moves a seeking state back to its paused or
        // started form, and reports event 1 for seeks the caller asked for.
        @Override
        public void onSeekComplete(MediaPlayer mp)
        {
            // The lock orders this against handleStart and handlePause; a null player means it was
            // released after the seek was issued.
            synchronized(mStateLock)
            {
                if (mMediaPlayer == null)
                {
                    return;
                }

                // Saved before clearing, since the skip-head case also decides below whether event
                // 1 is sent.
                boolean lastSkipHeadSeek = mIsSkipHead;
                if (mIsSkipHead)
                {
                    mIsSkipHead = false;
                    mBasePosition = mStartPosition;
                }
                else
                {
                    // In a seeking state getCurrentPostion returns mLastSeekPos unless the auto
                    // seek is active, so the base becomes the requested target rather than a fresh
                    // player reading.
                    mBasePosition = (int) getCurrentPostion();
                }
                if ((PlayerState.PAUSED_SEEKING == mState) || (PlayerState.STARTED_SEEKING == mState)
                        || (PlayerState.PREPARED == mState))
                {
                    QLogUtil.i(TAG, "onSeekComplete(), and position:" + mBasePosition);
                    mLastPlayPos = getCurrentPostion();

                    // A paused seek ends PAUSED, and mPausePos takes the target so
                    // getCurrentPostion reports it while paused.
                    if (PlayerState.PAUSED_SEEKING == mState)
                    {
                        if (isAllowCheckBufferByPosition()) {
                            mIsBuffering = false;
                            destroyCheckBufferTimer();
                            sendMsg2Callback(22, 0, 0, null);
                        }
                        mPausePos = mBasePosition;
                        // Optional extra pause on the player, for when it resumes output after a
                        // seek; a failure is only logged and the state still becomes PAUSED.
                        if (MediaPlayerConfig.PlayerConfig.seek_complete_pause.getValue())
                        {
                            try
                            {
                                mp.pause();
                            }
                            catch (Exception e)
                            {
                                QLogUtil.e(TAG, "[onSeekComplete] " + e.toString());
                            }
                        }
                        mState = PlayerState.PAUSED;
                    }
                    else if (PlayerState.STARTED_SEEKING == mState)
                    {
                        // In position mode the buffering that handleSeek started ends here with
                        // event 22, since checkBuffingEvent leaves seeking states alone.
                        if (isAllowCheckBufferByPosition()) {
                            mIsBuffering = false;
                            destroyCheckBufferTimer();
                            sendMsg2Callback(22, 0, 0, null);
                        }
                        // Makes the next stall check in checkBuffingEvent skip once, so an
                        // unchanged position right after the seek does not start buffering again.
                        mIsResumeFromSeek = true;
                        mState = PlayerState.STARTED;
                    }

                    // Event 1 is not sent for the silent skip-head seek or for a seek completed
                    // while still PREPARED.
                    if (!lastSkipHeadSeek && (PlayerState.PREPARED != mState))
                    {
                        sendMsg2Callback(1, 0, 0, null);
                    }
                }
                else
                {
                    QLogUtil.i(TAG, "onSeekComplete() is called in a wrong situation, mState=" + String.valueOf(mState) + ", position:" + mBasePosition);
                }
            }
        }
    };

    //缓冲更新监听器
    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener(){
        // Only stores the value; nothing is reported to the callback from here.
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent){
            mBufferPercent = percent;
        }
    };


    private MediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener()
    {

        // Reports size changes as event 3 and resizes the view, skipping states with no prepared
        // player.
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
        {
            try
            {
                //避免重复上报
                if ((width != mVideoWidth) || (height != mVideoHeight))
                {
                    // Compared against the stored size before it is overwritten below, so repeated
                    // notices of the same size are not reported.
                    sendMsg2Callback(3, width, height, null);
                }
            }
            catch (Exception e)
            {
                QLogUtil.w(TAG, e.toString());
            }
            mVideoWidth = width;
            mVideoHeight = height;

            QLogUtil.i(TAG, "onVideoSizeChanged(), width:" + width + " height:" + height + ", system player state:" + String.valueOf(mState));
            // No resize in IDLE, INITIALIZED or STOPPED, or while either dimension is zero.
            if ((mSurfaceRender != null) && (mState != PlayerState.IDLE) && (mState != PlayerState.INITIALIZED) && (mState != PlayerState.STOPPED) && 
                    (mVideoWidth > 0) && (mVideoHeight > 0))
            {
                // Without surface-on-open the surface is not attached until start(), so resizing
                // waits until the state has passed PREPARING and PREPARED.
                if (MediaPlayerConfig.PlayerConfig.system_player_set_surface_on_open.getValue()) {
                    updateViewSize(mVideoWidth, mVideoHeight);//更新view的大小配置
                } else if ((mState != PlayerState.PREPARING) && (mState != PlayerState.PREPARED)) {
                    updateViewSize(mVideoWidth, mVideoHeight);//更新view的大小配置
                }
            }
        }
    };

    /**播放器构造函数
     * @param context 上下文
     * @param playerBaseCallback 消息回调
     * @param surfaceRender 渲染surface
     * @throws NullPointerException 回调为空时抛出 */
    public SystemMediaPlayer(Context context, IPlayerBaseCallBack playerBaseCallback, IRenderSurface surfaceRender)
    {
        // Rejects a missing callback before any field is set, so a failed construction leaves
        // nothing to release.
        if (playerBaseCallback == null)
        {
            QLogUtil.e(TAG, "SystemMediaPlayer cb is null");
            throw new NullPointerException("cb is null");
        }

        mState = PlayerState.IDLE;
        mSurfaceRender = surfaceRender;
        // Lets the render prepare its view before any open asks whether its surface is ready.
        if (mSurfaceRender != null) {
            mSurfaceRender.readyRender();
        }

        mPlayerBaseCallback = playerBaseCallback;
        mContext = context;
        // Only the player object is created here; its listeners and data source are set by the
        // open handlers, and there is no handler thread until openPlayerByURL.
        mMediaPlayer = new MediaPlayerImpl();
    }

    /**
     * Attaches an output given by the caller, choosing setDisplay, setSurface or a wrapped
     * SurfaceTexture by the object's type; other types are ignored.
     */
    @Override
    public void setDisplay(final Object disHolder) {
        // In STOPPED the player has been released or is being released, so the display is not set.
        if (PlayerState.STOPPED == mState)
        {
            QLogUtil.i(TAG, "setDisplay in STOPPED, ignore");
            return;
        }

        // Runs on the handler thread so it is ordered after any pending open; before the first
        // open there is no handler and the call does nothing.
        if (mPlayerEventHandler != null) {
            mPlayerEventHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (mMediaPlayer != null && disHolder != null && mSurfaceRender != null)
                    {
                        try
                        {
                            QLogUtil.i(TAG, "setDisplay");
                            if (disHolder instanceof SurfaceHolder) {
                                mMediaPlayer.setDisplay((SurfaceHolder)disHolder);
                            } else if (disHolder instanceof Surface) {
                                mMediaPlayer.setSurface((Surface) disHolder);
                            } else if (disHolder instanceof SurfaceTexture) {
                                setTextureSurface((SurfaceTexture) disHolder);
                            }
                        } catch(Exception e) {
                            QLogUtil.w(TAG, "setDisplay:" + e.toString());
                        }
                    }
                }
            });
        }
    }

    /**打开播放器
     * @param url 播放链接
     * @throws Exception */
    @Override
    public void openPlayerByURL(final String url, String[] backUrls, long lastLegalPos, long skipEndMilsec) throws Exception
    {
        // Rejects any state but IDLE or STOPPED and an empty URL with an exception, picks the URL
        // to play, resets position tracking, creates the handler and stop semaphore, then posts or
        // defers the actual open.
        if ((mState != PlayerState.IDLE)&&(mState != PlayerState.STOPPED))
        {
            QLogUtil.w(TAG, "OpenPlayerByURL errPlayerState:" + mState);
            throw new Exception("OpenPlayerByURL:player error state: " + mState);
        }

        if (TextUtils.isEmpty(url))
        {
            QLogUtil.w(TAG, "OpenPlayerByURL url is null");
            throw new Exception("OpenPlayerByURL:emptyURL: " + url);
        }

        // From here until the open message sets PREPARING, seekTo stores mode-2 targets as the
        // start position instead of seeking.
        mState = PlayerState.INITIALIZED;
        mIsUpdatePlayerView = false;
        // A selected track with a map entry plays through its proxy; an entry without a proxy URL
        // gets one built now from this url.
        if (!TextUtils.isEmpty(mCurrentAudioTrack) && mAudioTrackPlayInfoMap.get(mCurrentAudioTrack) != null) {
        	AudioTrackPlayInfo info = mAudioTrackPlayInfoMap.get(mCurrentAudioTrack);
        	if (info != null && !TextUtils.isEmpty(info.mProxyUrl)) {
        		mUrl = mAudioTrackPlayInfoMap.get(mCurrentAudioTrack).mProxyUrl;
        	} else {
        		// Happens when the track was chosen before any open, so saveAudioTrackInfo had no
        		// video URL; if the proxy task fails, the URL stays null and setDataSource fails
        		// in the open handler.
        		createProxyUrl(url, mAudioTrackPlayInfoMap.get(mCurrentAudioTrack));
        		mUrl = mAudioTrackPlayInfoMap.get(mCurrentAudioTrack).mProxyUrl;
        		mLastUrl = url;
        	}
        } else {
        	// A remembered track with no entry, for example after stopProxyTask cleared the map,
        	// is forgotten and the plain URL is used.
        	mCurrentAudioTrack = null;
        	mUrl = url;
        	mLastUrl = url;
        }
        mBackUrls = backUrls;
        // Truncated to int milliseconds; a positive value also turns on the silent skip-head seek.
        mStartPosition = (int) lastLegalPos;

        mSkipEndMilsec = skipEndMilsec;

        mIsSkipHead = (mStartPosition > 0);

        try
        {
            // The thread is kept across a track switch, and each open builds a new EventHandler on
            // its looper.
            if (null == mHandlerThread)
            {
                mHandlerThread = HandlerThreadPool.getInstance().obtain("TVK_SystemMediaPlayerThread");
            }
            mPlayerEventHandler = new EventHandler(mHandlerThread.getLooper());
        }
        catch (Throwable e)
        {
            throw new Exception("OpenPlayerByURL failed, err: " + e.toString());
        }

        //重置播放器信息
        mBaseDuration = 0;
        // Per-open position state restarts from zero, except mLastLegalPos, which starts at the
        // requested position so errors before the first sample reopen there.
        mBasePosition = 0;
        mLastCheckPos = 0;
        mPausePos = 0;
        mLastLegalPos = lastLegalPos;
        mcheckBufferCount = 0;
        mIsStartGetCurrentPosChange = false;

        // Zero permits, so a later asynchronous stop() blocks until handleStop, the watchdog or a
        // message processed in STOPPED releases it.
        mRealsePlayerSemaphorere = new TCSemaphore(0);
        isReleased = false;

        // With surface-on-open the surface is attached before prepareAsync, so the open waits for
        // it; otherwise the open proceeds and start() attaches the surface later.
        if (MediaPlayerConfig.PlayerConfig.system_player_set_surface_on_open.getValue()) {
            // A render with no surface yet delays the open until mViewCallBack sees
            // onSurfaceCreated.
            if (mSurfaceRender != null && !mSurfaceRender.isSurfaceReady()) {
                mIsNeedOpenSurfaceCreated = true;
                QLogUtil.e(TAG, "openPlayerByURL, surface not ready, so wait, : " + mState);
                mSurfaceRender.addSurfaceCallBack(mViewCallBack);
            } else {
                // Sending cannot normally throw, but a failure is turned into error 113013 with
                // the start position and the PREPARING ordinal.
                try {
                    if (mPlayerEventHandler != null) {
                        Message msg = Message.obtain(mPlayerEventHandler);
                        msg.what = OPEN_WITH_SUFACE_MSG;
                        msg.sendToTarget();
                    }
                } catch (Exception e) {
                    QLogUtil.e(TAG, e);
                    QLogUtil.e(TAG, "openAndPreparedWithSurface() Exception: " + e.toString());
                    if (mPlayerEventHandler != null) {
                        Message msg = Message.obtain(mPlayerEventHandler);
                        msg.what = RESET_RELEASE_MSG;
                        msg.obj = 113013;
                        msg.arg1 = mStartPosition;
                        msg.arg2 = IPlayerBase.PlayerState.PREPARING.ordinal();
                        msg.sendToTarget();
                    }
                }
            }
        } else {
            // Plain open: data source and prepare now, surface in start().
            if (mPlayerEventHandler != null)
            {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = OPEN_MSG;
                msg.sendToTarget();
            }
        }
    }

    /**
     * The system player only reads URLs itself, so external IO is refused before anything changes.
     */
    @Override
    public void openPlayerByURL(String url, String[] backUrls, long startPos, long skipEndMilsec, boolean externalIO) throws Exception {
        if(externalIO) {
            throw new Exception("OpenPlayerByURL, system mediaplayer cannot support external io");
        }
        this.openPlayerByURL(url, backUrls, startPos, skipEndMilsec);
    }

    /**
     * Swaps the render: the old one loses the surface callback, and the new one is attached now
     * or, if its surface is not ready, when it is created; a null render detaches the display.
     */
    @Override
    @SuppressLint("NewApi")
    public void updateVideoView(IRenderSurface surfaceRender)
    {
        QLogUtil.i(TAG, "updateVideoView, dispView is null: " + (surfaceRender == null));

        if (mSurfaceRender != null) {
            mSurfaceRender.removeSurfaceCallBack(mViewCallBack);
        }
        IRenderSurface oldView = mSurfaceRender;
        mSurfaceRender = surfaceRender;

        // The one-second window is measured on the shared executor; onError uses it to reopen
        // instead of failing while the output changes.
        mIsUpdatePlayerView = true;
        ThreadUtil.getScheduledExecutorServiceInstance().schedule(new Runnable()
        {
            @Override
            public void run()
            {
                mIsUpdatePlayerView = false;
            }
        }, 1000, TimeUnit.MILLISECONDS);

        // Until the new surface exists, the player's output is detached, using setDisplay or
        // setSurface by the type of the new render object, and only when there was an old render.
        if (mSurfaceRender != null && !mSurfaceRender.isSurfaceReady()) {
            mIsNeedUpdateViewSurfaceCreated = true;
            QLogUtil.e(TAG, "updateVideoView, surface not ready, so wait, : " + mState);
            mSurfaceRender.addSurfaceCallBack(mViewCallBack);
            if (oldView != null && (mSurfaceRender.getRenderObject() != null && mSurfaceRender.getRenderObject() instanceof SurfaceHolder)) {
                mMediaPlayer.setDisplay(null);
            } else if (android.os.Build.VERSION.SDK_INT >= 14 && oldView != null && (mSurfaceRender.getRenderObject() != null && mSurfaceRender.getRenderObject() instanceof Surface)) {
                mMediaPlayer.setSurface(null);
            }
        } else {
            // Any failure while attaching is only logged, so the player keeps its previous output
            // or none.
            try {
                if (mSurfaceRender != null && mMediaPlayer != null)
                {
                    mSurfaceRender.readyRender();
                    Object handler = mSurfaceRender.getRenderObject();
                    if (handler != null && handler instanceof SurfaceHolder) {
                        mMediaPlayer.setDisplay((SurfaceHolder)handler);
                        if (((SurfaceHolder)handler).getSurface() == null || !((SurfaceHolder)handler).getSurface().isValid()) {
                            QLogUtil.e(TAG, "getSurfaceHolder is invalid");
                        }
                    } else if (android.os.Build.VERSION.SDK_INT >= 14 && handler != null && handler instanceof SurfaceTexture) {
                        Surface surface = setTextureSurface((SurfaceTexture) handler);
                        if (surface == null || !surface.isValid()) {
                            QLogUtil.e(TAG, "surface is invalid for surfaceTexture");
                        }
                    } else if (android.os.Build.VERSION.SDK_INT >= 14 && handler != null && handler instanceof Surface) {
                        Surface surface = (Surface) handler;
                        mMediaPlayer.setSurface(surface);
                        if (surface == null || !surface.isValid()) {
                            QLogUtil.e(TAG, "surface is invalid");
                        }
                    }

                    // setFixedSize runs only when called on the main thread and the size is known;
                    // calls from the handler thread rely on the size listeners instead.
                    if (Looper.myLooper() == Looper.getMainLooper() && mVideoWidth > 0 && mVideoHeight > 0) {
                        mSurfaceRender.setFixedSize(mVideoWidth, mVideoHeight);
                    }

                }
                // Passing a null render detaches the display from the player.
                if (mSurfaceRender == null) {
                    mMediaPlayer.setDisplay(null);
                }
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }
    }

    /**
     * Runs on the handler thread: sets the listeners and data source, attaches the surface, then
     * starts an asynchronous prepare and its timeout; failures become RESET_RELEASE_MSG with a
     * code per exception type.
     */
    @SuppressLint("NewApi")
    private void openAndPreparedWithSurface() {
        if (mMediaPlayer == null) {
            QLogUtil.e(TAG, "openAndPreparedWithSurface() error, null pointer: ");
            return;
        }

        try {
            QLogUtil.i(TAG, "openAndPreparedWithSurface()");
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
            QLogUtil.i(TAG, "url = " + mUrl);

            // Headers need the Context and Uri overload, used only from API 14; otherwise they are
            // dropped and the plain URL is used.
            if (mHeader != null && mHeader.size() >= 1) {
                if (android.os.Build.VERSION.SDK_INT >= 14) {
                    Uri uri = Uri.parse(mUrl);
                    mMediaPlayer.setDataSource(mContext, uri, mHeader);
                } else {
                    mMediaPlayer.setDataSource(mUrl);
                }
            } else {
                mMediaPlayer.setDataSource(mUrl);
            }
            
            // A failure to attach the surface is logged and preparing still continues, so audio
            // can play without video.
            try
            {
                if (mSurfaceRender != null && mMediaPlayer != null) {
                    QLogUtil.i(TAG, "openAndPreparedWithSurface, set display or surface");
                    Object handler = mSurfaceRender.getRenderObject();
                    if (handler != null &&  handler instanceof SurfaceHolder) {
                        mMediaPlayer.setDisplay((SurfaceHolder)handler);
                        if (((SurfaceHolder)handler).getSurface() == null || !((SurfaceHolder)handler).getSurface().isValid()) {
                            QLogUtil.e(TAG, "getSurfaceHolder is invalid");
                        }
                    } else if (android.os.Build.VERSION.SDK_INT >= 14 && handler != null && handler instanceof SurfaceTexture) {
                        Surface surface = setTextureSurface((SurfaceTexture) handler);
                        if (surface == null || !surface.isValid()) {
                            QLogUtil.e(TAG, "surface is invalid for surfaceTexture");
                        }
                    } else if (android.os.Build.VERSION.SDK_INT >= 14 && handler != null && handler instanceof Surface) {
                        Surface surface = (Surface) handler;
                        mMediaPlayer.setSurface(surface);
                        if (surface == null || !surface.isValid()) {
                            QLogUtil.e(TAG, "surface is invalid");
                        }
                    }
                } else {
                    QLogUtil.i(TAG, "start Error, view is null");
                }
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
                QLogUtil.w(TAG, "openAndPreparedWithSurface(), " + e.toString());
            }

            // The stream type is set before prepareAsync, since MediaPlayer ignores a later
            // change.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Set before prepareAsync so an early onPrepared already finds PREPARING and is not
            // ignored.
            mState = PlayerState.PREPARING;
            mMediaPlayer.prepareAsync();
 
            // Loop mode is applied to each new player from the stored flag, since setLoopback only
            // reaches the player that existed when it was called.
            if(mIsLoopback) {
                mMediaPlayer.setLooping(mIsLoopback);
            }
            // 启动preparing超时检测
            startCheckPreparingTimer();
        } catch (IllegalStateException e) {
            // The prepare timer may already be scheduled, so it is cancelled before the error is
            // reported; arg1 carries the start position and arg2 the PREPARING ordinal.
            destroyCheckPreparingTimer();
            QLogUtil.e(TAG, e);
            QLogUtil.i(TAG, "openAndPreparedWithSurface() IllegalStateException: " + e.toString());
            if (mPlayerEventHandler != null) {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.obj = 113003;
                msg.arg1 = mStartPosition;
                msg.arg2 = IPlayerBase.PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        } catch (IllegalArgumentException e) {
            QLogUtil.e(TAG, e);
            QLogUtil.i(TAG, "openAndPreparedWithSurface() IllegalArgumentException: " + e.toString());

            if (mPlayerEventHandler != null) {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.obj = 113004;
                msg.arg1 = mStartPosition;
                msg.arg2 = IPlayerBase.PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        } catch (SecurityException e) {
            QLogUtil.e(TAG, e);
            QLogUtil.i(TAG, "openAndPreparedWithSurface() SecurityException: " + e.toString());

            if (mPlayerEventHandler != null) {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.obj = 113005;
                msg.arg1 = mStartPosition;
                msg.arg2 = IPlayerBase.PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        } catch (IOException e) {
            QLogUtil.e(TAG, e);
            QLogUtil.i(TAG, "openAndPreparedWithSurface()" + " IOException: " + e.toString());

            if (mPlayerEventHandler != null) {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.obj = 113012;
                msg.arg1 = mStartPosition;
                msg.arg2 = IPlayerBase.PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
            QLogUtil.i(TAG, "openAndPreparedWithSurface() Exception: " + e.toString());
            if(mPlayerEventHandler != null)
            {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.obj = 113013;
                msg.arg1 = mStartPosition;
                msg.arg2 = IPlayerBase.PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        }
    }

    /**
     * Same open as the surface variant but with no surface attached; start() attaches it once
     * PREPARED, and the error codes per exception type are the same.
     */
    private void openAndPrepared()
    {
        if (mMediaPlayer == null)
        {
            QLogUtil.e(TAG, "openAndPrepared() error, null pointer: ");
            return;
        }
        QLogUtil.i(TAG, "openAndPrepared()");
        mMediaPlayer.setOnPreparedListener(mPreparedListener);

        mMediaPlayer.setOnCompletionListener(mCompletionListener);

        mMediaPlayer.setOnErrorListener(mErrorListener);

        mMediaPlayer.setOnInfoListener(mInfoListener);

        mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);

        mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);

        mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
        try
        {
            QLogUtil.i(TAG, "mUrl = " + mUrl);

            if (mHeader != null && mHeader.size() >= 1) {
                if (android.os.Build.VERSION.SDK_INT >= 14) {
                    Uri uri = Uri.parse(mUrl);
                    mMediaPlayer.setDataSource(mContext, uri, mHeader);
                } else {
                    mMediaPlayer.setDataSource(mUrl);
                }
            } else {
                mMediaPlayer.setDataSource(mUrl);
            }

            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // As in the surface variant, PREPARING is set before prepareAsync so onPrepared is not
            // ignored.
            mState = PlayerState.PREPARING;
            mMediaPlayer.prepareAsync();
            if(mIsLoopback){
                mMediaPlayer.setLooping(mIsLoopback);
            }
            // 启动preparing超时检测
            startCheckPreparingTimer();

        }
        catch (IllegalStateException e) {
            destroyCheckPreparingTimer();
            QLogUtil.e(TAG, e);
            QLogUtil.i(TAG, "OpenPlayerByURL() IllegalStateException: " + e.toString());

            if (mPlayerEventHandler != null) {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.obj = 113003;
                msg.arg1 = mStartPosition;
                msg.arg2 = IPlayerBase.PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        }
        catch (IllegalArgumentException e)
        {
            QLogUtil.e(TAG, e);
            QLogUtil.i(TAG, "OpenPlayerByURL() IllegalArgumentException: " + e.toString());

            if (mPlayerEventHandler != null) {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.obj = 113004;
                msg.arg1 = mStartPosition;
                msg.arg2 = IPlayerBase.PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        }
        catch (SecurityException e)
        {
            QLogUtil.e(TAG, e);
            QLogUtil.i(TAG, "OpenPlayerByURL() SecurityException: " + e.toString());

            if (mPlayerEventHandler != null) {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.obj = 113005;
                msg.arg1 = mStartPosition;
                msg.arg2 = IPlayerBase.PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        }
        catch (IOException e)
        {
            QLogUtil.e(TAG, e);
            QLogUtil.i(TAG, "OpenPlayerByURL()" + " IOException: " + e.toString());

            if (mPlayerEventHandler != null) {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.obj = 113012;
                msg.arg1 = mStartPosition;
                msg.arg2 = IPlayerBase.PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        }
        catch (Exception e)
        {
            QLogUtil.e(TAG, e);
            QLogUtil.i(TAG, "OpenPlayerByURL() Exception: " + e.toString());

            if(mPlayerEventHandler != null)
            {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.obj = 113013;
                msg.arg1 = mStartPosition;
                msg.arg2 = IPlayerBase.PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        }
    }

    /** 暂停 */
    @Override
    public void pause()
    {
        QLogUtil.i(TAG, "pause");
        
        // Only queues the request; handlePause does the state check on the handler thread, and
        // before the first open nothing happens.
        if (mPlayerEventHandler != null)
        {
            Message msg = Message.obtain(mPlayerEventHandler);
            msg.what = PAUSE_MSG;
            msg.sendToTarget();
        }
    }

    /** 播放
    * PREPARED状态下开始播放，PAUSED状态下恢复播放 */

    @SuppressLint("NewApi")
    @Override
    public void start() {
        // 没open surface of onPrepared时，在surface ready时再start
        if (mState == PlayerState.PREPARED) {
            
            // In the plain-open flow the surface is attached here: a render without a surface
            // defers the whole start to mViewCallBack and returns.
            if (!MediaPlayerConfig.PlayerConfig.system_player_set_surface_on_open.getValue()) {
                if (mSurfaceRender != null && !mSurfaceRender.isSurfaceReady()) {
                    mIsNeedStartWhenSurfaceCreated = true;
                    QLogUtil.e(TAG, "start, surface not ready, so wait, : " + mState);
                    mSurfaceRender.addSurfaceCallBack(mViewCallBack);
                    return;
                } else {
                    // Attaching failures of type IllegalStateException are logged and the start
                    // continues without a surface.
                    try
                    {
                        if (mSurfaceRender != null && mMediaPlayer != null) {
                            QLogUtil.i(TAG, "start, set display or surface");
                            Object handler = mSurfaceRender.getRenderObject();
                            if (handler != null &&  handler instanceof SurfaceHolder) {
                                mMediaPlayer.setDisplay((SurfaceHolder)handler);
                                if (((SurfaceHolder)handler).getSurface() == null || !((SurfaceHolder)handler).getSurface().isValid()) {
                                    QLogUtil.e(TAG, "getSurfaceHolder is invalid");
                                }
                            } else if (android.os.Build.VERSION.SDK_INT >= 14 && handler != null && handler instanceof SurfaceTexture) {
                                Surface surface = setTextureSurface((SurfaceTexture) handler);
                                if (surface == null || !surface.isValid()) {
                                    QLogUtil.e(TAG, "surface is invalid for surfaceTexture");
                                }
                            } else if (android.os.Build.VERSION.SDK_INT >= 14 && handler != null && handler instanceof Surface) {
                                Surface surface = (Surface) handler;
                                mMediaPlayer.setSurface(surface);
                                if (surface == null || !surface.isValid()) {
                                    QLogUtil.e(TAG, "surface is invalid");
                                }
                            }
                        } else {
                            QLogUtil.i(TAG, "start Error");
                        }
                    } catch(IllegalStateException e) {
                        QLogUtil.w(TAG, "onPrepared(), " + e.toString());
                    }
                }
            }

            // For two specific CPU hardware names the SurfaceHolder display is set again just
            // before starting; a null render or any other failure throws inside the try and is
            // only logged.
            if ("rtd299x".equalsIgnoreCase(VcSystemInfo.getCpuHarewareName()) || "rtd299o".equalsIgnoreCase(VcSystemInfo.getCpuHarewareName()))
            {

                try
                {
                    Object handler = mSurfaceRender.getRenderObject();
                    if (handler != null && handler instanceof SurfaceHolder) {
                        QLogUtil.i(TAG, "Konka setDisplay again");

                        mMediaPlayer.setDisplay((SurfaceHolder)handler);
                        if (((SurfaceHolder)handler).getSurface() == null || !((SurfaceHolder)handler).getSurface().isValid()) {
                            QLogUtil.e(TAG, "getSurfaceHolder is invalid");
                        }
                    }
                }
                catch (Exception e)
                {
                    QLogUtil.w(TAG, "setDisplay:" + e.toString());
                }
            }

            // The state becomes STARTED only when handleStart runs, so isPlaying stays false until
            // the handler processes this.
            mPlayerEventHandler.sendEmptyMessage(START_MSG);
            // Reset on each start from PREPARED so the no-data check and auto seek judge this
            // start only.
            mIsStartGetCurrentPosChange = false;

            // Begins the 400 ms sampling task used for legal positions, skip-end and stall
            // detection; a second call while it runs schedules nothing new.
            startCheckBufferingEventTimer();

            QLogUtil.i(TAG, "start(), isAllowCheckBufferByPosition = " + isAllowCheckBufferByPosition());

            // The no-data timer and auto seek only apply when buffering is judged by position.
            if (isAllowCheckBufferByPosition()) {
                startCheckPlayStatusTimer();//新开启定时器
    
                // If the position has not moved by start_auto_seek_delay_time, it seeks slightly
                // ahead: mLastLegalPos 0 gives a mode-2 seek to 500 ms. It runs handleSeek
                // directly on the handler thread.
                mPlayerEventHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!mIsStartGetCurrentPosChange && TIMER_INTERVAL_PREPARED_BUT_NODATA > 10000 && (mState != PlayerState.PAUSED))
                        {
                            mIsUseAutoSeek = true;
                            handleSeek((int)(mLastLegalPos + 500), 2);
                        }
                    }
                }, MediaPlayerConfig.PlayerConfig.start_auto_seek_delay_time.getValue());
            }
        } else if ((mState == PlayerState.PAUSED) || (mState == PlayerState.PAUSED_SEEKING)) {
            // From PAUSED or PAUSED_SEEKING the same message resumes; handleStart keeps a pending
            // seek as STARTED_SEEKING. Other states are ignored.
            QLogUtil.i(TAG, "Resume");
            mPlayerEventHandler.sendEmptyMessage(START_MSG);
        }
    }

    /**
     * Set when a seek completes while started and cleared by the first stall check that sees an
     * unchanged position.
     */
    private boolean mIsResumeFromSeek = false;

    /**
     * Owned Surface wrapping the current SurfaceTexture; released when replaced and in
     * handleResetAndRelease.
     */
    private Surface mTextureSurface = null;

    /**
     * Wraps the texture in a new Surface for the player and releases the previous wrapper.
     */
    @SuppressLint("NewApi")
    private Surface setTextureSurface(SurfaceTexture surfaceTexture) {
        Surface surface = new Surface(surfaceTexture);
        mMediaPlayer.setSurface(surface);
        // The previous wrapper is released only after the new one is attached, so the player never
        // holds a released Surface.
        if (mTextureSurface != null) {
            mTextureSurface.release();
        }
        mTextureSurface = surface;
        return surface;
    }

    /**
     * Runs on the handler thread. The speed is applied once the state is started, because
     * handlePlaySpeed only stores it while IDLE, INITIALIZED, STOPPED or paused.
     */
    private void handleStart() {
        // Holding mStateLock keeps onSeekComplete from changing the state between the start call
        // and the transition below.
        synchronized(mStateLock)
        {
            mMediaPlayer.start();
            // The duration is refreshed on each start or resume, from the supplied value or from
            // the player.
            if (MediaPlayerConfig.PlayerConfig.vinfo_duration_enable.getValue())
            {
                mBaseDuration = (int)mCgiDuration;
            }
            else
            {
                mBaseDuration = mMediaPlayer.getDuration();
            }

            QLogUtil.i(TAG, "mBaseDuration=" + mBaseDuration);

            // A resume during a pending seek stays a seek, so onSeekComplete later moves it to
            // STARTED.
            if (mState == PlayerState.PAUSED_SEEKING)
            {
                mState = PlayerState.STARTED_SEEKING;
            }
            else
            {
                mState = PlayerState.STARTED;
            }
            handlePlaySpeed(mPlaySpeed);
        }
    }

    /**
     * Runs on the handler thread; pauses only from a started state and records the pause position.
     */
    private void handlePause() {
        QLogUtil.i(TAG, "handlePause");
        synchronized(mStateLock)
        {
            // Pausing from PREPARED, PAUSED or any other state is refused and only logged.
            if ((mState != PlayerState.STARTED)&&(mState != PlayerState.STARTED_SEEKING))
            {
                QLogUtil.e(TAG, "handlePause, current state:" + mState + ", no support pause.");
                return;
            }

            // A pause during a seek keeps the seeking form, and onSeekComplete sets mPausePos to
            // the target.
            if (mState == PlayerState.STARTED_SEEKING)
            {
                mState = PlayerState.PAUSED_SEEKING;
            }
            else
            {
                // The last accepted position becomes the paused position reported by
                // getCurrentPostion.
                mPausePos = mLastLegalPos;
                mState = PlayerState.PAUSED;
            }
            QLogUtil.i(TAG, "pause()");
            try {
                mMediaPlayer.pause();
            } catch(Exception e2) {
                QLogUtil.e(TAG, "[handlPause] " + e2.toString());
            }
        }
    }

    /**停止*/
    @Override
    public void stop()
    {
        // A second stop is ignored, which also keeps it from waiting on a semaphore nobody will
        // release.
        if (mState == PlayerState.STOPPED) {
            QLogUtil.w(TAG, "Stop:error state: " + mState);
            return;
        }

        // Asynchronous mode: handleStop runs on the handler thread while this caller blocks on the
        // semaphore, with a 2500 ms watchdog in case the handler never gets to it.
        if (MediaPlayerConfig.PlayerConfig.sys_player_asyn_stop.getValue()) {
            if (mPlayerEventHandler != null)
            {
                startCheckStopTimer();
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = STOP_MSG;
                msg.sendToTarget();
                mRealsePlayerSemaphorere.sem_acquire();
            }
        } else {
            // Synchronous mode releases everything on the caller's thread.
            handleStop();
        }
    }

    /**
     * Same as stop(), including blocking in asynchronous mode.
     */
    @Override
    public void stopAsync()
    {
        stop();
    }

    
    /**
     * Forces STOPPED, releases player, timers, handler thread and proxy tasks without a callback,
     * then in asynchronous mode cancels the watchdog and wakes the waiting stop().
     */
    private void handleStop() {
        if (mState == PlayerState.STOPPED)
        {
            QLogUtil.w(TAG, "Stop:error state: " + mState);
        }
        
        mState = PlayerState.STOPPED;
        
    	try
        {
    		QLogUtil.i(TAG, "handleStop()");
			// A null message makes handleResetAndRelease call stop() first and skip the callback.
			handleResetAndRelease(null);
			// handleResetAndRelease has already cleared the track map, so this call finds nothing
			// to stop.
			stopProxyTask();
        }
        catch (Exception e)
        {
            QLogUtil.e(TAG, "stop_Async exception: ");
        }

        if (MediaPlayerConfig.PlayerConfig.sys_player_asyn_stop.getValue()) {
            destroyCheckStopTimer();
            if (mRealsePlayerSemaphorere != null) {
                // Synchronized with the watchdog so the two cannot both see isReleased false at
                // once.
                synchronized(mRealsePlayerSemaphorere) {
                    if (!isReleased) {
                        QLogUtil.i(TAG, "handleResetAndRelease.release");
                        isReleased = true;
                    }
                    mRealsePlayerSemaphorere.sem_realse();
                }
            }
        }
    }

    /**
     * After preparing, the seek is queued for the handler thread; before that, only mode 2 is kept
     * as the start position, and other modes are dropped.
     */
    @Override
    public void seekTo(int arg1, int arg2) {
        if (PlayerState.IDLE != mState && PlayerState.INITIALIZED != mState &&  PlayerState.PREPARING != mState) {
            if (mPlayerEventHandler != null)
            {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = SEEK_MSG;
                msg.arg1 = arg1;
                msg.arg2 = arg2;
                msg.sendToTarget();
            }
        } else {
            QLogUtil.i(TAG, "system player seekto state:" + mState + ", value" + arg1);
            // Stored in both fields so onPrepared seeks there and an error before playback reopens
            // there.
            if (2 == arg2) {
                mLastLegalPos = arg1;
                mStartPosition = arg1;
            }
        }
   } 

    /**
     * Clip seeking does nothing for this player.
     */
    @Override
    public void seekToNextClip() {

    }
    
    /**
     * Runs on the handler thread: moves to a seeking state, issues the seek by mode, and in
     * position mode starts buffering with its timeout.
     */
    private void handleSeek(int value, int mode) {
        QLogUtil.i(TAG, "system player handleSeek state:" + mState + ", value" + value);
        if ((mState != PlayerState.STARTED)&&(mState != PlayerState.PAUSED)
                &&(mState != PlayerState.STARTED_SEEKING)&&(mState != PlayerState.PAUSED_SEEKING)
        &&(mState != PlayerState.PREPARED))
        {
            QLogUtil.w(TAG, "SeekTo:error state:" + mState);
            return;
        }
        // A seek while PREPARED stays PREPARED, so onSeekComplete does not send event 1 for it.
        if ((mState == PlayerState.STARTED)||(mState == PlayerState.STARTED_SEEKING))
        {
            mState = PlayerState.STARTED_SEEKING;
        }
        else if((mState == PlayerState.PAUSED)||(mState == PlayerState.PAUSED_SEEKING))
        {
            mState = PlayerState.PAUSED_SEEKING;
        }

        // A duration still unknown is read now, since percent seeks need it.
        if (mBaseDuration <= 0) {
            if (MediaPlayerConfig.PlayerConfig.vinfo_duration_enable.getValue())
            {
                mBaseDuration = (int)mCgiDuration;
            }
            else
            {
                mBaseDuration = mMediaPlayer.getDuration();
            }
        }
        int duration = mBaseDuration;
        // When the chosen duration is not positive but a supplied one exists, that one is used
        // just for this seek.
        if (duration <= 0 && mCgiDuration > 0) {
            // 系统播放器没拿到duration的情况下，用上报的duration做seek百分比处理
            QLogUtil.i(TAG, "handleSeek: system duration :" + duration + ", use cgi duration: " + mCgiDuration);
            duration = (int) mCgiDuration;
        }

        QLogUtil.i(TAG, "In SysPlayer SeekTo: value= "+value+" mode= "+mode + " duration= " + duration);
        // Modes 2 and 16 take value as milliseconds; mode 4 takes value as a percent of the
        // duration.
        if (2 == mode || 16 == mode)
        {
            mLastLegalPos = value;
            mLastSeekPos = value;
            // mLastSeekPos is what getCurrentPostion reports until onSeekComplete.
            mMediaPlayer.seekTo(value);
            // A seek during buffering only moves the buffering start point, so the running timeout
            // compares against the new target.
            if (mIsBuffering) {
                beforeBufferPosition = value;
            } else {
                // In position mode each seek begins buffering with event 21; onSeekComplete or the
                // sampling task ends it.
                if (isAllowCheckBufferByPosition()) {
                    mIsBuffering = true;
                    sendMsg2Callback(21, 0, 0, null);
                    startCheckBufferTimer();
                }
            }
        }
        else if (4 == mode)
        {
            // 按百分比seek
            int seekPoint = duration * value / 100 ;
            // Percent mode: duration 600000 and value 25 give seekPoint 150000. The product is
            // int, so for value 100 it stays exact up to a duration of 21474836 ms.
            mLastSeekPos = seekPoint;
            mLastLegalPos = seekPoint;
            mMediaPlayer.seekTo(seekPoint);
            if (mIsBuffering) {
                beforeBufferPosition = seekPoint;
            } else {
                if (isAllowCheckBufferByPosition()) {
                    mIsBuffering = true;
                    sendMsg2Callback(21, 0, 0, null);
                    startCheckBufferTimer();
                }
            }
        }
        else
        {
            QLogUtil.w(TAG, "Wrong Seek Mode: " + mode);
        }
    }

    /**
     * Returns the cached duration, reading it from the supplied value or the player only while it
     * is not positive and the player is started, paused or seeking; in other states the cache is
     * returned as is, possibly 0.
     */
    @Override
    public long getDuration()
    {
        if ((mMediaPlayer != null) && (mState != IPlayerBase.PlayerState.IDLE) && (mState != IPlayerBase.PlayerState.INITIALIZED)
                && (mState != IPlayerBase.PlayerState.PREPARING) && (mState != IPlayerBase.PlayerState.PREPARED) 
                    && (mState != IPlayerBase.PlayerState.STOPPED))
        {
            if (mBaseDuration <= 0)
            {
                try
                {
                    if (MediaPlayerConfig.PlayerConfig.vinfo_duration_enable.getValue())
                    {
                        mBaseDuration = (int)mCgiDuration;
                    }
                    else
                    {
                        mBaseDuration = mMediaPlayer.getDuration();
                    }
                }
                catch (Exception e)
                {
                    QLogUtil.e(TAG, e);
                }
            }
        }
        return mBaseDuration;
    }

    /**
     * Static, so every instance of this class in the process reads and writes the same seek
     * target.
     */
    private static long mLastSeekPos = 0;
    /**
     * Position seen at the previous stall check; an unchanged value while STARTED is what starts
     * buffering in position mode.
     */
    private long mLastPlayPos = 0;
    /**
     * Returns a reported position rather than a fresh player reading: start position while
     * PREPARED, seek target while seeking, pause position while paused, otherwise mBasePosition,
     * which the sampling task and onSeekComplete keep up to date.
     */
    @Override
    public long getCurrentPostion()
    {
        if ((mMediaPlayer != null) && (mState != IPlayerBase.PlayerState.IDLE) && (mState != IPlayerBase.PlayerState.INITIALIZED)
                && (mState != IPlayerBase.PlayerState.PREPARING) && (mState != IPlayerBase.PlayerState.STOPPED))
        {
            // While prepared the start position is reported, matching the skip-head seek about to
            // run.
            if (mState == IPlayerBase.PlayerState.PREPARED)
            {
                mBasePosition = mStartPosition;
            } else if ((mState == IPlayerBase.PlayerState.STARTED_SEEKING) || (mState == IPlayerBase.PlayerState.PAUSED_SEEKING))
            {
                // During the auto seek the target is not shown, so the position does not appear to
                // jump ahead by the seek offset.
                if (false == mIsUseAutoSeek) {
                    mBasePosition = (int) mLastSeekPos;
                }
            } else if (mState == IPlayerBase.PlayerState.PAUSED && mPausePos > 0) {
                // Returns early, so the overshoot and auto-seek checks below and mLastPosition are
                // skipped while paused.
                return mPausePos;
            }
        }

        // A base beyond a known duration falls back to the previous reading: base 610000 with
        // duration 600000 returns the last value instead.
        if (mBasePosition > mBaseDuration && mBaseDuration > 0) {
            QLogUtil.i(TAG, "getCurrentPostion, position error , posi: " + mBasePosition + ", lastPosi: " + mLastPosition + ", duration: " + mBaseDuration);
            mBasePosition = mLastPosition;
        }

        // During an auto seek a base equal to the seek target is replaced by the previous reading.
        if (mIsUseAutoSeek) {
            if (mBasePosition == (int)mLastSeekPos) {
                mBasePosition = mLastPosition;
            }
        }
        // Saved so the next call can fall back to this value.
        mLastPosition = mBasePosition;

        return mLastPosition;
    }

    /**
     * Returns the cached width, filling it from the player when not positive; 0 in IDLE,
     * INITIALIZED, PREPARING and STOPPED. setCgiVideoHW can seed the cache before playback.
     */
    @Override
    public int getVideoWidth()
    {
        int width = 0;
        if ((mMediaPlayer != null) && (mState != IPlayerBase.PlayerState.IDLE) && (mState != IPlayerBase.PlayerState.INITIALIZED)
                && (mState != IPlayerBase.PlayerState.PREPARING) && (mState != IPlayerBase.PlayerState.STOPPED))
        {
            // A zero or negative cache is read from the player each call until a positive value
            // appears.
            if (mVideoWidth <= 0) {
                mVideoWidth = mMediaPlayer.getVideoWidth();
            }
            width = mVideoWidth;
        }
        else {
            QLogUtil.i(TAG, "getVideoWidth() is called in improper situation: " + mState);
        }
        return width;
    }

    @Override
    public int getVideoHeight()
    {
        int height = 0;
        if ((mMediaPlayer != null) && (mState != IPlayerBase.PlayerState.IDLE) && (mState != IPlayerBase.PlayerState.INITIALIZED)
                && (mState != IPlayerBase.PlayerState.PREPARING) && (mState != IPlayerBase.PlayerState.STOPPED))
        {
            if (mVideoHeight <= 0) {
                mVideoHeight = mMediaPlayer.getVideoHeight();
            }
            height = mVideoHeight;
        }
        else {
            QLogUtil.i(TAG, "getVideoHeight() is called in improper situation: " + mState);
        }
        return height;
    }

    /**
     * Always 0 whatever the state; only the log message differs.
     */
    @Override
    public int getVideoRotation()
    {
        if ((mMediaPlayer != null) && (mState != IPlayerBase.PlayerState.IDLE) && (mState != IPlayerBase.PlayerState.INITIALIZED)
                && (mState != IPlayerBase.PlayerState.PREPARING) && (mState != IPlayerBase.PlayerState.STOPPED))
        {
            //系统播放器当前不支持获取旋转角度
            QLogUtil.i(TAG, "getVideoRotation() is unsupported by system player");
            return 0;
        }
        QLogUtil.i(TAG, "getVideoRotation() is called in improper situation: " + mState);
        return 0;
    }

    /**
     * True only for STARTED and STARTED_SEEKING, which handleStart sets, so the result lags
     * start() until the handler runs.
     */
    @Override
    public boolean isPlaying()
    {
        if (mMediaPlayer == null) {
            QLogUtil.i(TAG, "isPlaying() is called when mMediaPlayer is null!");
            return false;
        }
        else if ((mState == IPlayerBase.PlayerState.STARTED) || (mState == IPlayerBase.PlayerState.STARTED_SEEKING)) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Checks only the state, so it does not need a player to exist.
     */
    @Override
    public boolean isPauseing()
    {
        return (IPlayerBase.PlayerState.PAUSED == mState || IPlayerBase.PlayerState.PAUSED_SEEKING == mState);
    }

    // 设置view大小
    private void updateViewSize(int width, int height) {
        // Sizes of zero or less and a missing render are ignored.
        if (width > 0 && height > 0 && mSurfaceRender != null) {
            mSurfaceRender.setFixedSize(width, height);
        }
    }

    /**
     * Fixed identifier for this player type.
     */
    @Override
    public int getPlayerDescriptionId()
    {
        return 1;
    }

    /**
     * Single pending no-data check; null when none is scheduled.
     */
    private Future<?> mCheckPlayTask = null;

    /**
     * Schedules one check, TIMER_INTERVAL_PREPARED_BUT_NODATA ms after start, that reports 113002
     * when playback never moved; a second call while one is pending does nothing.
     */
    private void startCheckPlayStatusTimer() {
        synchronized(mCheckTimerLock)
        {
            if (null == mCheckPlayTask)
            {
                mCheckPlayTask = ThreadUtil.getScheduledExecutorServiceInstance().schedule(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Failure means: the position still equals the start position, it never
                        // changed, a duration is known and the player is not paused; arg2 carries
                        // the STARTED ordinal.
                        if ((mMediaPlayer != null)
                         && (getCurrentPostion() == mStartPosition)
                         && (!mIsStartGetCurrentPosChange)
                         && (getDuration() > 0)
                         && (mState != PlayerState.PAUSED))
                        {
                            QLogUtil.e(TAG, "mCheckStatus, post PLAYER_SYSPLAYER_PREPARED_BUT_NODATA");

                            if (mPlayerEventHandler != null)
                            {
                                Message msg = Message.obtain(mPlayerEventHandler);
                                msg.what = RESET_RELEASE_MSG;
                                msg.obj = 113002;
                                msg.arg1 = mStartPosition;
                                msg.arg2 = IPlayerBase.PlayerState.STARTED.ordinal();
                                msg.sendToTarget();
                            }
                        }
                    }
                }, TIMER_INTERVAL_PREPARED_BUT_NODATA,TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Cancels with interruption and clears the slot so a later start schedules again.
     */
    private synchronized void destroyCheckPlayStatusTimer()
    {
        synchronized(mCheckTimerLock)
        {
            if (null != mCheckPlayTask)
            {
                mCheckPlayTask.cancel(true);
                mCheckPlayTask = null;
            }
        }
    }

    /**
     * Single pending prepare timeout; null when none is scheduled.
     */
    private Future<?> CheckPreparingTask = null;
    /**
     * Schedules one check after TIMER_INTERVAL_CHECKPREPARING ms that reports 113001 if the player
     * is still PREPARING.
     */
    private void startCheckPreparingTimer()
    {
        synchronized(mCheckPreparingLock)
        {
            if (null == CheckPreparingTask)
            {
                CheckPreparingTask = ThreadUtil.getScheduledExecutorServiceInstance().schedule(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (mState == PlayerState.PREPARING)
                                {
                                    QLogUtil.e(TAG, "mCheckPreparingStatus, post PLAYER_SYSPLAYER_PREPARE_TIMEOUT");
                                    if (mPlayerEventHandler != null)
                                    {
                                        Message msg = Message.obtain(mPlayerEventHandler);
                                        msg.what = RESET_RELEASE_MSG;
                                        msg.obj = 113001;
                                        msg.arg1 = mStartPosition;
                                        msg.arg2 = IPlayerBase.PlayerState.PREPARING.ordinal();
                                        msg.sendToTarget();
                                    }
                                }
                            }
                        }, TIMER_INTERVAL_CHECKPREPARING,TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Called when onPrepared arrives, on an IllegalStateException during open, and on release.
     */
    private synchronized void destroyCheckPreparingTimer() {
        synchronized(mCheckPreparingLock)
        {
            if (null != CheckPreparingTask)
            {
                CheckPreparingTask.cancel(true);
                CheckPreparingTask = null;
            }
        }
    }

    /**
     * Runs each queued command on the handler thread's looper, one at a time in arrival order.
     */
    private class EventHandler extends Handler
    {
        public EventHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            QLogUtil.i(TAG, "EventHandler msg msg.what: " + msg.what + ", value: " + msg.what + ", arg1: " + msg.arg1 + ", arg2: " + msg.arg2);
            // Any message handled while STOPPED also releases the stop semaphore, so a stop()
            // waiting behind other queued work is woken by the first of them.
            if (mState == PlayerState.STOPPED)
            {
                mRealsePlayerSemaphorere.sem_realse();
            }

            // Unknown codes are logged and ignored.
            switch (msg.what) {
                case OPEN_MSG:
                {
                    QLogUtil.i(TAG, "eventHandler OPEN_MSG");
                    openAndPrepared();
                    break;
                }
                case OPEN_WITH_SUFACE_MSG:
                {
                    QLogUtil.i(TAG, "eventHandler OPEN_WITH_SUFACE_MSG");
                    openAndPreparedWithSurface();
                    break;
                }
                case START_MSG:
                {
                    handleStart();
                    break;
                }
                case PAUSE_MSG:
                {
                    handlePause();
                    break;
                }
                case SEEK_MSG:
                {
                    handleSeek(msg.arg1, msg.arg2);
                    break;
                }
                case STOP_MSG:
                {
                    handleStop();
                    break;    
                }
                case RESET_RELEASE_MSG:
                {
                    handleResetAndRelease(msg);
                    break;
                }
                case GET_PROFILE_MSG:
                {
                    handleGetProfile();
                    break;
                }
                case PLAY_SPEED: 
                {
                    // PLAY_SPEED carries the speed as a boxed Float in obj.
                    handlePlaySpeed((Float)msg.obj);
                    break;
                }
                default : {
                    QLogUtil.i(TAG, "eventHandler unknow msg");
                    break;
                }
            }
        }
    }

    /**
     * mCheckBufferTimeoutTimer is the position-mode buffering timeout; mCheckBuffingTimer is the
     * repeating 400 ms sampling task.
     */
    private Future<?> mCheckBufferTimeoutTimer = null;
    private Future<?> mCheckBuffingTimer = null;
    /**
     * Marks buffering and schedules one check after TIMER_INTERVAL_CHECKBUFFERING ms; a timer
     * already pending is kept and only the start position is updated.
     */
    private void startCheckBufferTimer()
    {
        QLogUtil.i(TAG, "startCheckBufferTimer");
        // A reading of 0 falls back to the start position, so a stall before the first sample
        // compares against where playback was meant to begin.
        beforeBufferPosition = getCurrentPostion();
        if (0 == beforeBufferPosition) {
            beforeBufferPosition = mStartPosition;
        }
        mIsBuffering = true;

        synchronized(mCheckBufferTimeoutTimerLock)
        {
            if (null == mCheckBufferTimeoutTimer)
            {
                mCheckBufferTimeoutTimer = ThreadUtil.getScheduledExecutorServiceInstance().schedule(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Any movement since buffering began counts as recovery and sends 22, even
                        // a move backwards.
                        if (beforeBufferPosition != getCurrentPostion()) {
                            QLogUtil.i(TAG, "mCheckBufferStatus, position not equal");
                            destroyCheckBufferTimer();
                            mLastPlayPos = getCurrentPostion();// 更新mLastPlayPos;
                            mIsBuffering = false;
                            sendMsg2Callback(22, 0, 0, null);
                            QLogUtil.i(TAG, "mCheckBufferStatus: PLAYER_INFO_ENDOF_BUFFERING.");
                        } else {

                            // No movement while paused is expected, so the timeout ends silently.
                            if (PlayerState.PAUSED == mState) {
                                QLogUtil.i(TAG, "mCheckBufferStatus, paused state");
                                destroyCheckBufferTimer();
                            } else {
                                // Still stuck while not paused: error 113009 with the stuck
                                // position and the state ordinal, which handleResetAndRelease
                                // treats as a case that calls stop() before release.
                                QLogUtil.i(TAG, "mCheckBufferStatus post error");
                                if (mPlayerEventHandler != null) {
                                    Message msg = Message.obtain(mPlayerEventHandler);
                                    msg.what = RESET_RELEASE_MSG;
                                    msg.obj = 113009;
                                    msg.arg1 = (int) beforeBufferPosition;
                                    msg.arg2 = mState.ordinal();
                                    msg.sendToTarget();
                                }
                                mIsBuffering = false;
                            }
                        }
                    }
                }, TIMER_INTERVAL_CHECKBUFFERING, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Also clears mIsBuffering, so callers that cancel the timeout end buffering in the same step.
     */
    private synchronized void destroyCheckBufferTimer() {
        QLogUtil.i(TAG, "destroyCheckBufferTimer");
        mIsBuffering = false;
        synchronized(mCheckBufferTimeoutTimerLock)
        {
            if (null != mCheckBufferTimeoutTimer)
            {
                mCheckBufferTimeoutTimer.cancel(true);
                mCheckBufferTimeoutTimer = null;
            }
        }
    }

    /**
     * Starts at once and repeats every CHECK_BUFFING_TIME ms on the shared executor until
     * destroyCheckBuffingTimer; only one runs per player.
     */
    private void startCheckBufferingEventTimer()
    {
        synchronized(mCheckBuffingTimerLock)
        {
            if (mCheckBuffingTimer == null)
            {
                // scheduleAtFixedRate does not start another run while one is still running, so
                // ticks never overlap.
                mCheckBuffingTimer = ThreadUtil.getScheduledExecutorServiceInstance().scheduleAtFixedRate(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        checkBuffingEvent();
                    }
                }, 0, CHECK_BUFFING_TIME, TimeUnit.MILLISECONDS);
            }
        }
    }

    private synchronized void destroyCheckBuffingTimer() {
        synchronized(mCheckBuffingTimerLock)
        {
            if (null != mCheckBuffingTimer)
            {
                mCheckBuffingTimer.cancel(true);
                mCheckBuffingTimer = null;
            }
        }
    }

    /**
     * One sampling tick: updates the raw and legal positions on each tick, and every fourth tick
     * runs the skip-end check and the position-based buffering logic.
     */
    private void checkBuffingEvent() {
        long curPosition = 0;

        // getSystemCurrentPosition also writes mBasePosition itself when the player's reading is
        // in range.
        mBasePosition = (int)getSystemCurrentPosition();
        if (mBasePosition != mLastLegalPos)
        {
            if (mBasePosition > 0)
            {
                // With mLastLegalPos 10000 a sample of 11200 is accepted; any backward move passes
                // since the difference is negative. A jump to 30000 is refused, but a next sample
                // of 30400 is within 1500 of mLastCheckPos 30000 and accepted.
                if ((mBasePosition - mLastLegalPos < 1500) || (mLastCheckPos > 0 && mBasePosition - mLastCheckPos < 1500))
                {
                   mLastLegalPos = mBasePosition;
                }
            }
        }
        // Stored after the comparison, so the next tick compares against this tick's sample.
        mLastCheckPos = mBasePosition;
        curPosition = getCurrentPostion();
        // Samples count only with a player, a known positive duration and either a positive
        // position or one that has already moved once, so a position stuck at 0 before any
        // movement is skipped.
        boolean isValidPosition = (mMediaPlayer != null) && ((curPosition > 0) || mIsStartGetCurrentPosChange) && (getDuration() > 0);

        if (isValidPosition)
        {
            // Marks the first movement away from the start position, which disarms the no-data
            // check and ends the auto-seek display.
            if ((!mIsStartGetCurrentPosChange) && (curPosition != mStartPosition)) {
                mIsStartGetCurrentPosChange = true;
                if (mIsUseAutoSeek) {
                    mIsUseAutoSeek = false;
                }
            }

            //每CHECK_BUFFER_FREQUENT次检查一次
            mcheckBufferCount++;
            // Three ticks out of four return here, so the checks below run about every 1600 ms.
            if (mcheckBufferCount%CHECK_BUFFER_FREQUENT == 0) {
                mcheckBufferCount = 0;
            } else {
                return;
            }

            if ((mBaseDuration > 0) && (mSkipEndMilsec > 0)) {
                // Example: duration 600000, skip 60000 and position 539900 give 600000 - 539900 -
                // 60000 = 100, which is within SKIP_END_TIME, so playback ends as a normal
                // completion with code 0.
                if ((mBaseDuration - curPosition - mSkipEndMilsec) <= SKIP_END_TIME) {
                    QLogUtil.i(TAG, "checkBuffingEvent, skip end, mBaseDuration: " + mBaseDuration
                            + ", curPosition:" + curPosition + ", mSkipEndMilsec:" + mSkipEndMilsec);
                    if (mPlayerEventHandler != null)
                    {
                        Message msg = Message.obtain(mPlayerEventHandler);
                        msg.what = RESET_RELEASE_MSG;
                        msg.obj = 0;
                        msg.sendToTarget();
                    }
                    return;
                }
            }
            
            // Info mode stops here; buffering is then driven by onInfo and its timeout.
            if (isAllowCheckBufferByPosition()) {
                // While buffering, non-playing states end it at once with 22 and the position,
                // seeking states wait for onSeekComplete, and STARTED ends it once the position
                // moves.
                if (mIsBuffering) {
                    // BUFFERING状态，首先判断是否结束BUFFERING状态
                    if ((mState == PlayerState.IDLE) || (mState == PlayerState.INITIALIZED)
                            || (mState == PlayerState.PREPARING) || (mState == PlayerState.PREPARED)
                            || (mState == PlayerState.PAUSED) || (mState == PlayerState.STOPPED))
                    {
                        destroyCheckBufferTimer();
                        mLastPlayPos = curPosition;
                        mIsBuffering = false;
                        sendMsg2Callback(22, (int)curPosition, 0, null);
                        QLogUtil.i(TAG, "checkBuffing(): PLAYER_INFO_ENDOF_BUFFERING is sent in status " + mState);
                        return;
                    }
                    else if ((mState == PlayerState.PAUSED_SEEKING) || (mState == PlayerState.STARTED_SEEKING))
                    {
                        //属于正常情况
                        QLogUtil.i(TAG, "checkBuffing(): SEEKING's END_OF_BUFFERING will be sent in onSeekComplete, status " + mState);
                        return;
                    }
                    else if (mState == PlayerState.STARTED)
                    {
                        // Any change from the last checked position counts as playback resuming.
                        if (mLastPlayPos != curPosition)
                        {
                            destroyCheckBufferTimer();
                            mLastPlayPos = curPosition;
                            mIsBuffering = false;
                            sendMsg2Callback(22, 0, 0, null);
                            QLogUtil.i(TAG, "checkBuffing(): PLAYER_INFO_ENDOF_BUFFERING is sent because pos is changed.");
                        }
                        return;
                    }
                    else
                    {
                        QLogUtil.w(TAG, "checkBuffing(): We find a unproceeded status " + mState);
                    }
                } else {
                    //非buffering状态，判断播放位置是否停滞
                    if ((mState == PlayerState.IDLE) || (mState == PlayerState.INITIALIZED)
                            || (mState == PlayerState.STOPPED) || (mState == PlayerState.PREPARING)
                            || (mState == PlayerState.PREPARED) || (mState == PlayerState.PAUSED)
                            || (mState == PlayerState.PAUSED_SEEKING) || (mState == PlayerState.STARTED_SEEKING))
                    {
                        // 属于正常情况，非playing状态下，position不变是正常的。
                        return;
                    }
                    else if (mState == PlayerState.STARTED)
                    {
                        // An unchanged nonzero position while started means a stall; a position of
                        // 0 never starts buffering here.
                        if (mLastPlayPos == curPosition && curPosition!=0)
                        {
                        	// The first check after a seek completes is skipped once, since the
                        	// position may not have moved yet.
                        	if (mIsResumeFromSeek) {
                        		mIsResumeFromSeek = false;
                        		return;
                        	}
                        	// A zero duration is read once more so the end-of-media test below can
                        	// work.
                        	if (mBaseDuration == 0) {
                        		try {
                                    if (MediaPlayerConfig.PlayerConfig.vinfo_duration_enable.getValue())
                                    {
                                        mBaseDuration = (int)mCgiDuration;
                                    }
                                    else
                                    {
                                        mBaseDuration = mMediaPlayer.getDuration();
                                    }
                                }
                                catch (Exception e)
                                {
                                    QLogUtil.e(TAG, e);
                                }
                        	}
                        	// Standing at exactly the duration is the end of the media, not a
                        	// stall.
                        	if (mBaseDuration == curPosition) {
                        		return;
                        	}
                            // 播放位置无变化，重进Buffering状态
                            mIsBuffering = true;
                            // Event 21 plus the timeout timer; the next moving sample sends 22, or
                            // the timer reports 113009 after TIMER_INTERVAL_CHECKBUFFERING ms.
                            sendMsg2Callback(21, 0, 0, null);
                            startCheckBufferTimer();
                            return;
                        }
                        else
                        {
                            // Remembered so the next full check, about 1600 ms later, compares
                            // against it.
                            mLastPlayPos = curPosition;
                            return;
                        }
                    }
                    else
                    {
                        //不识别的状态
                        QLogUtil.w(TAG, "checkBuffing(): We find a unproceeded status " + mState);
                        return;
                    }
                }
            }
        }
    }

    private Future<?> mCheckStopTimer = null;
    /**
     * Watchdog for asynchronous stop(): after 2500 ms it releases the semaphore unless handleStop
     * already did.
     */
    private void startCheckStopTimer() {
        synchronized(mCheckStopTimerLock)
        {
            if ( null == mCheckStopTimer)
            {
                mCheckStopTimer = ThreadUtil.getScheduledExecutorServiceInstance().schedule(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Locks the semaphore object like handleStop, so exactly one of them sees
                        // isReleased false.
                        if (mRealsePlayerSemaphorere != null) {
                            synchronized(mRealsePlayerSemaphorere) {
                                if (!isReleased) {
                                    QLogUtil.i(TAG, "startCheckStopTimer.release");
                                    isReleased = true;
                                    mRealsePlayerSemaphorere.sem_realse();
                                }
                            }
                        }
                    }
                }, TIMER_CHECK_STOP_TIMEOUT, TimeUnit.MILLISECONDS);
            }
        }
    }

    private synchronized void destroyCheckStopTimer() {
        synchronized(mCheckStopTimerLock)
        {
            if (null != mCheckStopTimer)
            {
                mCheckStopTimer.cancel(true);
                mCheckStopTimer = null;
            }
        }
    }

    /**
     * Buffered milliseconds ahead of the position: duration 600000, 50 percent and position 120000
     * give 300000 - 120000 = 180000. A low percent gives a negative value, which is returned as
     * is.
     */
    @Override
    public long getPlayerBufferLen() {
        return getDuration() * getBufferPercent() / 100 - getCurrentPostion();
    }

    /**
     * These members return fixed values or do nothing; this player reports no slice number,
     * subtitle text, error number or decoder switching.
     */
    @Override
    public int getPlayingSliceNO() {
        return 0;
    }

    @Override
    public String getCurrentSubText() {
        return "";
    }

    @Override
    public int getLastErrNO() {
        return 0;
    }

    @Override
    public void isForcedToShutdownHardwareAcceleration(boolean isGlComposition) {
    }

    @Override
    public void isForcedToShutdownSoftWareDecode(boolean isSoftWareDecode) {
    }

    @Override
    public void setExtraParameters(int type, int value) {
        setExtraParameters(type, value, 0, 0);
    }

    /**
     * Handles three types: 44 sets both the buffer timeout and the no-data delay, 3 sets live mode
     * for values 1 and 2, 46 sets the prepare timeout. Other types and arg3, arg4 are ignored.
     */
    @Override
    public void setExtraParameters(int type, int value, long arg3, long arg4) {
        // 设置BUFFER超时参数
        if (44 == type)
        {
            try
            {
                QLogUtil.i(TAG, "setExtraParameters() PLAYER_BASE_KEY_BUFFER_TIMEOUT: " + value);
                // Both intervals receive the same value; a value above 10000 also enables the auto
                // seek in start().
                TIMER_INTERVAL_CHECKBUFFERING = TIMER_INTERVAL_PREPARED_BUT_NODATA = Integer.valueOf(value);
            } catch (Exception e) {
                QLogUtil.i(TAG, "setExtraParameters() PLAYER_BASE_KEY_BUFFER_TIMEOUT, exception");
            }
        } else if (3 == type) {
            if((value == 1) || (value == 2))
            {
                mIsLive = true;
            } else {
                mIsLive = false;
            }
        } else if (46 == type) {
            QLogUtil.i(TAG, "setExtraParameters() PLAYER_BASE_KEY_PREPARING_TIMEOUT: " + value);
            // Only timers scheduled after this call use the new value.
            TIMER_INTERVAL_CHECKPREPARING = value;
        }
    }

    @Override
    public void setExtraParameters(int type, String value0, String value1, String value2, String value3) {
    }

    /**
     * Straight from the last onBufferingUpdate; 0 before any update.
     */
    @Override
    public int getBufferPercent() {
        return mBufferPercent;
    }

    /**
     * Subtitles and in-stream audio track lists are not offered by this player; tracks change
     * through switchAudioTrackForURL.
     */
    @Override
    public boolean setExternalSubtitlePath(String srtId, String url, int mode) {
        return false;
    }
    
    @Override
    public String[] getSubtitleList() {
        return null;
    }

    @Override
    public boolean setCurrentSubtitle(int groupId) {
        return false;
    }

    @Override
    public String[] getAudioTrackList() {
        return null;
    }

    @Override
    public boolean setCurrentAudioTrack(int audioTrack) {
        return false;
    }

    /**
     * Common teardown: stops and releases the MediaPlayer, stops proxy tasks, frees the texture
     * Surface and all timers, forwards the message's code, then returns the handler thread and
     * clears the handler. Sets STOPPED first so listeners and timers firing meanwhile are ignored.
     */
    private void handleResetAndRelease(Message msg) {
        mState = IPlayerBase.PlayerState.STOPPED;
        QLogUtil.i(TAG, "handleResetAndRelease()");

        int errCode = 0;
        // A non-null obj must be an Integer code; arg1 and arg2 are forwarded unchanged with it.
        if (msg != null && msg.obj != null) {
            errCode = (Integer) msg.obj;
            QLogUtil.i(TAG, "msg.obj = " + errCode);
        }

        if (mMediaPlayer != null) {
            try {
                // On four device models the listeners are removed and a private field named
                // mA2dpHandler is read by reflection to clear its messages; if the field is
                // missing, the exception skips stop and release and lands in the outer catch.
                if ("N1W".equalsIgnoreCase(android.os.Build.MODEL) || "X909T".equalsIgnoreCase(android.os.Build.MODEL) || "X909".equalsIgnoreCase(android.os.Build.MODEL)
                        || "N1T".equalsIgnoreCase(android.os.Build.MODEL)) {
                    mMediaPlayer.setOnPreparedListener(null);
                    mMediaPlayer.setOnCompletionListener(null);
                    mMediaPlayer.setOnErrorListener(null);
                    mMediaPlayer.setOnInfoListener(null);
                    mMediaPlayer.setOnBufferingUpdateListener(null);
                    mMediaPlayer.setOnSeekCompleteListener(null);
                    mMediaPlayer.setOnVideoSizeChangedListener(null);

                    Handler mHandler = (Handler) mMediaPlayer.getClass().getDeclaredField("mA2dpHandler").get(mMediaPlayer);
                    mHandler.removeCallbacksAndMessages(null);
                }

                // 正常结束或超时类错误时先stop
                if ((msg == null) || (msg.obj == null) || (errCode == 0) || (113009 == errCode)
                        || (113001 == errCode) || (113002 == errCode)) {
                    // stop() runs for a null message, code 0 and the three timeout codes sent by
                    // the buffer, prepare and no-data timers; other errors go straight to release.
                    mMediaPlayer.stop();
                }

                try {
                    // A fixed 100 ms pause between stop and release on whatever thread runs this.
                    Thread.sleep(100);
                } catch (Exception e){
                    QLogUtil.w(TAG, "exception = " + e.toString());
                }

                QLogUtil.i(TAG, "release before");
                mMediaPlayer.release();
                QLogUtil.i(TAG, "release, after");
            } catch (Exception e) {
                QLogUtil.w(TAG, "exception = " + e.toString());
            }

            // Cleared even when release threw, so later calls see no player.
            mMediaPlayer = null;
        }
        // Stops every track proxy and clears the track map, so a remembered track is dropped on
        // the next open.
        stopProxyTask();
        // The wrapper Surface is freed here because the player that used it is gone.
        if (mTextureSurface != null) {
            mTextureSurface.release();
            mTextureSurface = null;
        }
        mcheckBufferCount = 0;

        // All five timers are cancelled, so none can send a message after the handler is cleared
        // below.
        destroyCheckPlayStatusTimer();
        destroyCheckPreparingTimer();
        destroyCheckBufferTimer();
        destroyCheckBuffingTimer();
        destroyCheckBufferTimerByInfo();
        QLogUtil.i(TAG, "callback is" + (mPlayerBaseCallback == null));

        // The code, position and state are forwarded last, after the player and timers are gone; a
        // null message or obj sends nothing.
        if ((msg != null) && (msg.obj != null))
        {
            sendMsg2Callback((Integer) msg.obj, msg.arg1, msg.arg2, null);
        }

        // The thread goes back to the pool together with this handler; the next open obtains one
        // again.
        if (mHandlerThread != null) {
            HandlerThreadPool.getInstance().recycle(mHandlerThread, mPlayerEventHandler);
            mHandlerThread = null;
        }

        // Drops any queued commands and delayed runnables, including a pending deferred start.
        if (mPlayerEventHandler != null) {
            mPlayerEventHandler.removeCallbacksAndMessages(null);
            mPlayerEventHandler = null;

        }

        // Ends the view-change window early and forgets a deferred start; a deferred open or view
        // update flag is left as is.
        mIsUpdatePlayerView = false;
        mIsNeedStartWhenSurfaceCreated = false;

        // Removes the surface callback so a later surface creation does not act on a released
        // player.
        if (mSurfaceRender != null) {
            mSurfaceRender.removeSurfaceCallBack(mViewCallBack);
        }
    }

    /**
     * Runs after onPrepared on the handler thread: refreshes the duration and reports event 3 when
     * a positive size differs from the stored one. Any throwable is logged and ignored.
     */
    private void handleGetProfile() {
        try
        {
            if (mMediaPlayer != null)
            {
                int curVideoWidth = mMediaPlayer.getVideoWidth();
                int curVideoHeight = mMediaPlayer.getVideoHeight();

                if (MediaPlayerConfig.PlayerConfig.vinfo_duration_enable.getValue())
                {
                    mBaseDuration = (int)mCgiDuration;
                }
                else
                {
                    mBaseDuration = mMediaPlayer.getDuration();
                }

                //视频宽高有变化且有效时才发通知
                if ((curVideoHeight != mVideoHeight || curVideoWidth != mVideoWidth) && (curVideoHeight > 0) && (curVideoWidth > 0))
                {
                    mVideoHeight = curVideoHeight;
                    mVideoWidth = curVideoWidth;

                    sendMsg2Callback(3, mVideoWidth, mVideoHeight, null);
                }
            }
        }
        catch (Throwable e) {
            QLogUtil.i(TAG, "handleGetProfile() : " + e.toString());
        }
    }

    /**
     * Reads the player's position for sampling: start position while PREPARED, the player's value
     * when it lies between 0 and getDuration(), otherwise the last base position.
     */
    private long getSystemCurrentPosition()
    {
        long position;
        if ((mMediaPlayer != null) && (mState != IPlayerBase.PlayerState.IDLE) && (mState != IPlayerBase.PlayerState.INITIALIZED)
                && (mState != IPlayerBase.PlayerState.PREPARING) && (mState != IPlayerBase.PlayerState.STOPPED))
        {
            // During PREPARED the player is not yet at the start position, so the target is
            // reported instead.
            if (mState == IPlayerBase.PlayerState.PREPARED)
            {
                position = mStartPosition;
            }
            else
            {
                try
                {
                    // A reading outside 0 to the duration is ignored; with a duration of 0 every
                    // positive reading is rejected and the base position stays unchanged.
                    int pos = mMediaPlayer.getCurrentPosition();
                    //有可能响应了，但位置不对
                    if ((pos >= 0) && (pos <= getDuration()))
                    {
                        mBasePosition = pos;
                    }
                }
                catch (Exception e)
                {
                    QLogUtil.i(TAG, "SystemMediaPlayer.getSystemCurrentPosition =" + e.toString());
                }

                // Also returned when the read threw, so sampling continues with the previous
                // value.
                position = mBasePosition;
            }
        }
        else
        {
            position = mBasePosition;
        }

        return position;
    }

    /**
     * Returns true only when the volume change reached a player; without a player it just stores
     * the flag for onPrepared and returns false.
     */
    @Override
    public boolean setOutputMute(boolean isOutputMute)
    {
        boolean result = false;

        // Stored so the next player is muted in onPrepared.
        if (mMediaPlayer == null)
        {
            QLogUtil.i(TAG, "setOutputMute, player is null");

            mIsOutputMute = isOutputMute;
        }
        else
        {
            try
            {

                if (isOutputMute)
                {
                    mMediaPlayer.setVolume(0.0f, 0.0f);
                    mIsOutputMute = true;
                    QLogUtil.i(TAG, "setOutputMute, true");
                }
                else
                {
                    // Unmuting restores mAudioGain rather than full volume, so a gain of 0.5 comes
                    // back at 0.5.
                    mMediaPlayer.setVolume(mAudioGain, mAudioGain);
                    mIsOutputMute = false;
                    QLogUtil.i(TAG, "setOutputMute, false, mAudioGain: " + mAudioGain);
                }

                result = true;
            }
            catch (Exception e)
            {
                QLogUtil.i(TAG, "setOutputMute, Exception: " + e.toString());
            }
        }

        return result;
    }

    /**
     * Stores the gain and sets it on the player now; mIsOutputMute is not consulted or changed
     * here.
     */
    @Override
    public void setAudioGainRatio(float gain)
    {
        mAudioGain = gain;
        try
        {
            if (mMediaPlayer != null)
            {
                mMediaPlayer.setVolume(mAudioGain, mAudioGain);
            }
        }
        catch (IllegalStateException e)
        {
            QLogUtil.i(TAG, "setAudioGainRatio ex : " + e.toString());
        }
    }

    /**设置回环*/
    @Override
    public void setLoopback(boolean isLoopback,long loopStart,long loopEnd) {
        QLogUtil.i(TAG, "setLoopback : " + isLoopback);
        
        // Ignored without a player or when the flag is unchanged; the stored flag is applied to
        // each new player after prepareAsync.
        if (mMediaPlayer == null || mIsLoopback == isLoopback) {
            return;
        }
        
        mIsLoopback = isLoopback;
        mMediaPlayer.setLooping(isLoopback);
    }

    /**是否静音*/
    @Override
    public boolean isOutputMute()
    {
        return mIsOutputMute;
    }

    /**
     * True only when not live, the duration is known or the state is not a playing, paused or
     * seeking one, the platform id is not the one listed, and check_buffer_by_position is on. The
     * answer can change once mBaseDuration becomes known.
     */
    private boolean isAllowCheckBufferByPosition() {
        return (!mIsLive && (mBaseDuration > 0 || !(mState == PlayerState.STARTED || mState == PlayerState.PAUSED || mState == PlayerState.PAUSED_SEEKING
            || mState == PlayerState.STARTED_SEEKING))) && (!PlayerStrategy.getPlatform().equalsIgnoreCase("210603")) 
                && MediaPlayerConfig.PlayerConfig.check_buffer_by_position.getValue();
    }

    @Override
    public String getStreamDumpInfo() {
        return "";
    }

    /**
     * Takes effect on the next duration read, such as start, seek or profile refresh.
     */
    @Override
    public void setCgiDuration(long duration) {
        mCgiDuration = duration;
    }

    /**
     * Seeds the size only while both stored dimensions are 0, so a size already read from the
     * player is kept.
     */
    @Override
    public void setCgiVideoHW(int videoWidth, int videoHeight) {
        if (mVideoHeight == 0 && mVideoWidth == 0) {
            mVideoHeight = videoHeight;
            mVideoWidth = videoWidth;
        }
    }

    private Future<?> mCheckBufferTimer = null;
    /**
     * Info-mode timeout: after TIMER_INTERVAL_CHECKBUFFERING ms still buffering and not paused
     * leads to error 113014; onInfo's buffering end cancels it.
     */
    private void startCheckBufferTimerByInfo()
    {
        synchronized(mCheckBufferByInfoLock)
        {
            if (null == mCheckBufferTimer)
            {
                mCheckBufferTimer = ThreadUtil.getScheduledExecutorServiceInstance().schedule(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        // mIsBuffering is read at fire time, so a buffering end that races the
                        // cancel still prevents the error.
                        if ((mState != PlayerState.PAUSED) && (mIsBuffering)) {
                            QLogUtil.e(TAG, "startCheckBufferTimerByInfo, buffer last too long");

                            if (mPlayerEventHandler != null) {
                                // Passes mLastLegalPos, the STARTED ordinal and code 113014 to
                                // Utils.sendMessage for RESET_RELEASE_MSG.
                                Utils.sendMessage(mPlayerEventHandler, RESET_RELEASE_MSG, (int)mLastLegalPos, PlayerState.STARTED.ordinal(), 113014);
                            }
                        }
                    }
                }, TIMER_INTERVAL_CHECKBUFFERING, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Called on info-mode buffering end and on every release.
     */
    private synchronized void destroyCheckBufferTimerByInfo() {
        synchronized(mCheckBufferByInfoLock)
        {
            if (null != mCheckBufferTimer)
            {
                mCheckBufferTimer.cancel(true);
                mCheckBufferTimer = null;
            }
        }
    }

    /**
     * Catches any throwable from the callback so listener and timer threads keep running.
     */
    private void sendMsg2Callback(int msgId, int param1, int param2, Object data)
    {
        try
        {
            if (mPlayerBaseCallback != null)
            {
                mPlayerBaseCallback.onEvent(msgId, param1, param2, data);
            }
        }
        catch (Throwable e)
        {
            QLogUtil.e(TAG, e);
        }
    }

    @Override
    public int updateDataProperty(String arg) {
        return 0;
    }

	/**
	 * The callback set in the constructor stays in use; this call changes nothing.
	 */
	@Override
	public void setPlayerCallBack(IPlayerBaseCallBack cb) {
		
	}

	/**
	 * Stored for the next open; a null or empty map means no headers.
	 */
	@Override
	public void setHttpHeader(Map<String, String> headerInfo) {
	    mHeader = headerInfo;
	}

	@Override
	public void setVideoFrameOutput(int mode) {
		
	}

	@Override
	public void setAudioPcmOutput(int mode) {
		
	}

    @Override
    public String getHlsTagInfo(String tag) {
        return "";
    }

    @Override
    public void switchDefForURL(String url, String[] backUrls) {
    }

    @Override
    public long getOpenFileTime() {
        return 0;
    }

    @Override
    public void setHeadPhonePlug(boolean bPlug) {
    }

    @Override
    public void setConfigMap(String key, String value) {
    }

    /**
     * Captures a frame at the current position: from the TextureView when one is displayed on API
     * 14 or higher, otherwise through the system capture helper; returns that helper's result
     * code.
     */
    @Override
    public int captureImageInTime(String filePath,int id, int width, int height, int percent, int timeOut, long positionMs) {
    	int result = -1;
    	
    	if (android.os.Build.VERSION.SDK_INT >= 14 && mSurfaceRender != null && mSurfaceRender.getCurrentDisplayView() != null
    	        && mSurfaceRender.getCurrentDisplayView() instanceof TextureView) {
            QLogUtil.i(TAG, "CaptureImageWithPosition, get textureview bitmap ");
            result = ViewImageCapture.GetImageCaptureInstance(mContext).CaptureImageWithPosition(capImageLis, mSurfaceRender.getCurrentDisplayView(), filePath, id, getCurrentPostion(), width, height, percent);
    	} else {
    	    // The display view is passed as null, so the helper works from the position alone.
    	    result = SysPlayerImageCapture.GetImageCaptureInstance(mContext).CaptureImageWithPosition(capImageLis, null, filePath, id, getCurrentPostion(), width, height, percent);
    	}
    	
    	return result;
	}

    /**
     * Forwards capture results straight to the player callback, without sendMsg2Callback's
     * exception guard.
     */
    IPlayerImageCapture.CaptureMediaImageListener capImageLis = new IPlayerImageCapture.CaptureMediaImageListener() {
        
        @Override
        public void onCaptureSucceed(int id, long positionMs, int width, int height, Bitmap bmp, int extraInfo) {
            QLogUtil.i(TAG, "onCaptureSucceed , id: " + id + ", width: " + width + " height: " + height + ", times: " + extraInfo);
            if (mPlayerBaseCallback != null) {
                mPlayerBaseCallback.onCaptureSucceed(id, positionMs, width, height, bmp, extraInfo);
            }
        }

        @Override
        public void onCaptureFailed(int id, int errorCode) {
            QLogUtil.e(TAG, "onCaptureFailed , id: " + id + ", errCode: " + errorCode);
            if (mPlayerBaseCallback != null) {
                mPlayerBaseCallback.onCaptureFailed(id, errorCode);
            }
        }
    };


    /**
     * Last requested speed, applied by handleStart and by PLAY_SPEED once the player is started or
     * preparing.
     */
    private float mPlaySpeed = 1.0f;
    @Override
    public int setPlaySpeedRatio(float speed) {
        int result = 0;

        // Playback speed needs API 23 (Build.VERSION_CODES.M); older systems return -1 and store
        // nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 低于6.0不支持倍速播放
            QLogUtil.i(TAG, "os version is too low: " + android.os.Build.VERSION.SDK_INT);
            result = -1;
        } else {
            QLogUtil.i(TAG, "setPlaySpeedRatio play speed:" + speed);
            // Stored before posting, so a request made before the first open is still applied by
            // handleStart.
            mPlaySpeed = speed;
            if (mPlayerEventHandler != null)
            {
                Utils.sendMessage(mPlayerEventHandler, PLAY_SPEED, 0, 0, speed);
            }
        }
        return result;        
    }

    /**
     * Applies the speed through PlaybackParams when the state allows, otherwise only stores it for
     * handleStart.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void handlePlaySpeed(float speed) {
        // In stopped, idle, initialized or paused states the speed is only remembered, so setting
        // it while paused does not resume playback.
        if ((mState == PlayerState.STOPPED) || (mState == PlayerState.IDLE)
                || (mState == PlayerState.INITIALIZED) || (mState == PlayerState.PAUSED)
                || (mState == PlayerState.PAUSED_SEEKING)) {
            QLogUtil.w(TAG, "handlePlaySpeed, state error:" + mState);
            mPlaySpeed = speed;
            return;
        }

        QLogUtil.i(TAG, "handlePlaySpeed play speed:" + speed);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 低于6.0不支持倍速播放
            QLogUtil.e(TAG, "os version is too low: " + android.os.Build.VERSION.SDK_INT);
        } else {
            try {
                // Reads the current params and changes only the speed, and calls setPlaybackParams
                // only when it differs; failures are logged.
                PlaybackParams param = mMediaPlayer.getPlaybackParams();
                float curSpeed = param.getSpeed();
                if (curSpeed != speed) {
                    param.setSpeed(speed);
                    mMediaPlayer.setPlaybackParams(param);
                }
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }
    }

    // -------------------------- 以下逻辑用于多音轨 ---------------
    /**
     * 切换音轨
     */
    @Override
    public void switchAudioTrackForURL(String audioTrack, String url, String[] backUrls) {
    	// Switching to the track already selected, or from default to default, does nothing.
    	if((TextUtils.isEmpty(mCurrentAudioTrack) && TextUtils.isEmpty(audioTrack)) 
    	        || (!TextUtils.isEmpty(mCurrentAudioTrack) && mCurrentAudioTrack.equals(audioTrack)) ) {
    		QLogUtil.i(TAG,"switchAudioTrackForURL ,current audio track is same : " + mCurrentAudioTrack);
    		return;
    	}
    	// A named track needs an audio URL; without one the request is ignored before anything
    	// changes.
    	if (!TextUtils.isEmpty(audioTrack) && TextUtils.isEmpty(url)) {
    		QLogUtil.e(TAG,"switchAudioTrackForURL , audioUrl is null! ");
    		return;
    	}
    	
    	// The track is remembered even in IDLE, and its proxy is built only if a video URL is
    	// already known.
    	mCurrentAudioTrack = audioTrack;
        saveAudioTrackInfo(audioTrack, url);
        
        // Before any open only the choice is stored; openPlayerByURL later plays through it.
        if (mState == PlayerState.IDLE) {
            QLogUtil.i(TAG,"switchAudioTrackForURL ,player state is error : " + mState);
            return;
        }
        
        QLogUtil.i(TAG,"switchAudioTrackForURL, state: " + mState + ", switch to track:" + audioTrack);
        // An empty track means the default, played from the plain video URL; a named track uses
        // its proxy URL.
        String playUrl = TextUtils.isEmpty(audioTrack) ? mLastUrl : mAudioTrackPlayInfoMap.get(audioTrack).mProxyUrl;
        if (TextUtils.isEmpty(playUrl)) {
            QLogUtil.i(TAG,"switchAudioTrackForURL , playUrl is null ");
            if (!TextUtils.isEmpty(audioTrack)) {
                // A named track whose proxy URL is empty has its task stopped, and error 113017 is
                // sent with the position in arg1 and the proxy's error code in arg2.
                int errCode = mProxyMgr.stopProxyTaskAndGetErrCode(mAudioTrackPlayInfoMap.get(audioTrack).mProxyTaskId);
                
                if (mPlayerEventHandler != null) {
                    Message msg = Message.obtain(mPlayerEventHandler);
                    msg.what = RESET_RELEASE_MSG;
                    msg.arg1 = (int)getCurrentPostion();
                    msg.arg2 = errCode;
                    msg.obj = 113017;
                    msg.sendToTarget();
                }
            }
            return;
        }
        // Sends 21 with the position, stops the current player, then reopens the new URL at that
        // position; onPrepared finishes the switch.
        if (mMediaPlayer != null) {
        	long position = getCurrentPostion();
        	sendMsg2Callback(21, (int)position, 0, null);
        	// Saved before the stop sets STOPPED, so onPrepared knows whether to resume playback.
        	mLastState = mState;
        	stopForSwitchAudioTrack();
        	mIsWitchAudioTrack = true;
        	reOpenMediaPlayer(playUrl, position);
        }
    }

    /**
     * Forces STOPPED and releases only the player and timers; the handler thread, proxy tasks and
     * callback are kept for the reopen.
     */
    private void stopForSwitchAudioTrack() {
    	if (mState == PlayerState.STOPPED) {
    		QLogUtil.w(TAG, "Stop:error state: " + mState);
    	}
    	mState = PlayerState.STOPPED;

    	try {
    		QLogUtil.i(TAG, "stopForSwitchDolbyAudio()");
    		stopPlayer();
    	}
    	catch (Exception e) {
    		QLogUtil.e(TAG, "stop_Async exception: ");
    	}
    }
    
    /**
     * Like the release in handleResetAndRelease but always calls stop() first, sends no callback
     * and keeps proxy tasks, texture Surface and handler thread.
     */
    private void stopPlayer() {
        if (mMediaPlayer != null) {
            try {
                if ("N1W".equalsIgnoreCase(android.os.Build.MODEL) || "X909T".equalsIgnoreCase(android.os.Build.MODEL) || "X909".equalsIgnoreCase(android.os.Build.MODEL) 
                        || "N1T".equalsIgnoreCase(android.os.Build.MODEL)) {
                    mMediaPlayer.setOnPreparedListener(null);
                    mMediaPlayer.setOnCompletionListener(null);
                    mMediaPlayer.setOnErrorListener(null);
                    mMediaPlayer.setOnInfoListener(null);
                    mMediaPlayer.setOnBufferingUpdateListener(null);
                    mMediaPlayer.setOnSeekCompleteListener(null);
                    mMediaPlayer.setOnVideoSizeChangedListener(null);

                    Handler mHandler = (Handler) mMediaPlayer.getClass().getDeclaredField("mA2dpHandler").get(mMediaPlayer);
                    mHandler.removeCallbacksAndMessages(null);
                }
                // If the reflection step above throws, stop and release are skipped and the player
                // is still dropped below.
                mMediaPlayer.stop();
                
                try {
                    Thread.sleep(100);
                } catch (Exception e){
                    QLogUtil.w(TAG, "exception = " + e.toString());
                }
                QLogUtil.i(TAG, "release before");
                mMediaPlayer.release();
                QLogUtil.i(TAG, "release, after");
            } catch (Exception e) {
                QLogUtil.w(TAG, "exception = " + e.toString());
            }
            mMediaPlayer = null;
        }
        mcheckBufferCount = 0;

        destroyCheckPlayStatusTimer();
        destroyCheckPreparingTimer();
        destroyCheckBufferTimer();
        destroyCheckBuffingTimer();
        destroyCheckBufferTimerByInfo();
    }

    /**
     * Reopen after a track switch: fresh player in IDLE, then a normal open at the given position;
     * a failure is reported as 113000 with the position and the pre-switch state.
     */
    private void reOpenMediaPlayer(String url, long position) {
        mState = IPlayerBase.PlayerState.IDLE;
        mMediaPlayer = new MediaPlayerImpl();
        try
        {
            QLogUtil.i(TAG, "reopen systemplayer, position: " + position);
            openPlayerByURL(url, mBackUrls, position, mSkipEndMilsec);
        }
        catch (Exception e)
        {
            QLogUtil.i(TAG, "OnError," + e.toString());
            if (mPlayerEventHandler != null)
            {
                Message msg = Message.obtain(mPlayerEventHandler);
                msg.what = RESET_RELEASE_MSG;
                msg.arg1 = (int)position;
                msg.arg2 = mLastState.ordinal();
                msg.obj = 113000;
                msg.sendToTarget();
            }
        }
    }

    /**
     * Starts a ProxyMgr task with the video URL as media type 0 and the track's audio URL as type
     * 1, then stores the task id and proxy URL in info. Empty url or null info leaves info
     * unchanged.
     */
    private void createProxyUrl(String url, AudioTrackPlayInfo info) {
    	if (TextUtils.isEmpty(url) ||  info == null) {
    		return;
    	}

    	if(mProxyMgr == null) {
    		mProxyMgr = ProxyMgr.getProxyInstance();
    	}

    	// 视频
    	ProxyMediaInfo videoInfo = new ProxyMediaInfo();
    	videoInfo.mUrl = url;
    	videoInfo.mMediaType = 0;
    	
    	// 音频
    	ProxyMediaInfo audioInfo = new ProxyMediaInfo();
    	audioInfo.mUrl = info.mAudioUrl;
    	audioInfo.mMediaType = 1;
    	
    	ProxyTaskParams param = new ProxyTaskParams();
    	param.mMediaInfos = new ProxyMediaInfo[2];
    	param.mMediaInfos[0] = videoInfo;
    	param.mMediaInfos[1] = audioInfo;
    	param.mPorxyTaskType = 0;

    	// A task id of -1 or below means the task did not start; the proxy URL then stays null.
    	int taskId = mProxyMgr.startTask(param);
    	String proxyUrl = taskId > -1 ? mProxyMgr.getProxyUrl(taskId) : null;

    	info.mProxyTaskId = taskId;
    	info.mProxyUrl = proxyUrl;
    	QLogUtil.i(TAG,"getProxyUrl , taskId: " + taskId + ", proxy url: " + proxyUrl);
    }

    /**
     * Stops every started proxy task, marks each entry stopped, and empties the map; nothing
     * happens without a ProxyMgr or with an empty map.
     */
    private void stopProxyTask() {
    	if (mProxyMgr != null && mAudioTrackPlayInfoMap.size() > 0) {
    		Set<Map.Entry<String,AudioTrackPlayInfo>> taskInfo = mAudioTrackPlayInfoMap.entrySet();
    		AudioTrackPlayInfo info = null;
    		for (Map.Entry<String,AudioTrackPlayInfo> e : taskInfo) {
    			info = e.getValue();
    			if (info == null) {
    				continue;
    			}
    			if (info.mProxyTaskId > -1) {
    				mProxyMgr.stopProxyTask(info.mProxyTaskId);
    				info.mProxyTaskId = -1;
    				info.mProxyUrl = null;
    			}
    		}
    		mAudioTrackPlayInfoMap.clear();
    	}
    }
    
    /**
     * Adds an entry only for a new, non-empty track name with a non-empty audio URL; an existing
     * entry is kept, even if its URL differs.
     */
    private void saveAudioTrackInfo(String audioTrack, String audioUrl) {
        if (!TextUtils.isEmpty(audioTrack) && !TextUtils.isEmpty(audioUrl) && !mAudioTrackPlayInfoMap.containsKey(audioTrack)) {
            AudioTrackPlayInfo info = new AudioTrackPlayInfo();
            info.mAudioUrl = audioUrl;
            // Without a known video URL the proxy is left unbuilt, and openPlayerByURL builds it
            // on the next open.
            if(!TextUtils.isEmpty(mLastUrl))
                createProxyUrl(mLastUrl, info);

            mAudioTrackPlayInfoMap.put(audioTrack, info);
        }
    }
}
