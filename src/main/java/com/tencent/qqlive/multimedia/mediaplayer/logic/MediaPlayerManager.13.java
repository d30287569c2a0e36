package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.HashMapBuilder;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginManager;
import com.tencent.qqlive.multimedia.mediaplayer.report.LivePlayerQualityReport;
import com.tencent.qqlive.multimedia.mediaplayer.report.PlayerQualityReportBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.AdBreakTimeInfo;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IIvbAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.ISuperIvbAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoMidAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPauseAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPostrollAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPreAdBase;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer
{
    private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";

    private IPlayerBase mMediaPlayer;

    private AdBreakTimeInfo mCurIvbAdBreakTime;
    private IIvbAdBase mIvbAdBase;
    private LiveProgInfo mLiveProgInfo;
    private IVideoMidAdBase mMidAdBase;
    private TVK_IMediaPlayer.OnGetUserInfoListener mOnGetUserInfoListener;
    private IVideoPauseAdBase mPauseAdBase;
    private IVideoPostrollAdBase mPostrollAdBase;
    private ISuperIvbAdBase mSuperIvbAdBase;
    private IVideoPreAdBase mVideoPreAdBase;
    private int mVodPlayDWID            = -1;
    private int mLivePlayID             = -1;
    private IPlayManager mIDownloadProxy = null;
    private TVK_PlayerVideoInfo mVideoInfo = null;
    private int mMediaFormat            = 0;
    private float mSpeedRatio           = -1.0f;
    private String mReqPlayDef          = "";

    private long mLastCheckPosition     = 0;

	private TVK_UserInfo    mUserInfo   = null;
    private long mStartPosition         = 0;
    private long mSkipEndMilsec         = 0;
    // 是否切换清晰度引起的stop
    private boolean mIsSwitchDef        = false;
    private long mLastPlayingPosition   = 0;
    private long mVideoDuration         = 0;
    // 当前播放器manager的状态
    public static int STATE_IDLE                = 100001;
    public static int STATE_CGIING              = 100002;
    public static int STATE_CGIED               = 100003;
    public static int STATE_PREPARING           = 100004;
    public static int STATE_PREPARED            = 100005;
    public static int STATE_RUNNING             = 100006;
    public static int STATE_STOPPED_CAN_CONTINUE= 100012;

    // 当前广告状态
    public static int AD_STATE_NONE       = 200001;
    public static int AD_STATE_PLAYING    = 200005;
    public static int AD_STATE_DONE       = 200006;

    private int mMgrState               = MediaPlayerManager.STATE_IDLE;
    private int mPreAdState             = MediaPlayerManager.AD_STATE_NONE;
    private int mPostrollAdState        = MediaPlayerManager.AD_STATE_NONE;
    private int mMidAdState             = MediaPlayerManager.AD_STATE_NONE;
    private int mIvbAdState             = MediaPlayerManager.AD_STATE_NONE;
    private int mPauseAdState           = MediaPlayerManager.AD_STATE_NONE;
    private boolean mIsContinuePlay     = false;
    private int mCurrentLocalPlayID     = 0;
    private TVK_NetVideoInfo mNetVInfo  = null;
    private LivePlayerQualityReport mLivePlayerQualityReport = null;
    private PlayerQualityReportBase mReportV1 = null;
    private SecondBufferCheck mSecondBufferCheck = null;
    private NetworkStateCheck mNetworkStateCheck = null;
    private boolean mIsPlayBack         = false;
    private boolean mFirstPlayBack      = true;
    private int mPlayTime               = 0;
    private int mMidAdPlayerType        = 0;
    private long mMidAdBreakPosition    = 0;
    private Context mContext;
    private PluginManager mPluginManager;

    private synchronized void stop(boolean ifSwitchDefinition)
    {
        QLogUtil.i(TAG, "Stop, ifSwitchDefinition: " + ifSwitchDefinition + ", curpos: " + mLastPlayingPosition);
        // A stop outside playback re-arms the first-playback CGI path. mIsPlayBack is cleared even
        // when the early idle return below is taken.
        if (!mIsPlayBack)
            mFirstPlayBack = true;
        mIsPlayBack = false;

        if (mMgrState == STATE_IDLE) {
            QLogUtil.e(TAG, "Stop, state error: " + mMgrState);
            return;
        }
        try {
            HashMapBuilder builder = new HashMapBuilder();
            // Ad position is -1 when no ad is playing. In that case playduration is left out of
            // the report.
            long current = getAdCurrentPosition();
            if (current >= 0) {
                builder.put("playduration", current /1000.0f);
            }
            realtimeReport(mIDownloadProxy, mVodPlayDWID, 107, builder
                    .put("switchDefn", String.valueOf(ifSwitchDefinition))
                    .put("reason", 1)
                    .put("currentposition", getCurrentPostion())
                    .build());
            // A definition switch keeps the quality reports and the buffer and network checks, so
            // they continue across the reopen.
            if (!ifSwitchDefinition) {
                mPluginManager.removePlugin(mLivePlayerQualityReport);
                mLivePlayerQualityReport = null;
                mPluginManager.removePlugin(mReportV1);
                mReportV1 = null;
            }

            if (!ifSwitchDefinition) {
                if (mSecondBufferCheck != null) {
                    mPluginManager.removePlugin(mSecondBufferCheck);
                    mSecondBufferCheck.unRegisterCallback();
                    mSecondBufferCheck = null;
                }

                if (MediaPlayerConfig.PlayerConfig.secondbuffer_check_network_enable.getValue() && mNetworkStateCheck != null) {
                    mPluginManager.removePlugin(mNetworkStateCheck);
                    mNetworkStateCheck.registerCallback(null);
                    mNetworkStateCheck = null;
                }
            }

            if (mVideoPreAdBase != null) {
                QLogUtil.i(TAG, "Stop, stop ad");

                QLogUtil.i(TAG, "mPreAdState:" + mPreAdState + ", PreAd.getAdCurrentPosition():" + mVideoPreAdBase.getAdCurrentPosition());

                mVideoPreAdBase.onClickReturn();
                mVideoPreAdBase.closeAsynAd();
            }

            if (!ifSwitchDefinition) {
                finishReport();
            }
            if (!ifSwitchDefinition) {
                resetReport();
            }
            if (null != mPauseAdBase) {
                mPauseAdState = AD_STATE_NONE;
                mPauseAdBase.closeAd();
            }
            if (null != mIvbAdBase) {
                mIvbAdBase.closeAd();
            }
            if (null != mSuperIvbAdBase) {
                mSuperIvbAdBase.closeAd();
            }
            if (null != mPostrollAdBase) {
                mPostrollAdBase.onClickReturn();
                mPostrollAdBase.closeAd();
            }
            if(null != mMidAdBase) {
                mMidAdBase.closeAd();
                mMidAdBase.release();
                mMidAdBase = null;
            }
        } catch (final java.lang.Exception ex) {
            QLogUtil.e(TAG, ex);
        }

        try {
            if (null == mMediaPlayer) {
                QLogUtil.w(TAG, "Stop, Pointer 'mMediaPlayer' is NullPointer!!");
                // need stop it
                if (mVodPlayDWID > 0 && mIDownloadProxy != null) {
                    QLogUtil.i(TAG, "FacadeFactory.getFacade().stopPlay(mPlayID=" + mVodPlayDWID);
                    mIDownloadProxy.stopPlay(mVodPlayDWID);
                    mVodPlayDWID = -1;
                }
                reset();
                // This is set after reset(), so the flag reflects this stop whatever reset() does
                // to it.
                if(ifSwitchDefinition) mIsSwitchDef = true;
                return ;
            }
            long position = mMediaPlayer.getCurrentPostion();
            QLogUtil.i(TAG, "Stop, position: " + position);
            mMediaPlayer.stopAsync();
            mMediaPlayer = null;
            // A local play ID of 0 and a VOD ID of -1 mean that nothing is held. Each ID is
            // cleared once it is stopped so it is never stopped twice.
            if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue() && null != FactoryManager.getPlayManager() && mCurrentLocalPlayID > 0) {
                FactoryManager.getPlayManager().stopLivePlay(mCurrentLocalPlayID);
                mCurrentLocalPlayID = 0;
            }
            if (mVodPlayDWID > 0 && mIDownloadProxy != null) {
                QLogUtil.i(TAG, "FacadeFactory.getFacade().stopPlay(mPlayID=" + mVodPlayDWID);
                mIDownloadProxy.stopPlay(mVodPlayDWID);
                mVodPlayDWID = -1;
            }
            reset();
            if(ifSwitchDefinition) mIsSwitchDef = true;
        } catch (final java.lang.Exception ex) {
            QLogUtil.w(TAG, "Stop, Exception happened: " + ex.toString());
            QLogUtil.e(TAG, ex);

			reset();		
            if(ifSwitchDefinition) mIsSwitchDef = true;
            return ;
        }
    }

    @Override
    public void seekTo(int position)
    {
        seekTo(false, false, position);
    }

    @Override
    public void seekToAccuratePos(int position)
    {
        seekTo(true, false, position);
    }

    @Override
    public void seekToAccuratePosFast(int position)
    {
        seekTo(true, true, position);
    }

    private void seekTo(boolean isAccuratePos, boolean isAccurateFast, int position)
    {
        int mode = 2;
        QLogUtil.i(TAG, "SeekTo, state: " + mMgrState + ", postion = " + position + ", isAccurate: " + isAccuratePos);
        // Before the player is running, a seek with no player only records the start position.
        // With a player, it seeks and remembers the target in mSeekWhenPrepared. Only the accurate
        // flag is used here, so the mode is 2 or 18.
        if (STATE_IDLE == mMgrState || STATE_CGIING == mMgrState || STATE_CGIED == mMgrState) {
            if (null == mMediaPlayer) {
                mStartPosition = position;
                return;
            }

            try {
                if(isAccuratePos)
                    mode = 18; // accurate seek
                mMediaPlayer.seekTo(position, mode);
            } catch (final java.lang.Exception ex) {
                QLogUtil.w(TAG, "SeekTo, Exception happened: " + ex.toString());
                QLogUtil.e(TAG, ex);
            }
            mSeekWhenPrepared = position;
            return;
        }
        else if (mMgrState != STATE_RUNNING && STATE_PREPARED != mMgrState) {
            QLogUtil.e(TAG, "SeekTo, state error: " + mMgrState);
            return;
        }

        try {
            pushEvent(109, 0, 0, "",
                    new HashMapBuilder().put("pstime", getCurrentPostion() / 1000L)
                            .put("lstime", System.currentTimeMillis())
                            .put("seeketime", position / 1000L)
                            .readOnly());

            if(mIvbAdBase != null && AD_STATE_NONE!= mIvbAdState &&  AD_STATE_DONE!= mIvbAdState){
                mIvbAdState = AD_STATE_DONE;
                mIvbAdBase.closeAd();
                mIvbAdBase = null;
            }
            mCurIvbAdBreakTime = null;

            if (null != mNetVInfo
                    && ((3 == mNetVInfo.getmExem()) || (2 != mNetVInfo.getSt()))) {
                boolean isOutOfPreplayTime = false;
                if (MediaPlayerConfig.PlayerConfig.enable_dolby_preview.getValue()) {
                    // The window is [start, end) in seconds. For example, start 10 and end 70
                    // allow 10000 to 69999 ms.
                    isOutOfPreplayTime = !(position < mNetVInfo.getPrePlayEndPos()*1000L && position >= mNetVInfo.getPrePlayStartPos()*1000L);
                } else {
                    // For example, a preplay time of 360 rejects any position from 360000 ms
                    // onward.
                    isOutOfPreplayTime = position >= mNetVInfo.getPrePlayTime() * 1000L;
                }
                if (isOutOfPreplayTime) {
                    QLogUtil.i(TAG, "seekto(), vod handlePermissionTimeout, preplayTime: " + mNetVInfo.getPrePlayTime());

                    if (null != mMediaPlayer) {
                        try {
                            mMediaPlayer.pause();
                        } catch (final Exception ex) {
                        }
                        mMediaPlayer.stopAsync();
                        mMediaPlayer = null;
                    }
                    handlePermissionTimeout(null);
                    return;
                }
            }

            // The mode is 50 for accurate and fast, 18 for accurate only, and 2 otherwise.
            if(isAccuratePos && isAccurateFast)
                mode = 50; // accurate and fast seek
            else if(isAccuratePos)// accurate seek
                mode = 18;
            mMediaPlayer.seekTo(position, mode);

            if (null != mIDownloadProxy) {
                mIDownloadProxy.setPlayingState(mVodPlayDWID, 1);
            }
        } catch (final java.lang.Exception ex) {
            QLogUtil.w(TAG, "SeekTo, Exception happened: " + ex.toString());
        }
    }

    private String mLastUrl = null;
    private String[] mLastBakUrl = null;
    private int mSeekWhenPrepared = -1;

    @Override
    public void seekForLive(long postionMilsec)
    {
        QLogUtil.i(TAG, "postionMilsec  == " + postionMilsec);
        // Position 0 is ignored, and only play type 1 is handled here.
        if (postionMilsec == 0) {
            return;
        }
        if (mMgrState != STATE_RUNNING && STATE_PREPARED != mMgrState && mMgrState != STATE_STOPPED_CAN_CONTINUE) {
            QLogUtil.e(TAG, "SeekForLive, state error: " + mMgrState);
            return;
        }
        if (mVideoInfo == null || mVideoInfo.getPlayType() != 1)
            return;

        // 首次回看通过CGI请求，-1 表示回到直播，其余直接改写回看地址
        if (mVideoInfo.getExtraRequestparamValue("playbacktime", null) != null) {
            QLogUtil.i(TAG, "seekForLive playbacktime for out");
            mFirstPlayBack = false;
        }
        if (mFirstPlayBack) {
            mIsPlayBack = true;
            // A value longer than 10 digits is taken as milliseconds and cut to seconds, e.g.
            // 1234567890123 becomes 1234567890; a 10-digit value is passed unchanged.
            mVideoInfo.addExtraRequestParamsMap("playbacktime", String.valueOf(postionMilsec).length() > 10 ? String.valueOf(postionMilsec/1000) : String.valueOf(postionMilsec));
            QLogUtil.i(TAG, "seekForLive CGI to back play: " + mVideoInfo.getExtraRequestparamValue("playbacktime", ""));
            playForLiveSeekByUrl(null, mVideoInfo);
            mFirstPlayBack = false;
        } else if (postionMilsec == -1) {
            QLogUtil.i(TAG, "seekForLive back to normol");
            mVideoInfo.getExtraRequestParamsMap().remove("playbacktime");
            playForLiveSeekByUrl(null, mVideoInfo);
        } else {
            mIsPlayBack = true;
            QLogUtil.w(TAG, "seekForLive seek..");
            if(mLiveProgInfo != null) {
                // The same length rule as above applies: more than 10 digits means milliseconds.
                postionMilsec = String.valueOf(postionMilsec).length() > 10 ? postionMilsec/1000 : postionMilsec;
                if(!TextUtils.isEmpty(mLiveProgInfo.getOriginalPlayUrl())) {
                    mLastUrl = dealLiveUrl(mLiveProgInfo.getOriginalPlayUrl(), postionMilsec);
                }
                if (mLiveProgInfo.getBackPlayUrl() != null && mLiveProgInfo.getBackPlayUrl().length > 0) {
                    for(int i = 0; i < mLiveProgInfo.getBackPlayUrl().length; i++) {
                        // Backup URLs are only rewritten when the array already exists. It is
                        // indexed by the backup list length, so it must be at least that long.
                        if (mLastBakUrl != null) {
                            mLastBakUrl[i] = dealLiveUrl(mLiveProgInfo.getBackPlayUrl()[i], postionMilsec);
                        }
                    }
                }
            }
            QLogUtil.i(TAG, "mLastUrl is " + mLastUrl);
            if (!TextUtils.isEmpty(mLastUrl)) {
                // The program info is restored after the reopen so that later seeks can still
                // rebuild URLs from the original and backup addresses.
                final LiveProgInfo tmpProgInfo = mLiveProgInfo;
                playForLiveSeekByUrl(mLastUrl, mVideoInfo);
                mLiveProgInfo = tmpProgInfo;
            } else {
                QLogUtil.w(TAG, "mLastUrl is empty");
            }
        }

    }

    private String dealLiveUrl(String originalUrl, long paraValue) {
        String url = originalUrl;
        if (!TextUtils.isEmpty(url)) {
            String[] subStrList = url.split("&");
            url = subStrList[0];
            for (int tmpCnt = 1; tmpCnt < subStrList.length; tmpCnt++) {
                // Any earlier wsStreamTimeABS segment is dropped so only one remains. Only
                // segments after the first '&' are checked, e.g. "u?a=1&wsStreamTimeABS=5&b=2"
                // with 900 gives "u?a=1&b=2&wsStreamTimeABS=900".
                if (subStrList[tmpCnt].contains("wsStreamTimeABS")) {
                    continue;
                }
                url += "&" + subStrList[tmpCnt];
            }
        }
        url += "&wsStreamTimeABS=" + String.valueOf(paraValue);

        return url;
    }

    private void playForLiveSeekByUrl(String url, TVK_PlayerVideoInfo info) {
        // The listener's user info is used when it returns non-null; otherwise the last known info
        // is kept.
        TVK_UserInfo tmpUserInfo = mUserInfo;
        if (null != mOnGetUserInfoListener) {
            mUserInfo = mOnGetUserInfoListener.onGetUserInfo(this);
            if (mUserInfo != null) {
                tmpUserInfo = mUserInfo;
            }
        }
        float tmpSpeedRatio = mSpeedRatio;
        // Everything below is copied before stop(true), which ends in reset(), and is written back
        // afterwards so the reopened stream keeps its speed, backup URLs, end skip and requested
        // definition.
        String[] tmpBakUrl = mLastBakUrl;
        String tmpReqPlayDef = mReqPlayDef;
        long tmpSkipEnd = mSkipEndMilsec;
        int tmpFormat = mMediaFormat;
        Context tmpContext = mContext;
        pause();
        stop(true);
        mSpeedRatio = tmpSpeedRatio;
        mLastBakUrl = tmpBakUrl;
        mSkipEndMilsec = tmpSkipEnd;
        mReqPlayDef = tmpReqPlayDef;
        // A rewritten URL is opened directly with the saved media format. Without one, the video
        // is re-requested through openMediaPlayer with the saved definition.
        if (!TextUtils.isEmpty(url)) {
            mMediaFormat = tmpFormat;
            openMediaPlayerByUrl(tmpContext, url, mStartPosition, mSkipEndMilsec, tmpUserInfo, info);
        } else {
            openMediaPlayer(tmpContext, tmpUserInfo, info, mReqPlayDef, mStartPosition, mSkipEndMilsec);
        }

    }

    /**
     * 获取下载速度
     * @return 下载速度
     */
    @Override
    public int getDownloadSpeed(int paramMS) {
        int iSpeed = 0;
        if (mVideoInfo != null && mIDownloadProxy != null) {
            int playID = -1;
            // Live playback reads speed by the live ID, and everything else by the VOD ID. -1 is
            // passed when that ID is unset.
            if (1 == mVideoInfo.getPlayType()) {
                if (mLivePlayID != -1)
                    playID = mLivePlayID;
            } else {
                if (mVodPlayDWID != -1)
                    playID = mVodPlayDWID;
            }
            iSpeed = mIDownloadProxy.GetDownloadSpeed(playID, paramMS);
        }
        return iSpeed;
    }

    @Override
    public long getDuration()
    {
        long duration = 0;
        try {
            // A positive duration is cached and returned from then on. A result of 0 is stored but
            // recomputed on the next call.
            if (mVideoDuration > 0) {
                return mVideoDuration;
            }
            if (null != mMediaPlayer) {
                duration = mMediaPlayer.getDuration();
            }
            if (duration <= 0) {
                // When the player has no duration yet, the server duration in seconds is used, but
                // only while preparing, prepared or running and for play types 2 and 3.
                if (null != mNetVInfo
                        && (mMgrState == STATE_PREPARED || mMgrState == STATE_RUNNING || mMgrState == STATE_PREPARING)
                        && null != mVideoInfo
                        && (2 == mVideoInfo.getPlayType() || 3 == mVideoInfo.getPlayType())) {
                    duration = mNetVInfo.getDuration() * 1000l;
                }
            }
            // With St 8 and a preview time, this overrides everything above. TV builds report the
            // preview length, and others report the full duration.
            if (null != mNetVInfo && mNetVInfo.getPrePlayTime() > 0 && 8 == mNetVInfo.getSt()) {
                if (MediaPlayerConfig.IS_TV) {
                    duration = mNetVInfo.getPrePlayTime() * 1000l;
                } else {
                    duration = mNetVInfo.getDuration() * 1000l;
                }
            }
        } catch (Exception ex) {
        }

        mVideoDuration = duration;
        return duration;
    }

    @Override
    public long getCurrentPostion()
    {
        long currentPos = 0;
        // While continuing or stopped-but-resumable, the last playing position is reported, and
        // negative values become 0.
        if (mIsContinuePlay || mMgrState == STATE_STOPPED_CAN_CONTINUE) {
            if (mLastPlayingPosition >= 0) {
                currentPos = mLastPlayingPosition;
            }
            return currentPos;
        }
        // During a mid-roll ad with player type 0 after the CGI, the break position is reported
        // instead of the main player's position.
        if (mMgrState == STATE_CGIED && mMidAdPlayerType == 0 && mMidAdState != AD_STATE_NONE && mMidAdState != AD_STATE_DONE) {
            currentPos = mMidAdBreakPosition;
            return currentPos;
        }
        // Before preparation finishes there is no player position, so the requested start position
        // is returned.
        if (mMgrState == STATE_IDLE || mMgrState == STATE_CGIING || mMgrState == STATE_CGIED || mMgrState == STATE_PREPARING) {
            currentPos = mStartPosition;
            return currentPos;
        }
        if (null == mMediaPlayer) {
            QLogUtil.e(TAG, "getCurrentPostion, mMediaPlayer == null");
            return currentPos;
        }
        try {
            currentPos = mMediaPlayer.getCurrentPostion();
        } catch (final java.lang.Exception ex) {
        }
        // A negative player position falls back to the last checked position.
        if (currentPos < 0) {
            currentPos = mLastCheckPosition;
        }
        return currentPos;
    }

    @Override
    public long getAdCurrentPosition() {
        long postion = -1;
        if (mPreAdState == AD_STATE_PLAYING && mVideoPreAdBase != null) {
            postion = mVideoPreAdBase.getAdCurrentPosition();
        }
        // A playing mid-roll or post-roll position replaces the pre-roll position. Mid-roll is
        // checked first.
        if (mMidAdState == AD_STATE_PLAYING) {
            if (mMidAdBase != null)
                postion = mMidAdBase.getAdCurrentPosition();
        } else if (mPostrollAdState == AD_STATE_PLAYING) {
            if (mPostrollAdBase != null)
                postion = mPostrollAdBase.getAdCurrentPosition();
        }
        return postion;
    }

    @Override
    public int getVideoWidth()
    {
        return (null == mMediaPlayer) ? 0 : mMediaPlayer.getVideoWidth();
    }

    @Override
    public long getPlayedTime() {
        // Returns 0 unless video info is set and the play time is positive.
        if (mVideoInfo != null && mPlayTime > 0) {
            return mPlayTime;
        }
        return 0;
    }

    @Override
    public int getVideoHeight()
    {
        return (null == mMediaPlayer) ? 0 : mMediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoRotation() {
        return (null == mMediaPlayer) ? 0 : mMediaPlayer.getVideoRotation();
    }

}
