/*
 * Requests a loop ad from the ad SDK's AdView for one video and passes the result to a
 * VideoLoopAdListener; it does not play the ad itself. loadAd builds an AdRequest from the video,
 * user, config and free-flow data, moves the state to CGIING and calls AdView.loadAd. The SDK then
 * answers through onReceiveAd or onFailed. On a response, the item durations are summed, the items
 * are packed into a play-URL list, the listener gets the list and the total, and Reset moves the
 * state to DONE. The listener must be set before the SDK answers for results to be delivered, and
 * release cuts the link between the AdView and this object.
 */
package com.tencent.qqlive.multimedia.mediaplayer.videoad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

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

public class VideoLoopAdImpl implements AdListener, IVideoLoopAdBase {
    private static final String TAG = "MediaPlayerMgr[VideoPreAdImpl.java]";
    /**
     * Replaced by each accepted response with the list packed from that response's items.
     */
    private List<AdPlayUrlInfo> mPlayUrlList;

    public static enum AdState {
        AD_STATE_NONE,              // 初始状态。
        AD_STATE_CGIING,            // 正在发起视频广告cgi。
        AD_STATE_ADSELECT_RECEIVED,
        AD_STATE_ADSELECTING,
        AD_STATE_RECEIVED_ADURL,    // 获取到视频广告url。
        AD_STATE_PREPARING,
        AD_STATE_PREPARED,
        AD_STATE_PLAYING,
        AD_STATE_DONE,              // 视频广告处理结束。
    }

    /**
     * Gates onReceiveAd: a response that arrives before loadAd (NONE) or after Reset (DONE) is
     * dropped. Only NONE, CGIING, RECEIVED_ADURL and DONE are assigned in this class.
     */
    private AdState mAdState = AdState.AD_STATE_NONE;

    private TVK_UserInfo mUserInfo;
    private IVideoLoopAdBase.VideoLoopAdListener mVideoAdListener;
    private IVideoViewBase mDispView;
    /**
     * Cleared by every loadAd; reportPlayPosition only logs an error when it is set.
     */
    private boolean mIsNeedContinuePlay = false;
    private AdView mAdView;
    /**
     * Zeroed and re-summed on each response and zeroed by release; for example, items lasting
     * 15000 and 30000 give 45000, in whatever unit AdVideoItem.getDuration reports.
     */
    private long mAllDuration = 0; // 广告的总时长。
    private Context mContext;

    /**
     * context must be non-null because getApplicationContext is called on it. The AdView prefers
     * the Activity that hosts the display view and falls back to the application context when
     * there is no view or no Activity is found.
     */
    public VideoLoopAdImpl(Context context, IVideoViewBase dispView) {
        mContext = context.getApplicationContext();
        mDispView = dispView;

        Context lpActivity = null;
        if (mDispView != null) {
            // Assumes the display view object is an android View, because it is cast without a
            // check.
            lpActivity = Utils.getActivity((View) mDispView);
        }

        if (lpActivity == null) {
            lpActivity = TencentVideo.getApplicationContext();
        }

        mAdView = new AdView(lpActivity);
        mAdView.setAdListener(this);
    }

