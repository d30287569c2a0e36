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

}
