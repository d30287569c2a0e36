/*
 * Plays mid-roll video ads. A load request first asks the ad object for ad items; it then runs a
 * countdown that ticks every DownCountInterval ms and, when the countdown reaches zero, opens the
 * ads. Ads are played either as one combined URL (joint play) or as a list of URLs played one
 * after another (single play), optionally through a local download proxy. Ad SDK callbacks, player
 * callbacks and host calls all become messages on one pooled handler thread. The handlers change
 * mAdState under mLock, and surface loss parks the state in State_Sleep until the surface returns.
 */
package com.tencent.qqlive.multimedia.mediaplayer.videoad;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.view.AdCountView;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdView;
import com.tencent.ads.view.ErrorCode;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.ThreadUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.player.PlayerBaseCallBackAbs;
import com.tencent.qqlive.multimedia.mediaplayer.player.PlayerBaseFactory;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.multimedia.mediaplayer.view.IVideoViewBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 中插广告播放类
 */
public class VideoMidAdPlayImpl implements IVideoMidAdBase {
    private static final String TAG = "MediaPlayerMgr[VideoMidAdPlayImpl.java]";
    /**
     * Internal event ids sit far above the player event and error codes (0 to 26 and 113000 to
     * 114142) that arrive in the same handler switch, so both kinds can share one message space.
     */
    private static final int Event_Base = 0x12345678;
    private static final int Event_OnReceiveAd = (Event_Base + 1);
    private static final int Event_OnVolumeChange = (Event_Base + 2);
    private static final int Event_OnFailed = (Event_Base + 4);
    private static final int Event_OnFullScreenClicked = (Event_Base + 5);
    private static final int Event_OnLandingViewClosed = (Event_Base + 6);
    private static final int Event_OnLandingViewWillPresent = (Event_Base + 7);
    private static final int Event_OnPauseApplied = (Event_Base + 8);
    private static final int Event_OnResumeApplied = (Event_Base + 9);
    private static final int Event_OnReturnClicked = (Event_Base + 10);
    private static final int Event_OnSkipAdClicked = (Event_Base + 11);
    private static final int Event_OnWarnerTipClick = (Event_Base + 12);
    private static final int Event_OnForceSkipAd = (Event_Base + 15);
    private static final int Event_OnSeekAd = (Event_Base + 16);
    private static final int Event_LoadAd = (Event_Base + 18);
    private static final int Event_SeekTo = (Event_Base + 19);
    private static final int Event_SkipAd = (Event_Base + 20);
    private static final int Event_openAd = (Event_Base + 21);
    private static final int Event_StartPlay = (Event_Base + 22);
    private static final int Event_PausePlay = (Event_Base + 23);
    private static final int Event_BreakPlayer = (Event_Base + 24);
    private static final int Event_ResumePlayer = (Event_Base + 25);
    /**
     * Posted to the handler again and again, once per DownCountInterval, while the pre-play
     * countdown runs.
     */
    private static final int Event_DownCount = (Event_Base + 272);
    private static final int DownCountInterval = 200; //计数的精度为200ms

    /**
     * The normal path is IDLE, CGIING (request sent), CGIED (items received, counting down),
     * PREPARING, PREPARED, PLAYING or PAUSE, then ONCOMPLETE. Err is the end state after any
     * failure, and Sleep covers the time the surface is gone. The numeric order matters:
     * handleOnVolumeChange treats every value up to State_PREPARING as having no player to adjust.
     */
    private static final int State_IDLE = 1;
    private static final int State_CGIING = 2;
    private static final int State_CGIED = 3;
    private static final int State_PREPARING = 4;
    private static final int State_PREPARED = 5;
    private static final int State_PLAYING = 6;
    private static final int State_PAUSE = 7;
    private static final int State_ONCOMPLETE = 8;
    private static final int State_STOP = 9;
    private static final int State_Err = 10;
    private static final int State_Sleep = 11;

    private Context mCtx = null;
    /**
     * Obtained from HandlerThreadPool in the constructor and handed back to the pool in closeAd.
     */
    private HandlerThread mInnerThr = null;
    /**
     * Every state change runs on this handler. It is null when the thread could not be obtained,
     * and after closeAd; in both cases sendMessage drops requests.
     */
    private Handler mEvHandler = null;
    /**
     * Sends the ad request and shows the ad overlay. Its results come back through mAdListener.
     */
    private VideoMidAdCgiImpl mAd = null;
    private IPlayerBase mMediaPlayer;
    private TVK_PlayerVideoView mDispView = null;
    private VideoMidAdListener mVideoAdListener = null;
    /**
     * Items from the last onReceiveAd. handleOpenAd packs the play URLs from them.
     */
    private AdVideoItem[] mAdItemArray = null;
    private TVK_PlayerVideoInfo mVideoInfo = null;
    private String mDef = null;
    private int mMidIndex = 0;
    private int mAdState = State_IDLE;
    private boolean mIsOutputMute = false;
    private float mAudioGain = 1.0f;
    /**
     * Sum of the item durations. Each received item's duration is added to it, and getDuration
     * returns it to the host.
     */
    private long mAllDuration = 0;
    private AdCountView mAdCountdownView = null;
    /**
     * Milliseconds left before the ad is opened. Each countdown tick subtracts DownCountInterval.
     */
    private int mMidPlayCountdownTimes;
    /**
     * Starts true. handleOpenAd is the only place that clears it, and the flag then picks the
     * single-stream path or the per-clip path in every later handler.
     */
    private boolean mUseJointPlay = true;
    /**
     * Set by handleOnFailed for request error codes 101 and 200. onClickReturn and onClickPlay
     * report to the ad object only when it is set.
     */
    private boolean mIsNeedCallAdReport = false;
    /**
     * Index into mPlayUrlList of the clip now playing in single play. It advances on completion
     * and on a single-clip force skip.
     */
    private int mCurPlayIndex = 0;

    /**
     * Set when the player is rebuilt after the surface returns. The next prepared event reports
     * onAdCountDownCompletion once and then clears it.
     */
    private boolean mResumePlayer = false;
    private TVK_UserInfo mUserInfo = null;
    /**
     * Per-clip URLs and durations for single play. getAdPosition sums the durations of the clips
     * before the current one.
     */
    private ArrayList<AdPlayUrlInfo> mPlayUrlList;
    // 1: system player, 2: self player, 3: self player without hardware acceleration
    private int curPlayerID = 1;

    /**
     * Turns every player callback into a handler message whose what is the player event code. That
     * is why player codes appear as cases in EventHandler.
     */
    private IPlayerBase.IPlayerBaseCallBack mPlayerBaseCallBack = new PlayerBaseCallBackAbs() {
        public void onEvent(int event, int arg1, int arg2, Object obj) {
            Utils.sendMessage(mEvHandler, event, arg1, arg2, obj);
        }
    };

    /**
     * The URL last opened. handleResumePlayer reopens it after the surface is recreated.
     */
    private String mCurrentCdnUrl = null;
    /**
     * State saved by handleStopPlay when the surface is lost. handleResumePlayer restores it.
     */
    private int mLastState = State_IDLE;
    /**
     * Player position saved on surface loss while playing or paused. It is the start offset passed
     * when the URL is reopened.
     */
    private long mBreakPosition = 0;

    /**
     * Guards the state and fields shared between caller threads and the handler thread. Handlers
     * nest this lock, which is fine because Java monitors are reentrant.
     */
    private final Object mLock = new Object();

    /**
     * Registers the view callback so that surface destroy and create post Event_BreakPlayer and
     * Event_ResumePlayer. It also creates the ad object with mAdListener as its sink.
     */
    public VideoMidAdPlayImpl(Context ctx, IVideoViewBase videoView) {
        mCtx = ctx;
        mDispView = (TVK_PlayerVideoView) videoView;
        if (null != mDispView) {
            mDispView.addViewCallBack(mViewLis);
        }
        mAd = new VideoMidAdCgiImpl(mCtx, mAdListener);
        mAdState = State_IDLE;
        // If no thread can be obtained, the constructor returns early. mEvHandler then stays null,
        // every later sendMessage returns -1, and the countdown view is never created.
        try {
            mInnerThr = HandlerThreadPool.getInstance().obtain("TVK_" + "VideoMidAdPlayImpl");
            mEvHandler = new EventHandler(mInnerThr.getLooper());
        } catch (Throwable th) {
            QLogUtil.i(TAG, "thread start failed ");
            return;
        }

        // The view is created only when the config flag is set. handleDownCount checks both the
        // view and the flag before touching it.
        if (MediaPlayerConfig.IS_USE_OWN_MIDAD_COUNTDOWN)
            mAdCountdownView = new AdCountView(ctx);
    }