    @Override
    public void loadAd(TVK_PlayerVideoInfo videoInfo, String definition, TVK_UserInfo userInfo) {
        mUserInfo = userInfo;
        mIsNeedContinuePlay = false;
        String vid = videoInfo.getVid();
        String cid = videoInfo.getCid();
        // When the vid equals the cid, the cid is sent empty; for example, vid "x" with cid "x"
        // sends cid "".
        if (vid != null && vid.equals(cid)) {
            cid = "";
        }

        // The config lookup uses the cid as it came from videoInfo, before any blanking above.
        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(videoInfo.getCid());
        QLogUtil.i(TAG, "loadLoopeAd, vid: " + vid + " cid: " + cid +
                ", uin: " + mUserInfo.getUin() + ", isVip: " + mUserInfo.isVip() +
                ", def: " + definition);

        // Set before the request goes out so that onReceiveAd, which rejects NONE and DONE,
        // accepts the answer.
        mAdState = AdState.AD_STATE_CGIING;

        VideoAdUtils.setAdConfig(videoInfo);

        AdRequest adRequest = new AdRequest(vid, cid, 1);
        adRequest.setUin(mUserInfo.getUin());
        // With an access token, the cookie is built from the OAuth fields and any existing login
        // cookie is appended after ";". Without one, the plain login cookie is sent as is.
        if (!TextUtils.isEmpty(mUserInfo.getAccessToken())) {
            String loginCookie = "openid=" + mUserInfo.getOpenId() + ";access_token=" + mUserInfo.getAccessToken()
                    + ";oauth_consumer_key=" + mUserInfo.getOauthConsumeKey() + ";pf=" + mUserInfo.getPf();
            if (!TextUtils.isEmpty(mUserInfo.getLoginCookie())) {
                loginCookie = loginCookie + ";" + mUserInfo.getLoginCookie();
            }
            adRequest.setLoginCookie(loginCookie);
        } else {
            adRequest.setLoginCookie(mUserInfo.getLoginCookie());
        }
        adRequest.setFmt(definition);
        adRequest.setMid(VideoAdUtils.getMid(mContext));
        adRequest.setSdtfrom(PlayerStrategy.getSdtfrom());
        adRequest.setPlatform(PlayerStrategy.getPlatform());
        adRequest.setGuid(TencentVideo.getStaGuid());

        // 转换VideoInfo中的Map AdParams与sdk的AdParams接口中的Map，以及免流量的upc
        Map<String, String> adRequestParam = videoInfo.getAdRequestParamMap();
        // Free-flow parameters are merged only when the original upc is non-empty, the free-flow
        // map exists and the network is mobile. putAll writes into the map returned by videoInfo,
        // or into a new one if that was null, and overwrites keys that are already present.
        if (!TextUtils.isEmpty(TencentVideo.mOriginalUpc) && TencentVideo.mFreeNetFlowRequestMap != null) {
            if (VcSystemInfo.isNetworkTypeMobile(mContext)) {
                if (adRequestParam == null) {
                    adRequestParam = new HashMap<String, String>();
                }

                adRequestParam.putAll(TencentVideo.mFreeNetFlowRequestMap);
            }
        }
        adRequest.setRequestInfoMap(adRequestParam);
        adRequest.setAppInfoMap(videoInfo.getAdParamsMap());
        adRequest.setReportInfoMap(videoInfo.getAdReportInfoMap());

        // NORMAL mode needs both loop_ad_on and use_ad, otherwise CONTROL is sent. Play type 1
        // marks live; types 3 and 4 mark cache and add the recorded duration when the proxy is on.
        // Any other type is marked as cache only when the proxy already holds an offline record
        // for this vid and definition.
        if (adConfig.loop_ad_on && adConfig.use_ad) { // 如果配置要求打开。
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
            QLogUtil.i(TAG, "loadpreAd, config closed");
        }

        // pu is 0 with neither token nor cookie, 2 for a logged-in VIP and 1 for any other
        // logged-in user.
        if (TextUtils.isEmpty(mUserInfo.getAccessToken()) && TextUtils.isEmpty(mUserInfo.getLoginCookie())) {
            adRequest.setPu(0);
        } else {
            if (mUserInfo.isVip()) {
                adRequest.setPu(2);
            } else {
                adRequest.setPu(1);
            }
        }

        // Rebuilds the AdView after release has dropped it. Reset nulls mDispView, so a rebuild
        // after a finished load falls back to the application context.
        if (mAdView == null) {
            Context activity = null;
            if (mDispView != null)  {
                activity = Utils.getActivity((View) mDispView);
            }

            if (null == activity) {
                activity = TencentVideo.getApplicationContext();
            }

            mAdView = new AdView(activity);
            mAdView.setAdListener(this);
        }

        // Listener is set again on every load, including on an AdView that already has it.
        mAdView.setAdListener(this);
        mAdView.loadAd(adRequest);
    }

    @Override
    public void setVideoAdListener(IVideoLoopAdBase.VideoLoopAdListener adListener) {
        mVideoAdListener = adListener;
    }

    /**
     *  表示AdView成功拿到视频广告数据
     *  @param items 视频广告数组
     *  @param webBannerHeight 广告SDK回传的类型值
     */
    @Override
    public void onReceiveAd(final AdVideoItem[] items, final int webBannerHeight) {
        // Response handling holds this object's monitor while it checks and advances the state.
        synchronized (this) {
            try {
                // A missing AdView (after release) or a NONE or DONE state means no request is
                // pending, so the response is ignored; a second response after Reset is dropped
                // here.
                if (mAdView == null || mAdState == AdState.AD_STATE_DONE ||
                        mAdState == AdState.AD_STATE_NONE) {
                    QLogUtil.i(TAG, "onReceiveAd state error, state: " + mAdState);
                    return;
                }

                QLogUtil.i(TAG, "onReceiveAd, type: " + webBannerHeight + ", itmes: " +
                        (items == null ? "null" : String.valueOf(items.length)) +
                        ", isWarner: " + mAdView.isWarnerVideo());

                mAdState = AdState.AD_STATE_RECEIVED_ADURL;
                dealReceivedAdItem(items);
            } catch (Exception exception) {
                QLogUtil.e(TAG, exception);
            }
        }
    }

    @Override
    public long getAdDuration() {
        return mAllDuration;
    }

