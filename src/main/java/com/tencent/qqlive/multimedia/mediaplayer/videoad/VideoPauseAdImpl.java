/*
 * Shows a pause advertisement over the player view, optionally backed by a frame captured from the
 * video. loadAd builds an ad request from the video and user info and hands it to an AdView, which
 * answers through the AdListener callbacks, while the player reports the frame capture through
 * onCaptureSucceed and onCaptureFailed. These two results can arrive in either order, so mAdState,
 * mCaptureBitmap, mImageCaptureFinished and mIsHaveAttachView are shared to decide which callback
 * attaches the ad to mDispView, and to keep it from being attached again until it is closed.
 * startCaptureImage records when the capture began, which onReceiveAd uses for its capture
 * timeout.
 */
package com.tencent.qqlive.multimedia.mediaplayer.videoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdView;
import com.tencent.ads.view.ErrorCode;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 暂停广告类
 */
public class VideoPauseAdImpl implements AdListener, IVideoPauseAdBase
{
    // log TAG
    private static final String TAG = "MediaPlayerMgr[VideoPauseAdImpl.java]";

    /**
     * Ad SDK view that requests, draws and closes the ad; release sets it to null and loadAd
     * builds a new one, so several methods check it for null first.
     */
    private AdView mAdView;
    /**
     * Application context, used in loadAd for the device id and the mobile network check; release
     * clears it.
     */
    private Context mContext;
    /**
     * Container the ad is attached to, and the view whose Activity is used to build the AdView.
     */
    private ViewGroup mDispView;

    /**
     * NONE at start, CGIING once loadAd sends the request, CGIED when onReceiveAd accepts an ad,
     * DONE after closeAd, onFailed or a declined ad.
     */
    public enum AdState
    {
        AD_STATE_NONE, AD_STATE_CGIING, AD_STATE_CGIED, AD_STATE_DONE,
    };

    private AdState mAdState = AdState.AD_STATE_NONE;

    private VideoPauseAdListener mAdListener;

    // 视频信息
    private TVK_PlayerVideoInfo mVideoInfo;

    // 截帧位图
    private Bitmap mCaptureBitmap;

    // 图片截取是否结束
    private boolean mImageCaptureFinished = false;

    /**
     * Set just before each attach and cleared whenever the AdView is closed or the load fails, so
     * the ad is attached at most once until then.
     */
    private boolean mIsHaveAttachView = false;

    // 开始捕获图片的时间戳
    private long mStartTimeStmp;

    /*
     * 构造方法
     */
    public VideoPauseAdImpl(Context context, ViewGroup dispView)
    {
        // Keeps the application context rather than the caller's one, so this object does not hold
        // on to an Activity.
        this.mContext = context.getApplicationContext();

        this.mDispView = dispView;

        // Prefer the Activity that hosts the display view; fall back to the global application
        // context when there is no view or no Activity is found.
        Context ctx = null;
        if (mDispView != null)
        {
            ctx = Utils.getActivity(mDispView);
        }

        if (ctx == null)
        {
            ctx = TencentVideo.getApplicationContext();
        }

        mAdView = new AdView(ctx);
        // Registers this object for the ad's callbacks; loadAd registers it again because release
        // clears it.
        mAdView.setAdListener(this);
    }

    public void setVideoPauseAdLisntener(VideoPauseAdListener listener)
    {
        this.mAdListener = listener;
    }

    /*
     * 开始截取指定位置图片
     */
    @Override
    public int startCaptureImage(IPlayerBase mediaPlayer, View view, String fileName, int timeMs, long timeOut, int width, int height)
    {
        // Stays -1 when there is no player; in that case the capture flags are left as they were.
        int captureId = -1; 
        // 截取帧画面
        if (mediaPlayer == null)
        {
            QLogUtil.i(TAG, "startCaptureImage, create error");

            captureId = -1;
        }
        else
        {
            // Reset both capture results before starting, so a bitmap or a finished flag left from
            // an earlier capture cannot satisfy this round's checks in onReceiveAd.
            mCaptureBitmap = null;            
            mImageCaptureFinished = false;
            // Seek search range and HLS capture settings come from player config; the returned id
            // is negative when the capture could not start.
            captureId = mediaPlayer.captureImageInTime(fileName, timeMs, width, height,MediaPlayerConfig.PlayerConfig.ad_post_seek_search_range.getValue().intValue(),MediaPlayerConfig.PlayerConfig.enable_hls_cap_seek_inter.getValue().intValue(),MediaPlayerConfig.PlayerConfig.hls_cap_seek_max_time.getValue().intValue());

            if (captureId < 0)
            {
                QLogUtil.i(TAG, "startCaptureImage, error,: " + captureId);
                // A capture that could not start counts as finished, so onReceiveAd attaches the
                // ad without an image instead of waiting for the timeout.
                mImageCaptureFinished = true;
            }

            // Taken even when the capture failed to start; onReceiveAd compares the current time
            // against it.
            mStartTimeStmp = System.currentTimeMillis();

            QLogUtil.i(TAG, "startCaptureImage, id: " + captureId);
        }
        return captureId;
    }