    private void handleLoadAd(Message msg) {
        synchronized (mLock) {
            // A load is accepted only from State_IDLE. Any other state releases everything and
            // reports error 1001 through onGetAdError.
            if (mAdState != State_IDLE) {
                QLogUtil.e(TAG, "handleLoadAd, state: " + mAdState);
                adRelease(AdView.SkipCause.OTHER_REASON);
                mAdState = State_Err;
                if (null != mVideoAdListener)
                    mVideoAdListener.onGetAdError(1001, false);
                return;
            } else {
                mAdState = State_CGIING;
                // The configured value is multiplied by 1000 to get milliseconds. Example: a
                // setting of 5 gives 5000. The first tick after the ad arrives sees 5000, and 25
                // ticks of 200 bring it to 0. The 26th tick finds 0 and opens the ad, about 5200
                // ms after the countdown starts.
                mMidPlayCountdownTimes = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid()).play_mid_ad_countdown_time * 1000;
                // The result comes back asynchronously through mAdListener.onReceiveAd or
                // onFailed, which post Event_OnReceiveAd or Event_OnFailed.
                mAd.loadAd(mMidIndex, mVideoInfo, mDef, mUserInfo);
            }
        }
    }

    private void handleSkipAd(Message msg) {
        synchronized (mLock) {
            if (mAdState == State_IDLE) {
                QLogUtil.e(TAG, "handleSkipAd, state: " + mAdState);
                return;
            } else {
                // The state moves to ONCOMPLETE before the release, and the skip is reported as
                // USER_SKIP. No listener callback is made here.
                mAdState = State_ONCOMPLETE;
                adRelease(AdView.SkipCause.USER_SKIP);
            }
        }
    }

    private void handleSeekTo(Message msg) {
        synchronized (mLock) {
            // Seeking needs an opened player, so only PREPARED, PLAYING and PAUSE pass. arg1 and
            // arg2 are passed through unchanged from onSeekAd.
            if (mAdState != State_PREPARED && mAdState != State_PLAYING && mAdState != State_PAUSE) {
                QLogUtil.e(TAG, "handleSeekTo, state: " + mAdState);
                return;
            } else {
                try {
                    mMediaPlayer.seekTo(msg.arg1, msg.arg2);
                } catch (Exception e) {
                    QLogUtil.e(TAG, e);
                }
            }
        }
    }

    private void handlePlayerError(Message msg) {
        synchronized (mLock) {
            if (mAdState == State_IDLE) {
                QLogUtil.e(TAG, "handlePlayerError, state: " + mAdState);
                return;
            } else {
                // The played duration is read before the release below tears down the ad object.
                int dur = 0;
                if (null != mAd) {
                    dur = mAd.getAdPlayedDuration();
                    // These six error codes are reported to the ad object as PLAY_STUCK. Every
                    // other player error is reported as PLAY_FAILED.
                    if (114142 == msg.what || 114141 == msg.what || 113011 == msg.what
                            || 113010 == msg.what || 113009 == msg.what || 113016 == msg.what) {
                        mAd.informAdSkipped(AdView.SkipCause.PLAY_STUCK);
                    } else {
                        mAd.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
                    }
                }
                if (null != mVideoAdListener) {
                    // The listener receives the player's last error number, not the message code.
                    // It gets 0 when there is no player.
                    int errorCode = (null != mMediaPlayer) ? mMediaPlayer.getLastErrNO() : 0;
                    mVideoAdListener.onPlayAdError(errorCode, dur);
                }
                adRelease(AdView.SkipCause.PLAY_FAILED);
                mAdState = State_Err;
            }
        }

    }

    private void handleOnComplete(Message msg) {
        synchronized (mLock) {
            if (mAdState == State_IDLE) {
                QLogUtil.e(TAG, "handleOnComplete, state: " + mAdState);
                return;
            } else {
                // In joint play all clips are one stream, so the first completion ends the whole
                // ad. In single play only the last index ends it. Example: with three URLs,
                // completions at index 0 and 1 move on to the next clip, and the completion at
                // index 2 finishes.
                if (mUseJointPlay || (!mUseJointPlay && mCurPlayIndex == mPlayUrlList.size() - 1)) {
                    int dur = 0;
                    if (null != mAd) {
                        dur = mAd.getAdPlayedDuration();
                        mAd.informAdFinished();
                    }
                    // A null cause reports no skip. The ad object is told only that it finished.
                    adRelease(null);
                    mAdState = State_ONCOMPLETE;
                    if (null != mVideoAdListener)
                        mVideoAdListener.onAdCompletion(dur);
                } else {
                    mCurPlayIndex++;
                    // doPlayForSinglePlay accepts only State_CGIED, so the state goes back to
                    // CGIED before the next clip is opened.
                    mAdState = State_CGIED;
                    doPlayForSinglePlay();
                }
                return;
            }
        }
    }

    /**
     * Returns 0 when the caller should go on to handleStartPlay. Returns -1 after an error, or
     * when this method has already started the player itself for a later single-play clip.
     */
    private int handleAdOnPrepared(Message msg) {
        synchronized (mLock) {
            // A prepared event outside PREPARING ends the ad with error 1002 and the played
            // duration.
            if (mAdState != State_PREPARING) {
                QLogUtil.e(TAG, "handleAdOnPrepared, state: " + mAdState);
                int dur = mAd.getAdPlayedDuration();
                adRelease(AdView.SkipCause.PLAY_FAILED);
                mAdState = State_Err;
                if (null != mVideoAdListener)
                    mVideoAdListener.onPlayAdError(1002, dur);
                return -1;
            }
            mAdState = State_PREPARED;

            if (mResumePlayer && mVideoAdListener != null) {
                mVideoAdListener.onAdCountDownCompletion();
                mResumePlayer = false;
            }

            // In joint play, and for the first clip in single play, the ad object and the host are
            // told the ad is prepared, with the total duration.
            if (mUseJointPlay) {
                mAd.informAdPrepared();
                if (null != mVideoAdListener)
                    mVideoAdListener.onAdPrepared(0, mAllDuration);
                return 0;
            }

            if (mCurPlayIndex == 0) {
                mAd.informAdPrepared();
                if (null != mVideoAdListener)
                    mVideoAdListener.onAdPrepared(0, mAllDuration);
                return 0;
            } else {
                try {
                    mMediaPlayer.start();
                    mAdState = State_PLAYING;
                } catch (Exception ex) {
                    QLogUtil.e(TAG, "Ad start exception! " + ex.toString());
                    int dur = mAd.getAdPlayedDuration();
                    adRelease(AdView.SkipCause.PLAY_FAILED);
                    mAdState = State_Err;
                    if (null != mVideoAdListener)
                        mVideoAdListener.onPlayAdError(1002, dur);
                }
                return -1;
            }
        }
    }

    private void playerReset() {
        // A failure while stopping the old player is ignored so that a new player can still be
        // created.
        try {
            if (null != mMediaPlayer)
                mMediaPlayer.stop();
        } catch (Exception e) {
        }
        // Defaults to the system player (1). When the self-developed player is available, the
        // config string picks the type: "system" gives 1, "self" gives 2, "soft_self" gives 3, and
        // any other value gives 2.
        int playerType = 1;
        if (PlayerStrategy.isSelfPlayerAvailable(mCtx)) {
            if ("system".equalsIgnoreCase(MediaPlayerConfig.AdPlayerConfig.globalConfig.mid_ad_single_player)) {
                playerType = 1;
            } else if ("self".equalsIgnoreCase(MediaPlayerConfig.AdPlayerConfig.globalConfig.mid_ad_single_player)) {
                playerType = 2;
            } else if ("soft_self".equalsIgnoreCase(MediaPlayerConfig.AdPlayerConfig.globalConfig.mid_ad_single_player)) {
                playerType = 3;
            } else {
                playerType = 2;
            }
        }
        // Stored so that handleResumePlayer rebuilds the same kind of player after the surface
        // returns.
        curPlayerID = playerType;
        playerCreate(playerType);
    }

    /**
     * Creates the player for the given type and applies the ad-specific buffering, timeout and
     * retry settings from config. The timeout settings are multiplied by 1000 before they are
     * passed.
     */
    private void playerCreate(int playerID) {
        synchronized (mLock) {
            if (1 == playerID) {
                QLogUtil.i(TAG, "createPlayer, create system player");
                mMediaPlayer = PlayerBaseFactory.CreateSystemMediaPlayer(mCtx, mPlayerBaseCallBack, mDispView);

            } else if (3 == playerID) {
                mMediaPlayer = PlayerBaseFactory.CreateSelfDevelopedMediaPlayer(mCtx, mPlayerBaseCallBack, mDispView);
                // Type 3 always forces hardware acceleration off. For the other types, that
                // depends on the is_mid_ad_use_ha check further down.
                mMediaPlayer.isForcedToShutdownHardwareAcceleration(true);
            } else {
                QLogUtil.i(TAG, "createPlayer, create self player");
                mMediaPlayer = PlayerBaseFactory.CreateSelfDevelopedMediaPlayer(mCtx, mPlayerBaseCallBack, mDispView);
            }
            // mVideoInfo must be set before the first player is created. loadAd stores it before
            // any message is posted.
            MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());
            mMediaPlayer.setExtraParameters(14, MediaPlayerConfig.PlayerConfig.buffer_pool_ad.getValue().intValue());

            mMediaPlayer.setExtraParameters(45, adConfig.max_adplay_timeout * 1000, adConfig.max_adretry_times, 0L);
            mMediaPlayer.setExtraParameters(44, adConfig.max_adplay_timeout * 1000);
            mMediaPlayer.setExtraParameters(46, adConfig.max_adloading_timeout * 1000);
            mMediaPlayer.setExtraParameters(3, 99);
            mMediaPlayer.setExtraParameters(1, MediaPlayerConfig.PlayerConfig.min_buffering_time.getValue().intValue());
            mMediaPlayer.setExtraParameters(2, MediaPlayerConfig.PlayerConfig.max_buffering_time.getValue().intValue());


            mMediaPlayer.setExtraParameters(6, MediaPlayerConfig.PlayerConfig.ad_primary_url_retry_times.getValue().intValue());
            mMediaPlayer.setExtraParameters(7, MediaPlayerConfig.PlayerConfig.ad_bak_url_retry_times.getValue().intValue());
            mMediaPlayer.setExtraParameters(8, MediaPlayerConfig.PlayerConfig.ad_max_retry_times_once.getValue().intValue());
            if (MediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue().intValue() > 0)
                mMediaPlayer.setExtraParameters(21, MediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue().intValue());
            if (MediaPlayerConfig.PlayerConfig.hls_keep_alive.getValue())
                mMediaPlayer.setExtraParameters(31, 1);
            if (MediaPlayerConfig.PlayerConfig.is_calculate_sample_diff.getValue())
                mMediaPlayer.setExtraParameters(40, 1);
            if (!MediaPlayerConfig.PlayerConfig.is_mid_ad_use_ha.getValue())
                mMediaPlayer.isForcedToShutdownHardwareAcceleration(true);
            // A new player is created for each clip and after each surface return, so the stored
            // mute and gain are applied again here. A gain of exactly 1 is the default and is
            // skipped.
            if (mIsOutputMute) {
                mMediaPlayer.setOutputMute(mIsOutputMute);
            }
            if (mAudioGain != 1) {
                mMediaPlayer.setAudioGainRatio(mAudioGain);
            }
        }
    }

    /**
     * Reports the skip cause when there is one, releases the ad object, then stops the player. The
     * player reference itself is kept.
     */
    private void adRelease(AdView.SkipCause cause) {
        if (null != mAd) {
            if (cause != null)
                mAd.informAdSkipped(cause);
            mAd.release();
        }
        playerRelease();
    }

    private void playerRelease() {
        if (null != mMediaPlayer) {
            try {
                mMediaPlayer.stop();
            } catch (Exception ex) {
                QLogUtil.e(TAG, ex);
            }
        }
    }

    /**
     * Callers hold mLock. An empty URL reports 1000 and a state other than CGIED reports 1001,
     * both with the played duration. A failure while opening reports 1002.
     */
    private void doPlayForJointPlay(String url) {
        if (TextUtils.isEmpty(url) || mAdState != State_CGIED) {
            QLogUtil.e(TAG, "doPlayForJointPlay, adstate:" + mAdState);
            int dur = mAd.getAdPlayedDuration();
            adRelease(AdView.SkipCause.OTHER_REASON);
            mAdState = State_Err;
            if (null != mVideoAdListener) {
                if (TextUtils.isEmpty(url))
                    mVideoAdListener.onPlayAdError(1000, dur);
                else
                    mVideoAdListener.onPlayAdError(1001, dur);
            }
            return;
        }
        // Saved before opening so that a surface loss during preparation can reopen the same URL.
        mCurrentCdnUrl = url;
        try {
            QLogUtil.i(TAG, "doPlayForJointPlay, Ad doPlay");
            playerReset();
            // PREPARING is set before the open call, so the prepared event, which may arrive on
            // the handler soon after, passes the check in handleAdOnPrepared.
            mAdState = State_PREPARING;
            mMediaPlayer.openPlayerByURL(url, null, 0, 0);
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
            QLogUtil.i(TAG, "doPlayForJointPlay, exception happed " + e.toString());
            int dur = mAd.getAdPlayedDuration();
            adRelease(AdView.SkipCause.PLAY_FAILED);
            mAdState = State_Err;
            if (null != mVideoAdListener)
                mVideoAdListener.onPlayAdError(1002, dur);
            return;
        }
    }

    private void doPlayForSinglePlay() {
        // Callers (handleOpenAd, handleOnComplete, handleOnForceSkipAd) move the state to CGIED
        // first. A missing list or an index past the end reports 1000, and a wrong state reports
        // 1001, both with duration 0.
        if (mAdState != State_CGIED || mPlayUrlList == null || mCurPlayIndex >= mPlayUrlList.size()) {
            QLogUtil.e(TAG, "doPlayForSinglePlay, adstate:" + mAdState + ", index:" + mCurPlayIndex);
            adRelease(AdView.SkipCause.PLAY_FAILED);
            mAdState = State_Err;
            if (null != mVideoAdListener) {
                if (mPlayUrlList == null || mCurPlayIndex >= mPlayUrlList.size())
                    mVideoAdListener.onPlayAdError(1000, 0);
                else
                    mVideoAdListener.onPlayAdError(1001, 0);
            }
            return;
        }
        try {
            QLogUtil.i(TAG, "doPlayForSinglePlay, Ad doPlay");
            // An empty URL is thrown so that it goes through the catch below and is reported as
            // 1002.
            if (TextUtils.isEmpty(mPlayUrlList.get(mCurPlayIndex).getPlayUrl())) {
                throw new Exception("url is NULL");
            } else {
                playerReset();
                mAdState = State_PREPARING;
                mCurrentCdnUrl = mPlayUrlList.get(mCurPlayIndex).getPlayUrl();
                mMediaPlayer.openPlayerByURL(mCurrentCdnUrl, null, 0, 0);
            }
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
            QLogUtil.e(TAG, "doPlayForSinglePlay, exception happed " + e.toString());
            int dur = mAd.getAdPlayedDuration();
            adRelease(AdView.SkipCause.PLAY_FAILED);
            mAdState = State_Err;
            if (null != mVideoAdListener)
                mVideoAdListener.onPlayAdError(1002, dur);
            return;
        }
    }

    private int handleOnReceiveAd(Message msg) {
        synchronized (mLock) {
            // The item array comes from onReceiveAd through msg.obj. The count in arg1 is not
            // used.
            mAdItemArray = (AdVideoItem[]) msg.obj;
            // Items arriving in the wrong state, or an empty result, end the ad as a completion
            // with duration 0, not as an error.
            if (mAdState != State_CGIING || null == mAdItemArray || mAdItemArray.length <= 0) {
                QLogUtil.e(TAG, "handleOnReceiveAd, state: " + mAdState);
                adRelease(AdView.SkipCause.OTHER_REASON);
                mAdState = State_ONCOMPLETE;
                if (null != mVideoAdListener)
                    mVideoAdListener.onAdCompletion(0);
                return -1;
            } else {
                mAdState = State_CGIED;
                List<String> urlList = new ArrayList<String>();
                for (int i = 0; i < mAdItemArray.length; i++) {
                    // Example: items of duration 15 and 30 add 45 to mAllDuration. Only the first
                    // URL of each item goes into the list given to the listener.
                    mAllDuration += mAdItemArray[i].getDuration();
                    urlList.add(mAdItemArray[i].getUrlList().get(0));
                }
                if (null != mVideoAdListener) {
                    // The countdown is reported in milliseconds, computed the same way as
                    // mMidPlayCountdownTimes in handleLoadAd.
                    int downCount = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid()).play_mid_ad_countdown_time * 1000;
                    mVideoAdListener.onReceivedAd(urlList, mAllDuration, downCount);
                }
            }
        }
        QLogUtil.i(TAG, "handleOnReceiveAd, finish.");
        return 0;
    }

    private void handleResumePlayer(Message msg) {
        synchronized (mLock) {
            // Does nothing unless the handler is asleep. The saved state is restored first, and
            // then the work that handleStopPlay undid is redone.
            if (mAdState == State_Sleep) {
                mAdState = mLastState;
                mLastState = State_IDLE;
                switch (mAdState) {
                    case State_IDLE:
                    case State_CGIING:
                    case State_ONCOMPLETE:
                    case State_STOP:
                    case State_Err:
                        break;
                    // The countdown resumes with the time left, one interval from now.
                    case State_CGIED:
                        if (mEvHandler != null)
                            Utils.sendMessageDelay(mEvHandler, Event_DownCount, 0, 0, null, DownCountInterval);
                        break;
                    case State_PREPARING:
                    case State_PREPARED:
                    case State_PLAYING:
                    case State_PAUSE:
                        // The player is rebuilt with the saved type and reopened at
                        // mBreakPosition. For PREPARING or PREPARED that is whatever position was
                        // last stored, 0 at first. The state becomes PREPARING so that the
                        // prepared event is accepted.
                        try {
                            mResumePlayer = true;
                            playerCreate(curPlayerID);
                            mAdState = State_PREPARING;
                            mMediaPlayer.openPlayerByURL(mCurrentCdnUrl, null, mBreakPosition, 0);
                        } catch (Exception e) {
                            QLogUtil.e(TAG, e);
                            QLogUtil.i(TAG, "doPlayForJointPlay, exception happed " + e.toString());
                            int dur = mAd.getAdPlayedDuration();
                            adRelease(AdView.SkipCause.PLAY_FAILED);
                            mAdState = State_Err;
                            if (null != mVideoAdListener)
                                mVideoAdListener.onPlayAdError(1002, dur);
                            return;
                        }
                        break;
                }
            }
        }
    }

    private void handleStopPlay(Message msg) {
        synchronized (mLock) {
            // Surface loss saves the current state in mLastState and parks in State_Sleep;
            // handleResumePlayer restores it. The waiting countdown and the player are torn down
            // here. For a playing or paused player, its position is kept first.
            mLastState = mAdState;
            mAdState = State_Sleep;
            switch (mLastState) {
                case State_IDLE:
                case State_CGIING:
                case State_ONCOMPLETE:
                case State_STOP:
                case State_Err:
                    break;
                case State_CGIED:
                    if (mEvHandler != null)
                        mEvHandler.removeMessages(Event_DownCount);
                    break;
                case State_PREPARING:
                case State_PREPARED:
                    playerRelease();
                    break;
                case State_PLAYING:
                case State_PAUSE:
                    if (null != mMediaPlayer)
                        mBreakPosition = mMediaPlayer.getCurrentPostion();
                    playerRelease();
                    break;
            }
        }
    }

    /**
     * With true, the call is the first display: it shows the view and reports the full time. With
     * false, it is one tick. Returns 1 only when the time has run out and nothing more is
     * scheduled; the handler then opens the ad.
     */
    private int handleDownCount(final boolean isAdCountAppeared) {
        synchronized (mLock) {
            if (isAdCountAppeared) {
                if (null != mAdCountdownView && MediaPlayerConfig.IS_USE_OWN_MIDAD_COUNTDOWN) {
                    // The view is never shown below 1000. Example: a configured time of 0 shows
                    // 1000, and the first tick, 200 ms later, finds 0 and opens the ad.
                    mAdCountdownView.setCountDown(mMidPlayCountdownTimes >= 1000 ? mMidPlayCountdownTimes : 1000);
                    mAdCountdownView.attachTo(mDispView);
                }
                if (null != mVideoAdListener) {
                    mVideoAdListener.onAdCountDown(mMidPlayCountdownTimes);

                }

            } else {
                if (mMidPlayCountdownTimes <= 0) {
                    if (null != mAdCountdownView && MediaPlayerConfig.IS_USE_OWN_MIDAD_COUNTDOWN) {
                        mAdCountdownView.close();
                        // The view is closed and dropped once the countdown ends.
                        mAdCountdownView = null;
                    }
                    if (null != mVideoAdListener)
                        mVideoAdListener.onAdCountDownCompletion();
                    return 1;

                } else {
                    mMidPlayCountdownTimes -= DownCountInterval;
                    if (null != mAdCountdownView && MediaPlayerConfig.IS_USE_OWN_MIDAD_COUNTDOWN) {
                        // Only the view is clamped to 1000. The listener receives the raw
                        // remaining value, which can drop below 1000 and reach 0.
                        mAdCountdownView.setCountDown(mMidPlayCountdownTimes < 1000 ? 1000 : mMidPlayCountdownTimes);
                    }
                    if (null != mVideoAdListener)
                        mVideoAdListener.onAdCountDown(mMidPlayCountdownTimes);
                }
            }

            // Schedules the next tick after both the first display and every tick that did not end
            // the countdown.
            if (mEvHandler != null)
                Utils.sendMessageDelay(mEvHandler, Event_DownCount, 0, 0, null, DownCountInterval);

            return 0;
        }
    }

    private void handleOpenAd() {
        synchronized (mLock) {
            // The ad can be opened only from CGIED. Any other state, including an ad that has
            // already failed or completed, reports 1001.
            if (mAdState != State_CGIED) {
                QLogUtil.e(TAG, "handleOpenAd, state: " + mAdState);
                adRelease(AdView.SkipCause.OTHER_REASON);
                mAdState = State_Err;
                if (null != mVideoAdListener)
                    mVideoAdListener.onPlayAdError(1001, 0);
                return;
            }

            List<String> urlList = new ArrayList<String>();
            boolean isAllVideoCache = true;
            for (int i = 0; i < mAdItemArray.length; i++) {
                urlList.add(mAdItemArray[i].getUrlList().get(0));
                if (!mAdItemArray[i].isCache())
                    isAllVideoCache = false;
            }

            // A single streaming item counts as live, and live ads never use joint play.
            boolean isLiveVideo = false;
            if (mAdItemArray.length == 1 && mAdItemArray[0].isStreaming())
                isLiveVideo = true;

            MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());
            // Joint play stays on only when the mid-ad player config is "self", the self-developed
            // player is available, joint play is enabled in config, and the ad is not live.
            if (!MediaPlayerConfig.AdPlayerConfig.globalConfig.mid_ad_player.equalsIgnoreCase("self")
                    || !PlayerStrategy.isSelfPlayerAvailable(mCtx)
                    || !MediaPlayerConfig.AdPlayerConfig.globalConfig.use_joint_play || isLiveVideo)
                mUseJointPlay = false;

            try {
                // Plays straight from the ad URLs when any of these holds: every item is cached,
                // the ad config disables download, the proxy is off, there is no play manager or
                // it has no P2P, or this is a TV build. Otherwise the URLs go through the download
                // manager first.
                if (isAllVideoCache || !adConfig.is_use_download ||
                        !MediaPlayerConfig.PlayerConfig.use_proxy.getValue() || FactoryManager.getPlayManager() == null ||
                        !FactoryManager.getPlayManager().isExistP2P() || MediaPlayerConfig.IS_TV) {
                    if (mUseJointPlay) {
                        String uri = VideoAdUtils.PackUrlForJointPlay(mAdItemArray);
                        doPlayForJointPlay(uri);

                    } else {
                        mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay(mAdItemArray);
                        doPlayForSinglePlay();
                    }
                } else {
                    QLogUtil.i(TAG, "use download local proxy ");
                    ArrayList<VideoAdUtils.DwReturnVInfo> videoInfoList = null;
                    String url = null;
                    String rspStr = null;

                    if (MediaPlayerConfig.IS_TV && isLiveVideo && FactoryManager.getPlayManager() != null) {
                        QLogUtil.i(TAG, "TV & HLS");
                        FactoryManager.getPlayManager().setCookie(mUserInfo.getLoginCookie());
                        FactoryManager.getPlayManager().pushEvent(6);
                        mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay(mAdItemArray);
                        int localProxyId = FactoryManager.getPlayManager().StartPlayByUrl(0, 3, 2, "", "", 0, false,
                                TencentVideo.getStaGuid(), 0, 0, mPlayUrlList.get(0).getPlayUrl());
                        String localUrl = FactoryManager.getPlayManager().buildPlayURLMP4(localProxyId, false);
                        if (!TextUtils.isEmpty(localUrl)) {
                            mPlayUrlList.get(0).setPlayUrl(localUrl);
                        }
                        doPlayForSinglePlay();
                    } else {
                        // The download path builds an online URL from the items and calls
                        // startAdvPlay. An empty response falls back to the plain packed URLs;
                        // otherwise the parsed response is used to build the joint URL or the
                        // per-clip list.
                        if (null != FactoryManager.getPlayManager()) {
                            FactoryManager.getPlayManager().setCookie(mUserInfo.getLoginCookie());
                            FactoryManager.getPlayManager().pushEvent(6);
                            url = VideoAdUtils.PackOnlineUrlForDW(mAdItemArray);
                            rspStr = FactoryManager.getPlayManager().startAdvPlay(url);
                            if (mUseJointPlay) {
                                if (TextUtils.isEmpty(rspStr))
                                    url = VideoAdUtils.PackUrlForJointPlay(mAdItemArray);
                                else {
                                    videoInfoList = VideoAdUtils.parseDwXml(rspStr);
                                    url = VideoAdUtils.PackUrlForJointPlay(mAdItemArray, videoInfoList);
                                }
                                doPlayForJointPlay(url);
                            } else {
                                if (TextUtils.isEmpty(rspStr))
                                    mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay(mAdItemArray);
                                else {
                                    videoInfoList = VideoAdUtils.parseDwXml(rspStr);
                                    mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay(mAdItemArray, videoInfoList);
                                }
                                doPlayForSinglePlay();
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                QLogUtil.e(TAG, "onReceiveAd, pack Exception");
                adRelease(AdView.SkipCause.PLAY_FAILED);
                mAdState = State_Err;
                if (null != mVideoAdListener)
                    mVideoAdListener.onPlayAdError(999, 0);
            }
        }
        QLogUtil.i(TAG, "handleOpenAd, finish.");
    }

    private void handleStartPlay() {
        synchronized (mLock) {
            // A repeated start while playing does nothing. Only PREPARED or PAUSE can start; any
            // other state ends the ad with 1001.
            if (mAdState == State_PLAYING)
                return;
            if (mAdState != State_PREPARED && mAdState != State_PAUSE) {
                QLogUtil.e(TAG, "handleStartPlay, state: " + mAdState);
                adRelease(AdView.SkipCause.OTHER_REASON);
                mAdState = State_Err;
                if (null != mVideoAdListener)
                    mVideoAdListener.onPlayAdError(1001, 0);
                return;
            }
            if (null != mDispView) {
                // The ad object and view are copied into finals so that the main-thread runnable
                // uses the references current at posting time, even if closeAd clears the fields.
                // Views are changed on the main thread as Android requires.
                final VideoMidAdCgiImpl tmpAd = mAd;
                final IVideoViewBase tmpView = mDispView;
                ThreadUtil.postRunnableOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            tmpAd.attachTo((ViewGroup) tmpView);
                            ((ViewGroup) tmpView).setBackgroundColor(Color.BLACK);
                        } catch (Exception e) {
                        }
                    }
                });
            }
            // The state becomes PLAYING before start. A failing start is only logged, and the
            // listener is still told that play began.
            mAdState = State_PLAYING;
            try {
                mMediaPlayer.start();
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
            if (null != mVideoAdListener)
                mVideoAdListener.onAdStartPlay();
        }
    }

    private void handleOnForceSkipAd(Message msg) {
        synchronized (mLock) {
            if (mAdState == State_IDLE) {
                QLogUtil.e(TAG, "handleOnForceSkipAd, state: " + mAdState);
                return;
            } else {
                // msg.obj holds the Boolean from onForceSkipAd. true ends every remaining clip at
                // once with duration 0. false skips only the current clip.
                boolean all = (Boolean) msg.obj;
                QLogUtil.i(TAG, "handleOnForceSkipAd: skipAll: " + all);
                if (all) {
                    if (mAdState == State_PLAYING)
                        try {
                            mMediaPlayer.pause();
                        } catch (Exception e) {
                            QLogUtil.e(TAG, e);
                        }
                    mAdState = State_ONCOMPLETE;
                    adRelease(AdView.SkipCause.FORCE_SKIP);
                    if (null != mVideoAdListener)
                        mVideoAdListener.onAdCompletion(0);
                } else {
                    // Joint play skips inside the one stream. Single play moves the index forward
                    // and opens the next URL. Example: with two URLs at index 1, the index becomes
                    // 2, which equals the size, so the ad finishes and reports the played
                    // duration.
                    if (mUseJointPlay) {
                        if (mMediaPlayer != null) {
                            try {
                                mMediaPlayer.seekToNextClip();
                            } catch (Exception e) {
                                QLogUtil.e(TAG, e);
                            }
                        }
                    } else {
                        mCurPlayIndex++;
                        if (mCurPlayIndex == mPlayUrlList.size()) {
                            int dur = 0;
                            if (null != mAd) {
                                dur = mAd.getAdPlayedDuration();
                                mAd.informAdFinished();
                            }
                            mAdState = State_ONCOMPLETE;
                            adRelease(AdView.SkipCause.FORCE_SKIP);
                            if (null != mVideoAdListener)
                                mVideoAdListener.onAdCompletion(dur);
                        } else {
                            mAdState = State_CGIED;
                            doPlayForSinglePlay();
                        }
                    }
                }
                return;
            }
        }
    }

    private void handleOnWarnerTipClick(Message msg) {
        synchronized (mLock) {
            if (mAdState == State_IDLE) {
                QLogUtil.e(TAG, "handleOnWarnerTipClick, state: " + mAdState);
                return;
            } else {
                QLogUtil.i(TAG, "handleOnWarnerTipClick.");
                // The click is forwarded only to the host listener. Nothing else changes.
                if (null != mVideoAdListener) {
                    mVideoAdListener.onWarnerTipClick();
                    return;
                }
            }
        }
    }

    private void handleOnSkipAdClicked(Message msg) {
        synchronized (mLock) {
            if (mAdState == State_IDLE) {
                QLogUtil.e(TAG, "handleOnSkipAdClicked, state: " + mAdState);
                return;
            } else {
                // The skip rule compares the duration from the ad object with
                // min_videosize_for_can_skip_video. Example: with a threshold of 600 and a
                // duration of 300, the skip is allowed unless the special rule for warner videos
                // applies. A duration of 600 or more reports onClickSkip with false.
                MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());
                if (null == adConfig) {
                    QLogUtil.e(TAG, "handleOnSkipAdClicked, config is null ");
                } else {
                    int videoDuration = 0;
                    if (null != mAd)
                        videoDuration = mAd.getVideoDuration();
                    QLogUtil.i(TAG, "handleOnSkipAdClicked, videoDuration: " + videoDuration + "minvideosize_skip: " + adConfig.min_videosize_for_can_skip_video);
                    int adPlayedDuration = 0;
                    if (null != mAd) {
                        adPlayedDuration = mAd.getAdPlayedDuration();
                    }
                    if (videoDuration < adConfig.min_videosize_for_can_skip_video) {
                        if (null != mAd && mAd.isWarnerVideo() && adConfig.isSpecielDealForSkipWarner) {
                            if (null != mVideoAdListener)
                                mVideoAdListener.onClickSkip(adPlayedDuration, false, mAd.isWarnerVideo());
                        } else {
                            // For an allowed skip, the skip is reported to the ad object and the
                            // player is paused, then the listener is told with true. The state is
                            // not changed and nothing is released here.
                            if (null != mAd)
                                mAd.informAdSkipped(AdView.SkipCause.USER_SKIP);
                            try {
                                mMediaPlayer.pause();
                            } catch (Exception ex) {
                            }

                            if (null != mVideoAdListener && null != mAd)
                                mVideoAdListener.onClickSkip(adPlayedDuration, true, mAd.isWarnerVideo());
                        }
                    } else {
                        if (null != mVideoAdListener && null != mAd)
                            mVideoAdListener.onClickSkip(adPlayedDuration, false, mAd.isWarnerVideo());
                    }
                }
                return;
            }
        }
    }

    private void handleOnReturnClicked(Message msg) {
        synchronized (mLock) {
            if (mAdState == State_IDLE) {
                QLogUtil.e(TAG, "handleOnResumeApplied, state: " + mAdState);
                return;
            } else {
                // In landscape the return click asks the host to leave full screen. Otherwise it
                // reports a return with the played duration.
                if (null != mCtx && null != mCtx.getResources() && mCtx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    QLogUtil.i(TAG, "handleOnReturnClicked ORIENTATION_LANDSCAPE, exit fullscreen");
                    if (null != mVideoAdListener)
                        mVideoAdListener.onExitFullScreenClick();
                } else {
                    QLogUtil.i(TAG, "handleOnReturnClicked, return");
                    int dur = 0;
                    try {
                        dur = mAd.getAdPlayedDuration();
                    } catch (Exception e) {
                        QLogUtil.e(TAG, e);
                    } finally {
                        if (null != mVideoAdListener) {
                            mVideoAdListener.onReturnClick(dur);
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Only State_PAUSE restarts the player, and the state then returns to State_PLAYING.
     */
    private void handleOnResumeApplied(Message msg) {
        synchronized (mLock) {
            if (mAdState == State_IDLE) {
                QLogUtil.e(TAG, "handleOnResumeApplied, state: " + mAdState);
                return;
            } else if (mAdState == State_PAUSE) {
                try {
                    mAdState = State_PLAYING;
                    mMediaPlayer.start();
                } catch (Exception e) {
                    QLogUtil.e(TAG, e);
                }
                return;
            }
        }

    }

    private void handleOnPauseApplied(Message msg) {
        synchronized (mLock) {
            if (mAdState == State_IDLE) {
                QLogUtil.e(TAG, "handleOnPauseApplied, state: " + mAdState);
                return;
            } else {
                QLogUtil.i(TAG, "handleOnPauseApplied, state:" + mAdState);
                // The player is paused and mAdState moves to State_PAUSE, where
                // handleOnResumeApplied restarts it.
                if (mAdState == State_PLAYING) {
                    {
                        mAdState = State_PAUSE;
                        try {
                            mMediaPlayer.pause();
                        } catch (Exception ex) {
                            QLogUtil.e(TAG, ex);
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * The detail click is reported before the player is paused. Only a playing player is paused.
     */
    private void handleOnLandingViewWillPresent(Message msg) {
        synchronized (mLock) {
            if (mAdState == State_IDLE) {
                QLogUtil.e(TAG, "handleOnLandingViewWillPresent, state: " + mAdState);
                return;
            } else {

                if (null != mVideoAdListener)
                    mVideoAdListener.onClickDetail();

                QLogUtil.i(TAG, "handleOnLandingViewWillPresent, state:" + mAdState);
                if (mAdState == State_PLAYING) {
                    try {
                        mMediaPlayer.pause();
                    } catch (Exception ex) {
                        QLogUtil.e(TAG, ex);
                    }
                }
                return;
            }
        }
    }

    /**
     * The player restarts only from PAUSE. The listener hears that the landing view closed in
     * every state except IDLE.
     */
    private void handleOnLandingViewClosed(Message msg) {
        synchronized (mLock) {
            if (mAdState == State_IDLE) {
                QLogUtil.e(TAG, "handleOnLandingViewClosed, state: " + mAdState);
                return;
            } else {
                QLogUtil.i(TAG, "handleOnLandingViewClosed, state:" + mAdState);
                if (mAdState == State_PAUSE) {
                    try {
                        mMediaPlayer.start();
                    } catch (Exception ex) {
                        QLogUtil.e(TAG, ex);
                    }
                }
                if (null != mVideoAdListener) {
                    mVideoAdListener.onLandingViewClosed();
                }
                return;
            }
        }
    }

    private void handleOnFullScreenClicked(Message msg) {
        synchronized (mLock) {
            if (mAdState == State_IDLE) {
                QLogUtil.e(TAG, "handleOnFullScreenClicked, state: " + mAdState);
                return;
            } else {
                if (null != mVideoAdListener) {
                    mVideoAdListener.onFullScreenClick();
                }
                return;
            }
        }
    }

    private void handleOnFailed(Message msg) {
        synchronized (mLock) {
            if (mAdState == State_IDLE) {
                QLogUtil.e(TAG, "handleOnFailed, state: " + mAdState);
                return;
            } else {
                // msg.obj is the ErrorCode from onFailed. For code 200 the second argument to
                // onGetAdError is true; for every other code it is false.
                ErrorCode err = (ErrorCode) msg.obj;
                if (err.getCode() == 101 || err.getCode() == 200) {
                    mIsNeedCallAdReport = true;
                }
                adRelease(AdView.SkipCause.OTHER_REASON);
                mAdState = State_Err;
                if (null != mVideoAdListener)
                    mVideoAdListener.onGetAdError(err.getCode(), err.getCode() == 200 ? true : false);
                return;
            }
        }
    }

    private void handleOnVolumeChange(Message msg) {
        synchronized (mLock) {
            if (mAdState == State_IDLE) {
                QLogUtil.e(TAG, "handleOnVolumeChange, state: " + mAdState);
                return;
            } else {
                // The gain is always stored, so a player created later picks it up in
                // playerCreate. It is applied at once only after preparation has begun.
                mAudioGain = (Float) msg.obj;
                if (mAdState <= State_PREPARING) {
                    QLogUtil.e(TAG, "handlePause, state: " + mAdState);
                } else if (mMediaPlayer != null) {
                    mMediaPlayer.setAudioGainRatio(mAudioGain);
                }
                return;
            }
        }
    }

    private void handlePause() {
        synchronized (mLock) {
            // The host's pause applies only while playing. PAUSE is set before the pause call, so
            // a pause that throws still leaves the state at PAUSE.
            if (mAdState != State_PLAYING) {
                QLogUtil.e(TAG, "handlePause, state: " + mAdState);
                return;
            } else {
                mAdState = State_PAUSE;
                try {
                    mMediaPlayer.pause();
                } catch (Exception ex) {
                    QLogUtil.e(TAG, ex);
                }
                return;
            }
        }
    }

    /**
     * Runs on the pooled thread. It handles player events and internal events alike, so state
     * changes run one at a time.
     */
    private class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {

            QLogUtil.i(TAG, "VideoMidAdPlayImpl, " + "EventHandler" + ", msg.what: " + msg.what);
            synchronized (mLock) {
                // While asleep, only ad receipt, ad failure and surface resume are handled. Every
                // other message is dropped and is not replayed.
                if (mAdState == State_Sleep && msg.what != Event_OnReceiveAd
                        && msg.what != Event_OnFailed
                        && msg.what != Event_ResumePlayer) {
                    QLogUtil.i(TAG, "mid ad sleeping, no response, msg.what: " + msg.what);
                    return;
                }
            }

            switch (msg.what) {
                case 1:
                    QLogUtil.i(TAG, "VideoMidAdPlayImpl Ad " + "PLAYER_SEEK_COMPLETED arrives: " + msg.what);
                    break;
                case 20:
                case 21:
                case 22:
                case 23:
                    QLogUtil.i(TAG, "VideoMidAdPlayImpl Ad Info arrives: " + msg.what);
                    break;
                case 3:
                    QLogUtil.i(TAG, "VideoMidAdPlayImpl Ad " + "PLAYER_SIZE_CHANGE arrives: " + msg.what);
                    break;
                case 4:
                    QLogUtil.i(TAG, "VideoMidAdPlayImpl Ad " + "PLAYER_BASE_PERMISSION_TIMEOUT arrives: " + msg.what);
                    break;
                case 26:
                    QLogUtil.i(TAG, "VideoMidAdPlayImpl Ad" + " PLAYER_INFO_NOMORE_DATA arrive, ");
                    break;
                // Player event 2 goes to handleAdOnPrepared. A result of 0 goes straight to
                // handleStartPlay, so the ad starts as soon as it is prepared, without waiting for
                // startAd.
                case 2:
                    if (handleAdOnPrepared(msg) < 0)
                        break;
                    handleStartPlay();
                    break;
                // Player event 0 goes to handleOnComplete, which either opens the next single-play
                // clip or finishes the ad.
                case 0:
                    handleOnComplete(msg);
                    break;
                case Event_DownCount: {
                    // A tick that ends the countdown opens the ad in the same message.
                    if (handleDownCount(false) > 0) {
                        handleOpenAd();
                    }
                    break;
                }
                // player error codes
                case 113000:
                case 113001:
                case 113002:
                case 113003:
                case 113004:
                case 113005:
                case 113006:
                case 113007:
                case 113008:
                case 113009:
                case 113010:
                case 113011:
                case 113012:
                case 113013:
                case 113014:
                case 113016:
                case 114100:
                case 114101:
                case 114105:
                case 114106:
                case 114107:
                case 114111:
                case 114112:
                case 114113:
                case 114141:
                case 114142:
                    handlePlayerError(msg);
                    break;
                case Event_LoadAd:
                    handleLoadAd(msg);
                    break;
                case Event_SkipAd:
                    handleSkipAd(msg);
                    break;
                case Event_StartPlay:
                    // The host calls startAd in its own prepared or playing state, which may find
                    // this ad still preparing or asleep; only a prepared or paused ad is started.
                    if (mAdState == State_PREPARED || mAdState == State_PAUSE)
                        handleStartPlay();
                    break;
                case Event_PausePlay:
                    handlePause();
                    break;
                case Event_OnReceiveAd:
                    // The countdown starts only after the ad items were accepted.
                    if (handleOnReceiveAd(msg) == 0) {
                        handleDownCount(true);
                    }
                    break;
                case Event_OnSeekAd:
                    handleSeekTo(msg);
                    break;
                case Event_BreakPlayer:
                    handleStopPlay(msg);
                    break;
                case Event_ResumePlayer:
                    handleResumePlayer(msg);
                    break;
                case Event_OnWarnerTipClick:
                    handleOnWarnerTipClick(msg);
                    break;
                case Event_OnForceSkipAd:
                    handleOnForceSkipAd(msg);
                    break;
                case Event_OnSkipAdClicked:
                    handleOnSkipAdClicked(msg);
                    break;
                case Event_OnReturnClicked:
                    handleOnReturnClicked(msg);
                    break;
                case Event_OnResumeApplied:
                    handleOnResumeApplied(msg);
                    break;

                case Event_OnPauseApplied:
                    handleOnPauseApplied(msg);
                    break;
                case Event_OnLandingViewWillPresent:
                    handleOnLandingViewWillPresent(msg);
                    break;
                case Event_OnLandingViewClosed:
                    handleOnLandingViewClosed(msg);
                    break;
                case Event_OnFullScreenClicked:
                    handleOnFullScreenClicked(msg);
                    break;
                case Event_OnFailed:
                    handleOnFailed(msg);
                    break;
                case Event_OnVolumeChange:
                    handleOnVolumeChange(msg);
                    break;
                default:
                    break;

            }

            synchronized (mLock) {
                if (mAdState == State_Sleep && (msg.what == Event_OnReceiveAd
                        || msg.what == Event_OnFailed
                        || msg.what == Event_ResumePlayer)) {
                    mLastState = mAdState;
                }
            }
        }
    }

    /**
     * Turns ad SDK callbacks into handler messages so that their state changes run on the handler
     * thread. getDevice and reportPlayPosition are answered at once on the calling thread;
     * reportPlayPosition reads the position under mLock.
     */
    private AdListener mAdListener = new AdListener() {
        public void onReceiveAd(AdVideoItem[] adItems, int count) {
            VideoMidAdPlayImpl.this.sendMessage(Event_OnReceiveAd, count, 0, adItems);
        }

        public Object onCustomCommand(String command, Object param) {
            return null;
        }

        public int getDevice() {
            return VcSystemInfo.getPlayerLevel();
        }

        public void onFailed(ErrorCode errorCode) {
            VideoMidAdPlayImpl.this.sendMessage(Event_OnFailed, 0, 0, errorCode);
        }

        public void onFullScreenClicked() {
            VideoMidAdPlayImpl.this.sendMessage(Event_OnFullScreenClicked, 0, 0, null);
        }

        public void onGetTickerInfoList(List<AdTickerInfo> tickerInfoList) {
        }

        public void onIvbDestoryed() {
        }

        public void onLandingViewClosed() {
            VideoMidAdPlayImpl.this.sendMessage(Event_OnLandingViewClosed, 0, 0, null);
        }

        public void onLandingViewPresented() {
        }

        public void onLandingViewWillPresent() {
            VideoMidAdPlayImpl.this.sendMessage(Event_OnLandingViewWillPresent, 0, 0, null);
        }

        public void onPauseApplied() {
            VideoMidAdPlayImpl.this.sendMessage(Event_OnPauseApplied, 0, 0, null);
        }

        public void onReceiveAdSelector(int selector) {
        }

        public void onResumeApplied() {
            VideoMidAdPlayImpl.this.sendMessage(Event_OnResumeApplied, 0, 0, null);
        }

        public void onReturnClicked() {
            VideoMidAdPlayImpl.this.sendMessage(Event_OnReturnClicked, 0, 0, null);
        }

        public void onSkipAdClicked() {
            VideoMidAdPlayImpl.this.sendMessage(Event_OnSkipAdClicked, 0, 0, null);
        }

        public void onWarnerTipClick() {
            VideoMidAdPlayImpl.this.sendMessage(Event_OnWarnerTipClick, 0, 0, null);
        }

        public void onVolumnChange(float volume) {
            VideoMidAdPlayImpl.this.sendMessage(Event_OnVolumeChange, 0, 0, Float.valueOf(volume));
        }

        public int reportPlayPosition() {
            int pos = getAdPosition();
            QLogUtil.e(TAG, "reportPlayPosition, pos: " + pos);
            return pos;
        }

        @Override
        public void onForceSkipAd(boolean skipAll) {
            VideoMidAdPlayImpl.this.sendMessage(Event_OnForceSkipAd, 0, 0, skipAll);
        }

        @Override
        public void onSeekAd(int position) {
            // The seek position goes in arg1, and 2 is passed through as the second seek argument.
            VideoMidAdPlayImpl.this.sendMessage(Event_OnSeekAd, position, 2, null);
        }
    };

    /**
     * Returns -1 and drops the request when there is no handler, meaning the thread was never
     * obtained or closeAd has run.
     */
    private int sendMessage(int what, int arg1, int arg2, Object obj) {
        synchronized (mLock) {
            if (mEvHandler == null)
                return -1;

            Utils.sendMessage(mEvHandler, what, arg1, arg2, obj);
            return 0;
        }
    }

    /**
     * Returns 0 outside PLAYING, PAUSE and ONCOMPLETE. Joint play uses the single stream position
     * directly. Single play adds the durations of the clips before the current one. Example: clips
     * of 15000 and 20000 with the third clip at 3000 give 38000.
     */
    private int getAdPosition() {
        int pos = 0;
        synchronized (mLock) {
            if (mAdState != State_PLAYING && mAdState != State_PAUSE && mAdState != State_ONCOMPLETE) {
                return pos;
            }
            if (mUseJointPlay) {
                return (int) (mMediaPlayer.getCurrentPostion());
            } else {
                for (int i = 0; i < mCurPlayIndex; i++) {
                    pos += mPlayUrlList.get(i).getDuration();
                }
                pos += (int) (mMediaPlayer.getCurrentPostion());
                return pos;
            }
        }
    }

    /**
     * Surface creation resumes play and surface destruction puts it to sleep. Size changes are
     * ignored.
     */
    private IVideoViewBase.IVideoViewCallBack mViewLis = new IVideoViewBase.IVideoViewCallBack() {
        @Override
        public void onSurfaceCreated(Object mViewOut) {
            VideoMidAdPlayImpl.this.sendMessage(Event_ResumePlayer, 0, 0, null);

        }

        @Override
        public void onSurfaceChanged(Object mViewOut) {
        }

        @Override
        public void onSurfaceDestory(Object mViewOut) {
            VideoMidAdPlayImpl.this.sendMessage(Event_BreakPlayer, 0, 0, null);
        }
    };

    @Override
    public void loadAd(int midIndex, TVK_PlayerVideoInfo videoInfo, String defn, TVK_UserInfo userInfo) {
        // Parameters are stored under the lock before the message is posted, so the handler reads
        // the new values. Only an instance in IDLE with a live handler goes on to request ads.
        synchronized (mLock) {
            mDef = defn;
            mMidIndex = midIndex;
            mVideoInfo = videoInfo;
            mUserInfo = userInfo;
            sendMessage(Event_LoadAd, 0, 0, null);
        }
    }

    @Override
    public void updateUserInfo(TVK_UserInfo userInfo) {
        synchronized (mLock) {
            mUserInfo = userInfo;
        }
    }

    @Override
    public void onClickReturn() {
        synchronized (mLock) {
            // Reported only after an ad request failed with code 101 or 200, as marked by
            // handleOnFailed.
            if (null != mAd && mIsNeedCallAdReport) {
                QLogUtil.i(TAG, "onClickReturn");
                mAd.informAdSkipped(AdView.SkipCause.USER_RETURN);
            }
            return;
        }
    }


    @Override
    public void startAd() {
        // Asynchronous. The state check happens on the handler thread, where only PREPARED or
        // PAUSE start the player.
        sendMessage(Event_StartPlay, 0, 0, null);
    }

    @Override
    public void pauseAd() {
        sendMessage(Event_PausePlay, 0, 0, null);
    }

    @Override
    public void resumeCountdown() {
    }

    @Override
    public void pauseCountdown() {
    }

    @Override
    public void release() {
        closeAd();
    }


    @Override
    public boolean setOutputMute(boolean bOutputMute) {
        return false;
    }

    @Override
    public boolean getOutputMute() {
        return false;
    }

    @Override
    public void setAudioGainRatio(float fGain) {
    }

    @Override
    public void closeAdVideoBySurfaceDestroy() {
    }

    @Override
    public void closeAd() {
        synchronized (mLock) {
            // Closing an idle instance does nothing, so a second close returns at once.
            if (mAdState == State_IDLE) {
                QLogUtil.e(TAG, "closeAd, state: " + mAdState);
                return;
            }

            // Releases the ad and player, then drops the listener so no later callback reaches the
            // host.
            adRelease(AdView.SkipCause.OTHER_REASON);
            mVideoAdListener = null;
            try {
                // The thread goes back to the pool and pending messages are cleared. Setting the
                // handler to null makes every later sendMessage fail with -1, so a closed instance
                // cannot load again.
                if (mInnerThr != null) {
                    HandlerThreadPool.getInstance().recycle(mInnerThr, mEvHandler);
                    mInnerThr = null;
                }
                if (null != mEvHandler) {
                    mEvHandler.removeCallbacksAndMessages(null);
                    mEvHandler = null;
                }
            } catch (Throwable e) {
            }

            mCtx = null;
            mDispView = null;
            if (mAdCountdownView != null) {
                mAdCountdownView.close();
                mAdCountdownView = null;
            }
            // The state is back at IDLE, but without a handler or view the object is spent.
            mAdState = State_IDLE;
        }
    }

    @Override
    public void skipAd() {
        sendMessage(Event_SkipAd, 0, 0, null);
    }

    @Override
    public void onSurfaceCreate() {

    }


    @Override
    public boolean isAdMidPagePresent() {
        return false;
    }

    @Override
    public void removeAdMidPage() {

    }

    @Override
    public boolean isContinuePlaying() {
        return false;
    }


    @Override
    public boolean isFirstPlaying() {
        return false;
    }

    @Override
    public boolean isPauseState() {
        synchronized (mLock) {
            return mAdState == State_PAUSE;
        }
    }


    @Override
    public boolean isPlayState() {
        synchronized (mLock) {
            return mAdState == State_PLAYING;
        }
    }

    @Override
    public boolean isReadyToStart() {
        return false;
    }


    @Override
    public void onClickPlay() {
        synchronized (mLock) {
            // Like onClickReturn, reports a play only after a request failure marked by
            // handleOnFailed.
            if (null != mAd && mIsNeedCallAdReport) {
                QLogUtil.i(TAG, "onClickPlay");
                mAd.informVideoPlayed();
            }
            return;
        }
    }

    @Override
    public long getDuration() {
        synchronized (mLock) {
            // The running total from handleOnReceiveAd. It is 0 until ad items arrive.
            return mAllDuration;
        }
    }

    @Override
    public long getAdCurrentPosition() {
        return getAdPosition();
    }

    @Override
    public boolean isCopyRightForWarner() {
        synchronized (mLock) {
            return (null != mAd) ? mAd.isWarnerVideo() : false;
        }
    }

    @Override
    public String getRequestID() {
        synchronized (mLock) {
            // Returns "NONE" when there is no ad object.
            return (null != mAd) ? mAd.getRequestId() : "NONE";
        }
    }


    @Override
    public void setRealTimeStrategy(Map<String, Object> param) {
        synchronized (mLock) {
            if (null != mAd) {
                mAd.triggerInstantUIStrategy(param);
            }
            return;
        }
    }


    @Override
    public int captureImageInTime(int videoTimeMs, int size) {
        return 0;
    }


    @Override
    public void updatePlayerView(IVideoViewBase videoView) {
        synchronized (mLock) {
            // A view that is not a TVK_PlayerVideoView clears mDispView, and such a view is not
            // registered.
            if (videoView == null || !(videoView instanceof TVK_PlayerVideoView)) {
                mDispView = null;
            } else {
                mDispView = (TVK_PlayerVideoView) videoView;
            }

            if (mDispView != null) {
                // Removing before adding keeps the callback from being registered twice when the
                // same view is passed again.
                mDispView.removeViewCallBack(mViewLis);
                mDispView.addViewCallBack(mViewLis);

                // The current player renders to the new view. Players created later get mDispView
                // in playerCreate.
                if (mMediaPlayer != null) {
                    mMediaPlayer.updateVideoView(mDispView);
                }
            }
        }
    }

    @Override
    public void setEnableClick(boolean bEnable) {
        synchronized (mLock) {
            if (null != mAd) {
                mAd.setEnableClick(bEnable);
            }
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        QLogUtil.i(TAG, "onKeyEvent");
        synchronized (mLock) {
            if (null != mAd) {
                // Key handling goes to the ad object. Without one the key is not consumed.
                return mAd.onKeyEvent(event);
            }
        }
        QLogUtil.i(TAG, "mAdView is null");
        return false;
    }

    @Override
    public void setVideoAdListener(VideoMidAdListener vadeListener) {
        synchronized (mLock) {
            mVideoAdListener = vadeListener;
        }
    }


    @Override
    public void setDisplay(Object view) {
        synchronized (mLock) {
            // Only the current player receives the display. A player created later is not given it
            // here.
            if (null != mMediaPlayer) {
                mMediaPlayer.setDisplay(view);
            }
        }
    }
}