    /**
     * A null array closes the AdView, reports a skip with OTHER_REASON, resets, and reports error
     * 999 with false. Otherwise the durations are summed, the items packed, the listener fed, the
     * AdView told the ad finished, and the object reset. A packing failure instead reports
     * PLAY_FAILED and error 999.
     */
    private void dealReceivedAdItem(AdVideoItem[] adItems) {
        if (adItems == null) {
            QLogUtil.e(TAG, "dealReceivedAdItem, array is null");

            if (mAdView != null) {
                mAdView.close(); // 资源释放
                mAdView.informAdSkipped(AdView.SkipCause.OTHER_REASON);
            }

            Reset();

            if (mVideoAdListener != null) {
                mVideoAdListener.onGetAdError(999, false);
            }

            return;
        }

        boolean hasWarner = false;
        if (mAdView != null) {
            hasWarner = mAdView.isWarnerVideo();
        }
        QLogUtil.i(TAG, "dealReceivedAdItem, itmes: " + adItems.length + ", isWarner: " + hasWarner);

        mAllDuration = 0;
        for (int i = 0; i < adItems.length; i++) {
            // For example, two items of 15000 and 5000 leave mAllDuration at 20000, the total
            // handed to onReceivedAd and getAdDuration.
            mAllDuration += adItems[i].getDuration();
        }

        try {
            //单条广告播放
            mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay(adItems);

            if (mVideoAdListener != null) {
                mVideoAdListener.onReceivedAd(mPlayUrlList, mAllDuration);
            }

            if (mAdView != null) {
                mAdView.informAdFinished();
            }

            // Moving to DONE here makes any later callback for this request be ignored.
            Reset();
        } catch (Exception e) {
            QLogUtil.e(TAG, "dealReceivedAdItem, pack Exception");
            if (mAdView != null) {
                mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
            }

            if (mVideoAdListener != null) {
                mVideoAdListener.onGetAdError(999, false);
            }

            Reset();
        }
    }

    @Override
    public void onFailed(ErrorCode code) {
        // code must be non-null because it is read before anything else.
        QLogUtil.e(TAG, "onFailed, errcode: " + code.getCode() + " msg: " + code.getMsg());

        // Reset runs before the listener is told, so a load started from inside onGetAdError is
        // not undone by it.
        Reset();

        int errCode = code.getCode();
        if (mVideoAdListener != null) {
            // The second argument is true only when the SDK error code is exactly 200.
            mVideoAdListener.onGetAdError(errCode, errCode == 200);
        }
    }


    @Override
    public void onSeekAd(int seekMs) {
    }

    @Override
    public void onVolumnChange(float volumn) {
    }

    @Override
    public void onForceSkipAd(boolean forceSkip) {
    }

    @Override
    public void onFullScreenClicked() {
        QLogUtil.i(TAG, "onFullScreenClicked");
    }

    @Override
    public void onResumeApplied() {
    }

    @Override
    public void onPauseApplied() {

    }

    @Override
    public void onReturnClicked() {

    }

    @Override
    public void onSkipAdClicked() {
    }

    /**
     * Forwards SDK custom commands to the listener and returns its answer, or null when no
     * listener is set.
     */
    @Override
    public Object onCustomCommand(String type, Object param) {
        Object response = null;
        if (mVideoAdListener != null) {
            response = mVideoAdListener.onCustomCommand(type, param);
        }

        return response;
    }

    @Override
    public void onLandingViewWillPresent() {

    }

    @Override
    public void onLandingViewPresented() {

    }

    @Override
    public void onLandingViewClosed() {

    }

    @Override
    public void onIvbDestoryed() {

    }

    @Override
    public void onGetTickerInfoList(List<AdTickerInfo> list) {

    }

    @Override
    public int reportPlayPosition() {
        // Always returns 0; the state check only adds a log line.
        int currentPos = 0;
        if (mAdState == AdState.AD_STATE_DONE || mIsNeedContinuePlay) {
            QLogUtil.e(TAG, "reportPlayPosition, state error");
        }

        return currentPos;
    }

    @Override
    public void onWarnerTipClick() {
    }

    @Override
    public void onReceiveAdSelector(int height) {

    }

    /**
     * Clears the proxy's ad-download listener, marks the request done and drops the display view.
     * The AdView and the listener are kept, so loadAd can run again.
     */
    private void Reset() {
        if (FactoryManager.getPlayManager() != null) {
            FactoryManager.getPlayManager().setAdvDownloadListener(null);
        }

        mAdState = AdState.AD_STATE_DONE;
        mDispView = null;
    }

    @Override
    public int getDevice() {
        return VcSystemInfo.getPlayerLevel();
    }

    /**
     * After this, the AdView no longer calls back into this object, and loadAd must build a new
     * one. The user info and the state are left as they are.
     */
    @Override
    public void release() {
        if (mAdView != null) {
            mAdView.setAdListener(null);
            mAdView = null;
        }

        mAllDuration = 0;

        mVideoAdListener = null;
        mContext = null;
    }

    @Override
    public void setRealTimeStrategy(Map<String, Object> strategy) {
        // Does nothing once release has dropped the AdView.
        if (mAdView != null) {
            mAdView.triggerInstantUIStrategy(strategy);
        }
    }

    @Override
    public void updateUserInfo(TVK_UserInfo userInfo) {
        // userInfo must be non-null; the new value is used by the next loadAd.
        mUserInfo = userInfo;
        QLogUtil.i(TAG, "updateUserInfo, uin: " + userInfo.getUin() + ", vip: " + userInfo.isVip());
    }
}
