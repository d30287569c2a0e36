package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.HashMapBuilder;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.AdBreakTimeInfo;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPreAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.LiveIVBAdBreakTimeInfo;
import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer {
    public static int STATE_CGIED = 100003;
    public static int STATE_RUNNING = 100006;
    public static int AD_STATE_PREPARING = 200003;
    public static int AD_STATE_PREPARED = 200004;
    public static int AD_STATE_PLAYING = 200005;
    public static int AD_STATE_DONE = 200006;
    private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";

    private Context mContext;
    private ListenerManager mLisMgr;
    private TVK_PlayerVideoView mVideoView;
    // 保存一下VR的mode
    private int mViewVRModel = 0;
    private List<AdBreakTimeInfo> mIvbAdBreakTimeList;
    private List<AdBreakTimeInfo> mMidAdBreakTimeList;

    private LiveIVBAdBreakTimeInfo mLiveIVBBreakTime;
    private int mVodPlayDWID = -1;
    private IPlayManager mIDownloadProxy = null;
    private EventHandler mWorkThreadHandler;
    private int mMgrState = STATE_IDLE;
    private int mPreAdState = AD_STATE_NONE;
    /**
     * These flags mark the report as a first or a repeat. They are only ever set to 1 here.
     */
    private int mOnPrepareReport = 0;//0没有上报，1上报过
    private int mGetVinfoCompleteReport = 0;//0没有上报，1上报过
    private int mReportTypePlayStatus = 0;
    /**
     * Static, so the serial number is shared by all manager instances.
     */
    private static int mReportSerialNo = 0;
    private IVideoPreAdBase mVideoPreAdBase;
    private boolean mAdIsDownloadDone = false;
    private boolean mIsPreparedDownload = false;
    private PlayerQualityReport mReport;
    private boolean mIsNeedNotifyUISkipAdForVIP = false;//当请求广告错误码表示为vip视频时，是否通知外层跳过广告。默认为false（不通知）
    private long mPreAdDuration = 0;
    private Object mAdBreakKey = "";
    private boolean mSuperIvbEnable = false;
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
}
