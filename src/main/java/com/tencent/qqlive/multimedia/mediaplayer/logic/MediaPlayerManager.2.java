package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.AdPlayUrlInfo;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPreAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.vodcgi.VideoInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class implements TVK_IMediaPlayer on top of the download proxy, the player instance, pre
 * and loop ads, and quality reporting.
 */
@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer {

    /**
     * This field is static, so the serial number is shared by every manager instance.
     */
    private static int mReportSerialNo = 0;
    public static int STATE_PREPARING = 100004;
    public static int STATE_PREPARED = 100005;
    public static int STATE_RUNNING = 100006;
    public static int AD_STATE_NONE = 200001;
    public static int AD_STATE_PLAYING = 200005;

    private IPlayManager mIDownloadProxy = null;
    private GetVideoInfoWrapper mGetVideoInfoWrapper = null;
    private TVK_PlayerVideoInfo mVideoInfo = null;
    private TVK_PlayerVideoInfo mNextLoopVideoInfo = null;
    private long mStartPosition = 0;
    private String mReqPlayDef = "";
    private boolean mIsSwitchPlayer = false;
    /**
     * This is written from the error callback and read elsewhere, hence volatile. It holds the
     * highest manager state reached before a player switch.
     */
    private volatile int mMgrStateBeforeSwitchPlayer = STATE_IDLE;
    private IPlayerBase.PlayerState mPlayerStateBeforeSwithcPlayer = IPlayerBase.PlayerState.IDLE;
    private volatile boolean mIsProcessPlayError = false;
    private int mMgrState = STATE_IDLE;
    private int mPreAdState = AD_STATE_NONE;
    private int mLoopAdState = AD_STATE_NONE;
    private List<AdPlayUrlInfo> mAdPlayUrlList = null;
    private int mLoopStartPlayReport = 0;
    private int mReportTypePlayStatus = 0;
    private int mReportTypeGeturlResult = 1;
    private int mPlayerDescID = 1;
    private String mLastUrl = null;
    private long mAdAllDuration = 0;
    private int mProxyCheckExceptionPlayerRetryTimes = 0;
    private TVK_NetVideoInfo mNetVInfo = null;

    private HashMap<String, VideoInfo> getvinfoHashMap;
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

    private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";
    private Context mContext; // 播放逻辑上下文
    private int mVodPlayDWID = -1; // 用于当前点播或直播播放的id

    private PlayerQualityReport mReport;
    private EventHandler mWorkThreadHandler;

    private ListenerManager mLisMgr;
    private IPlayerBase mMediaPlayer;
    private ArrayList<Integer> mPlayerTryList;
    private IVideoPreAdBase mVideoPreAdBase;
    private long mPreAdDuration = 0;
}
