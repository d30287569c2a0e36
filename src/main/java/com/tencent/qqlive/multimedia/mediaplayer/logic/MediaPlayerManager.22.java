package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.config.UIconfig;
import com.tencent.qqlive.multimedia.common.utils.HashMapBuilder;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.live.IGetLiveInfo;
import com.tencent.qqlive.multimedia.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.AdBreakTimeInfo;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IIvbAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.ISuperIvbAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoMidAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPauseAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPostrollAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPreAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.vodcgi.VideoInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
  播放器核心控制类，实现与UI对接的播放器API接口
 */
@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer {
    public static int STATE_IDLE = 100001;         // 释放或者未初始化
    public static int AD_STATE_NONE = 200001;
    public static int AD_STATE_CGIING = 200002;
    public static int AD_STATE_PREPARING = 200003;
    public static int AD_STATE_PREPARED = 200004;
    public static int AD_STATE_PLAYING = 200005;
    public static int AD_STATE_DONE = 200006;

    private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";
    // 播放器管理的状态
    private int mMgrState = MediaPlayerManager.STATE_IDLE;
    private IPlayerBase mMediaPlayer;               // Player的接口

    private HashMap<String, VideoInfo> getvinfoHashMap;

    private EventHandler mWorkThreadHandler;        // handle message let outer call thread to work

    private IGetLiveInfo mGetLiveInfo = null;       // 用来获取直播流信息
    private HandlerThread mHandlerThread = null;

    private int mVodSwitchDefDwID = -1; //vod播放清晰度切换的dwid
    private int mVodPlayDWID = -1;  //视频点播播放dwid
    private int mLivePlayID = -1; //直播播放id

    private ArrayList<Integer> mPlayerTryList;       // 播放器尝试播放列表
    private IPlayManager mIDownloadProxy = null;
    private GetVideoInfoWrapper mGetVideoInfoWrapper = null;

    private TVK_PlayerVideoInfo mVideoInfo = null;
    private TVK_PlayerVideoInfo mNextLoopVideoInfo = null;

    private int mMediaFormat = 0;      // 媒体格式
    private LiveProgInfo mLiveProgInfo;         // 直播节目信息
    private List<AdBreakTimeInfo> mIvbAdBreakTimeList;
    private List<AdBreakTimeInfo> mMidAdBreakTimeList;

    private long mStartPosition = 0;       // 起播位置
    private long mLoopbackStartPos = 0;
    private long mLoopbackEndPos = 0;
    private float mSpeedRatio = -1;             //倍速
    private String mReqPlayDef = "";            // 临时变量,用户request play def,主要是用于上报
    private boolean mIsSwitchDef = false;      // 是否切换清晰度
    private boolean mIsSwitchPlayer = false;        //是否切换过播放器
    private boolean mIsInnerSwitchDef = false;
    private boolean mIsUserSwitchDef = false;

    // local
    private long mVideoDuration = 0L;     // 视频时长
    private IVideoPreAdBase mVideoPreAdBase;     // 片头广告类
    private IVideoMidAdBase mMidAdBase;         // 插播广告
    private IVideoPostrollAdBase mPostrollAdBase; // 片尾广告
    private IVideoPauseAdBase mPauseAdBase; // 暂停广告
    private IIvbAdBase mIvbAdBase;      //抽帧ivb功能
    private ISuperIvbAdBase mSuperIvbAdBase;   ////超分功能

    private int mPreAdState = AD_STATE_NONE;
    private int mPostrollAdState = AD_STATE_NONE;
    private int mMidAdState = AD_STATE_NONE;
    private int mMidAdLastStateBeforeInterrunpt = AD_STATE_NONE;      // 插播广告中断前的状态
    private int mIvbAdState = AD_STATE_NONE;
    private int mLoopAdState = AD_STATE_NONE;
    private boolean mIsPauseBeforeMidAdPlay = false; //插播广告开始前是否暂停播放
    private boolean mIsContinuePlay = false; // 区分start和resume
    private boolean mIsInterruptBackState = false;
    private int mStartPlayReport = 0;
    private int mLoopStartPlayReport = 0;
    private int mOnPrepareReport = 0;
    private int mGetVinfoStartReport = 0;
    private int mGetVinfoCompleteReport = 0;
    private int mReportTypePlayStatus = 0;
    private int mReportTypeGeturlResult = 1;
    private boolean mIsNeedCallPreparedOnCreated = false;

    private boolean mAdIsDownloadDone = false;
    private boolean mIsPreparedDownload = false;
    private boolean mIsPreloadAd = false;
    private boolean mIsSwitchOffLine2OnLine = false;
    private boolean mIsNeedNotifyUISkipAdForVIP = false;
    private boolean mIsLoopback = false;
    private boolean mIsOutputMute = false;
    private boolean mIsDolby2Aac = false;
    private int mLastCachePercent = 0;

    private long mUserStartTime = 0;        // 用户设置的起始播放位置
    private int mSeekWhenPrepared = -1;

    private String mStreamDumpInfo = "";
    private TVK_NetVideoInfo mNetVInfo = null;

    private ListenerManager mLisMgr;

    private ReportTime mReportTime = null;

    private boolean mIsForceH264 = false;
    private boolean mForceH264Record = false;

    private String mReportDetailError = "";
    private PluginBase mLogoPlugin = null;
    private PluginBase mSubTitlePlugin = null;
    private PluginBase mUIControllerPlugin = null;
    private PluginBase mDynamicsLogoPlugin = null;

    // 选择播放内核的原因
    private StringBuffer mChooseSysPlayerReason;

    private LogReporter mLogReporter = new LogReporter();

    private String mCurAudioTrack = null;
    private int mVodSwitchAudioTrackDwID = -1; //vod播放音轨切换的dwid
    private VideoInfo mVodSwitchAudioTrackVinfoRet = null;

    // 音轨预览的起始位置
    private long mAudioTrackPreviewStartPos = 0L;

    // 上次的视频编码
    private int mLastVideoEnc = -1;

    private long mVideoLoadingStartTime = 0;
    private long mVideoLoadingEndTime = 0;
    private int mSeekCompleteCount = 0;

    private void callOnErrorCB(int moduleId, int what, int extra, int playerModel, String statusMsg, Object obj) {
        QLogUtil.e(TAG, "callOnErrorCB = "+ moduleId +",what = " + what + ",dwErrorCode= " + extra + ", position: " + playerModel + ", detail: " + statusMsg);
        // Captured before reset(), which sets mVodPlayDWID back to -1; asking afterwards would
        // always query id -1.
        boolean isPlayLocal = FactoryManager.getPlayManager()==null ? false : FactoryManager.getPlayManager().isLocalVideo(mVodPlayDWID);
        if (mPreAdState == AD_STATE_CGIING || mPreAdState == AD_STATE_PLAYING || mPreAdState == AD_STATE_PREPARING || mPreAdState == AD_STATE_PREPARED) {
            QLogUtil.e(TAG, "callOnErrorCB, preAd is running, so wait, model:" + moduleId + ",what = " + what + ",extra= " + playerModel);
            try {
                if (mVideoPreAdBase != null) {
                    // The state is marked done before closeAd() so the pre-roll counts as finished
                    // even if closeAd() throws.
                    mPreAdState = AD_STATE_DONE;
                    mVideoPreAdBase.closeAd();
                }
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }

        finishReport();
        resetReport();

        // Saved first because reset() clears mReportDetailError to ""; both the "what" rewrite and
        // the report code below read this copy.
        String tmpReportDetailError = mReportDetailError;
        // reset() returns early when the manager is already idle, so a second error after a reset
        // only clears the report flags and notifies.
        reset();

        // resetReport() runs again after reset() so report flags stay clear whatever reset() did
        // to them.
        resetReport();
        mMediaPlayer = null;
        QLogUtil.i(TAG, "callOnErrorCB,model:" + moduleId + ",errcode = " + what + "detailcode" + extra);
        // Local playback reports under module 201, except for module 104, which keeps its own id.
        if (moduleId != 104 && isPlayLocal) {
            moduleId = 201;
        }
        // Example: module 104 gives 10104 on phones and 50104 on TV.
        int errorModuleId = moduleId + (MediaPlayerConfig.IS_TV ? 50000 : 10000);
        // For 1300401 with a saved detail like "A.B", "what" becomes B parsed as an int, with 0 as
        // the fallback given to Utils.optInt. A detail without a dot leaves "what" unchanged.
        if (1300401 == what && !TextUtils.isEmpty(tmpReportDetailError)) {
            String[] statusMsgSplit = tmpReportDetailError.split("[.]");
            if (statusMsgSplit != null && statusMsgSplit.length > 1) {
                what = Utils.optInt(statusMsgSplit[1], 0);
            }
        }
        if (mLisMgr != null) {
            mLisMgr.onError(this, errorModuleId, what, playerModel, statusMsg, obj);
        }
        //放到后面，上报失败情况
        int reportModelID = MediaPlayerConfig.IS_TV ? 50000 : 10000;
        // The report code strips the 10000/50000 offset again. Example: 10104 and what 5 give
        // "104.5", or "104.5.1" when the download type is 3. With a saved detail it is
        // "104.<detail>". The offset is only stripped when the id is strictly greater, so module 0
        // stays 10000.
        String detail_InfoID = (TextUtils.isEmpty(tmpReportDetailError)) ? ((mIDownloadProxy != null && mIDownloadProxy.getDWType()
            == 3) ? (String.valueOf(errorModuleId > reportModelID ? errorModuleId - reportModelID
            : errorModuleId) + "." + String.valueOf(what) + ".1") : (String.valueOf(
            errorModuleId > reportModelID ? errorModuleId - reportModelID : errorModuleId) + "."
            + String.valueOf(what))) : (String.valueOf(
            errorModuleId > reportModelID ? errorModuleId - reportModelID : errorModuleId) + "." + tmpReportDetailError);
        // Download type 3 logs under a shifted code. Example: what 7 is logged as "50000007".
        if (mIDownloadProxy != null && mIDownloadProxy.getDWType() == 3) {
            mLogReporter.logReport(String.valueOf(50000000 + what), mReqPlayDef);
        } else {
            mLogReporter.logReport(String.valueOf(what), mReqPlayDef);
        }
        realtimeReport(mIDownloadProxy, mVodPlayDWID, 108,
            new HashMapBuilder<String, Object>().put("code", detail_InfoID)
                .put("currentposition", getCurrentPostion()).build());
    }

    /**
     * Parses a "code;detail" string into {code, detail code}. The proxy's own error string for the
     * id replaces the passed detail when it is non-empty. Returns null when the id is not
     * positive, there is no proxy, the text is empty, or there is no ';'.
     */
    private int[] dealErrorCode(int dwId, String detail) {
        int[] ret = null;
        if (dwId > 0 && mIDownloadProxy != null) {
            String realError = mIDownloadProxy.getPlayErrorCodeStr(dwId);
            if (!TextUtils.isEmpty(realError)) {
                detail = realError;
            }
            if (!TextUtils.isEmpty(detail)) {
                String[] detailArray = detail.split(";");
                if (detailArray != null && detailArray.length >= 2) {
                    ret = new int[2];
                    ret[0] = Utils.optInt(detailArray[0], 0);
                    // The full second field is kept for the report, before it is shortened below.
                    mReportDetailError = detailArray[1];
                    // 没有获取到有效的错误码，需要降级
                    if (!TextUtils.isEmpty(detailArray[1]) && detailArray[1].contains(".")) {
                        String detailString[] = detailArray[1].split("[.]");
                        if (Utils.optInt(detailString[0], 0) == 1403000 && detailString.length > 0) {
                            detailArray[1] = detailString[1];
                        } else {
                            detailArray[1] = detailString[0];
                        }
                    }
                    ret[1] = Utils.optInt(detailArray[1], 0);
                } else {
                    ret = null;
                }
            }
            QLogUtil.i(TAG, String.format("FacadeFactory.getFacade().stopPlay(playId=%d), err:%s", dwId, detail));
        }
        return ret;
    }

    /**
     * Returns the manager to the idle state and frees everything the previous playback held. All
     * state is restored to its initial values here, so new fields need a reset line as well.
     */
    private void reset() {
        QLogUtil.i(TAG, "reset, game over");
        if (mMgrState == STATE_IDLE) {
            QLogUtil.e(TAG, "reset, state error");
            return;
        }
        if (mMediaPlayer != null) {
            try {
                // The player is stopped before the download play is stopped. Exceptions from
                // stopAsync are only logged, so teardown always continues.
                mMediaPlayer.stopAsync();
            } catch (Throwable e) {
                QLogUtil.w(TAG, "reset," + e.toString());
            }
            mMediaPlayer = null;
        }
        // Only a positive id refers to a running download play; -1 means none.
        if (mVodPlayDWID > 0 && mIDownloadProxy != null) {
            QLogUtil.i(TAG, "FacadeFactory.getFacade().stopPlay(mPlayID=" + mVodPlayDWID);
            mIDownloadProxy.stopPlay(mVodPlayDWID);
            mIDownloadProxy.setPlayListener(null);
            mVodPlayDWID = -1;
        }
        mSeekCompleteCount = 0;
        mVideoLoadingStartTime = 0;
        mVideoLoadingEndTime = 0;
        mReportDetailError = "";
        mMgrState = STATE_IDLE;
        mPreAdState = AD_STATE_NONE;
        mMidAdState = AD_STATE_NONE;
        mPostrollAdState = AD_STATE_NONE;
        mIvbAdState = AD_STATE_NONE;
        mLoopAdState = AD_STATE_NONE;
        mMidAdLastStateBeforeInterrunpt = AD_STATE_NONE;
        mIsForceH264 = false;
        mMgrStateBeforeInterrupt = STATE_IDLE;
        mChooseSysPlayerReason = null;
        mIsNeedCallPreparedOnCreated = false;
        stopStatTimer();
        mMediaFormat = 0;
        mIsSwitchPlayer = false;
        mIsSwitchOffLine2OnLine = false;
        mLastCachePercent = 0;
        mStartPosition = 0;
        mVideoDuration = 0;
        mReqPlayDef = "";
        mIsSwitchDef = false;
        mIsContinuePlay = false;
        mIsInterruptBackState = false;
        mVodPlayDWID = -1;
        mVodSwitchDefDwID = -1;
        mStartPlayReport = 0;
        mLoopStartPlayReport = 0;
        mOnPrepareReport = 0;
        mGetVinfoStartReport = 0;
        mGetVinfoCompleteReport = 0;
        mReportTypePlayStatus = 0;
        mReportTypeGeturlResult = 1;
        mAdIsDownloadDone = false;
        mIsPreloadAd = false;
        mIsSwitchOffLine2OnLine = false;
        mIsPreparedDownload = false;
        mIsNeedNotifyUISkipAdForVIP = false;
        mIsPauseBeforeMidAdPlay = false;
        mIsLoopback = false;
        mIsOutputMute = false;
        mSeekWhenPrepared = -1;
        mIsDolby2Aac = false;
        mNetVInfo = null;
        mPlayerTryList = null;
        mIsInnerSwitchDef = false;
        mIsUserSwitchDef = false;
        mStreamDumpInfo = "";
        mIvbAdBreakTimeList = null;
        mMidAdBreakTimeList = null;
        mStreamDumpInfo = "";
        mNextLoopVideoInfo = null;
        mUserStartTime = 0;
        mSpeedRatio = -1.0f;
        mForceH264Record = false;
        mSuperIvbEnable = false;
        mLoopbackStartPos = 0;
        mLoopbackEndPos = 0;
        mPlayTime = 0;
        mVodBuffering = false;
        mLiveBuffering = false;
        mVodSwitchAudioTrackDwID = -1;
        mVodSwitchAudioTrackVinfoRet = null;
        mCurAudioTrack = null;
        mAudioTrackPreviewStartPos = 0;
        mLastVideoEnc = -1;
        if (mGetVideoInfoWrapper != null) {
            mGetVideoInfoWrapper.setIGetVideoVinfoListener(null);
            mGetVideoInfoWrapper = null;
        }
        // The stop event is pushed before the view is detached, while mVideoView is still
        // registered.
        pushEvent(2001, 0, 0, "", mVideoView);

        if (null != mVideoView) {
            try {
                //不保留最后一帧时清空View
                if (mVideoInfo ==null || !"true".equalsIgnoreCase(mVideoInfo.getConfigMapValue("keep_last_frame", ""))) {
                    pushEvent(5104, 0, 0, "", null);
                }
                mVideoView.removeViewCallBack(mViewCallBack);
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }

        if (mVideoPreAdBase != null) {
            try {
                // Each ad object has its listener detached before release(). A failure in one ad
                // is only logged and does not stop the others from being released.
                mVideoPreAdBase.setVideoAdListener(null);
                mVideoPreAdBase.release();
                mVideoPreAdBase = null;
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }
        if (mMidAdBase != null) {
            try {
                mMidAdBase.setVideoAdListener(null);
                mMidAdBase.release();
                mMidAdBase = null;
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }
        if (mPauseAdBase != null) {
            try {
                mPauseAdBase.setVideoPauseAdLisntener(null);
                mPauseAdBase.release();
                mPauseAdBase = null;
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }
        if (mIvbAdBase != null) {
            try {
                mIvbAdBase.setVideoIvbAdLisntener(null);
                mIvbAdBase.release();
                mIvbAdBase = null;
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }
        if (mSuperIvbAdBase != null) {
            try {
                if (mPluginManager != null) {
                    // The super-resolution object is also registered as a plugin when it is a
                    // PluginBase, so it leaves the plugin manager before release.
                    if (mSuperIvbAdBase instanceof PluginBase) {
                        mPluginManager.removePlugin( (PluginBase)mSuperIvbAdBase);
                    }
                }
                mSuperIvbAdBase.setVideoIvbAdLisntener(null);
                mSuperIvbAdBase.release();
                mSuperIvbAdBase = null;
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }
        if (mPostrollAdBase != null) {
            try {
                mPostrollAdBase.setVideoAdListener(null);
                mPostrollAdBase.release();
                mPostrollAdBase = null;
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }
        if (mGetLiveInfo != null) {
            mGetLiveInfo.setOnGetLiveInfoListener(null);
        }
        if (null != mWorkThreadHandler) {
            // Pending work messages are dropped before the handler thread quits.
            mWorkThreadHandler.removeCallbacksAndMessages(null);
        }
        // The live stream is stopped only for a positive id, and the program info is cleared with
        // it.
        if (mLivePlayID > 0 && mGetLiveInfo != null) {
            QLogUtil.i(TAG, "reset, stop livePlay, mLivePlayID: " + mLivePlayID);
            mGetLiveInfo.stopPlay(mLivePlayID);
            mLivePlayID = -1;
            mLiveProgInfo = null;
        }
        if (getvinfoHashMap != null) {
            getvinfoHashMap.clear();
            getvinfoHashMap = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
        if (mReportTime != null) {
            mReportTime.reset();
        }
        // Errors while removing the logo plugins are ignored. The subtitle and UI plugin removals
        // below are not guarded this way.
        try {
            if (mLogoPlugin != null && mPluginManager != null) {
                mPluginManager.removePlugin(mLogoPlugin);
                mLogoPlugin=null;
            }
        }catch (Exception e){

        }
        try {
            if (mDynamicsLogoPlugin != null && mPluginManager != null) {
                mPluginManager.removePlugin(mDynamicsLogoPlugin);
                mDynamicsLogoPlugin=null;
            }
        }catch (Exception e){

        }

        if (mSubTitlePlugin != null && mPluginManager != null) {
            mPluginManager.removePlugin(mSubTitlePlugin);
            mSubTitlePlugin=null;
        }
        if(mUIControllerPlugin != null && mPluginManager != null) {
            mPluginManager.removePlugin(mUIControllerPlugin);
            mUIControllerPlugin=null;
        }

        unRegesterNetworkStateListner();

        // With early push enabled, the play manager is told that nothing is playing any more.
        if(MediaPlayerConfig.PlayerConfig.early_push_enable.getValue()){
            Map<String, Object> playerUserMap = new HashMap<>();
            playerUserMap.put("is_playing", String.valueOf(0));
            FactoryManager.getPlayManager().setUserData(playerUserMap);
        }
    }

    private void resetReport(){
        mIsPlaySuccess = false;
        mIsSuccessReportVV = false;
        mLastCheckPosition = 0;
        mProxyCheckExceptionPlayerRetryTimes = 0;
        mMgrStateBeforeSwitchPlayer = STATE_IDLE;
        mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.IDLE;
        mIsProcessPlayError = false;
    }

    /**
     * Any timer already running is released first, so only one statistics timer exists at a time.
     * If init fails, no timer runs and mTimerTaskExecutor stays null.
     */
    private void startStatTimer() {
        if (null != mTimerTaskExecutor) {
            mTimerTaskExecutor.release();
            mTimerTaskExecutor = null;
        }
        mTimerTaskExecutor = new EventTimer();
        if (mTimerTaskExecutor.init("TVK_TimerTaskExecutor") < 0) {
            mTimerTaskExecutor = null;
            return;
        }
        // Ticks every check_buffing_time. The position is read once per tick and shared by all
        // tasks. An exception in one task skips the remaining tasks for that tick only.
        mTimerTaskExecutor.addTimer(0, MediaPlayerConfig.PlayerConfig.check_buffing_time.getValue(), new Runnable() {
            @Override
            public void run() {
                long curPos = getCurrentPostion();
                try {
                    timingTask(curPos);
                    checkNetworkSpeed();
                    dealPreLoad(curPos);
                    playTimeCalu();
                    playPosSave(curPos);
                } catch (Exception e) {
                    QLogUtil.e(TAG, e);
                }

            }
        });
    }


    /**
     * The timer is cancelled before it is released.
     */
    private void stopStatTimer() {
        if (null != mTimerTaskExecutor) {
            mTimerTaskExecutor.cancel();
            mTimerTaskExecutor.release();
            mTimerTaskExecutor = null;
        }
    }

    // 临近结束时通知预加载
    private void dealPreLoad(long curPos){
        if (UIconfig.mCurrentConfig.mIsUseRecommend){
            long duration = getDuration();
            if (duration > 0 && curPos > duration - 3000L) {
                pushEvent(5105, 0, 0, "", null);
            }
        }
    }

    /**
     * Runs its work only on every fifth tick while video is playing. The counter resets only after
     * reaching 5, so paused ticks do not count toward it.
     */
    private void checkNetworkSpeed() {
        if (!isPlayingVideo()) {
            return;
        }
        mCheckCount++;
        if (mCheckCount >= 5) {
            try {
                if (mMediaPlayer != null && mIDownloadProxy != null
                        && mIDownloadProxy.getDWType() != 3) {
                    if (1 == mPlayerDescID) {
                        // For player 1, the remaining time is the buffered position minus the
                        // current position, in seconds. Example: duration 600000, 50% buffered,
                        // position 120000 gives (300000 - 120000) / 1000 = 180.
                        int per = mMediaPlayer.getBufferPercent();
                        long left = (getDuration() * per / 100 - getCurrentPostion()) / 1000;
                        mIDownloadProxy.setRemainTime(mVodPlayDWID, (int)left);
                    } else {
                        // Other players report their buffer length directly, divided by 1000.
                        long len = mMediaPlayer.getPlayerBufferLen() / 1000;
                        mIDownloadProxy.setRemainTime(mVodPlayDWID, (int)len);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCheckCount = 0;
        }
    }
}
