package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.os.HandlerThread;
import android.util.SparseArray;
import android.view.ViewGroup;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.HashMapBuilder;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.live.IGetLiveInfo;
import com.tencent.qqlive.multimedia.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginBase;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.multimedia.mediaplayer.report.LivePlayerQualityReport;
import com.tencent.qqlive.multimedia.mediaplayer.report.PlayerQualityReportBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.AdBreakTimeInfo;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.AdPlayUrlInfo;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IIvbAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.ISuperIvbAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoLoopAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoMidAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPauseAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPostrollAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPreAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.LiveIVBAdBreakTimeInfo;
import com.tencent.qqlive.multimedia.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.multimedia.mediaplayer.vodcgi.VideoInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.content.Context;
import android.text.TextUtils;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import java.util.Iterator;
import org.json.JSONObject;
import android.graphics.Bitmap;
import android.view.ViewParent;
import com.tencent.qqlive.multimedia.common.config.UIconfig;
import com.tencent.qqlive.multimedia.common.utils.ThreadUtil;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginManager;
import com.tencent.qqlive.multimedia.mediaplayer.report.IReportBase;
import com.tencent.qqlive.multimedia.mediaplayer.report.ReportFactoryProducer;
import com.tencent.qqlive.multimedia.mediaplayer.uicontroller.api.UIFactoryCreate;
import java.util.Random;
import java.util.UUID;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import com.tencent.qqlive.multimedia.common.utils.HttpUtils;
import com.tencent.qqlive.multimedia.common.wrapper.SDKMgrWrapper;
import com.tencent.qqlive.multimedia.mediaplayer.irui.IRuiDauReport;
import com.tencent.qqlive.multimedia.mediaplayer.live.LiveGetInfo_V5;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.VideoAdFactory;
import android.view.View;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.DynamicsLogoMgr;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.LogoMgr;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.SubTitle;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.SubTitleMgr;
import com.tencent.qqlive.multimedia.mediaplayer.vodcgi.ErrorInfo;
import android.os.Message;
import android.os.SystemClock;
import com.tencent.qqlive.multimedia.mediaplayer.report.HttpHelper;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerMsg;
import com.tencent.qqlive.multimedia.mediaplayer.player.PlayerBaseFactory;
import android.content.IntentFilter;
import android.content.res.Configuration;
import com.tencent.qqlive.multimedia.mediaplayer.player.self.HWUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.tencent.qqlive.multimedia.common.api.TVK_IVisionWidget;
import java.util.Collections;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * The lint suppression covers warnings about Handler subclasses that can hold on to this manager;
 * the work-thread handler is kept in mWorkThreadHandler.
 */
@SuppressLint({"HandlerLeak"})
public class MediaPlayerManager implements TVK_IMediaPlayer {
    private static final int VIDEO_ENC_AVC = 1;
    private static final int VIDEO_ENC_HEVC = 2;
    private static final int mCheckPeriod = 5;
    // This counter is static, so every manager instance shares one report sequence.
    private static int mReportSerialNo = 0;
    // Manager states use the 1000xx range and ad states the 2000xx range, so a manager state can
    // never equal an ad state.
    public static int STATE_COMPLETE = 100007;
    public static int STATE_CGIED = 100003;
    public static int STATE_CGIING = 100002;
    public static int STATE_ERROR = 100008;
    public static int STATE_IDLE = 100001;
    public static int STATE_PREPARED = 100005;
    public static int STATE_PREPARING = 100004;
    public static int STATE_RUNNING = 100006;
    public static int STATE_STOPPED_CAN_CONTINUE = 100012;
    public static int AD_STATE_NONE = 200001;
    public static int AD_STATE_CGIING = 200002;
    public static int AD_STATE_PREPARING = 200003;
    public static int AD_STATE_PREPARED = 200004;
    public static int AD_STATE_PLAYING = 200005;
    public static int AD_STATE_DONE = 200006;
    private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";
    private IGetLiveInfo mGetLiveInfo = null;
    private HandlerThread mHandlerThread = null;
    private EventHandler mWorkThreadHandler;
    private int mViewVRModel = 0;
    private HashMap<String, VideoInfo> getvinfoHashMap;
    // These ids all start at -1 and keep that value until an assignment replaces it.
    private int mVodSwitchDefDwID = -1;
    private int mVodPlayDWID = -1;
    private int mLivePlayID = -1;
    private IPlayManager mIDownloadProxy = null;
    private GetVideoInfoWrapper mGetVideoInfoWrapper = null;
    private VideoInfo mVodGetVInfoRet;
    private VideoInfo mVodSwitchDefnVinfoRet;
    private TVK_PlayerVideoInfo mVideoInfo = null;
    private TVK_PlayerVideoInfo mNextLoopVideoInfo = null;
    private TVK_UserInfo mUserInfo = null;
    private int mMediaFormat = 0;
    private long mStartPosition = 0;
    private long mSkipEndMilsec = 0;
    private long mLoopbackStartPos = 0;
    private long mLoopbackEndPos = 0;
    private float mSpeedRatio = -1.0F;
    private String mReqPlayDef = "";
    private boolean mIsSwitchDef = false;
    private boolean mIsSwitchPlayer = false;
    private boolean mIsInnerSwitchDef = false;
    private boolean mIsUserSwitchDef = false;
    // These two fields are volatile so writes from one thread are seen by the others. mMgrState
    // itself is a plain int.
    private volatile int mMgrStateBeforeSwitchPlayer = STATE_IDLE;
    private IPlayerBase.PlayerState mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.IDLE;
    private volatile boolean mIsProcessPlayError = false;
    private long mLastCheckPosition = 0;
    private long mLastPlayingPosition = 0;
    private long mVideoDuration = 0;
    // StringBuffer is synchronized, so appends from different threads do not interleave inside a
    // single call.
    private StringBuffer mChooseSysPlayerReason;
    private int mMgrState = STATE_IDLE;
    private int mPreAdState = AD_STATE_NONE;
    private int mPostrollAdState = AD_STATE_NONE;
    private int mMidAdState = AD_STATE_NONE;
    private int mMidAdLastStateBeforeInterrunpt = AD_STATE_NONE;
    private int mIvbAdState = AD_STATE_NONE;
    private int mLoopAdState = AD_STATE_NONE;
    private int mPauseAdState = AD_STATE_NONE;
    private List<AdPlayUrlInfo> mAdPlayUrlList = null;
    private boolean mIsPauseBeforeMidAdPlay = false;
    private boolean mIsContinuePlay = false;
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
    private float mAudioGain = 1.0F;
    private boolean mIsDolby2Aac = false;
    private int mPlayerDescID = 1;
    private String mLastUrl = null;
    private String[] mLastBakUrl = null;
    private String mCaptureUrl = null;
    private int mLastCachePercent = 0;
    private long mLiveStartPlayTime = 0L;
    private long mUserStartTime = 0;
    // -1 here keeps this separate from a real position of 0.
    private int mSeekWhenPrepared = -1;
    private boolean isPreView = false;
    private int mVideoHeight = -1;
    private int mVideoWidth = -1;
    private TVK_IMediaPlayer.OnVideoOutputFrameListener mOnVideoOutputFrameListener;
    private TVK_IMediaPlayer.OnGetUserInfoListener mOnGetUserInfoListener;
    private String mStreamDumpInfo = "";
    private long mAdAllDuration = 0;
    private int mProxyCheckExceptionPlayerRetryTimes = 0;
    private int mCurrentLocalPlayID = 0;
    private boolean mIsPlaySuccess = false;
    private boolean mIsSuccessReportVV = false;
    private TVK_NetVideoInfo mNetVInfo = null;
    private Map<String, String> mHttpHeaders = null;
    private ReportTime mReportTime = null;
    private boolean mIsForceH264 = false;
    private int mPauseAdCaptrueImageID = -1;
    private SparseArray<Object> mRealTimeInfoMap = null;
    private boolean mForceH264Record = false;
    private String mReportDetailError = "";
    private PluginBase mLogoPlugin = null;
    private PluginBase mSubTitlePlugin = null;
    private PluginBase mUIControllerPlugin = null;
    private PluginBase mDynamicsLogoPlugin = null;
    private PluginBase mDynamicsAudioTrackLogoPlugin = null;
    private LivePlayerQualityReport mLivePlayerQualityReport = null;
    private PlayerQualityReportBase mReportV1 = null;
    private SecondBufferCheck mSecondBufferCheck = null;
    private NetworkStateCheck mNetworkStateCheck = null;
    private LogReporter mLogReporter = new LogReporter();
    private IIvbAdBase mIvbAdBase;
    private ISuperIvbAdBase mSuperIvbAdBase;
    private IVideoPreAdBase mVideoPreAdBase;
    private IVideoPauseAdBase mPauseAdBase;
    private List<AdBreakTimeInfo> mIvbAdBreakTimeList;
    private AdBreakTimeInfo mCurIvbAdBreakTime;
    private IVideoMidAdBase mMidAdBase;
    private ArrayList<Integer> mPlayerTryList;
    private LiveIVBAdBreakTimeInfo mLiveIVBBreakTime;
    private LiveProgInfo mLiveProgInfo;
    private List<AdBreakTimeInfo> mMidAdBreakTimeList;
    private AdBreakTimeInfo mCurMidAdBreakTime;
    private IVideoPostrollAdBase mPostrollAdBase;
    private IVideoLoopAdBase mLoopAdBase;
    private IPlayerBase mMediaPlayer;
    private long mMidCount = 0;
    private ViewGroup mMidLayout = null;
    private String mCurAudioTrack = null;
    private int mVodSwitchAudioTrackDwID = -1;
    private VideoInfo mVodSwitchAudioTrackVinfoRet = null;
    private long mAudioTrackPreviewStartPos = 0;
    private int mHevclv = 0;
    // Hands surface lifecycle events to the ad and main players and to the work thread.
    private IVideoViewBase.IVideoViewCallBack mViewCallBack = new IVideoViewBase.IVideoViewCallBack() {
        public void onSurfaceCreated(Object surface) {
            // Logging and event 900/901 pushes run on the callback's own thread; only
            // handleSurfaceCreated and handleSurfaceDestory are moved to the work thread.
            QLogUtil.i(TAG, "onSurfaceCreated, mMgrState:" + mMgrState + ", mAdState:"
                    + mPreAdState + ", MidAdState: " + mMidAdState + ", mPostrollAdState:" + mPostrollAdState);
            // ptime is the current position divided by 1000 with integer truncation, so a position
            // of 65400 gives 65.
            pushEvent(901, 0, 0, "", new HashMapBuilder()
                    .put("ptime", getCurrentPostion() / 1000)
                    .put("optime", System.currentTimeMillis())
                    .readOnly());
            // All four setDisplay calls share one try block, so if one throws, the players after
            // it do not get the surface.
            if (MediaPlayerConfig.PlayerConfig.set_display_mul_times_surfaceCreate.getValue().booleanValue()) {
                try {
                    if (mVideoPreAdBase != null) {
                        mVideoPreAdBase.setDisplay(surface);
                    }
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setDisplay(surface);
                    }
                    if (mMidAdBase != null) {
                        mMidAdBase.setDisplay(surface);
                    }
                    if (mPostrollAdBase != null) {
                        mPostrollAdBase.setDisplay(surface);
                    }
                } catch (Throwable e) {
                    QLogUtil.w(TAG, "onSurfaceCreated : " + e.toString());
                }
            }

            // If there is no work-thread handler, handleSurfaceCreated is skipped entirely rather
            // than run inline.
            if (mWorkThreadHandler != null) {
                mWorkThreadHandler.post(new Runnable() {
                    public void run() {
                        handleSurfaceCreated();
                    }
                });
            }

        }

        public void onSurfaceDestory(Object surface) {
            // The destroy event is pushed in every state, before the state check that may drop the
            // rest of the handling.
            pushEvent(900, 0, 0, "", new HashMapBuilder()
                    .put("ptime", getCurrentPostion() / 1000)
                    .put("optime", System.currentTimeMillis())
                    .readOnly());
            // While idle or stopped-can-continue, surface loss is only logged and nothing is
            // posted to the work thread.
            if (mMgrState != STATE_IDLE && mMgrState != STATE_STOPPED_CAN_CONTINUE) {
                QLogUtil.i(TAG, "OnSurfaceDestory, State: " + mMgrState + ", mAdState: " + mPreAdState + ", midAdState: " + mMidAdState + ", postrollAdState: " + mPostrollAdState);
                if (mWorkThreadHandler != null) {
                    mWorkThreadHandler.post(new Runnable() {
                        public void run() {
                            handleSurfaceDestory();
                        }
                    });
                }
            } else {
                QLogUtil.i(TAG, "OnSurfaceDestory, return,state error: " + mMgrState);
            }

        }

        public void onSurfaceChanged(Object surface) {
            // This uses the same state guard as onSurfaceDestory, so a surface change while idle
            // or stopped-can-continue reaches no player.
            if (mMgrState != STATE_IDLE && mMgrState != STATE_STOPPED_CAN_CONTINUE) {
                // This is a separate switch from the one in onSurfaceCreated, so re-binding on
                // change and on creation can be enabled independently.
                if (MediaPlayerConfig.PlayerConfig.set_display_mul_times_surfacechange.getValue().booleanValue()) {
                    try {
                        if (mVideoPreAdBase != null) {
                            mVideoPreAdBase.setDisplay(surface);
                        }

                        if (mMediaPlayer != null) {
                            mMediaPlayer.setDisplay(surface);
                        }

                        if (mMidAdBase != null) {
                            mMidAdBase.setDisplay(surface);
                        }

                        if (mPostrollAdBase != null) {
                            mPostrollAdBase.setDisplay(surface);
                        }
                    } catch (Throwable e) {
                        QLogUtil.w(TAG, "onSurfaceChanged : " + e.toString());
                    }
                }

                try {
                    // Event 3000 is pushed only when no pre-roll, mid-roll or post-roll ad is
                    // active (each is NONE or DONE), so an ad's surface change never reports
                    // main-video size.
                    if (mVideoView != null && mMediaPlayer != null && (mPreAdState == AD_STATE_DONE || mPreAdState == AD_STATE_NONE) && (mMidAdState == AD_STATE_DONE || mMidAdState == AD_STATE_NONE) && (mPostrollAdState == AD_STATE_DONE || mPostrollAdState == AD_STATE_NONE)) {
                        // The width and height start at -1 and are sent as they stand, so this
                        // event can carry -1 if the video size is not yet known.
                        pushEvent(3000, mVideoWidth, mVideoHeight, "", mVideoView);
                    }
                } catch (Exception e) {
                    QLogUtil.e(TAG, e);
                }
            } else {
                QLogUtil.i(TAG, "onSurfaceChanged, return,state error: " + mMgrState);
            }
        }
    };
    private boolean mIsPlayBack = false;
    private boolean mFirstPlayBack = true;
    // -1 matches neither VIDEO_ENC_AVC (1) nor VIDEO_ENC_HEVC (2), so the first encoding recorded
    // always differs from this value.
    private int mLastVideoEnc = -1;
    // The config value is read once when the instance is created; later config changes do not
    // affect an existing manager.
    private boolean mResetDecoder = MediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue().booleanValue();
    private TVK_PlayerVideoView mVideoView;
    private long mVideoLoadingStartTime = 0;
    private long mVideoLoadingEndTime = 0;
    private int mSeekCompleteCount = 0;

    /**
     * This listener receives callbacks from the download proxy. It routes vinfo results to the
     * work thread, drives error retries, handles loop ad and video transitions, and answers
     * position and status queries from the current player.
     */
    IGetVideoVinfo mDownloadPlayListener = new IGetVideoVinfo() {
        @Override
        public void onPlayInfoDataPlayer(int playId, VideoInfo videoInfo) {
            QLogUtil.i(TAG, "onPlayInfoDataPlayer (playId:" + playId);
            if (mLisMgr != null) {
                mLisMgr.onInfo(MediaPlayerManager.this, 34,
                        System.currentTimeMillis());
            }
            // The playId travels as the first message argument and the video info as the object.
            Utils.sendMessage(mWorkThreadHandler, 900004, playId,
                    0, videoInfo);
        }

        @Override
        public void onPlayInfoErrorPlayer(int playId, int errType, Object errExtra) {
            QLogUtil.i(TAG, "onPlayInfoErrorPlayer (playId:" + playId);
            if (mLisMgr != null) {
                mLisMgr.onInfo(MediaPlayerManager.this, 34,
                        System.currentTimeMillis());
            }
            Utils.sendMessage(mWorkThreadHandler, 900005, playId,
                    errType, errExtra);
        }

        @Override
        public long getCurrentPosition() {
            return getCurrentPostion();
        }

        @Override
        public long getPlayerBufferLength() {
            // Returns 0 when no player exists yet or it has been released.
            return mMediaPlayer != null ? mMediaPlayer.getPlayerBufferLen() : 0;
        }

        @Override
        public int getCurrentPlayClipNo() {
            return mMediaPlayer != null ? mMediaPlayer.getPlayingSliceNO() : 0;
        }

        @Override
        public long getAdvRemainTime() {
            // The remaining time is non-zero only while the pre-ad is in the playing state.
            return (((mVideoPreAdBase != null) && (AD_STATE_PLAYING == mPreAdState)) ? mVideoPreAdBase
                    .getRemainTime() : 0);
        }

        @Override
        public void onPlayError(int playId, int globalErrCode, String errorCode) {
            QLogUtil.i(TAG, "onPlayError, playId = " + playId + ", errorGlobalCode="
                    + globalErrCode + ", errorCode" + errorCode + "Current mMgrState: "
                    + mMgrState);

            int errorModelCode = 0;
            String[] strCode = null;
            // The error string is split on ";": the first field is the model code and the optional
            // second field replaces globalErrCode. For example "3;1401" gives model code 3 and
            // global code 1401. The fallbacks given to optInt are 0 and the incoming
            // globalErrCode.
            if (!TextUtils.isEmpty(errorCode)
                    && (strCode = errorCode.split(";")) != null
                    && strCode.length > 0) {
                errorModelCode = Utils.optInt(strCode[0], 0);
                if (strCode.length > 1) {
                    globalErrCode = Utils.optInt(strCode[1], globalErrCode);
                }
            }
            // Errors are acted on only while preparing, prepared or running. In any other manager
            // state they are logged and dropped.
            if (mMgrState != STATE_PREPARING && mMgrState != STATE_PREPARED
                    && mMgrState != STATE_RUNNING) {
                QLogUtil.e(TAG, "onPlayError, MgrState = " + mMgrState + ", ignore it");
            } else if (mIsProcessPlayError) {
                QLogUtil.e(TAG, "onPlayError, mIsProcessPlayError = " + mIsProcessPlayError
                        + ", ignore it");
            } else if (mProxyCheckExceptionPlayerRetryTimes < MediaPlayerConfig.PlayerConfig.proxy_check_exception_player_retry_times
                    .getValue().intValue()) {
                mProxyCheckExceptionPlayerRetryTimes++;
                if ((2 == mVideoInfo.getPlayType())
                        && (MediaPlayerConfig.PlayerConfig.is_allow_proxy_check_exception.getValue().booleanValue())) {
                    /*
                     * 回调id不是当前id， 不进行处理
                     */
                    if (playId != mVodPlayDWID) {
                        QLogUtil.e(TAG, "onPlayError, id not equal error, returnID: " + playId);
                        return;
                    }
                    QLogUtil.e(TAG, "onPlayError, mProxyCheckExceptionPlayerRetryTimes: "
                            + mProxyCheckExceptionPlayerRetryTimes);
                    QLogUtil.e(TAG, "onPlayError, mMgrStateBeforeSwitchPlayer: "
                            + mMgrStateBeforeSwitchPlayer);

                    mIsProcessPlayError = true; // 防止异步消息再次进入错误处理
                    // States are compared as numbers (PREPARING 100004 < PREPARED 100005 < RUNNING
                    // 100006). So across repeated retries this keeps the furthest state reached,
                    // and never lowers it.
                    if (mMgrStateBeforeSwitchPlayer < mMgrState) {
                        mMgrStateBeforeSwitchPlayer = mMgrState;
                    }
                    // Records whether the player was paused, so the restarted player can come back
                    // paused instead of playing.
                    if ((mMediaPlayer != null) && (mMediaPlayer.isPauseing())) {
                        mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.PAUSED;
                    } else {
                        mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.IDLE;
                    }
                    mReport.addPlayerRetryCode(String.valueOf(globalErrCode));
                    if (mPlayerTryList != null) {
                        // The current player desc id goes to the front of the try list. A null
                        // list is left untouched.
                        mPlayerTryList.add(0, mPlayerDescID);
                    }

                    /*
                     * 用当前清晰度重新播放，没有当前清晰度时用请求的清晰度
                     */
                    String fallbackDef = "";
                    // The current definition reported by the net info is preferred. Without it,
                    // the definition originally requested is reused, which may be an empty string.
                    if (mNetVInfo != null && mNetVInfo.getCurDefinition() != null
                            && !TextUtils.isEmpty(mNetVInfo.getCurDefinition().getmDefn())) {
                        fallbackDef = mNetVInfo.getCurDefinition().getmDefn();
                        switchDefinitionInner(fallbackDef, getCurrentPostion());
                    } else {
                        fallbackDef = mReqPlayDef;
                        switchDefinitionInner(fallbackDef, getCurrentPostion());
                    }
                } else if (8 == mVideoInfo.getPlayType()) {

                    // Play type 8 is restarted only from the running state. Earlier states return
                    // without setting the processing flag.
                    if (mMgrState != STATE_RUNNING) {
                        QLogUtil.e(TAG, "onPlayError, state error: " + mMgrState);
                        return;
                    }
                    // A failed pause is ignored so that the stop and reopen below still run.
                    try {
                        mMediaPlayer.pause();
                    } catch (Exception e) {
                    }
                    /**
                     * 轮播点播出错时，停止当前播放器并从头重新打开
                     */
                    try {
                        QLogUtil.i(TAG, "onPlayError, PLAYER_TYPE_LOOP_VOD");
                        mIsProcessPlayError = true; // 防止异步消息再次进入错误处理
                        mIsSwitchPlayer = true;
                        if (mMgrStateBeforeSwitchPlayer < mMgrState) {
                            mMgrStateBeforeSwitchPlayer = mMgrState;
                        }
                        mMediaPlayer.stopAsync();
                        // The old player reference is cleared before reopening. The new player
                        // opens at position 0, so playback restarts from the beginning rather than
                        // the current position.
                        mMediaPlayer = null;
                        openPlayerWithPosition(mPlayerDescID, 0);
                    } catch (Exception ex) {
                        QLogUtil.e(TAG, "onPlayError, exception:" + ex.toString());
                    }
                } else {
                    /**
                     * 其它模式的异常，忽略处理
                     */
                    QLogUtil.e(TAG, "onPlayError, ignore propcess the play type:"
                            + mVideoInfo.getPlayType());
                }
            } else {
                // The retry budget is spent. From here the code moves to the next definition, or
                // reports the error if none is left.
                if (MediaPlayerConfig.PlayerConfig.is_allow_proxy_check_exception.getValue().booleanValue()) {
                    /*
                     * 回调id不是当前id， 不进行处理
                     */
                    if (playId != mVodPlayDWID) {
                        QLogUtil.e(TAG, "onPlayError, id not equal error, returnID: " + playId);
                        return;
                    }

                    String nextSwitchDef = null;
                    mIsProcessPlayError = true;
                    /**
                     * 自动切换到下一清晰度
                     */
                    if ((mVideoInfo != null) && (mNetVInfo != null)) {
                        nextSwitchDef = PlayRetry.switchNextDefinition(mNetVInfo.getCurDefinition(),
                                mNetVInfo.getDefinitionList(), mVideoInfo.getPlayType());
                    }
                    if (null == nextSwitchDef) {
                        /**
                         * 清晰度自动切换失败走错误回调
                         */
                        int modelCode = 0;
                        int errCode = 0;
                        // 解析module和errCode
                        if (mIDownloadProxy != null) {
                            int[] codeArray = dealErrorCode(playId, "");
                            if (codeArray != null) {
                                modelCode = codeArray[0];
                                errCode = codeArray[1];
                            }
                        }
                        QLogUtil.i(TAG, "MODEL_DOWNLOAD_ERR, detailModel=" + modelCode
                                + ", errorCode" + errCode);
                        // A non-zero model code from dealErrorCode takes precedence. Otherwise the
                        // codes parsed from the errorCode string are reported.
                        if (modelCode != 0) {
                            // The position is narrowed to int for the callback.
                            callOnErrorCB(modelCode, errCode, 0, (int) getCurrentPostion(), null, null);
                        } else {
                            callOnErrorCB(errorModelCode, globalErrCode, 0, (int) getCurrentPostion(),
                                    null, null);
                        }
                    } else {
                        QLogUtil.e(TAG, "onPlayError, mMgrStateBeforeSwitchPlayer: "
                                + mMgrStateBeforeSwitchPlayer);
                        // Starting at a new definition gives it a fresh retry budget and drops the
                        // old player try list.
                        mProxyCheckExceptionPlayerRetryTimes = 0;
                        if (mMgrStateBeforeSwitchPlayer < mMgrState) {
                            mMgrStateBeforeSwitchPlayer = mMgrState;
                        }
                        mPlayerTryList = null;
                        mReport.addPlayerRetryCode(String.valueOf(globalErrCode));
                        switchDefinitionInner(nextSwitchDef, getCurrentPostion());
                    }
                }
            }
        }

        @Override
        public void onCurrentVideoAllDownloadFinish(int playId) {
            QLogUtil.i(TAG, "onCurrentVideoAllDownloadFinish, playId = " + playId);
            // While a loop ad is playing, ad URLs are downloaded one at a time from the head of
            // the list. Each one is removed once its download has started. When the list is empty,
            // the queued next loop video is downloaded instead.
            if (AD_STATE_PLAYING == mLoopAdState) {
                QLogUtil.i(TAG, "onCurrentVideoAllDownloadFinish, current ad download finished ");
                if (mAdPlayUrlList != null && !mAdPlayUrlList.isEmpty()) {
                    QLogUtil.i(TAG, "onCurrentVideoAllDownloadFinish, continue to download ad");
                    if (FactoryManager.getPlayManager() != null) {
                        mVodPlayDWID = FactoryManager.getPlayManager().StartPlayByUrl(0,
                                3,
                                3, "", "", 0, false,
                                TencentVideo.getStaGuid(), 0, 0, mAdPlayUrlList.get(0).getPlayUrl());
                        // The removal happens only when a play manager exists. With none, the same
                        // head URL is tried on the next finish callback.
                        mAdPlayUrlList.remove(0);
                    }
                } else {
                    try {
                        QLogUtil.i(TAG,
                                "onCurrentVideoAllDownloadFinish, no ad to download, start download video");
                        mLoopAdState = AD_STATE_NONE;
                        int modeflag_onlie = 0;
                        String modeflag = mNextLoopVideoInfo.getConfigMapValue(
                                "usecacheflag", "");
                        // The "usecacheflag" config value is parsed to an int, with 0 when it is
                        // absent or empty.
                        modeflag_onlie = Utils.optInt(modeflag, 0);
                        mVodPlayDWID = mIDownloadProxy
                                .startOnlineOrOfflinePlay(
                                        mContext,
                                        3,
                                        mNextLoopVideoInfo.getCid(),
                                        mNextLoopVideoInfo.getVid(),
                                        mReqPlayDef,
                                        mNextLoopVideoInfo.isNeedCharge(),
                                        false,
                                        modeflag_onlie,
                                        mGetVideoInfoWrapper,
                                        mVideoInfo.getProxyExtraMap(),
                                        mNextLoopVideoInfo
                                                .getExtraRequestParamsMap());
                        setPreloadInfo2Download();
                    } catch (Throwable th) {
                        QLogUtil.e(TAG, "dealVideoRequest, download start failed, " + th.toString());
                        // Any failure while starting the video download is reported through the
                        // error callback, carrying the start position.
                        callOnErrorCB(200,
                                111001, 0, (int) mStartPosition, "", null);
                    }
                }
            } else {
                QLogUtil.i(TAG, "onCurrentVideoAllDownloadFinish, fetch next video");
                if (mLisMgr != null) {
                    mLisMgr.onInfo(MediaPlayerManager.this,
                            36, null);
                    mLisMgr.onInfo(MediaPlayerManager.this, 58,
                            null);
                }
            }
        }

        @Override
        public void onLoopVideoStartPlay(String vid) {
            QLogUtil.i(TAG, "onLoopVideoStartPlay");
            if (mReport != null) {
                // A flag of 1 means the previous report was for a loop ad. A video that follows an
                // ad does not finish that report first. Any other previous report is finished
                // before the new one starts.
                if (1 != mLoopStartPlayReport) {
                    finishReport();
                }
                QLogUtil.e("播放量上报", "轮播视频开始上报");

                mReport.setEpisodeId(vid);
                if (getvinfoHashMap != null) {
                    // The getvinfo result is looked up by vid. When the map has no entry, null is
                    // passed to the report.
                    VideoInfo getvinfVo = getvinfoHashMap.get(vid);
                    mReport.setGetvinfoResult(getvinfVo);
                }
                mReport.reportVV(mContext, mLastUrl, mReportTypeGeturlResult, 14,
                        mLoopStartPlayReport, mReportTypePlayStatus, mReportSerialNo);
                // The flag goes back to 0 after a video report, so the next video start will
                // finish this report.
                mLoopStartPlayReport = 0;
            }
            if (mLisMgr != null) {
                mLisMgr.onInfo(MediaPlayerManager.this,
                        38, vid);
            }
        }

        @Override
        public void onLoopAdvStartPlay(String vid) {
            QLogUtil.i(TAG, "onLoopAdvStartPlay");
            if (mReport != null) {
                // An ad start always finishes the current report. It then sets the flag to 1 so
                // the following video start keeps this report open.
                finishReport();
                QLogUtil.e("播放量上报", "轮播广告开始上报");
                mReport.setEpisodeId(vid);
                mReport.reportVV(mContext, mLastUrl, mReportTypeGeturlResult, 13,
                        mLoopStartPlayReport, mReportTypePlayStatus, mReportSerialNo);
                mLoopStartPlayReport = 1;
            }

            if (mLisMgr != null) {
                mLisMgr.onInfo(MediaPlayerManager.this,
                        37, mAdAllDuration);
            }
        }

        @Override
        public Object onPlayCallback(int type, Object obj1, Object obj2, Object obj3) {
           QLogUtil.i(TAG, "onPlayCallback, message:" + type);
            switch (type) {
            case 1:
                mLisMgr.onInfo(MediaPlayerManager.this, 39, null);
                break;
            case 2:
                // The JSON object in obj1 is flattened into a string map, with every value
                // converted through toString. For example {"a":1} gives "a" -> "1". If parsing
                // fails, event 5501 is still pushed with whatever entries were collected, possibly
                // none.
                String switchUrlInfo = obj1.toString();
                Map<String, String> paraPair = new HashMap<String, String>();
                try {
                    JSONObject jsonObj = new JSONObject(switchUrlInfo);
                    Iterator<String> it = jsonObj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String value = (String) jsonObj.get(key).toString();
                        paraPair.put(key, value);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                QLogUtil.i(TAG, "onPlayCallback, message:" + type + ",switchUrlInfo:" + switchUrlInfo);
                pushEvent(5501, 0, 0, "", paraPair);
                break;
            default:
                break;
            }
            return null;
        }

        @Override
        public String getPlayInfo(final int type) {
            // Type 0 returns the seek-complete count, 1 the pre-ad duration, 2 the loading time
            // (end minus start) and 3 the player desc id. Any other type returns null.
            if (0 == type) {
                return String.valueOf(mSeekCompleteCount);
            } else if (1 == type) {
                return String.valueOf(mPreAdDuration);
            } else if (2 == type) {
                return String.valueOf(mVideoLoadingEndTime - mVideoLoadingStartTime);
            } else if (3 == type) {
                return String.valueOf(mPlayerDescID);
            }
            return null;
        }
    };

    // <editor-fold defaultstate="collapsed" desc="context">
    private Context mContext;
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="play stat">
    private PlayerQualityReport mReport;// 保存view的 vr 模式

  private ListenerManager mLisMgr;//当请求广告错误码表示为vip视频时，是否通知外层跳过广告。默认为false（不通知）
    private long mPreAdDuration = 0;

    //直播需要
    private int mPlayTime 						= 0;				//播放时长
    private boolean mLiveBuffering 			= false;

    //定时器
    private EventTimer mTimerTaskExecutor 			= null;

    private int mCheckCount = 0; // 循环播放

  private int preloadAdTimeout = 0;

    private Object mAdBreakKey = "";

    // Reports the end of the live info request and hands the result to the work thread
    IGetLiveInfo.OnGetLiveInfoListener mOnGetLiveInfoListener	= new IGetLiveInfo.OnGetLiveInfoListener(){

		@Override
		public void onGetLiveInfoSucceed(int requestType,
				LiveProgInfo liveProgInfo) {
            // With no listener manager set, the info event is skipped but the result is still
            // posted.
            if(mLisMgr != null){
                mLisMgr.onInfo(MediaPlayerManager.this, 34
                        , System.currentTimeMillis());
            }
			// Success and failure post different message codes, both carrying liveProgInfo, so the
			// work thread tells the outcomes apart by code.
			Utils.sendMessage(mWorkThreadHandler, 900006, 0, 0, liveProgInfo);
		}

		@Override
		public void onGetLiveInfoFailed(int requestType,
				LiveProgInfo liveProgInfo) {
            if(mLisMgr != null){
                // Same info code as on success, so listeners learn only that the request ended,
                // not how.
                mLisMgr.onInfo(MediaPlayerManager.this, 34
                        , System.currentTimeMillis());
            }
			Utils.sendMessage(mWorkThreadHandler, 900007, 0, 0, liveProgInfo);
		}

    };         /* 上次的视频编码类型, 1: h264, 2: hevc*/

    private boolean				mSuperIvbEnable = false;
    private int mMidAdPlayerType = 0;
    /**
     * Pre-roll ad callbacks. Every path that ends the ad (completion, get error, play error,
     * direct skip) sets AD_STATE_DONE and then calls playVideoAfterAd(false).
     */
    private IVideoPreAdBase.VideoPreAdListener mPreAdListener = new IVideoPreAdBase.VideoPreAdListener() {

        @Override
        public void onReceivedAd(long allDuration) {
            try {
                if (null != mLisMgr) {
                    QLogUtil.i(TAG, "ad receive time = " + System.currentTimeMillis());
                    mLisMgr.onInfo(MediaPlayerManager.this, 49, 0);
                }

                if (null != mVideoView) {
                    //保存现场
                    mViewVRModel = mVideoView.getCurrentRenderType();
                }

                QLogUtil.e("播放量上报", "获取广告信息结束上报播放量");
                // mGetVinfoCompleteReport is passed before it is set to 1, so only the first
                // report carries 0 (not reported yet). Later reports are marked as repeats.
                mReport.reportVV(mContext, null, 0, 7,
                        mGetVinfoCompleteReport, mReportTypePlayStatus, mReportSerialNo);
                mGetVinfoCompleteReport = 1;

                QLogUtil.i(TAG, "OnReceivedAd, allduration: " + allDuration);
                pushEvent(301, 0, 0, "", new HashMapBuilder<String, Object>()
                        .put("adduration", allDuration).readOnly());
                pushEvent(500, 0, 0, "", null);
                mPreAdState = AD_STATE_PREPARING;


                // For a selector ad, the start is deferred to the work thread. A registered pre-ad
                // listener gets onPreAdPrepared and chooses; without one, the ad starts directly.
                if (mVideoPreAdBase != null && mVideoPreAdBase.isAdSelector()) {
                    mWorkThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLisMgr.isHavaOnPreAdListener()) {
                                if (mLisMgr != null) {
                                    mLisMgr.onPreAdPrepared(MediaPlayerManager.this, mVideoPreAdBase.getAdDuration());
                                }
                            } else {
                                mPreAdState = AD_STATE_PLAYING;
                                mVideoPreAdBase.startAd();
                            }
                        }
                    });
                }
                // The total ad duration is kept after the events above have been pushed.
                mPreAdDuration = allDuration;
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }

        @Override
        public void onAdCompletion(int playDuration) {
            try {
                QLogUtil.i(TAG, "OnAdCompletion ");
                // The state is marked done before the ad object is released and cleared.
                mPreAdState = AD_STATE_DONE;

                if (mVideoPreAdBase != null) {
                    mVideoPreAdBase.release();
                    mVideoPreAdBase = null;
                }

                if (null != mVideoView) {
                    mVideoView.setPostProcessingModel(mViewVRModel);
                }

                // 播放super IVB广告
                superIvbStart();

                // playDuration is divided by 1000F, so 15000 is sent as 15.0.
                pushEvent(503, 0, 0, "",
                        new HashMapBuilder<String, Object>().put("playduration", playDuration / 1000F)
                                .put("petime", System.currentTimeMillis()).readOnly());
                playVideoAfterAd(false);

            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }

        }

        @Override
        public void onGetAdError(int errCode, boolean isVip, boolean isInit) {
            QLogUtil.e(TAG, "OnGetAdError pre ad: " + ", error: " + errCode + ", isvip: " + isVip);
            try {
                if (null != mLisMgr) {
                    QLogUtil.i(TAG, "ad receive errcode  = " + errCode);
                    mLisMgr.onInfo(MediaPlayerManager.this, 49, errCode);
                }

                // Kept so the outer layer can be told to skip the ad for a VIP video.
                mIsNeedNotifyUISkipAdForVIP = isVip;
                
                QLogUtil.e("播放量上报", "获取广告信息结束上报播放量");
                mReport.reportVV(mContext, null, errCode, 7,
                        mGetVinfoCompleteReport, mReportTypePlayStatus, mReportSerialNo);
                mGetVinfoCompleteReport = 1;
				
                mPreAdState = AD_STATE_DONE;

                //播放super IVB广告
                superIvbStart();

                HashMapBuilder<String, Object> builder = new HashMapBuilder<String, Object>();
                // With isInit true, event 301 is sent without a "code" entry.
                if(!isInit) {
                    builder.put("code", String.valueOf(errCode));
                }
                pushEvent(301, 0, 0, "", builder.readOnly());

                playVideoAfterAd(false);
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }

        }

        @Override
        public void onPlayAdError(int errCode, int sAdId) {
            try {
                QLogUtil.e(TAG, "OnPlayAdError error: " + errCode);
                mPreAdState = AD_STATE_DONE;

                if (mVideoPreAdBase != null) {
                    mVideoPreAdBase.release();
                    mVideoPreAdBase = null;
                }

                if (null != mVideoView) {
                    mVideoView.setPostProcessingModel(mViewVRModel);
                }

                //播放super IVB广告
                superIvbStart();

                pushEvent(503, 0, 0, "", new HashMapBuilder<String, Object>()
                        .put("code", String.valueOf(errCode)).put("petime", System.currentTimeMillis()).readOnly());
                playVideoAfterAd(false);
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }

        }

        @Override
        public boolean isNeedPlayAd() {
            QLogUtil.i(TAG, "IsNeedPlayAd, state: " + mMgrState);
            // A pre-ad is wanted only while the main video is not in STATE_RUNNING.
            return mMgrState != STATE_RUNNING;
        }

        @Override
        public void onAdPrepared(long allDuration) {
            if (mVideoPreAdBase == null) {
                QLogUtil.i(TAG, "OnAdPrepared, mVideoPreAdBase is null , state: " + mMgrState);
                return;
            }

            QLogUtil.i(TAG, "OnAdPrepared, mgrState: " + mMgrState);
            try {
                // If the main video is already running when the ad becomes ready, the ad is closed
                // and released without playing. The VV report still happens unless the ad is
                // continuing playback.
                if (mMgrState == STATE_RUNNING) {

                    // While the ad is continuing playback, no VV report is made. Otherwise
                    // mOnPrepareReport goes 0 on the first report and 1 afterwards.
                    if (!mVideoPreAdBase.isContinuePlaying()) {
                        QLogUtil.e("播放量上报", "广告缓冲就绪上报播放量");
                        mReport.reportVV(mContext, null, 0, 9,
                                mOnPrepareReport, mReportTypePlayStatus, mReportSerialNo);
                        mOnPrepareReport = 1;
                    }
                    mVideoPreAdBase.closeAd();
                    mVideoPreAdBase.release();
                    mVideoPreAdBase = null;

                    mPreAdState = AD_STATE_DONE;// 广告播放完成
                } else {
                    if (!mVideoPreAdBase.isContinuePlaying()) {
                        QLogUtil.e("播放量上报", "广告缓冲就绪上报播放量");
                        mReport.reportVV(mContext, null, 0, 9,
                                mOnPrepareReport, mReportTypePlayStatus, mReportSerialNo);
                        mOnPrepareReport = 1;
                    }
                    pushEvent(501, 0, 0, "", null);
                    mPreAdState = AD_STATE_PREPARED;
                    // The listener decides only for non-selector ads, because selector ads were
                    // already handed to it in onReceivedAd. In every other case the ad starts on
                    // the work thread, and event 502 follows startAd.
                    if (mLisMgr.isHavaOnPreAdListener() && !mVideoPreAdBase.isAdSelector()) {
                        if (mLisMgr != null) {
                            mLisMgr.onPreAdPrepared(MediaPlayerManager.this, allDuration);
                        }
                    } else {
                        // 广告就绪异步处理
                        mWorkThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mPreAdState = AD_STATE_PLAYING;
                                mVideoPreAdBase.startAd();
                                pushEvent(502, 0, 0, "", null);
                            }
                        });
                    }

                }
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }

        @Override
        public void onClickSkip(int skipPos, boolean isSkipDirect, boolean isWarnerVideo) {
            QLogUtil.i(TAG, "OnClickSkip, isskipDirect: " + isSkipDirect + " isWarnerVideo: " + isWarnerVideo);

            try {
                // A direct skip ends the ad here. Otherwise the listener decides, and without a
                // listener nothing else happens and the ad goes on.
                if (isSkipDirect) {
                    if (mVideoPreAdBase != null) {
                        mVideoPreAdBase.release();
                        mVideoPreAdBase = null;
                    }

                    if (null != mVideoView) {
                        mVideoView.setPostProcessingModel(mViewVRModel);
                    }
                    mPreAdState = AD_STATE_DONE;
                    playVideoAfterAd(false);
                } else {

                    if (mLisMgr != null) {
                        mLisMgr.onAdSkipClick(MediaPlayerManager.this, isWarnerVideo);
                    } else {
                        QLogUtil.i(TAG, "OnClickSkip, skipClickListener is null, resume ad");
                    }
                }
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }

        @Override
        public void onReturnClick(int actionType) {
            try {
                QLogUtil.i(TAG, "OnReturnClick ");
                if (null != mVideoView) {
                    mVideoView.setPostProcessingModel(mViewVRModel);
                }
                
                if (null != mLisMgr) {
                	mLisMgr.onAdReturnClick(MediaPlayerManager.this);
				}
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
		}

        @Override
        public void onClickDetail() {
        }

        @Override
        public void onFullScreenClick() {
            QLogUtil.i(TAG, "OnFullScreenClick ");
            if (null != mLisMgr) {
                mLisMgr.onAdFullScreenClick(MediaPlayerManager.this);
            }
        }

        @Override
        public void onExitFullScreenClick() {
            QLogUtil.i(TAG, "OnExitFullScreenClick ");
            if (null != mLisMgr) {
                mLisMgr.onAdExitFullScreenClick(MediaPlayerManager.this);
            }
        }

        @Override
        public void onAdDownloadDone() {
            QLogUtil.i(TAG, "OnAdDownloadDone, mMgrState: " + mMgrState);

            try {
                // The flag is set before the proxy check, so the ad counts as downloaded even when
                // there is no download proxy yet.
                mAdIsDownloadDone = true;
                if (mIDownloadProxy == null) {
                    QLogUtil.w(TAG, "OnAdDownloadDone, download is null ,return");
                    return;
                }

                // The main video download is prepared only after the CGI stage, and only once per
                // manager because of mIsPreparedDownload. The main video is also preloaded only
                // when preloading is allowed, the self player is available and vod_player is not
                // "system".
                if (mMgrState == STATE_CGIED) {
                    QLogUtil.i(TAG, "OnAdDownloadDone, start prepared download, mIsPreparedDownload: " + mIsPreparedDownload);
                    if (!mIsPreparedDownload) {
                        mIsPreparedDownload = true;
                        mIDownloadProxy.prepareMP4(mVodPlayDWID);
                        if (MediaPlayerConfig.PlayerConfig.is_allow_preload_video.getValue()
                                && PlayerStrategy.isSelfPlayerAvailable(mContext)
                                && !"system".equalsIgnoreCase(MediaPlayerConfig.PlayerConfig.vod_player.getValue())) {
                            playVideoAfterAd(true);
                        }
                    }
                }


            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }

        @Override
        public void onCaptureSucceed(int sAdId, long timeMs, int width, int height, Bitmap bmp, int frameIndex) {
            QLogUtil.i(TAG, "ad onCaptureSucceed , id: " + sAdId + ", width: " + width + " height: " + height + ", times: " + frameIndex);
            if (null != mLisMgr) {
                mLisMgr.onCaptureImageSucceed(MediaPlayerManager.this, sAdId, width, height, bmp);
            }
        }

        @Override
        public void onCaptureFailed(int sAdId, int err) {
            QLogUtil.e(TAG, "ad onCaptureFailed , id: " + sAdId + ", errCode: " + err);
            if (null != mLisMgr) {
                mLisMgr.onCaptureImageFailed(MediaPlayerManager.this, sAdId, err);
            }
        }

        @Override
        public void onAdInfo(int infoType, int infoValue) {
            // Info type 11 maps to info 32 with value 1 only when infoValue is 1. Any other value
            // becomes 2.
            if (null != mLisMgr && 11 == infoType) {
                if (1 == infoValue) {
                    mLisMgr.onInfo(MediaPlayerManager.this, 32, 1);
                } else {
                    mLisMgr.onInfo(MediaPlayerManager.this, 32, 2);
                }
            }
            // Info type 12 marks the quality report as using the proxy for the ad.
            if (null != mReport && 12 == infoType) {
                mReport.setIsAdUseProxy(true);
            }
        }

        @Override
        public void onReceiveAdInfo(HashMap<Integer, Object> values) {

            try {
                // Keys are read as 0 to size()-1, so entries must be keyed by consecutive integers
                // from 0. A missing index gives a null map, and the exception ends the loop for
                // every later entry.
                for (int i = 0; i < values.size(); i++) {
                    HashMap<String, String> map = (HashMap<String, String>) values.get(i);
                    HashMapBuilder<String, Object> builder = new HashMapBuilder<String, Object>();
                    if (null != map.get("vid")) {
                        builder.put("vid", map.get("vid"));
                    }
                    String format = map.get("format");
                    String duration = map.get("duration");
                    // Unparsable or missing format and duration fall back to 0. The duration is
                    // divided by 1000F, so "30000" is sent as 30.0.
                    pushEvent(13, 0, 0, "", builder
                            .put("format", Utils.optInt(format, 0)).put("duration", Utils.optInt(duration, 0) / 1000F)
                            .put("index", i).readOnly());
                }
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }

        @Override
        public void onWarnerTipClick() {
            QLogUtil.i(TAG, "OnWarnerTipClick");
            if (null != mLisMgr) {
                mLisMgr.onAdWarnerTipClick(MediaPlayerManager.this);
            } else {
                QLogUtil.i(TAG, "OnWarnerTipClick, listener is null");
            }
        }

        @Override
        public void onContinuePrepareing() {
            // The preparing notice is delivered on the work thread, and only if the handler
            // exists.
            if (null != mWorkThreadHandler) {
                mWorkThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mLisMgr) {
                            mLisMgr.onPreAdPreparing(MediaPlayerManager.this);
                        }
                    }
                });
            }

        }

        @Override
        public void onReceivedMidAdBreakTime(List<AdBreakTimeInfo> value) {
            mMidAdBreakTimeList = value;
            // Only the last entry's play mode survives the loop. On a phone the type is always 2,
            // whatever the entries say.
            for (AdBreakTimeInfo info : value) {
                if (MediaPlayerConfig.IS_TV) {
                    mMidAdPlayerType = info.mPlayMode; // 设置广告播放器类型
                } else {
                    mMidAdPlayerType = 2; // 手机版中插广告播放器强制使用系统播放器
                }
                QLogUtil.i(TAG, "OnReceivedMidAdBreakTime, breakTime: " + info.adBreakTime);
            }

            // Only on TV does this write the global mid_ad_player setting. Types other than 1 and
            // 2 leave it unchanged.
            if (MediaPlayerConfig.IS_TV) {
                // 对于手机版，不使用mid_ad_player字段设置中插广告播放器信息。
                if (mMidAdPlayerType == 1) {
                    MediaPlayerConfig.AdPlayerConfig.globalConfig.mid_ad_player = "soft_self";
                } else if (mMidAdPlayerType == 2) {
                    MediaPlayerConfig.AdPlayerConfig.globalConfig.mid_ad_player = "system";
                }
            }
        }

        @Override
        public void onLandingViewClosed() {
            if (null != mLisMgr) {
                mLisMgr.onLandingViewClosed(MediaPlayerManager.this);
            }
        }

        @Override
        public void onReceivedIVBAdBreakTime(List<AdBreakTimeInfo> value) {
            mIvbAdBreakTimeList = value;
        }

		@Override
		public void onReceivedLiveIVBAdBreakTime(LiveIVBAdBreakTimeInfo playTime) {
			mLiveIVBBreakTime = playTime;
		}

        @Override
        public void onReceivedSuperIVBAdBreakTime(List<AdBreakTimeInfo> adBreakList) {
            // A null or empty list keeps the previous mAdBreakKey, which starts as "". Super IVB
            // is still created and enabled in that case.
            if (adBreakList != null && adBreakList.size() > 0) {
                mAdBreakKey = adBreakList.get(0).adBreakKey;
            }
            superIvbCreate(mAdBreakKey);
            mSuperIvbEnable = true;
        }

        @Override
        public void onFinishAd(int sAdId) {
            if (null != mLisMgr) {
                mLisMgr.onFinishAd(MediaPlayerManager.this, sAdId);
            }
        }

        @Override
        public void onSwitchAd(int sAdId, Object arg1, Object arg2) {
            if (null != mLisMgr) {
                mLisMgr.onSwitchAd(MediaPlayerManager.this, sAdId, arg1, arg2);
            }
        }

        @Override
        public Object onCustomCommand(String cmd, Object param) {
            if (null != mLisMgr) {
                return mLisMgr.onAdCustonCommand(MediaPlayerManager.this, cmd, param);
            }
            // Without a listener, custom commands return null.
            return null;
        }
    };

	
	/**
	 * 暂停广告监听
	 */
	private IVideoPauseAdBase.VideoPauseAdListener mPauseAdListener = new IVideoPauseAdBase.VideoPauseAdListener() {
		@Override
		public boolean isNeedPlayAd() {
			try {
				// A pause ad is wanted only while the main player is pausing. Any exception counts
				// as not needed.
				if (mMediaPlayer != null && mMediaPlayer.isPauseing()) {
					return true;
				}
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}
			return false;
		}

		@Override
		public void onReceivedPauseAd() {
			// The in-video ad is closed only while it is active and still held. Marking it
			// AD_STATE_DONE before closing makes a repeated call return early.
			if (mIvbAdState == AD_STATE_NONE || mIvbAdState == AD_STATE_DONE
					|| mIvbAdBase == null) {
				return;
			}
			mIvbAdState = AD_STATE_DONE;

			mIvbAdBase.closeAd();
			mIvbAdBase = null;
		}

		@Override
		public boolean onSuccessShowAd() {
			QLogUtil.i(TAG, "onSuccessShowAd");
			mPauseAdState = AD_STATE_PLAYING;
			return true;
		}

		@Override
		public boolean onCloseAd() {
			// Closing returns the pause ad to AD_STATE_NONE rather than AD_STATE_DONE, so the
			// state no longer shows a pause ad.
			mPauseAdState = AD_STATE_NONE;
			if (mPauseAdBase != null) {
				mPauseAdBase.closeAd();
			}
			return true;
		}
		
        @Override
        public Object onCustomCommand(String key, Object params)
        {
            if (mLisMgr != null) {
                return mLisMgr.onAdCustonCommand(MediaPlayerManager.this, key, params);
            }
            return null;
        }

	};

	/**
	 * 片尾广告事件监听
	 */
	private IVideoPostrollAdBase.VideoPostrollAdListener mVideoPostrollAdListener = new IVideoPostrollAdBase.VideoPostrollAdListener() {

		@Override
		public void onReturnClick(int err) {
			try {
				QLogUtil.i(TAG, "OnReturnClick post");
				// Every postroll exit restores the view's post-processing model to mViewVRModel.
				if (null != mVideoView)
					mVideoView.setPostProcessingModel(mViewVRModel);
				if (mLisMgr != null) {
					mLisMgr.onAdReturnClick(MediaPlayerManager.this);
				}

			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}

		}

		@Override
		public void onReceivedAd(int err) {
			try {
				QLogUtil.i(TAG, "OnReceivedAd, ");
				mPostrollAdState = AD_STATE_PREPARING;
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}
		}

		@Override
		public void onPlayAdError(int err, int finalurlfailnum) {
			try {
				QLogUtil.e(TAG, "OnPlayAdError error: " + err);
				mPostrollAdState = AD_STATE_DONE;
				if (mPostrollAdBase != null) {
					mPostrollAdBase.release();
					mPostrollAdBase = null;
				}
				if (null != mVideoView)
					mVideoView.setPostProcessingModel(mViewVRModel);
				// While the main video is still running, a postroll error only releases the ad and
				// restores the view. It does not reset the manager or report completion, so the
				// running playback is not ended by the ad.
				if (mMgrState == STATE_RUNNING) {
					QLogUtil.e(TAG,
							"OnPlayAdError, player is running, so wait: mMgrState:"
									+ mMgrState);
					return;

				}
				// Reset runs before onCompletion is delivered, the same order used by every path
				// that ends the postroll.
				reset();
				if (mLisMgr != null) {
					mLisMgr.onCompletion(MediaPlayerManager.this);
				}
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}

		}

		@Override
		public void onGetAdError(int adtype) {
			try {

				QLogUtil.e(TAG, "OnGetAdError post ad: " + ", error: "
						+ adtype);
				mPostrollAdState = AD_STATE_DONE;
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}
		}

		@Override
		public void onClickDetail() {
		}

		@Override
		public void onFullScreenClick() {

			QLogUtil.i(TAG, "OnFullScreenClick ");

            if (mLisMgr != null) {
                mLisMgr.onAdFullScreenClick(MediaPlayerManager.this);
            }
		}

		@Override
		public void onExitFullScreenClick() {

			QLogUtil.i(TAG, "OnExitFullScreenClick ");

            if (mLisMgr != null) {
                mLisMgr.onAdExitFullScreenClick(MediaPlayerManager.this);
            }	

		}

		@Override
		public void onClickSkip(int type, boolean isSkipDirect,
				boolean isWarnerVideo) {
			try {
				QLogUtil.i(TAG, "OnClickSkip, isskipDirect: " + isSkipDirect
						+ " isWarnerVideo: " + isWarnerVideo);
				// 直接跳过广告，等于onCompletion
				if (isSkipDirect) {
					if (mPostrollAdBase != null) {
						mPostrollAdBase.release();
						mPostrollAdBase = null;
					}
					mPostrollAdState = AD_STATE_DONE;
					if (null != mVideoView)
						mVideoView.setPostProcessingModel(mViewVRModel);

					reset();
					if (mLisMgr != null)
						mLisMgr.onCompletion(MediaPlayerManager.this);
				} else {
					// 回调忽略广告，做相应处理
					if (mLisMgr != null)
						mLisMgr.onAdSkipClick(MediaPlayerManager.this,
								isWarnerVideo);
					else
						QLogUtil.e(TAG, "OnClickSkip, lis is null, SkipAD");
				}
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}

		}

		@Override
		public void onAdPrepared(long duration) {
			try {
				QLogUtil.i(TAG, "PostrollAd OnAdPrepared, mgrState: "
						+ mMgrState + ", duration: " + duration);

				// The ad object is set to null when it fails to play or is skipped directly, so a
				// prepared callback arriving afterwards is ignored.
				if (mPostrollAdBase == null) {
					QLogUtil.i(TAG,
							"PostrollAd OnAdPrepared, mPostrollAdBase is null , state: "
									+ mMgrState);
					return;
				}

				mPostrollAdState = AD_STATE_PREPARED;
				// The ad is only started or handed to the listener once the main video has
				// completed. Otherwise it stays in AD_STATE_PREPARED and is not started here.
				if (mMgrState == STATE_COMPLETE) {
					// A listener that implements onPostrollAdPrepared takes over starting the ad.
					// Without one, the ad starts at once and its state becomes AD_STATE_PLAYING.
					if (mLisMgr != null && mLisMgr.isHaveonPostrollAdPrepared()) {
						mLisMgr.onPostrollAdPrepared(MediaPlayerManager.this,
								duration);
						pushEvent(510,
								0, 0, "", null);
					} else {
						mPostrollAdBase.startAd();
						mPostrollAdState = AD_STATE_PLAYING;
					}
				}
				pushEvent(5305, 0, 0, "", null);
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}

		}

		@Override
		public void onAdCompletion(int adType) {
			// 广告播完了
			try {
				QLogUtil.i(TAG, "OnAdCompletion post");
				if (null != mVideoView)
					mVideoView.setPostProcessingModel(mViewVRModel);
				reset();
				if (mLisMgr != null)
					mLisMgr.onCompletion(MediaPlayerManager.this);
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}

		}

		@Override
		public void onCaptureSucceed(int id, long step, int width, int height,
				Bitmap bm, int errcode) {
			QLogUtil.i(TAG, "ad onCaptureSucceed , id:" + id + ", width: "
					+ width + " height: " + height + ", times: " + errcode);
			if (mLisMgr != null) {
				mLisMgr.onCaptureImageSucceed(MediaPlayerManager.this, id,
						width, height, bm);
			}
		}

		@Override
		public void onCaptureFailed(int id, int errcode) {
			QLogUtil.e(TAG, "onCaptureFailed , id: " + id + ", errCode: "
					+ errcode);
			if (mLisMgr != null) {
				mLisMgr.onCaptureImageFailed(MediaPlayerManager.this, id,
						errcode);
			}
		}


		@Override
		public void onWarnerTipClick() {

			QLogUtil.i(TAG, "OnWarnerTipClick");
			if (mLisMgr != null) {
				mLisMgr.onAdWarnerTipClick(MediaPlayerManager.this);
			} else
				QLogUtil.i(TAG, "OnWarnerTipClick, listener is null");
		}

		@Override
		public void onContinuePrepareing() {
			// The preparing notice is posted to the work thread; if there is no handler, it is
			// dropped.
			if (mWorkThreadHandler != null) {
				mWorkThreadHandler.post(new Runnable() {

					@Override
					public void run() {
						if (mLisMgr != null) {
							mLisMgr.onPostrollAdPreparing(MediaPlayerManager.this);
						}
					}
				});
			}
		}
		
        @Override
        public void onLandingViewClosed()
        {
            if (mLisMgr != null) 
            {
                mLisMgr.onLandingViewClosed(MediaPlayerManager.this);
            }
        }
		
        @Override
        public Object onCustomCommand(String key, Object params)
        {
            if (mLisMgr != null) {
                return mLisMgr.onAdCustonCommand(MediaPlayerManager.this, key, params);
            }
            return null;
        }
        
	};
	private long mMidAdBreakPosition = 0L;
    
    /**
     * These callbacks drive the mid-ad state from NONE through PREPARING, PREPARED and PLAYING to
     * DONE, and decide when the main player is stopped, paused or resumed.
     */
    private IVideoMidAdBase.VideoMidAdListener mVideoMidAdListener = new IVideoMidAdBase.VideoMidAdListener()
    {
        @Override
        public void onReceivedAd(List<String> adPlayUrls, long duration, long countdown)
        {
            QLogUtil.i(TAG, "OnReceivedMidAd, ");
            mMidAdState = AD_STATE_PREPARING;

            if (mLisMgr != null)
            {
                // Type 0 starts the countdown as soon as the ad is received. The other types start
                // it from onAdPrepared, and only when countdown is positive, so each type gets a
                // single start notice.
                if (mMidAdPlayerType == 0)
                {
                    mLisMgr.onMidAdStartCountdown(MediaPlayerManager.this, countdown,duration);
                }
                
            }
        }

        @Override
        public void onGetAdError(int taskType, boolean isContinueLayAd)
        {
            QLogUtil.e(TAG, "OnGetMidAdError" + " post ad: " + ", error: " + taskType);
            try
            {
                // A failed fetch only resets the mid-ad state and frees the ad object. It pushes
                // no 5304 event, sends no completion callback and never restarts the main player.
                mMidAdState = AD_STATE_DONE;
                // Every path that ends the ad also clears the saved pre-interrupt state, so no
                // stale value is left for the next break.
                mMidAdLastStateBeforeInterrunpt = AD_STATE_NONE;
                mIsPauseBeforeMidAdPlay = false;

                if (mMidAdBase != null)
                {
                    mMidAdBase.release();
                    mMidAdBase = null;
                }
            }
            catch (Exception e)
            {
                QLogUtil.e(TAG, e);
            }

        }

        @Override
        public void onPlayAdError(int errorCode, int reqType)
        {
            try
            {

                QLogUtil.e(TAG, "OnPlayMidAdError" + " error: " + errorCode);
                mMidAdState = AD_STATE_DONE;
                mMidAdLastStateBeforeInterrunpt = AD_STATE_NONE;
                // The inner try keeps a failed resume from skipping the cleanup that follows. The
                // ad object is still released and listeners still get onMidAdPlayCompleted.
                try
                {
                    if (mMidAdPlayerType != 0)
                    {
                        // The main player is resumed only once it has reached PREPARED or RUNNING.
                        // In any other state it is left alone, but the ad is still released and
                        // completion is still reported below.
                        if (mMgrState == STATE_PREPARED || mMgrState == STATE_RUNNING)
                        {
                            mMgrState = STATE_RUNNING;
                            mIsContinuePlay = false;
                            if (!mIsPauseBeforeMidAdPlay)
                            {
                                mMediaPlayer.start();
                            }
                            
                        }
                        else
                        {
                            QLogUtil.i(TAG, "OnPlayMidAdError, mgr state error, so wait!, state: " + mMgrState);
                        }
                        
                    }
                }
                catch (Exception e)
                {
                    QLogUtil.i(TAG, "OnPlayMidAdError, Resume exception: " + e.toString());
                }
                
                // This is cleared on every path that ends the ad, so the next mid ad starts
                // without inheriting this pause.
                mIsPauseBeforeMidAdPlay = false;
                
                if (mMidAdBase != null)
                {
                    mMidAdBase.release();
                    mMidAdBase = null;
                }
                
                if(mLisMgr !=null)
                {
                    mLisMgr.onMidAdPlayCompleted(MediaPlayerManager.this);
                }

                // Type 0 stopped the main player when the countdown ended, so only this message
                // brings the main video back. The other types resume it directly above.
                if (mMidAdPlayerType == 0)
                {
                    Utils.sendMessage(mWorkThreadHandler, 900009, 0, 0, null);
                }
                
                pushEvent(5304, 0, 0, "", null);

            }
            catch (Exception e)
            {
                QLogUtil.e(TAG, e);
            }
        }

        @Override
        public void onAdPrepared(long countdown, long duration)
        {

            QLogUtil.i(TAG,
                    "OnMidAdPrepared" + ", mgrState: " + mMgrState + ", countdown: " + countdown + ", duraton: "
                            + duration);
            try
            {

                mMidAdState = AD_STATE_PREPARED;
                
                // The pause ad is closed once the mid ad is ready, so the two ads are never shown
                // together. The countdown-completion paths close it again.
                if(mPauseAdBase != null)
                {
                    mPauseAdState = AD_STATE_NONE;
                    mPauseAdBase.closeAd();
                } 
                
                if (mLisMgr != null && countdown > 0 && mMidAdPlayerType != 0)
                {
                    mLisMgr.onMidAdStartCountdown(MediaPlayerManager.this, countdown,duration);
                }
            }
            catch (Exception e)
            {
                QLogUtil.e(TAG, e);
            }
        }

        @Override
        public void onAdCountDown(long countdown)
        {
            // The latest value is stored even when it is zero or negative, but only positive
            // values reach the listener.
            mMidCount = countdown;

            if (mLisMgr != null && countdown > 0)
            {
                mLisMgr.onMidAdCountDown(MediaPlayerManager.this, countdown);
            }
        }

        @Override
        public void onAdCountDownCompletion()
        {
            try
            {
                if (mMidAdBase != null)
                {
                    // In continue-playing mode the main video keeps running. Only the pause ad is
                    // closed and the countdown end is reported, with no break position recorded
                    // and no 5303 event.
                    if (mMidAdBase.isContinuePlaying())
                    {
                        QLogUtil.i(TAG, "OnAdCountDownCompletion, IsContinuePlaying, notify UI");

                        if (mPauseAdBase != null)
                        {
                            mPauseAdState = AD_STATE_NONE;
                            mPauseAdBase.closeAd();
                        }

                        // On TV builds the listener also gets onVideoPrepared here, because the
                        // main video carries on instead of being interrupted.
                        if (MediaPlayerConfig.IS_TV)
                        {
                            if (mLisMgr != null)
                            {
                                mLisMgr.onVideoPrepared(MediaPlayerManager.this);
                            }
                        }
                        
                        if (mLisMgr != null)
                        {
                            mLisMgr.onMidAdEndCountdown(MediaPlayerManager.this, mMidAdBase.getDuration());
                        }

                    }
                    else
                    {

                        // 这里取当前位置进行广告插入
                        if (null != mMediaPlayer)
                        {
                            // With type 0 the main player is stopped and dropped, not paused. The
                            // position is saved in mMidAdBreakPosition and the manager falls back
                            // to STATE_CGIED, so playback has to be set up again through message
                            // 900009 once the ad ends.
                            if(mMidAdPlayerType == 0)
                            {
                                long curPos = mMediaPlayer.getCurrentPostion();
                                mMidAdBreakPosition = curPos;

                                mMediaPlayer.stop();
                                mMediaPlayer = null;
                                mMgrState = STATE_CGIED;
                                
                                QLogUtil.i(TAG, "MidAd OnAdCountDownCompletion, close current player.");
                                
                            }
                            else
                            {
                                long curPos = mMediaPlayer.getCurrentPostion();
                                mMidAdBreakPosition = curPos;

                                // If the main video is already paused, it is not paused again.
                                // Only the flag is recorded, so the video stays paused when the ad
                                // ends.
                                if (mMediaPlayer.isPauseing())
                                {
                                    QLogUtil.i(
                                            TAG,
                                            "OnAdCountDownCompletion, pause state, position: " + curPos
                                                    + ", breakPosition: " + mCurMidAdBreakTime.adBreakTime);

                                    // The user had already paused the main video, so it is left
                                    // paused. This flag then keeps the completion, error and skip
                                    // paths from calling start() on their own.
                                    mIsPauseBeforeMidAdPlay = true;
                                }
                                else
                                {
                                    
                                    QLogUtil.i(
                                            TAG,
                                            "OnAdCountDownCompletion, start mid ad, position: " + curPos
                                                    + ", breakPosition: " + mCurMidAdBreakTime.adBreakTime);

                                    // If the pause fails, it is only logged and the mid ad still
                                    // starts below.
                                    try
                                    {
                                        mMediaPlayer.pause();
                                    }
                                    catch (Exception e)
                                    {
                                        QLogUtil.i(TAG, "OnAdCountDownCompletion, pause exception: " + e.toString());
                                    }
                                    
                                   
                                }
                                
                            }
                        }
                        else
                        {
                            QLogUtil.i(TAG,
                                    "OnAdCountDownCompletion, start mid ad, mediaplayer is null");
                        }
                        
                        if (mPauseAdBase != null)
                        {
                            mPauseAdState = AD_STATE_NONE;
                            mPauseAdBase.closeAd();
                        }
                        
                        if(mLisMgr !=null)
                        {
                            mLisMgr.onMidAdEndCountdown(MediaPlayerManager.this, mMidAdBase.getDuration());
                        }
                        
                        // Event 5303 marks the start of an interrupting mid ad. Completion, play
                        // error and direct skip all push 5304 to close it.
                        pushEvent(5303, 0, 0, "", null);

                    }

                }
            }
            catch (Exception e)
            {
                QLogUtil.e(TAG, e);
            }
        }

        @Override
        public void onAdCompletion(int reqType)
        {
            try
            {
                QLogUtil.i(TAG, "OnMidAdCompletion" + ", mgrState: " + mMgrState);

                mMidAdState = AD_STATE_DONE;
                mMidAdLastStateBeforeInterrunpt = AD_STATE_NONE;
                
                if (mMidAdPlayerType != 0)
                {
                    try
                    {
                        if (mMgrState == STATE_PREPARED || mMgrState == STATE_RUNNING)
                        {
                            mMgrState = STATE_RUNNING;
                            mIsContinuePlay = false;
                            if (!mIsPauseBeforeMidAdPlay)
                            {
                                mMediaPlayer.start();
                            }
                        }
                        else
                        {
                            QLogUtil.i(TAG, "OnMidAdCompletion, mgr state error, so wait!, state: " + mMgrState);
                        }
                        
                    }
                    catch (Exception e)
                    {
                        QLogUtil.i(TAG, "OnMidAdCompletion, Resume exception: " + e.toString());
                    }
                }
            
                mIsPauseBeforeMidAdPlay = false;
                
                // The ad object is released before listeners hear of completion, so mMidAdBase is
                // already null when they run.
                if (mMidAdBase != null)
                {
                    mMidAdBase.release();
                    mMidAdBase = null;
                }
                if(mLisMgr !=null)
                {
                    mLisMgr.onMidAdPlayCompleted(MediaPlayerManager.this);
                }
                
                if (mMidAdPlayerType == 0)
                {
                    Utils.sendMessage(mWorkThreadHandler, 900009, 0, 0, null);
                }

                pushEvent(5304, 0, 0, "", null);
                

            }
            catch (Exception e)
            {
                QLogUtil.e(TAG, e);
            }
        }

        @Override
        public void onAdStartPlay() 
        {
            // This only moves PREPARED to PLAYING. A start report in any other state, such as
            // after an error or skip set DONE, leaves the state unchanged.
            if (mMidAdState == AD_STATE_PREPARED)
            {
                QLogUtil.i(TAG, "mid ad start play.");
                mMidAdState = AD_STATE_PLAYING;
            }
        }

        @Override
        public void onClickDetail()
        {

        }

        @Override
        public void onClickSkip(int reqType, boolean isskipDirect, boolean isWarnerVideo)
        {

            try
            {
                QLogUtil.i(TAG, "OnClickSkip" + ", isskipDirect: " + isskipDirect + " isWarnerVideo: " + isWarnerVideo);

                // A direct skip ends the ad right here with the same steps as onAdCompletion.
                // Otherwise the choice is handed to the listener, and the ad keeps running until
                // it calls back.
                if (isskipDirect)
                {
                    if (mMidAdBase != null)
                    {
                        mMidAdBase.release();
                        mMidAdBase = null;
                    }
                    mMidAdState = AD_STATE_DONE;
                    mMidAdLastStateBeforeInterrunpt = AD_STATE_NONE;
                    
                    if (mMidAdPlayerType == 0)
                    {
                        Utils.sendMessage(mWorkThreadHandler, 900009, 0, 0, null);
                    }
                    else
                    {
                        try
                        {
                            // Unlike the completion and error paths, this sets RUNNING without
                            // first checking that the manager reached PREPARED.
                            mMgrState = STATE_RUNNING;
                            mIsContinuePlay = false;
                            if (!mIsPauseBeforeMidAdPlay)
                            {
                                mMediaPlayer.start();
                            }
                        }
                        catch (Exception e)
                        {
                            QLogUtil.i(TAG, "OnMidAdCompletion, Resume exception: " + e.toString());
                        }
                    }
                    
                    mIsPauseBeforeMidAdPlay = false;
                    
                    if(mLisMgr !=null)
                    {
                        mLisMgr.onMidAdPlayCompleted(MediaPlayerManager.this);
                    }
                    pushEvent(5304, 0, 0, "", null);

                }
                else
                {

                    if (mLisMgr != null)
                    {
                        mLisMgr.onAdSkipClick(MediaPlayerManager.this, isWarnerVideo);
                    }
                    else
                    {
                        QLogUtil.e(TAG, "OnClickSkip, lis is null, SkipAD");
                    }
                }
            }
            catch (Exception e)
            {
                QLogUtil.e(TAG, e);
            }
        }

        @Override
        public void onReturnClick(int reqType)
        {
            try
            {
                QLogUtil.i(TAG, "OnReturnClick" + " post");

                if (mLisMgr != null)
                {
                    mLisMgr.onAdReturnClick(MediaPlayerManager.this);
                }

            }
            catch (Exception e)
            {
                QLogUtil.e(TAG, e);
            }
        }

        @Override
        public void onFullScreenClick()
        {
            QLogUtil.i(TAG, "OnFullScreenClick" + " ");

            if (mLisMgr != null)
            {
                mLisMgr.onAdFullScreenClick(MediaPlayerManager.this);
            }
        }

        @Override
        public void onExitFullScreenClick()
        {
            QLogUtil.i(TAG, "OnExitFullScreenClick" + " ");

            if (mLisMgr != null)
            {
                mLisMgr.onAdExitFullScreenClick(MediaPlayerManager.this);
            }
        }

        @Override
        public void onWarnerTipClick()
        {
            QLogUtil.i(TAG, "OnWarnerTipClick");

            if (mLisMgr != null)
                mLisMgr.onAdWarnerTipClick(MediaPlayerManager.this);
            else
                QLogUtil.i(TAG, "OnWarnerTipClick, listener is null");
        }

        @Override
        public void onCaptureSucceed(int reqType, long time, int where, int format, Bitmap imgBitmap, int newimg) {



            QLogUtil.i(TAG, "ad onCaptureSucceed , id: " + reqType + " , width: " + where + " height: " + format + ", times: " + newimg );

            if (mLisMgr != null) {

                mLisMgr.onCaptureImageSucceed(MediaPlayerManager.this, reqType, where, format,
                        imgBitmap);
            }

        }

        @Override
        public void onCaptureFailed(int reqType, int errCode) {

            QLogUtil.e(TAG, "onCaptureFailed , id: " + reqType + ", errCode: " + errCode);
            if (mLisMgr != null) {
                mLisMgr.onCaptureImageFailed(MediaPlayerManager.this, reqType, errCode);
            }
        }

        @Override
        public void onLandingViewClosed() {
            if (mLisMgr != null) {
                mLisMgr.onLandingViewClosed(MediaPlayerManager.this);
            }
        }

        @Override
        public Object onCustomCommand(String arg0, Object arg1) {
            if (mLisMgr != null) {
                // Without a listener, a custom command gets null back.
                return mLisMgr.onAdCustonCommand(MediaPlayerManager.this, arg0, arg1);
            }
            return null;
        }

    };
	/**
	 * This handles loop ad results. When ads arrive it plays the first URL; when the request fails
	 * it starts the next loop video instead.
	 */
	private IVideoLoopAdBase.VideoLoopAdListener mVideoLoopAdListener = new IVideoLoopAdBase.VideoLoopAdListener() {
		@Override
		public void onReceivedAd(List<AdPlayUrlInfo> adPlayUrlList, long allDuration) {
			QLogUtil.i(TAG, "loop ad, onReceivedAd mLoopAdState:" + mLoopAdState);
			
			// Only a response that arrives while the loop ad request is pending is acted on. One
			// that arrives after the state has moved on is ignored.
			if (AD_STATE_CGIING == mLoopAdState) {
				if (adPlayUrlList != null && !adPlayUrlList.isEmpty()) {
					mLoopAdState = AD_STATE_PLAYING;
					mAdPlayUrlList = adPlayUrlList;
					QLogUtil.i(TAG, "loop ad, StartPlayByUrl:" + mAdPlayUrlList.get(0).getPlayUrl());

					IPlayManager playMgr = FactoryManager.getPlayManager();
					if (null != playMgr) {
						mVodPlayDWID = playMgr.StartPlayByUrl(0, 3, 3, "", "", 0, false, TencentVideo.getStaGuid(),
								0, 0, mAdPlayUrlList.get(0).getPlayUrl());
						// mAdPlayUrlList is the caller's list, not a copy. Removing the URL that
						// has just started leaves the rest of the group in that same list.
						mAdPlayUrlList.remove(0);
						mAdAllDuration = allDuration; // 记录这组loop视频总时长
					}
				} else {
					QLogUtil.e(TAG, "loop ad, adPlayUrlList is empty");		
					mLoopAdState = AD_STATE_NONE;
				}
			}
		}

		@Override
		public void onGetAdError(int errCode, boolean bNeedRetry) {
			QLogUtil.i(TAG, "onGetAdError(), loop ad, onGetAdError, mLoopAdState = " + mLoopAdState);
			
			if (AD_STATE_CGIING == mLoopAdState) {
				// The state is set to DONE before the next video starts, so even if the start
				// throws, this branch does not run again for the same request.
				mLoopAdState = AD_STATE_DONE;
				// startPlay nextVideo
				try {
					// A null mNextLoopVideoInfo throws inside the try and is reported through
					// callOnErrorCB, not thrown to the caller.
					QLogUtil.i(TAG, "onGetAdError(), startOnlineOrOfflinePlay, vid = " + mNextLoopVideoInfo.getVid());
					
					int useCacheFlag = Utils.optInt(mNextLoopVideoInfo.getConfigMapValue("usecacheflag", ""), 0);
					mVodPlayDWID = mIDownloadProxy.startOnlineOrOfflinePlay(mContext, 3, mNextLoopVideoInfo.getCid(), 
										mNextLoopVideoInfo.getVid(), mReqPlayDef, 
										mNextLoopVideoInfo.isNeedCharge(), false, useCacheFlag, mGetVideoInfoWrapper, 
										mVideoInfo.getProxyExtraMap(),  
										mNextLoopVideoInfo.getExtraRequestParamsMap());
					
					// 设置平滑切换信息到下载层
					setPreloadInfo2Download();
				} catch (Throwable e) {
					QLogUtil.e(TAG, "dealVideoRequest, download start failed, " + e.toString());
					// mStartPosition is cast to int, so a value above Integer.MAX_VALUE wraps
					// around.
					callOnErrorCB(200, 111001, 0, (int) mStartPosition, "", null);
				}
			}
		}

        @Override
        public Object onCustomCommand(String strKey, Object extraInfo) {
            // This returns null when there is no listener manager.
            Object result = null;
            if (null != mLisMgr) {
                result = mLisMgr.onAdCustonCommand(MediaPlayerManager.this, strKey, extraInfo);
            }
			return result;
		}
	};
	
	// iVideoBase回调用于处理ivb业务
	private IIvbAdBase.VideoIvbAdListener mVideoIvbAdListener = new IIvbAdBase.VideoIvbAdListener() {
		@Override
		public void onReceivedAd() {
			// The ivb state becomes PLAYING whatever it was before. The loop below only logs the
			// matching break time and changes nothing.
			mIvbAdState = AD_STATE_PLAYING;
			
			if (mIvbAdBreakTimeList != null 
					&& !mIvbAdBreakTimeList.isEmpty()) {
				for (AdBreakTimeInfo adBreakTime : mIvbAdBreakTimeList) {
					if (mCurIvbAdBreakTime != null 
							&& adBreakTime.adBreakTime == mCurIvbAdBreakTime.adBreakTime) {
						QLogUtil.i(TAG, "onReceivedAd , index: " + mCurIvbAdBreakTime.index 
																			+ ", value: " + mCurIvbAdBreakTime.adBreakTime);
						break;
					}
				}
			}
		}
		
		@Override
		public void onGetAdError(int errCode, boolean bNeedRetry) {
			// The ad object is released and cleared so later callbacks see null and do not release
			// it twice.
			mIvbAdState = AD_STATE_DONE;
			if (null != mIvbAdBase) {
				mIvbAdBase.release();
				mIvbAdBase = null;
			}
			if (mIvbAdBreakTimeList != null 
					&& !mIvbAdBreakTimeList.isEmpty()) {
				for (AdBreakTimeInfo adBreakTime : mIvbAdBreakTimeList) {
					if (mCurIvbAdBreakTime != null 
							&& adBreakTime.adBreakTime == mCurIvbAdBreakTime.adBreakTime) {
						QLogUtil.i(TAG, "onGetAdError , index: " + mCurIvbAdBreakTime.index 
																			+ ", value: " + mCurIvbAdBreakTime.adBreakTime);
						break;
					}
					
				}
			}
		}
		
		@Override
		public long onReportPlayPosition() {
			// This returns 0 when there is no player or when the player throws.
			if (mMediaPlayer != null) {
				try {
					return mMediaPlayer.getCurrentPostion();
				} catch (Exception e) {
				}
			}
			return 0;
		}
		
		@Override
		public void onAdCompletion() {
			QLogUtil.i(TAG, "ivb onAdCompletion ");
			mIvbAdState = AD_STATE_DONE;
			if (null != mIvbAdBase) {
				mIvbAdBase.release();
				mIvbAdBase = null;
			}
		}

		@Override
		public void onLandingViewClosed() {
			QLogUtil.i(TAG, "ivb onLandingViewClosed ");
			if (null != mMediaPlayer) {
				try {
					mMediaPlayer.start();
					pushEvent(5402, 0, 0, "", null);
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void onLandingViewWillPresent() {
			QLogUtil.i(TAG, "ivb onLandingViewWillPresent ");
			if (null != mMediaPlayer) {
				try {
					mMediaPlayer.pause();
					pushEvent(5401, 0, 0, "", null);
				} catch (Exception e) {
				}
			}
		}
		
		@Override
		public void onPauseAdApplied() {
			QLogUtil.i(TAG, "ivb onPauseAdApplied ");
			if (null != mMediaPlayer) {
				try {
					mMediaPlayer.pause();
					pushEvent(5401, 0, 0, "", null);
				} catch (Exception e) {
					QLogUtil.e(TAG, e);
				}
			}
		}
		
		@Override
		public void onResumeAdApplied() {
			QLogUtil.i(TAG, "ivb onResumeAdApplied ");
			if (null != mMediaPlayer) {
				try {
					mMediaPlayer.start();
					pushEvent(5402, 0, 0, "", null);
				} catch (Exception e) {
					QLogUtil.e(TAG, e);
				}
			}
		}
		
        @Override
        public Object onCustomCommand(String strKey, Object extraInfo) {
            Object result = null;
            if (null != mLisMgr) {
                result = mLisMgr.onAdCustonCommand(MediaPlayerManager.this, strKey, extraInfo);
            }
			return result;
		}
	};
	
	
	private ISuperIvbAdBase.VideoSuperIvbAdListener mSuperIvbAdLis = new ISuperIvbAdBase.VideoSuperIvbAdListener() {
		// This is per listener and is written only in onLandingViewWillPresent.
		private boolean mInnerIsPause = false; // 用于记录暂停状态
		
		@Override
		public void onReceivedAd() {
			QLogUtil.i(TAG, "onReceivedsuperivbAd");
		}

		@Override
		public void onGetAdError(int errCode, boolean bNeedRetry) {
			QLogUtil.i(TAG, "superivbAd onGetAdError");
		}
		
		@Override
		public long onReportPlayPosition() {
			return getCurrentPostion();
		}
		
		@Override
		public void onAdCompletion() {
			QLogUtil.i(TAG, "superIvb onAdCompletion ");
			if (null != mSuperIvbAdBase) {
				mSuperIvbAdBase.release();
				mSuperIvbAdBase = null;
			}
		}

		@Override
		public void onLandingViewClosed() {
			QLogUtil.i(TAG, "superIvb onLandingViewClosed" + ", innerisPause: " + mInnerIsPause + 
							", midAdState: " + mMidAdState);
			if (null != mMediaPlayer) {
				try {
					// 仅关闭落地页，不触发播放并且广告中, 不主动播放
					if (!mInnerIsPause && mMidAdState != AD_STATE_PLAYING) {
						mMediaPlayer.start();
						pushEvent(5402, 0, 0, "", null);
					}
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void onLandingViewWillPresent() {
			QLogUtil.i(TAG, "superIvb onLandingViewWillPresent ");
			if (null != mMediaPlayer) {
				try {
					// This is read before pause() so it records whether the video was already
					// paused before the landing page opened. Read afterwards, it would always be
					// true.
					mInnerIsPause = mMediaPlayer.isPauseing();
					mMediaPlayer.pause();
					pushEvent(5401, 0, 0, "", null);
				} catch (Exception e) {
				}
			}
		}
		
		@Override
		public void onPauseAdApplied() {
			QLogUtil.i(TAG, "superIvb onPauseAdApplied ");
			if (null != mMediaPlayer) {
				try {
					mMediaPlayer.pause();
					pushEvent(5401, 0, 0, "", null);
				} catch (Exception e) {
					QLogUtil.e(TAG, e);
				}
			}
		}
		
		@Override
		public void onResumeAdApplied() {
			QLogUtil.i(TAG, "superIvb onResumeAdApplied ");
			if (null != mMediaPlayer) {
				try {
					mMediaPlayer.start();
					pushEvent(5402, 0, 0, "", null);
				} catch (Exception e) {
					QLogUtil.e(TAG, e);
				}
			}
		}
		
        @Override
        public Object onCustomCommand(String strKey, Object extraInfo) {
            Object result = null;
            if (null != mLisMgr) {
                result = mLisMgr.onAdCustonCommand(MediaPlayerManager.this, strKey, extraInfo);
            }
			return result;
		}
	}; // 0 为单播放器，其他为双播放器

  private PlayerBroadcastReceiver mNetworkStateListener = null;
	
    
    /**
     * This receives the player's frames, events, encrypted file reads and capture results, and
     * routes each to its consumer.
     */
    private IPlayerBase.IPlayerBaseCallBack mPlayerBaseCallBack = new IPlayerBase.IPlayerBaseCallBack() {
		
		@Override
		public void onVideoFrameOut_YUV(byte[] yData, byte[] uData, byte[] vData, int width, int height, int decodeTs,
				long offset) {
		}
		
		@Override
		public void onVideoFrameOut_RGB(byte[] frameBuf, int width, int height, int decodeTs, long offset) {
			if (null != mOnVideoOutputFrameListener) {
				mOnVideoOutputFrameListener.OnVideoOutputFrame(frameBuf, width, height, decodeTs, 0, offset);
			}

		}
		
		@Override
		public void onEvent(int msg, int arg1, int arg2, Object obj) {
			// Player events are not handled here; they are passed to mWorkThreadHandler.
			Utils.sendMessage(mWorkThreadHandler, msg, arg1, arg2, obj);
		}
		
		@Override
		public long decryptIOOpen(String filePath) {
			// Any exception from the encrypted file layer is logged and comes back as 0. The
			// player never sees the exception.
			long nRet = 0;
			try {
				nRet = FactoryManager.getEncryptFileIO().decryptIOOpen(filePath);
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}
			return nRet;
		}
		
		@Override
		public long decryptIORead(String filePath, byte[] buffer, int nSize, long nOffset) {
			long nRet = 0;
			try {
				nRet = FactoryManager.getEncryptFileIO().decryptIORead(filePath, buffer, nSize, nOffset);
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}
			return nRet;
		}
		
		@Override
		public long decryptIOClose(String filePath) {
			long nRet = 0;
			try {
				nRet = FactoryManager.getEncryptFileIO().decryptIOClose(filePath);
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}
			return nRet;
		}
		
		@Override
		public void onAudioFrameOut_PCM(byte[] buffer, int size, int flag, long timestamp) {
		}

		@Override
		public void onCaptureSucceed(int requestID, long duration, int width, int height, Bitmap bitmap, int resultCode) {
			QLogUtil.i(TAG, "onCaptureSucceed , id: " + requestID + ", width: "  + width + " height: " + height + ", times: " + resultCode);
			// A capture result goes to the pause ad only when its ID matches the pending pause ad
			// request. Resetting the ID to -1 sends later captures to mLisMgr.
			if (requestID == mPauseAdCaptrueImageID && null != mPauseAdBase) {
				mPauseAdBase.onCaptureSucceed(requestID, duration, width, height, bitmap, resultCode);
				mPauseAdCaptrueImageID = -1;
			}
			else if (null != mLisMgr) {
                mLisMgr.onCaptureImageSucceed(MediaPlayerManager.this, requestID, width, height, bitmap);
            }
		}
		
		@Override
		public void onCaptureFailed(int requestID, int errCode) {
			QLogUtil.e(TAG, "onCaptureFailed , id: " + requestID + ", errCode: " + errCode);
			if (requestID == mPauseAdCaptrueImageID && null != mPauseAdBase) {
				mPauseAdBase.onCaptureFailed(requestID, errCode);
				mPauseAdCaptrueImageID = -1;
			}
			else if (null != mLisMgr) {
                mLisMgr.onCaptureImageFailed(MediaPlayerManager.this, requestID, errCode);
            }
		}
	};

	private boolean mVodBuffering = false;
    private PluginManager mPluginManager; /* report快照记录*/
    private PlayerEnumUtil      mPlayerEnumUtil;

    private int mMgrStateBeforeInterrupt;

    public MediaPlayerManager(Context context, IVideoViewBase videoView) {
        try {
            final Random rand = new Random();
            // A random suffix gives each manager its own log tag, and if this fails the default
            // tag is kept.
            TAG = "MediaPlayerMgr" + rand.nextInt();
        } catch (final Exception e) {
        }
        QLogUtil.i(TAG, "Create MediaPlayerManager, version: " + PlayerStrategy.getPlayerVersion());
        mPreAdState = AD_STATE_NONE;
        mMidAdState = AD_STATE_NONE;
        mPostrollAdState = AD_STATE_NONE;
        mMgrState = STATE_IDLE;
        mMgrStateBeforeInterrupt = STATE_IDLE;
        // Only the application context is kept, so the manager holds no reference to an Activity.
        mContext = context.getApplicationContext();

        mUserInfo = new TVK_UserInfo();
        mLisMgr = new ListenerManager();
        mReportTime = new ReportTime();
        mPlayerEnumUtil = new PlayerEnumUtil();

        // Only a TVK_PlayerVideoView is accepted, and any other IVideoViewBase leaves mVideoView
        // null.
        if (videoView != null && videoView instanceof TVK_PlayerVideoView) {
            mVideoView = (TVK_PlayerVideoView) videoView;
        } else {
            mVideoView = null;
        }

        if (mVideoView != null) {
            mVideoView.addViewCallBack(mViewCallBack);
        }

        mReport = new PlayerQualityReport(mContext.getApplicationContext());
        mPluginManager = new PluginManager();

        // Two report plugins are added, and a null result from the factory is skipped.
        IReportBase reportV2 = ReportFactoryProducer.createReportV2Factory()
                .createReportV2(mContext.getApplicationContext(), "feitian_report");
        if (null != reportV2 && null != mPluginManager) {
            mPluginManager.addPlugin((PluginBase) reportV2);
        }
        reportV2 = ReportFactoryProducer.createReportV2Factory()
                .createReportV2(mContext.getApplicationContext(), "private_report");
        if (null != reportV2 && null != mPluginManager) {
            mPluginManager.addPlugin((PluginBase) reportV2);
        }

        // A failure to register the network listener is logged and does not abort construction.
        try {
            regesterNetworkStateListener();
        } catch (final Throwable e) {
            QLogUtil.i(TAG, "regesterNetworkStateListener Exception, " + e.toString());
        }

        // The network state is refreshed on a pool thread, not on the caller's thread.
        ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {

                VcSystemInfo.onNetworkChange(mContext);
            }
        });

    }

    @Override
    public synchronized void updatePlayerVideoView(IVideoViewBase videoView) {
        // The same reference, including null twice, returns early with no callbacks touched.
        if (videoView == mVideoView) {
            QLogUtil.e(TAG, "updatePlayerVideoView, the same");
            return;
        }

        QLogUtil.i(TAG, "updatePlayerVideoView, is null: " + (videoView == null));

        IVideoViewBase oldVideoView = mVideoView;
        if (oldVideoView != null) {
            // The mid layout moves from the old view to the new one, and it stays kept when no new
            // view is given.
            mMidLayout = oldVideoView.getMidLayout();
            // The callback is removed from the old view before the new view registers it, so only
            // one view reports to this manager.
            oldVideoView.removeViewCallBack(mViewCallBack);
        }

        if (videoView != null && videoView instanceof TVK_PlayerVideoView) {
            mVideoView = (TVK_PlayerVideoView) videoView;
        } else {
            mVideoView = null;
        }

        if (mMidLayout != null && mVideoView != null) {
            mVideoView.setMidLayout(mMidLayout);
        }

        if (null != mVideoPreAdBase) {
            mVideoPreAdBase.updatePlayerView(mVideoView);
        }

        if (null != mMidAdBase) {
            mMidAdBase.updatePlayerView(mVideoView);
        }

        if (null != mIvbAdBase) {
            mIvbAdBase.updatePlayerView(mVideoView);
        }

        if (null != mSuperIvbAdBase) {
            mSuperIvbAdBase.updatePlayerView(mVideoView);
        }

        if (null != mMidAdBase) {
            mMidAdBase.updatePlayerView(mVideoView);
        }

        if (null != mPostrollAdBase) {
            mPostrollAdBase.updatePlayerView(mVideoView);
        }

        if (mVideoView != null && mVideoView instanceof ViewGroup) {
            mVideoView.addViewCallBack(mViewCallBack);
            QLogUtil.i(TAG, "updatePlayerVideoView, ready:" + mVideoView.isSurfaceReady() + ", NO: " + mVideoView.getSeriableNO());

            ViewParent vParent = mVideoView.getParent();
            // A view with no parent or no root view is dropped here, so from this point the pushed
            // event and the media player receive null instead of it.
            if (vParent == null || mVideoView.getRootView() == null) {
                QLogUtil.e(TAG, "updatePlayerVideoView, parent is null:");
                mVideoView = null;
            }

            // A resumable stop waits for a surface, so a surface that is already ready is handled
            // here at once.
            if (mMgrState == STATE_STOPPED_CAN_CONTINUE) {
                if (mVideoView != null && mVideoView.isSurfaceReady()) {
                    handleSurfaceCreated();
                }
            }
        }

        pushEvent(3002, 0, 0, "", mVideoView);

        // Event 3000 carries the video width and height, and is pushed only when no pre-roll,
        // mid-roll or postroll ad is in progress, meaning each ad state is NONE or DONE.
        if (mVideoView != null && (mMediaPlayer != null) && ((mPreAdState == AD_STATE_DONE || mPreAdState == AD_STATE_NONE) &&
                (mMidAdState == AD_STATE_DONE || mMidAdState == AD_STATE_NONE) &&
                (mPostrollAdState == AD_STATE_DONE || mPostrollAdState == AD_STATE_NONE))) {
            pushEvent(3000, mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), "", mVideoView);
        }

        if (mMediaPlayer != null) {
            mMediaPlayer.updateVideoView(mVideoView);
        }

        // the previous view is reset, depending on whether a new view was given
        if (oldVideoView != null) {
            if (videoView == null) {
                // The old view gets resetView(false) when nothing replaces it and resetView(true)
                // when a new view was passed.
                oldVideoView.resetView(false);
            } else {
                oldVideoView.resetView(true);
            }
        }
    }


    @Override
    public void setVideoScaleParam(float scaleparam) {
        if (mVideoView != null) {
            mVideoView.setScaleParam(scaleparam);
        }
    }

    @Override
    public void setXYaxis(int xyaxis) {
        if (mVideoView != null) {
            mVideoView.setXYaxis(xyaxis);
        }
        // Event 3001 is pushed even when there is no view.
        pushEvent(3001, xyaxis, 0, "", null);
    }

    private final String openMediaPlayerEvent(boolean isSwitchDef, long detailPagePlayPos, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo) {
        // The id joins a random UUID, System.nanoTime() and "_" plus the platform, so it is never
        // empty and the checks below always pass.
        String pushSessionId = UUID.randomUUID().toString() + String.valueOf(System.nanoTime()) + "_" + PlayerStrategy.getPlatform();
        // During a definition switch the listener still gets a fresh id through onInfo 50, but
        // event 15 carries null.
        final String openSessionId = isSwitchDef ? null : pushSessionId;
        if (!TextUtils.isEmpty(pushSessionId) && mLisMgr != null) {
            mLisMgr.onInfo(this, 50, pushSessionId);
        }

        // session id is pushed only when not switching definition
        if (!TextUtils.isEmpty(pushSessionId)) {
            pushEvent(15, 0, 0, "", openSessionId);
        }
        pushEvent(12, 0, 0, "", videoInfo);
        pushEvent(11, 0, 0, "", userInfo);

        pushEvent(4001,
                0, 0, "",
                new HashMapBuilder()
                        .put("skip_start_pos", Long.valueOf(detailPagePlayPos))
                        .put("action_type", Integer.valueOf(1))
                        .readOnly());

        if(!isSwitchDef){
            String tenterpage = videoInfo.getConfigMapValue("enter_detail_page_timestamp","");
            // The entry timestamp is pushed only outside a definition switch and only when it is
            // non-empty and its parsed value is above zero.
            if(!TextUtils.isEmpty(tenterpage) && Utils.optLong( tenterpage, 0L) > 0L){
                pushEvent(10,0,0,"",Long.valueOf(tenterpage));
            }
        }

        return pushSessionId;
    }

    private void pluginLoad(TVK_PlayerVideoInfo playerVideoInfo) {
        //Second-buffer
        if (mSecondBufferCheck == null && !mIsSwitchDef && !mIsInnerSwitchDef && mPluginManager != null &&
                playerVideoInfo != null && playerVideoInfo.getPlayType() != 1 &&
                playerVideoInfo.getPlayType() != 8) {
            mSecondBufferCheck = new SecondBufferCheck();
            mSecondBufferCheck.registerCallback(mSecondBufferLis);
            mPluginManager.addPlugin(mSecondBufferCheck);
        }

        //NetworkState
        if (mNetworkStateCheck == null && !mIsSwitchDef && !mIsInnerSwitchDef && mPluginManager != null &&
                MediaPlayerConfig.PlayerConfig.secondbuffer_check_network_enable.getValue().booleanValue()) {
            mNetworkStateCheck = new NetworkStateCheck();
            mNetworkStateCheck.registerCallback(mNetStateCheckLis);
            mPluginManager.addPlugin(mNetworkStateCheck);
        }
    }

    private void attachControllerView() throws IllegalAccessException {
        if (!UIconfig.isUseUI()) {
            throw new IllegalStateException(
                    "can not attach view! please contact SDK provider for a new jar with UI.");
        }

        // The controller can be attached only while idle, before openMediaPlayer or
        // openMediaPlayerByUrl.
        if (mMgrState != STATE_IDLE) {
            throw new IllegalAccessException(
                    "state error! please check before openMediaPlayer or openMediaPlayerByUrl.");
        }

        // The controller plugin is created at most once, and a null result from the factory is not
        // added.
        if (mPluginManager != null && mUIControllerPlugin == null) {
            mUIControllerPlugin = UIFactoryCreate.createMediaControllerPlugin(mContext, mVideoView);
            if (mUIControllerPlugin != null)
                mPluginManager.addPlugin(mUIControllerPlugin);
        }

        pushEvent(5107, 0, 0, "", this);
    }

    private SecondBufferCheck.SecondBufferMsgLis mSecondBufferLis = new SecondBufferCheck.SecondBufferMsgLis() {
        @Override
        public void secondBufferStart(final long startTime, final long currentPosition) {

            // Each callback posts to the work-thread handler so that pushEvent runs on that
            // thread.
            mWorkThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The reason comes from the download proxy only when a download id above zero
                    // is set, otherwise it is 0.
                    final int reason = (null != mIDownloadProxy && mVodPlayDWID > 0) ?
                            mIDownloadProxy.getPlayPropertyInfo(mVodPlayDWID, 1) : 0;
                    // UHD and FHD get twice the configured check time, for example 5 becomes 10.
                    final long checktime = ((mReqPlayDef.equals("uhd") ||
                            mReqPlayDef.equals("fhd")) ?
                            MediaPlayerConfig.PlayerConfig.secondbuffer_time_duration.getValue().intValue() * 2
                            : MediaPlayerConfig.PlayerConfig.secondbuffer_time_duration.getValue().intValue());
                    QLogUtil.i(TAG, "secondbuffercheck, second buffer start, reason:" + reason);
                    pushEvent(111, 0, 0, "", new HashMapBuilder()
                            .put("reason", Integer.valueOf(reason))
                            .put("position", Long.valueOf(currentPosition))
                            .put("duration", Long.valueOf(getDuration()))
                            .put("stime", Long.valueOf(startTime))
                            .put("checktime", Long.valueOf(checktime))
                            .readOnly());
                    if (null != mIDownloadProxy) {
                        mIDownloadProxy.setPlayingState(mVodPlayDWID, 4);
                    }
                    mVodBuffering = true;
                }
            });
        }

        @Override
        public void secondBufferStop(final long etime) {
            mWorkThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The stop event records System.currentTimeMillis() when the runnable runs,
                    // not the etime argument.
                    pushEvent(112, 0, 0, "", new HashMapBuilder()
                            .put("etime", Long.valueOf(System.currentTimeMillis()))
                            .readOnly());
                }
            });
            QLogUtil.i(TAG, "secondbuffercheck, second buffer stop.");
            mVodBuffering = false;
        }

        @Override
        public void seekBufferStart(long stime) {
            mWorkThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    pushEvent(114, 0, 0, "", null);
                }
            });
            QLogUtil.i(TAG, "secondbuffercheck, seek buffer start.");
            mVodBuffering = true;
        }

        @Override
        public void seekBufferStop(long etime) {
            mWorkThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    pushEvent(115, 0, 0, "", null);
                }
            });
            QLogUtil.i(TAG, "secondbuffercheck, seek buffer stop.");
            mVodBuffering = false;
        }

        @Override
        public long getCurrentPos() {
            try {
                // Any player exception is swallowed and 0 is returned.
                if (null != mMediaPlayer) return mMediaPlayer.getCurrentPostion();
            } catch (Exception ex) {
            }

            return 0L;
        }

        @Override
        public long getDuration() {
            try {
                if (null != mMediaPlayer) return mMediaPlayer.getDuration();
            } catch (Exception ex) {
            }

            return 0L;
        }
    };

    private NetworkStateCheck.SecondBufferMsgLis mNetStateCheckLis = new NetworkStateCheck.SecondBufferMsgLis() {
        @Override
        public void secondBufferTimePercent(int percent) {
            QLogUtil.i(TAG, "secondbufferTimer, percent:" + percent);
            // Both the percent threshold and the enable flag are read when each callback arrives,
            // so config changes apply without re-registering.
            if (percent >= MediaPlayerConfig.PlayerConfig.secondbuffer_time_percent.getValue().intValue() &&
                    MediaPlayerConfig.PlayerConfig.secondbuffer_check_network_enable.getValue().booleanValue()) {
                Utils.sendMessage(mWorkThreadHandler, 900010, 0, 0, 0);
            }
        }
    };
	
	
	
	private void createWorkHandler() {
		if (mHandlerThread == null)
		{
			try {
				mHandlerThread = new HandlerThread("TVK_MediaPlayerMgr");
				mHandlerThread.start();
				// The thread is started before getLooper, because getLooper has no looper to
				// return until the thread runs.
				mWorkThreadHandler = new EventHandler(mHandlerThread.getLooper());
			} catch (Throwable e) {
				QLogUtil.e(TAG, e);
				try {
					Looper l = Looper.myLooper();
					Looper.prepare();
					mWorkThreadHandler = new EventHandler(l);
					Looper.loop();
				} catch (Throwable e1) {
					QLogUtil.e(TAG, e1);
					// Last fallback: work events then run on the main looper.
					mWorkThreadHandler = new EventHandler(Looper.getMainLooper());
				}
			}
		}
	}
	
	@Override
	public synchronized void openMediaPlayer(Context context, final TVK_UserInfo userInfo, final TVK_PlayerVideoInfo videoInfo, final String def, final long startPos, final long skipEndMilsec) {

		if(!SDKMgrWrapper.isAuthorized_())
		{
			QLogUtil.e(TAG, "OpenMediaPlayer fail, because unAuthorized or authorized failed!");
			callOnErrorCB(200, 111005, 0, 0, "", null);
			return;
		}

		if (mMgrState != STATE_IDLE) {
			QLogUtil.e(TAG, "OpenMediaPlayer, state error: " + mMgrState);
			callOnErrorCB(200, 111003, 0, 0, "", null);
			return;
		}

		if (context != null) {
			// Only the application context is kept, so an Activity passed in is not held past its
			// life.
			mContext = context.getApplicationContext();
		}

		MediaPlayerMgrHelper.dumpAppParams(videoInfo);
		if(videoInfo != null) {
			GetvinfoParamsHelper.configMapToExternalMap(videoInfo.getConfigMap(), videoInfo.getExtraRequestParamsMap());
		}
		if (videoInfo != null && videoInfo.getPlayType() == 1) {
			if (videoInfo.configMapContainsKey("live_playbacktime")) {
				videoInfo.getExtraRequestParamsMap().remove("playbacktime");
				String pt = videoInfo.getConfigMapValue("live_playbacktime", "");
				// Values longer than 10 digits are taken as milliseconds and cut to seconds, e.g.
				// "1500000000123" becomes "1500000000". A non-numeric value makes Long.parseLong
				// throw.
				if (pt.length() > 10)
					pt = String.valueOf(Long.parseLong(pt) / 1000);
				QLogUtil.w(TAG, "configmap playbacktime ==" + pt);
				videoInfo.addExtraRequestParamsMap("playbacktime", pt);
				videoInfo.removeConfigMap("live_playbacktime");
			}
		}

		createWorkHandler();
		
		if (userInfo != null) {
			mHttpHeaders = userInfo.getCdnHttpHeader();
		}

		// Checked after createWorkHandler so a failed handler is caught. An open also needs a
		// registered video-prepared listener.
		if (!PlayerUtils.isValidForInParam(mContext, videoInfo, def, startPos) || mWorkThreadHandler == null || mLisMgr == null || !mLisMgr.isHaveOnVideoPreparedListener()) {
			QLogUtil.e(TAG, "OpenMediaPlayer fail, because param is invalid!");
			callOnErrorCB(200, 111002, 0, 0, "", null);
			return;
		}

		TVK_UserInfo info = userInfo;
		if (info == null) {
			info = new TVK_UserInfo();
		}

		// Negative start and skip-end values are clamped to 0.
		mStartPosition = startPos > 0 ? startPos : 0;
		mAudioTrackPreviewStartPos = mStartPosition;
		mSkipEndMilsec = skipEndMilsec > 0 ? skipEndMilsec : 0;
		mVideoInfo = videoInfo;
		mUserInfo = info;
		pluginLoad(videoInfo);
		if (MediaPlayerConfig.PlayerConfig.use_recommend.getValue()) {
			try {
				attachControllerView();
			} catch (IllegalAccessException e) {
				QLogUtil.i(TAG, "attachControllerView Exception, " + e.toString());
			}
		}

		// Reports are created only on the first open, not on a definition switch, so one report
		// instance and plugin spans all the switches of a play.
		if (mLivePlayerQualityReport == null && !mIsSwitchDef && !mIsInnerSwitchDef && mPluginManager!=null)
		{
			mLivePlayerQualityReport = ReportFactoryProducer.createLiveReportFactory().createLiveReportV2(mContext, null);
			if (mLivePlayerQualityReport != null)
			{
				mLivePlayerQualityReport.setListerner(new LivePlayerQualityReport.Callback() {
					
					@Override
					public int getAverageDownloadSpeed() {
						return getDownloadSpeed(2);
					}
				});
				mPluginManager.addPlugin(mLivePlayerQualityReport);
			}
		}
		
		if (mReportV1 == null && !mIsSwitchDef && !mIsInnerSwitchDef && mPluginManager!=null)
		{
			// Report command by play type: 1 live, 2 to 5 on-demand, 8 loop play.
			switch(mVideoInfo.getPlayType())
			{
			case 1:
				mReportV1 = ReportFactoryProducer.createReportV1Factory().createReportV1(mContext, "boss_cmd_live");
				break;
			case 2:
			case 3:
			case 4:
			case 5:
				mReportV1 = ReportFactoryProducer.createReportV1Factory().createReportV1(mContext, "boss_cmd_vod");
				break;
			case 8: // 循环播放
				mReportV1 = ReportFactoryProducer.createReportV1Factory().createReportV1(mContext, "boss_cmd_loop");
				break;
			default:
				break;
			}
			mPluginManager.addPlugin(mReportV1);
		}
		
		String flowID = openMediaPlayerEvent((mIsSwitchDef || mIsInnerSwitchDef), startPos, mUserInfo, mVideoInfo);
		
		mReqPlayDef = PlayerStrategy.getPlayerDef(mContext, videoInfo, def);
		String tmpDef = mReqPlayDef;

		mAdIsDownloadDone = false;
        mIsPreparedDownload = false;
		mMgrStateBeforeInterrupt = STATE_IDLE;
		mHttpHeaders = null;
		// This runs after the reports and openMediaPlayerEvent above, so those still saw the flags
		// as they were on entry. Only later steps see an inner switch that has already reported VV
		// as a normal switch.
		if (!mIsSwitchDef && mIsInnerSwitchDef && mIsSuccessReportVV) { 
			// 内部切换码率，且已上报VV
			mIsSwitchDef = true;
		}
		
		if (mVideoView != null) {
			mVideoView.addViewCallBack(mViewCallBack);
			if("true".equalsIgnoreCase(mVideoInfo.getConfigMapValue("keep_last_frame", "")))
			{
				if (mVideoView != null) {
				}
			}
		}

		// The vid stands in for an empty cid, so later cid-based lookups such as ad config get a
		// value.
		if (TextUtils.isEmpty(mVideoInfo.getCid()))
		{
			mVideoInfo.setCid(mVideoInfo.getVid());
		}

		IRuiDauReport.reportDau(mContext);

		setReportInternalUserAndVideoInfo(mReport, mUserInfo, mVideoInfo, "");

		// For loop play (type 8) the per-vid getvinfo results are cleared on each open, so results
		// from an earlier play are not reused.
		if (mVideoInfo.getPlayType() == 8) {
			if (getvinfoHashMap != null) {
				getvinfoHashMap.clear();
			} else {
				getvinfoHashMap = new HashMap<String, VideoInfo>();
			}	
		}

		int hotVideoFlag = 0;
		// play_window maps hot_video to 1, mini_video to 2, anything else to 0.
		if("hot_video".equalsIgnoreCase(videoInfo.getConfigMapValue("play_window", "")))
		{
			hotVideoFlag = 1;
		}
		else if("mini_video".equalsIgnoreCase(videoInfo.getConfigMapValue("play_window", "")))
		{
			hotVideoFlag = 2;
		}
		mReport.setHotPlayFlag(hotVideoFlag);
		
		mPreAdState = AD_STATE_NONE;
		mMidAdState = AD_STATE_NONE;
		mPostrollAdState = AD_STATE_NONE;
		// Must be set before cgiRequest is called or posted, because cgiRequest returns at once in
		// any other state.
		mMgrState = STATE_CGIING;

		// startposition is sent in seconds, e.g. startPos 90500 ms gives 90.
		pushEvent(5, 0, 0, tmpDef, new HashMapBuilder().put("DolbyToAAC", mIsDolby2Aac).put("hotvideoflag", hotVideoFlag).put("startposition", startPos/1000).readOnly());
		
		QLogUtil.i(TAG, "OpenMediaPlayer, vid: " + mVideoInfo.getVid() + " lastDef: " + tmpDef + " startpos: " + startPos + " endpos: " + skipEndMilsec + " vip: " + mUserInfo.isVip() + ", upc: " + TencentVideo.mOriginalUpc + ", uin: " + mUserInfo.getUin());

		// Tells the proxy's play manager that playback is active.
		if (MediaPlayerConfig.PlayerConfig.early_push_enable.getValue()) {
            final Map<String, Object> userData = new HashMap<String, Object>();
            userData.put("is_playing", String.valueOf(1));
            FactoryManager.getPlayManager().setUserData(userData);
		}

		mCurAudioTrack = videoInfo.getConfigMapValue("track", "");
		PlayerUtils.dealRequestParams(videoInfo, mCurAudioTrack, mStartPosition);
		// With cgi_in_uithread the request runs on the caller's thread while this method's lock is
		// still held. Otherwise it is queued on the work handler and runs after this method
		// returns.
		if (MediaPlayerConfig.PlayerConfig.cgi_in_uithread.getValue()) {
			cgiRequest(flowID);
		} else {
			mWorkThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					cgiRequest(flowID);
				}
			});
		}
	}
	
	
	private void cgiRequest(String flowID) {
		// The CGI may run later on the work thread. If the state has left STATE_CGIING by then,
		// the request is dropped.
		if (mMgrState != STATE_CGIING) {
			QLogUtil.i(TAG, "OpenMediaPlayer Error, state: " + mMgrState);
			return;
		}

		// 发起请求
		if (dealVideoRequest(flowID)) {
			dealPreAdRequest();
		}
	}
	
	
	@Override
	public void openMediaPlayerByUrl(final Context context, final String url, final long startPos, final long skipEndMilsec) {

		//由于未传入VinfoParam，所以用默认的
		openMediaPlayerByUrl(context, url, startPos, skipEndMilsec, null, null);
	}

	@Override
	public void openMediaPlayerByUrl(final Context context, final String url, final long startPos, final long skipEndMilsec, final TVK_UserInfo userInfo, final TVK_PlayerVideoInfo videoInfo) {
		openMediaPlayerByUrl(context, url, startPos, skipEndMilsec, null, userInfo, videoInfo);
	}

	private synchronized void openMediaPlayerByUrl(final Context context, final String url, final long startPos, final long skipEndMilsec, final Map<String, String> httpHeaders,
			final TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo) {

		if(!SDKMgrWrapper.isAuthorized_())
		{
			QLogUtil.e(TAG, "OpenMediaPlayerByUrl fail, because unAuthorized or authorized failed!");
			callOnErrorCB(200, 111005, 0, 0, "", null);
			return;
		}
		if (mMgrState != STATE_IDLE) {
			QLogUtil.e(TAG, "OpenMediaPlayerByUrl, state error: " + mMgrState);
			callOnErrorCB(200, 111003, 0, 0, "", null);
			return;
		}

		if (TextUtils.isEmpty(url)) {
			QLogUtil.e(TAG, "OpenMediaPlayerByUrl fail, because param is invalid!");
			callOnErrorCB(200, 111002, 0, 0, "", null);
			return;
		}

		MediaPlayerMgrHelper.dumpAppParams(videoInfo);
		if(videoInfo != null) {
			GetvinfoParamsHelper.configMapToExternalMap(videoInfo.getConfigMap(), videoInfo.getExtraRequestParamsMap());
		}

		createWorkHandler();

		mContext = context.getApplicationContext();

		mHttpHeaders = httpHeaders;

		if (mVideoView != null) {
			mVideoView.addViewCallBack(mViewCallBack);
		}

		mUserInfo = userInfo;
		if (mUserInfo == null) {
			mUserInfo = new TVK_UserInfo();
		}

		mVideoInfo = videoInfo;

		if (mVideoInfo == null) {
			mVideoInfo = new TVK_PlayerVideoInfo();
		}
		// Any play type except live (1) is replaced: 5 for a URL that HttpUtils accepts, 4 for
		// anything else, such as a local path.
		if (mVideoInfo.getPlayType() != 1) {
			if (HttpUtils.isUrl(url)) {
				mVideoInfo.setPlayType(5);
			} else {
				mVideoInfo.setPlayType(4);
			}
		}

		IRuiDauReport.reportDau(mContext);

		if(mVideoInfo!=null && "gaotie_LAN".equals(mVideoInfo.getConfigMapValue("playmode","")))
		{
			// 仅针对局域网的情况
			mVideoInfo.setVid(url);
		}

		setReportInternalUserAndVideoInfo(mReport, mUserInfo, mVideoInfo, url);
		
		pluginLoad(videoInfo);

		if (mReportV1 == null && !mIsSwitchDef && !mIsInnerSwitchDef && mPluginManager!=null)
		{
			mReportV1 = ReportFactoryProducer.createReportV1Factory().createReportV1(mContext, "boss_cmd_vod");
			mPluginManager.addPlugin(mReportV1);
		}
		openMediaPlayerEvent((mIsSwitchDef || mIsInnerSwitchDef), startPos, mUserInfo, mVideoInfo);

		pushEvent(5, 0, 0, "", new HashMapBuilder().put("startposition", startPos/1000).readOnly());
		
		mPreAdState = AD_STATE_NONE;
		mMidAdState = AD_STATE_NONE;
		mPostrollAdState = AD_STATE_NONE;
		// No CGI is needed for a direct URL, so the state passes through STATE_PREPARING straight
		// to STATE_CGIED.
		mMgrState = STATE_PREPARING;
		
		mLastUrl = url;
        mLastBakUrl = null;
		mCaptureUrl = url;
		mStartPosition = startPos;
		mSkipEndMilsec = skipEndMilsec;
		QLogUtil.i(TAG, "OpenMediaPlayerByUrl, url: " + url + " startpos: " + startPos);
		mMgrState = STATE_CGIED;
		// AD
		if (mPreAdState == AD_STATE_NONE || mPreAdState == AD_STATE_DONE) {
			if (mLisMgr != null) {
				mLisMgr.onVideoPreparing(this);
			}
			playVideoWithUrl();
		} else {
			// The ad config timeout is in seconds, e.g. 5 gives 5000 ms.
			int timeOutMilsec = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid()).offline_get_ad_timeout * 1000;
			mWorkThreadHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The delayed task checks the state again when it fires. Video starts only if
					// still at STATE_CGIED and the pre-roll ad is not preparing, prepared or
					// playing.
					if (mMgrState == STATE_CGIED && (AD_STATE_CGIING == mPreAdState || AD_STATE_DONE == mPreAdState || AD_STATE_NONE == mPreAdState)) {
						QLogUtil.i(TAG, "OpenMediaPlayerByUrl, ad timeout, need play video");

						if (mLisMgr != null) {
							mLisMgr.onVideoPreparing(MediaPlayerManager.this);
						}

						playVideoWithUrl();

					} else if (mPreAdState == AD_STATE_PLAYING || mPreAdState == AD_STATE_PREPARING) {
						// 播放广告的时候，不触发超时
					} else if (mPreAdState == AD_STATE_PREPARED) {
						// 已经准备好广告，不要关闭
					}
				}
			}, timeOutMilsec);
		}

		// 启动统计上报
		startStatTimer();
	}

	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	public void openMediaPlayerByPfd(final Context context, final ParcelFileDescriptor pfd, final long startPos, final long skipEndMilsec) {
        if (pfd == null) {
            QLogUtil.e(TAG, "openMediaPlayerByPfd, pfd is null");
            return;
        }
        // detachFd needs API 12, so older devices stop here, like a null pfd does, with only a log
        // and no error callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            QLogUtil.e(TAG, "Current API level " + Build.VERSION.SDK_INT + " doesn't support open by ParcelFileDescriptor");
            return;
        }
        // detachFd hands over the raw descriptor, so closing pfd afterwards releases only the
        // wrapper and leaves fd open; from here on fd belongs to the player, reached through the
        // URL below.
        final int fd = pfd.detachFd();
        try {
            pfd.close();
        } catch (final Exception e) {
            QLogUtil.e(TAG, "PFD close exception:" + e.getMessage());
        }
        final String notifyUrl = "file://#tencent#video#file#provider#fd#" + fd;
        final TVK_PlayerVideoInfo videoInfo = new TVK_PlayerVideoInfo();
        videoInfo.addConfigMap("file_type", "3");
        openMediaPlayerByUrl(context, notifyUrl, startPos, skipEndMilsec, null, null, videoInfo);
    }
	private long mStartTimeStmp;

	/**
	 * Sends the video-info request for the current video. Live play (type 1) goes through
	 * LiveGetInfo_V5; everything else goes through the download proxy. Every false return has
	 * first reported an error through callOnErrorCB.
	 */
	private boolean dealVideoRequest(String reqTVKGUID)
	{
		try {
			mStartTimeStmp = System.currentTimeMillis();

			if (mLisMgr != null) {
				mLisMgr.onInfo(this, 0x21, mStartTimeStmp);
			}

			// Positions go to the proxy in whole seconds, truncated. For example, mStartPosition
			// 90500 ms becomes "90".
			mVideoInfo.addProxyExtraMap("play_start_time", String.valueOf(mStartPosition / 1000));
			mVideoInfo.addProxyExtraMap("play_end_time", String.valueOf(mSkipEndMilsec / 1000));

			if (8 == mVideoInfo.getPlayType()) {
				mVideoInfo.addProxyExtraMap("tv_task_type", String.valueOf(1));
			}

			if (1 == mVideoInfo.getPlayType()) {
				mGetLiveInfo = LiveGetInfo_V5.create(mContext);
				mGetLiveInfo.setOnGetLiveInfoListener(mOnGetLiveInfoListener);
				int streamType = PlayerStrategy.getLiveStreamingFormat(mContext, mVideoInfo);

				// mIsForceH264 applies to one request only: it is read here and cleared right
				// after.
				mHevclv = PlayerUtils.dealHevcLv(mVideoInfo, mReqPlayDef, mIsForceH264);

				mIsForceH264 = false;

				boolean isDlby = PlayerStrategy.isNeedPlayDolbyForLive(mContext, mIsDolby2Aac);
				mLivePlayID = mGetLiveInfo.getLiveInfo(mUserInfo, mVideoInfo, mReqPlayDef, streamType, isDlby);

				pushEvent(202, 0, 0, "", null);

				QLogUtil.i(TAG, "Send out request... | vid=" + mVideoInfo.getVid() + " | def=" + mReqPlayDef
						+ " | format=" + streamType + " playID = " + mLivePlayID);
			} else {
				if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue()) {
					if (FactoryManager.getPlayManager() != null) {
						FactoryManager.getPlayManager().setCookie(mUserInfo.getLoginCookie());
						FactoryManager.getPlayManager().setOpenApi(mUserInfo.getOpenId(),
								mUserInfo.getAccessToken(), mUserInfo.getOauthConsumeKey(), mUserInfo.getPf());
						FactoryManager.getPlayManager().setIsVip(mUserInfo.isVip());
						FactoryManager.getPlayManager().pushEvent(6);
					}
				}

				// The wrapper is built before startOnlineOrOfflinePlay so the proxy has a listener
				// for the whole request.
				mGetVideoInfoWrapper = new GetVideoInfoWrapper(mDownloadPlayListener);

				mIDownloadProxy = GetVodUrlFactory.getDownloadManager(mVideoInfo, mReqPlayDef);
				
				if (mIDownloadProxy == null) {
					callOnErrorCB(200, 111009, 0, 0, null, null);
					return false;
				}
				mIDownloadProxy.setIsVip(mUserInfo.isVip());

				// Play type 8 cannot run on download type 3, so it fails with the same 111009 as a
				// missing proxy.
				if ((8 == mVideoInfo.getPlayType()) && mIDownloadProxy.getDWType() == 3) {
					callOnErrorCB(200, 111009, 0, 0, null, null);
					return false;
				}

				mIDownloadProxy.setCookie(mUserInfo.getLoginCookie());

				mIDownloadProxy.setUpc(TencentVideo.mOriginalUpc);

				mIDownloadProxy.setOpenApi(mUserInfo.getOpenId(), mUserInfo.getAccessToken(),
						mUserInfo.getOauthConsumeKey(), mUserInfo.getPf());

				mHevclv = PlayerUtils.dealHevcLv(mVideoInfo, mReqPlayDef, mIsForceH264);
				// The extra map lives on mVideoInfo and is reused across requests. The flag is
				// removed when not forced, so an earlier forced request does not carry over.
				if (mIsForceH264) {
					mVideoInfo.addProxyExtraMap("play_force_online", "1");
				} else if (mVideoInfo.getProxyExtraMap() != null && mVideoInfo.getProxyExtraMap().size() > 0) {
					mVideoInfo.getProxyExtraMap().remove("play_force_online");
				}
				mIsForceH264 = false;

				int streamType = PlayerStrategy.getFirstTryFormatForVOD(mContext, mVideoInfo, mReqPlayDef);

				setDWInfo();

				HashMapBuilder builder = new HashMapBuilder();
				// downloadkit is 0 for download type 3 and 1 for any other type.
				builder.put("downloadkit", Integer.valueOf((mIDownloadProxy.getDWType() == 3) ? 0 : 1))
						.put("stime", Long.valueOf(System.currentTimeMillis()));
				pushEvent(200, 0, 0, "", builder.readOnly());
				try {
					// usecacheflag falls back to 0 when the config has no value.
					int isUseCache = Utils.optInt(mVideoInfo.getConfigMapValue("usecacheflag", ""), 0);
					// The same GUID is sent as play_sequence_id and flowid, so proxy and request
					// logs share one id.
					mVideoInfo.addProxyExtraMap("play_sequence_id", reqTVKGUID);
					mVideoInfo.addExtraRequestParamsMap("flowid", reqTVKGUID);

					mVodPlayDWID = mIDownloadProxy.startOnlineOrOfflinePlay(mContext, streamType,
							mVideoInfo.getCid(), mVideoInfo.getVid(), mReqPlayDef, mVideoInfo.isNeedCharge(),
							false, isUseCache, mGetVideoInfoWrapper, mVideoInfo.getProxyExtraMap(),
							mVideoInfo.getExtraRequestParamsMap());
					if (mVodPlayDWID == -1) {
						QLogUtil.e(TAG, "dealVideoRequest, mVodPlayDWID ==" + mVodPlayDWID);
						callOnErrorCB(200, 111011, 0, (int) mStartPosition, "", null);
					}
					setPreloadInfo2Download();
				} catch (Throwable ex) {
					QLogUtil.e(TAG, ex);
					QLogUtil.e(TAG, "dealVideoRequest, download start failed, " + ex.toString());
					callOnErrorCB(200, 111009, 0, (int) mStartPosition, "", null);
					return false;
				}

				// Play volume is reported only for a fresh request, not for a definition switch.
				// After the first report (here or from the pre-ad path) the flag passed is 1.
				if (!mIsSwitchDef) {
					QLogUtil.e("播放量上报", "获取正片信息开始上报播放量");
					mReport.reportVV(mContext, null, 0, 6, mGetVinfoStartReport, mReportTypePlayStatus,
							mReportSerialNo);
					mGetVinfoStartReport = 1;
				}

				QLogUtil.i(TAG, "Send out request... | vid=" + mVideoInfo.getVid() + " | def=" + mReqPlayDef
						+ " | type=" + mPlayerEnumUtil.enumKey2Value(4, streamType) + " playDWID = " + mVodPlayDWID);
			}

			return true;
		} catch (Exception e) {
			QLogUtil.e(TAG, e);
			QLogUtil.e(TAG, "dealVideoRequest, failed, " + e.toString());
			callOnErrorCB(200, 111001, 0, 0, null, null);
			return false;
		}

	}

	/**
	 * Decides whether a pre-roll ad runs before the video. If it does not, the video-preparing
	 * callback fires instead.
	 */
	private void dealPreAdRequest()
	{
		boolean needPlayAd = false;

		// A definition switch plays the ad only if it happened while the video info was still
		// being requested (STATE_CGIING).
		if (MediaPlayerConfig.PlayerConfig.is_ad_on.getValue()
				&& (mIsSwitchDef == false || mMgrStateBeforeSwitchPlayer == STATE_CGIING)
				&& (mIsInnerSwitchDef == false || mMgrStateBeforeSwitchPlayer == STATE_CGIING)) {
			needPlayAd = true;
		}

		// On TV this replaces the decision above. The ad plays on a fresh request, or on a switch
		// while a pre-ad is already in progress (neither NONE nor DONE).
		if (MediaPlayerConfig.IS_TV == true) {
			if (MediaPlayerConfig.PlayerConfig.is_ad_on.getValue()
					&& (mIsSwitchDef == false || (mPreAdState != AD_STATE_NONE && mPreAdState != AD_STATE_DONE))) {
				needPlayAd = true;
			} else {
				needPlayAd = false;
			}
		}

		// On TV the ad is kept only if ad_close parses as true or the channel id is not "576".
		// parseBoolean treats anything but "true", in any case, as false.
		if (mVideoInfo != null && MediaPlayerConfig.IS_TV == true && needPlayAd) {
			needPlayAd = Boolean.parseBoolean(mVideoInfo.getConfigMapValue("ad_close", "false"))
					|| !String.valueOf(576).equalsIgnoreCase(PlayerStrategy.getPlayerChannelId());
		}

		try {
			if (needPlayAd) {
				QLogUtil.i(TAG, "Need play ad");

				if (mLisMgr != null) {
					mLisMgr.onPreAdPreparing(this);
				}

				HashMapBuilder builder = new HashMapBuilder();
				pushEvent(300, 0, 0, "", builder.readOnly());

				mVideoPreAdBase = VideoAdFactory.CreateVideoPreAdBase(mContext, mVideoView);

				if (mVideoPreAdBase != null && mVideoInfo != null) {
					try {
						mVideoPreAdBase.setVideoAdListener(mPreAdListener);
						// The state is set before loadAd so that listener callbacks see the ad as
						// in progress.
						mPreAdState = AD_STATE_CGIING;
						mVideoPreAdBase.setOutputMute(mIsOutputMute);
						mVideoPreAdBase.loadAd(mVideoInfo, mReqPlayDef, mUserInfo);
						if (mVideoPreAdBase != null) {
							mReport.setRequestId(mVideoPreAdBase.getRequestID());
						}
						QLogUtil.e("播放量上报", "获取广告信息开始上报播放量");
						mReport.reportVV(mContext, null, 0, 5, mGetVinfoStartReport,
								mReportTypePlayStatus, mReportSerialNo);
						mGetVinfoStartReport = 1;
					} catch (Exception e) {
						QLogUtil.e(TAG, e);
					}
				} else {
					QLogUtil.i(TAG, "create ad instance failed");
					mPreAdState = AD_STATE_NONE;
				}
			} else {
				QLogUtil.i(TAG, "Need not play ad");
				mPreAdState = AD_STATE_NONE;

				// An inner definition switch announces preparing only when it started during
				// STATE_CGIING.
				if (mLisMgr != null && (mIsInnerSwitchDef == false || mMgrStateBeforeSwitchPlayer == STATE_CGIING)) {
					mLisMgr.onVideoPreparing(this);
				}
			}
		} catch (Exception e) {
			QLogUtil.e(TAG, e);
		}
	}

	/**
	 * Surface Is Created Notify, and handle it
	 */
	private synchronized void handleSurfaceCreated()
	{
		try {
			if (mPreAdState == AD_STATE_PLAYING || mPreAdState == AD_STATE_CGIING
					|| mPreAdState == AD_STATE_PREPARING || mPreAdState == AD_STATE_PREPARED) {
				if (mVideoPreAdBase == null) {
					QLogUtil.e(TAG, "onSurfaceCreated, pread is null");
					mPreAdState = AD_STATE_DONE;
				} else {
					QLogUtil.i(TAG, "onSurfaceCreated, mgrStateBeforeInterrupt: " + mMgrStateBeforeInterrupt);

					// The current player id is put first in the try list, so the video resumes on
					// the same player after the ad.
					if (mMgrState == STATE_PREPARING || mMgrState == STATE_PREPARED) {
						if (mPlayerTryList != null) {
							mPlayerTryList.add(0, mPlayerDescID);
						}
					}

					//Reset interrupt state to CGIED if it has be requested cgi
					if (mMgrStateBeforeInterrupt == STATE_CGIED || mMgrStateBeforeInterrupt == STATE_PREPARING
							|| mMgrStateBeforeInterrupt == STATE_PREPARED) {
						mMgrState = STATE_CGIED;
					}

					// User info is refreshed before the ad resumes, since login state may have
					// changed while the surface was gone.
					mIsSwitchPlayer = false;
					if (mOnGetUserInfoListener != null) {
						mUserInfo = mOnGetUserInfoListener.onGetUserInfo(this);
					}

					mVideoPreAdBase.updateUserInfo(mUserInfo);
					mVideoPreAdBase.onSurfaceCreate();
				}
			} else if (mMidAdState == AD_STATE_PLAYING || mMidAdState == AD_STATE_CGIING
					|| mMidAdState == AD_STATE_PREPARING || mMidAdState == AD_STATE_PREPARED) {
				if (mMidAdBase == null) {
					QLogUtil.e(TAG, "onSurfaceCreated, mid is null");
					mIsSwitchPlayer = false;
					mMidAdState = AD_STATE_DONE;
					if (mMgrState == STATE_STOPPED_CAN_CONTINUE) {
						continueLastPlay();
					}
				} else {
					mIsSwitchPlayer = false;
					if (mOnGetUserInfoListener != null) {
						mUserInfo = mOnGetUserInfoListener.onGetUserInfo(this);
					}
					mMidAdBase.updateUserInfo(mUserInfo);
					// Mid-ad player type 0 resumes the ad on any surface creation. Other types
					// resume it only together with stopped main playback.
					if (mMidAdPlayerType == 0) {
						mMidAdBase.onSurfaceCreate();
						if (mMgrState == STATE_STOPPED_CAN_CONTINUE) {
							continueLastPlay();
						}
					} else {
						if (mMgrState == STATE_STOPPED_CAN_CONTINUE) {
							mMidAdBase.onSurfaceCreate();
							continueLastPlay();
						}
					}
				}
			} else if (mPostrollAdState == AD_STATE_PLAYING) {
				if (mPostrollAdBase == null) {
					QLogUtil.e(TAG, "onSurfaceCreated, state is error");
					mPostrollAdState = AD_STATE_DONE;
				} else {
					mIsSwitchPlayer = false;
					if (mOnGetUserInfoListener != null) {
						mUserInfo = mOnGetUserInfoListener.onGetUserInfo(this);
					}
					mPostrollAdBase.updateUserInfo(mUserInfo);
					mPostrollAdBase.onSurfaceCreate();
				}
			} else if (mMgrState == STATE_STOPPED_CAN_CONTINUE) {
				continueLastPlay();
			} else if (mMgrState == STATE_CGIING) {
				QLogUtil.i(TAG, "onSurfaceCreated, cgiing ,return");
			} else if (mIsNeedCallPreparedOnCreated == true) {
				mIsSwitchPlayer = false;
				QLogUtil.i(TAG, "onSurfaceCreated, open MediaPlayer really, url:" + mLastUrl + ", mMediaFormat : "
						+ mMediaFormat + ", mStartPosition:" + mStartPosition);
				// The flag is cleared first so onVideoPrepared is sent once per pending prepare.
				mIsNeedCallPreparedOnCreated = false;

				// The prepared callback runs on the work thread, outside this synchronized method.
				mWorkThreadHandler.post(new Runnable() {
					public void run()
					{
						if (mLisMgr != null) {
							mLisMgr.onVideoPrepared(MediaPlayerManager.this);
						}
					}
				});
			}
		} catch (Exception e) {
			QLogUtil.e(TAG, e);
		}
	}

    /**
     * Runs when the surface is lost. It saves the content and mid-ad states for start(), then
     * stops whichever of pre-ad, mid-ad, postroll or content owns the screen, checked in that
     * order. It is synchronized so the state fields change together.
     */
    private synchronized void handleSurfaceDestory() {
        mMgrStateBeforeInterrupt = mMgrState;
        mMidAdLastStateBeforeInterrunpt = mMidAdState;

        // 广告--p
        if((mPreAdState == AD_STATE_PLAYING || mPreAdState == AD_STATE_CGIING || mPreAdState == AD_STATE_PREPARING || mPreAdState == AD_STATE_PREPARED) && mVideoPreAdBase != null) {
            if(mVideoPreAdBase == null) {
                QLogUtil.e(TAG, "OnSurfaceDestory, pointer is null");
            } else {
                try {
                    QLogUtil.i(TAG, "mPreAdState:" + mPreAdState + ", PreAd.getAdCurrentPosition():" + mVideoPreAdBase.getAdCurrentPosition());
                    mVideoPreAdBase.closeAdVideoBySurfaceDestroy();
                } catch(Exception e){
                    QLogUtil.e(TAG, e);
                }
            }
            try {
                // The content has not played yet behind the pre-ad, so the resume point is the
                // requested start position.
                mLastPlayingPosition = mStartPosition;

                if((mMgrState == STATE_PREPARED || mMgrState == STATE_PREPARING )&& mMediaPlayer != null) {
                    stopStatTimer();
                    // continueLastPlay() returns early unless the state is
                    // STATE_STOPPED_CAN_CONTINUE, so this pre-ad path leaves the content in
                    // STATE_CGIED instead.
                    mMgrState = STATE_CGIED;
                    // stop mediaplayer, save background state
                    QLogUtil.i(TAG, "OnSurfaceDestory, pread, stop player, lastPosition: "+mLastPlayingPosition+" isPaused: "+mMediaPlayer.isPauseing());
                    if (mPlayerTryList != null) {
                        mPlayerTryList.add(0, mPlayerDescID);   // 当前 player type 加到列表开始位置
                    }
                    try {
                        // A failing pause is ignored so that stopAsync still runs and the player
                        // reference is still dropped.
                        mMediaPlayer.pause();
                    } catch (Exception e) {
                    }
                    mMediaPlayer.stopAsync();
                    // Dropping the reference makes pause() and the null checks below treat the
                    // player as gone until continueLastPlay() creates a new one.
                    mMediaPlayer = null;
                } else { QLogUtil.i(TAG, "OnSurfaceDestory, pread, stop player, mgrState: "+mMgrState); }
            } catch(Exception e){
                QLogUtil.w(TAG, "OnSurfaceDestory,stop mediaplayer, Exception happened: "+e.toString());
            }
        }
        // 广告--中间
        else if((mMidAdState == AD_STATE_PLAYING || mMidAdState == AD_STATE_CGIING || mMidAdState == AD_STATE_PREPARING || mMidAdState == AD_STATE_PREPARED) && mMidAdBase != null) {
            if(mMidAdBase == null) {
                QLogUtil.e(TAG, "OnSurfaceDestory, midAdBase pointer is null");
            } else {
                try {
                    mMidAdBase.closeAdVideoBySurfaceDestroy();
                } catch(Exception e){
                    QLogUtil.e(TAG, e);
                }
            }
            // stop mediaplayer, save background state
            try {
                // A prepared player has not started, so its current position is not used.
                if(mMgrState == STATE_PREPARED) {
                    mLastPlayingPosition = mStartPosition;
                } else {
                    mLastPlayingPosition = (int) mMediaPlayer.getCurrentPostion();
                }
                stopStatTimer();
                mMgrState = STATE_STOPPED_CAN_CONTINUE;
                QLogUtil.i(TAG, "OnSurfaceDestory, midad, stop player, lastPosition: "+mLastPlayingPosition+" isPaused: "+mMediaPlayer.isPauseing());
                try {
                    mMediaPlayer.pause();
                } catch (Exception e) {
                }
                mMediaPlayer.stopAsync();
                mMediaPlayer = null;
            } catch(Exception e){
                QLogUtil.w(TAG, "OnSurfaceDestory,stop mediaplayer, Exception happened: "+e.toString());
            }
        }
        // 广告--b
        else if( mPostrollAdState == AD_STATE_PLAYING && mPostrollAdBase != null) {
            if(mPostrollAdBase == null) {
                QLogUtil.e(TAG, "OnSurfaceDestory, pointer is null");
            } else {
                try {
                    mPostrollAdBase.closeAdVideoBySurfaceDestroy();
                } catch(Exception e){
                    QLogUtil.e(TAG, e);
                }
            }
        }
        //内容---正常播控
        else {
            // step1 : stop mediaplayer, save background state
            try {
                // No player exists yet while the video info request is running. Clearing the URLs
                // makes continueLastPlay() send the request again instead of opening a stale URL.
                if(mMgrState == STATE_CGIING || mMgrState == STATE_CGIED) {
                    mLastUrl = "";
                    mLastBakUrl = null;
                    mCaptureUrl = "";
                    mMgrState = STATE_STOPPED_CAN_CONTINUE;
                } else if(mMediaPlayer == null) {
                    QLogUtil.w(TAG, "OnSurfaceDestory,Pointer 'mMediaPlayer' is NullPointer!!");
                } else {
                    // A preparing or prepared player has not begun playback, so it resumes from
                    // the start position, not the player position.
                    if(mMgrState == STATE_CGIING || mMgrState == STATE_CGIED || mMgrState == STATE_PREPARING || mMgrState == STATE_PREPARED)
                        mLastPlayingPosition = mStartPosition;
                    else
                        mLastPlayingPosition = (int) mMediaPlayer.getCurrentPostion();

                    stopStatTimer();
                    mMgrState = STATE_STOPPED_CAN_CONTINUE;
                    QLogUtil.i(TAG, "OnSurfaceDestory, stop player, lastPosition: "+mLastPlayingPosition+" isPaused: "+mMediaPlayer.isPauseing());
                    try {
                        mMediaPlayer.pause();
                    } catch (Exception e) {
                    }
                    mMediaPlayer.stopAsync();
                    mMediaPlayer = null;
                }
            } catch(Exception e){
                QLogUtil.w(TAG, "OnSurfaceDestory,stop mediaplayer, Exception happened: "+e.toString());
                QLogUtil.e(TAG, e);
            }
        }
    }

    /**
     * 继续上一次播放
     */
    private void continueLastPlay() {
        // Resuming is only valid after a surface loss has stopped the content in the continuable
        // state.
        if( mMgrState != STATE_STOPPED_CAN_CONTINUE ){
            QLogUtil.w(TAG, "ContinueLastPlay, state error: "+mMgrState);
            return;
        }
        // For live play (type 1) that needs payment, with live_complete enabled, this reports
        // completion instead of reconnecting.
        if(mLisMgr != null && mVideoInfo.getPlayType() == 1 && mNetVInfo != null && mNetVInfo.getNeedPay() > 0 && MediaPlayerConfig.PlayerConfig.live_complete.getValue()){
            QLogUtil.w(TAG, "###ContinueLastPlay, complete ");
            mLisMgr.onCompletion(this);
            return;
        }
        // Preparing is reported only when no pre-ad or mid-ad is playing or loading, so the ad
        // keeps the UI.
        if( mLisMgr != null && mMidAdState !=  AD_STATE_PLAYING && mPreAdState !=  AD_STATE_CGIING && mPreAdState !=  AD_STATE_PREPARING && mPreAdState !=  AD_STATE_PREPARED && mPreAdState !=  AD_STATE_PLAYING ){
            mLisMgr.onVideoPreparing(this);
        }

        mIsInterruptBackState = true;
        mIsSwitchPlayer = false;
        mIsInnerSwitchDef = false;
        String url = mLastUrl;
        if( TextUtils.isEmpty(url)){
            QLogUtil.w(TAG, "ContinueLastPlay, url is null, try again cgi ");
            // 重新cgi
            mMgrState = STATE_CGIING;
            // The old download task is stopped before a new one starts. Ids above 0 are live tasks
            // and -1 means none.
            if( mVodPlayDWID > 0 && mIDownloadProxy != null) {
                QLogUtil.i(TAG, "mIDownloadProxy.stopPlay(mPlayID="+mVodPlayDWID);
                mIDownloadProxy.stopPlay(mVodPlayDWID);
                mVodPlayDWID = -1;
            }
            mStartTimeStmp = System.currentTimeMillis();
            // Play type 1 goes through the live info request. Every other type starts a download
            // task.
            if( 1 == mVideoInfo.getPlayType()){
                int livePlayType = PlayerStrategy.getLiveStreamingFormat(mContext,mVideoInfo);
                mLivePlayID = mGetLiveInfo.getLiveInfo(mUserInfo, mVideoInfo,mReqPlayDef, livePlayType,PlayerStrategy.isNeedPlayDolbyForLive(mContext,mIsDolby2Aac));
            }else {
                int firstTryFormat = PlayerStrategy.getFirstTryFormatForVOD(mContext,mVideoInfo,mReqPlayDef);
                QLogUtil.i(TAG, "ContinueLastPlay, Send out request... | vid=" + mVideoInfo.getVid() +
                        " | def=" + mReqPlayDef + " | type=" + mPlayerEnumUtil.enumKey2Value(4, firstTryFormat));

                if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue() && FactoryManager.getPlayManager() != null) {
                    FactoryManager.getPlayManager().pushEvent(6);
                }
                setDWInfo();
                try {
                    int useCacheFlag = Utils.optInt(mVideoInfo.getConfigMapValue("usecacheflag", ""), 0);
                    mVodPlayDWID = mIDownloadProxy.startOnlineOrOfflinePlay(mContext, firstTryFormat, mVideoInfo.getCid(), mVideoInfo.getVid(), mReqPlayDef, mVideoInfo.isNeedCharge(), false,
                            useCacheFlag, mGetVideoInfoWrapper, mVideoInfo.getProxyExtraMap(), mVideoInfo.getExtraRequestParamsMap());
                    setPreloadInfo2Download();
                } catch (Throwable e) {
                    QLogUtil.e(TAG, "ContinueLastPlay, download start failed, " + e.toString());
                    callOnErrorCB(200, 111001, 0, ( int ) mStartPosition, "", null);
                }
            }
        }else{
            // start sync
            try {
                mIsContinuePlay = true;
                mMgrState = STATE_PREPARING;
                int intPlayer = mPlayerDescID;
                QLogUtil.i(TAG, "ContinueLastPlay, startpos: "+mLastPlayingPosition+", url: "+ url);
                // Live (1) and type 8 always restart at 0. Other types resume where the surface
                // loss left them.
                long startpos = (mVideoInfo.getPlayType() == 1 || mVideoInfo.getPlayType() == 8 ) ? 0 : mLastPlayingPosition;
                createPlayer(intPlayer);
                mMediaPlayer.openPlayerByURL(url, mLastBakUrl,startpos, mSkipEndMilsec);
                if(mIDownloadProxy != null) {
                    mIDownloadProxy.setPlayingState(mVodPlayDWID, 0);
                }
                // Keeping the start position equal to the resume point means a second interruption
                // during preparing resumes from here again.
                mStartPosition = mLastPlayingPosition;
                startStatTimer();
            } catch (InternException e0) {
                QLogUtil.e(TAG, e0);
                QLogUtil.e(TAG, "ContinueLastPlay error: " + e0.getErrDetail());
                if (mVodPlayDWID > 0 && mIDownloadProxy != null) {
                    QLogUtil.i(TAG, "mIDownloadProxy.stopPlay(mPlayID=" + mVodPlayDWID);
                    mIDownloadProxy.stopPlay(mVodPlayDWID);
                }
                callOnErrorCB(200, e0.getErrCode(), 0, ( int ) mLastPlayingPosition, "", null);
            } catch (Exception e0) {
                QLogUtil.e(TAG, e0);
                QLogUtil.e(TAG, "ContinueLastPlay error: " + e0.toString());
                if (mVodPlayDWID > 0 && mIDownloadProxy != null) {
                    QLogUtil.i(TAG, "mIDownloadProxy.stopPlay(mPlayID=" + mVodPlayDWID);
                    mIDownloadProxy.stopPlay(mVodPlayDWID);
                }
                callOnErrorCB(200, 111003, 0, ( int ) mLastPlayingPosition, "", null);
            }
        }
    }

    /**
     * 播放
     */
    @Override
    public void start() {
        QLogUtil.i(TAG, "start, state: " + mMgrState+"preAdstate: "+mPreAdState+", midAdState: "+mMidAdState+", postrollAdState: "+mPostrollAdState);
        // 若广告准备中或准备好了，则直接start
        if(mPreAdState == AD_STATE_PREPARING || mPreAdState == AD_STATE_PREPARED || mPostrollAdState == AD_STATE_PREPARED) {
            startVideo();
        } else if((AD_STATE_PREPARED == mMidAdState || AD_STATE_PLAYING == mMidAdState) && null != mMidAdBase && mMidAdBase.isReadyToStart()) {
            startVideo();
        } else if (STATE_PREPARED == mMgrState && (mPreAdState == AD_STATE_NONE || mPreAdState == AD_STATE_DONE) && (mPostrollAdState == AD_STATE_NONE || mPostrollAdState == AD_STATE_DONE)){
            // Only the first user start is recorded. Later starts keep the original time.
            if(mUserStartTime==0) {
                mUserStartTime = System.currentTimeMillis();
            }
            startVideo();
            //免广告做延时发送
            if (mIsNeedNotifyUISkipAdForVIP) {
            	// The notice is posted to the work thread so it follows startVideo(). The flag is
            	// checked and cleared inside, so the notice is sent once even if start() runs
            	// twice.
            	mWorkThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                        	if(mIsNeedNotifyUISkipAdForVIP){
                        		mIsNeedNotifyUISkipAdForVIP = false;
                        		 if(mLisMgr != null) {
                                     QLogUtil.i(TAG, "start, notify ui skip ad for vip");
                                     mLisMgr.onInfo(MediaPlayerManager.this,25, 0);
                                 }
                        	}
                        } catch(Throwable t) {
                        	QLogUtil.e(TAG,t);
                        }
                    }
                });
            }
        }
        else if( mMgrStateBeforeInterrupt == STATE_RUNNING && mPostrollAdBase != null && mPostrollAdState != AD_STATE_PLAYING){
            // 中断前正片在播放且后贴广告未在播放，重新开始播放
            startVideo();
        }
        else {
            // Any other state is treated as a paused session to resume.
            resumeVideo();
        }
    }


    /**
     * 暂停
     */
    @Override
    public void pause() {
        QLogUtil.i(TAG, "Pause");
        try {
            // 广告p...
            if(mPreAdState == AD_STATE_PLAYING || mPreAdState == AD_STATE_CGIING || mPreAdState == AD_STATE_PREPARING || mPreAdState == AD_STATE_PREPARED) {
                if (mVideoPreAdBase != null)
                    mVideoPreAdBase.pauseAd();
                else
                    QLogUtil.e(TAG, "Pause, state is error");
                return;
            }
            // 中插广告
            if (mMidAdState == AD_STATE_PLAYING) {
                if (mMidAdBase != null)
                    mMidAdBase.pauseAd();
                else
                    QLogUtil.e(TAG, "Pause, mMidAdBase is null");
                return;
            }
            // b
            if (mPostrollAdState == AD_STATE_PLAYING) {
                if (mPostrollAdBase != null)
                    mPostrollAdBase.pauseAd();
                else
                    QLogUtil.e(TAG, "Pause, state is error");
                return;
            }
        }catch (Exception e){
            QLogUtil.e(TAG, e);
        }

        try {
            if( mMediaPlayer != null ){
                mMediaPlayer.pause();

                // During a definition or player switch, the paused state is recorded so the switch
                // does not restart playback.
                if(mIsInnerSwitchDef || mIsSwitchPlayer){
                    mMgrStateBeforeSwitchPlayer = STATE_RUNNING;
                    mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.PAUSED;
                }
                if(mIDownloadProxy != null )
                    mIDownloadProxy.setPlayingState(mVodPlayDWID, 5);
                pushEvent(104, 0, 0, "", null);
            }else
                QLogUtil.w(TAG, "Pause, mMediaPlayer is null ");
        }catch (Exception e){
            QLogUtil.w(TAG, "Pause, Exception happened: "+e.toString());
        }
    }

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
    }               // 广告播放器播放完成
    
    @Override
    public boolean isADRunning()
    {
        // Only ads actually in the PLAYING state count; a prepared pre-roll waiting to start does
        // not.
        return (mPreAdState == AD_STATE_PLAYING) || 
                (mPostrollAdState == AD_STATE_PLAYING) || 
                (mMidAdState == AD_STATE_PLAYING)||
                ((MediaPlayerConfig.IS_TV) && (mPauseAdState == AD_STATE_PLAYING) );
    }

    @Override
    public boolean isPlayingAD()
    {
        // Unlike isADRunning, a pre-roll that is preparing or prepared already counts, so callers
        // can treat the gap before the ad starts as ad time. The pause ad counts only on TV
        // builds.
        return ((mPreAdState != AD_STATE_NONE) && (mPreAdState != AD_STATE_DONE))
                || (mPostrollAdState == AD_STATE_PLAYING)
                || (mMidAdState == AD_STATE_PLAYING)
                || (MediaPlayerConfig.IS_TV && (mPauseAdState == AD_STATE_PLAYING));
    }

    @Override
    public boolean isPlaying()
    {
        boolean isPlaying = false;
        try
        {
            // Ads are checked in fixed priority: pre-roll, then mid-roll, then post-roll. Once a
            // branch matches, its answer is returned even when false, so the video player is not
            // consulted while that ad owns the screen. A pre-roll that is only preparing or
            // prepared already counts here.
            if ((mPreAdState != AD_STATE_NONE) && (mPreAdState != AD_STATE_DONE))
            {
                if (null != mVideoPreAdBase)
                {
                    isPlaying = mVideoPreAdBase.isPlayState();
                }
                return isPlaying;
            }
            else if (mMidAdState == AD_STATE_PLAYING)
            {
                if (null != mMidAdBase)
                {
                    isPlaying = mMidAdBase.isPlayState();
                }
                return isPlaying;
            }
            else if (mPostrollAdState == AD_STATE_PLAYING)
            {
                if ((mPostrollAdState == AD_STATE_PLAYING) && (null != mPostrollAdBase))
                {
                    isPlaying = mPostrollAdBase.isPlayState();
                } 
                return isPlaying;
            }

        } catch (Throwable e)
        {
            QLogUtil.e(TAG, e);
        }
        // no ad answered the query (or it failed), so ask the video player
        return isPlayingVideo();
    }

    @Override
    public boolean isPauseing()
    {
        boolean isPauseing = false;
        // A pre-roll or post-roll that is prepared but not started is reported as paused. The
        // video player is asked only in RUNNING.
        if (mPreAdState == AD_STATE_PLAYING)
        {
            if (null != mVideoPreAdBase)
            {
                isPauseing = mVideoPreAdBase.isPauseState();
            }
        }
        else if (mPreAdState == AD_STATE_PREPARED)
        {
            isPauseing = true;
        }
        else if (mMidAdState == AD_STATE_PLAYING)
        {
            if (null != mMidAdBase)
            {
                isPauseing = mMidAdBase.isPauseState();
            }
        }
        else if (mPostrollAdState == AD_STATE_PLAYING)
        {
            if (null != mPostrollAdBase)
            {
                isPauseing = mPostrollAdBase.isPauseState();
            }
        }
        else if (mPostrollAdState == AD_STATE_PREPARED)
        {
            isPauseing = true;
        }
        else
        {
            if ((mMgrState == STATE_RUNNING) && (mMediaPlayer != null))
            {
                isPauseing = mMediaPlayer.isPauseing();
            }
        }
        return isPauseing;
    }

    private boolean isPlayingVideo()
    {
        boolean isPlaying = false;
        if (mMgrState == STATE_RUNNING)
        {
            try
            {
                // Any failure, including a missing player, is swallowed and reported as not
                // playing.
                isPlaying = mMediaPlayer.isPlaying();
            } catch (Exception e)
            {

            }
        }
        return isPlaying;
    }
    
    @Override
    public boolean isContinuePlaying()
    {
        // True if the manager or any ad object reports it can continue, whatever that ad's state
        // is.
        boolean isContinuePlay = ((mMgrState == STATE_STOPPED_CAN_CONTINUE) || mIsInterruptBackState);
        if((mVideoPreAdBase != null ? mVideoPreAdBase.isContinuePlaying():false) ||
                (mMidAdBase != null ? mMidAdBase.isContinuePlaying():false) ||
                (mPostrollAdBase != null? mPostrollAdBase.isContinuePlaying():false)){
            isContinuePlay = true;
        }
        
        return isContinuePlay;
    }
    
    @Override
    public boolean isAdMidPagePresent()
    {
        // The first match wins. The super IVB and pause ads are asked whenever they exist, with no
        // state check, so they shadow the IVB ad below.
        if (((mPreAdState == AD_STATE_PLAYING) || (mPreAdState == AD_STATE_PREPARED)) && (mVideoPreAdBase != null))
        {
            return mVideoPreAdBase.isAdMidPagePresent();
        }
        else if (((mMidAdState == AD_STATE_PLAYING) || (mMidAdState == AD_STATE_PREPARED)) && (mMidAdBase != null))
        {
            return mMidAdBase.isAdMidPagePresent();
        }
        else if (((mPostrollAdState == AD_STATE_PLAYING) || (mPostrollAdState == AD_STATE_PREPARED))
                && (mPostrollAdBase != null))
        {
            return mPostrollAdBase.isAdMidPagePresent();
        }
        else if (null != mSuperIvbAdBase)
        {
            return mSuperIvbAdBase.isAdMidPagePresent();
        }
        else if (null != mPauseAdBase)
        {
            return mPauseAdBase.isAdMidPagePresent();
        }
        else if((mIvbAdState == AD_STATE_PLAYING) && (mIvbAdBase != null))
        {
            return mIvbAdBase.isAdMidPagePresent();
        }
        return false;
    }
    
    @Override
    public void removeAdMidPagePresent()
    {
        // Only the first playing ad in this chain is cleared; the pause ad is reached only when
        // none of the others is playing.
        if ((mPreAdState == AD_STATE_PLAYING) && (mVideoPreAdBase != null))
        {
            mVideoPreAdBase.removeAdMidPage();
        }
        else if((mMidAdState == AD_STATE_PLAYING) && (mMidAdBase != null))
        {
            mMidAdBase.removeAdMidPage();
        }
        else if((mPostrollAdState == AD_STATE_PLAYING) && (mPostrollAdBase != null))
        {
            mPostrollAdBase.removeAdMidPage();
        }
        else if((mIvbAdState == AD_STATE_PLAYING) && (mIvbAdBase != null))
        {
            mIvbAdBase.removeAdMidPage();
        }
        else if(null != mPauseAdBase)
        {
            mPauseAdBase.removeAdMidPage();
        }
        
        // The super IVB page is cleared independently of the chain above, even after another ad's
        // page was removed.
        if (null != mSuperIvbAdBase)
        {
            mSuperIvbAdBase.removeAdMidPage();
        }
    }
    
    @Override
    public boolean isNeedPlayPostrollAd(){
        // NONE and DONE both mean no post-roll remains to be played.
        return (mPostrollAdState == AD_STATE_PREPARING
                || mPostrollAdState == AD_STATE_PREPARED
                || mPostrollAdState == AD_STATE_PLAYING);
    }

    @Override
    public int getBufferPercent()
    {
        // 如果正在切换中，则直接返回上一次的缓冲百分比
        if (mIsContinuePlay)
        {
            return mLastCachePercent;
        }

        // ERROR, PREPARED, RUNNING and STOPPED_CAN_CONTINUE fall through, and from here mVideoInfo
        // is dereferenced, so it must be set before the manager leaves these states.
        if ((mMgrState == STATE_IDLE)
                || (mMgrState == STATE_CGIING)
                || (mMgrState == STATE_CGIED)
                || (mMgrState == STATE_PREPARING)
                || (mMgrState == STATE_COMPLETE))
        {
            mLastCachePercent = 0;
            return 0;
        }

        int bufferPercent = 0;

        if (4 == mVideoInfo.getPlayType())
        {
            mLastCachePercent = 100;
            return 100;
        }

        if (1 == mVideoInfo.getPlayType() || 5 == mVideoInfo.getPlayType())
        {
            if (mMediaPlayer != null)
            {
                mLastCachePercent = mMediaPlayer.getBufferPercent();
                return mLastCachePercent;
            }
            else
            {
                mLastCachePercent = 0;
                return 0;
            }
        }

        // 直接获取下载的百分比
        if (mIDownloadProxy != null && (3 == mIDownloadProxy.getDWType()))
        {
            if (mMediaPlayer != null)
            {
                mLastCachePercent = mMediaPlayer.getBufferPercent();
                return mLastCachePercent;
            }
            else
            {
                mLastCachePercent = 0;
                return 0;
            }
        }

        long currentOffset = 0;
        long totalOffset = 0;
        if (mIDownloadProxy != null)
        {
            currentOffset = mIDownloadProxy.getCurrentOffset(mVodPlayDWID);
            totalOffset = mIDownloadProxy.getTotalOffset(mVodPlayDWID);
        }

        // An unknown or empty total, including an unset mVodPlayDWID of -1 answered with 0,
        // reports 0 rather than dividing by zero.
        if (totalOffset <= 0)
        {
            mLastCachePercent = 0;
            QLogUtil.e(TAG, "getBufferPercent, error, current: " + currentOffset + " total:" + totalOffset);
            return 0;
        }
        // The product is computed in long, so offsets beyond 21 MB cannot overflow int. Example:
        // 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
        bufferPercent = (int) ((currentOffset * 100) / totalOffset);

        // A value out of range is reported as 0, not clamped to 100.
        if ((bufferPercent < 0) || (bufferPercent > 100))
        {
            bufferPercent = 0;
        }
        mLastCachePercent = bufferPercent;
        return bufferPercent;
    }
    
    // ADD_API 注册各种监听回调的接口
    @Override
    public void setOnPreAdListener(TVK_IMediaPlayer.OnPreAdListener listener)
    {
        mLisMgr.addOnPreAdListener(listener);
    }
    
    @Override
    public void setOnMidAdListener(TVK_IMediaPlayer.OnMidAdListener listener)
    {
        mLisMgr.addOnMidAdListener(listener);
    }
    
    @Override
    public void setOnPostrollAdListener(TVK_IMediaPlayer.OnPostrollAdListener listener)
    {
        mLisMgr.addOnPostrollAdListener(listener);
    }
    
    @Override
    public void setOnVideoPreparingListener(TVK_IMediaPlayer.OnVideoPreparingListener listener)
    {
        mLisMgr.addOnVideoPreparingListener(listener);
    }
    
    @Override
    public void setOnVideoPreparedListener(TVK_IMediaPlayer.OnVideoPreparedListener listener)
    {
        mLisMgr.addOnVideoPreparedListener(listener);
    }
    
    @Override
    public void setOnCompletionListener(TVK_IMediaPlayer.OnCompletionListener listener)
    {
        mLisMgr.addOnCompletionListener(listener);
    }
    
    @Override
    public void setOnLoopbackChangedListener(TVK_IMediaPlayer.OnLoopBackChangedListener listener)
    {
        mLisMgr.addOnLoopbackChangedListener(listener);
    }
    
    @Override
    public void setOnPermissionTimeoutListener(TVK_IMediaPlayer.OnPermissionTimeoutListener listener)
    {
        mLisMgr.addOnPermissionTimeoutListener(listener);
    }
    
    @Override
    public void setOnSeekCompleteListener(TVK_IMediaPlayer.OnSeekCompleteListener listener)
    {
        mLisMgr.addOnSeekCompleteListener(listener);
    }
    
    @Override
    public void setOnErrorListener(TVK_IMediaPlayer.OnErrorListener listener)
    {
        mLisMgr.addOnErrorListener(listener);
    }
    
    @Override
    public void setOnInfoListener(TVK_IMediaPlayer.OnInfoListener listener){
        mLisMgr.addOnInfoListener(listener);
    }
    
    @Override
    public void setOnCaptureImageListener(TVK_IMediaPlayer.OnCaptureImageListener listener)
    {
        mLisMgr.addOnCaptureImageListener(listener);
    }
    
    @Override
    public void setOnNetVideoInfoListener(TVK_IMediaPlayer.OnNetVideoInfoListener listener){
        mLisMgr.addOnNetVideoInfoListener(listener);
    }
    
    @Override
    public void setOnAdClickedListener(TVK_IMediaPlayer.OnAdClickedListener listener){
        mLisMgr.addOnAdClickedListener(listener);
    }
    
    @Override
    public void setOnAdCustonCommandListener(TVK_IMediaPlayer.OnAdCustonCommandListener listener){
        if(null != mLisMgr){
            mLisMgr.addCustonCommandListener(listener);
        }
    }
    
    @Override
    public void setOnLogoPositonlistener(TVK_IMediaPlayer.OnLogoPositonlistener positonlistener){
        mLisMgr.addOnLogoPositonlistener(positonlistener);
    }
    
    
    @Override
    public void setOnScrollAdListener(TVK_IMediaPlayer.OnScrollAdListener listener)
    {
        mLisMgr.addScrollAdListener(listener);
    }
    
    @Override
    public void setOnVideoSizeChangedListener(TVK_IMediaPlayer.OnVideoSizeChangedListener listener)
    {
        mLisMgr.addOnVideoSizeChangedListener(listener);
    }
    
    /**
     * Runs when an ad ends or is skipped. Synchronized so the state read and the playback start
     * happen as one step against other callers. A video already prepared or preparing only gets
     * its listener notification repeated; playback is started only from CGIED.
     */
    synchronized private void handlePlayVideoAfterAd(boolean hasPrepared)
    {
        if (STATE_ERROR == mMgrState)
        {
            QLogUtil.e(TAG, "PlayVideoAfterAd, error state, on error");
        }
        else if (STATE_PREPARED == mMgrState)
        {
            QLogUtil.i(TAG, "PlayVideoAfterAd, video has prepared, so send to UI");
            if (mLisMgr != null)
            {
                mLisMgr.onVideoPrepared(this);
            }
        }
        else if (STATE_PREPARING == mMgrState)
        {
            QLogUtil.i(TAG, "PlayVideoAfterAd, video preparing, just wait");
            if (mLisMgr != null)
            {
                mLisMgr.onVideoPreparing(this);
            }
        }
        else
        {
            QLogUtil.i(TAG, "PlayVideoAfterAd, mgrState: " + mMgrState + ", preAdState: " + mPreAdState);
            if (mMgrState == STATE_CGIED)
            {
                // hasPrepared suppresses a second preparing notification when the caller already
                // sent one.
                if (null != mLisMgr && !hasPrepared)
                {
                    mLisMgr.onVideoPreparing(this);
                }

                if (mVideoInfo.getPlayType() == 1)
                {
                    playLiveVideoWithCGIRet(mLiveProgInfo);
                }
                else if ((mVideoInfo.getPlayType() == 4) || (mVideoInfo.getPlayType() == 5))
                {
                    playVideoWithUrl();
                }
                else
                {
                    playVideoWithGetVInfoRet(mVodGetVInfoRet);
                }
            }
            else
            {
                QLogUtil.e(TAG, "PlayVideoAfterAd, error state, mgrState: " + mMgrState);
            }
        }
    }

	private void handleOnPlayInfoDataForSwitchAudioTrack(final int reqID,
			VideoInfo videoinfo) {
		if (videoinfo == null) {
			QLogUtil.e(TAG, "handleOnPlayInfoDataForSwitchDef,data is null");
		} else {
			// Both events are pushed before the track is checked, so they are recorded for failed
			// switches as well.
			pushEvent(0, 0, 0, "", videoinfo);
			pushEvent(201, 0, 0, "", new HashMapBuilder().put("etime", System.currentTimeMillis()).readOnly());
			QLogUtil.i(TAG, "handleOnPlayInfoDataForSwitchAudioTrack(), start prepared download, mIsPreparedDownload: "
					+ mIsPreparedDownload);
			// Stored even when the switch below is not performed.
			mVodSwitchAudioTrackVinfoRet = videoinfo;

			// The switch happens only if the returned track is the one currently selected and it
			// carries a playable URL; otherwise listeners get info 60 and the player is left
			// unchanged.
			if(mVodSwitchAudioTrackVinfoRet.getCurAudioTrack() != null && mVodSwitchAudioTrackVinfoRet.getCurAudioTrack().getAudioTrack().equals(mCurAudioTrack) &&
					!TextUtils.isEmpty(mVodSwitchAudioTrackVinfoRet.getCurAudioTrack().getAudioPlayUrl())){
				try{
					if(mMediaPlayer != null){
						mMediaPlayer.switchAudioTrackForURL(mCurAudioTrack, 
								mVodSwitchAudioTrackVinfoRet.getCurAudioTrack().getAudioPlayUrl(), 
								mVodSwitchAudioTrackVinfoRet.getCurAudioTrack().getAudioBakUrlList());
					}
				}catch(Exception e){
					QLogUtil.e(TAG, e);
					QLogUtil.e(TAG, "switchAudioTrack, has exception: "+e.toString());
				}
			}else{
				QLogUtil.e(TAG, "handleOnPlayInfoDataForSwitchAudioTrack, audio url is null ");
				if(mLisMgr != null){
					mLisMgr.onInfo(this, 60, 0);
				}
			}
		}
	}

    /**
     * Handle online data callback for switching definition.
     * 
     * @param playId Play ID.
     * @param data Online data.
     */
    private void handleOnPlayInfoDataForSwitchDef(int playId, VideoInfo data) {
        if (null == data) {
            QLogUtil.e(TAG, "handleOnPlayInfoDataForSwitchDef,data is null");
            return;
        }

        // The encoding comparison runs only when the new definition switch is on and the config
        // does not already force a reset. Otherwise mResetDecoder keeps its configured value.
        if (MediaPlayerConfig.PlayerConfig.is_use_new_def_switch.getValue().booleanValue()
                && !MediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue().booleanValue()) {
            int videoEnc = 1;
            if (data.isHevc()) {
                videoEnc = 2;
            }
            QLogUtil.i(TAG, "handleOnPlayInfoData, Lastest video enc:" + mLastVideoEnc + ", current video enc:"
                    + videoEnc);
            // A decoder reset is requested on the first switch, when mLastVideoEnc is still -1, or
            // when the encoding changes, e.g. from 1 (non-HEVC) to 2 (HEVC). The same encoding
            // keeps the decoder.
            if (mLastVideoEnc == -1 || videoEnc != mLastVideoEnc) {
                mResetDecoder = true;
            } else {
                mResetDecoder = false;
            }
            if (mMediaPlayer != null) {
                // Extra parameter 73 carries the reset flag to the player as 1 or 0.
                mMediaPlayer.setExtraParameters(73, mResetDecoder ? 1 : 0, 0L, 0L);
            }
        }

        // 切换码流时将回收之前的播放器
        if (mLisMgr != null) {
            mLisMgr.onInfo(this, 26, mVodGetVInfoRet.getDuration());
        }

        // Both events are pushed before the download type check, so they fire even when the type
        // is rejected.
        pushEvent(0, 0, 0, "", data);

        pushEvent(
                201,
                0,
                0,
                "",
                new HashMapBuilder().put(
                        "etime",
                        Long.valueOf(System.currentTimeMillis())).readOnly());

        // Only download types 8 and 3 can be switched here. Any other type reports info 44,
        // restarts the switch with the same requested definition and returns before any URL is
        // built.
        if (8 != data.getDownloadType()
                && 3 != data.getDownloadType()) {
            QLogUtil.e(TAG, "handleOnPlayInfoDataForSwitchDef,dl type error: " + data.getDownloadType());

            if (mLisMgr != null) {
                mLisMgr.onInfo(this, 44, 0);
            }
            switchDefinition(mUserInfo, mVideoInfo, mReqPlayDef, true);
            return;
        }

        String url = null;
        String capUrl = "";
        String[] bakUrls = null;
        int fmt = PlayerStrategy.getServerPreferredFormat(data);
        QLogUtil.i(
                TAG,
                String.format("handleOnPlayInfoDataForSwitchDef(playId=%d) format=(Svr=%s)", mVodSwitchDefDwID,
                        mPlayerEnumUtil.enumKey2Value(2, fmt)));
        mMediaFormat = fmt;

        QLogUtil.i(TAG, "handleOnPlayInfoDataForSwitchDef(), start prepared download, mIsPreparedDownload: "
                + mIsPreparedDownload);

        mVodSwitchDefnVinfoRet = data;

        // 点播切码流切音轨切场景
        QLogUtil.i(TAG, "handleOnPlayInfoDataForSwitchDef, The final streaming format: "
                + mPlayerEnumUtil.enumKey2Value(2, mMediaFormat));
        // 获取各种类型的播放url
        if (null == mIDownloadProxy) {
            // With no proxy, url stays null, so the report type is not set and the player is not
            // switched below.
            QLogUtil.e(TAG, "download proxy is null");
        } else {

            // 是否强制使用直播域名
            boolean isForceOnline = "true".equalsIgnoreCase((mVideoInfo.getConfigMapValue(
                    "isForceOnline", "")));
            // Forcing applies only when the "isForceOnline" value is "true", ignoring case. A
            // missing value gives "" and no forcing.
            url = mIDownloadProxy.buildPlayURLMP4(mVodSwitchDefDwID, isForceOnline);
            // 截图使用后台url。
            capUrl = mIDownloadProxy.buildCaptureImageURLMP4(mVodSwitchDefDwID, false);
            bakUrls = mIDownloadProxy.buildPlayURLMP4Back(mVodSwitchDefDwID);

            // Server format maps to report download type as 6→1, 5→3, 7→5, 8→6. Any other format
            // reports 0.
            if (6 == mMediaFormat) {
                mReport.setDlType(1);
            } else if (5 == mMediaFormat) {
                mReport.setDlType(3);
            } else if (7 == mMediaFormat) {
                mReport.setDlType(5);
            } else if (8 == mMediaFormat) {
                mReport.setDlType(6);
            } else {
                mReport.setDlType(0);
                QLogUtil.e(TAG, "Unknown media type:" + mMediaFormat);
            }
        }

        if (null != mLisMgr) {
            // Listeners get the new video info even when no URL could be built.
            mLisMgr.onNetVideoInfo(this, data);
        }

        try {
            // With an empty URL the previous mLastUrl, mLastBakUrl and mCaptureUrl are kept, and
            // the player is not switched.
            if (TextUtils.isEmpty(url)) {
                QLogUtil.e(TAG, "handleOnPlayInfoDataForSwitchDef, url is null");

            } else {
                mLastUrl = url;
                mLastBakUrl = bakUrls;
                // The capture address falls back to the play URL when the proxy gives none.
                if(TextUtils.isEmpty(capUrl)) {
                    mCaptureUrl = mLastUrl;
                } else {
                    mCaptureUrl = capUrl;
                }
                if (null != mMediaPlayer) {
                    QLogUtil.i(TAG, "handleOnPlayInfoDataForSwitchDef, url" + url);
                    mMediaPlayer.switchDefForURL(mLastUrl, bakUrls);
                }
            }

        } catch (InternException ex) {
            QLogUtil.e(TAG, ex);
            QLogUtil.e(TAG, "handleOnPlayInfoDataForSwitchDef,open error: " + ex.toString());
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
            QLogUtil.e(TAG, "handleOnPlayInfoDataForSwitchDef,open error: " + e.toString());
        }
    }

    /**
     * 处理快速播
     */
    private void dealQuickPlayer(VideoInfo data) {
        // 设置开始时间和结束时间
        long tempstart = 0;
        long tempEnd = 0;

        // Quick play is marked by "vinfo_key_previd". The server positions are in seconds and are
        // turned into milliseconds, e.g. 90 becomes 90000. A position of 0 stays 0.
        if (null != data && null != mVideoInfo) {
            // 如果上报链接中有 previd 就是快速播，则需要使用用户设置的开始和结束时间。
            if (!TextUtils.isEmpty(mVideoInfo.getConfigMapValue("vinfo_key_previd", ""))) {

                if (data.getStartPos() != 0) {
                    tempstart = data.getStartPos() * 1000;
                }

                if (data.getEndPos() != 0) {
                    tempEnd = data.getEndPos() * 1000;
                }

                // 清除缓存的参数
                mVideoInfo.getExtraRequestParamsMap().remove("previd");
                // The previd entries are cleared so the next request is not treated as quick play
                // again.
                mVideoInfo.removeConfigMap("vinfo_key_previd");

                // 判断是否跳片头片尾
                if (!TextUtils.isEmpty(data.getVid()) && null != mVideoInfo
                        && !mVideoInfo.getConfigMapValue("historyVid", "").equals(data.getVid())) {
                    if (mVideoInfo.getConfigMapValue("skip_start_end", "").equals("true")) {

                        if (data.getSt() == 2) {
                            mStartPosition = tempstart;
                            mSkipEndMilsec = tempEnd;
                        } else {
                            mStartPosition = 0;
                            mSkipEndMilsec = 0;
                        }
                    } else {
                        // 用户没有设置跳片头片尾
                        mStartPosition = 0;
                        mSkipEndMilsec = 0;
                    }
                } else {
                    // For the same vid, positions already set win. Server values only fill
                    // positions that are still 0.
                    if (null != mVideoInfo && mVideoInfo.getConfigMapValue("skip_start_end", "")
                            .equals("true")) {

                        if (data.getSt() == 2) {
                            if (0 == mStartPosition && 0 != tempstart) {
                                mStartPosition = tempstart;
                            }

                            if (0 == mSkipEndMilsec && 0 != tempEnd) {
                                mSkipEndMilsec = tempEnd;
                            }
                        }
                    }
                }
            }
        }

        // 判断用户是否跳过了片头
        if (null != data) {
            // When st is not 2, a start at or past the preview length resets to 0. For example, a
            // preview time of 360 gives 360000 ms, so a start of 400000 becomes 0.
            if (data.getSt() != 2) {
                if (mStartPosition >= data.getPrePlayTime() * 1000L) {
                    mStartPosition = 0;
                }
            }
        }

        // 预告跳过片尾
        if (isPrePlay(data)) {
            mSkipEndMilsec = 0;
        }
    }

    /**
     * 处理logo
     */
    private void dealLogo(VideoInfo data) {
        // These branches are exclusive. The static logo is added only while no dynamic logo
        // exists, but an existing static logo is removed only when the logo list is empty.
        if (data != null && data.getmLogoList() != null) {
            if (MediaPlayerConfig.PlayerConfig.is_use_logo.getValue().booleanValue()
                    && !TextUtils.isEmpty(data.getActionUrl()) && (mDynamicsLogoPlugin == null)) {
                mDynamicsLogoPlugin = new DynamicsLogoMgr(mContext, this);
                if (null != mPluginManager && null != mDynamicsLogoPlugin) {
                    mPluginManager.addPlugin(mDynamicsLogoPlugin);
                }
                // The list sent with each logo event holds the other dynamic logo plugins, never
                // the one being added or removed.
                ArrayList<PluginBase> plugins = new ArrayList<PluginBase>();
                if (mDynamicsAudioTrackLogoPlugin != null) {
                    plugins.add(mDynamicsAudioTrackLogoPlugin);
                }

                pushEvent(
                        5901,
                        0,
                        0,
                        "",
                        new HashMapBuilder().put("vid", data.getVid()).put("url", data.getActionUrl()).readOnly(),
                        false, plugins);

                QLogUtil.i(TAG, "dealLogo, video logo add.");
            } else if ((mDynamicsLogoPlugin != null) && TextUtils.isEmpty(data.getActionUrl())) {
                ArrayList<PluginBase> plugins = new ArrayList<PluginBase>();
                if (mDynamicsAudioTrackLogoPlugin != null) {
                    plugins.add(mDynamicsAudioTrackLogoPlugin);
                }

                pushEvent(2002, 0, 0, "", mVideoView, false, plugins);
                if (null != mPluginManager) {
                    mPluginManager.removePlugin(mDynamicsLogoPlugin);
                }
                mDynamicsLogoPlugin = null;

                QLogUtil.i(TAG, "dealLogo, video logo remove.");
            } else if (MediaPlayerConfig.PlayerConfig.is_use_logo.getValue().booleanValue()
                    && data.getmLogoList().size() > 0 && mLogoPlugin == null && (mDynamicsLogoPlugin == null)) {
                // logo
                QLogUtil.i(TAG, "handleOnPlayInfoData, add logo ");
                try {
                    // If LogoMgr construction throws, no plugin is added, and a later call with a
                    // non-empty list tries again.
                    mLogoPlugin = new LogoMgr(mContext);
                } catch (Exception ex) {
                    mLogoPlugin = null;
                }

                if (null != mPluginManager && null != mLogoPlugin) {
                    mPluginManager.addPlugin(mLogoPlugin);
                }
            } else if (data.getmLogoList().size() == 0 && (mLogoPlugin != null)) {
                QLogUtil.i(TAG, "handleOnPlayInfoData, logo size equal to zero");
                ArrayList<PluginBase> plugins = new ArrayList<PluginBase>();
                if (mDynamicsAudioTrackLogoPlugin != null) {
                    plugins.add(mDynamicsAudioTrackLogoPlugin);
                }
                if (mDynamicsLogoPlugin != null) {
                    plugins.add(mDynamicsLogoPlugin);
                }

                pushEvent(2002, 0, 0, "", mVideoView, false, plugins);
                if (null != mPluginManager) {
                    mPluginManager.removePlugin(mLogoPlugin);
                }
                mLogoPlugin = null;
            }
        }

        QLogUtil.i(TAG, "dealLogo, tv.");
        // The audio-track logo is handled only on TV. It runs even when the logo list is null.
        if (MediaPlayerConfig.IS_TV) {
            if (data == null) {
                return;
            }
            QLogUtil.i(TAG, "dealLogo, plugin:" + mDynamicsAudioTrackLogoPlugin);
            // It is added only when this manager has a current audio track set and the data's
            // track carries an action.
            if (MediaPlayerConfig.PlayerConfig.is_use_logo.getValue().booleanValue() && !TextUtils.isEmpty(mCurAudioTrack)
                    && data.getCurAudioTrack() != null && !TextUtils.isEmpty(data.getCurAudioTrack().getAction())
                    && mDynamicsAudioTrackLogoPlugin == null) {
                QLogUtil.i(TAG, "dealLogo, dolby track add.");
                mDynamicsAudioTrackLogoPlugin = new DynamicsLogoMgr(mContext, this);
                if (null != mPluginManager) {
                    mPluginManager.addPlugin(mDynamicsAudioTrackLogoPlugin);
                }

                ArrayList<PluginBase> plugins = new ArrayList<PluginBase>();
                if (mDynamicsLogoPlugin != null) {
                    plugins.add(mDynamicsLogoPlugin);
                }

                pushEvent(
                        5901,
                        0,
                        0,
                        "",
                        new HashMapBuilder().put("vid", data.getVid()).put("url", data.getCurAudioTrack().getAction())
                                .readOnly(), false, plugins);
            } else if ((mDynamicsAudioTrackLogoPlugin != null) && (data.getCurAudioTrack() == null)) {

                QLogUtil.i(TAG, "dealLogo, dolby track remove.");

                ArrayList<PluginBase> plugins = new ArrayList<PluginBase>();
                if (mDynamicsLogoPlugin != null) {
                    plugins.add(mDynamicsLogoPlugin);
                }

                pushEvent(2002, 0, 0, "", mVideoView, false, plugins);
                if (null != mPluginManager) {
                    mPluginManager.removePlugin(mDynamicsAudioTrackLogoPlugin);
                }
                mDynamicsAudioTrackLogoPlugin = null;
            }
        }
    }

    /**
     * 处理字幕
     */
    private void dealSubTitle(VideoInfo data) {
        if (MediaPlayerConfig.PlayerConfig.is_use_subtitle.getValue().booleanValue()) {
            if (data != null && null != data.getmSubTitleList() && data.getmSubTitleList().size() > 0) {
                // Once a subtitle plugin exists it is kept as is, even if the list changes. Only
                // the first subtitle gets the proxy path, and only when that path is non-empty.
                if (null == mSubTitlePlugin) {
                    if (null != mIDownloadProxy) {
                        String subTitlePath = mIDownloadProxy.getSubTitlePath(mPlayerDescID, ((SubTitle) data
                                .getmSubTitleList().get(0)).getmKeyId());
                        if (!TextUtils.isEmpty(subTitlePath)) {
                            ((SubTitle) data.getmSubTitleList().get(0)).setmUrl(subTitlePath);
                        }
                    }

                    mSubTitlePlugin = new SubTitleMgr(mContext, this, mVideoView, data.getmSubTitleList());
                    if (null != mPluginManager) {
                        mPluginManager.addPlugin(mSubTitlePlugin);
                    }
                }

            } else {
                // The plugin is dropped when the list is null or empty, and likewise below when
                // subtitles are disabled.
                if (null != mSubTitlePlugin) {
                    if (null != mPluginManager) {
                        mPluginManager.removePlugin(mSubTitlePlugin);
                    }
                    mSubTitlePlugin = null;
                }
            }
        } else {
            if (null != mSubTitlePlugin) {
                if (null != mPluginManager) {
                    mPluginManager.removePlugin(mSubTitlePlugin);
                }
                mSubTitlePlugin = null;
            }
        }
    }

    /**
     * 处理预告
     */
    private void dealPrePlay(VideoInfo data) {
        if (isPrePlay(data)) {
            // No preview range is set when the preview time is 0 or less.
            if (data.getPrePlayTime() > 0) {
                // The start comes from "atime" only when mExem is 3, and is 0 otherwise. The end
                // is start plus preview time, e.g. atime 30 and preview 360 give 30 to 390.
                long prelayStart = Utils.optInt(mVideoInfo.getExtraRequestparamValue("atime", "0"), 0);
                if (data.getmExem() != 3) {
                    prelayStart = 0;
                }
                long prelayEnd = data.getPrePlayTime() + prelayStart;
                data.setPrePlayStartPos(prelayStart);
                data.setPrePlayEndPos(prelayEnd);
            }
        }
    }

    /**
     * 判断是否是预告
     */
    private boolean isPrePlay(TVK_NetVideoInfo data) {
        boolean isPrePlay = false;
        if (null != data) {
            // Data counts as a preview when mExem is positive or st is 8. Null data never counts.
            if (data.getmExem() > 0 || 8 == data.getSt()) {
                isPrePlay = true;
            }
        }
        return isPrePlay;
    }


    /**
     * 处理getvinfo请求返回的数据
     * @param returnID 下载返回ID */
    private synchronized void handleOnPlayInfoData(int returnID, VideoInfo getVInfoRet)
    {
        // Handles the getvinfo reply for one download id. A reply for any id other than the
        // current play id or the definition-switch id is logged and dropped. The method is
        // synchronized, and the delayed ad-timeout task locks the same object.
        if((returnID != mVodPlayDWID) && (returnID != mVodSwitchDefDwID))
        {
            QLogUtil.e(TAG, "handleOnPlayInfoData, id not equal error, returnID: "+returnID);
            return;
        }


        // When vinfo_key_previd is set, the vid in the reply replaces the one requested, and the
        // report episode id follows it.
        if(getVInfoRet != null && mVideoInfo != null && !TextUtils.isEmpty(mVideoInfo.getConfigMapValue("vinfo_key_previd", "")))
        {
            mVideoInfo.setVid(getVInfoRet.getVid());

            if(mReport != null)
            {
                mReport.setEpisodeId(getVInfoRet.getVid());
            }
        }

        // The HEVC capability check runs only off TV, and only when the reply names a current
        // definition.
        if(!MediaPlayerConfig.IS_TV && null != getVInfoRet
                && null != getVInfoRet.getCurDefinition()
                && !TextUtils.isEmpty(getVInfoRet.getCurDefinition().getmDefn())
                && getVInfoRet.isHevc())
        {
            int hevcCapVersion = 0;
            if(null != this.mVideoInfo)
            {
                hevcCapVersion = Utils.optInt(this.mVideoInfo.getConfigMapValue("sysplayer_hevc_cap", ""), 0);
            }

            // Config values 1 and 2 map to capability levels 28 and 33. Any other value passes
            // through as the level itself, e.g. 0 stays 0 and 30 stays 30.
            int android_level_cap = hevcCapVersion;
            if(1 == hevcCapVersion)
            {
                android_level_cap = 28;
            }
            else if(2 == hevcCapVersion)
            {
                android_level_cap = 33;
            }

            /** 新能力 判断是否支持hevc*/
            int defIdx = VcSystemInfo.getDefnHevcLevel(getVInfoRet.getCurDefinition().getmDefn(), android_level_cap);
            // A level of 0 or less means this definition can't be played as HEVC here. Except for
            // play type 3, the reply is dropped and the same requested definition is fetched again
            // from mStartPosition with H264 forced. The return is needed so this reply is not also
            // played.
            if(0 >= defIdx && !(null != mVideoInfo && mVideoInfo.getPlayType() == 3))
            {
                // mMgrStateBeforeSwitchPlayer is only raised here, never lowered, so repeated
                // fallbacks keep the furthest state reached. This relies on the numeric order
                // STATE_CGIING (100002) < STATE_CGIED (100003) < STATE_RUNNING (100006). The play
                // paths below compare it with STATE_CGIING to decide whether onVideoPreparing is
                // sent.
                if(mMgrStateBeforeSwitchPlayer < mMgrState)
                {
                    mMgrStateBeforeSwitchPlayer = mMgrState;
                }
                // The try list is cleared before the forced-H264 retry.
                mPlayerTryList = null;
                this.mIsForceH264 = true;
                switchDefinitionInner(mReqPlayDef, mStartPosition);
                return;
            }
        }

        if(getVInfoRet != null)
        {
            QLogUtil.i(TAG,  "Audio trackName:" + mCurAudioTrack);
            // Audio-track details are reported only when a track was requested and the reply has
            // one. Otherwise the reply's track is cleared so later steps see none.
            if(!TextUtils.isEmpty(mCurAudioTrack) && getVInfoRet.getCurAudioTrack() != null)
            {
                mReport.setDolbyAudioType(getVInfoRet.getCurAudioTrack().getAudioType());
                mReport.setDolbyAudioPreViewTime(getVInfoRet.getCurAudioTrack().getAudioPrePlayTime());
            }
            else
            {
                getVInfoRet.setCurAudioTrack(null);
            }
        }

        dealLogo(getVInfoRet);
        dealQuickPlayer(getVInfoRet);
        dealSubTitle(getVInfoRet);
        /**
         * 处理【杜比音频试看】
         */
        if(MediaPlayerConfig.PlayerConfig.enable_dolby_preview.getValue())
        {
            dealPrePlay(getVInfoRet);
        }


        // Info 52 carries the first CDN server, and 51 carries the first CDN id as a string. They
        // are sent before the branches below, so switch and loop replies notify too.
        if(getVInfoRet!=null && mLisMgr != null)
        {
            mLisMgr.onInfo(this, 52, getVInfoRet.getFirstCdnServer());
            mLisMgr.onInfo(this, 51, String.valueOf(getVInfoRet.getFirstCdnId()));
        }
        // 切换清晰度返回
        if(mVodSwitchDefDwID == returnID)
        {
            handleOnPlayInfoDataForSwitchDef(returnID, getVInfoRet);

            // 记录本次解码类型
            if(MediaPlayerConfig.PlayerConfig.is_use_new_def_switch.getValue() &&
                    !MediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue())
            {
                mLastVideoEnc = getVInfoRet.isHevc()? 2: 1;
            }
        }
        else
        {
            // 记录本次解码类型
            if(MediaPlayerConfig.PlayerConfig.is_use_new_def_switch.getValue() &&
                    !MediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue())
            {
                mLastVideoEnc = getVInfoRet.isHevc()? 2: 1;
            }

            /* 切换音轨返回 */
            if(mVodSwitchAudioTrackDwID == returnID)
            {
                handleOnPlayInfoDataForSwitchAudioTrack(returnID, getVInfoRet);
            }
            /* 处理轮播下一个数据*/
            else if(mMgrState == STATE_RUNNING && mNextLoopVideoInfo != null
                    && 8 == mNextLoopVideoInfo.getPlayType())
            {
                QLogUtil.i(TAG, "handleOnPlayInfoData, lunbo");
                if(getVInfoRet == null)
                {
                    QLogUtil.e(TAG, "handleOnPlayInfoData data is null, return error");
                    // Only a positive play id is stopped.
                    if(mVodPlayDWID > 0 && mIDownloadProxy != null)
                    {
                        /* 停止这个id的播放器播放*/
                        QLogUtil.i(TAG, "mIDownloadProxy.stopPlay(mPlayID="+mVodPlayDWID);
                        mIDownloadProxy.stopPlay(mVodPlayDWID);
                    }
                    /* 调用回调函数*/
                    callOnErrorCB(200, 111007, 0, 0, "", null);
                }
                else
                {
                    try
                    {
                        if(getVInfoRet != null)
                        {
                            mNetVInfo = getVInfoRet;
                        }


                        /* 去除超过限制的清晰度 */
                        try
                        {
                            // Definitions above force_definition are removed from the reply's own
                            // list through the iterator. Removing them from the list directly
                            // inside the loop would throw ConcurrentModificationException. Info 45
                            // is sent once, with the limit, if anything was removed. Failures here
                            // are only logged.
                            if(mNetVInfo != null && !TextUtils.isEmpty(MediaPlayerConfig.PlayerConfig.force_definition.getValue()))
                            {
                                ArrayList<TVK_NetVideoInfo.DefnInfo> tmpList = mNetVInfo.getDefinitionList();
                                if(tmpList != null && !tmpList.isEmpty())
                                {
                                    boolean needNotify = false;
                                    for(Iterator<TVK_NetVideoInfo.DefnInfo> iter = tmpList.iterator(); iter.hasNext();)
                                    {
                                        TVK_NetVideoInfo.DefnInfo item = iter.next();
                                        if(Utils.defLevelCompare(item.getmDefn(), MediaPlayerConfig.PlayerConfig.force_definition.getValue()) > 0)
                                        {
                                            needNotify = true;
                                            iter.remove();
                                        }
                                    }
                                    if(needNotify)
                                    {
                                        mLisMgr.onInfo(this, 45, MediaPlayerConfig.PlayerConfig.force_definition.getValue());
                                    }
                                }
                            }
                        }
                        catch(Exception e)
                        {
                            QLogUtil.w(TAG, "handleOnPlayInfoData, " + e.toString());
                        }

                        /* 记录下一个videoid的数据*/
                        if(mNextLoopVideoInfo != null && mNextLoopVideoInfo.getVid() != null)
                        {
                            // Keyed by the next item's vid, so a later reply for the same vid
                            // replaces the earlier one.
                            getvinfoHashMap.put(mNextLoopVideoInfo.getVid(), getVInfoRet);
                        }
                        /* 通知UI 角标位置及视频信息*/
                        if(mLisMgr != null)
                        {
                            mLisMgr.onOriginalLogoPosition(this, getVInfoRet.getmLogX(), getVInfoRet.getmLogY(), getVInfoRet.getmLogHeight(), getVInfoRet.getmLogWidth(), getVInfoRet.ismIsLogShow());
                            if(this.mNetVInfo != null && this.mNetVInfo.getDefinitionList() != null)
                            {
                                // Built only for the log, as one "definition size," entry per
                                // definition.
                                String listDef = "";
                                ArrayList<TVK_NetVideoInfo.DefnInfo> defList = this.mNetVInfo.getDefinitionList();
                                for(Iterator<TVK_NetVideoInfo.DefnInfo> iter = defList.iterator(); iter.hasNext();)
                                {
                                    TVK_NetVideoInfo.DefnInfo item = iter.next();
                                    listDef += item.getmDefn();
                                    listDef += " ";
                                    listDef += item.getFileSize();
                                    listDef += ",";
                                }
                                QLogUtil.i(TAG, "handleOnPlayInfoData, curDef: "+this.mNetVInfo.getCurDefinition().getmDefn()+" list: "+listDef);

                            }
                            mLisMgr.onNetVideoInfo(this, this.mNetVInfo);
                        }
                    }
                    catch(Exception e)
                    {
                        QLogUtil.w(TAG, "handleOnPlayInfoData, getNetVInfo throw exception:"+e.toString());
                    }
                }
            }
            else/* 点播普通流程*/
            {
                if(getVInfoRet != null)
                {
                    mNetVInfo = getVInfoRet;
                    /* 去除超过限制的清晰度 */
                    try
                    {
                        if(mNetVInfo != null && !TextUtils.isEmpty(MediaPlayerConfig.PlayerConfig.force_definition.getValue()))
                        {
                            ArrayList<TVK_NetVideoInfo.DefnInfo> tmpList = mNetVInfo.getDefinitionList();
                            if(tmpList != null && !tmpList.isEmpty())
                            {
                                boolean needNotify = false;
                                for(Iterator<TVK_NetVideoInfo.DefnInfo> iter = tmpList.iterator(); iter.hasNext();)
                                {
                                    TVK_NetVideoInfo.DefnInfo item = iter.next();
                                    if(Utils.defLevelCompare(item.getmDefn(), MediaPlayerConfig.PlayerConfig.force_definition.getValue()) > 0)
                                    {
                                        needNotify = true;
                                        iter.remove();
                                    }
                                }

                                if(needNotify)
                                {
                                    mLisMgr.onInfo(this, 45, MediaPlayerConfig.PlayerConfig.force_definition.getValue());
                                }
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        QLogUtil.w(TAG, "handleOnPlayInfoData, " + e.toString());
                    }
                }

                // Stored before the state check, so the reply is kept even when it arrives outside
                // STATE_CGIING. The delayed ad-timeout task plays from this field.
                mVodGetVInfoRet = getVInfoRet;
                // Only a reply that arrives in STATE_CGIING drives playback. Any other reply is
                // stored, logged and otherwise ignored.
                if(mMgrState != STATE_CGIING)
                {
                    QLogUtil.e(TAG, "handleOnPlayInfoData, state error: " + mMgrState + " playId: " + returnID + ", data is null: " + (getVInfoRet == null));
                    return;
                }
                QLogUtil.i(TAG, "handleOnPlayInfoData, adState: "+mPreAdState+" playId: "+returnID+", data is: "+(getVInfoRet == null));

                // The state moves to STATE_CGIED before any playback starts. The delayed task
                // requires exactly this state.
                mMgrState = STATE_CGIED;
                if(null != getVInfoRet)
                {
                    mReport.setGetvinfoResult(getVInfoRet);
                }

                // 更新playUrl到上报中
                String playUrl = FactoryManager.getPlayManager().getCurrentPlayCDNURL(mVodPlayDWID);
                if(!TextUtils.isEmpty(playUrl))
                {
                    mReport.setPlayUrl(playUrl);
                }

                /**处理点播的普通流程, 缓存后，自动播放*/
                if(getVInfoRet == null)
                {
                    // A null reply is reported as result 3 with format 6 and ends in error 10005.
                    // A valid reply is reported as result 2 below.
                    mReportTypeGeturlResult = 3;
                    mMediaFormat = 6;
                    handleOnPlayInfoError(returnID, 10005, "");
                }
                else
                {
                    /* 通知UI 视频信息已获取*/
                    if(mLisMgr != null)
                    {
                        mLisMgr.onInfo(this, 26, mVodGetVInfoRet.getDuration());
                    }

                    mReportTypeGeturlResult = 2;
                    /* 服务器指定的硬软解播放器*/
                    int sevFormat = PlayerStrategy.getServerPreferredFormat(getVInfoRet);

                    QLogUtil.i(TAG, String.format("handleOnPlayInfoData(playId=%d) format=(Svr=%s)",
                            mVodPlayDWID,
                            mPlayerEnumUtil.enumKey2Value(2, sevFormat)));

                    /* 格式选择 */
                    mMediaFormat = sevFormat;



                    /* 回调给UI*/
                    pushEvent(0, 0, 0, "", getVInfoRet);

                    // Stays 0 when no current definition is known; it is sent in event 201.
                    int defnID = 0;
                    if(mNetVInfo != null && mNetVInfo.getCurDefinition() != null)
                    {
                        defnID = mNetVInfo.getCurDefinition().getmDefnId();
                    }
                    // paytype starts at 1. It keeps that value when the mapping below is skipped
                    // for lack of net info or a report, or on the non-Jce path when st is 8.
                    int paytype = 1;
                    // Only DRM type 2 marks the report as a DRM video.
                    if(getVInfoRet.getDrm() == 2)
                    {
                        mReport.setDrm_isDrmVideo(1);
                    }
                    else
                    {
                        mReport.setDrm_isDrmVideo(0);
                    }

                    /* 点播播放量*/
                    if(!mIsSwitchDef)
                    {
                        // Skipped for a definition switch, so one play is counted once.
                        // mGetVinfoCompleteReport is 0 on the first report and 1 afterwards.
                        QLogUtil.e("播放量上报", "获取正片信息结束上报播放量");
                        mReport.reportVV(mContext, null, mReportTypeGeturlResult,
                                8, mGetVinfoCompleteReport,
                                mReportTypePlayStatus, mReportSerialNo);
                        mGetVinfoCompleteReport = 1;
                    }

                    QLogUtil.i(TAG, "handleOnPlayInfoData(), start prepared download, mIsPreparedDownload: "+this.mIsPreparedDownload);


                    // Report and UI failures are caught and logged, so playback below still
                    // starts.
                    try
                    {
                        String listDef = "";
                        if(mNetVInfo != null && mNetVInfo.getDefinitionList() != null)
                        {
                            ArrayList<TVK_NetVideoInfo.DefnInfo> defList = mNetVInfo.getDefinitionList();
                            for(Iterator<TVK_NetVideoInfo.DefnInfo> iter = defList.iterator(); iter.hasNext();)
                            {
                                TVK_NetVideoInfo.DefnInfo item = iter.next();
                                listDef += item.getmDefn();
                                listDef += " ";
                                listDef += item.getFileSize();
                                listDef += ",";
                            }
                            TVK_NetVideoInfo.DefnInfo defnInfo = mNetVInfo.getCurDefinition();
                            if (null != defnInfo && null != mReport)
                            {
                                mReport.setVideoFormat(defnInfo.getmDefnId());
                            }
                            QLogUtil.i(TAG, "handleOnPlayInfoData 1, curDef: "+mNetVInfo.getCurDefinition().getmDefn()+" list: "+listDef+", previewtime: "+mNetVInfo.getPrePlayTime()+", duration: "+mNetVInfo.getDuration()+", st: "+mNetVInfo.getSt());

                        }


                        // With a Jce response, status 8 maps limit 1 to 1, limit 0 to 2 and any
                        // other limit to 9; any other status gives 0. Without a Jce response, st 2
                        // gives 2 if payCh > 0 and 0 if payCh is 0; any other st except 8 gives 9.
                        if(mNetVInfo != null && mReport != null)
                        {
                            if(getVInfoRet != null && getVInfoRet.getJceresponse() != null)
                            {
                                paytype = 9;
                                if(getVInfoRet.getStatus() == 8)
                                {
                                    if(getVInfoRet.getmLimit() == 1)
                                    {
                                        paytype = 1;
                                    }
                                    else if(getVInfoRet.getmLimit() == 0)
                                    {
                                        paytype = 2;
                                    }
                                    else
                                    {
                                        paytype = 9;
                                    }
                                }
                                else
                                {
                                    paytype = 0;
                                }
                            }
                            else
                            {
                                int payCh = getVInfoRet.getPayCh();
                                int st = getVInfoRet.getSt();
                                if(8 != st)
                                {
                                    if(payCh>0 && 2== st)
                                    {
                                        paytype = 2;
                                    }
                                    else if(payCh==0 && 2== st)
                                    {
                                        paytype = 0;
                                    }
                                    else
                                    {
                                        paytype = 9;
                                    }
                                }
                            }
                            mReport.setPayType(paytype);
                            if(mNetVInfo.isHevc())
                            {
                                mLogReporter.setVideoEncodeType(2);
                            }
                            else
                            {
                                mLogReporter.setVideoEncodeType(1);
                            }

                        }

                        /* 通知UI 角标位置及视频信息*/
                        if(mLisMgr != null)
                        {
                            mLisMgr.onOriginalLogoPosition(this, getVInfoRet.getmLogX(), getVInfoRet.getmLogY(), getVInfoRet.getmLogHeight(), getVInfoRet.getmLogWidth(), getVInfoRet.ismIsLogShow());
                            mLisMgr.onNetVideoInfo(this, this.mNetVInfo);
                        }
                    }
                    catch(Exception e)
                    {
                        QLogUtil.e(TAG, e);
                    }


                    // Event 201 carries the end time, definition id, vid and paytype in a
                    // read-only map.
                    pushEvent(201, 0, 0, "", new HashMapBuilder()
                            .put("etime"            , System.currentTimeMillis())
                            .put("videoformatid"    , defnID)
                            .put("vid"              , getVInfoRet.getVid())
                            .put("paytype"          , paytype)
                            .readOnly());
                    // Measured from mStartTimeStmp, so it covers getvinfo and CGI time only, not
                    // time spent on the ad.
                    long getVinfoCostTime = System.currentTimeMillis()-mStartTimeStmp;//getvinfo + cgi 耗时,不包括广告
                    if(AD_STATE_CGIING == mPreAdState)
                    {
                        /* 广告正在cgi中*/
                        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());
                        // Ad timeouts are configured in seconds, and offline play (type 3) has its
                        // own value. Example: a 5 s timeout with getVinfoCostTime of 1200 ms gives
                        // a 3800 ms wait before the video is forced to start.
                        int adTimeout = adConfig.get_ad_timeout*1000;
                        if(mVideoInfo != null && mVideoInfo.getPlayType() == 3)
                        {
                            adTimeout = adConfig.offline_get_ad_timeout*1000;
                        }
                        QLogUtil.i(TAG, "handleOnPlayInfoData, ad cgiing, timeout: "+adTimeout+", use time: "+getVinfoCostTime);
                        if(getVinfoCostTime < adTimeout)
                        {
                            //广告未超时，等待广告到超时
                            QLogUtil.i(TAG, "handleOnPlayInfoData vod cgi reach，need wait:"+(adTimeout-getVinfoCostTime));
                            // The task runs later on the work thread, so it takes the same lock as
                            // this method and checks the state again. By then the ad may have
                            // started or the state may have moved on, and then it does nothing. It
                            // plays mVodGetVInfoRet, the latest stored reply, not the argument of
                            // this call.
                            mWorkThreadHandler.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        // 广告cgi超时，停止广告并播放正片
                                        QLogUtil.i(TAG, "handleOnPlayInfoData vod time out, ready to play, state:"+mMgrState);
                                        synchronized(MediaPlayerManager.this)
                                        {
                                            if(mMgrState == STATE_CGIED
                                                    && (AD_STATE_CGIING == mPreAdState
                                                    || AD_STATE_DONE == mPreAdState
                                                    || AD_STATE_NONE == mPreAdState))
                                            {
                                                QLogUtil.i(TAG, "handleOnPlayInfoData vod timeout, need play video");
                                                // Same rule as the direct path. During an inner
                                                // definition switch, the preparing callback is sent
                                                // only if the switch began from STATE_CGIING.
                                                if(null != mLisMgr && (!mIsInnerSwitchDef || mMgrStateBeforeSwitchPlayer == STATE_CGIING))
                                                {
                                                    mLisMgr.onVideoPreparing(MediaPlayerManager.this);
                                                }
                                                if(AD_STATE_CGIING == mPreAdState)
                                                {
                                                    // 广告还没开始播放，停掉广告的cgi
                                                    if(null != mVideoPreAdBase)
                                                    {
                                                        mVideoPreAdBase.closeAdForTimeout();
                                                        mVideoPreAdBase.release();
                                                        mVideoPreAdBase = null;
                                                    }

                                                    if(mSuperIvbEnable && mSuperIvbAdBase != null)
                                                    {
                                                        superIvbStart();
                                                    }
                                                }
                                                // Set to AD_STATE_DONE before playing, so a later
                                                // pass does not close the ad again.
                                                mPreAdState = AD_STATE_DONE;
                                                playVideoWithGetVInfoRet(mVodGetVInfoRet);
                                            }
                                        }
                                    }
                                    catch(Exception ex)
                                    {
                                        QLogUtil.e(TAG, ex);
                                    }

                                }

                            }, adTimeout-getVinfoCostTime);
                        }
                        else
                        { //广告cgi已超时，直接播放正片
                            // The ad has already used up its time, so it is closed at once and the
                            // video plays in this call. A failure while closing the ad is only
                            // logged, so the video still starts.
                            if(AD_STATE_CGIING == mPreAdState)
                            {
                                // 广告还没开始播放，停掉广告的cgi
                                if(null != mVideoPreAdBase)
                                {
                                    try
                                    {
                                        mVideoPreAdBase.closeAdForTimeout();
                                        mVideoPreAdBase.release();
                                        mVideoPreAdBase = null;
                                    }
                                    catch(Exception e)
                                    {
                                        QLogUtil.e(TAG, e);
                                    }
                                }

                                if (mSuperIvbEnable && mSuperIvbAdBase != null)
                                {
                                    superIvbStart();
                                }
                            }
                            // 播放正片
                            mPreAdState = AD_STATE_DONE;
                            playVideoWithGetVInfoRet(getVInfoRet);
                        }
                    }
                    else if(mPreAdState == AD_STATE_DONE || mPreAdState == AD_STATE_NONE)
                    {
                        // onVideoPreparing is sent only after a finished ad (AD_STATE_DONE), not
                        // when there was no ad. During an inner definition switch, it is sent only
                        // if the switch began from STATE_CGIING.
                        if(null != mLisMgr && mPreAdState == AD_STATE_DONE && (!mIsInnerSwitchDef || mMgrStateBeforeSwitchPlayer == STATE_CGIING))
                        {
                            mLisMgr.onVideoPreparing(MediaPlayerManager.this);
                        }
                        // 播放正片
                        playVideoWithGetVInfoRet(getVInfoRet);
                    }
                    else
                    {
                        // Any other ad state leaves the video waiting for the ad. If the ad is
                        // fully downloaded, prepareMP4 is issued at most once, guarded by
                        // mIsPreparedDownload. The video may also be preloaded when config allows
                        // it and the self player is available.
                        mVodGetVInfoRet = getVInfoRet;
                        // 广告已经下载完毕，预先准备正片下载
                        if(mAdIsDownloadDone)
                        {
                            QLogUtil.i(TAG, "handleOnPlayInfoData, start prepared download ,getvinfo cig too late, mIsPreparedDownload: "+this.mIsPreparedDownload);
                            if(!mIsPreparedDownload && null != mIDownloadProxy)
                            {
                                mIsPreparedDownload = true;
                                mIDownloadProxy.prepareMP4(returnID);


                                if(MediaPlayerConfig.PlayerConfig.is_allow_preload_video.getValue()
                                        && PlayerStrategy.isSelfPlayerAvailable(mContext))
                                {
                                    // 缓存完成先preload video
                                    handlePlayVideoAfterAd(true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

	private void handleOnPlayInfoError(int id, int errorCode, Object obj)
	{
		// Definition and audio-track switch requests have their own handler, which sends no
		// play-count report and reports position 0.
		if (id == mVodSwitchDefDwID || id == mVodSwitchAudioTrackDwID)
		{
			handleOnPlayInfoErrorForSwitchDef(id, errorCode, obj);
		}
		else if (id == mVodPlayDWID)
		{
			QLogUtil.e("播放量上报", "获取正片信息结束上报播放量");
			// The first report passes 0 for the completion flag, and every later report in this
			// instance passes 1.
			mReport.reportVV(mContext, null, errorCode, 8, mGetVinfoCompleteReport, mReportTypePlayStatus,
					mReportSerialNo);
			mGetVinfoCompleteReport = 1;
			String errCode = "";
			Object info = obj;
			if (obj != null && obj instanceof ErrorInfo)
			{
				errCode = ((ErrorInfo) obj).errCode;
				info = ((ErrorInfo) obj).info;
			}
			QLogUtil.e(TAG, "onPlayInfoError (playId:" + id + ", errorCode:"
					+ mPlayerEnumUtil.enumKey2Value(5, errorCode) + ")");

			int realRetCode = 0;
			int realSubErrorCode = 0;
			// Detailed codes come from the proxy only for a positive id with a proxy present. They
			// are read before stopPlay releases that request. Otherwise both stay 0 and the main
			// code falls back to 200.
			if (id > 0 && mIDownloadProxy != null)
			{
				int[] returnCode = dealErrorCode(id, errCode);
				if (returnCode != null)
				{
					realRetCode = returnCode[0];
					realSubErrorCode = returnCode[1];
				}
				mIDownloadProxy.stopPlay(id);
			}

			int retCode = 0;
			switch (errorCode)
			{
			case 10007:
				// Only this error code gets a default sub code. With no proxy code, the result is
				// "200.111010". The other branches keep the proxy sub code, or 0.
				retCode = realRetCode == 0 ? 200 : realRetCode;
				realSubErrorCode = realRetCode == 0 ? 111010 : realSubErrorCode;
				break;
			case 10006:
				if (obj == null)
				{
					retCode = realRetCode == 0 ? 200 : realRetCode;
				}
				else
				{
					info = obj;
					retCode = realRetCode == 0 ? 200 : realRetCode;
				}
				break;
			case 10010:
				retCode = realRetCode == 0 ? 200 : realRetCode;
				break;
			case 30001:
				retCode = realRetCode == 0 ? 200 : realRetCode;
				break;
			default: // 其他错误，统一默认
				retCode = realRetCode == 0 ? 200 : realRetCode;
				break;
			}
			// The code is sent as "main.sub", for example "200.0".
			pushEvent(201, 0, 0, "", new HashMapBuilder().put("code",
					String.valueOf(retCode) + "." + String.valueOf(realSubErrorCode))
					.put("etime", System.currentTimeMillis()).readOnly());
			// String info becomes the error message. Any other info goes through as the extra
			// object with an empty message.
			if (info != null && info instanceof String)
			{
				callOnErrorCB(retCode, realSubErrorCode, 0, (int) mStartPosition, (String) info, "");
			}
			else
			{
				callOnErrorCB(retCode, realSubErrorCode, 0, (int) mStartPosition, "", info);
			}
		}
		else
		{
			QLogUtil.e(TAG, "handleOnPlayInfoData, id not equal error, returnID: " + id);
		}
	}

	/**
	 * 点播切换清晰度获取播放地址失败
	 */
	private void handleOnPlayInfoErrorForSwitchDef(int id, int errorCode, Object obj)
	{
		QLogUtil.e(TAG, "onPlayInfoError (playId:" + id + ", errorCode:"
				+ mPlayerEnumUtil.enumKey2Value(5, errorCode) + ")");
		String errCode = "";
		Object info = obj;
		if (obj != null && obj instanceof ErrorInfo)
		{
			errCode = ((ErrorInfo) obj).errCode;
			info = ((ErrorInfo) obj).info;
		}

		int realRetCode = 0;
		int realSubErrorCode = 0;
		if (id > 0 && mIDownloadProxy != null)
		{
			int[] returnCode = dealErrorCode(id, errCode);
			if (returnCode != null)
			{
				realRetCode = returnCode[0];
				realSubErrorCode = returnCode[1];
			}
			mIDownloadProxy.stopPlay(id);
		}

		int retCode = 0;

		switch (errorCode)
		{
		case 10006:
			if (obj == null)
			{
				retCode = realRetCode == 0 ? 200 : realRetCode;
			}
			else
			{
				info = obj;
				retCode = realRetCode == 0 ? 200 : realRetCode;
			}
			break;
		case 10010:
			retCode = realRetCode == 0 ? 200 : realRetCode;
			break;
		case 30001:
			retCode = realRetCode == 0 ? 200 : realRetCode;
			break;
		default: // 其他错误，统一默认
			retCode = realRetCode == 0 ? 200 : realRetCode;
			break;
		}
		pushEvent(201, 0, 0, "", new HashMapBuilder().put("code",
				String.valueOf(retCode) + "." + String.valueOf(realSubErrorCode))
				.put("etime", System.currentTimeMillis()).readOnly());
		if (info != null && info instanceof String)
		{
			callOnErrorCB(retCode, realSubErrorCode, 0, 0, (String) info, null);
		}
		else
		{
			callOnErrorCB(retCode, realSubErrorCode, 0, 0, "", info);
		}
	}

	/**
	 * 直播获取播放地址成功
	 * 
	 * @param progInfo 直播节目信息
	 */
	private synchronized void handleGetLiveInfoSucceed(LiveProgInfo progInfo)
	{
		// Results only count while this manager is still fetching. Late or repeated callbacks
		// after a state change are logged and ignored, and a null result leaves the state
		// unchanged.
		if (mMgrState != STATE_CGIING)
		{
			QLogUtil.e(TAG, "onGetLiveInfoSucceed, state error: " + mMgrState);
			return;
		}
		if (null == progInfo)
		{
			QLogUtil.e(TAG, "onGetLiveInfoSucceed, proginfo is null ");
			return;
		}

		if (null != progInfo.getLogoInfo())
		{
			// At most one logo plugin exists. If construction throws, the plugin stays null and
			// nothing is added, so a later result can try again.
			if (MediaPlayerConfig.PlayerConfig.is_use_logo.getValue() && progInfo.getLogoInfo().size() > 0
					&& mLogoPlugin == null)
			{
				// 有台标，显示台标
				QLogUtil.i(TAG, "onGetLiveInfoSucceed, add logo ");
				try
				{
					mLogoPlugin = new LogoMgr(mContext);
				}
				catch (Exception e)
				{
					mLogoPlugin = null;
				}

				if (mPluginManager != null && mLogoPlugin != null)
				{
					mPluginManager.addPlugin(mLogoPlugin);
				}
			}
			else if (progInfo.getLogoInfo().size() == 0 && mLogoPlugin != null)
			{
				// 无台标，移除台标插件
				QLogUtil.e(TAG, "onGetLiveInfoSucceed, logo size equal to zero ");
				pushEvent(2002, 0, 0, "", mVideoView);
				if (mPluginManager != null)
				{
					mPluginManager.removePlugin(mLogoPlugin);
				}
				mLogoPlugin = null;
			}
			QLogUtil.i(TAG, "onGetLiveInfoSucceed, notify logo ");
		}

		pushEvent(1, 0, 0, "", progInfo);

		mMediaFormat = PlayerStrategy.getServerLiveFormat(progInfo);

		if (0 != progInfo.getCdnid())
		{
			mReport.setCdnId(progInfo.getCdnid());
		}

		mLiveProgInfo = progInfo;
		// The state must be STATE_CGIED before the ad branches below, since the delayed runnable
		// only plays when it still finds this state.
		mMgrState = STATE_CGIED;
		mLiveStartPlayTime = System.currentTimeMillis();

		// Preview applies only with a nonzero preview time, a positive daily preview count,
		// content that needs payment and is not paid, and a play URL.
		if (0 != progInfo.getPrePlayTime() && 0 < progInfo.getPrePlayCountPerDay()
				&& 1 != progInfo.getIsPay() && 1 == progInfo.getNeedPay() && null != progInfo.getPlayUrl())
		{
			isPreView = true;
		}
		else
		{
			isPreView = false;
		}

		try
		{
			mNetVInfo = progInfo;
			if (null != mNetVInfo)
			{
				// 非时移时去掉playbacktime参数
				if (mNetVInfo.getmPlayBackStart() == 0 && mVideoInfo != null
						&& !TextUtils.isEmpty(mVideoInfo.getExtraRequestparamValue("playbacktime", "")))
				{
					mVideoInfo.getExtraRequestParamsMap().remove("playbacktime");
				}
				if (mLisMgr != null)
				{
					if (null != mNetVInfo && null != mNetVInfo.getDefinitionList())
					{
						String list = "";
						Iterator iterator = mNetVInfo.getDefinitionList().iterator();
						while (iterator.hasNext())
						{
							list += ((TVK_NetVideoInfo.DefnInfo) iterator.next()).getmDefn();
							list += ",";
						}
						QLogUtil.i(TAG, "PlayLiveVideoWithCGIRet 2, curDef: "
								+ mNetVInfo.getCurDefinition().getmDefn() + " list: " + list + ", previewTime: "
								+ mNetVInfo.getPrePlayTime() + ", st: " + mNetVInfo.getSt());
					}
					mLisMgr.onNetVideoInfo(this, mNetVInfo);
					mLisMgr.onOriginalLogoPosition(this, progInfo.getBrandPosX(), progInfo.getBrandPosY(),
							progInfo.getBrandPosHeight(), progInfo.getBrandPosWidth(),
							progInfo.getBrandPosShow() == 0 ? false : true);
				}

				if (null != mNetVInfo && null != mReport)
				{
					// Pay type is 1 when payment is needed but not made, 2 when payment is needed
					// and made, and 0 otherwise.
					int tmpPaytype = 0;
					int preCgiIsPay = mNetVInfo.getIsPay();
					int preCgiNeedPay = mNetVInfo.getNeedPay();
					if (preCgiIsPay == 0 && 1 == preCgiNeedPay)
					{
						// 需付费但未付费
						tmpPaytype = 1;
					}
					else if (1 == preCgiIsPay && 1 == preCgiNeedPay)
					{
						// 需付费且已付费
						tmpPaytype = 2;
					}
					mReport.setPayType(tmpPaytype);
				}
			}

		}
		catch (Exception e)
		{
			QLogUtil.e(TAG, e);
			QLogUtil.i(TAG, "PlayLiveVideoWithCGIRet, parse vod cgi " + e.getMessage());
		}

		long timeUsed = System.currentTimeMillis() - mStartTimeStmp;
		// The ad timeout is configured in seconds and converted to ms here. For example, a timeout
		// of 5 gives 5000, so after 1200 ms already spent in the live request, playback waits
		// another 3800 ms.
		int adTime = MediaPlayerConfig.getAdConfig(mVideoInfo != null ? mVideoInfo.getCid() : "").get_ad_timeout
				* 1000;
		QLogUtil.i(TAG, "onGetLiveInfoSucceed, ad cgiing, timeout: " + adTime + ", use time: " + timeUsed
				+ ", format: " + mMediaFormat + ", havelogo: " + (this.mLiveProgInfo.getLogoInfo() != null));

		// An audio-only definition does not wait for the pre-roll ad. Any ad still in flight is
		// closed and released, and the ad state is forced to done so the video starts directly
		// below.
		if (mPreAdState != AD_STATE_DONE && mPreAdState != AD_STATE_NONE && mNetVInfo != null
				&& !TextUtils.isEmpty(mNetVInfo.getCurDefinition().getmDefn())
				&& mNetVInfo.getCurDefinition().getmDefn().equalsIgnoreCase("audio"))
		{
			QLogUtil.i(TAG,
					"onGetLiveInfoSucceed, audio, closead, queue: " + mNetVInfo.getQueue_status());
			if (mVideoPreAdBase != null)
			{
				mVideoPreAdBase.closeAd();
				mVideoPreAdBase.release();
				mVideoPreAdBase = null;
			}
			mPreAdState = AD_STATE_DONE;
		}

		// The ad request is still running, so the video waits up to the remaining timeout. If the
		// timeout has already passed, the ad is dropped and the video plays at once.
		if (mPreAdState == AD_STATE_CGIING)
		{
			if (timeUsed < adTime)
			{
				QLogUtil.i(TAG, "onGetLiveInfoSucceed, live cgi reach，need wait:" + (adTime - timeUsed));
				mWorkThreadHandler.postDelayed(new Runnable()
				{
					public void run()
					{
						try
						{
							QLogUtil.i(TAG, "onGetLiveInfoSucceed, live time out, ready to play, state: "
									+ mMgrState);
							// This re-checks the state under the same lock as the outer handler
							// because the delay ends on the work thread, after stop, switch or ad
							// completion may already have changed it. The video only starts if the
							// state is still STATE_CGIED.
							synchronized (MediaPlayerManager.this)
							{
								if (mMgrState == STATE_CGIED
										&& (AD_STATE_CGIING == mPreAdState || AD_STATE_DONE == mPreAdState || AD_STATE_NONE == mPreAdState))
								{
									QLogUtil.i(TAG, "onGetLiveInfoSucceed live timeout, need play video");
									if (mLisMgr != null
											&& (!mIsInnerSwitchDef || mMgrStateBeforeSwitchPlayer == STATE_CGIING))
									{
										mLisMgr.onVideoPreparing(MediaPlayerManager.this);
									}

									if (AD_STATE_CGIING == mPreAdState)
									{
										if (mVideoPreAdBase != null)
										{
											mVideoPreAdBase.closeAdForTimeout();
											mVideoPreAdBase.release();
											mVideoPreAdBase = null;
										}
										if (mSuperIvbEnable && mSuperIvbAdBase != null)
										{
											superIvbStart();
										}
									}
									mPreAdState = AD_STATE_DONE;
									playLiveVideoWithCGIRet(mLiveProgInfo);
								}
							}
						}
						catch (Exception e)
						{
							QLogUtil.e(TAG, e);
						}
					}
				}, (adTime - timeUsed));
			}
			else
			{
				if (AD_STATE_CGIING == mPreAdState)
				{
					try
					{
						if (mVideoPreAdBase != null)
						{
							mVideoPreAdBase.closeAdForTimeout();
							mVideoPreAdBase.release();
							mVideoPreAdBase = null;
						}
					}
					catch (Exception e)
					{
						QLogUtil.e(TAG, e);
					}
					if (mSuperIvbEnable && mSuperIvbAdBase != null)
					{
						superIvbStart();
					}
				}

				mPreAdState = AD_STATE_DONE;
				if (mLisMgr != null && (!mIsInnerSwitchDef || mMgrStateBeforeSwitchPlayer == STATE_CGIING))
				{
					mLisMgr.onVideoPreparing(MediaPlayerManager.this);
				}
				playLiveVideoWithCGIRet(mLiveProgInfo);
			}
		}
		else if (mPreAdState == AD_STATE_DONE || mPreAdState == AD_STATE_NONE)
		{
			// onVideoPreparing is only raised here for AD_STATE_DONE, not AD_STATE_NONE. Inside a
			// player-internal definition switch, it is only raised if the switch began while still
			// fetching.
			if (mLisMgr != null && mPreAdState == AD_STATE_DONE
					&& (!mIsInnerSwitchDef || mMgrStateBeforeSwitchPlayer == STATE_CGIING))
			{
				mLisMgr.onVideoPreparing(MediaPlayerManager.this);
			}
			playLiveVideoWithCGIRet(mLiveProgInfo);
		}
	}

	/**
	 * 直播获取播放地址失败
	 * 
	 * @param progInfo 直播节目信息
	 */
	private void handleGetLiveFailed(LiveProgInfo progInfo)
	{
		int curState = mMgrState;
		if (curState != STATE_CGIING)
		{
			QLogUtil.e(TAG, "onGetLiveInfoFailed, state error: " + mMgrState);
			return;
		}
		if (null == progInfo)
		{
			QLogUtil.e(TAG, "onGetLiveInfoFailed, progInfo is null: ");
			return;
		}
		QLogUtil.i(TAG, "onGetLiveInfoFailed, get live info failed, module: " + progInfo.getErrModule()
				+ ", retCode: " + progInfo.getRetCode());

		if (0 != progInfo.getCdnid())
		{
			mReport.setCdnId(progInfo.getCdnid());
		}

		int mainErrCode = 200;
		int subErrCode = 0;
		// For module 10001, the main code is 104 and the sub code is 130000 plus retCode, so
		// retCode 5 gives 130005. For module 10000, the main code is 200 with the raw retCode. Any
		// other module gives "200.144000".
		if (10001 == progInfo.getErrModule())
		{
			mainErrCode = 104;
			subErrCode = 130000 + progInfo.getRetCode();
			mNetVInfo = progInfo;
		}
		else if (10000 == progInfo.getErrModule())
		{
			subErrCode = progInfo.getRetCode();
		}
		else
		{
			subErrCode = 144000;
		}

		// This is the same event as on success, but without program info.
		pushEvent(1, 0, 0, "", null);

		callOnErrorCB(mainErrCode, subErrCode, 0, progInfo.getIretdetailcode(), "", null);
	}
    
    private void playVideoWithUrl(){
        try
        {
            if (TextUtils.isEmpty(mLastUrl))
            {
                QLogUtil.e(TAG, "playVideoWithUrl, build url is null");
                int errcode = 0, errCode1 = 0;
                // A play ID is only used when it is above 0; -1 marks a play that was never
                // started.
                if(mVodPlayDWID >0 && mIDownloadProxy != null)
                {
                    int retCodes[] = dealErrorCode(mVodPlayDWID, "");
                    if(retCodes != null)
                    {
                        errcode = retCodes[0];
                        errCode1 = retCodes[1];
                    }       
                    // Error codes are read for this play ID before the play is stopped.
                    mIDownloadProxy.stopPlay(mVodPlayDWID);
                }
                // Any nonzero code from dealErrorCode is reported as is; otherwise the generic
                // 200/111007 is used.
                if(errcode != 0)
                {
                    callOnErrorCB(errcode, errCode1, 0, 0, "", null);
                }
                else
                {
                    callOnErrorCB(200, 111007, 0, 0, "", null);
                }
            }
            else
            {
                if(!mIsSwitchDef)
                {
                    mReport.getPlayMode();
                }
                
                mMgrState = STATE_PREPARING;               
                // The player is created before the gaotie_LAN branch, so mMediaPlayer exists when
                // the proxy URL is opened at the end.
                createPlayer(choosePlayer());
                
                if(mVideoInfo != null)
                    QLogUtil.e(TAG, "playVideoWithUrl, playMode: " + mVideoInfo.getConfigMapValue("playmode", ""));
                if ( mVideoInfo != null && "gaotie_LAN".equals(mVideoInfo.getConfigMapValue("playmode", "")))
                {
                	// Login data goes to the shared play manager only when the proxy is enabled
                	// and one exists.
                	if(MediaPlayerConfig.PlayerConfig.use_proxy.getValue() && FactoryManager.getPlayManager() != null){
                		// In gaotie_LAN mode mUserInfo is used without a null check, so it must be
                		// set before this method runs.
                		FactoryManager.getPlayManager().setCookie(mUserInfo.getLoginCookie());
                        FactoryManager.getPlayManager().setOpenApi(mUserInfo.getOpenId(), mUserInfo.getAccessToken(),
                        		mUserInfo.getOauthConsumeKey(), mUserInfo.getPf());
                        FactoryManager.getPlayManager().setIsVip(mUserInfo.isVip());
                        FactoryManager.getPlayManager().pushEvent(6);
                	}
                	                	
                    mGetVideoInfoWrapper = new GetVideoInfoWrapper(mDownloadPlayListener);

                    // A new download manager replaces any earlier one; null ends the call with
                    // 111009.
                    mIDownloadProxy = GetVodUrlFactory.getDownloadManager(mVideoInfo, mReqPlayDef);
                    if(mIDownloadProxy == null)
                    {
                        callOnErrorCB(200, 111009, 0, 0, null, null);
                        return;
                    }
                    
                    mIDownloadProxy.setIsVip(mUserInfo.isVip());
                    mIDownloadProxy.setCookie(mUserInfo.getLoginCookie());
                    mIDownloadProxy.setUpc(TencentVideo.mOriginalUpc);
                    mIDownloadProxy.setOpenApi(mUserInfo.getOpenId(), mUserInfo.getAccessToken(),
                    		mUserInfo.getOauthConsumeKey(), mUserInfo.getPf());

                    // hevclv
                    mHevclv = PlayerUtils.dealHevcLv(mVideoInfo, mReqPlayDef, mIsForceH264);
                    PlayerUtils.dealRequestParams(mVideoInfo, null, mStartPosition);
                    
                    setDWInfo();
                    
                    try
                    {
                        // 启动在线或离线播放
                        int offlineFlag =
                            Utils.optInt(mVideoInfo.getConfigMapValue("usecacheflag",""),0);
                        // offlineFlag falls back to 0 when usecacheflag gives no number. A
                        // returned ID of -1 means the start failed, and that error also reports
                        // the start position.
                        mVodPlayDWID = mIDownloadProxy.startOnlineOrOfflinePlay(mContext, 100,
                        		mVideoInfo.getCid(), mVideoInfo.getVid(), mReqPlayDef, mVideoInfo.isNeedCharge(), false, 
                                offlineFlag, mGetVideoInfoWrapper, mVideoInfo.getProxyExtraMap(), mVideoInfo.getExtraRequestParamsMap());
                        if(mVodPlayDWID == -1){
                            // 启动播放失败
                            QLogUtil.e(TAG, "playVideoWithUrl, mVodPlayDWID ==" + mVodPlayDWID );
                            callOnErrorCB(200, 111011, 
                                    0, (int)mStartPosition, "", null);  
                            return;
                        }
                    
                        setPreloadInfo2Download();
                        
                        // The proxy-built URL replaces mLastUrl, and an empty result ends the call
                        // with 111007.
                        mLastUrl = mIDownloadProxy.buildPlayURLMP4(mVodPlayDWID, false);
                        QLogUtil.e(TAG, "playVideoWithUrl, build url is: " + mLastUrl);
                        if (TextUtils.isEmpty(mLastUrl))
                        {
                            QLogUtil.e(TAG, "playVideoWithUrl, build url is null");
                            callOnErrorCB(200, 111007, 0, 0, "", null);
                            return;
                        }
                    }
                    catch (Throwable ex)
                    {
                        QLogUtil.e(TAG, ex);
                        QLogUtil.e(TAG, "playVideoWithUrl, download start failed, " + ex.toString());
                        callOnErrorCB(200, 111009, 0, (int)mStartPosition, "", null);
                        return;
                    }
                }
                
                // This path opens the player with no backup URLs.
                mMediaPlayer.openPlayerByURL(mLastUrl, null, mStartPosition, mSkipEndMilsec);
            }
        }
        catch(InternException gie){
            QLogUtil.e(TAG,gie);
            QLogUtil.e(TAG, "OpenMediaPlayerByUrl,open error: " + gie.toString());
            callOnErrorCB(200, 
                    gie.getErrCode(), 0,0,
                    "", null);
        }
        catch (Exception e) {
            QLogUtil.e(TAG,e);
            QLogUtil.e(TAG, "OpenMediaPlayerByUrl,open error: " + e.toString());
            callOnErrorCB(200,
                    111003, 0,0,
                    "", null);
        }
    }
    
    // 处理CGI请求结果
    private void playVideoWithGetVInfoRet(VideoInfo cgiRet){
        // Only a result that arrives in STATE_CGIED is handled, so late or repeated results are
        // dropped. The state moves to STATE_PREPARING before the null check, so a second call is
        // rejected even when this one fails.
        if( STATE_CGIED != mMgrState ){
            QLogUtil.e(TAG, "PlayVideoWithGetVInfoRet, state Error, mMgrState: " + mMgrState);
            return;
        }else{
            QLogUtil.e(TAG, "PlayVideoWithGetVInfoRet");
            mMgrState = STATE_PREPARING;
        }
        if(cgiRet == null){
            QLogUtil.e(TAG, "PlayVideoWithGetVInfoRet data is null, return error");
            if(mVodPlayDWID >0 && mIDownloadProxy != null){
                QLogUtil.i(TAG, "mIDownloadProxy.stopPlay(mPlayID="+mVodPlayDWID);
                mIDownloadProxy.stopPlay(mVodPlayDWID);
            }
            callOnErrorCB(200, 
                          111007, 0, 0, "", null); 
            return;
        }
        
        // A trial play of type 2 or 3 with no trial time left is treated as a finished play. Any
        // pre-roll ad still open is closed and released first, so it never outlives the video.
        if((isPrePlay(mNetVInfo))
            && (2 == mVideoInfo.getPlayType() || 
                3 == mVideoInfo.getPlayType() )
            && 0 >= mNetVInfo.getPrePlayTime())
        {
            if(mPreAdState != AD_STATE_DONE && mVideoPreAdBase != null){
                
                // 关闭播放前广告
                mVideoPreAdBase.closeAd();
                mVideoPreAdBase.release();
                mVideoPreAdBase = null;
                mPreAdState = AD_STATE_DONE;
            }
            
            // 无试看时长，按播放结束处理
            handleComplete(null);
        }else{
            QLogUtil.i(TAG, "PlayVideoWithGetVInfoRet, The final streaming format: " 
                      + mPlayerEnumUtil.enumKey2Value(2, mMediaFormat) );
            
            String url = null;
            String captureUrl = "";
            String[] bakUrls = null;
              if(mIDownloadProxy != null){
                  // Only the text "true", in any case, forces online play; a missing key gives
                  // false.
                  boolean bForceOnline = "true".equalsIgnoreCase(mVideoInfo.getConfigMapValue("isForceOnline", ""));
                  url = mIDownloadProxy.buildPlayURLMP4(mVodPlayDWID, bForceOnline);
                  captureUrl = mIDownloadProxy.buildCaptureImageURLMP4(mVodPlayDWID, false);
                  bakUrls = mIDownloadProxy.buildPlayURLMP4Back(mVodPlayDWID);
                  
                  // Media formats 6, 5, 7 and 8 report download types 1, 3, 5 and 6. Any other
                  // format reports 0 and is logged.
                  if(6 == mMediaFormat)
                      mReport.setDlType(1);
                  else if(5 == mMediaFormat)
                      mReport.setDlType(3);
                  else if(7 == mMediaFormat)
                      mReport.setDlType(5);
                  else if(8 == mMediaFormat)
                      mReport.setDlType(6);
                  else
                  {
                      mReport.setDlType(0);
                      QLogUtil.e(TAG, "Unknown media type:"+mMediaFormat);
                  }
              }else{
                  QLogUtil.e(TAG, "download proxy is null");
              }

              if(!mIsSwitchDef)
              {
                  mReport.getPlayMode();
              }
              
              try
              {
                  if (TextUtils.isEmpty(url))
                  {
                      QLogUtil.e(TAG, "PlayVideoWithGetVInfoRet, url is null");
                      int errcode = 0, errCode1 = 0;
                      if(mVodPlayDWID >0 && mIDownloadProxy != null)
                      {
                          int retCodes[] = dealErrorCode(mVodPlayDWID, "");
                          if(retCodes != null)
                          {
                              errcode = retCodes[0];
                              errCode1 = retCodes[1];
                          }
                          mIDownloadProxy.stopPlay(mVodPlayDWID);
                      }
                      // Here only a positive code from dealErrorCode is reported; zero or negative
                      // falls back to 200/111007.
                      if(errcode > 0)
                      {
                          callOnErrorCB(errcode, errCode1, 0, 0, "", null);
                      }
                      else
                      {
                          callOnErrorCB(200, 
                                  111007, 0, 0, "", null);
                      }
                  }
                  else
                  {
                      // The URLs are stored only after a non-empty URL is confirmed, so on failure
                      // the previous values remain.
                      mLastUrl = url;
                      mLastBakUrl = bakUrls;
                      // An empty capture URL falls back to the play URL.
                      if(TextUtils.isEmpty(captureUrl))
                          mCaptureUrl = mLastUrl;
                      else
                          mCaptureUrl = captureUrl;
                      
                      int playType=choosePlayer();    
                      mReport.setPlayerType(playType);
                      mLogReporter.setCurrentPlayerType(playType);
                      
					  // On TV builds, info 54 reports the CGI play URL when it has one, and
					  // otherwise the proxy URL.
					  if(MediaPlayerConfig.IS_TV){
                          // 投屏时回调播放地址
                          if (mLisMgr != null) {
                              if (!TextUtils.isEmpty(cgiRet.getPlayUrl())) {
                                  mLisMgr.onInfo(this, 54,
                                          cgiRet.getPlayUrl());
                              } else {
                                  mLisMgr.onInfo(this, 54,
                                          mLastUrl);
                              }
                          }
                      }
                      
                      // Play types 1 and 8 always open at 0. mStartPosition itself keeps the
                      // memory point.
                      long startPosition=mStartPosition;
                      if(mVideoInfo.getPlayType()==1 || mVideoInfo.getPlayType()==8){
                          startPosition=0;
                      }
                      
                      boolean isHevc = false;
                      if(mNetVInfo != null){
                          isHevc = mNetVInfo.isHevc();
                      }
                      
                      QLogUtil.i(TAG, "PlayVideoWithGetVInfoRet, Open PlayerCore finally..."
              		        + " format=" + mPlayerEnumUtil.enumKey2Value(2, mMediaFormat)
              		        + " | startPos=" + startPosition + " | ishevc=" + isHevc + " | url=" + mLastUrl);
                      
                      createPlayer(playType );
                      
                      // Event 600 with the wall-clock start time is sent only for a first open,
                      // not for a definition switch.
                      if(!mIsSwitchDef)
                          pushEvent(600, 
                                  0, 0, "", new HashMapBuilder().put ( "stime" , System.currentTimeMillis() ).readOnly() );   

                      // The loading start uses elapsedRealtime, so clock changes do not skew the
                      // measured load time. It is taken right before the open call.
                      mVideoLoadingStartTime = SystemClock.elapsedRealtime();
                      mMediaPlayer.openPlayerByURL(mLastUrl, bakUrls, startPosition, 
                              mSkipEndMilsec); 
                      
                      // The proxy is told the play state only after the player has been opened.
                      if(mIDownloadProxy != null)
                          mIDownloadProxy.setPlayingState(mVodPlayDWID, 0);
                      startStatTimer();
                  }
              }
              catch(InternException gie)
              {
                  QLogUtil.e(TAG,gie);
                  QLogUtil.e(TAG, "PlayVideoWithGetVInfoRet,open error: " + gie.toString());
                  
                  // An InternException stops the proxy play before the error is reported.
                  if(mVodPlayDWID >0 && mIDownloadProxy != null)
                  {
                      QLogUtil.i(TAG, "FacadeFactory.getFacade().stopPlay(mPlayID="+mVodPlayDWID);
                      mIDownloadProxy.stopPlay(mVodPlayDWID);
                  }
                  
                  callOnErrorCB(200, 
                          gie.getErrCode(), 0,0,
                          "", null);
              }
              catch (Exception e) {
                  QLogUtil.e(TAG,e);
                  QLogUtil.e(TAG, "PlayVideoWithGetVInfoRet,open error: " + e.toString());
                  callOnErrorCB(200,
                          111003, 0,0,
                          "", null);
              }
        }
    }
    
    private void playLiveVideoWithCGIRet(LiveProgInfo cgiRet)
    {
        // Same state guard as the VOD path, but the state moves to STATE_PREPARING only after the
        // result checks pass. On the error returns below, it stays STATE_CGIED.
        if( STATE_CGIED != mMgrState ){
            QLogUtil.i(TAG, "PlayLiveVideoWithCGIRet, mMgrState: " + mMgrState);
            return;
        }
        if(cgiRet == null )
        {
            QLogUtil.e(TAG, "PlayLiveVideoWithCGIRet, param is null");
            callOnErrorCB(200, 
                          111001, 0, 0, "", null);
            return;
        }        
        // Detail code 1007 is an error even when the return code is 0.
        if(0 != cgiRet.getRetCode() || 1007 == cgiRet.getIretdetailcode())
        {
            QLogUtil.e(TAG, "PlayLiveVideoWithCGIRet, return err:" + cgiRet.getRetCode());
            
            int errCode = 200, errCode1 = 0;
            // Errors from module 10001 become code 104 with 130000 plus the CGI return code, so
            // return code 3 gives 130003. Any other module gives 200 and a fixed 144000. The
            // detail code always goes in the fourth argument.
            if(cgiRet.getErrModule() == 10001)
            {
                //CGI返回错误
                errCode = 104;
                errCode1 = 130000 + cgiRet.getRetCode();
            }
            else
            {
                errCode1 = 144000;
            }
            callOnErrorCB(errCode, errCode1, 0,
                    cgiRet.getIretdetailcode(), "", null);
            return;
        }
        
        mMgrState = STATE_PREPARING;
        
        String url = cgiRet.getPlayUrl();
        // The general key is added only when mOriginalUpc is null or empty.
        if(TextUtils.isEmpty(TencentVideo.mOriginalUpc))
            url =  HttpHelper.urlAddGeneralKey(url);
        String bakup[] = cgiRet.getBackPlayUrl();      
        // The URLs are stored before the empty check, so a failed call still leaves them replaced.
        mLastUrl = url;
        mCaptureUrl = mLastUrl;
        mLastBakUrl = bakup;
        
        if(TextUtils.isEmpty(url)){
            QLogUtil.e(TAG, "PlayLiveVideoWithCGIRet, url is null");
            callOnErrorCB(200, 
                          111007, 0, 0, "", null);
            return;
        }
        
        try
        {
            int playType=choosePlayer();   
            mReport.setPlayerType(playType);
            mLogReporter.setCurrentPlayerType(playType);
            // The report gets the original CGI URL, not the one with the key added.
            mReport.setPlayUrl(cgiRet.getOriginalPlayUrl());
            
            // A local-host URL is played without backup URLs.
            if(Utils.isLocalHost(url))
                mLastBakUrl = null;
            // Live playback always starts at 0, and this overwrites the stored memory point.
            mStartPosition = 0;
            QLogUtil.i(TAG, "playLiveVideoWithCGIRet, Open PlayerCore finally..."
            		+ " url=" + url
            		+ " | format=" + mPlayerEnumUtil.enumKey2Value(2, mMediaFormat)
            		+ " | startPos=" + mStartPosition);

            createPlayer(playType );
            if(!mIsSwitchDef)
                pushEvent(600, 0, 0, "", new HashMapBuilder().put ( "stime" , System.currentTimeMillis() ).readOnly() );
            
            mMediaPlayer.openPlayerByURL(mLastUrl, mLastBakUrl, mStartPosition, mSkipEndMilsec);

            startStatTimer();
        }
        catch(InternException gie)
        {
            QLogUtil.e(TAG,gie);
            QLogUtil.e(TAG, "PlayLiveVideoWithCGIRet error: " + gie.getErrDetail());
            callOnErrorCB(200, 
                    gie.getErrCode(), 0,0,
                    "", null);
        }
        catch (Exception e) 
        {
            QLogUtil.e(TAG, e);
            QLogUtil.e(TAG, "PlayLiveVideoWithCGIRet,open error: " + e.toString());
            callOnErrorCB(200,
                    111003, 0,0, "", null);
        }
    }

    /**
     * Synchronized on this manager, so it cannot run at the same time as other synchronized
     * methods of this object.
     */
    private synchronized void handleSwitchDefinitionMsg(Message msg) {

        switchDefTry(msg, msg.arg1, false);
    }

    


    /**
     * Handles errors only while preparing, prepared or running, and only once at a time.
     */
    private synchronized void handleSystemPlayerError(Message msg) {
        QLogUtil.i(TAG, "handleSystemPlayerError, msg.what=" + msg.what + ", msg.arg1=" + msg.arg1);
        
        if (mMediaPlayer == null) {
            QLogUtil.e(TAG, "onError, mediaplayer is null,: " + mMgrState);
            return;
        }

        // Only errors from the player whose description id is 1 are handled here; errors from any
        // other player are logged and dropped.
        if (mMediaPlayer.getPlayerDescriptionId() != 1) {
            QLogUtil.e(TAG, "onError, mediaplayer error: " + mMgrState);
            return;
        }
        
        if (mMgrState != STATE_PREPARING //prepareAsync阶段
            && mMgrState != STATE_PREPARED //prepareAsync完成后,start之前
            && mMgrState != STATE_RUNNING) {//start后stop之前 
            QLogUtil.e(TAG, "onError, state error: " + mMgrState);
            return;
        }
        
        if (mIsProcessPlayError) {
            QLogUtil.w(TAG, "handleSystemPlayerError, mIsProcessPlayError = " + mIsProcessPlayError + ", ignore it");
            return;
        }
        // Set before any recovery step, so errors raised while recovering are dropped by the check
        // above. This method does not clear it.
        mIsProcessPlayError = true;

        //关闭暂停广告
        if (mPauseAdBase != null) {
            mPauseAdState = AD_STATE_NONE;
            mPauseAdBase.closeAd();
        }

        //出错时的播放点
        long switchPosition = (long) msg.arg1;
        // msg.arg1 is the error position. When it is 0 or negative, the last checked position is
        // used, and if that is also 0, the start position. Example: arg1 0, mLastCheckPosition 0,
        // mStartPosition 30000 gives 30000.
        if (switchPosition <= 0) {
            //优先使用检查到的播放点
            if (mLastCheckPosition > 0) {
                switchPosition = mLastCheckPosition;
            } else {
                //否则使用起播点
                switchPosition = mStartPosition;
            }
        }
        
        if (mIDownloadProxy != null) {
            QLogUtil.i(TAG, "system player error, playDWID: " + mVodPlayDWID +
            		",isLocalVideo: "+mIDownloadProxy.isPermitForceOnline(mVodPlayDWID)+", network: "+
                    VcSystemInfo.getNetWorkType(mContext) + ", isWitched: " + mIsSwitchOffLine2OnLine + ", state: " + mMgrState + ", upc: "+TencentVideo.mOriginalUpc);
        }

        // A local video moves to its online address only if the proxy permits it, the network is
        // up and of type 1 or 5 (or a free-flow request is set), and no such switch has been made
        // yet.
        if (mIDownloadProxy != null &&
        		mIDownloadProxy.isPermitForceOnline(mVodPlayDWID) &&
            VcSystemInfo.isNetworkAvailable(mContext) &&
            (1 == VcSystemInfo.getNetWorkTypeInRealTime(mContext) ||
            5 == VcSystemInfo.getNetWorkTypeInRealTime(mContext) ||
            (!TextUtils.isEmpty(TencentVideo.mOriginalUpc) && (null != TencentVideo.mFreeNetFlowRequestMap)))
            && !mIsSwitchOffLine2OnLine) {
            if (mLisMgr != null) {
                mLisMgr.onInfo(this, 21, null);
            }

            //切换到线上地址.
            openLocalVideoByOnline(mPlayerDescID, switchPosition);
        } else if (!VcSystemInfo.isNetworkAvailable(mContext) &&
               (mVideoInfo.getPlayType() == 1
               || mVideoInfo.getPlayType() == 5
               || mVideoInfo.getPlayType() == 2)) {
        	int errCode=0,detail=0;
        	if(mVodPlayDWID > 0 && mIDownloadProxy != null) {
            	int err[] = dealErrorCode(mVodPlayDWID,"");
	            if (err != null) {
	            	errCode = err[0];
	            	detail = err[1];
	            }
            	
	            // The download play is stopped and its id zeroed, so later "mVodPlayDWID > 0"
	            // checks skip it.
	            mIDownloadProxy.setPlayingState(mVodPlayDWID, 3);
	            mIDownloadProxy.stopPlay(mVodPlayDWID);
	            mVodPlayDWID = 0;
            }
            
        	if(mVideoInfo.getPlayType() == 1 && msg.what!=114112){
                // On a live preview, the elapsed seconds since start are compared with the preview
                // length. Example: started 60 s ago with prePlayTime 30 ends the preview, and
                // isPreView is cleared so this fires once.
                if (null != mNetVInfo && ((System.currentTimeMillis() - mLiveStartPlayTime) / 1000) > mNetVInfo.getPrePlayTime() && this.isPreView) {
                	this.isPreView = false;
                  handlePermissionTimeout(null);
        		} else {
	        	    callOnErrorCB(errCode, detail, 0, (int)switchPosition, String.valueOf(detail), null);
            }
        	} else {
        	    callOnErrorCB(200, msg.what, detail, (int)switchPosition, String.valueOf(detail), null);
        	}
        	    
        } else if (isVodPrePlayTimeout(switchPosition)) {
            QLogUtil.i(TAG, "handleSysPlayerError2(), vod handlePermissionTimeout");
            handlePermissionTimeout(null);
        } else if (mVideoInfo.getPlayType() == 1 &&  null != mNetVInfo && ((System.currentTimeMillis() - mLiveStartPlayTime) / 1000) > mNetVInfo.getPrePlayTime() && this.isPreView) {
        	this.isPreView = false;
          handlePermissionTimeout(null);
        } else {
            long endTime = 0;
            if (mNetVInfo != null) {
                endTime = mNetVInfo.getPrePlayTime()*1000;
            }
            // Treats the error as playback reaching the preview end. endTime is the preview length
            // in ms, and the ratio uses long division. Example: prePlayTime 360 gives endTime
            // 360000; a switchPosition of 350000 gives 360000/10000 = 36, which completes if 36
            // exceeds duration_error_ignore_ratio. The "> 0" test keeps the divisor non-zero, and
            // the exact-equal case is handled first.
            if (null != mNetVInfo
                    && mNetVInfo.getPrePlayTime() > 0
                    && switchPosition > 0
                    && (endTime == switchPosition 
                            || (endTime - switchPosition > 0 && endTime
                                    / (endTime - switchPosition) > MediaPlayerConfig.PlayerConfig.duration_error_ignore_ratio
                                    .getValue()))) {
                QLogUtil.i(TAG, "switched position is close to Duration,  oncomplete, prePlayTime: " + mNetVInfo.getPrePlayTime());
                Message tmpMsg = Message.obtain();
                tmpMsg.what = 0;
                handleComplete(tmpMsg);
            } else {
                playRetry(msg, switchPosition, 1);
            }
        }
    }

    private void switchDefTry(Message msg, long switchPosition, boolean doPlayerSwitch) {
        String switchMaterialFormat = null;
        if(MediaPlayerConfig.IS_TV) {
            // 电视上播放HEVC编码的hd视频出错时回退到AVC编码
            try {
                if(mNetVInfo != null && mNetVInfo.getCurDefinition().getmDefn().equalsIgnoreCase("hd") && mNetVInfo.isHevc()) {
                        mPlayerTryList = null ;
                        mIsForceH264 = true;
        
                        // Manager states rise with playback progress (PREPARED 100005 < RUNNING
                        // 100006), so keeping the larger value records the furthest state reached
                        // across repeated switches.
                        if (mMgrStateBeforeSwitchPlayer < mMgrState) {
                            mMgrStateBeforeSwitchPlayer = mMgrState;
                        }
        
                        // msg.arg2 carries a PlayerState ordinal. Only ordinals below STOPPED are
                        // kept; anything from STOPPED up is recorded as IDLE.
                        if (msg.arg2 < IPlayerBase.PlayerState.STOPPED.ordinal()) {
                            mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.values()[msg.arg2];
                        } else {
                            mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.IDLE;
                        }
        
                        this.switchDefinitionInner(mNetVInfo.getCurDefinition().getmDefn(), switchPosition);
                        return;
                }
            } catch (RuntimeException runtimeException) {
                runtimeException.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //首先尝试切换清晰度
        if (mVideoInfo != null && mNetVInfo != null) {
            // Stepping down the definition is skipped only when the config value is exactly
            // "false", ignoring case.
            String val = mVideoInfo.getConfigMapValue("decrease_def", "true");
            if (TextUtils.isEmpty(val) || !val.equalsIgnoreCase("false")) {
				if (MediaPlayerConfig.PlayerConfig.switch_def_strategy_optimize
						.getValue()) {
					//根据下载速度选择清晰度
					int speed = getDownloadSpeed(3);
					QLogUtil.i(TAG, "switchDefinition ready, get download speed:" + speed);
					switchMaterialFormat = PlayRetry.switchDefinition(speed,
							mNetVInfo.getCurDefinition(),
							mNetVInfo.getDefinitionList(),
							mVideoInfo.getPlayType(), mNetVInfo.getPrePlayTime());
				} else {
                switchMaterialFormat = PlayRetry.switchNextDefinition(mNetVInfo.getCurDefinition(), mNetVInfo.getDefinitionList(), mVideoInfo.getPlayType());
				}
            }
        }
        
        // With doPlayerSwitch true, this block runs even when no definition was found, which ends
        // in the error callback below.
        if (null != switchMaterialFormat
                || doPlayerSwitch) {
            if (!MediaPlayerConfig.PlayerConfig.hevc_to_h264_to_sd.getValue()
                    && mNetVInfo != null) {
                try {
                    // After a forced H264 fallback on hd, the step down to a lower definition is
                    // dropped unless hevc_to_h264_to_sd is on, so an error is reported instead.
                    if (mNetVInfo.getCurDefinition().getmDefn().equalsIgnoreCase("hd")
                            && !mNetVInfo.isHevc()
                            && this.mForceH264Record) {
                        switchMaterialFormat = null;
                    }
                } catch (Exception e) {
                }
            }

            int errCode = 0, detail = 0;
            if (mVodPlayDWID > 0
                    && mIDownloadProxy != null) {

                QLogUtil.i(TAG, "playRetry, FacadeFactory.getFacade().stopPlay(mPlayID="
                        + mVodPlayDWID);

                String errDetail = mIDownloadProxy.getPlayErrorCodeStr(mVodPlayDWID);
                QLogUtil.i(TAG, "playRetry, FacadeFactory.getFacade().stopPlay mPlayID="
                        + mVodPlayDWID + ", errorcode: " + errDetail);

                if (!TextUtils.isEmpty(errDetail)) {
                    // The proxy error string is "code;detail", and the detail may carry a dotted
                    // suffix. Example: "1401;12.3" gives errCode 1401, detail 12 and
                    // mReportDetailError "12.3". Parts that are not numbers become 0.
                    String[] strArr = errDetail.split(";");
                    if (null != strArr && strArr.length >= 2) {
                        errCode = Utils.optInt(strArr[0], 0);
                        mReportDetailError = strArr[1];
                        if (!TextUtils.isEmpty(strArr[1])
                                && strArr[1].contains(".")) {
                            strArr[1] = strArr[1].split("[.]")[0];
                        }
                        detail = Utils.optInt(strArr[1], 0);
                    }
                }

                mIDownloadProxy.setPlayingState(mVodPlayDWID, 3);
                mIDownloadProxy.stopPlay(mVodPlayDWID);
                mVodPlayDWID = 0;
            }

            if (null == switchMaterialFormat) {
            	// errCode 0 means the proxy gave no usable code, so the generic 200 is reported
            	// with arg2.
            	if(errCode == 0) {
                    callOnErrorCB(200, msg.arg2, 0, (int)switchPosition, String.valueOf(detail), null);
            	} else {
                    callOnErrorCB(errCode, detail, 0, (int)switchPosition, String.valueOf(detail), null);
            	}
            } else { //切换清晰度
                //先把可能使用的播放器链清空
                mPlayerTryList = null;
                if (mMgrStateBeforeSwitchPlayer < mMgrState) {
                    mMgrStateBeforeSwitchPlayer = mMgrState;
                }

                if (msg.arg2 < IPlayerBase.PlayerState.STOPPED.ordinal()) {
                    mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.values()[msg.arg2];
                } else {
                    mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.IDLE;
                }

                mReport.addPlayerRetryCode(String.valueOf(msg.what));
                switchDefinitionInner(switchMaterialFormat, switchPosition);
            }
        }
    }
    /**
     * 找下一个播放器重试,若找不到,则尝试切换清晰度
     * @param msg
     * @param switchPosition, last fail position.
     */
    private void playRetry(Message msg, long switchPosition, int playErrTYep) {
        if (msg == null) {
            QLogUtil.i(TAG, "playRetyr, msg=null");
            return;
        }
        int nextPlayerDescId;
        if (MediaPlayerConfig.PlayerConfig.switch_def_strategy_optimize.getValue()) {
			//根据错误消息选择播放器
			nextPlayerDescId = PlayRetry.switchPlayerType(mPlayerTryList, msg);
		} else {
			//保持原来的策略
        nextPlayerDescId = PlayRetry.switchNextPlayer(mPlayerTryList);
		}
        
        // A negative id means no player is left to try, so a definition switch is attempted, or
        // failing that an error is reported.
        if (nextPlayerDescId >= 0) {
            this.mIsSwitchPlayer = true;
            if (mMgrStateBeforeSwitchPlayer < mMgrState) {
                mMgrStateBeforeSwitchPlayer = mMgrState;
            }

            if (msg.arg2 < IPlayerBase.PlayerState.STOPPED.ordinal()) {
                mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.values()[msg.arg2];
            } else {
                mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.IDLE;
            }

            pushEvent(5701, 0, 0, "", null);
            if (mLisMgr != null) {
                mLisMgr.onInfo(this, 21, null);
            }

            if (mLisMgr != null) {
                // Any playErrTYep other than 0 is labelled "self".
                mLisMgr.onInfo(this, 29, (playErrTYep == 0 ? "sys" : "self") + " player retry, err code=" + msg.what);
            }

            QLogUtil.i(TAG, "Try to switchPlayer. Player: " + nextPlayerDescId + " | startPos:" + switchPosition);
            // The backup URL is used only for errors 113009 and 113016 with type 1, the type
            // handleSystemPlayerError passes. Only the first backup entry is ever taken.
            if (((113009 == msg.what) ||
                (113016 == msg.what))
                && mLastBakUrl != null
                && mLastBakUrl.length > 0
                && playErrTYep == 1) {
                //改用备用地址
                mLastUrl = mLastBakUrl[0]; 
            }

            this.openPlayerWithPosition(nextPlayerDescId, switchPosition);
        } else {
            switchDefTry(msg, switchPosition, true);
        }
    }

    private synchronized void handleSelfPlayerError(Message msg) {
        // The checks run in order: ignored state, missing player, error already being handled,
        // then null msg. The busy flag is set only after all of them pass.
        if (mMgrState == STATE_IDLE || mMgrState == STATE_STOPPED_CAN_CONTINUE || mMgrState == STATE_COMPLETE) {
            //播放器可能已经停止对外层抛出了，过滤底层停止后继续抛出的异常
            QLogUtil.e(TAG, "handleSelfPlayerError, state error: " + mMgrState);
            return;
        }

        QLogUtil.i(TAG, "Current mMgrState: " + mMgrState);

        //应急保护
        if (mMediaPlayer == null) {
            QLogUtil.e(TAG, "handleSelfPlayerError, mediaplayer is null,: "
                    + mMgrState);
            return;
        }

        if (mIsProcessPlayError) {
            //错误处理期间，忽略所有的错误
            QLogUtil.w(TAG, "handleSelfPlayerError, mIsProcessPlayError = "
                    + mIsProcessPlayError + ", ignore it");
            return;
        }

        if (msg == null) {
            QLogUtil.e(TAG, "handleSelfPlayerError, msg is null,: "
                    + mMgrState);
            return;
        }

        mIsProcessPlayError = true;

        //关闭暂停广告
        if (mPauseAdBase != null) {
            mPauseAdState = AD_STATE_NONE;
            mPauseAdBase.closeAd();
        }

        //出错时的播放点
        long switchPosition = (long) msg.arg1;
        if (switchPosition <= 0) {
            if (mLastCheckPosition > 0) {
                switchPosition = mLastCheckPosition;
            } else {
                //否则使用起播点
                switchPosition = mStartPosition;
            }
        }

        // On a live stream, error 114107 switches to AAC audio and skips the rest of the error
        // handling.
        if (mVideoInfo.getPlayType() == 1 && msg.what == 114107) {
            if (mLisMgr != null) {
                mLisMgr.onInfo(this, 27, null);
            }
            switchToAac(switchPosition);
            return;
        } else if ((mVideoInfo.getPlayType() == 1 && (msg.what != 114112))) {
            if (mNetVInfo != null && ((System.currentTimeMillis() - mLiveStartPlayTime) / 1000) > mNetVInfo.getPrePlayTime() && this.isPreView) {//普通直播断开试看
	            this.isPreView = false;
	            handlePermissionTimeout(null);
        		}
        } else if (isVodPrePlayTimeout(switchPosition)) {
            QLogUtil.i(TAG, "handleSelfPlayerError(), vod handlePermissionTimeout");
            handlePermissionTimeout(null);
            return;
        }
        
        if (mIDownloadProxy != null) {
            QLogUtil.i(TAG, "player error, playDWID: " + mVodPlayDWID +
            		",isLocalVideo: "+mIDownloadProxy.isPermitForceOnline(mVodPlayDWID)+", network: "+
                    VcSystemInfo.getNetWorkType(mContext) + ", isWitched: " + mIsSwitchOffLine2OnLine + ", upc: " + TencentVideo.mOriginalUpc);
        }
        
        //本地地址切换到线上
        if (mIDownloadProxy != null &&
        		mIDownloadProxy.isPermitForceOnline(mVodPlayDWID) &&
            VcSystemInfo.isNetworkAvailable(mContext) &&
            (1 == VcSystemInfo.getNetWorkType(mContext) ||
            5 == VcSystemInfo.getNetWorkType(mContext) ||
            (!TextUtils.isEmpty(TencentVideo.mOriginalUpc) && (null != TencentVideo.mFreeNetFlowRequestMap)))
            && !mIsSwitchOffLine2OnLine) {
            if (mLisMgr != null) {
                mLisMgr.onInfo(this, 21, null);
            }

            //切换到线上地址.
            this.openLocalVideoByOnline(this.mPlayerDescID, switchPosition);

        } else if (mPreAdState == AD_STATE_NONE
                || mPreAdState == AD_STATE_DONE) {
            //没有正在进行的前贴广告,直接重试
            this.playRetry(msg, switchPosition, 2);
        } else {
            //前贴广告正在进行,先不重试
            QLogUtil.i(TAG, "self player error, ad is playing, so wait");
            if (mPlayerTryList != null) {
                //把当前播放器放回重试列表首位
                mPlayerTryList.add(0, Integer
                        .valueOf(mPlayerDescID));
            }

            mMgrState = STATE_CGIED;
        }
    }

    /**
     * 判断vod播放点是否已接近试看结束点
     * @param switchPosition
     * @return
     */
    private boolean isVodPrePlayTimeout(long switchPosition) {
        if(MediaPlayerConfig.PlayerConfig.enable_dolby_preview.getValue()) {
            if (((mVideoInfo.getPlayType() == 2) || (mVideoInfo
                    .getPlayType() == 3))
                    && mNetVInfo != null 
                    &&(mNetVInfo.getmExem()>0 ||
                            (2 != mNetVInfo.getSt()))
                    && switchPosition >= 0
                    && ((mNetVInfo.getPrePlayEndPos() >= 0 && (mNetVInfo.getPrePlayEndPos() * 1000) - switchPosition < 10 * 1000)
                    || (mNetVInfo.getPrePlayTime() >= 0 && (mNetVInfo.getPrePlayTime() * 1000) - switchPosition < 10 * 1000))) {
                return true;
            }
        }else{
            if (((mVideoInfo.getPlayType() == 2) || (mVideoInfo
                    .getPlayType() == 3))
                    && mNetVInfo != null 
                    &&(2 != mNetVInfo.getSt())
                    && switchPosition >= 0
                    && (mNetVInfo.getPrePlayTime() >= 0 && (mNetVInfo.getPrePlayTime() * 1000) - switchPosition < 10 * 1000)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取到试看时间的回调
     */
    private void handlePermissionTimeout(Message msg) {
        if (mMgrState == STATE_IDLE || mMgrState == STATE_STOPPED_CAN_CONTINUE || mMgrState == STATE_COMPLETE) {
            QLogUtil.e(TAG, "IPlayerBase.PLAYER_BASE_PERMISSION_TIMEOUT, state error: "
                    + mMgrState);
            return;
        }

        // Set first so that a second call returns at the state check above.
        mMgrState = STATE_COMPLETE;

        HashMapBuilder<String, Object> d = new HashMapBuilder<String, Object>();
        // P2P info is gathered before stopPlay, while mVodPlayDWID still holds the play id.
        PlayerUtils.getP2pInfo(mIDownloadProxy, mVodPlayDWID, d.build());

        if (mVodPlayDWID > 0
                && mIDownloadProxy != null) {

            QLogUtil.i(TAG, "FacadeFactory.getFacade().stopPlay(mPlayID="
                    + mVodPlayDWID);

            mIDownloadProxy.stopPlay(mVodPlayDWID);
            mVodPlayDWID = 0;
        }

        //关闭暂停广告
        if (mPauseAdBase != null) {
            mPauseAdState = AD_STATE_NONE;
            mPauseAdBase.closeAd();
        }
        
        //推送停止事件
        pushEvent(
                113,
                0,
                0,
                "",
                d.put("currentposition", Long.valueOf(this.getCurrentPostion())).readOnly());

        //结束本次上报
        this.finishReport();

        //重置上报信息
        this.resetReport();
        if (mPostrollAdBase != null) {
            mPostrollAdBase.informVideoFinish();
        }

        //获取影片结束,如果有后贴广告,则去拉后贴广告.没有就当是真实结束处理
        if (mPostrollAdBase != null && mPostrollAdBase.havePostrollAd()) {
            // A prepared post-roll ad starts at once; otherwise it is prepared and the state
            // becomes PREPARING.
            if (AD_STATE_PREPARED == mPostrollAdState) {
                //后贴广告已准备好，直接开始播放
                mPostrollAdBase.startAd();
                mPostrollAdState = AD_STATE_PLAYING;

                if (mLisMgr != null && mLisMgr.isHaveonPostrollAdPrepared()) {
                    mLisMgr.onPostrollAdPrepared(this, mPostrollAdBase.getAdDuration());
                    pushEvent(510, 0, 0, "",
                            null);
                }
            } else {
                mPostrollAdState = AD_STATE_PREPARING;
                if (mLisMgr != null) {
                    mLisMgr.onPostrollAdPreparing(this);
                }

                mPostrollAdBase.preparedAd();
            }
        } else {
            //传递完成消息.
            reset();
            // Completion is reported only when the listener does not handle onPermissionTimeout,
            // and only after reset.
            if (mLisMgr != null
                    && !mLisMgr.onPermissionTimeout(this)) {
                mLisMgr.onCompletion(this);
            }
        }

    }

	/**
	 * Runs only from STATE_PREPARING; any other state is logged and ignored. The normal path
	 * notifies listeners unless an ad is still running. The switch path restores the state
	 * recorded before the switch.
	 */
	private synchronized void handlePrepared(Message msg){
		boolean dolby = false;
		if (mMgrState != STATE_PREPARING) {
			QLogUtil.e(TAG, "onPrepared, state error: " + mMgrState);
			return;
		}

		mIsInterruptBackState = false;
		mMgrState = STATE_PREPARED;
		if(mMediaPlayer!=null) {
			mVideoWidth = mMediaPlayer.getVideoWidth();
			mVideoHeight = mMediaPlayer.getVideoHeight();
		}

		if(0 == mVideoDuration && null != mMediaPlayer){
			getDuration();
		}

		// The stream dump is fetched only while the cached copy is empty, so Dolby detection
		// happens on the first prepare that returns a dump. The dolby flag is sent only in the
		// switch-path load report.
		if (null != mMediaPlayer && TextUtils.isEmpty(mStreamDumpInfo)) {
			mStreamDumpInfo = mMediaPlayer.getStreamDumpInfo();
			if (!TextUtils.isEmpty(mStreamDumpInfo)) {
				if(mStreamDumpInfo.contains("AudioCodec=ac3") ||
						mStreamDumpInfo.contains("AudioCodec=AC3") ||
						mStreamDumpInfo.contains("AudioCodec=EAC3") ||
						mStreamDumpInfo.contains("AudioCodec=eac3")){
					dolby = true;
				}
			}
		}

		/// for seek position, call seek before start
		if(null != mMediaPlayer && mSeekWhenPrepared>= 0 && 2 == mPlayerDescID){
			QLogUtil.i(TAG, "onPrepared, seekWhenPrepared = " + mSeekWhenPrepared);
			try {
				mMediaPlayer.seekTo(mSeekWhenPrepared, 2);
			} catch (Exception e) {
				QLogUtil.w(TAG, "onPrepared, seekTo : " + e.toString());
			}
			// Cleared so the same seek is not repeated on a later prepare.
			mSeekWhenPrepared = -1;
		}
		QLogUtil.i(TAG, "onPrepared, mIsInnerSwitchDef : "
				+ mIsInnerSwitchDef + ", mIsSwitchPlayer"
				+ mIsSwitchPlayer);
		// Creates and starts the superivb ad at most once for a definition switch, and only when
		// it is enabled and none exists yet.
		if (mIsSwitchDef && mSuperIvbEnable && null == mSuperIvbAdBase) {
			QLogUtil.i(TAG, "Need play ad superivb");
			superIvbCreate(mAdBreakKey);
			superIvbStart();
		}
		// True for a fresh open. A player switch or an inner definition switch takes the else
		// branch instead.
		if (!mIsSwitchPlayer && !mIsInnerSwitchDef) {
			if (mVodPlayDWID > 0) {
				pushEvent(14, 0, 0, "", null != mIDownloadProxy ? mIDownloadProxy.getCurrentPlayCDNURL(mVodPlayDWID) : null);
			}
			if(!mIsContinuePlay
					&& !mIsSwitchDef){
				long openFileTime = 0;
				if(null != mMediaPlayer)
					openFileTime = mMediaPlayer.getOpenFileTime();
				realtimeReport(mIDownloadProxy, mVodPlayDWID, 102, new HashMapBuilder<String, Object>()
						.put("readheadertime", String.valueOf(openFileTime))
						.put("etime", System.currentTimeMillis())
						.put("duration", getDuration())
						.build());
				mVideoLoadingEndTime = SystemClock.elapsedRealtime();

				QLogUtil.e("播放量上报", "正片缓冲就绪上报播放量");
				mReport.reportVV(mContext, mLastUrl, 0, 10, mOnPrepareReport, mReportTypePlayStatus, mReportSerialNo);

				// Later reportVV calls carry 1 here, which marks them as not the first prepare of
				// this manager.
				mOnPrepareReport = 1;
			}
			// A pre-roll that is still running holds back onVideoPrepared. The pre-roll side is
			// left to resume the main video.
			if (mPreAdState != AD_STATE_NONE && mPreAdState != AD_STATE_DONE) {
				QLogUtil.i(TAG,
						"PLAYER_PREPARED, pre ad is playing, so wait, state: " + mPreAdState);
			} else if(mIsContinuePlay
						&& ((AD_STATE_PLAYING == mMidAdLastStateBeforeInterrunpt || AD_STATE_PLAYING == mMidAdState))){
				QLogUtil.i(TAG,
						"PLAYER_PREPARED, mid ad is playing, so wait, midad state: " + mMidAdState);
			} else if(mIsContinuePlay && null != mMidAdBase && mMidCount <= 0 &&
					(AD_STATE_PREPARED == mMidAdLastStateBeforeInterrunpt || AD_STATE_PREPARED == mMidAdState)){

				QLogUtil.i(TAG,
						"PLAYER_PREPARED, mid ad is playing, so wait, midad state: " + mMidAdState);
				if(null != mLisMgr)
					mLisMgr.onMidAdEndCountdown(this, mMidAdBase.getDuration());

			} else if (mLisMgr != null) {
				// Without a surface there is nowhere to render, so the prepared callback is
				// deferred through mIsNeedCallPreparedOnCreated.
				if(null != mVideoView && !mVideoView.isSurfaceReady()){
					mIsNeedCallPreparedOnCreated = true;
					QLogUtil.w(TAG, "PLAYER_PREPARED, surface have not create, wait surface create");
				} else {
					mLisMgr.onVideoPrepared(this);
				}
			}
		} else {
			if (mIsInnerSwitchDef) {
				if(null != mLisMgr){
					mLisMgr.onInfo(this, 41,
							mReqPlayDef);
					mLisMgr.onInfo(this, 22, null);
				}
			}
			if (mIsSwitchPlayer) {
				if(null != mLisMgr)
					mLisMgr.onInfo(this, 47, mReqPlayDef);
			}
			// Cleared before the state is restored, so the next prepare takes the normal path
			// again.
			mIsSwitchPlayer = false;
			mIsInnerSwitchDef = false;

			QLogUtil.i(TAG, "onPrepared, mMgrStateBeforeSwitchPlayer : "
					+ mMgrStateBeforeSwitchPlayer + ", mPlayerStateBeforeSwithcPlayer"
					+ mPlayerStateBeforeSwithcPlayer);
			// A player that was running and not paused starts by itself. A paused one stays in
			// STATE_PREPARED until the caller starts it.
			if (mMgrStateBeforeSwitchPlayer == STATE_RUNNING) {
				if (mPlayerStateBeforeSwithcPlayer != IPlayerBase.PlayerState.PAUSED
						&& mPlayerStateBeforeSwithcPlayer != IPlayerBase.PlayerState.PAUSED_SEEKING) {
					QLogUtil.i(TAG, "switch onPrepared, last state is running");
					try {
						if (mMediaPlayer == null) {
							QLogUtil.e(TAG, "PLAYER_PREPARED, switchpalyer, pointer is null");
							// This return also skips the definition-switch report at the end of
							// the method.
							return;
						}
						QLogUtil.i(TAG, "PLAYER_PREPARED, switchpalyer, start auto");
						mMgrState = STATE_RUNNING;
						mMediaPlayer.start();
					} catch (Exception e){
						QLogUtil.w(TAG, "StartVideo, Exception happened: " + e.toString());
						QLogUtil.e(TAG, e);
					}
				} else {
					QLogUtil.i(TAG, "switch onPrepared, last state is pause");
					mMgrState = STATE_PREPARED;
				}
			} else if (mMgrStateBeforeSwitchPlayer == STATE_PREPARED) {
				QLogUtil.i(TAG, "switch onPrepared, last state is prepared");
				if (mLisMgr != null) {
					mLisMgr.onVideoPrepared(this);
				}
			} else if (mMgrStateBeforeSwitchPlayer == STATE_PREPARING || mMgrStateBeforeSwitchPlayer == STATE_CGIING ||
					mMgrStateBeforeSwitchPlayer == STATE_CGIED) {
				QLogUtil.i(TAG, "switch onPrepared, last state is preparing");

				if (mVodPlayDWID > 0) {
					pushEvent(14, 0, 0, "", null != mIDownloadProxy ? mIDownloadProxy.getCurrentPlayCDNURL(mVodPlayDWID) : null);
				}
				if(!mIsContinuePlay
						&& !mIsSwitchDef){
					HashMapBuilder<String, Object> builder = new HashMapBuilder<String, Object>();
					boolean isGlass = null != mVideoView && 1 == mVideoView.getCurrentRenderType();
					if (null != mLiveProgInfo) {
						builder.put("encformat", mLiveProgInfo.isHevc() ? 1 : 0);
					}
					realtimeReport(mIDownloadProxy, mVodPlayDWID, 102, builder
							.put("readheadertime", String.valueOf(mMediaPlayer.getOpenFileTime()))
							.put("vr", isGlass)
							.put("dolby", dolby)
							.put("etime", System.currentTimeMillis())
							.put("duration", getDuration())
							.build());
					mVideoLoadingEndTime = SystemClock.elapsedRealtime();

					QLogUtil.e("播放量上报", "正片缓冲就绪上报播放量");
					mReport.reportVV(mContext, mLastUrl, 0, 10, mOnPrepareReport, mReportTypePlayStatus, mReportSerialNo);
					mOnPrepareReport = 1;
				}
				if (mPreAdState != AD_STATE_NONE && mPreAdState != AD_STATE_DONE) {
					QLogUtil.i(TAG, "PLAYER_PREPARED, ad is playing, so wait");
				} else if (mLisMgr != null) {
					if(null != mVideoView && !mVideoView.isSurfaceReady()){
						mIsNeedCallPreparedOnCreated = true;
						QLogUtil.w(TAG, "PLAYER_PREPARED, switch player, surface not ready:, wait surface create");
					} else {
						mLisMgr.onVideoPrepared(this);
					}
				}
			} else if (mMgrStateBeforeSwitchPlayer == STATE_STOPPED_CAN_CONTINUE) {
				if ((mMidAdState == AD_STATE_NONE || mMidAdState == AD_STATE_DONE) &&
						(mPreAdState == AD_STATE_NONE || mPreAdState == AD_STATE_DONE) &&
						(mPostrollAdState == AD_STATE_NONE || mPostrollAdState == AD_STATE_DONE)) {
					QLogUtil.i(TAG, "PLAYER_PREPARED, last state is STATE_STOPPED_CAN_CONTINUE");
					if (mLisMgr != null) {
						mLisMgr.onVideoPrepared(this);
					}
				}
			} else {
				QLogUtil.i(
						TAG,
						"PLAYER_PREPARED, must something is wrong, mMgrStateBeforeSwitchPlayer = "
								+ mMgrStateBeforeSwitchPlayer);
			}
		}
		if(mIsSwitchDef){
			realtimeReport(mIDownloadProxy, mVodPlayDWID, 801, new HashMapBuilder<String, Object>()
					.put("petime", getCurrentPostion()/1000)
					.put("etime", System.currentTimeMillis())
					.build());
		}
	}

	/**
	 * Ignored in idle, stopped or complete state. Setting STATE_COMPLETE below makes a repeated
	 * completion message a no-op.
	 */
	private void handleComplete(Message msg){
		if (mMgrState == STATE_IDLE || mMgrState == STATE_STOPPED_CAN_CONTINUE || mMgrState == STATE_COMPLETE) {
			QLogUtil.e(TAG, "handleComplete, state error: " + mMgrState);
			return;
		}
		// a looping video never completes, so the player is switched and reopened instead
		if (null != mVideoInfo && 8 == mVideoInfo.getPlayType()){
			// An explicit player_forcetype of 1, 2 or 3 wins. Otherwise the player flips between 1
			// and 2, but only when the config flags and codec or format support allow it.
			if(!PlayerStrategy.isSelfPlayerAvailable(mContext)) {
				mPlayerDescID = 1;
			} else {
				int playerForceType = Utils.optInt(mVideoInfo.getConfigMapValue("player_forcetype", String.valueOf(0)), 0);
				if (1 == playerForceType) {
					mPlayerDescID = 1;
				} else if (2 == playerForceType) {
					mPlayerDescID = 2;
				} else if (3 == playerForceType) {
					mPlayerDescID = 3;
				} else if (1 == mPlayerDescID &&
						PlayerStrategy.isSelfPlayerAvailable(mContext) &&
						MediaPlayerConfig.PlayerConfig.is_allow_system_2_self.getValue() &&
						!MediaPlayerConfig.PlayerConfig.is_allow_switch_2_soft_in_ffmpeg.getValue() &&
						PlayerStrategy.isMediaCodecSupported()) {
					mPlayerDescID = 2;
				} else if (2 == mPlayerDescID &&
						MediaPlayerConfig.PlayerConfig.is_allow_self_2_system.getValue() &&
						PlayerStrategy.isFormatSupported(1, mMediaFormat)) {
					mPlayerDescID = 1;
				}
			}
			QLogUtil.e(TAG, "handleComplete,loop cann't been completed, switch player retry: " + mPlayerDescID);
			mIsSwitchPlayer = true;

			// Compares the raw codes, so a later state wins. For example, RUNNING (100006)
			// replaces PREPARED (100005), but not the other way round.
			if(mMgrStateBeforeSwitchPlayer < mMgrState) {
				mMgrStateBeforeSwitchPlayer = mMgrState;
			}

			// The looping video reopens from position 0 on the chosen player.
			openPlayerWithPosition(mPlayerDescID, 0);
		} else {
			mMgrState = STATE_COMPLETE;
			HashMapBuilder<String, Object> builder = new HashMapBuilder<>();
			PlayerUtils.getP2pInfo(mIDownloadProxy, mVodPlayDWID, builder.build());
			try {
				if (mVodPlayDWID > 0 && null != mIDownloadProxy) {
					QLogUtil.i(TAG, "handleComplete,FacadeFactory.getFacade().stopPlay(mPlayID=" + mVodPlayDWID);
					mIDownloadProxy.stopPlay(mVodPlayDWID);
					// Zero makes every later "mVodPlayDWID > 0" check skip the proxy for this
					// play.
					mVodPlayDWID = 0;
				}

				if (mPauseAdBase != null) {
					mPauseAdState = AD_STATE_NONE;
					mPauseAdBase.closeAd();
				}
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}
			pushEvent(113, 0, 0, "", builder.put("currentposition", getCurrentPostion()).readOnly());
			// Reports are finished and reset before any post-roll or completion callback runs.
			finishReport();
			resetReport();

			try {

				if (mPostrollAdBase != null) {
					// Called whether or not a post-roll exists.
					mPostrollAdBase.informVideoFinish();
				}

				if (mPostrollAdBase != null && mPostrollAdBase.havePostrollAd()) {

					try {
						// A post-roll that is already prepared starts at once. Otherwise it is
						// marked as preparing and only asked to prepare here.
						if (AD_STATE_PREPARED == mPostrollAdState) {
							mPostrollAdBase.startAd();
							mPostrollAdState = AD_STATE_PLAYING;

						if (mLisMgr != null && mLisMgr.isHaveonPostrollAdPrepared()) {
								mLisMgr.onPostrollAdPrepared(this, mPostrollAdBase.getAdDuration());
								pushEvent(510, 0, 0, "", null);
							}
						} else {
							mPostrollAdState = AD_STATE_PREPARING;
							if (mLisMgr != null) {
								mLisMgr.onPostrollAdPreparing(this);
							}
							mPostrollAdBase.preparedAd();
						}
					} catch (Throwable e) {
						QLogUtil.e(TAG, e);
						//////////// 后贴片广告出问题，完成直接回调返回
						reset();
						if (mLisMgr != null) {
							mLisMgr.onCompletion(this);
						}
					}
				} else {

					try {
						if (mPostrollAdBase != null) {
							mPostrollAdBase.cancelAd();
						}
						long prePlayTime = 0;
						// Without net video info these defaults fail both permission checks below,
						// so a plain completion follows.
						int st = 2;
						int ex = 0;
						if(null != mNetVInfo){
							prePlayTime = mNetVInfo.getPrePlayTime();
							st = mNetVInfo.getSt();
							ex =  mNetVInfo.getmExem();
						}
						// A preview of play type 1 ended at its time limit. If the listener does
						// not handle the permission timeout, onCompletion is sent instead.
						if (prePlayTime > 0
								&& mVideoInfo != null
								&& mVideoInfo.getPlayType() == 1) {

							if (mLisMgr != null) {

								isPreView = false;
								reset();

								if (!mLisMgr.onPermissionTimeout(this)) {
									QLogUtil.i(TAG, "In Play limited!mOnPermissionTimeoutListener is null!" + mVodPlayDWID);
									mLisMgr.onCompletion(this);
								}
							}
						} else if( (st == 8 || ex > 0) && mVideoInfo != null
								&& (mVideoInfo.getPlayType() == 2
								|| mVideoInfo.getPlayType() == 3) ){
							if (mLisMgr != null) {
								isPreView = false;
								reset();

								if (!mLisMgr.onPermissionTimeout(this)) {
									QLogUtil.i(TAG, "In Play limited!mOnPermissionTimeoutListener is null!" + mVodPlayDWID);
									mLisMgr.onCompletion(this);
								}
							}
						} else {
							reset();

							if (mLisMgr != null) {
								mLisMgr.onCompletion(this);
							}
						}

					} catch (Throwable e) {
						QLogUtil.e(TAG, e);
					}
				}
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}
		}
	}

	/**
	 * Loop callbacks are dropped in idle, stopped and complete states, the same states
	 * handleComplete ignores.
	 */
	private void handleLoopbackChanged(){
		if (mMgrState == STATE_IDLE || mMgrState == STATE_STOPPED_CAN_CONTINUE || mMgrState == STATE_COMPLETE) {
			QLogUtil.e(TAG, "handleABLoopChanged, state error: " + mMgrState);
			return;
		}

		if (mLisMgr != null) {
			QLogUtil.i(TAG, "handleABLoopChanged");
			mLisMgr.onLoopbackChanged(this);
		}
	}

	private void handleOneLoopComplete(){
		if (mMgrState == STATE_IDLE || mMgrState == STATE_STOPPED_CAN_CONTINUE || mMgrState == STATE_COMPLETE) {
			QLogUtil.e(TAG, "handleOneLoopComplete, state error: " + mMgrState);
			return;
		}

		if (mLisMgr != null) {
			mLisMgr.onInfo(this, 55, null);
		}
	}

	private void handleOneLoopStart(){
		if (mMgrState == STATE_IDLE || mMgrState == STATE_STOPPED_CAN_CONTINUE || mMgrState == STATE_COMPLETE) {
			QLogUtil.e(TAG, "handleOneLoopStart, state error: " + mMgrState);
			return;
		}

		if (mLisMgr != null) {
			mLisMgr.onInfo(this, 56, null);
		}
	}

	/**
	 * Creates the underlying player of the given type and applies its configuration
	 */
	private void createPlayer(int playId)
	{
		mPlayerDescID = playId;
		
		// Callback on the player type
		if(null != mLisMgr) {
		    
		    // Player 3 is reported as self-developed (2), like player 2.
		    if(1 == mPlayerDescID)
	            mLisMgr.onInfo(this, 31, 1 /* system player */);
	        else
	            mLisMgr.onInfo(this, 31, 2 /* self developed player */);
		    
		    pushEvent(100, 0, 0 ,"", null);
		}
		
		if(1 == playId) {
		    mMediaPlayer = PlayerBaseFactory.CreateSystemMediaPlayer(mContext, this.mPlayerBaseCallBack, this.mVideoView);
		    
		} else if(2 == playId) {
		    try {
		        mMediaPlayer = PlayerBaseFactory.CreateSelfDevelopedMediaPlayer(mContext, this.mPlayerBaseCallBack, this.mVideoView);
		    } catch (Exception e) {
		        // Report the failure (player id 0, hence playertype 1) before throwing. The
		        // caller's InternException handler turns the code into an error callback.
		        _createPlayerEnd(0, 111006);
                throw new InternException(111006, e.toString());
            }
		    if(MediaPlayerConfig.IS_TV)
		        mMediaPlayer.isForcedToShutdownSoftWareDecode(true);
		} else if(3 == playId) {
		    try {
		        mMediaPlayer = PlayerBaseFactory.CreateSelfDevelopedMediaPlayer(mContext, this.mPlayerBaseCallBack, this.mVideoView);
		    } catch (Exception e) {
                _createPlayerEnd(0, 111006);
                throw new InternException(111006, e.toString());
            }
            // Player 3 is the self-developed player with hardware acceleration forced off.
            mMediaPlayer.isForcedToShutdownHardwareAcceleration(true);
        }

		if(null != mNetVInfo && MediaPlayerConfig.IS_TV) {
		    // TV only. Keys 44 and 46 both get the same timeout. The system player (id 1) takes
		    // the buffer_timeout values, the self-developed players the onprepared values.
		    if(Utils.defLevelCompare(mNetVInfo.getCurDefinition().getmDefn(), "shd") > 0) { // Definition above shd
		        int nTimeout = MediaPlayerConfig.PlayerConfig.selfplayer_onprepared_timeout_1080p.getValue();
		        if(mPlayerDescID == 1) {
		            nTimeout = MediaPlayerConfig.PlayerConfig.buffer_timeout_1080.getValue();
		        }
		        	        
		        mMediaPlayer.setExtraParameters(44, nTimeout);
		        mMediaPlayer.setExtraParameters(46, nTimeout);
		        
		    } else {
		        int nTimeout = MediaPlayerConfig.PlayerConfig.selfplayer_onprepared_timeout_1080p_below.getValue();
		        if(mPlayerDescID == 1) {
		            nTimeout = MediaPlayerConfig.PlayerConfig.buffer_timeout_1080_below.getValue();
                }

                mMediaPlayer.setExtraParameters(44, nTimeout);
                mMediaPlayer.setExtraParameters(46, nTimeout);
		    }
		}

		if(null != mVideoInfo
				&& "QAGame".equals(mVideoInfo.getConfigMapValue("live_type", ""))) {
		    // The config holds seconds and the player takes milliseconds, e.g. 30 becomes 30000.
		    mMediaPlayer.setExtraParameters(45,
		            MediaPlayerConfig.PlayerConfig.max_play_timeout_dati.getValue() * 1000,
		            MediaPlayerConfig.PlayerConfig.max_retry_times_dati.getValue(), 0L);
		} else {
		    mMediaPlayer.setExtraParameters(45,
		            MediaPlayerConfig.PlayerConfig.max_play_timeout.getValue() * 1000,
		            MediaPlayerConfig.PlayerConfig.max_retry_times.getValue(), 0L);
		}
		mMediaPlayer.setExtraParameters(3, mMediaFormat);
		
		// Overrides the format just set on key 3, but only for play type 8 on the system player.
		// The order of the two calls matters.
		if(null != mVideoInfo && 8 == mVideoInfo.getPlayType()) {
            if( 1 == mPlayerDescID)
                mMediaPlayer.setExtraParameters(3, 2);
        }

       // Loopback, mute, gain, audio track and speed live on the manager. They are reapplied here
       // because every call builds a fresh player that starts without them.
       if (true == mIsLoopback) {
           mMediaPlayer.setLoopback(mIsLoopback, mLoopbackStartPos, mLoopbackEndPos);
       }

       if (true == mIsOutputMute) {
           mMediaPlayer.setOutputMute(mIsOutputMute);
       }
       
       // 1.0 is the neutral gain, so only a changed gain is pushed.
       if (1.0f != mAudioGain) {
           mMediaPlayer.setAudioGainRatio(mAudioGain);
       }
       
       if(!TextUtils.isEmpty(mCurAudioTrack))
       {
           // The track is re-selected by URL only when the lookup finds an entry with a play URL.
           // Otherwise the new player keeps its default track.
           TVK_NetVideoInfo.AudioTrackInfo audioInfo = mVodGetVInfoRet.getAudioTrackByTrackName(mCurAudioTrack);
           if(null != audioInfo && null != audioInfo.getAudioPlayUrl()) {
               mMediaPlayer.switchAudioTrackForURL(mCurAudioTrack,
                       audioInfo.getAudioPlayUrl(),
                       audioInfo.getAudioBakUrlList());
           }
       }
       
       // The field starts at -1 meaning unset. Only a positive ratio is applied.
       if (mSpeedRatio > 0.0f) {
           mMediaPlayer.setPlaySpeedRatio(mSpeedRatio);
       }

       if((null != mVideoInfo)&&
             ((3 == mVideoInfo.getPlayType()) ||
             (4 == mVideoInfo.getPlayType())))
       {
           mMediaPlayer.setConfigMap("offline" , "true");
       }
       if((null != mVideoInfo)&&
               ((2 == mVideoInfo.getPlayType()) ||
               (3 == mVideoInfo.getPlayType())))
       {
           if(null != mNetVInfo && mNetVInfo.getDuration() > 0) {
               // The CGI duration is scaled by 1000 before being passed on, e.g. 120 becomes
               // 120000.
               mMediaPlayer.setCgiDuration(mNetVInfo.getDuration() * 1000);
           }
       }
       
       // Frame output is matched case-insensitively against the decimal form of the constant. RGB
       // maps to 1 and YUV to 2, and both force hardware acceleration off.
       if(null != mVideoInfo && Integer.toString(TVK_PlayerMsg.PLAYER_VIDEO_FRAME_OUTPUT_FORMAT_RGB).equalsIgnoreCase(mVideoInfo.getConfigMapValue("video_frame_output", ""))) {
           mMediaPlayer.isForcedToShutdownHardwareAcceleration(true);
           mMediaPlayer.setVideoFrameOutput(1);
       }
       else if (null != mVideoInfo && Integer.toString(TVK_PlayerMsg.PLAYER_VIDEO_FRAME_OUTPUT_FORMAT_YUV).equalsIgnoreCase(mVideoInfo.getConfigMapValue("video_frame_output", ""))) {
           mMediaPlayer.isForcedToShutdownHardwareAcceleration(true);
           mMediaPlayer.setVideoFrameOutput(2);
       }
      
       if(null != mHttpHeaders && mHttpHeaders.size() > 0) {
           mMediaPlayer.setHttpHeader(mHttpHeaders);
       }

       // The preload buffer size is determined by the set configuration item
       if(null != mVideoInfo && mVideoInfo.getPlayType() == 1){
           mMediaPlayer.setExtraParameters(13,
                   MediaPlayerConfig.PlayerConfig.preload_buffer_size_livestreaming.getValue());
       } else {
           mMediaPlayer.setExtraParameters(13,
                   MediaPlayerConfig.PlayerConfig.preload_buffer_size_vod.getValue());
       }
	   
	   // P2P switch
	   if(MediaPlayerConfig.PlayerConfig.use_proxy.getValue() && mIDownloadProxy != null &&
			   mIDownloadProxy.isExistP2P() ) {
	       // P2P is signalled only when the proxy is enabled, present and reports P2P. Otherwise 0
	       // is sent explicitly.
	       mMediaPlayer.setExtraParameters(71, 1);
	   }
	   else {
	       mMediaPlayer.setExtraParameters(71, 0);
	   }

	   // Buffer pool size, minimal buffer mode first
	   if(null != mVideoInfo && 1 == Utils.optInt(mVideoInfo.getConfigMapValue("min_buffer_mode", ""), 0)) {
	       mMediaPlayer.setExtraParameters(14,
	               MediaPlayerConfig.PlayerConfig.player_buffer_min_size.getValue());
	   }
	   // Live streaming uses its own buffer pool size
	   else if( (null != mVideoInfo) && (mVideoInfo.getPlayType() == 1) ) {
	       
	       if(null != mVideoInfo && "QAGame".equals(mVideoInfo.getConfigMapValue("live_type", ""))){
	           mMediaPlayer.setExtraParameters(14
                       , MediaPlayerConfig.PlayerConfig.buffer_pool_livestreaming_dati.getValue());
	       } else {
	           mMediaPlayer.setExtraParameters(14,
	                   MediaPlayerConfig.PlayerConfig.buffer_pool_liveStreaming.getValue());
	       }
	   }
	   // The cache switch is on, the buffer pool is made a little larger
	   else if(MediaPlayerConfig.PlayerConfig.enable_ffmpeg_cache.getValue()) {
	       mMediaPlayer.setExtraParameters(14,
	               MediaPlayerConfig.PlayerConfig.max_player_buffer_packet_num_with_proxy.getValue());
	   }
	   // Formats 7 and 8 use the larger buffer pool
	   else if (mMediaFormat == 7 ||  mMediaFormat == 8){
           mMediaPlayer.setExtraParameters(14,
                   MediaPlayerConfig.PlayerConfig.buffer_pool_higSize.getValue());
       }
	   // Otherwise use the default buffer pool
	   else {
	       mMediaPlayer.setExtraParameters(14,
	               MediaPlayerConfig.PlayerConfig.buffer_pool_avgSize.getValue());
	   }

	   // Set the minimum and maximum buffering time
	   mMediaPlayer.setExtraParameters(1, 0,
	           MediaPlayerConfig.PlayerConfig.min_buffering_time.getValue() * 1000, 0L);
	   mMediaPlayer.setExtraParameters(2, 0,
	           MediaPlayerConfig.PlayerConfig.max_buffering_time.getValue() * 1000, 0L);
	   
	   // Set the maximum connection failure and the same IP failure retry count
	   if(null != mVideoInfo
	           && "QAGame".equals(mVideoInfo.getConfigMapValue("live_type", ""))) {       
	       mMediaPlayer.setExtraParameters(6, MediaPlayerConfig.PlayerConfig.primary_url_retry_times_dati.getValue());
	       mMediaPlayer.setExtraParameters(7, MediaPlayerConfig.PlayerConfig.bak_url_retry_times_dati.getValue());
	       mMediaPlayer.setExtraParameters(8, MediaPlayerConfig.PlayerConfig.max_retry_times_once_dati.getValue());
	   }
	   else {
	       mMediaPlayer.setExtraParameters(6, MediaPlayerConfig.PlayerConfig.primary_url_retry_times.getValue());
	       mMediaPlayer.setExtraParameters(7, MediaPlayerConfig.PlayerConfig.bak_url_retry_times.getValue());
	       mMediaPlayer.setExtraParameters(8, MediaPlayerConfig.PlayerConfig.max_retry_times_once.getValue());
	   }
	   // Set the size of the buffer data seeking
	   if(MediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue() > 0)
	      mMediaPlayer.setExtraParameters(21,
	              MediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue());

	   // hls keep alive
       if (MediaPlayerConfig.PlayerConfig.hls_keep_alive.getValue()) {
           mMediaPlayer.setExtraParameters(31, 1);
       }

        // avsync
        if (MediaPlayerConfig.PlayerConfig.is_calculate_sample_diff.getValue()) {
            mMediaPlayer.setExtraParameters(
                    40, 1);
        }
        
       // Clear the hard decoder
       boolean resetDecoder = MediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue();
       if(MediaPlayerConfig.IS_TV)
       {
           // On TV the decoder is reset if either the config or the field is set. Elsewhere only
           // the config value counts. Key 73 always receives an explicit 0 or 1.
           if (MediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue() || mResetDecoder)
               resetDecoder = true;
           else
               resetDecoder = false;
       }
        
       if (resetDecoder) {
           mMediaPlayer.setExtraParameters(73, 1, 0L, 0L);
       } else {
           mMediaPlayer.setExtraParameters(73, 0, 0L, 0L);
       }

       // Always sent explicitly so the new player never relies on its own default.
       if (MediaPlayerConfig.PlayerConfig.enable_avsync_latency_compensation.getValue()) {
           mMediaPlayer.setExtraParameters(600, 1);
       } else {
           mMediaPlayer.setExtraParameters(600, 0);
       }

       // Video composition playback
       if(null != mVideoInfo && "video_composition".equals(mVideoInfo.getConfigMapValue("playmode", ""))){
           mMediaPlayer.setExtraParameters(3,
                   9);
           Map<Integer, Integer> editParamMap = mVideoInfo.getVideoEditParametersMap();
           if (editParamMap != null) {
               for (Map.Entry<Integer, Integer> entry : editParamMap.entrySet()) {
                   mMediaPlayer.setExtraParameters(entry.getKey(), entry.getValue());
                   QLogUtil.i(TAG, "moka player config : " + entry.getKey() + " - " + entry.getValue());
               }
           }
           // A missing "software_play" key defaults to "true", which turns hardware acceleration
           // off. Only a value Boolean.valueOf reads as true (case-insensitive "true") keeps that
           // effect.
           boolean isSoftPlayer = Boolean.valueOf(mVideoInfo.getConfigMapValue("software_play", "true"));
           if (isSoftPlayer) {
               mMediaPlayer.isForcedToShutdownHardwareAcceleration(true);
           }
       }
       
       // Accurate start position
       if(mIsContinuePlay && mVideoDuration != 0
               && MediaPlayerConfig.PlayerConfig.enable_accurate_startpos.getValue()
               && MediaPlayerConfig.PlayerConfig.duration_of_accurate_startpos.getValue() > mVideoDuration) {
           QLogUtil.i(TAG, "create player , continue play , enable accurate start position");
           mMediaPlayer.setExtraParameters(82, 1);
       }

       QLogUtil.i(TAG, "To create: " + mPlayerEnumUtil.enumKey2Value(3, playId));
       // A successful creation is reported with error code 0.
       _createPlayerEnd(mPlayerDescID, 0);
	}
	
	private void _createPlayerEnd(int playerId, int errCode)
	{
	    HashMapBuilder<String, Object> extraObj = new HashMapBuilder<String, Object>();
		// The code string is "200" followed by "111006", i.e. "200111006". It is added only when
		// errCode is non-zero.
		if(0 != errCode) {
		    extraObj.put("code", String.valueOf(200)
		            + String.valueOf(111006));
		}
        pushEvent(101,
                0, 0, "",
                extraObj
                    .put("playertype", Integer.valueOf((playerId == 1) ? 0 : 1))
                    .put("etime", Long.valueOf(System.currentTimeMillis()))
                    .put("usesysreason", null == mChooseSysPlayerReason ? "" : mChooseSysPlayerReason.toString())
                    .readOnly());
	}
	
	/**
	 * Opens the last URL with the given player type, starting at the given position
	 */
	private void openPlayerWithPosition(int playId, long pos)
	{
	    try {

	      mPlayerDescID = playId;
	      // The state is switched before creation so that callbacks fired during creation see the
	      // preparing state.
	      mMgrState = STATE_PREPARING;
	      
	      /* play types 1 and 8 always start at 0 */
	      if(mVideoInfo.getPlayType() == 1
	              || mVideoInfo.getPlayType() == 8) {
	          pos = 0;
	      }
	      
	      // Reset before the new player exists, so errors raised by this open are handled again.
	      mIsProcessPlayError = false;
	      createPlayer(playId);
          mMediaPlayer.openPlayerByURL(mLastUrl, mLastBakUrl, pos, mSkipEndMilsec);
	      
	    } catch (InternException e) {
	        QLogUtil.e(TAG, e);
	        QLogUtil.e(TAG, "openPlayerWithPosition,open error: " + e.toString() );
	        // The proxy task is stopped only when a play id was assigned (ids start at -1) and the
	        // proxy exists.
	        if(mVodPlayDWID > 0 && null != mIDownloadProxy) {
	            QLogUtil.i(TAG, "FacadeFactory.getFacade().stopPlay(mPlayID=" + mVodPlayDWID);
	            mIDownloadProxy.stopPlay(mVodPlayDWID);
	        }
            this.callOnErrorCB(200, // main error code
                    e.getErrCode(),   // sub error code
                    0,
                    0,
                    "",
                    null);
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
            QLogUtil.e(TAG, "openPlayerWithPosition,open error: " + e.toString() );
            int[] attr  = null;
            int model = 0,sub_code = 0;
            if(mVodPlayDWID > 0 && null != mIDownloadProxy) {
                // The proxy is asked to translate the failure into a [main, sub] pair. A main code
                // of 0, or no proxy, falls back to 200/111003.
                attr = dealErrorCode(mVodPlayDWID, "");
                if (null != attr) {
                    model = attr[0];
                    sub_code = attr[1];
                }
                mIDownloadProxy.stopPlay(mVodPlayDWID);
            }

            if (0 != model) {
                this.callOnErrorCB(model, // main error code
                        sub_code,   // sub error code
                        0,
                        0,
                        "",
                        null);
            }else {
                this.callOnErrorCB(200, // main error code
                    111003,   // sub error code
                    0,
                    0,
                    "",
                    null);
            }
        }
	}


    /**
     * Start playing local video by online video
     * Builds the play URL through the download proxy and opens it with a newly created player
     */
    private void openLocalVideoByOnline(int playId, long pos) {
        
        try {
            // Marks that a local video is being played through the online path.
            this.mIsSwitchOffLine2OnLine = true;
            mPlayerDescID = playId;
            mMgrState = STATE_PREPARING;
            // Must be cleared before createPlayer, because createPlayer hands any non-empty
            // mHttpHeaders to the new player; headers remembered from an earlier CGI response
            // would otherwise leak into the local-file URL.
            mHttpHeaders = null; // Set back to null, otherwise the head of the CGI return will remember

            createPlayer(playId);
            if(null != this.mIDownloadProxy) {
                String url = null;
                String cpImgUrl = null;
                url =  mIDownloadProxy.buildPlayURLMP4(mVodPlayDWID, true);
                cpImgUrl = mIDownloadProxy.buildCaptureImageURLMP4(mVodPlayDWID, true);
                // An empty URL fails without opening the player created above. The proxy's own
                // error is preferred, with 200/111007 as the fallback.
                if(TextUtils.isEmpty(url)) {
                    QLogUtil.e(TAG, "openLocalVideoByOnline, build url is null");
                    // Illegal url, the failure directly returned to the app
                    int[] attr = null;
                    int model = 0,sub_code = 0;
                    if(mVodPlayDWID > 0 && null != mIDownloadProxy) {
                        attr = dealErrorCode(mVodPlayDWID, "");
                        if (null != attr) {
                            model = attr[0];
                            sub_code = attr[1];
                        }
                        mIDownloadProxy.stopPlay(mVodPlayDWID);
                    }

                    if (0 != model) {
                        this.callOnErrorCB(model, // main error code
                                sub_code,   // sub error code
                                0,
                                0,
                                "",
                                null);
                    }else {
                        this.callOnErrorCB(200, // main error code
                            111007,   // sub error code
                            0,
                            0,
                            "",
                            null);
                    }
                    return ;
                } else {
                    QLogUtil.w(TAG, "openLocalVideoByOnline, mLastUrl: " + url 
                            + "pos: " + pos + ", skipend: " + mSkipEndMilsec);
                    
                    mLastUrl = url;
                    // Without a dedicated capture URL, frames are captured from the play URL.
                    if (TextUtils.isEmpty(cpImgUrl)) {
                        mCaptureUrl = mLastUrl;
                    } else {
                        mCaptureUrl = cpImgUrl;
                    }
                    mIsProcessPlayError = false;
                    mMediaPlayer.openPlayerByURL(mLastUrl, mLastBakUrl, pos, mSkipEndMilsec);

                    // Callback for video switching
                    if(null != mLisMgr) {
                        // Info 42 tells the listener that the source was switched, after the open
                        // has been issued.
                        mLisMgr.onInfo(this, 42, null);
                    }
                   
                }
            } else {
                // Without a download proxy no local URL can be built, so this is reported as
                // 200/111001.
                QLogUtil.e(TAG, "openLocalVideoByOnline, mIDownloadProxy is null ");
                this.callOnErrorCB(200, // main error code
                        111001, // sub error code
                        0,
                        0,
                        "",
                        null);
            }
        } catch (InternException e) {
            QLogUtil.e(TAG, e);
            QLogUtil.e(TAG, "openLocalVideoByOnline error: " + e.getErrDetail());
            if(mVodPlayDWID > 0) {
                QLogUtil.i(TAG, "FacadeFactory.getFacade().stopPlay(mPlayID=" + mVodPlayDWID);
                mIDownloadProxy.stopPlay(mVodPlayDWID);
            }
            this.callOnErrorCB(200, // main error code
                    e.getErrCode(),   // sub error code
                    0,
                    0,
                    "",
                    null);
        }catch (Exception e) {
            QLogUtil.e(TAG, e);
            QLogUtil.e(TAG, "openLocalVideoByOnline,open error: " + e.toString() );
            int[] attr  = null;
            int model = 0,sub_code = 0;
            if(mVodPlayDWID > 0) {
                attr = dealErrorCode(mVodPlayDWID, "");
                if (null != attr) {
                    model = attr[0];
                    sub_code = attr[1];
                }   
                mIDownloadProxy.stopPlay(mVodPlayDWID);
            }
            
            if (0 != model) {
                this.callOnErrorCB(200, // main error code
                        model,   // sub error code
                        sub_code,
                        0,
                        "",
                        null);
            }else {
                this.callOnErrorCB(200, // main error code
                    111003,   // sub error code
                    0,
                    0,
                    "",
                    null);
            }
        }
     }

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

    /**
     * checkPlayStatus，进行时间点检查(广告检查，时间存储)
     * 
     * @param posNow
     */
    private void timingTask(long posNow)
    {
        // Set to false once a timeout is posted, which skips the audio check and all ad handling
        // on this tick.
        boolean noReportEvent = true;
        if (mNetVInfo != null && isPrePlay(mNetVInfo)
                && mVideoInfo != null && (2 == mVideoInfo.getPlayType() || 3 == mVideoInfo.getPlayType())) {
            if(MediaPlayerConfig.PlayerConfig.enable_dolby_preview.getValue()){
                // Preview limits are in seconds and posNow is in milliseconds. The cast to long
                // before multiplying keeps large values from overflowing int, so an end position
                // of 360 becomes 360000 ms.
                if (posNow >= (long) mNetVInfo.getPrePlayEndPos() * 1000) {
                    QLogUtil.i(TAG, "timingTask(), vod handlePermissionTimeout!, prePlayTime: " + mNetVInfo.getPrePlayTime());
                    if (mWorkThreadHandler != null) {
                        // stop() and the listener calls run later through mWorkThreadHandler, not
                        // inside this position check. If the handler is null, nothing stops
                        // playback, but the ad handling below is still suppressed.
                        mWorkThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                QLogUtil.i(TAG, "timingTask(), vod handlePermissionTimeout execute on UI Thread");

                                stop();
                                if (mLisMgr != null) {
                                    // A listener that returns false from onPermissionTimeout gets
                                    // onCompletion instead, so the app is always told that
                                    // playback ended.
                                    if (!mLisMgr.onPermissionTimeout(MediaPlayerManager.this)) {
                                        mLisMgr.onCompletion(MediaPlayerManager.this);
                                    }
                                }
                            }
                        });
                    }
                    // 时间到了，不在作其它上报
                    noReportEvent = false;
                }
            }else{
                if (posNow >= (long) mNetVInfo.getPrePlayTime() * 1000) {
                    QLogUtil.i(TAG, "timingTask(), vod handlePermissionTimeout!, prePlayTime: " + mNetVInfo.getPrePlayTime());
                    if (mWorkThreadHandler != null) {
                        mWorkThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                QLogUtil.i(TAG, "timingTask(), vod handlePermissionTimeout execute on UI Thread");

                                stop();
                                if (mLisMgr != null) {
                                    if (!mLisMgr.onPermissionTimeout(MediaPlayerManager.this)) {
                                        mLisMgr.onCompletion(MediaPlayerManager.this);
                                    }
                                }
                            }
                        });
                    }
                    // 时间到了，不在作其它上报
                    noReportEvent = false;
                }
            }
        }

        // The audio track check runs only when no video preview timeout was posted on this tick,
        // so at most one stop is queued per call.
        if (noReportEvent) {
            // 处理音轨试看
            noReportEvent = !isAudioTrackPrePlayPermissionTimeout(posNow);
        }

        if (noReportEvent) {
            // Play type 1 handles only the ivb ad, and does so whether or not isPlayingVideo()
            // holds.
            if (mVideoInfo != null && 1 == mVideoInfo.getPlayType()) {
                dealIvbAd(posNow);
            }

            // A null mVideoInfo still enters this branch. Ads are handled only while the main
            // video is really playing, not during an ad.
            if ((mVideoInfo == null) || (2 == mVideoInfo.getPlayType() || 3 == mVideoInfo.getPlayType()
                    || 5 == mVideoInfo.getPlayType() || 4 == mVideoInfo.getPlayType())) {
                if (isPlayingVideo())// 播放状态是真的播放主视频时，处理所有广告
                {
                    dealMidAd(posNow);
                    dealIvbAd(posNow);
                    dealPreloadAd(posNow);
                    dealPostrollAd(posNow);
                }
            }
        }
    }

    /**
     * 查询正在播放的音轨是设置了试看 以及片源试看时间，一样处理
     * @param posNow
     * @return true: 时间到了试看  false:没时间到或者没开试看
     */
    private boolean isAudioTrackPrePlayPermissionTimeout(final long posNow) {

        if (!TextUtils.isEmpty(mCurAudioTrack) && mVodGetVInfoRet != null &&
                mVideoInfo != null && (2 == mVideoInfo.getPlayType() || 3 == mVideoInfo.getPlayType())) {
            TVK_NetVideoInfo.AudioTrackInfo info = mVodGetVInfoRet.getAudioTrackByTrackName(mCurAudioTrack);
            // The audio preview window runs from ten seconds before mAudioTrackPreviewStartPos,
            // clamped at zero, up to the start plus the track's preview length. With a start of
            // 60000 ms and a preview of 30 s, positions 50000 to 89999 keep playing and anything
            // outside ends the preview. With a start of 5000 ms, the lower bound becomes 0.
            if (info != null && info.getAudioPrePlayTime() > 0 &&
                    (posNow < (mAudioTrackPreviewStartPos - 10 * 1000 < 0 ? 0 : mAudioTrackPreviewStartPos - 10 * 1000) ||
                    posNow >= (long) info.getAudioPrePlayTime() * 1000 + mAudioTrackPreviewStartPos)) {
                QLogUtil.i(TAG, "timingTask(), audio track handlePermissionTimeout! current audio track: " + mCurAudioTrack +
                        ", prePlayTime: " + info.getAudioPrePlayTime() + ", startPrePlayTime:" + mAudioTrackPreviewStartPos + ", currentPosition:" + posNow);
                if (mWorkThreadHandler != null) {
                    mWorkThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            QLogUtil.i(TAG, "timingTask(), audio track handlePermissionTimeout execute on UI Thread");
                            stop();
                            if (mLisMgr != null) {
                                if (!mLisMgr.onPermissionTimeout(MediaPlayerManager.this)) {
                                    mLisMgr.onCompletion(MediaPlayerManager.this);
                                }
                            }
                        }
                    });
                }
                return true;
            }
        }
        return false;
    }

    private void playTimeCalu() {
        if (isPlayingVideo() && mVideoInfo != null) {
            if (2 == mVideoInfo.getPlayType() || 5 == mVideoInfo.getPlayType()
                    || 4 == mVideoInfo.getPlayType() || 3 == mVideoInfo.getPlayType()) {
                // Play time grows by the configured check interval per call, but only when not
                // buffering. Vod-style and live play types track buffering with separate flags.
                if (!mVodBuffering) {
                    mPlayTime += MediaPlayerConfig.PlayerConfig.check_buffing_time.getValue();
                }
            } else if (8 == mVideoInfo.getPlayType() || 1 == mVideoInfo.getPlayType()) {
                if (!mLiveBuffering) {
                    mPlayTime += MediaPlayerConfig.PlayerConfig.check_buffing_time.getValue();
                }
            }
            if (mReportV1 != null) {
                try {
                    // The V1 report gets the interval even while buffering, and any failure there
                    // is ignored so the timing check keeps running.
                    mReportV1.addPlayTime(MediaPlayerConfig.PlayerConfig.check_buffing_time.getValue());
                } catch (Exception e) {

                }
            }
        }
    }

    private void playPosSave(long posNow)
    {
        if (isPlayingVideo()) {
            // Only play types 2, 3, 4 and 5 record the last position.
            if ((2 == mVideoInfo.getPlayType()) || (5 == mVideoInfo.getPlayType())
                    || (4 == mVideoInfo.getPlayType()) || (3 == mVideoInfo.getPlayType())) {
                mLastCheckPosition = posNow;
            }
        }
    }

    /**
     * 
     * 停止播放后调用，更新上报的网络类型和播放地址
     */
    private void finishReport()
    {
        QLogUtil.i(TAG, "finishReport");

        if (mReport != null) {
            mReport.setNetworkType(VcSystemInfo.getNetWorkType(mContext));

            // The report's play URL is replaced only when the proxy returns a non-empty CDN URL.
            // Otherwise the earlier URL is kept.
            String proxy_cdn_url = mIDownloadProxy == null ? null : mIDownloadProxy.getCurrentPlayCDNURL(mVodPlayDWID);
            if (proxy_cdn_url != null && !TextUtils.isEmpty(proxy_cdn_url)) {
                mReport.setPlayUrl(proxy_cdn_url);
            }
        }

    }

    private void playVideoAfterAd(boolean bRePlayVideo)
    {
        Utils.sendMessage(mWorkThreadHandler, 900008, (bRePlayVideo ? 1 : 0), 0, null);
    }

    /*
     * 选择下一个要尝试的播放器，依赖于mPlayerTryList
     */
    private int choosePlayer() throws Exception
    {

        // This is a numeric comparison, so the state constants must keep their ascending order for
        // "at least STATE_CGIED" to mean what it says.
        if (mMgrState < STATE_CGIED) {
            throw new Exception("choosePlayer, state error: " + mMgrState);
        }

        boolean bHEVC = false;
        String requestdefn = mReqPlayDef;
        if (mNetVInfo != null) {
            // The server's current definition wins only when it is present and non-empty.
            // Otherwise the requested definition is used.
            requestdefn = (mNetVInfo.getCurDefinition() == null || TextUtils.isEmpty(mNetVInfo.getCurDefinition().getmDefn())) ? requestdefn : mNetVInfo.getCurDefinition().getmDefn();
            bHEVC = mNetVInfo.isHevc();
        }
        // The try list is built only once, on the first call. Each later call takes the next entry
        // from the front, and an emptied list throws instead of rebuilding.
        if (mPlayerTryList == null) {
            mChooseSysPlayerReason = new StringBuffer("");
            // Play types 4 and 5 always ask with mReqPlayDef and media format 0, ignoring the
            // server's current definition.
            if (mVideoInfo.getPlayType() == 4 || mVideoInfo.getPlayType() == 5) {
                mPlayerTryList = PlayerStrategy.getPlayerTryList(mContext, mVideoInfo, mReqPlayDef, 0, bHEVC, mNetVInfo, mHevclv, mChooseSysPlayerReason, mVodGetVInfoRet, mCurAudioTrack);
            } else {
                mPlayerTryList = PlayerStrategy.getPlayerTryList(mContext, mVideoInfo, requestdefn, mMediaFormat, bHEVC, mNetVInfo, mHevclv, mChooseSysPlayerReason, mVodGetVInfoRet, mCurAudioTrack);
            }
        }

        int nPlayer = -1;
        if (mPlayerTryList.size() <= 0) {
            throw new Exception("choosePlayer, playerTryList size error: " + mPlayerTryList.size());
        }
        nPlayer = mPlayerTryList.get(0).intValue();
        mPlayerTryList.remove(0);
        return nPlayer;
    }

    /**
     * Any earlier super ivb ad reference is overwritten, and a null result from the factory leaves
     * no listener or plugin attached.
     */
    private void superIvbCreate(Object param)
    {
        mSuperIvbAdBase = VideoAdFactory.CreateVideoSuperIvbAdBase(mContext, mVideoView, param);
        if (mSuperIvbAdBase != null) {
            mSuperIvbAdBase.setVideoIvbAdLisntener(mSuperIvbAdLis);
            // The ad is registered as a plugin only when it actually extends PluginBase. Otherwise
            // it still works but gets no plugin callbacks.
            if (mPluginManager != null && mSuperIvbAdBase instanceof PluginBase) {
                mPluginManager.addPlugin((PluginBase) mSuperIvbAdBase);
            }
        }
    }

    private void superIvbStart()
    {
        if (mSuperIvbAdBase != null && mVideoInfo != null) {
            mSuperIvbAdBase.loadAd(mVideoInfo, mReqPlayDef, mUserInfo);
        }
    }

    @Override
    public int captureImageInTime(int width, int height) throws IllegalAccessException
    {
        int retval = -1;
        // 检查注册是否认证过
        if (!SDKMgrWrapper.isAuthorized_()) {
            QLogUtil.e(TAG, "captureImageInTime fail, because unAuthorized or authorized failed!");
            throw new IllegalAccessException("captureImageInTime fail, because unAuthorized or authorized failed!");
        }

        if (mLisMgr == null || !mLisMgr.isHaveOnCaptureImageListener()) {
            QLogUtil.i(TAG, "CaptureImageInTime, mOnCaptureImageListener is null");
            throw new IllegalArgumentException("listener is null");
        }

        // Negative sizes are rejected, while zero is allowed and means the video's own width and
        // height are used below.
        if (width < 0 || height < 0) {
            QLogUtil.i(TAG, "CaptureImageInTime, path is empty or null");
            throw new IllegalArgumentException("path is empty or null");
        }
        // Capture goes to whichever source is on screen, checked in this order: pre ad (prepared
        // or playing), mid ad, postroll ad, then the main video. If the matching ad object is
        // null, the error is only logged and -1 is returned.
        if (mPreAdState == AD_STATE_PLAYING || mPreAdState == AD_STATE_PREPARED) {
            if (mVideoPreAdBase == null) {
                QLogUtil.e(TAG, "CaptureImageInTime, pre ad is null");

            } else {
                retval = mVideoPreAdBase.captureImageInTime(width, height);
            }

        } else if (mMidAdState == AD_STATE_PLAYING) {
            if (mMidAdBase == null) {
                QLogUtil.e(TAG, "CaptureImageInTime, mid ad is null");

            } else {
                retval = mMidAdBase.captureImageInTime(width, height);
            }
        } else if (mPostrollAdState == AD_STATE_PLAYING) {
            if (mPostrollAdBase == null) {
                QLogUtil.e(TAG, "CaptureImageInTime, postroll is null");

            } else {
                retval = mPostrollAdBase.captureImageInTime(width, height);
            }

        } else if (mMgrState == STATE_RUNNING && mMediaPlayer != null) {
            long currentPostion = getCurrentPostion();
            QLogUtil.i(TAG, "CaptureImageInTime, width:" + width + " height:" + height + " position: " + currentPostion);
            // Every failure here, including a negative return from the player, is rethrown as
            // IllegalAccessException with the cause text.
            try {
                int user_width = width;
                int user_height = height;
                if (null == mMediaPlayer) {
                    throw new IllegalAccessException("Device not support");
                }
                if (user_width <= 0 || user_height <= 0) {
                    user_width = getVideoWidth();
                    user_height = getVideoHeight();
                }

                retval = mMediaPlayer.captureImageInTime(mCaptureUrl, mMediaFormat, user_width, user_height, MediaPlayerConfig.PlayerConfig.post_seek_search_range.getValue(),
                        MediaPlayerConfig.PlayerConfig.enable_hls_cap_seek_inter.getValue(), MediaPlayerConfig.PlayerConfig.hls_cap_seek_max_time.getValue());
                if (retval < 0) {
                    throw new IllegalAccessException("Create capture image class failed");
                }
            } catch (Exception e) {
                throw new IllegalAccessException("capture create failed: " + e.toString());
            }
        } else {
            QLogUtil.i(TAG, "CaptureImageInTime, mediaplayer is not running, mgrState: " + mMgrState);
            throw new IllegalStateException("mediaplayer is not running");
        }
        return retval;

    }

    @Override
    public void pauseDownload()
    {
        QLogUtil.i(TAG, "pauseDownload,network switch");

        if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue() && FactoryManager.getPlayManager() != null) {
            FactoryManager.getPlayManager().pauseDownloadOn3G();
        }
        try {
            if (mMediaPlayer != null && (!TextUtils.isEmpty(mLastUrl)) && (!mLastUrl.startsWith("http://127.0.0.1"))) {
                QLogUtil.i(TAG, "no local proxy, so call player");
                mMediaPlayer.setExtraParameters(51, 0);
            }
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
        }

    }

    @Override
    public void resumeDownload()
    {
        QLogUtil.i(TAG, "resumeDownload,network switch");

        if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue() && FactoryManager.getPlayManager() != null) {
            FactoryManager.getPlayManager().resumeDownloadOn3G();
        }
        try {
            // Same rule as pauseDownload, but value 1 resumes the player's own download.
            if (mMediaPlayer != null && (!TextUtils.isEmpty(mLastUrl)) && (!mLastUrl.startsWith("http://127.0.0.1"))) {
                QLogUtil.i(TAG, "no local proxy, so call player");
                mMediaPlayer.setExtraParameters(51, 1);
            }
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
        }
    }

    @Override
    public synchronized void skipAd()
    {
        //1、禁止手机客户端调用
        //2、状态正确后才允许调用
        if (!MediaPlayerConfig.IS_TV) {
            QLogUtil.i(TAG, "skipAd failed, forbidden to do");
            return;
        }

        QLogUtil.i(TAG, "skipAd directly, pre: " + mPreAdState + ", mid: " + mMidAdState + ", postroll: " + mPostrollAdState);

        MediaPlayerConfig.AdConfig adCfg = null;
        if (mVideoInfo != null) {
            adCfg = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());
        }
        if (adCfg == null) {
            QLogUtil.i(TAG, "onSkipAdClicked, config is null ");
            return;
        }

        // 前贴广告未结束时，直接跳过前贴广告，开始正片播放
        if (AD_STATE_DONE != mPreAdState && AD_STATE_NONE != mPreAdState) {
            try {
                if (mVideoPreAdBase != null) {
                    // 华纳版权广告且配置了特殊处理时，不跳过而是开始播放广告
                    if (mVideoPreAdBase.isCopyRightForWarner() && adCfg.isSpecielDealForSkipWarner) {
                        mVideoPreAdBase.startAd();
                    } else {
                        mVideoPreAdBase.skipAd();
                        mVideoPreAdBase.release();
                        mVideoPreAdBase = null;
                        mPreAdState = AD_STATE_DONE;
                        if (mVideoView != null) {
                            // Restores the view's post-processing model, which may have been
                            // changed for the ad, before the main video resumes.
                            mVideoView.setPostProcessingModel(mViewVRModel);
                        }
                        playVideoAfterAd(false);
                    }
                } else {
                    mPreAdState = AD_STATE_DONE;
                    playVideoAfterAd(false);
                }

                // The super ivb ad is loaded after any pre ad action, including the branch that
                // starts the ad instead of skipping it.
                if (mSuperIvbAdBase != null) {
                    mSuperIvbAdBase.loadAd(mVideoInfo, mReqPlayDef, mUserInfo);
                }

            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }
        // 检查当前是否在播放中插广告，如有直接跳过当前的中插广告，继续正片播放
        else if (AD_STATE_PLAYING == mMidAdState || AD_STATE_PREPARED == mMidAdState) {
            try {
                if (mMidAdBase != null) {
                    // 华纳版权广告且配置了特殊处理时，不跳过而是开始播放广告
                    if (mMidAdBase.isCopyRightForWarner() && adCfg.isSpecielDealForSkipWarner) {
                        mMidAdBase.startAd();
                    } else {
                        // Clears the mid ad's pause bookkeeping before resuming, so a later
                        // interruption does not restore a stale state.
                        mMidAdState = AD_STATE_DONE;
                        mIsPauseBeforeMidAdPlay = false;
                        mMidAdLastStateBeforeInterrunpt = AD_STATE_NONE;
                        mMidAdBase.skipAd();
                        mMidAdBase.release();
                        mMidAdBase = null;
                        if (mVideoView != null) {
                            mVideoView.setPostProcessingModel(mViewVRModel);
                        }
                        if (mMediaPlayer != null) {
                            try {
                                mMediaPlayer.start();
                            } catch (Exception e) {
                                QLogUtil.e(TAG, e);
                            }
                        }
                    }

                } else {
                    mMidAdState = AD_STATE_DONE;
                    mIsPauseBeforeMidAdPlay = false;
                    mMidAdLastStateBeforeInterrunpt = AD_STATE_NONE;
                    if (mMediaPlayer != null) {
                        try {
                            mMediaPlayer.start();
                        } catch (Exception e) {
                            QLogUtil.e(TAG, e);
                        }
                    }
                }
                pushEvent(5402, 0, 0, "", null);
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        } else if (AD_STATE_DONE != mPostrollAdState && AD_STATE_NONE != mPostrollAdState) {
            try {
                if (mPostrollAdBase != null) {
                    // 华纳版权广告且配置了特殊处理时，不跳过而是开始播放广告
                    if (mPostrollAdBase.isCopyRightForWarner() && adCfg.isSpecielDealForSkipWarner) {
                        mPostrollAdBase.startAd();
                    } else {
                        mPostrollAdBase.skipAd();
                        mPostrollAdBase.release();
                        mPostrollAdBase = null;
                        mPostrollAdState = AD_STATE_DONE;
                        stopPostrollAdAuto();
                    }
                } else {
                    mPostrollAdState = AD_STATE_DONE;
                    stopPostrollAdAuto();
                }
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        } else {
            QLogUtil.e(TAG, "skipAd, state error, preAd: " + mPreAdState + ", mMidAdState:" + mMidAdState + ", postrollAd: " + mPostrollAdState);
        }
    }

  @Override
  public void onSkipAdResult(boolean isSucceed)
  {
    QLogUtil.i(TAG, "OnSkipAdResult, isSucceed: " + isSucceed);
    if (isSucceed)
    {
      // An empty cid is passed when there is no video info, so a config can still be looked up.
      MediaPlayerConfig.AdConfig config = MediaPlayerConfig.getAdConfig(mVideoInfo == null ? "" : mVideoInfo.getCid());
      if (null == config)
      {
        QLogUtil.i(TAG, "onSkipAdClicked, config is null ");// 这个时候不应该为null
        return;
      }

      try
      {

        // The pre-roll slot is checked first: while it is neither NONE nor DONE, the skip result
        // applies to the pre-roll, and the mid-roll and post-roll are looked at only after that.
        if (AD_STATE_DONE == mPreAdState || AD_STATE_NONE == mPreAdState)
        {

          if (AD_STATE_PLAYING == mMidAdState || AD_STATE_PREPARED == mMidAdState)
          {
            // Mid-roll state and the interrupt bookkeeping are cleared before resuming, so a later
            // error retry does not treat the video as paused before a mid-roll.
            mMidAdState = AD_STATE_DONE;
            mIsPauseBeforeMidAdPlay = false;
            mMidAdLastStateBeforeInterrunpt = AD_STATE_NONE;

            if (mMidAdBase != null)
            {
              if (mMidAdBase.isCopyRightForWarner() && config.isSpecielDealForSkipWarner)
              {
                mMidAdBase.startAd();
              }
              else
              {
                mMidAdBase.skipAd();
                mMidAdBase.release();
                mMidAdBase = null;

                if (null != mVideoView)
                {
                  mVideoView.setPostProcessingModel(mViewVRModel);
                }
                if (mMediaPlayer != null)
                {
                  try
                  {
                    mMediaPlayer.start();// 开始播放
                  }
                  catch (Exception e)
                  {
                    QLogUtil.e(TAG, e);
                  }
                }

              }
            }
            else
            {
              if (mMediaPlayer != null)
              {
                try
                {
                  mMediaPlayer.start();// 开始播放
                }
                catch (Exception e)
                {
                  QLogUtil.e(TAG, e);
                }
              }
            }

            /**
             * 发送开始播放事件
             */
            pushEvent(5402, 0, 0, "", null);

            return;
          }
          else if (AD_STATE_DONE != mPostrollAdState && AD_STATE_NONE != mPostrollAdState)
          {

            try
            {
              if (mPostrollAdBase != null)
              {
                if (mPostrollAdBase.isCopyRightForWarner() && config.isSpecielDealForSkipWarner)
                {
                  mPostrollAdBase.startAd();
                }
                else
                {
                  mPostrollAdBase.skipAd();
                  mPostrollAdBase.release();
                  mPostrollAdBase = null;
                  mPostrollAdState = AD_STATE_DONE;
                  stopPostrollAdAuto();
                  return;
                }

              }
              else
              {
                mPostrollAdState = AD_STATE_DONE;// 通知后贴播放结束，也是调用自动
                stopPostrollAdAuto();
                return;
              }
            }
            catch (Exception e)
            {
              QLogUtil.e(TAG, e);
            }
          }
          else
          {
            QLogUtil.e(TAG, "OnSkipAdResult, state error, preAd: " + mPreAdState + ", postrollAd: " + mPostrollAdState);
            return;
          }

        }
        else
        {

          if (mVideoPreAdBase != null)
          {
            if (mVideoPreAdBase.isCopyRightForWarner() && config.isSpecielDealForSkipWarner)
            {
              mVideoPreAdBase.startAd();
            }
            else
            {
              mVideoPreAdBase.skipAd();
              mVideoPreAdBase.release();
              mVideoPreAdBase = null;

              mPreAdState = AD_STATE_DONE;

              if (mVideoView != null)
              {
                mVideoView.setPostProcessingModel(mViewVRModel);
              }

              playVideoAfterAd(false);
            }

          }
          else
          {
            // 说明出现了异常
            mPreAdState = AD_STATE_DONE;
            // The state says a pre-roll is active but no ad object exists. The slot is marked done
            // so the main video still starts.
            playVideoAfterAd(false);
          }

          // 要再次判断mSuperIvbAdBase的广告是否需要播放
          if (null != mSuperIvbAdBase && mVideoInfo != null)
          {
            mSuperIvbAdBase.loadAd(mVideoInfo, mReqPlayDef, mUserInfo);
          }

          return;
        }
      }
      catch (Exception e)
      {
        QLogUtil.e(TAG, e);
      }

    }
    else
    // skip fail, continue to play ad
    {
      // The skip failed, so the active ad is resumed, using the same priority as on success:
      // pre-roll, then mid-roll, then post-roll. Nothing is resumed when no slot is active.
      if ((AD_STATE_DONE != mPreAdState) && (AD_STATE_NONE != mPreAdState))// preAD
      {
        if (mVideoPreAdBase != null)
        {
          mVideoPreAdBase.startAd();

        }
      }
      else if ((AD_STATE_PLAYING == mMidAdState) || (AD_STATE_PREPARED == mMidAdState))
      {
        if (mMidAdBase != null)
        {
          mMidAdBase.startAd();
        }
      }
      else if ((AD_STATE_DONE == mPostrollAdState) || (AD_STATE_NONE == mPostrollAdState))// postrollAd
      {
        QLogUtil.e(TAG, "OnSkipAdResult, state error, preAd: " + mPreAdState + ", postrollAd: " + mPostrollAdState);
        return;
      }
      else
      {
        if (mPostrollAdBase != null)
        {
          mPostrollAdBase.startAd();
        }

      }

    }

  }
  
  
  private void stopPostrollAdAuto()
  {
    QLogUtil.i(TAG, "stopPostrollAdAuto");
    // Marked done before posting, so the slot already reads done while the runnable waits. The
    // work thread must already exist here.
    mPostrollAdState = AD_STATE_DONE;
    mWorkThreadHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (null != mLisMgr)
        {
          // Completion is reported before reset so listeners see it while the player still holds
          // its state.
          mLisMgr.onCompletion(MediaPlayerManager.this);
        }

        MediaPlayerManager.this.reset();
      }
    });
  }

  @Override
  public void setOnGetUserInfoListener(OnGetUserInfoListener mOnGetUserInfoListener)
  {
    this.mOnGetUserInfoListener = mOnGetUserInfoListener;
  }

  

  public void setDWInfo()
  {
    // User data is pushed to the download proxy only when the proxy is enabled.
    if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue().booleanValue())
    {
      IPlayManager playManager = FactoryManager.getPlayManager();
      if (null != playManager)
      {
        playManager.setUserData(PlayerUtils.getUserDataMap(mUserInfo));
      }
    }
  }

 

  @Override
  public void release()
  {
    QLogUtil.i(TAG, "release!");
    // The receiver is unregistered first because it needs mContext, which is cleared at the end.
    unRegesterNetworkStateListner();
    pushEvent(1000, 0, 0, "", null);

    mOnGetUserInfoListener = null;

    mOnVideoOutputFrameListener = null;

    if (null != mGetVideoInfoWrapper)
    {
      mGetVideoInfoWrapper.setIGetVideoVinfoListener(null);
      mGetVideoInfoWrapper = null;
    }

    if (null != mLisMgr)
    {
      mLisMgr.release();
      mLisMgr = null;
    }

    if (null != mMidLayout)
    {
      mMidLayout = null;
    }

    if (null != mHandlerThread)
    {
      // After quit, anything still posted to mWorkThreadHandler, such as the post-roll completion,
      // is no longer run.
      mHandlerThread.quit();
      mHandlerThread = null;
    }

    if (null != mVideoView)
    {
      mVideoView.removeViewCallBack(mViewCallBack);
      mVideoView = null;
    }

    if (mPluginManager != null)
    {
      mPluginManager.release();
      mPluginManager = null;
    }
    mContext = null;

  }

  

  private void checkNetWorkForOffline2Online(Context context)
  {

    if (context == null)
    {
      return;
    }

    if (VcSystemInfo.isNetworkAvailable(context))
    {
      QLogUtil.e(TAG, "Network switch to 3G, isOffline2Online: " + mIsSwitchOffLine2OnLine);
      // 播放时，如果切到移动网络，停止在线播放并报错
      if (VcSystemInfo.isNetworkTypeMobile(context))
      {

        // Online play on a mobile network is stopped only after a local-to-online switch with no
        // free-flow data, meaning an empty original upc or a null request map.
        if ((TextUtils.isEmpty(TencentVideo.mOriginalUpc)
            || TencentVideo.mFreeNetFlowRequestMap == null)
            && mIsSwitchOffLine2OnLine)
        {
          QLogUtil.e(TAG, "Network switch to 3G, and stop online player");
          int currentPlayingTime = 0;

          try
          {
            if (mMediaPlayer != null)
            {
              // Pause first so output stops even if the asynchronous stop below fails.
              mMediaPlayer.pause();
            }
          }
          catch (Exception e)
          {
          }

          // stop & record
          try
          {
            currentPlayingTime = 0;
            if (mMediaPlayer != null)
            {
              // The position is read before the player reference is dropped so the error callback
              // can report where playback stopped.
              currentPlayingTime = (int) mMediaPlayer.getCurrentPostion();
              mMediaPlayer.stopAsync();
              mMediaPlayer = null;
            }

          }
          catch (Exception e)
          {
            QLogUtil.e(TAG, e);
            QLogUtil.e(TAG, "stop exception(mPlayID=" + mVodPlayDWID);
          }

          // Only positive ids are live download-proxy plays. Resetting to -1 keeps stopPlay from
          // being sent twice for the same id.
          if (mVodPlayDWID > 0 && mIDownloadProxy != null)
          {
            QLogUtil.i(TAG, "FacadeFactory.getFacade().stopPlay(mPlayID=" + mVodPlayDWID);
            mIDownloadProxy.stopPlay(mVodPlayDWID);
            mVodPlayDWID = -1;// 这里需要设置一下
          }

         
          // The error code depends on the player description id: 113000 when it is 1, otherwise
          // 114101.
          callOnErrorCB(200, mPlayerDescID == 1 ? 113000 : 114101, 0, currentPlayingTime, "", null);
        }
      }
    }
  }

  private void setAudioPlugType(boolean isPlugged)
  {
    if (null != mMediaPlayer)
    {
      mMediaPlayer.setHeadPhonePlug(isPlugged);
    }
  }

  private void regesterNetworkStateListener()
  {
    // Registers at most once per listener, and mContext must be non-null here. The filter covers
    // connectivity changes, audio becoming noisy and headset plug events.
    if (null == mNetworkStateListener)
    {
      mNetworkStateListener = new PlayerBroadcastReceiver(this);
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      filter.addAction("android.media.AUDIO_BECOMING_NOISY");
      filter.addAction("android.intent.action.HEADSET_PLUG");
      mContext.registerReceiver(mNetworkStateListener, filter);
    }
  }

  private void unRegesterNetworkStateListner()
  {
    if (null != mNetworkStateListener)
    {
      // Exceptions are ignored, for example from a receiver the platform no longer has registered.
      try
      {
        mContext.unregisterReceiver(mNetworkStateListener);
        mNetworkStateListener = null;
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * userInfo and info must both be non-null. Login and user values are written to the static
   * TencentVideo state as well as to this report.
   */
  private void setReportInternalUserAndVideoInfo(PlayerQualityReport qualityReport, TVK_UserInfo userInfo,
      TVK_PlayerVideoInfo info, String fileURL)
  {

    TencentVideo.setQQ(userInfo.getUin());
    TencentVideo.setWxOpenID(userInfo.getWx_openID());
    TencentVideo.setReportInfoMap(info.getReportInfoMap());

    TencentVideo.setVuserId(userInfo.getVuserId());

    TencentVideo.setKpOpenID(userInfo.getOpenId());
    TencentVideo.setKpAccessToken(userInfo.getAccessToken());
    int mainLoginType = 0;
    // Login type maps as follows: QQ is 1, WeChat is 2, anything else is 0.
    if (TVK_UserInfo.LOGINTYPE.LOGIN_QQ == userInfo.getLogintype())
    {
      mainLoginType = 1;
    }
    else if (TVK_UserInfo.LOGINTYPE.LOGIN_WX == userInfo.getLogintype())
    {
      mainLoginType = 2;
    }
    TencentVideo.setMainLoginType(mainLoginType);
    qualityReport.setMainLoginType(mainLoginType);

    qualityReport.setEpisodeId(info.getVid());
    qualityReport.enterPlayer();
    qualityReport.setPlayerVideoInfo(info);
    qualityReport.setUserInfo(userInfo);
    qualityReport.reportInfoCopy();
    // A retry position is recorded only for an internal definition switch that the user did not
    // request.
    if (mIsInnerSwitchDef && !mIsUserSwitchDef)
    {
      qualityReport.addPlayerRetryPostion();
    }

    QLogUtil.i(TAG, "mIsSwitchDef:" + mIsSwitchDef + ",mIsSuccessReportVV:" + mIsSuccessReportVV
        + ",mIsUserSwitchDef:" + mIsUserSwitchDef + ", mIsInnerSwitchDef:" + mIsInnerSwitchDef);

    
    if (!mIsDolby2Aac)
    {
      qualityReport.setRetryType(0);
    }
    else
    {
      qualityReport.setRetryType(1);
    }

    // Play type maps to play mode as follows: 1 gives 2, 2 gives 1, 3 or 4 give 3, and 8 gives 7.
    // Any other type gives 6 for a network URL, which is also recorded, or 4 otherwise.
    if (1 == info.getPlayType())
    {
      qualityReport.setPlayMode(2);
    }
    else if (2 == info.getPlayType())
    {
      qualityReport.setPlayMode(1);
    }
    else if (3 == info.getPlayType() || 4 == info.getPlayType())
    {
      qualityReport.setPlayMode(3);
    }
    else if (8 == info.getPlayType())
    {
      qualityReport.setPlayMode(7);
    }
    else
    {
      if(HttpUtils.isUrl(fileURL))// 如果是网络地址
      {
        qualityReport.setPlayMode(6);
        qualityReport.setPlayUrl(fileURL);
      }
      else
      {
        qualityReport.setPlayMode(4);
      }

    }

    // A new serial number is issued unless all three switch flags are set, so such a switch is
    // reported under the previous serial.
    if (!(mIsSwitchDef && mIsInnerSwitchDef && mIsUserSwitchDef))
    {
      mReportSerialNo++;
      qualityReport.setPlaySerialNum(UUID.randomUUID().toString());
    }

  }

  /**
   * video播放到一定时间后，提前预加载下一个vid广告
   */
  private void dealPreloadAd(long position)
  {
    MediaPlayerConfig.PlayerConfig config = MediaPlayerConfig.PlayerConfig.is_ad_on;
    // 计算当前video播放剩余时间
    if (preloadAdTimeout == 0)
    {
      // The configured lead time is in seconds and is cached in milliseconds, so 10 becomes 10000.
      // A configured 0 is looked up again on every call. mVideoInfo and its ad config must be
      // non-null.
      preloadAdTimeout = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid()).preload_nextad_beforetimes * 1000;
    }
    // Remaining time excludes the skipped ending. For example, a duration of 600000, a position of
    // 585000 and a skipped end of 5000 leave 10000, which reaches a 10000 lead time.
    long msec = mVideoDuration - position - mSkipEndMilsec;
    if (config.getValue().booleanValue() && !mIsPreloadAd && msec <= preloadAdTimeout
        && !TextUtils.isEmpty(mVideoInfo.getConfigMapValue("next_vid", "")))
    {
      // Set before the request so preloading fires at most once, even if the request below throws.
      mIsPreloadAd = true;
      if(mVideoPreAdBase==null)
      {
        mVideoPreAdBase = VideoAdFactory.CreateVideoPreAdBase(mContext, mVideoView);
      }
      
      if (mVideoPreAdBase != null)
      {
        try
        {
          if (null != mOnGetUserInfoListener)
          {
            mUserInfo = mOnGetUserInfoListener.onGetUserInfo(this);
          }
          // 如果是预加载广告
          mVideoPreAdBase.preLoadNextAd(mVideoInfo, mReqPlayDef, mUserInfo);
          mIsPreloadAd = true;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }

    }
  }

  /**
   * 判断中插广告的时间，达到配置的提前时间时，就开始请求广告，在里面主要是启动线程去加载广告
   */
  private void dealMidAd(long position)
  {
    if (isNeedRequestMidAd(position))
    {
      // Set before posting, so the state already shows a request in progress while the main-thread
      // runnable is pending.
      mMidAdState = AD_STATE_CGIING;

      // Ad views are created on the main thread.
      ThreadUtil.postRunnableOnMainThread(new Runnable()
      {
        @Override
        public void run()
        {
          try
          {
            if (null == mVideoView)
            {
              QLogUtil.e(TAG, "mid ad, view is null:");
              mMidAdState = AD_STATE_NONE;
            }
            else
            {
              QLogUtil.i(TAG, "start create mid ad");
              // A type of 0 makes the mid-roll share the main player, and any other value creates
              // a separate ad player.
              if (mMidAdPlayerType == 0)
              {
                // 内核单播单播放剧中广告
                mMidAdBase = VideoAdFactory.CreateVideoMidAdSinglePlayerBase(mContext, mVideoView);
              }
              else
              { // 双播放器
                mMidAdBase = VideoAdFactory.CreateVideoMidAdBase(mContext, mVideoView);
              }
              if (mMidAdBase != null)
              {
                if (null != mOnGetUserInfoListener)
                {
                  mUserInfo = mOnGetUserInfoListener.onGetUserInfo(MediaPlayerManager.this);
                }
                mMidAdBase.setVideoAdListener(mVideoMidAdListener);
                mMidAdState = AD_STATE_CGIING;

                mMidAdBase.setOutputMute(mIsOutputMute);

                // mCurMidAdBreakTime must already be set, because its index selects which mid-roll
                // break is requested.
                mMidAdBase.loadAd(mCurMidAdBreakTime.index, mVideoInfo, mReqPlayDef, mUserInfo);
              }
              else
              {
                mMidAdState = AD_STATE_NONE;
              }
            }
          }
          catch (Throwable e)
          {
            QLogUtil.e(TAG, e);
          }
        }

      });
    }

  }

  private void dealLoopAd()
  {
    MediaPlayerConfig.PlayerConfig config = MediaPlayerConfig.PlayerConfig.is_ad_on;
    if (config.getValue().booleanValue())
    {
      ThreadUtil.postRunnableOnMainThread(new Runnable()
      {
        @Override
        public void run()
        {
          if (null == mVideoView)
          {
            mLoopAdState = AD_STATE_NONE;
            QLogUtil.e(TAG, "loop ad, view is null:");
          }
          else
          {
            try
            {
              QLogUtil.i(TAG, "start create loop ad");
              mLoopAdBase = VideoAdFactory.CreateVideoLoopAdBase(mContext, mVideoView);

              if (mLoopAdBase != null)
              {
                if (null != mOnGetUserInfoListener)
                {
                  mUserInfo = mOnGetUserInfoListener.onGetUserInfo(MediaPlayerManager.this);
                }
                mLoopAdState = AD_STATE_CGIING;
                mLoopAdBase.setVideoAdListener(mVideoLoopAdListener);
                // The loop ad is requested for the next loop video, not the current one.
                mLoopAdBase.loadAd(mNextLoopVideoInfo, mReqPlayDef, mUserInfo);
              }
              else
              {
                mLoopAdState = AD_STATE_NONE;
              }
            }
            catch (Exception e)
            {
              // Any failure returns the slot to NONE so a later loop can request again.
              mLoopAdState = AD_STATE_NONE;
              QLogUtil.e(TAG, "loop ad, e:" + e.toString());
            }
          }
        }
      });
    }
  }

  /**
   * ivb广告
   */

  private void dealIvbAd(long position)
  {
    if (isNeedRequestIvbAd(position))
    {
      // The state is set before the message so the request shows as in progress until the work
      // thread handles 900003.
      mIvbAdState = AD_STATE_CGIING; // 表示去请求广告
      mWorkThreadHandler.sendEmptyMessage(900003);
    }
  }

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

	/**
	 * Restarts the player on the given definition, keeping playback settings and the saved state
	 * from before the switch.
	 */
	private void switchDefinitionInner(String definition, long position)
	{
		QLogUtil.i(TAG, "switchDefinitionInner, switch to: " + definition +" ,position = "+position);
		Context appContext =mContext;
		TVK_UserInfo userinfo = mUserInfo;
		TVK_PlayerVideoInfo videoinfo = mVideoInfo;

		if (videoinfo != null)
		{
			// "defnsrc" is added only when the definition differs from the last requested one.
			if(!TextUtils.isEmpty(definition)&&!definition.equals(mReqPlayDef))
				videoinfo.addExtraRequestParamsMap("defnsrc", String.valueOf(10));
		}
		if (mOnGetUserInfoListener != null)
		{
			// User info is refreshed from the listener. A null result keeps the previous info.
			mUserInfo = mOnGetUserInfoListener.onGetUserInfo(MediaPlayerManager.this);
			if (mUserInfo != null)
				userinfo = mUserInfo;
		}
		if(mLisMgr!=null)
		{
			mLisMgr.onInfo(MediaPlayerManager.this,40,definition);
			mLisMgr.onInfo(MediaPlayerManager.this,21, null);
		}
		// pstime is in seconds, e.g. 65400 ms gives 65. This path reports auto=0; switchDefinition
		// reports auto=1.
		pushEvent(800,0, 0, "",
				new HashMapBuilder().put("pstime",getCurrentPostion()/1000).put("auto",0).put("isforceh264",String.valueOf(mIsForceH264)).readOnly());

		// A negative position means resume from the current playback position.
		long pos = position;
		if (pos < 0)
			pos = getCurrentPostion();
		
		// Play types 8 and 1 always restart from 0, whatever position was passed.
		if (videoinfo != null && ((8 == videoinfo.getPlayType())||(1 == videoinfo.getPlayType())))
			pos = 0;
		
		long milsec = mSkipEndMilsec;
		ArrayList<Integer> player_list = mPlayerTryList;
		StringBuffer system_decoderBuffer = mChooseSysPlayerReason;
		boolean isForceH264 = mIsForceH264;
		IPlayerBase.PlayerState state = mPlayerStateBeforeSwithcPlayer;
		int mgrState = mMgrStateBeforeSwitchPlayer;
		float rate = mSpeedRatio;
		boolean loop = mIsLoopback;
		boolean muted = mIsOutputMute;
		float gain = mAudioGain;
		boolean enableIVb = mSuperIvbEnable;

		// Each field that must outlast the restart is copied into a local before pause() and
		// stop(true) and written back afterwards, so the reopened player keeps it whatever
		// stop(true) resets. A field added here also needs a matching restore.
		pause();
		stop(true);

		mPlayerTryList = player_list;
		mChooseSysPlayerReason = system_decoderBuffer;
		mIsInnerSwitchDef = true;
		mIsProcessPlayError = false;
		mIsForceH264 = isForceH264;
		mSkipEndMilsec = milsec;
		mIsOutputMute = muted;
		mIsLoopback = loop;
		mAudioGain = gain;
		mSpeedRatio = rate;
		mSuperIvbEnable = enableIVb;
		mPlayerStateBeforeSwithcPlayer = state;
		mMgrStateBeforeSwitchPlayer = mgrState;
		openMediaPlayer(appContext, userinfo, videoinfo, definition, pos, milsec);
	}

	/**
	 * Throws if the manager is idle, if video_Info is null, or if play type is 2 or 3 and no video
	 * info has been fetched yet.
	 */
	private void switchDefinition(TVK_UserInfo user_info, TVK_PlayerVideoInfo video_Info, String defin, boolean force)
	{
		if (mMgrState == STATE_IDLE)
			throw new IllegalStateException("state error, player not running");
		if (video_Info == null)
			throw new IllegalArgumentException("argument error, videoInfo is null");
		if (mVodGetVInfoRet == null && (2 == video_Info.getPlayType() || 3 == video_Info.getPlayType()))
			throw new IllegalStateException("state error, none definition to choose");

		QLogUtil.i(TAG, "switchDefinition, switch to: " + defin + ", isForce: " + force + ", use_new: " + MediaPlayerConfig.PlayerConfig.is_use_new_def_switch.getValue());
		if(1!=video_Info.getPlayType())
			pushEvent(800, 0, 0, "",
					new HashMapBuilder().put("pstime", getCurrentPostion()/1000).put("auto",1).put("isforceh264",String.valueOf(mIsForceH264)).readOnly());
		boolean conditionDefSwithAudio = ((mReqPlayDef != null && !TextUtils.isEmpty(mReqPlayDef) && mReqPlayDef.equals("audio"))
				|| (defin != null && !TextUtils.isEmpty(defin) && defin.equals("audio")));
		boolean isNeedTryChangePlayerState =  !conditionDefSwithAudio;//换清晰度为audio，没必要改变playerstate状态

		// Set before the checks below, so they test the requested definition rather than the
		// playing one.
		mReqPlayDef = defin;

		if(mMediaPlayer!=null&&(mMediaPlayer.getPlayerDescriptionId()==3)&& !TextUtils.isEmpty(mReqPlayDef))
		{
			if(MediaPlayerConfig.IS_TV&&Utils.defLevelCompare(mReqPlayDef,MediaPlayerConfig.PlayerConfig.self_soft_hevc_definition.getValue())>0)//>self_soft_hevc_definition 
				isNeedTryChangePlayerState = false;
			else if(mReqPlayDef.equals("fhd"))//切fhd
				isNeedTryChangePlayerState = false;
		}
		
		if(MediaPlayerConfig.IS_TV&&(mMgrState == STATE_CGIING || mMgrState ==  STATE_CGIED || mMgrState ==  STATE_PREPARING || mMgrState ==  STATE_PREPARED))
		{
			QLogUtil.i(TAG, "switchDefinition, manager state:" + mMgrState);
			isNeedTryChangePlayerState = false;
		}
		if (MediaPlayerConfig.IS_TV&&(mMediaPlayer != null) && (!MediaPlayerConfig.PlayerConfig.is_use_new_def_switch.getValue())&&(mMediaPlayer.getPlayerDescriptionId() == 2)&&(mReqPlayDef.equals("uhd")))
		{
			QLogUtil.i(TAG, "switchDefinition failed, def is uhd.");
			isNeedTryChangePlayerState = false;
		}
		
		// Seamless path: the download layer fetches the new definition while the current player
		// keeps running. It is used only for the new switch mode, play type other than 1, download
		// type 3 or 8, a non-forced request, no blocking reason found above, and player id 2 or 3.
		// Every other case takes the full stop-and-reopen path below.
		if(MediaPlayerConfig.PlayerConfig.is_use_new_def_switch.getValue() && (1 != video_Info.getPlayType()) && (mVodGetVInfoRet  != null) && 
				((mVodGetVInfoRet.getDownloadType() == 3) || (mVodGetVInfoRet.getDownloadType() == 8)) && //点播，有底层缓存策略
				(!force) && (isNeedTryChangePlayerState) && (mMediaPlayer != null) && 
				((mMediaPlayer.getPlayerDescriptionId() == 3)||(mMediaPlayer.getPlayerDescriptionId() == 2))
						
			)
		{
			int first_format = PlayerStrategy.getFirstTryFormatForVOD(mContext, mVideoInfo, mReqPlayDef);
			int USEH265Flag = 0;
			USEH265Flag = Utils.optInt(mVideoInfo.getConfigMapValue("usecacheflag", ""),0);
			
			// A pending seamless switch whose download id differs from the playing one is stopped
			// before a new one starts, so only one switch download runs at a time. -1 means no
			// pending switch.
			if ((mVodSwitchDefDwID != mVodPlayDWID) && (mVodSwitchDefDwID != -1))//连续换的情况
			{
				QLogUtil.i(TAG, "switchDefinition, stop old proxy, vodPlayerID: " + mVodSwitchDefDwID);
				mIDownloadProxy.stopPlay(mVodSwitchDefDwID);
			}
			
			mVideoInfo.addProxyExtraMap("play_start_time", String.valueOf(getCurrentPostion()/1000));//需动态
			
			if(MediaPlayerConfig.PlayerConfig.is_support_mutli_audiotrack.getValue() && !TextUtils.isEmpty(mCurAudioTrack))
			{
				mVideoInfo.addExtraRequestParamsMap("atime", String.valueOf(getCurrentPostion()/1000));//需动态
				mVideoInfo.addExtraRequestParamsMap("track", mCurAudioTrack);
			}
			
			if (MediaPlayerConfig.PlayerConfig.enable_dolby_preview.getValue())
			{
				mVideoInfo.addExtraRequestParamsMap("atime", String.valueOf(getCurrentPostion()/1000));//需动态
			}
			
			if (mLisMgr != null)
			{
				mLisMgr.onInfo(MediaPlayerManager.this, 46, 1);
				// Download type 8 is reported as 1, anything else as 0.
				boolean decodetype =  (mVodGetVInfoRet.getDownloadType() == 8);
				int infoType =  (decodetype ? 1 : 0);
				mLisMgr.onInfo(MediaPlayerManager.this, 48, infoType);
			}
			
			mHevclv = PlayerUtils.dealHevcLv(mVideoInfo,mReqPlayDef,mIsForceH264);
			
			// Cleared only after dealHevcLv has read it, so the forced H.264 choice applies to
			// this switch only.
			mIsForceH264 = false;

			// On TV, if the requested definition is above what the current decoder (hardware for
			// id 2, software for id 3) supports, the HEVC level is dropped and "hevclv" is removed
			// from the request.
			if (mMediaPlayer != null&&MediaPlayerConfig.IS_TV&&(mMediaPlayer.getPlayerDescriptionId() == 2&&VcSystemInfo.getDefnLevel(mReqPlayDef)>HWUtils.getHevcHWDecLevel()//硬件解码清晰度限制
					||mMediaPlayer.getPlayerDescriptionId() == 3&&VcSystemInfo.getDefnLevel(mReqPlayDef)>VcSystemInfo.getPlayerHevcLevel()//软件解码清晰度限制
					))
			{
				mHevclv = -1;
				mVideoInfo.getExtraRequestParamsMap().remove("hevclv");
			}

			// On failure the error is only logged and mVodSwitchDefDwID keeps its previous value,
			// so the next switch compares against the old id.
			try
			{
				mVodSwitchDefDwID = mIDownloadProxy.startOnlineOrOfflinePlay(mContext, 
						first_format, mVideoInfo.getCid(), mVideoInfo.getVid(),
						mReqPlayDef, mVideoInfo.isNeedCharge(), false, USEH265Flag, mGetVideoInfoWrapper, mVideoInfo.getProxyExtraMap(), mVideoInfo.getExtraRequestParamsMap());

				QLogUtil.i(TAG, "switchDefinition seamless, new vodPlayerID: " + mVodSwitchDefDwID + ", dltype: " + mVodGetVInfoRet.getDownloadType());

			}
			catch (Throwable thr)
			{
				QLogUtil.e(TAG, thr);
			}
		}
		else
		{
			long pos = getCurrentPostion();
			if((8 == video_Info.getPlayType())||(1 == video_Info.getPlayType()))//换清晰度回到开头
			{
				pos = 0;
			}
			if(mLisMgr!=null)
				mLisMgr.onInfo(MediaPlayerManager.this, 46, 0);
			long milsec = mSkipEndMilsec;
			float rate = mSpeedRatio;
			Context appContext = mContext;
			boolean isForceH264 = mIsForceH264;
			boolean loop = mIsLoopback;
			boolean muted = mIsOutputMute;
			float gain = mAudioGain;
			IPlayerBase.PlayerState state = mPlayerStateBeforeSwithcPlayer;
			int mgrState = mMgrStateBeforeSwitchPlayer;
			PluginBase logoPlugin = mLogoPlugin;
			PluginBase dynamicsLogoPlugin = mDynamicsLogoPlugin;
			List<AdBreakTimeInfo> midAdBreakTimeList = mMidAdBreakTimeList;
			List<AdBreakTimeInfo> ivbAdBreakTimeList = mIvbAdBreakTimeList;
			boolean enableIVb = mSuperIvbEnable;
			int adState = mPreAdState;
			int mPlayTime_ = mPlayTime;
			pause();
			stop(true);
			mMidAdBreakTimeList = midAdBreakTimeList;
			mIvbAdBreakTimeList = ivbAdBreakTimeList;
			mIsSwitchDef = true;
			mIsUserSwitchDef = true;
			mSpeedRatio = rate;
			mIsLoopback = loop;
			mAudioGain = gain;
			mIsOutputMute = muted;
			mSkipEndMilsec = milsec;
			mIsForceH264 = isForceH264;
			mLogoPlugin = logoPlugin;
			mDynamicsLogoPlugin = dynamicsLogoPlugin;
			// Logo plugins are added back to the plugin manager after the restart.
			if(mPluginManager!=null&& mLogoPlugin!=null)
				mPluginManager.addPlugin(mLogoPlugin);
			if(mPluginManager!=null&& mDynamicsLogoPlugin!=null)
				mPluginManager.addPlugin(mDynamicsLogoPlugin);
			
			mPlayerStateBeforeSwithcPlayer = state;
			mMgrStateBeforeSwitchPlayer = mgrState;
			mSuperIvbEnable = enableIVb;
			mPlayTime = mPlayTime_;
			openMediaPlayer(appContext, user_info, video_Info, defin, pos, milsec);
		}
	}

	/**
	 * Reopens the same definition at the given position with mIsDolby2Aac set, keeping the
	 * playback settings.
	 */
	private void switchToAac(long position)
	{
		QLogUtil.i(TAG, "switchToAac, position: " + position);
		Context appContext = mContext;
		long milsec = mSkipEndMilsec;
		String dest_defin = mReqPlayDef;
		TVK_PlayerVideoInfo videoInfo = mVideoInfo;
		TVK_UserInfo userinfo = mUserInfo;
		IPlayerBase.PlayerState state = mPlayerStateBeforeSwithcPlayer;
		int mgrState = mMgrStateBeforeSwitchPlayer;
		boolean loop = mIsLoopback;
		boolean muted = mIsOutputMute;
		float gain = mAudioGain;
		float rate = mSpeedRatio;
		boolean enableIVb = mSuperIvbEnable;

		pause();
		stop(true);

		mPlayerStateBeforeSwithcPlayer = state;
		mMgrStateBeforeSwitchPlayer = mgrState;
		mIsDolby2Aac = true;
		mIsProcessPlayError = false;
		mSuperIvbEnable = enableIVb;
		mIsOutputMute = muted;
		mAudioGain = gain;
		mSpeedRatio = rate;
		mSkipEndMilsec = milsec;
		mIsLoopback = loop;

		openMediaPlayer(appContext, userinfo, videoInfo, dest_defin, position, milsec);
	}
    // </editor-fold>
	
	@Override
    public void switchAudioTrack(TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo) {
	    
        if (mMgrState == STATE_IDLE)
        {
            throw new IllegalStateException("state error, player not running");
        }
        
        if (videoInfo == null)
        {
            throw new IllegalArgumentException("argument error, videoInfo is null");
        }
        
         //点播dolby流播放时，不支持切换音轨操作
         if((null == mVodGetVInfoRet) && (2 == videoInfo.getPlayType()
                 || 3 == videoInfo.getPlayType()))
         {
             throw new IllegalStateException("state error, can not choose dolby audio");         
         }
        
         //当前播放器不支持切换音轨操作
         if (!MediaPlayerConfig.PlayerConfig.is_support_mutli_audiotrack.getValue()) {
             throw new IllegalStateException("state error, not support mutliaudiotrack");             
         } 
         
         // On TV, a track switch is done as a definition switch at the current requested
         // definition.
         if (MediaPlayerConfig.IS_TV) {
             switchDefinition(userInfo, videoInfo, mReqPlayDef, true);
             return;
         }
         
         // The target track comes from the held mVideoInfo's "track" config value, not from the
         // videoInfo argument; an empty value means going back to the default track.
         String inputTrack = mVideoInfo.getConfigMapValue("track", "");
         // Nothing to do when both tracks are empty, or when the requested one is non-empty and
         // equals the current one.
         if ((TextUtils.isEmpty(mCurAudioTrack)&&TextUtils.isEmpty(inputTrack))||
                 (!TextUtils.isEmpty(inputTrack)&&inputTrack.equals(mCurAudioTrack))) {
             QLogUtil.i(TAG, "switchAudioTrack, current AudioTrack is same : " + inputTrack);
             return;
         }
         QLogUtil.i(TAG, "switchAudioTrack, switch to " + inputTrack);

         mCurAudioTrack = inputTrack;
         
         //上报
         if (1 != videoInfo.getPlayType()) {
             HashMapBuilder<String, Object> map = new HashMapBuilder<String, Object>();
             map.put("pstime",getCurrentPostion()/1000L);
             map.put("atrack",inputTrack );
             pushEvent(5800, 0, 0, "", map);
         }
         
         if (TextUtils.isEmpty(inputTrack)) {
             
             try {
                 if (mMediaPlayer != null) {
                     mMediaPlayer.switchAudioTrackForURL(null, null, null);
                     if (mVodGetVInfoRet != null) {
                         mVodGetVInfoRet.setCurAudioTrack(null);    
                     }
                 }
             } catch (Exception e) {
                 QLogUtil.e(TAG, e);
                 QLogUtil.e(TAG, "switchAudioTrack, has exception: " + e.toString());
             }  
         }else {
             TVK_NetVideoInfo.AudioTrackInfo info = mVodGetVInfoRet.getAudioTrackByTrackName(inputTrack);
             if (info != null) {
                 // With a direct URL the player switches in place; without one a new proxy
                 // download carries the track.
                 if (!TextUtils.isEmpty(info.getAudioPlayUrl())) {
                    try {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.switchAudioTrackForURL(inputTrack,info.getAudioPlayUrl(),info.getAudioBakUrlList());
                        }
                        mVodGetVInfoRet.setCurAudioTrack(info);
                    } catch (Exception e) {
                        QLogUtil.e(TAG, e);
                        QLogUtil.e(TAG, "switchAudioTrack, has exception: " + e.toString());
                    }  
                 }else {
                     // No play URL and a preview time of 0 means the track cannot be played
                     // without paying, so no download is started.
                     if (info.getAudioPrePlayTime()==0) {
                         QLogUtil.e(TAG,"switchAudioTrack, the audio need pay, please login and switch it again! ");
                         return;
                     }
                     int playFormat = PlayerStrategy.getFirstTryFormatForVOD(mContext, mVideoInfo, mReqPlayDef);
                     int useCacheFlag =  Utils.optInt(mVideoInfo.getConfigMapValue("usecacheflag", ""), 0);
                     // Stop the earlier track-switch download only when it has a real ID (-1 means
                     // none) and is not the main playback download, so the main stream is never
                     // stopped here.
                     if (mVodSwitchAudioTrackDwID != mVodPlayDWID &&  mVodSwitchAudioTrackDwID != -1) {
                         QLogUtil.i(TAG, "switchAudioTrack, stop old proxy, vodPlayerID: " + mVodSwitchAudioTrackDwID);
                         mIDownloadProxy.stopPlay(mVodSwitchAudioTrackDwID);
                     }
                     mVideoInfo.addProxyExtraMap("play_start_time", String.valueOf(getCurrentPostion()/1000));
                     // The preview start is refreshed only when the preview time is not -1;
                     // otherwise the last value (initially 0) is sent as atime.
                     if (info.getAudioPrePlayTime()!=-1) {
                         mAudioTrackPreviewStartPos = getCurrentPostion();
                     }
                     // atime is in whole seconds, e.g. position 95500 ms gives "95".
                     mVideoInfo.addExtraRequestParamsMap("atime", String.valueOf(mAudioTrackPreviewStartPos/1000));
                     mVideoInfo.addExtraRequestParamsMap("track", mCurAudioTrack);
                     mHevclv = PlayerUtils.dealHevcLv(mVideoInfo, mReqPlayDef, mIsForceH264); 
                     // Forcing H.264 applies to one request only and is cleared after use.
                     mIsForceH264 = false;
                     try {
                         // The new download ID goes into mVodSwitchAudioTrackDwID and mVodPlayDWID
                         // stays unchanged; a failure here is only logged, and mCurAudioTrack
                         // keeps the new track.
                         mVodSwitchAudioTrackDwID =  mIDownloadProxy.startOnlineOrOfflinePlay(mContext, playFormat, mVideoInfo.getCid(), mVideoInfo.getVid(), 
                                 mReqPlayDef, mVideoInfo.isNeedCharge(), false, useCacheFlag, mGetVideoInfoWrapper,mVideoInfo.getProxyExtraMap(),mVideoInfo.getExtraRequestParamsMap());
                         QLogUtil.i(TAG, "switchAudioTrack seamless, new vodPlayerID: " + mVodSwitchAudioTrackDwID);
                     } catch (Throwable e) {
                         QLogUtil.e(TAG, e);
                     }
                 }
             }else {
                 QLogUtil.e(TAG,"switchAudioTrack, track list is not include track ");
             }

         }
         
                  
    }
    
    @Override
    public boolean onTouchEvent(View view, MotionEvent event) {
        
        boolean ret = false;
        // Priority order: interactive ad (only while active, not NONE or DONE), then super
        // interactive ad, then pause ad; an unhandled touch is forwarded as event 5100 and false
        // is returned.
        if (((mIvbAdState != AD_STATE_NONE) && (mIvbAdState != AD_STATE_DONE)) && mIvbAdBase != null
                && mIvbAdBase.onTouchEvent( view, event)) {
            ret = true;  //mpp暂定方案，先给广告层处理，不支持时，提供给用户
        } else if (mSuperIvbAdBase != null && mSuperIvbAdBase.onTouchEvent(view, event)) {
            ret = true; 
        } else if (mPauseAdBase != null && mPauseAdBase.onTouchEvent(view, event)) {
            ret = true; 
        } else {
            //当用户都不处理时，返回false，告诉上层，如果需要返回，则由上层在处理
            pushEvent(5100, 0, 0, "", event);
        }
        
        return ret;
    }
    
    @Override
    public boolean onKeyEvent(KeyEvent keyEvent) {
    	QLogUtil.i(TAG, "onKeyEvent");
    	boolean isKeyHandleDone = false;
        
        //pre广告存在，且在播放中
        if (mVideoPreAdBase != null && (AD_STATE_NONE != mPreAdState ) && (AD_STATE_DONE != mPreAdState)) {
            isKeyHandleDone = mVideoPreAdBase.onKeyEvent(keyEvent);
        }else if (MediaPlayerConfig.IS_TV) {
            
            // The pause ad receives keys only while its state is NONE, unlike the others, which
            // need PLAYING.
            if ((mPauseAdBase != null) && (AD_STATE_NONE == mPauseAdState)) {
                isKeyHandleDone = mPauseAdBase.onKeyEvent(keyEvent);
            }else if ((mMidAdBase != null) && (AD_STATE_PLAYING == mMidAdState)) {
                isKeyHandleDone = mMidAdBase.onKeyEvent(keyEvent);
            } else if ((mPostrollAdBase != null) && (AD_STATE_PLAYING == mPostrollAdState)) {
                isKeyHandleDone = mPostrollAdBase.onKeyEvent(keyEvent);
            }
            else if ((mIvbAdBase != null) && (AD_STATE_PLAYING == mIvbAdState)) {
                isKeyHandleDone = mIvbAdBase.onKeyEvent(keyEvent);
            }
        }
        
        return isKeyHandleDone;
    }


	@Override
	public void updateUserInfo(TVK_UserInfo userInfo) {
		mUserInfo = userInfo;
		
	}

	@Override
	public String getStreamDumpInfo() {
		String streamDumpInfo = null;
		if (null != mMediaPlayer) {
			streamDumpInfo = mMediaPlayer.getStreamDumpInfo();
		}
		// Falls back to the cached dump when there is no player or it returns an empty string.
		if (TextUtils.isEmpty(streamDumpInfo)) {
			streamDumpInfo = mStreamDumpInfo;
		}
		return streamDumpInfo;
	}

	//用于自行对接续播
	@Override
	public void setNextLoopVideoInfo(final TVK_PlayerVideoInfo videoInfo, String definition) {
		QLogUtil.i(TAG, "setNextLoopVideoInfo()");
		
		//判断入参有效性
		if (!PlayerUtils.isValidForInParam(mContext, videoInfo, definition,0) 
				|| (mWorkThreadHandler == null) 
				|| (mLisMgr == null) 
				|| (!mLisMgr.isHaveOnVideoPreparedListener())) 
        {
			QLogUtil.e(TAG, "OpenMediaPlayer fail, because param is invalid!");
			// On invalid input the next video is not stored and no download is scheduled.
			callOnErrorCB(200, 111002, 0, 0, "", null);
        } 
		else {
			mNextLoopVideoInfo = videoInfo;
			// For play type 8, the next video is tagged as task type 1 and starts from the
			// beginning rather than the previous start position.
			if (8 == mNextLoopVideoInfo.getPlayType()) {
				mNextLoopVideoInfo.addProxyExtraMap("tv_task_type", String.valueOf(1));
				//续播时去除起播位置
				mNextLoopVideoInfo.removeProxyExtraMap("play_start_time");
			}
			//处理续播广告
			dealLoopAd();
			
			//延迟启动续播视频的下载
			mWorkThreadHandler.postDelayed(new Runnable() 
			{
				@Override
				public void run() 
				{
					// The download starts only if the loop ad is still requesting or absent; while
					// it plays or once it is done, the delayed start is skipped.
					if (AD_STATE_CGIING == mLoopAdState || AD_STATE_NONE == mLoopAdState) {
						try {
							mLoopAdState = AD_STATE_NONE;
							// Proxy extras are read from the current mVideoInfo, while request
							// params come from the next video.
							mVodPlayDWID =  mIDownloadProxy.startOnlineOrOfflinePlay(mContext, 3, mNextLoopVideoInfo.getCid(), mNextLoopVideoInfo.getVid(), 
									mReqPlayDef, mNextLoopVideoInfo.isNeedCharge(), false, 0,mGetVideoInfoWrapper, mVideoInfo.getProxyExtraMap(),mNextLoopVideoInfo.getExtraRequestParamsMap());
							// Replays the last stored preload state onto the new download ID,
							// since mVodPlayDWID was just replaced.
							setPreloadInfo2Download();
						} catch (Throwable e) {
							QLogUtil.e(TAG, "dealVideoRequest, download start failed, " + e.toString());
		                    callOnErrorCB(200, 111001, 0, (int) mStartPosition, "", null);
						}
					}
				}
			}, MediaPlayerConfig.PlayerConfig.fetch_loop_vinfo_delay_time.getValue());
		}
	}

	@Override
	public void saveReport() {
		QLogUtil.i(TAG, "saveReport");
		
		HashMapBuilder<String, Object> extra = new HashMapBuilder<String, Object>();
		long playDuration = getAdCurrentPosition();
		// playduration is sent in seconds as a float, e.g. 12500 ms gives 12.5; negative positions
		// are left out.
		if(playDuration >= 0){
			extra.put("playduration", playDuration / 1000.0f);
		}
		//需要补报一次eventid=16的上报
		realtimeReport(mIDownloadProxy, mVodPlayDWID, 16, extra.put("reason", 2)
				.put("currentposition", getCurrentPostion()).build());
		
		// Failures while saving the report are swallowed so saving never throws.
		try {
			if (mReport != null) {
				mReport.saveReport();
			}            	
		} catch (Throwable e) {
		}      
	}


	@Override
	public String getHlsTagInfo(String hlsTagname) {
		return mMediaPlayer!=null?mMediaPlayer.getHlsTagInfo(hlsTagname):"";
	}
	
	@Override
	public void setOnVideoOutputFrameListener(OnVideoOutputFrameListener l) {
		mOnVideoOutputFrameListener = l;
	}

	@Override
	public void setPlaySpeedRatio(float ratio) {
		
		// The ratio is kept even when no player exists yet.
		mSpeedRatio=ratio;
		if (mMediaPlayer != null) {
			mMediaPlayer.setPlaySpeedRatio(ratio);
		}
		
        HashMapBuilder<String, Object> extList = new HashMapBuilder<String, Object>();
		extList.put("scene_type", 2);
		extList.put("speed_ratio", String.valueOf(ratio));
		// The ratio is sent as a string under scene type 2.
		pushEvent(4000, 0, 0, "",extList.readOnly());
		
		 if (FactoryManager.getPlayManager() != null) {        
			 FactoryManager.getPlayManager().setPlayInfo(mPlayerDescID, // ID
	                 "play_speed",
	                 String.valueOf(ratio));
	     }
		
	}
	
	/**
	 * ext must be mutable, because p2p info is added before it is wrapped read-only.
	 */
	private void realtimeReport(IPlayManager playManager, int videoPlayerID, int evtID, Map<String, Object> ext) {
		//获取准实时p2p信息
		PlayerUtils.getP2pInfo(playManager, videoPlayerID, ext);
		pushEvent(evtID, 0, 0, "", Collections.unmodifiableMap(ext));
	}
	
	/**
	 * Plugin exceptions are logged and never reach the caller; does nothing without a plugin
	 * manager.
	 */
	private void pushEvent(int eventId, int param1, int param2, String info, Object extra) {
		
		try {
			if(null != mPluginManager){
				mPluginManager.onEvent(eventId, param1, param2, info, extra);
			}
		} catch (Exception e) {
			QLogUtil.e(TAG, e);
		}
	}
	
	private void pushEvent(int eventId, int param1, int param2, String info, Object extra, boolean flag, List<PluginBase> plugins) {
		
		try {
			if(null != mPluginManager){
				mPluginManager.onEvent(eventId, param1, param2, info, extra, flag, plugins);
			}
		} catch (Exception e) {
			QLogUtil.e(TAG, e);
		}
	}
	
	/**
	 * 用户产生播放相关事件时调用
	 * sceneType 事件类型，1：起播（包括正常播放，断点播放，设置起播位置）; 2：拖动播放进度成功; 3：带宽切换成功
	 * dragTime  拖拽时间
	 * */
	@Override
	public void userPlayScene(int sceneType, int dragTime) {
		HashMapBuilder<String, Object> extList = new HashMapBuilder<String, Object>();
		int notifyEventId;
		switch (sceneType) {
			case 1:
				notifyEventId = 4000;
				extList.put("scene_type", 1);
				break;
			// Scenes 2 and 3 both send event 4001 with action type 3.
			case 2:
				notifyEventId = 4001;
				extList.put("action_type", 3);
				break;
			case 3:
				notifyEventId = 4001;
				extList.put("action_type", 3);
				break;
			default:
				// Unknown scenes send no event.
				QLogUtil.w(TAG, "### unknown scene.");
				return;
		}
		pushEvent(notifyEventId, 0, 0, "", extList.readOnly());
	}

	@Override
	public void setEnableClick(boolean enabled) {
		// Only pre-roll, mid-roll and post-roll ads are affected.
		if(null != mVideoPreAdBase){
			mVideoPreAdBase.setEnableClick(enabled);
		}
		if(null != mMidAdBase){
			mMidAdBase.setEnableClick(enabled);
		}
		if(null != mPostrollAdBase){
			mPostrollAdBase.setEnableClick(enabled);
		}
		
	}

	@Override
	public void updateVideoParams(int type, Map<String, String> ext) {
		
		
		// Only type 1 with a non-empty map is applied, and only once video info exists.
		if (ext != null && ext.size() > 0 ){
			
			if (null != mVideoInfo) {
				if(type == 1){
					mVideoInfo.addAdRequestParamMap(ext);
				}
			}
		}
	}

	@Override
	public TVK_IVisionWidget getVisionWidget() {
		return null;
	}

	@Override
	public void onRealTimeInfoChange(int key, Object value) {
		if (null ==  mRealTimeInfoMap) {
			mRealTimeInfoMap = new SparseArray<Object>();
		}
		// Every key is stored so it can be replayed later onto a new download.
		mRealTimeInfoMap.put(key, value); 
		switch (key) {
		// 1: 预加载状态
		case 1:
			QLogUtil.i(TAG, "onRealTimeInfoChange, PLAYER_REALTIME_INFO_TYPE_IS_PRELOAD, mIDownloadProxy is null: " + (mIDownloadProxy == null)
					+ ", value is : " + (value == null));
			if (mIDownloadProxy != null && value != null && value instanceof Integer) {
				QLogUtil.i(TAG, "onRealTimeInfoChange, PLAYER_REALTIME_INFO_TYPE_IS_PRELOAD, value is: " + (Integer) value + ", dwID: " + mVodPlayDWID);
				
				// Preload value 0 maps to download state 101 and 1 to 100; other values are
				// ignored.
				if ((Integer) value == 0) {
					mIDownloadProxy.setPlayingState(mVodPlayDWID, 101);
			    } else if ((Integer) value == 1) {
                    mIDownloadProxy.setPlayingState(mVodPlayDWID, 100);
			    }
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Applies the stored key-1 preload state to the current mVodPlayDWID; does nothing without a
	 * proxy or stored info.
	 */
	private void setPreloadInfo2Download() {
		if (mIDownloadProxy != null && mRealTimeInfoMap != null) {
			
			if ((null != mRealTimeInfoMap.get(1, null))
					&& (mRealTimeInfoMap.get(1) instanceof Integer)) {
				int value = (Integer) mRealTimeInfoMap.get(1);
				QLogUtil.i(TAG, "setPreloadInfo2Download, value is: " + value + ", dwID: " + mVodPlayDWID);
				
				if (value == 0) {
					mIDownloadProxy.setPlayingState(mVodPlayDWID, 101);
			    } else if ( value == 1) {
                    mIDownloadProxy.setPlayingState(mVodPlayDWID, 100);
			    }
				
			} else {
				QLogUtil.e(TAG, "setPreloadInfo2Download, value is null or not integer: ");
			}
		}
	}
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////// <PlayerBroadcastReceiver> class implementation //////
    ///////////////////////////////////////////////////////////////////////////
    static class PlayerBroadcastReceiver extends BroadcastReceiver
    {
        /**
         * Held weakly so the registered receiver does not keep the manager alive. Once the manager
         * is collected, events are dropped.
         */
        private WeakReference<MediaPlayerManager> mMgrRef;

        public PlayerBroadcastReceiver(MediaPlayerManager mgr) {
            mMgrRef = new WeakReference<MediaPlayerManager>(mgr);
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                // An OutOfMemoryError from submitting the task is swallowed so the manager check
                // below still happens.
                try {
                    // The network update runs on a pool thread, not the receiving thread. A
                    // failure in updateNetworkIp is swallowed so onNetworkChange still runs.
                    ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        public void run() {
                            try {
                                VcSystemInfo.updateNetworkIp(context);
                            } catch (Exception e) {
                            }

                            QLogUtil.i("mediaplayermgr", "Network type change.");
                            VcSystemInfo.onNetworkChange(context);
                        }
                    });
                } catch (OutOfMemoryError memoryError) {
                }

                // This runs on the receiving thread right away, with no ordering against the
                // pooled network update above.
                MediaPlayerManager mgr = mMgrRef.get();
                if (mgr != null) {
                    mgr.checkNetWorkForOffline2Online(context);
                }
            }
            else if(AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()))
            {
                QLogUtil.i("MediaPlayermgr", "耳机拔出");//耳机拔出
                MediaPlayerManager mgr = mMgrRef.get();
                if (mgr != null) {
                    mgr.setAudioPlugType(false);
                }
            }
            else if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                if (intent.hasExtra("state")) {
                    // Unplugging is only logged here; the manager learns of it through
                    // ACTION_AUDIO_BECOMING_NOISY. An intent without a state extra is ignored.
                    if (intent.getIntExtra("state", 0) == 0) {//耳机拔出
                        QLogUtil.i("MediaPlayermgr", "耳机拔出");
                    }
                    else if (intent.getIntExtra("state", 0) == 1) {//耳机连接
                        QLogUtil.i("Mediaplayermgr", "耳机连接");
                        MediaPlayerManager mgr = mMgrRef.get();
                        if (mgr != null) {
                            mgr.setAudioPlugType(true);
                        }
                    }
                }

            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //////////////////////////// <EventHandler> class implementation //////////
    ///////////////////////////////////////////////////////////////////////////
    @SuppressLint("HandlerLeak")
    private class EventHandler extends Handler
    {
        public EventHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {

            // Every message except 27 is logged, and 27 is also ignored in the switch below.
            if(msg.what != 27)
                QLogUtil.i(TAG, "PlayerCore msg arrives: " + mPlayerEnumUtil.enumKey2Value(1, msg.what) + ", value: " + msg.what +
                        ", arg1: " + msg.arg1 + ", arg2: " + msg.arg2);
            switch (msg.what) {
                case 0:
                    handleComplete(msg);
                    break;
                case 1:
                    if(mLisMgr != null){
                        mLisMgr.onSeekComplete(MediaPlayerManager.this);
                    }
                    //[seek结束时间]
                    pushEvent(110, 0, 0, "", new HashMapBuilder().put("petime", getCurrentPostion() / 1000).put("letime", System.currentTimeMillis()).readOnly());
                    if (mIDownloadProxy != null)
                        mIDownloadProxy.setPlayingState(mVodPlayDWID, 0);
                    // Counts every seek-complete message this manager handles.
                    mSeekCompleteCount++;
                    break;
                case 2:
                    handlePrepared(msg);
                    break;
                case 3:
                    if(mLisMgr != null){
                        mLisMgr.onVideoSizeChanged(MediaPlayerManager.this, msg.arg1, msg.arg2);
                    }
                    mVideoWidth = msg.arg1;
                    mVideoHeight = msg.arg2;
                    // Event 3000 is pushed only for positive dimensions with a view and a player
                    // present. None of the pre, mid or postroll ads may be running, which means
                    // each is either AD_STATE_NONE or AD_STATE_DONE.
                    if (mVideoWidth > 0 && mVideoHeight > 0 && mVideoView != null && mMediaPlayer != null) {
                        if ((mPreAdState == AD_STATE_DONE || mPreAdState == AD_STATE_NONE)) {
                            if (mMidAdState == AD_STATE_DONE || mMidAdState == AD_STATE_NONE) {
                                if (mPostrollAdState == AD_STATE_DONE || mPostrollAdState == AD_STATE_NONE) {
                                    pushEvent(3000, mVideoWidth, mVideoHeight, "", mVideoView);
                                }
                            }
                        }
                    }
                    break;
                case 4:
                    handlePermissionTimeout(msg);
                    break;
                case 5:
                    if(mLisMgr != null){
                        mLisMgr.onExternalSubtitleInfo(MediaPlayerManager.this, true, msg.arg1);
                    }
                    break;
                case 6:
                    if(mLisMgr != null){
                        mLisMgr.onExternalSubtitleInfo(MediaPlayerManager.this, false, msg.arg1);
                    }
                    break;
                case 7:
                    if(mLisMgr != null){
                        mLisMgr.onInfo(MediaPlayerManager.this, 28, msg.arg1);
                    }
                    break;
                case 8:
                    // Ready to switch definition. The old proxy play ID is stopped only when a
                    // switch ID is set (not -1) and differs from it. After that the switch ID
                    // becomes the playing ID.
                    QLogUtil.i(TAG, "PLAYER_BASE_READY_TO_SWITCH_DEF, stop proxy: " + mVodPlayDWID + ", switchDefID: " + mVodSwitchDefDwID);
                    if (mVodSwitchDefDwID != mVodPlayDWID && mVodSwitchDefDwID != -1) {
                        mIDownloadProxy.stopPlay(mVodPlayDWID);
                        mVodPlayDWID = mVodSwitchDefDwID;
                    }
                    //[SwitchClarity]
                    int defSwitchType = 0;
                    // Download type 8 maps to switch type 2, type 3 to 1, and every other type to
                    // 0.
                    if (mVodGetVInfoRet.getDownloadType() == 8)
                        defSwitchType = 2;
                    else if (mVodGetVInfoRet.getDownloadType() == 3)
                        defSwitchType = 1;
                    pushEvent(700, 0, 0, "", new HashMapBuilder().put("type", defSwitchType).put("stime", System.currentTimeMillis()).readOnly());
                    break;
                case 9:
                    QLogUtil.i(TAG, "PLAYER_BASE_SWITCH_DEF_DONE, mVodPlayDWID: " + mVodPlayDWID +
                            ", switchDefID: " + mVodSwitchDefDwID);
                    // The pending switch result becomes the current video info and is cleared, so
                    // a later switch-done message cannot apply it again.
                    if (mVodSwitchDefnVinfoRet != null) {
                        mVodGetVInfoRet = mVodSwitchDefnVinfoRet;
                        mNetVInfo = mVodSwitchDefnVinfoRet;
                        mVodSwitchDefnVinfoRet = null;
                    }
                    if(mLisMgr != null){
                        mLisMgr.onInfo(MediaPlayerManager.this, 43, msg.arg1);
                    }
                    // Event 14 is pushed only for a positive play ID; -1 means no proxy play is
                    // active.
                    if (mVodPlayDWID > 0) {
                        pushEvent(14, 0, 0, "",
                                mIDownloadProxy==null?null:mIDownloadProxy.getCurrentPlayCDNURL(mVodPlayDWID));
                    }

                    // Report 701 carries the end time paired with the start time sent in event
                    // 700.
                    realtimeReport(mIDownloadProxy, mVodPlayDWID, 701, new HashMapBuilder<String, Object>()
                            .put("etime", System.currentTimeMillis())
                            .build());

                    realtimeReport(mIDownloadProxy, mVodPlayDWID, 801,
                            new HashMapBuilder<String, Object>()
                            .put("petime", getCurrentPostion() / 1000)
                            .put("etime", System.currentTimeMillis())
                            .build());
                    break;
                case 10:
                    handleLoopbackChanged();
                    break;
                case 11:
                    handleOneLoopComplete();
                    break;
                case 12:
                    handleOneLoopStart();
                    break;
                case 13:
                    QLogUtil.i(TAG, "PLAYER_BASE_SWITCH_AUDIOTRACK_DONE, mVodPlayDWID: " + mVodPlayDWID + ", audio track : " + msg.obj);
                    if (mVodSwitchAudioTrackVinfoRet != null) {
                        mVodGetVInfoRet = mVodSwitchAudioTrackVinfoRet;
                        mVodSwitchAudioTrackVinfoRet = null;
                    }
                    if(mLisMgr != null){
                        mLisMgr.onInfo(MediaPlayerManager.this, 59, msg.arg1);
                    }

                    realtimeReport(mIDownloadProxy, mVodPlayDWID, 5801,
                            new HashMapBuilder<String, Object>()
                                    .put("petime", getCurrentPostion() / 1000)
                                    .put("etime", System.currentTimeMillis())
                                    .build());
                    break;
                // buffering messages
                case 20:
                case 21:
                case 22: {
                    try {
                        // Local files skip all buffering handling. For the rest: 21 marks
                        // buffering start (playing state 2, event 5310 with stime), 22 marks the
                        // end (state 0, event 5311 with etime), and 20 is only forwarded to the
                        // listener.
                        if (mIDownloadProxy != null && mIDownloadProxy.isLocalVideo(mVodPlayDWID)) {
                            QLogUtil.i(TAG, "Offline or Download-Completed files. No buffering...");
                        } else {
                            int infoWhat = 0;
                            if (21 == msg.what) {
                                if (mIDownloadProxy != null)
                                    mIDownloadProxy.setPlayingState(mVodPlayDWID, 2);
                                infoWhat = 21;
                            } else if (22 == msg.what) {
                                if (mIDownloadProxy != null)
                                    mIDownloadProxy.setPlayingState(mVodPlayDWID, 0);
                                infoWhat = 22;
                            } else if (20 == msg.what) {
                                infoWhat = 20;
                            }
                            if (mLisMgr != null) {
                                mLisMgr.onInfo(MediaPlayerManager.this, infoWhat, null);
                            }
                            if (21 == msg.what) {
                                pushEvent(5310, 0, 0, null,
                                        new HashMapBuilder().put("stime", System.currentTimeMillis()).readOnly());
                            } else if (22 == msg.what) {
                                pushEvent(5311, 0, 0, null,
                                        new HashMapBuilder().put("etime", System.currentTimeMillis()).readOnly());
                            }
                        }

                        // live stall state
                        if ((1 == mVideoInfo.getPlayType() || 8 == mVideoInfo.getPlayType())
                                && !mLiveBuffering && isPlayingVideo() && 21 == msg.what) {
                            mLiveBuffering = true;
                        } else if ((1 == mVideoInfo.getPlayType() || 8 == mVideoInfo.getPlayType())
                                && mLiveBuffering && isPlayingVideo() && 22 == msg.what) {
                            mLiveBuffering = false;
                        }
                    } catch (Exception e) {
                        QLogUtil.e(TAG, e);
                    }
                    break;
                }
                case 23:
                    if(mLisMgr != null){
                        mLisMgr.onInfo(MediaPlayerManager.this, 23, null);
                    }
                    break;
                case 24:
                    if(mLisMgr != null){
                        mLisMgr.onInfo(MediaPlayerManager.this, 24, msg.arg1);
                    }
                    pushEvent(5300, 0, 0, null, Integer.valueOf(msg.arg1));
                    break;
                // These messages are accepted and ignored.
                case 27:
                case 28:
                case 33:
                case 34:
                    break;
                case 29:
                    // arg1 is divided by 1000 with integer truncation, so 2500 becomes 2. Cases 30
                    // and 31 do the same.
                    pushEvent(5600, msg.arg1 / 1000, 0, "", null);
                    break;
                case 30:
                    int getFirstDataTime = msg.arg1 / 1000;
                    QLogUtil.i(TAG, "player get stream data time " + getFirstDataTime);
                    pushEvent(5602, getFirstDataTime, 0, "", null);
                    break;
                case 31:
                    int getFirstIFrameTime = msg.arg1 / 1000;
                    QLogUtil.i(TAG, "player get sync frame time " + getFirstIFrameTime);
                    pushEvent(5601, getFirstIFrameTime, 0, "", null);
                    break;
                case 35:
                    // Only logged; nothing is forwarded.
                    int decodeSlowFps = msg.arg1;
                    QLogUtil.i(TAG, "player get hw decode slow fps " + decodeSlowFps);
                    break;
                case 36:
                    pushEvent(5302, msg.arg1, msg.arg2, "", null);
                    break;
                case 37:
                    pushEvent(5301, 0, 0, "", null);
                    break;
                case 38:
                    if(mLisMgr != null){
                        mLisMgr.onInfo(MediaPlayerManager.this, 53, msg.obj);
                    }
                    break;
                case 39:
                    QLogUtil.i(TAG, "PLAYER_BASE_INFO_INTERNAL_PAUSE");
                    pushEvent(6000, 0, 0, "", null);
                    // fall through
                case 900001: {
                    mPostrollAdBase = VideoAdFactory.CreateVideoPostrollAdBase(mContext, mVideoView);
                    try {
                        if(mPostrollAdBase != null){
                            mPostrollAdBase.setVideoAdListener(mVideoPostrollAdListener);
                            if(mOnGetUserInfoListener != null)
                                mUserInfo = mOnGetUserInfoListener.onGetUserInfo(MediaPlayerManager.this);
                            // The state reads AD_STATE_CGIING before loadAd runs. Any exception in
                            // this block is dropped without logging.
                            mPostrollAdState = AD_STATE_CGIING;
                            mPostrollAdBase.setOutputMute(mIsOutputMute);
                            mPostrollAdBase.loadAd(mVideoInfo, mReqPlayDef, mUserInfo);
                        } else{
                            mPostrollAdState = AD_STATE_NONE;
                        }
                    } catch (Exception e) {
                    }
                    break;
                }
                // These codes all go to the system player error handler.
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
                case 113015:
                case 113016:
                case 113017:
                    handleSystemPlayerError(msg);
                    break;
                // Errors here are caught and logged so one failing handler cannot break later
                // messages.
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
                case 114160:
                case 114161:
                case 114162:
                case 114163:
                    try {
                        handleSelfPlayerError(msg);
                    } catch (Exception e) {
                        QLogUtil.e(TAG, e);
                    }
                    break;
                // Play type 3 and above takes the ordinary error path. Lower play types retry the
                // current definition with H264 forced instead of reporting an error.
                case 114108: {
                    if (mVideoInfo != null && mVideoInfo.getPlayType() >= 3) {
                        try {
                            handleSelfPlayerError(msg);
                        } catch (Exception e) {
                            QLogUtil.e(TAG, e);
                        }
                        break;
                    }
                    // retry with forced H264
                    if (mMgrStateBeforeSwitchPlayer < mMgrState) {
                        mMgrStateBeforeSwitchPlayer = mMgrState;
                    }
                    // The previous player try list is dropped before the forced-H264 switch.
                    mPlayerTryList = null;
                    mIsForceH264 = true;
                    switchDefinitionInner(mReqPlayDef, msg.arg1);
                    break;
                }
                case 900003: {
                    if (mVideoView == null) {
                        QLogUtil.e(TAG, "INTERNAL_Main_MSG_Load_IvbAd, view is null:");
                        mMidAdState = AD_STATE_NONE;
                    } else {
                        QLogUtil.i(TAG, "INTERNAL_Main_MSG_Load_IvbAd, start create mid ad");
                        // An extra object that is a View becomes the ad's anchor in place of the
                        // video view.
                        if (mVideoInfo.getExtraObject() instanceof View) {
                            mIvbAdBase = VideoAdFactory.CreateVideoIvbAdBase(mContext, (View)(mVideoInfo.getExtraObject()));
                        } else {
                            mIvbAdBase = VideoAdFactory.CreateVideoIvbAdBase(mContext, mVideoView);
                        }
                        // Live play (type 1) with a live break time loads with index -1 and the
                        // live start break time. Otherwise it uses the current break time's index
                        // and break position. A missing ad base or break time leaves the IVB state
                        // at AD_STATE_NONE.
                        if (mVideoInfo != null && 1 == mVideoInfo.getPlayType() && mLiveIVBBreakTime != null) {
                            try {
                                if(mIvbAdBase != null && mLiveIVBBreakTime != null){
                                    if(mOnGetUserInfoListener != null)
                                        mUserInfo = mOnGetUserInfoListener.onGetUserInfo(MediaPlayerManager.this);
                                    mIvbAdBase.setVideoIvbAdLisntener(mVideoIvbAdListener);
                                    mIvbAdState = AD_STATE_CGIING;
                                    // 直播广告index为-1
                                    mIvbAdBase.loadAd(-1, mLiveIVBBreakTime.requestAdType, mLiveIVBBreakTime.startBreakTime, mVideoInfo, mReqPlayDef, mUserInfo);
                                } else{
                                    mIvbAdState = AD_STATE_NONE;
                                }
                            } catch (Exception e) {
                                QLogUtil.e(TAG, e);
                            }
                        } else {
                            try {
                                if(mIvbAdBase != null && mCurIvbAdBreakTime != null){
                                    if(mOnGetUserInfoListener != null)
                                        mUserInfo = mOnGetUserInfoListener.onGetUserInfo(MediaPlayerManager.this);
                                    mIvbAdBase.setVideoIvbAdLisntener(mVideoIvbAdListener);
                                    mIvbAdState = AD_STATE_CGIING;
                                    mIvbAdBase.loadAd(mCurIvbAdBreakTime.index, mCurIvbAdBreakTime.requestAdType, mCurIvbAdBreakTime.adBreakTime, mVideoInfo, mReqPlayDef, mUserInfo);
                                } else{
                                    mIvbAdState = AD_STATE_NONE;
                                }
                            } catch (Exception e) {
                                QLogUtil.e(TAG, e);
                            }

                        }
                    }
                    break;
                }
                // 获取点播vinfo回调
                case 900004: {
                    handleOnPlayInfoData(msg.arg1, (VideoInfo)msg.obj);
                    break;
                }
                // A null obj is replaced by an empty string, so the error handler never receives
                // null data.
                case 900005: {
                    if (msg.obj != null) {
                        handleOnPlayInfoError(msg.arg1, msg.arg2, msg.obj);
                    } else {
                        String errorData = "";
                        handleOnPlayInfoError(msg.arg1, msg.arg2, errorData);
                    }
                    break;
                }
                // 直播回调
                case 900006: {
                    handleGetLiveInfoSucceed((LiveProgInfo)msg.obj);
                    break;
                }
                case 900007: {
                    handleGetLiveFailed((LiveProgInfo)msg.obj);
                    break;
                }
                case 900008: {
                    // Only arg1 == 1 means true; any other value means false.
                    handlePlayVideoAfterAd(msg.arg1==1?true:false);
                    break;
                }
                // Resumes after a mid ad. The old player is stopped and dropped, and a new one is
                // built with the same descriptor ID. It reopens the saved URLs at
                // mMidAdBreakPosition. The state becomes STATE_PREPARING before the open call.
                case 900009: {
                    if(mMediaPlayer != null){
                        try {
                            mMediaPlayer.stop();
                        } catch (Exception e) {
                            QLogUtil.e(TAG, e);
                        }
                        mMediaPlayer = null;
                    }
                    createPlayer(mPlayerDescID);
                    mMgrState = STATE_PREPARING;
                    QLogUtil.i(TAG, "mid continue play, position:"+mMidAdBreakPosition);
                    try {
                        mMediaPlayer.openPlayerByURL(mLastUrl, mLastBakUrl, mMidAdBreakPosition, mSkipEndMilsec);
                    } catch (Exception e) {
                        QLogUtil.e(TAG, e);
                    }
                    break;
                }
                // Overwrites arg2 with the STARTED ordinal and, when a player exists, arg1 with
                // its current position cast to int. With no player, arg1 keeps the value it was
                // sent with.
                case 900010:{
                    // set arg2 as player's state
                    msg.arg2 = IPlayerBase.PlayerState.STARTED.ordinal();
                    if(mMediaPlayer != null){
                        msg.arg1 = (int)mMediaPlayer.getCurrentPostion();
                    }
                    handleSwitchDefinitionMsg(msg);
                    break;
                }

                default:
                    QLogUtil.w(TAG, "MediaPlayerManager.handleMessage() doesn't handle this msg!!");
                    break;
            }
        }
    }

}
