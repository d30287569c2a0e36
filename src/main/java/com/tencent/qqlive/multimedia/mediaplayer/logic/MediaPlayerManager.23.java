package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.common.wrapper.SDKMgrWrapper;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginBase;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.PluginManager;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.multimedia.mediaplayer.report.PlayerQualityReportBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.ISuperIvbAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoMidAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPostrollAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.IVideoPreAdBase;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.VideoAdFactory;
import com.tencent.qqlive.multimedia.mediaplayer.vodcgi.VideoInfo;
import java.util.ArrayList;

/**
 * 内部调度中心。 <br/>
 * 直接和UI打交道对象。<br/>
 */
@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer
{
    /**
     * choosePlayer orders manager states by these numeric values, so new states must fit into that
     * sequence.
     */
    public static int STATE_CGIED = 100003;
    public static int STATE_RUNNING = 100006;
    public static int AD_STATE_NONE = 200001;
    public static int AD_STATE_PREPARED = 200004;
    public static int AD_STATE_PLAYING = 200005;
    public static int AD_STATE_DONE = 200006;

    private String TAG = "MediaPlayerMgr[MediaPlayerManager.java]";

    private Context mContext;
    private TVK_PlayerVideoView mVideoView;
    private int mViewVRModel = 0;
    private int mVodPlayDWID = -1;
    private IPlayManager mIDownloadProxy = null;
    private TVK_PlayerVideoInfo mVideoInfo = null;
    private TVK_UserInfo mUserInfo = null;
    private int mMediaFormat = 0;
    private String mReqPlayDef = "";
    private VideoInfo mVodGetVInfoRet;
    private ListenerManager mLisMgr;
    private long mLastCheckPosition = 0;
    private EventHandler mWorkThreadHandler;
    private IPlayerBase mMediaPlayer;
    private int mMgrState = STATE_IDLE;
    private IVideoPreAdBase mVideoPreAdBase;
    private IVideoPostrollAdBase mPostrollAdBase;
    private IVideoMidAdBase mMidAdBase;
    private ISuperIvbAdBase mSuperIvbAdBase;
    private PluginManager mPluginManager;
    private int mPreAdState = AD_STATE_NONE;
    private int mPostrollAdState = AD_STATE_NONE;
    private int mMidAdState = AD_STATE_NONE;
    private int mMidAdLastStateBeforeInterrunpt = AD_STATE_NONE;
    private boolean mIsPauseBeforeMidAdPlay = false;
    private String mLastUrl = null;
    private String mCaptureUrl = null;
    private TVK_NetVideoInfo mNetVInfo = null;

    private PlayerQualityReport mReport;

    private PlayerQualityReportBase mReportV1 = null;
    private ArrayList<Integer> mPlayerTryList;
    private StringBuffer mChooseSysPlayerReason;
    private String mCurAudioTrack = null;
    private long mAudioTrackPreviewStartPos = 0;
    private int mHevclv = 0;
    private int mPlayTime = 0;
    private boolean mLiveBuffering = false;
    private boolean mVodBuffering = false;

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
}