    // 请求暂停广告
    @Override
    public void loadAd(TVK_PlayerVideoInfo videoInfo, String fmt, TVK_UserInfo userInfo)
    {
        mVideoInfo = videoInfo;

        String vid = videoInfo.getVid();
        String cid = videoInfo.getCid();

        // When the cid repeats the vid, for example both "abc", the request gets an empty cid; the
        // ad config lookup below still uses the original cid.
        if ((vid != null) && vid.equals(cid))
        {
            cid = "";
        }

        // 获取广告相关配置信息
        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(videoInfo.getCid());

        QLogUtil.i(TAG, "load pause Ad, vid: " + vid + " cid: " + cid + ", uin: " + userInfo.getUin() + ", isVip: " + userInfo.isVip());

        // onReceiveAd acts only in this state, so a response arriving after closeAd or onFailed is
        // ignored.
        mAdState = AdState.AD_STATE_CGIING;

        VideoAdUtils.setAdConfig(videoInfo);

        // 创建ad request并设置所需的参数
        AdRequest adRequest = new AdRequest(vid, cid, 2);
        adRequest.setUin(userInfo.getUin());
        // With an access token the cookie becomes
        // "openid=…;access_token=…;oauth_consumer_key=…;pf=…", followed by ";" and the login
        // cookie when there is one; without a token only the login cookie is sent.
        if (!TextUtils.isEmpty(userInfo.getAccessToken()))
        {
            String lc = "openid=" + userInfo.getOpenId() + ";access_token=" + userInfo.getAccessToken() + ";oauth_consumer_key=" + userInfo.getOauthConsumeKey() + ";pf="
                    + userInfo.getPf();
            if (!TextUtils.isEmpty(userInfo.getLoginCookie()))
            {
                adRequest.setLoginCookie(lc + ";" + userInfo.getLoginCookie());
            }
            else
            {
                adRequest.setLoginCookie(lc);
            }
        }
        else
        {
            adRequest.setLoginCookie(userInfo.getLoginCookie());
        }
        adRequest.setFmt(fmt);
        adRequest.setMid(VideoAdUtils.getMid(mContext));
        adRequest.setSdtfrom(PlayerStrategy.getSdtfrom());
        adRequest.setPlatform(PlayerStrategy.getPlatform());
        adRequest.setGuid(TencentVideo.getStaGuid());
        
        // Free-flow parameters are merged only on a mobile network when both the original upc and
        // the free-flow map are set; a new map is created when the video info supplies none.
        Map<String, String> requestInfoMap = videoInfo.getAdRequestParamMap();
        // 移动网络下若有免流量相关参数，则合并到请求参数中
        if (!TextUtils.isEmpty(TencentVideo.mOriginalUpc) && TencentVideo.mFreeNetFlowRequestMap != null && VcSystemInfo.isNetworkTypeMobile(mContext))
        {
            if (requestInfoMap == null)
            {
                requestInfoMap = new HashMap<String, String>();
            }

            requestInfoMap.putAll(TencentVideo.mFreeNetFlowRequestMap);
        }
        adRequest.setRequestInfoMap(requestInfoMap);
        adRequest.setAppInfoMap(videoInfo.getAdParamsMap());
        adRequest.setReportInfoMap(videoInfo.getAdReportInfoMap());
        // Both the pause ad switch and the general ad switch must be on for NORMAL mode; otherwise
        // the request is still sent, in CONTROL mode.
        if (adConfig.pause_use_ad && adConfig.use_ad)
        {
            adRequest.setPlayMode("NORMAL");

            // Play type 1 marks the request live; types 3 and 4 are always marked cached, with the
            // recorded duration asked from the proxy when it is in use.
            if (1 == videoInfo.getPlayType())
            {
                adRequest.setLive(1);
            }
            else if ((3 == videoInfo.getPlayType())
                    || (4 == videoInfo.getPlayType()))
            {
                adRequest.setCache(true);
                if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue() && FactoryManager.getPlayManager() != null)
                {
                    adRequest.setVideoDura(FactoryManager.getPlayManager().getRecordDuration(vid, fmt));
                }
            }
            else
            {
                // Any other play type is marked cached only when the proxy reports an offline
                // record for this vid and format.
                if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue() && FactoryManager.getPlayManager() != null && FactoryManager.getPlayManager().isOfflineRecord(videoInfo.getVid(), fmt))
                {
                    adRequest.setCache(true);
                    adRequest.setVideoDura(FactoryManager.getPlayManager().getRecordDuration(vid, fmt));
                }
            }
        }
        else
        {
            adRequest.setPlayMode("CONTROL");
            QLogUtil.i(TAG, "loadpausead, config closed");
        }

        // Pu is 2 for a logged-in VIP, 1 for a logged-in non-VIP, and 0 when neither an access
        // token nor a login cookie is present.
        if (!TextUtils.isEmpty(userInfo.getAccessToken()) || !TextUtils.isEmpty(userInfo.getLoginCookie()))
        {
            if (userInfo.isVip())
            {
                adRequest.setPu(2);
            }
            else
            {
                adRequest.setPu(1);
            }
        }
        else
        {
            adRequest.setPu(0);
        }
        // Rebuilds the AdView after release, choosing its context the same way as the constructor.
        if (mAdView == null)
        {
            Context ctx = null;
            if (mDispView != null)
            {
                ctx = Utils.getActivity(mDispView);
            }

            if (ctx == null)
            {
                ctx = TencentVideo.getApplicationContext();
            }

            mAdView = new AdView(ctx);
        }
        mAdView.setAdListener(this);
        mAdView.loadAd(adRequest);
    }

    /*
     * 关闭视频，如果有暂停广告在显示时也需要关闭
     */
    public void closeAd()
    {
        QLogUtil.i(TAG, "CloseVideo");

        // With the state DONE, a capture result that arrives later closes the ad instead of
        // attaching it.
        mAdState = AdState.AD_STATE_DONE;

        if (mAdView != null)
        {
            mIsHaveAttachView = false;
            mAdView.close();
        }
    }

    /*
     * 触屏事件触发
     */
    @Override
    public boolean onTouchEvent(View tappedView, MotionEvent evt)
    {
        if (mAdView != null)
        {
            // Touches go to the AdView; without one the event is reported as not handled.
            return mAdView.onTouchEvent(tappedView, evt);
        }
        return false;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event)
    {
        QLogUtil.i(TAG, "onKeyEvent");
        if (mAdView != null)
        {
            // Key events are handled only by the AdView; false means the caller should process the
            // key itself.
            return mAdView.onKeyEvent(event);
        }
        else
        {
            QLogUtil.i(TAG, "mAdView is null");
        }
        return false;
    }

    @Override
    public void onFailed(ErrorCode code)
    {
        QLogUtil.e(TAG, "onFailed, errcode: " + code.getCode() + " msg: " + code.getMsg());
        mIsHaveAttachView = false;
        // A failed load ends this round, so late capture callbacks close the ad instead of showing
        // it.
        mAdState = AdState.AD_STATE_DONE;
    }

    @Override
    public int getDevice()
    {
        // The ad SDK gets the device's player level from the system info helper.
        return VcSystemInfo.getPlayerLevel();
    }

    @Override
    public void onFullScreenClicked()
    {
        QLogUtil.i(TAG, "onFullScreenClicked");
    }

    @Override
    public void onLandingViewClosed()
    {
        QLogUtil.i(TAG, "onLandingViewClosed,");        
    }

    @Override
    public void onLandingViewPresented()
    {
        QLogUtil.i(TAG, "onLandingViewPresented,");
    }

    @Override
    public void onLandingViewWillPresent()
    {
        QLogUtil.i(TAG, "onLandingViewWillPresent,");
    }

    // onReceiveAd回调从cgi请求成功之后开始
    @Override
    public void onReceiveAd(AdVideoItem[] vls, int kind)
    {
        QLogUtil.i(TAG, "onReceiveAd, pausetype ad");

        // Drops responses for a request that was closed, failed or already handled.
        if (mAdState != AdState.AD_STATE_CGIING)
        {
            QLogUtil.w(TAG, "onReceiveAd, mAdState = " + mAdState + ", ignore it");
            return;
        }

        // The listener decides whether the ad is still wanted; with no listener the ad is treated
        // as not needed and closed below.
        if ((mAdListener != null) && mAdListener.isNeedPlayAd())
        {
            mAdState = AdState.AD_STATE_CGIED;

            if (mAdListener != null)
            {
                mAdListener.onReceivedPauseAd();
            }

            // TV
            if (MediaPlayerConfig.IS_TV)
            {
                if (!mIsHaveAttachView)
                {
                    mIsHaveAttachView = true;

                    if (mDispView != null && mDispView instanceof ViewGroup)
                    {
                        mCaptureBitmap = null;
                        mAdView.attachTo(mDispView);

                        if (mAdListener != null)
                        {
                            mAdListener.onSuccessShowAd();
                        }
                    }
                }
                return;
            }

            // mobile
            // 如果截图还未结束
            if (mCaptureBitmap == null && !mImageCaptureFinished)
            {
                MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(mVideoInfo != null ? mVideoInfo.getCid() : null);

                // 超过设定的超时时间，attach view
                if (System.currentTimeMillis() - mStartTimeStmp > (adConfig.pause_ad_captureimage_timeout * 1000L))
                {
                    QLogUtil.i(TAG, "onReceiveAd, capture bitmap timeout, attach no image");
                    if (!mIsHaveAttachView)
                    {
                        mIsHaveAttachView = true;

                        if (mDispView != null && mDispView instanceof ViewGroup)
                        {
                            mCaptureBitmap = null;
                            mAdView.attachTo(mDispView);

                            if (mAdListener != null)
                            {
                                mAdListener.onSuccessShowAd();
                            }
                        }
                    }
                }
                else
                {
                    // Attaching is left to onCaptureSucceed or onCaptureFailed, which check for
                    // the CGIED state set above.
                    QLogUtil.i(TAG, "onReceiveAd, capture bitmap have not ready, wait");
                }
            }
            else
            {
                if (!mIsHaveAttachView)
                {
                    // attach view
                    mIsHaveAttachView = true;

                    if (mDispView != null && mDispView instanceof ViewGroup)
                    {
                        // The frame is handed to the AdView before attaching, and the field is
                        // cleared so the bitmap is not held here afterwards.
                        if (mCaptureBitmap != null)
                        {
                            mAdView.setPlayerCapture(mCaptureBitmap);
                        }

                        mCaptureBitmap = null;
                        mAdView.attachTo(mDispView);

                        if (mAdListener != null)
                        {
                            mAdListener.onSuccessShowAd();
                        }
                    }
                }
            }
        }
        else
        {
            QLogUtil.e(TAG, "onReceiveAd, pausetype ad need not play");

            // A declined ad is closed, but the state moves to DONE only when an AdView exists.
            if (mAdView != null)
            {
                mIsHaveAttachView = false;
                mAdView.close();

                mAdState = AdState.AD_STATE_DONE;
            }
        }
    }

    @Override
    public void onReceiveAdSelector(int kind)
    {
    }

    @Override
    public void onReturnClicked()
    {
        QLogUtil.i(TAG, "onReturnClicked, ");

        if (mAdView == null)
        {
            QLogUtil.i(TAG, "mAdView is null");
        }
        else
        {
            mIsHaveAttachView = false;
            mAdView.close();

            // On TV the listener is told the ad closed; on mobile the AdView is told the user
            // skipped it by returning.
            if (MediaPlayerConfig.IS_TV)
            {
                if (mAdListener != null)
                {
                    mAdListener.onCloseAd();
                }
            }
            else
            {
                mAdView.informAdSkipped(AdView.SkipCause.USER_RETURN);
            }
        }
    }

    @Override
    public void onSkipAdClicked()
    {
        QLogUtil.i(TAG, "onSkipAdClicked, ");
    }

    @Override
    public void onVolumnChange(float volumn)
    {

    }

    @Override
    public Object onCustomCommand(String command, Object obj)
    {
        // Custom commands from the ad SDK are answered by the listener, or with null when none is
        // set.
        return (mAdListener != null) ? mAdListener.onCustomCommand(command, obj) : null;
    }

    @Override
    public int reportPlayPosition()
    {
        // Always reports position 0.
        return 0;
    }

    /*
     * 释放资源
     */
    public void release()
    {
        // Clearing the listener stops AdView callbacks from reaching this object; loadAd can still
        // build a new AdView later.
        if (mAdView != null)
        {
            mAdView.setAdListener(null);
            mAdView = null;
        }
        // Only the finished flag is reset; the captured bitmap and ad state are kept.
        mImageCaptureFinished = false;
        mContext = null;
    }

    @Override
    public void updateUserInfo(TVK_UserInfo userInfo)
    {

    }

    @Override
    public void onPauseApplied()
    {

    }

    @Override
    public void onResumeApplied()
    {

    }

    @Override
    public void onWarnerTipClick()
    {
        QLogUtil.i(TAG, "onWarnerTipClick ");
    }

    @Override
    public boolean isAdMidPagePresent()
    {
        boolean isPresent = false;
        if (mAdView == null)
        {
            QLogUtil.w(TAG, "Ad " + "IsAdMidPagePresent" + " adview is null");
        }
        else
        {
            // The mid page counts as present while the AdView shows a landing view.
            isPresent = mAdView.hasLandingView();
        }
        return isPresent;
    }

    @Override
    public void removeAdMidPage()
    {
        if (mAdView == null)
        {
            QLogUtil.w(TAG, "Ad " + "RemoveAdMidPage" + " adview is null");
        }
        else if (mAdView.hasLandingView())
        {
            // Closes the landing view only when one is shown, so calling this without one does
            // nothing.
            mAdView.closeLandingView();
        }
    }

    @Override
    public void setRealTimeStrategy(Map<String, Object> strategy)
    {
        if (mAdView != null)
        {
            // Strategy map is passed to the AdView, which applies it to the UI at once; ignored
            // when there is no AdView.
            mAdView.triggerInstantUIStrategy(strategy);
        }
    }

    @Override
    public void onGetTickerInfoList(List<AdTickerInfo> tickerList)
    {

    }

    @Override
    public void onIvbDestoryed()
    {

    }

    @Override
    public boolean isCopyRightForWarner()
    {
        // Without an AdView the video is never reported as a warner video.
        return mAdView != null ? mAdView.isWarnerVideo() : false;
    }

    @Override
    public void onForceSkipAd(boolean skipAll)
    {
        QLogUtil.i(TAG, "onForceSkipAd: skipAll: " + skipAll);
        if (mAdView != null)
        {
            // Closes and reports a forced skip, but leaves mAdState and mIsHaveAttachView
            // unchanged.
            mAdView.close();
            mAdView.informAdSkipped(AdView.SkipCause.FORCE_SKIP);
        }
    }

    @Override
    public void onSeekAd(int reason)
    {

    }

    @Override
    public void onCaptureSucceed(int index, long timeMs, int width, int height, Bitmap bitmap, int captureType)
    {
        QLogUtil.i(TAG, "onCaptureSucceed , width: " + width + " height: " + height);

        // Stored before the state check so that, if the ad has not arrived yet, onReceiveAd can
        // still pass the frame to the AdView.
        mCaptureBitmap = bitmap;
        mImageCaptureFinished = true;

        try
        {
            // The ad is already accepted but not yet shown, so this callback attaches it with the
            // captured frame.
            if (!mIsHaveAttachView && mAdState == AdState.AD_STATE_CGIED)
            {
                mIsHaveAttachView = true;

                if (mDispView != null)
                {
                    mAdView.setPlayerCapture(mCaptureBitmap);
                    mCaptureBitmap = null;

                    mAdView.attachTo(mDispView);
                    if (mAdListener != null)
                    {
                        mAdListener.onSuccessShowAd();
                    }
                }
            }
            else if (mAdState == AdState.AD_STATE_DONE && mAdView != null)
            {
                // The round already ended, so any ad still showing is closed.
                mIsHaveAttachView = false;
                mAdView.close();
            }
        }
        catch (Exception e)
        {
            // Errors from the ad view are logged here rather than passed back to the player's
            // capture caller.
            QLogUtil.e(TAG, e);
        }
    }

    @Override
    public void onCaptureFailed(int index, int errCode)
    {
        QLogUtil.e(TAG, "onCaptureFailed , errCode: " + errCode);
        // A failed capture still counts as finished, so the ad is shown without a frame rather
        // than waiting.
        mCaptureBitmap = null;
        mImageCaptureFinished = true;

        try
        {
            // Same decision as on success: attach if the ad is accepted and not yet shown, close
            // if the round ended.
            if (!mIsHaveAttachView && mAdState == AdState.AD_STATE_CGIED)
            {
                mIsHaveAttachView = true;

                if (mDispView != null)
                {
                    mCaptureBitmap = null;
                    mAdView.attachTo(mDispView);
                    if (mAdListener != null)
                    {
                        mAdListener.onSuccessShowAd();
                    }
                }
            }
            else if (mAdState == AdState.AD_STATE_DONE && mAdView != null)
            {
                mIsHaveAttachView = false;
                mAdView.close();
            }
        }
        catch (Exception e)
        {
            QLogUtil.e(TAG, e);
        }
    }
}
