package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.HashMapBuilder;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoMidAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPauseAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPostrollAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPreAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.VideoAdFactory;
import com.tencent.qqlive.multimedia.mediaplayer.vodcgi.VideoInfo;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer
{
    /**
     * Static, so it is shared by every instance and passed with each view count report.
     */
    private static int mReportSerialNo = 0;

    // 播放中
    public static int STATE_RUNNING = 100006;
    // 播放完毕
    public static int STATE_COMPLETE = 100007;

    /**
     * Ad lifecycle values. The code compares them only for equality, never by order.
     */
    public static int AD_STATE_NONE = 200001;
    public static int AD_STATE_CGIING = 200002;
    public static int AD_STATE_PREPARING = 200003;
    public static int AD_STATE_PREPARED = 200004;
    public static int AD_STATE_PLAYING = 200005;
    public static int AD_STATE_DONE = 200006;

    private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";

    private Context mContext;

    private IPlayerBase mMediaPlayer;
    private int mVodPlayDWID = -1;
    private IPlayManager mIDownloadProxy = null;
    // 播放器状态机状态
    private int mMgrState = MediaPlayerManager.STATE_IDLE;

    // 需要播放的视频的信息
    private TVK_PlayerVideoInfo mVideoInfo = null;
    // 用户登录信息
    private TVK_UserInfo mUserInfo = null;
    // 实际播放流的格式
    private int mMediaFormat = 0;
    // 需要播放的视频的清晰度
    private String mReqPlayDef = "";

    // 广告状态
    // 播放前贴片广告状态(AD_STATE_NONE,AD_STATE_CGIING,AD_STATE_PREPARING,AD_STATE_PREPARED,AD_STATE_PLAYING,AD_STATE_DONE)
    private int mPreAdState = MediaPlayerManager.AD_STATE_NONE;
    // 片尾广告状态
    private int mPostrollAdState = MediaPlayerManager.AD_STATE_NONE;
    // 中插广告状态
    private int mMidAdState = MediaPlayerManager.AD_STATE_NONE;
    // 暂停广告状态(AD_STATE_NONE,AD_STATE_CGIING,AD_STATE_PREPARING,AD_STATE_PREPARED,AD_STATE_PLAYING,AD_STATE_DONE)
    private int mPauseAdState = MediaPlayerManager.AD_STATE_NONE;

    private IVideoMidAdBase mMidAdBase;
    private TVK_IMediaPlayer.OnGetUserInfoListener mOnGetUserInfoListener;
    private IVideoPauseAdBase mPauseAdBase;
    private IVideoPostrollAdBase mPostrollAdBase;
    private IVideoPreAdBase mVideoPreAdBase;
    private VideoInfo mVodGetVInfoRet;

    private boolean mIsSwitchDef = false;
    private boolean mIsSwitchPlayer = false;
    private boolean mIsInnerSwitchDef = false;
    private boolean mIsUserSwitchDef = false;
    /**
     * volatile so a write here is visible to other threads reading it.
     */
    private volatile int mMgrStateBeforeSwitchPlayer = MediaPlayerManager.STATE_IDLE;
    private IPlayerBase.PlayerState mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.IDLE;
    private boolean mIsContinuePlay = false;

    private ListenerManager mLisMgr;
    private TVK_PlayerVideoView mVideoView;

    @Override
    public void onClickPause(ViewGroup viewGroup) {
        try{
            if(mMediaPlayer == null) {
                QLogUtil.w(TAG, "OnClickPause, mMediaPlayer is null ");
                return;
            }
            QLogUtil.i(TAG, "OnClickPause");
            mMediaPlayer.pause();

            // During a player or inner definition switch, the state to restore afterwards is
            // recorded as running but paused, so the switch does not bring playback back as
            // started.
            if (mIsSwitchPlayer || mIsInnerSwitchDef) {
                mMgrStateBeforeSwitchPlayer = STATE_RUNNING;
                mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.PAUSED;
            }
            pushEvent(104, 0, 0, "", null);

            // 有片头、中插或片尾广告时，不显示暂停广告
            if (AD_STATE_PLAYING == mPreAdState//视频前广告正在播放
                    || AD_STATE_CGIING == mPreAdState
                    || AD_STATE_PREPARING == mPreAdState
                    || AD_STATE_PREPARED == mPreAdState
                    || AD_STATE_PREPARED == mMidAdState//视频中插广告缓冲结束
                    || AD_STATE_PLAYING == mMidAdState//视频中插广告正在播放
                    || AD_STATE_PLAYING == mPostrollAdState//视频片尾广告正在播放
                    ) {
                QLogUtil.e(TAG, "OnClickPause, state is error, preAd: " + mPreAdState
                        + ", midAd: "
                        + mMidAdState
                        + ", postrallAd: "
                        + mPostrollAdState);
                return;
            }

            // 高铁模式，不显示暂停广告(LAN模式)
            if (mVideoInfo != null && "gaotie_LAN".equals(mVideoInfo.getConfigMapValue("playmode", ""))) {
                QLogUtil.e(TAG, "OnClickPause, gaotie LAN, return");
                return;
            }


            // A new pause ad is created only when ads are on and a container is given. Otherwise
            // any earlier mPauseAdBase is reused with the current video and user info.
            if(MediaPlayerConfig.PlayerConfig.is_ad_on.getValue() && (viewGroup != null)) {
                mPauseAdBase = VideoAdFactory
                        .CreateVideoPauseAdBase(this.mContext, viewGroup);
            }

            if (null != mPauseAdBase) {
                mPauseAdBase.setVideoPauseAdLisntener(this.mPauseAdListener);
                if (null != mOnGetUserInfoListener) {
                    mUserInfo = mOnGetUserInfoListener.onGetUserInfo(this);
                }
                int actual_W = mMediaPlayer.getVideoWidth();
                int actual_H = mMediaPlayer.getVideoHeight();
                long pos = mMediaPlayer.getCurrentPostion();
                View videoView = null;
                if(mVideoView != null) {
                    videoView = mVideoView.getCurrentDisplayView();
                }

                // Only non-TV builds capture the current frame for the pause ad. TV builds instead
                // mark the pause ad as CGIING before loading.
                if(!MediaPlayerConfig.IS_TV) {
                    mPauseAdCaptrueImageID = mPauseAdBase.startCaptureImage(mMediaPlayer, videoView, mCaptureUrl,
                            mMediaFormat, pos, actual_W, actual_H);
                }

                if(MediaPlayerConfig.IS_TV) {
                    mPauseAdState = AD_STATE_CGIING;
                }

                mPauseAdBase.loadAd(mVideoInfo, mReqPlayDef, mUserInfo);
            }
        } catch (Exception e) {
            QLogUtil.w(TAG, "Pause, Exception happened: " + e.toString());
        }
    }

    @Override
    public void onClickPause() {
        // Uses the player's own video view as the ad container. When mVideoView is null, no new
        // pause ad is created.
        onClickPause(mVideoView);
    }


    /*
     * 播放逻辑：
     * 依次处理前贴、中插、片尾广告，否则通知底层启动正片播放并上报
     */
    public void startVideo()
    {
        try {
            // Set before any branch so every report sent from this call carries play status 2.
            mReportTypePlayStatus = 2;
            // The pre-roll ad can start while still PREPARING when the ad base says it is a
            // selector ad. Otherwise it must be PREPARED.
            if ((AD_STATE_PREPARED == mPreAdState)
                    || (AD_STATE_PREPARING == mPreAdState && mVideoPreAdBase != null && mVideoPreAdBase.isAdSelector())) {
                // 片头广告打点
                mPreAdState = AD_STATE_PLAYING;

                if (null != mVideoPreAdBase) {
                    QLogUtil.i(TAG, "StartVideo pre ad");

                    // Defaults to true, so a failure in isFirstPlaying still leads to a view count
                    // report below.
                    boolean firstPlay = true;
                    try {
                        firstPlay = mVideoPreAdBase.isFirstPlaying();
                        if (null != mOnGetUserInfoListener) {
                            mUserInfo = mOnGetUserInfoListener.onGetUserInfo(this);
                        }
                        mVideoPreAdBase.updateUserInfo(mUserInfo);
                        mVideoPreAdBase.startAd();
                        // 启动广告打点
                        pushEvent(502, 0, 0, "", null);
                    } catch (Exception e) {
                        QLogUtil.e(TAG, e);
                    }

                    // The first pre-roll ad play counts as the view (report type 11) unless a
                    // definition switch is in progress. After that, mStartPlayReport is 1 for
                    // later reports.
                    if (!mIsSwitchDef && firstPlay) {
                        mReport.setDlType(-1);
                        QLogUtil.e("播放量上报", "广告缓冲就绪开始播放上报播放量");
                        mReport.reportVV(mContext, mLastUrl, mReportTypeGeturlResult, 11,
                                mStartPlayReport, mReportTypePlayStatus, mReportSerialNo);
                        mIsSuccessReportVV = true;
                        mStartPlayReport = 1;
                    }

                } else {
                    QLogUtil.e(TAG, "StartVideo, adbase is null");
                }
            } else if ((AD_STATE_PREPARED == mMidAdState || AD_STATE_PLAYING == mMidAdState)
                    && mMidAdBase != null && mMidAdBase.isReadyToStart()) {// 视频中插广告打点
                mMidAdState = AD_STATE_PLAYING;
                if (null != mMidAdBase) {
                    mMidAdBase.startAd();
                } else {
                    QLogUtil.e(TAG, "StartVideo, mibad is null");
                }
            } else if ((AD_STATE_PREPARED == mPostrollAdState) && (mMgrState == STATE_COMPLETE)) {//开始片尾广告
                // 片尾广告打点
                mPostrollAdState = AD_STATE_PLAYING;

                if (null == mPostrollAdBase) {
                    QLogUtil.e(TAG, "StartVideo, adbase is null");
                } else {
                    boolean isFirstPlay = mPostrollAdBase.isFirstPlaying();
                    QLogUtil.i(TAG, "StartVideo postroll ad");
                    if (null != mOnGetUserInfoListener) {
                        mUserInfo = mOnGetUserInfoListener.onGetUserInfo(this);
                    }

                    mPostrollAdBase.updateUserInfo(mUserInfo);
                    mPostrollAdBase.startAd();

                    if (isFirstPlay) {
                        mReport.setDlType(-1);
                    }
                }
            } else // 非前贴广告状态
            {
                // A pre-roll ad still in CGI, preparing or playing state blocks the feature from
                // starting.
                if (AD_STATE_NONE != mPreAdState && AD_STATE_DONE != mPreAdState) {
                    QLogUtil.e(TAG, "StartVideo, ad state is error, state: " + mPreAdState);
                    return;
                }
                try {
                    if (mMediaPlayer == null) {
                        QLogUtil.e(TAG, "StartVideo, mMediaPlayer is null");
                        return;
                    }

                    if (null != mVideoPreAdBase) {
                        mVideoPreAdBase.onClickPlay();
                    }

                    if (null != mPauseAdBase) {
                        mPauseAdState = AD_STATE_NONE;
                        mPauseAdBase.closeAd();
                    }

                    if (null != mMidAdBase) {
                        mMidAdBase.resumeCountdown();
                    }

                    QLogUtil.i(TAG, "StartVideo");
                    // The state is set to running before start(). If start() throws, it stays
                    // running while the player is stopped and the error callback fires.
                    mMgrState = STATE_RUNNING;
                    mMediaPlayer.start();

                    if (mIsInnerSwitchDef || mIsSwitchPlayer) {
                        mMgrStateBeforeSwitchPlayer = STATE_RUNNING;
                        mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.STARTED;
                    }

                    int videoWidth = mMediaPlayer.getVideoWidth();
                    int videoHeight = mMediaPlayer.getVideoHeight();
                    // Prefer the decoder's size. When it reports zero or less, fall back to the
                    // size from the video info, if positive, to size the view and the player.
                    if (videoHeight > 0 && videoWidth > 0) {
                        mVideoWidth = videoWidth;
                        mVideoHeight = videoHeight;
                    } else {
                        if (mVideoView != null && mVodGetVInfoRet != null
                                && mVodGetVInfoRet.getWidth() > 0
                                && mVodGetVInfoRet.getHeight() > 0) {
                            mVideoView.setFixedSize(mVodGetVInfoRet.getWidth(),
                                    mVodGetVInfoRet.getHeight());
                            if (mMediaPlayer != null) {
                                mMediaPlayer.setCgiVideoHW(
                                        mVodGetVInfoRet.getWidth(), mVodGetVInfoRet.getHeight());
                            }
                        }
                    }

                    if (mVideoView != null && mMediaPlayer != null) {
                        pushEvent(3000, mMediaPlayer.getVideoWidth(),
                                mMediaPlayer.getVideoHeight(), "", mVideoView);
                        if (mVodGetVInfoRet != null
                                && !TextUtils.isEmpty(mVodGetVInfoRet.getActionUrl())) {
                            mLisMgr.onInfo(this, 57,
                                    null);
                        }
                    }

                    pushEvent(103, (mMediaPlayer != null) ? mMediaPlayer.getVideoWidth() : 0,
                            (mMediaPlayer != null) ? mMediaPlayer.getVideoWidth() : 0, "",
                            new HashMapBuilder().put("playstatus", mReportTypePlayStatus).readOnly());

                    // A user-requested definition switch resumes playback without a new view
                    // count.
                    if (mIsSwitchDef && mIsUserSwitchDef) {
                        mIsContinuePlay = false;
                        return;
                    }
                    // Only the first successful feature start reports a view (type 12).
                    // mIsPlaySuccess then blocks repeats, and a continued play skips it too.
                    if (mIsContinuePlay || mIsPlaySuccess) {//播完接着播没切清晰度
                        mIsContinuePlay = false;
                        return;
                    }
                    mIsContinuePlay = false;
                    QLogUtil.e("播放量上报", "正片缓冲就绪开始播放上报播放量");
                    mReport.reportVV(mContext, mLastUrl, mReportTypeGeturlResult, 12,
                            mStartPlayReport, mReportTypePlayStatus, mReportSerialNo);
                    mIsPlaySuccess = true;
                    mIsSuccessReportVV = true;
                    mStartPlayReport = 1;
                } catch (IllegalStateException e) {
                    QLogUtil.w(TAG, "StartVideo, IllegalStateException happened: " + e.toString());
                    try {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.pause();
                        }
                    } catch (Exception e1) {
                    }
                    try {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.stopAsync();
                        }
                    } catch (Exception e2) {
                        QLogUtil.e(TAG, e2);
                    }
                    callOnErrorCB(200, 111001, 0, 0, "", null);
                } catch (Exception e3) {
                    QLogUtil.w(TAG, "StartVideo, Exception happened: " + e3.toString());
                    QLogUtil.e(TAG, e3);
                }
            }
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
        }
    }

    /*
     * 恢复播放逻辑
     * ResumeVideo:优先恢复广告，否则通知底层继续播放
     */
    public void resumeVideo() {
        try {
            //优先处理片头广告
            if ((AD_STATE_PLAYING == mPreAdState) || (AD_STATE_CGIING == mPreAdState
                    || AD_STATE_PREPARING == mPreAdState || AD_STATE_PREPARED == mPreAdState)) {
                if (null == mVideoPreAdBase) {
                    QLogUtil.e(TAG, "ResumeVideo, mVideoPreAdBase is null");
                    return;
                }

                QLogUtil.i(TAG, "ResumeVideo pre ad");
                mVideoPreAdBase.startAd();
                return;
            }
            // 优先处理中插广告
            if (AD_STATE_PLAYING == mMidAdState) {
                if (null == mMidAdBase) {
                    QLogUtil.e(TAG, "ResumeVideo, mMidAdBase is null");
                    return;
                }

                QLogUtil.i(TAG, "ResumeVideo mid ad");

                // Any pause ad is closed before the mid-roll ad is restarted.
                if (null != mPauseAdBase) {
                    mPauseAdState = AD_STATE_NONE;
                    mPauseAdBase.closeAd();
                }
                mMidAdBase.startAd();
                return;
            } else if ((AD_STATE_PREPARED == mMidAdState) && null != mMidAdBase) {
                mMidAdBase.resumeCountdown();
            }
            // 接着播片尾广告
            if (AD_STATE_PLAYING == mPostrollAdState) {
                if (null == mPostrollAdBase) {
                    QLogUtil.e(TAG, "ResumeVideo,  PostrollAd state is error");
                    return;
                }

                QLogUtil.i(TAG, "ResumeVideo PostrollAd ad");
                mPostrollAdBase.startAd();
                return;
            }
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
        }

        try {
            // Only a manager that is already running is resumed. Idle or completed playback is
            // left alone.
            if (mMediaPlayer == null || STATE_RUNNING != mMgrState) {
                QLogUtil.w(TAG, "ResumeVideo, mMediaPlayer is null or state error: " + mMgrState);
                return;
            }

            QLogUtil.i(TAG, "ResumeVideo");
            if (null != mPauseAdBase) {
                mPauseAdState = AD_STATE_NONE;
                // The listener is detached before closing, so the closing pause ad no longer
                // reports to mPauseAdListener.
                mPauseAdBase.setVideoPauseAdLisntener(null);
                mPauseAdBase.closeAd();
            }
            mMediaPlayer.start();

            if (mVideoView != null && mMediaPlayer != null) {
                pushEvent(3000, mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), "",
                        mVideoView);
            }

            // 通知下载代理当前处于播放状态
            if (mIDownloadProxy != null) {
                mIDownloadProxy.setPlayingState(mVodPlayDWID, 0);
            }

            // Keep the restore state in step with resumed playback while a switch is in progress.
            if (mIsInnerSwitchDef || mIsSwitchPlayer) {
                mMgrStateBeforeSwitchPlayer = STATE_RUNNING;
                mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.STARTED;
            }
            pushEvent(105, 0, 0, "", null);
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
        }
    }

    @Override
    public void stop() {
        stop(false);
    }

    // 播放量上报时需要的参数
    private int mStartPlayReport = 0; //是否第一次播放量上报
    private int mReportTypePlayStatus = 0;
    private int mReportTypeGeturlResult = 1;
    private String mLastUrl = null;

    private String mCaptureUrl = null;
    /**
     * Both stay -1 until startVideo sees a positive decoder size.
     */
    private int mVideoHeight = -1;
    private int mVideoWidth = -1;

    private boolean mIsPlaySuccess = false;

    //播放量上报需要
    private PlayerQualityReport mReport;
    private boolean mIsSuccessReportVV = false;
    /**
     * Stays -1 until a non-TV pause captures a frame.
     */
    private int mPauseAdCaptrueImageID = -1;
}
