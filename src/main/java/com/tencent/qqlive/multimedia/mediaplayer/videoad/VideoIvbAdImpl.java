/*
 * Requests and shows in-video (ivb) ads through an ad SDK view, and relays that view's callbacks
 * to a player-side VideoIvbAdListener. The constructor builds the ad view on the display view's
 * activity, falling back to the application context, and registers one shared listener. loadAd
 * turns video, user and config data into an AdRequest and hands it to the view. The display view
 * is shared state: the listener attaches the ad view to it when an ad arrives, and
 * updatePlayerView can replace it. release drops the ad view, and a later loadAd builds a new one.
 */
package com.tencent.qqlive.multimedia.mediaplayer.videoad;

import android.content.Context;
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
import com.tencent.qqlive.multimedia.mediaplayer.view.IVideoViewBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoIvbAdImpl implements IIvbAdBase {
    private static final String TAG = "MediaPlayerMgr[VideoIvbAdImpl.java]";
    
    private Context mContext = null;
    private AdView mAdView = null;
    /**
     * Receives the relayed callbacks and may stay null; then each relaying callback does nothing
     * or returns a default, which is null for commands and 0 for play position.
     */
    private VideoIvbAdListener mIvbAdListener;
    /**
     * Held as Object: it is cast to View to find the activity, and the ad view attaches to it only
     * when it is a ViewGroup.
     */
    private Object mDispView = null;

    public VideoIvbAdImpl(Context context, Object dispView) {
        // Only the application context is kept; loadAd uses it for the mid value and the
        // mobile-network check.
        mContext = context.getApplicationContext();
        mDispView = dispView;
        Context activity = null;
        // The ad view prefers the activity that owns the display view; with no display view or no
        // activity it falls back to the application context.
        if (mDispView != null) {
            activity = Utils.getActivity((View)mDispView);
        }
        if (activity == null) {
            activity = TencentVideo.getApplicationContext(); //没有Activity时使用Application Context
        }
        mAdView = new AdView(activity);
        // loadAd registers this listener again, because release clears it.
        mAdView.setAdListener(mAdListener);
    }

    public void setVideoIvbAdLisntener(VideoIvbAdListener listener) {
        mIvbAdListener = listener;
    }

    @Override
    public void loadAd(int zc, int adType, int playerHashCode, TVK_PlayerVideoInfo videoInfo, String sunami_UM, TVK_UserInfo userInfo) {
        String vid = videoInfo.getVid();
        String cid = videoInfo.getCid();
        // A cid equal to the vid is sent as empty; for example vid "a1" with cid "a1" gives cid
        // "". The config lookup just below still uses the cid as it came from videoInfo.
        if (vid != null && vid.equals(cid)) {
            cid = "";
        }
        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(videoInfo.getCid());   
        QLogUtil.i(TAG, "load ivb Ad, vid: " + vid + " cid: " + cid + ", uin: " + userInfo.getUin() + ", isVip: " + userInfo.isVip()
                + ", index: " + zc + ", requestType: " + adType);
        VideoAdUtils.setAdConfig(videoInfo);
        AdRequest adRequest = new AdRequest(vid, cid, adType);
        // A negative zc means no index, so the request keeps its own default.
        if (zc >= 0) {
            adRequest.setZCIndex(zc);
        }
        // The player's hash code goes into the request through setZCTime.
        adRequest.setZCTime(playerHashCode);
        adRequest.setUin(userInfo.getUin());

        // On TV with an access token, the cookie is built as
        // openid=...;access_token=...;oauth_consumer_key=...;pf=..., and the login cookie is
        // appended after a ';' when present. In every other case only the login cookie is sent.
        if (MediaPlayerConfig.IS_TV) {
            if (!TextUtils.isEmpty(userInfo.getAccessToken())) {
                StringBuilder builder = new StringBuilder();
                builder.append("openid=").append(userInfo.getOpenId()).
                        append(";").append("access_token=").append(userInfo.getAccessToken()).
                        append(";").append("oauth_consumer_key=").append(userInfo.getOauthConsumeKey()).
                        append(";").append("pf=").append(userInfo.getPf());
                String cookie = builder.toString();
                if (!TextUtils.isEmpty(userInfo.getLoginCookie())) {
                    cookie = cookie + ";" + userInfo.getLoginCookie();
                }
                adRequest.setLoginCookie(cookie);
            } else {
                adRequest.setLoginCookie(userInfo.getLoginCookie());
            }
        } else {
            adRequest.setLoginCookie(userInfo.getLoginCookie());
        }
        adRequest.setFmt(sunami_UM);
        adRequest.setMid(VideoAdUtils.getMid(mContext));
        adRequest.setSdtfrom(PlayerStrategy.getSdtfrom());
        adRequest.setPlatform(PlayerStrategy.getPlatform());
        adRequest.setGuid(TencentVideo.getStaGuid());
        Map<String, String>requestMap = videoInfo.getAdRequestParamMap();
        // Free-flow parameters are merged only when the upc is non-empty, the free-flow map exists
        // and the network is mobile. A fresh map is made if the video carries none, and putAll
        // overwrites keys that already exist.
        if (!TextUtils.isEmpty(TencentVideo.mOriginalUpc) && (TencentVideo.mFreeNetFlowRequestMap != null) && VcSystemInfo.isNetworkTypeMobile(mContext)) {
            if (requestMap ==  null) {
                requestMap = new HashMap<String, String>();
            }
            requestMap.putAll(TencentVideo.mFreeNetFlowRequestMap);
        }
        adRequest.setRequestInfoMap(requestMap);
        adRequest.setAppInfoMap(videoInfo.getAdParamsMap());
        adRequest.setReportInfoMap(videoInfo.getAdReportInfoMap());
        
        // Both the global and the ivb ad switches must be on for NORMAL mode; otherwise the
        // request goes out in CONTROL mode with no live or cache details.
        if (adConfig.use_ad && adConfig.ivb_use_ad) {
            adRequest.setPlayMode("NORMAL");
            // Play type 1 is marked live, and 3 or 4 are marked cached. Any other type counts as
            // cached only when the proxy reports an offline record for this vid and format. The
            // recorded duration is attached only when the proxy is enabled and a play manager
            // exists.
            if (1 == videoInfo.getPlayType()) { //直播
                adRequest.setLive(1);
            } else if (3 == videoInfo.getPlayType() || 4 == videoInfo.getPlayType()) { //本地视频
                adRequest.setCache(true);
                if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue() && FactoryManager.getPlayManager() != null) {
                    adRequest.setVideoDura(FactoryManager.getPlayManager().getRecordDuration(vid, sunami_UM));
                }
            } else if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue() && FactoryManager.getPlayManager() != null && FactoryManager.getPlayManager().isOfflineRecord(videoInfo.getVid(), sunami_UM)) {
                adRequest.setCache(true);
                adRequest.setVideoDura(FactoryManager.getPlayManager().getRecordDuration(vid, sunami_UM));
            }
        } else {
            QLogUtil.i(TAG, "load ivb Ad, config closed");
            adRequest.setPlayMode("CONTROL");
        }
        
        // The pu level is 0 when there is neither an access token nor a login cookie, 2 for a VIP,
        // and otherwise 1. For example, a login cookie with isVip false gives 1.
        if (TextUtils.isEmpty(userInfo.getAccessToken()) && TextUtils.isEmpty(userInfo.getLoginCookie())) {
            adRequest.setPu(0); // 0:非VIP
        } else {
            if (userInfo.isVip()) 
                adRequest.setPu(2); // 2:VIP
            else
                adRequest.setPu(1); // 1:登陆非VIP
        }
        
        // mAdView is null only after release; it is rebuilt with the same activity lookup as the
        // constructor.
        if (mAdView == null) {
            Context activity = null;
            if (mDispView != null) {
                activity = Utils.getActivity((View)mDispView);
            }
            if (activity == null) {
                activity = TencentVideo.getApplicationContext(); //避免传入null造成异常
            }
            mAdView = new AdView(activity);
        }
        mAdView.setAdListener(mAdListener);
        mAdView.loadAd(adRequest);
    }
    
    /**
     * Shared by every AdView this object creates. Callbacks that are not relayed are left empty or
     * only logged.
     */
    private AdListener mAdListener = new AdListener() {

        @Override
        public void onFullScreenClicked() {
            QLogUtil.i(TAG, "onFullScreenClicked");
        }

        @Override
        public void onReceiveAd(AdVideoItem[] itemList, int preloadCount) {
            QLogUtil.i(TAG, "onReceiveAd, ivb ad: " + preloadCount);
            // The ad view is attached to the current display view, which updatePlayerView may have
            // replaced, and only when that view is a ViewGroup.
            if (mDispView instanceof ViewGroup) {
                mAdView.attachTo((ViewGroup)mDispView);
            }
            if (mIvbAdListener != null)
                mIvbAdListener.onReceivedAd();
        }

        @Override
        public void onSeekAd(int position) {
        }

        @Override
        public void onVolumnChange(float volume) {
        }

        @Override
        public Object onCustomCommand(String command, Object object) {
            if (mIvbAdListener != null)
                return mIvbAdListener.onCustomCommand(command, object);
            else
                return null;
        }

        @Override
        public void onReceiveAdSelector(int selector) {
        }

        @Override
        public int getDevice() {
            return VcSystemInfo.getPlayerLevel();
        }

        @Override
        public void onFailed(ErrorCode errorCode) {
            QLogUtil.e(TAG, "onFailed, errcode: "+errorCode.getCode()+" msg: "+errorCode.getMsg());
            // The second argument is true only when the error code equals 200.
            if (mIvbAdListener != null)
                mIvbAdListener.onGetAdError(errorCode.getCode(), errorCode.getCode() == 200);
        }

        @Override
        public void onGetTickerInfoList(List<AdTickerInfo> tickerInfoList) {
        }

        @Override
        public void onLandingViewPresented() {
        }

        @Override
        public void onLandingViewWillPresent() {
            if (mIvbAdListener != null)
                mIvbAdListener.onLandingViewWillPresent();
        }

        @Override
        public void onLandingViewClosed() {
            if (mIvbAdListener != null)
                mIvbAdListener.onLandingViewClosed();
        }
        
        @Override
        public void onPauseApplied() {
            if (mIvbAdListener != null)
                mIvbAdListener.onPauseAdApplied();
        }
        
        @Override
        public void onResumeApplied() {
            if (mIvbAdListener != null) {
                mIvbAdListener.onResumeAdApplied();
            }
        }

        @Override
        public void onReturnClicked() {
        }

        @Override
        public void onSkipAdClicked() {
        }

        @Override
        public int reportPlayPosition() {
            // The listener's position is narrowed to int; with no listener the ad sees 0.
            return mIvbAdListener != null ? (int)mIvbAdListener.onReportPlayPosition() : 0;
        }

        @Override
        public void onWarnerTipClick() {
        }

        @Override
        public void onIvbDestoryed() {
            if (mIvbAdListener != null) {
                mIvbAdListener.onAdCompletion();
            }
        }

        @Override
        public void onForceSkipAd(boolean skipAll) {
            QLogUtil.i(TAG, "onForceSkipAd: skipAll: "+skipAll);
            // The view is closed before the skip is reported with FORCE_SKIP; completion is then
            // signalled even when no view exists.
            if (mAdView != null) {
                mAdView.close();
                mAdView.informAdSkipped(AdView.SkipCause.FORCE_SKIP);
            }
            if (mIvbAdListener != null) {
                mIvbAdListener.onAdCompletion();
            }
        }
    };

    public void closeAd() {
        QLogUtil.i(TAG, "closeAd");
        if (mAdView != null)
            mAdView.close();
    }
    
    public void release() {
        // Unhooking the listener keeps late SDK callbacks from reaching mIvbAdListener. Nulling
        // the view makes every later call a no-op until loadAd rebuilds it.
        if (mAdView != null) {
            mAdView.setAdListener(null);
            mAdView = null;
        }
        mContext = null;
    }
    
    /**
     * Relays the strategy map unchanged; it is dropped silently when no ad view exists.
     */
    public void setRealTimeStrategy(Map<String, Object>strategyMap) {
        if (mAdView != null)
            mAdView.triggerInstantUIStrategy(strategyMap);
    }

    @Override
    public boolean onTouchEvent(View view, MotionEvent event) {
        // With no ad view the event is reported as not consumed.
        if (mAdView != null)
            return mAdView.onTouchEvent(view, event);
        else
            return false;
    }

    @Override
    public boolean isAdMidPagePresent() {
        if (mAdView == null) {
            QLogUtil.w(TAG, "Ad IsAdMidPagePresent adview is null");
            return false;
        }
        return mAdView.hasLandingView();
    }

    @Override
    public void removeAdMidPage() {
        if (mAdView == null) {
            QLogUtil.w(TAG, "Ad RemoveAdMidPage adview is null");
            return;
        }
        // Closes the landing page only when one is showing, so a call with no page does nothing.
        if (mAdView.hasLandingView()) {
            mAdView.closeLandingView();
        }
    }

    @Override
    public boolean isCopyRightForWarner() {
        // Reports false when no ad view exists.
        if (mAdView != null)
            return mAdView.isWarnerVideo();
        else
            return false;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        QLogUtil.i(TAG, "onKeyEvent");
        // Key events go to the ad view first; false means the caller should handle the event
        // itself.
        if (mAdView != null)
            return mAdView.onKeyEvent(event);
        else {
            QLogUtil.i(TAG, "mAdView is null");
            return false;
        }
    }
    
    @Override
    public void updatePlayerView(IVideoViewBase view)
    {
        // A null view is ignored. A new view is used at the next onReceiveAd attach or ad-view
        // rebuild; the current ad view is not moved.
        if (view != null) {
            mDispView = view;
        }
    }
}
