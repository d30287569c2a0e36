package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.AdBreakTimeInfo;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IIvbAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.ISuperIvbAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoLoopAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoMidAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPauseAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPostrollAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPreAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.LiveIVBAdBreakTimeInfo;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer {
    /* mgr state */
    public static int STATE_RUNNING = 100006;
    /* ad state*/
    public static int AD_STATE_NONE = 200001;
    public static int AD_STATE_CGIING = 200002;
    public static int AD_STATE_PREPARING = 200003;
    public static int AD_STATE_PREPARED = 200004;
    public static int AD_STATE_PLAYING = 200005;
    public static int AD_STATE_DONE = 200006;


    private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";
    private Context mContext;

    private IPlayerBase mMediaPlayer = null;

    private TVK_PlayerVideoInfo mVideoInfo = null;
    private TVK_UserInfo mUserInfo = null;

    private long mStartPosition = 0;
    private long mSkipEndMilsec = 0;
    private EventHandler mWorkThreadHandler;
    private long mLoopbackStartPos = 0;
    private long mLoopbackEndPos = 0;

    private int mMgrState = MediaPlayerManager.STATE_IDLE;
    private int mPreAdState = AD_STATE_NONE;
    private int mPostrollAdState = AD_STATE_NONE;
    private int mMidAdState = AD_STATE_NONE;
    private int mIvbAdState = AD_STATE_NONE;


    private boolean mIsLoopback = false;
    private boolean mIsOutputMute = false;
    private float mAudioGain = 1;

    private IVideoPreAdBase mVideoPreAdBase;
    private IVideoPostrollAdBase mPostrollAdBase;
    private IVideoMidAdBase mMidAdBase;
    private IVideoPauseAdBase mPauseAdBase;
    private ISuperIvbAdBase mSuperIvbAdBase;
    private IIvbAdBase mIvbAdBase;
    private IVideoLoopAdBase mLoopAdBase;

    private List<AdBreakTimeInfo> mMidAdBreakTimeList;
    private List<AdBreakTimeInfo> mIvbAdBreakTimeList;

    private OnGetUserInfoListener mOnGetUserInfoListener;

    private long mUserStartTime = 0;
    private LiveIVBAdBreakTimeInfo mLiveIVBBreakTime;

    private AdBreakTimeInfo mCurMidAdBreakTime;
    private AdBreakTimeInfo mCurIvbAdBreakTime;

    /**
     * Starts the postroll request at most once, because it requires the postroll state to be NONE
     * and moves it to CGIING before posting the work-thread message. The pre-ad must be DONE, or
     * NONE with ads switched on. Note the grouping: when the pre-ad is DONE, is_ad_on is not
     * checked here. The mid ad must be idle, play types 1, 4 and 5 are excluded, and so is
     * playmode "gaotie_LAN".
     */
    private void dealPostrollAd(long curPosition) {
        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());
        boolean postrollCondition = ((MediaPlayerConfig.PlayerConfig.is_ad_on.getValue() && mPreAdState == AD_STATE_NONE)
                || mPreAdState == AD_STATE_DONE) && (mMidAdState == AD_STATE_NONE || mMidAdState == AD_STATE_DONE)
                && (mPostrollAdState == AD_STATE_NONE)
                && getDuration() - curPosition - mSkipEndMilsec <= adConfig.get_postroll_ad_time * 1000L
                && 1 != mVideoInfo.getPlayType() && 4 != mVideoInfo.getPlayType() && 5 != mVideoInfo.getPlayType()
                && !"gaotie_LAN".equals(mVideoInfo.getConfigMapValue("playmode", ""));
        if (postrollCondition) {
            QLogUtil.i(TAG, "start load postrollAd ,mCurPosition = " + curPosition + ", endPosition: " + mSkipEndMilsec +
                    ",dura: " + getDuration());
            // The state is set before sending, so later progress callbacks fail the NONE check and
            // do not post the request again.
            mPostrollAdState = AD_STATE_CGIING;
            mWorkThreadHandler.sendEmptyMessage(900001);
        }
    }

    /**
     * 广告中mid广告相应的事件检查，满足特定条件 且当前配置支持中插广告且当前播放器状态为播放中则开始请求
     *
     * @param curPosition 回调的当前进度
     * @return true/false 是否需要请求中插广告
     */
    private boolean isNeedRequestMidAd(long curPosition) {
        // Only checked while the manager is running and no mid ad is already being requested,
        // prepared or played. A null or empty break list means no request.
        boolean midCondition = MediaPlayerConfig.PlayerConfig.is_ad_on.getValue()
                && null != mMidAdBreakTimeList
                && !mMidAdBreakTimeList.isEmpty()
                && mMidAdState != AD_STATE_CGIING && mMidAdState != AD_STATE_PREPARING && mMidAdState != AD_STATE_PREPARED &&
                mMidAdState != AD_STATE_PLAYING && mMgrState == STATE_RUNNING;

        boolean isReqMid = false;
        if ( !midCondition)
            return isReqMid;

        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());
        try {
            for (AdBreakTimeInfo timeInfo : mMidAdBreakTimeList) {
                long midPlayPosition = timeInfo.adBreakTime;
                // Matches a break inside a window of plus or minus get_mid_ad_active_time seconds.
                // For example, a break at 300000 with active time 5 matches positions 295000 to
                // 305000.
                if ((curPosition + adConfig.get_mid_ad_active_time * 1000) >= midPlayPosition
                        && (curPosition - adConfig.get_mid_ad_active_time * 1000) <= midPlayPosition) {
                    mCurMidAdBreakTime = timeInfo;
                    // The matched break is removed so it fires only once. The break right after
                    // the removal ends the loop before the iterator advances, which avoids a
                    // ConcurrentModificationException.
                    mMidAdBreakTimeList.remove(timeInfo);
                    QLogUtil.i(TAG, "isNeedRequestMidAd ,mCurPosition = " + curPosition + ", midPlayPosition: " + midPlayPosition);
                    isReqMid = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isReqMid;
    }

    /**
     * 广告中ivb广告相应的事件检查，满足特定条件 且当前配置支持互动广告且当前播放器状态为播放中则开始请求
     *
     * @param curPosition 回调的当前进度
     * @return true/false 是否需要请求
     */
    private boolean isNeedRequestIvbAd(long curPosition) {
        // An ivb request also needs landscape orientation and a player that is not paused. A null
        // mVideoInfo fails here, so the later code can use it safely.
        boolean ivbCondition = MediaPlayerConfig.PlayerConfig.is_ad_on.getValue()
                && null != mVideoInfo && (mMidAdState != AD_STATE_CGIING && mMidAdState != AD_STATE_PREPARING
                && mMidAdState != AD_STATE_PREPARED && mMidAdState != AD_STATE_PLAYING && mMgrState == STATE_RUNNING
                && mIvbAdState != AD_STATE_CGIING && mIvbAdState != AD_STATE_PLAYING && (mMediaPlayer == null || !mMediaPlayer.isPauseing()))
                && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;


        boolean isReqIvb = false;
        if (!ivbCondition)
            return isReqIvb;

        if (null != mVideoInfo && 1 == mVideoInfo.getPlayType() && null == mLiveIVBBreakTime) {
            return isReqIvb;
        }

        if (null != mVideoInfo && 1 != mVideoInfo.getPlayType() && (null == mIvbAdBreakTimeList || mIvbAdBreakTimeList.isEmpty())) {
            return isReqIvb;
        }

        if (null != mVideoInfo && 1 == mVideoInfo.getPlayType()) {
            if (mLiveIVBBreakTime == null || mLiveIVBBreakTime.startBreakTime <= 0 || mLiveIVBBreakTime.adInterval <= 0) {
                return isReqIvb;
            }

            // Live streams (play type 1) are timed by wall-clock time since mUserStartTime, not by
            // stream position.
            long mLiveUserStartTime = System.currentTimeMillis() - mUserStartTime;
            if (mLiveUserStartTime >= mLiveIVBBreakTime.startBreakTime) {
                isReqIvb = true;
                QLogUtil.i(TAG, "isNeedRequestIvbAd , live, mUserStartTime = " + mUserStartTime +
                        ", startBreakTime: " + mLiveIVBBreakTime.startBreakTime + ", playTime: " + mLiveUserStartTime + ", adInterval: " + mLiveIVBBreakTime.adInterval);
                // Moves the next live trigger one interval past the current elapsed time. For
                // example, elapsed 61000 and adInterval 300000 give the next break at 361000.
                mLiveIVBBreakTime.startBreakTime = ((int)mLiveUserStartTime + mLiveIVBBreakTime.adInterval);
            }
            return isReqIvb;
        }

        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());
        if (mIvbAdBreakTimeList != null && mIvbAdBreakTimeList.size() > 0) {
            for (AdBreakTimeInfo timeInfo : mIvbAdBreakTimeList) {
                long ivbPlayPosition = timeInfo.adBreakTime;
                // Breaks at 0 or below are skipped. The window is plus or minus
                // get_ivb_ad_active_time seconds around the break.
                if (ivbPlayPosition <= 0 ||
                        (curPosition + adConfig.get_ivb_ad_active_time * 1000) < ivbPlayPosition ||
                        (curPosition - adConfig.get_ivb_ad_active_time * 1000) > ivbPlayPosition) {
                    continue;
                }

                // On-demand ivb breaks stay in the list, so this index check stops the same break
                // from being requested again on every callback while the position remains in its
                // window.
                if (mCurIvbAdBreakTime != null && timeInfo.index == mCurIvbAdBreakTime.index) {
                    return false;
                }

                isReqIvb = true;
                mCurIvbAdBreakTime = timeInfo;
                QLogUtil.i(TAG, "isNeedRequestMidAd ,mCurPosition = " + curPosition + ", midPlayPosition: " + ivbPlayPosition + ", type: " + timeInfo.requestAdType);
                break;
            }
        }

        return isReqIvb;
    }







    /*****************************************************************
     * 设置输出静音
     * <p>
     * 参数说明：
     * <p>
     *
     * @param isOutputMute 设置的状态标志
     *                     <p>
     *                     返回值：是否设置成功
     */
    @Override
    public boolean setOutputMute(boolean isOutputMute) {

        // The flag is stored first so getOutputMute can report it when no player exists.
        mIsOutputMute = isOutputMute;
        try {
            // Only the first ad in progress gets the change, checked in the order pre, postroll,
            // mid. Any state other than NONE or DONE counts as in progress.
            if (!(mPreAdState == AD_STATE_DONE) && !(mPreAdState == AD_STATE_NONE) && mVideoPreAdBase != null) {
                mVideoPreAdBase.setOutputMute(isOutputMute);
            } else if (!(mPostrollAdState == AD_STATE_DONE) && !(mPostrollAdState == AD_STATE_NONE) && mPostrollAdBase != null) {
                mPostrollAdBase.setOutputMute(isOutputMute);
            } else if (!(mMidAdState == AD_STATE_DONE) && !(mMidAdState == AD_STATE_NONE) && mMidAdBase != null) {
                mMidAdBase.setOutputMute(isOutputMute);
            }

            if (null != mMediaPlayer) {
                // The result comes from the main player only. It is false when there is no player
                // or a call throws.
                return mMediaPlayer.setOutputMute(isOutputMute);
            }
        } catch (Exception e) {

        }
        return false;
    }

    /****************************************************************
     * 设置音频增益
     * <p>
     * 参数说明：
     *
     * @param gainRatio 设置的增益值
     */
    @Override
    public void setAudioGainRatio(float gainRatio) {
        mAudioGain = gainRatio;
        try {
            // The ad that receives the gain is chosen the same way as for mute: pre, then
            // postroll, then mid. The main player always receives it too.
            if (!(mPreAdState == AD_STATE_DONE) && !(mPreAdState == AD_STATE_NONE) && mVideoPreAdBase != null) {
                mVideoPreAdBase.setAudioGainRatio(mAudioGain);
            } else if (!(mPostrollAdState == AD_STATE_DONE) && !(mPostrollAdState == AD_STATE_NONE) && mPostrollAdBase != null) {
                mPostrollAdBase.setAudioGainRatio(mAudioGain);
            } else if (!(mMidAdState == AD_STATE_DONE) && !(mMidAdState == AD_STATE_NONE) && mMidAdBase != null) {
                mMidAdBase.setAudioGainRatio(mAudioGain);
            }

            if (null != mMediaPlayer) {
                mMediaPlayer.setAudioGainRatio(mAudioGain);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean getOutputMute() {
        // The player's own state is preferred over the stored flag.
        if (null != mMediaPlayer) {
            return mMediaPlayer.isOutputMute();
        }
        return mIsOutputMute;
    }

    @Override
    public void setLoopback(boolean isLoopback) {
        QLogUtil.i(TAG, "setLoopback, isLoopback: " + isLoopback);
        mIsLoopback = isLoopback;
        // Without explicit bounds, the loop runs from the start position to the skip-end value.
        mLoopbackStartPos = mStartPosition;
        mLoopbackEndPos = mSkipEndMilsec;
        if (null != mMediaPlayer) {
            mMediaPlayer.setLoopback(mIsLoopback, mStartPosition, mSkipEndMilsec);
        }
    }

    @Override
    public void setLoopback(boolean isLoopback, long startPos, long endPos) {
        QLogUtil.i(TAG, "setLoopback, isLoopback: " + isLoopback + ", start:" + startPos + " - endTime :" + endPos);
        mIsLoopback = isLoopback;
        mLoopbackStartPos = startPos;
        mLoopbackEndPos = endPos;
        if (null != mMediaPlayer) {
            mMediaPlayer.setLoopback(mIsLoopback, startPos, endPos);
        }
    }

    @Override
    public boolean isLoopBack() {
        return mIsLoopback;
    }

    @Override
    public void setAdRealTimeStrategy(Map<String, Object> configs) {
        // Routes the strategy to the active pre, postroll or mid ad, in that order. Only when none
        // of them is in progress does it go to the first non-null ad among ivb, pause, super ivb
        // and loop.
        if (AD_STATE_DONE == mPreAdState || AD_STATE_NONE == mPreAdState) {
            if (AD_STATE_DONE == mPostrollAdState || AD_STATE_NONE == mPostrollAdState) {
                if (AD_STATE_DONE == mMidAdState || AD_STATE_NONE == mMidAdState) {
                    if (null != mIvbAdBase) {
                        mIvbAdBase.setRealTimeStrategy(configs);
                    } else if (null != mPauseAdBase) {
                        mPauseAdBase.setRealTimeStrategy(configs);
                    } else if (null != mSuperIvbAdBase) {
                        mSuperIvbAdBase.setRealTimeStrategy(configs);
                    } else if (null != mLoopAdBase) {
                        mLoopAdBase.setRealTimeStrategy(configs);
                    } else {
                        QLogUtil.e(TAG, "OnSkipAdResult, state error, preAd: " + mPreAdState + ", postrollAd: " + mPostrollAdState);
                    }
                } else {
                    if (null != mMidAdBase) {
                        mMidAdBase.setRealTimeStrategy(configs);
                    }
                }
            } else {
                if (null != mPostrollAdBase) {
                    mPostrollAdBase.setRealTimeStrategy(configs);
                }
            }
        } else {
            if (null != mVideoPreAdBase) {
                mVideoPreAdBase.setRealTimeStrategy(configs);
            }
        }
    }

    @Override
    public void switchDefinition(String defn) {
        // The user info is refreshed from the listener. A null result falls back to the value held
        // before the call.
        TVK_UserInfo userInfo = mUserInfo;
        if (null != mOnGetUserInfoListener) {
            mUserInfo = mOnGetUserInfoListener.onGetUserInfo(this);
            if (null != mUserInfo) {
                userInfo = mUserInfo;
            }
        }
        switchDefinition(userInfo, mVideoInfo, defn);
    }

    @Override
    public void switchDefinition(TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition) {
        switchDefinition(userInfo, videoInfo, definition, false);
    }

    @Override
    public void switchDefinitionWithReopen(TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition) {
        switchDefinition(userInfo, videoInfo, definition, true);
    }
}
