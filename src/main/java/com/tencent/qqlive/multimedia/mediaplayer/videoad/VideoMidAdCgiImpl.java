/*
 * Builds and sends a mid-roll ad request (type 4, with a caller-given index) through an AdView,
 * and otherwise wraps that AdView so the caller can drive its lifecycle. The caller's AdListener
 * is attached at construction, so SDK callbacks go straight to it; this class only remembers the
 * request id of the last load. The request fields follow the same rules as in VideoLoopAdImpl,
 * except that the config switch is mid_ad_on. Apart from informAdSkipped, the wrappers call
 * mAdView without a null check.
 */
package com.tencent.qqlive.multimedia.mediaplayer.videoad;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdView;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerStrategy;

import java.util.HashMap;
import java.util.Map;

public class VideoMidAdCgiImpl {

    private static final String TAG = "MediaPlayerMgr[VideoMidAdTvNewImpl.java]";
    private AdView mAdView;
    private Context mCtx;
    private String mRequestID;

    /**
     * A null context falls back to the application context, so the AdView is always built from a
     * non-null context.
     */
    public VideoMidAdCgiImpl(Context context, AdListener adlistener) {
        mCtx = context;
        if (mCtx == null) {
            mCtx = TencentVideo.getApplicationContext();
        }

        mAdView = new AdView(mCtx);
        mAdView.setAdListener(adlistener);
    }

    /**
     * userInfo and videoInfo must be non-null because their getters are called unguarded; zcIndex
     * is passed through unchanged.
     */
    public void loadAd(int zcIndex, TVK_PlayerVideoInfo videoInfo, String definition, TVK_UserInfo userInfo) {
        String vid = videoInfo.getVid();
        String cid = videoInfo.getCid();
        // When the vid equals the cid, the cid is sent empty.
        if (vid != null && vid.equals(cid)) {
            cid = "";
        }

        AdRequest adRequest = new AdRequest(vid, cid, 4);
        adRequest.setZCIndex(zcIndex);
        adRequest.setUin(userInfo.getUin());
        // The cookie is built from the OAuth fields, plus any existing login cookie, when an
        // access token exists; otherwise the plain login cookie is sent.
        if (!TextUtils.isEmpty(userInfo.getAccessToken())) {
            String loginCookie = "openid=" + userInfo.getOpenId() + ";access_token=" + userInfo.getAccessToken()
                    + ";oauth_consumer_key=" + userInfo.getOauthConsumeKey() + ";pf=" + userInfo.getPf();
            if (!TextUtils.isEmpty(userInfo.getLoginCookie())) {
                loginCookie = loginCookie + ";" + userInfo.getLoginCookie();
            }
            adRequest.setLoginCookie(loginCookie);
        } else {
            adRequest.setLoginCookie(userInfo.getLoginCookie());
        }
        adRequest.setFmt(definition);
        adRequest.setMid(VideoAdUtils.getMid(mCtx));
        adRequest.setSdtfrom(PlayerStrategy.getSdtfrom());
        adRequest.setPlatform(PlayerStrategy.getPlatform());
        adRequest.setGuid(TencentVideo.getStaGuid());

        // 转换VideoInfo中的Map AdParams与sdk的AdParams接口中的Map，以及免流量的upc
        Map<String, String> adRequestParam = videoInfo.getAdRequestParamMap();
        // Free-flow parameters are merged only for a non-empty original upc, an existing free-flow
        // map and a mobile network; existing keys are overwritten.
        if (!TextUtils.isEmpty(TencentVideo.mOriginalUpc) && TencentVideo.mFreeNetFlowRequestMap != null) {
            if (VcSystemInfo.isNetworkTypeMobile(mCtx)) {
                if (adRequestParam == null) {
                    adRequestParam = new HashMap<String, String>();
                }

                adRequestParam.putAll(TencentVideo.mFreeNetFlowRequestMap);
            }
        }
        adRequest.setRequestInfoMap(adRequestParam);
        adRequest.setAppInfoMap(videoInfo.getAdParamsMap());
        adRequest.setReportInfoMap(videoInfo.getAdReportInfoMap());

        // The config is looked up with the cid as it came from videoInfo. NORMAL mode needs use_ad
        // and mid_ad_on, and the live and cache rules match those of the loop ad request.
        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(videoInfo.getCid());
        if (adConfig.use_ad && adConfig.mid_ad_on) { // 如果配置要求打开。
            adRequest.setPlayMode("NORMAL");

            if (1 == videoInfo.getPlayType()) { // 直播。
                adRequest.setLive(1);
            } else if (3 == videoInfo.getPlayType()
                    || 4 == videoInfo.getPlayType()) { // 缓存播放类型。
                adRequest.setCache(true);

                if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue() &&
                        FactoryManager.getPlayManager() != null) {
                    adRequest.setVideoDura(FactoryManager.getPlayManager().getRecordDuration(vid, definition));
                }
            } else if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue()) {
                if (FactoryManager.getPlayManager() != null &&
                        FactoryManager.getPlayManager().isOfflineRecord(videoInfo.getVid(), definition)) { // 已有离线记录。
                    adRequest.setCache(true);
                    adRequest.setVideoDura(FactoryManager.getPlayManager().getRecordDuration(vid, definition));
                }
            }
        } else {
            adRequest.setPlayMode("CONTROL");
        }

        // pu is 0 when signed out, 2 for a VIP and 1 for any other signed-in user.
        if (TextUtils.isEmpty(userInfo.getAccessToken()) && TextUtils.isEmpty(userInfo.getLoginCookie())) {
            adRequest.setPu(0);
        } else {
            if (userInfo.isVip()) {
                adRequest.setPu(2);
            } else {
                adRequest.setPu(1);
            }
        }

        mAdView.loadAd(adRequest);

        // Read after loadAd hands over the request; getRequestId returns null until the first
        // load.
        mRequestID = adRequest.getRequestId();
    }

    public void informAdSkipped(AdView.SkipCause skiptype) {
        if (mAdView != null) {
            mAdView.informAdSkipped(skiptype);
        }
    }

    /**
     * Closes the AdView but keeps the reference, so later wrapper calls still reach the closed
     * view.
     */
    public void release() {
        mAdView.close();

        mCtx = null;
    }

    /**
     * The methods from here on pass straight through to the AdView and return whatever it returns.
     */
    public int getAdPlayedDuration() {
        return mAdView.getAdPlayedDuration();
    }

    public void informAdPrepared() {
        mAdView.informAdPrepared();
    }

    public int getVideoDuration() {
        return mAdView.getVideoDuration();
    }

    public boolean isWarnerVideo() {
        return mAdView.isWarnerVideo();
    }

    public void informAdFinished() {
        mAdView.informAdFinished();
    }

    public void setEnableClick(boolean enable) {
        mAdView.setEnableClick(enable);
    }

    public void triggerInstantUIStrategy(Map<String, Object> strategy) {
        mAdView.triggerInstantUIStrategy(strategy);
    }

    public String getRequestId() {
        return mRequestID;
    }

    public void informVideoPlayed() {
        mAdView.informVideoPlayed();
    }

    public void attachTo(ViewGroup viewgroup) {
        mAdView.attachTo(viewgroup);
    }

    public boolean onKeyEvent(KeyEvent keyevent) {
        return mAdView.onKeyEvent(keyevent);
    }
}
