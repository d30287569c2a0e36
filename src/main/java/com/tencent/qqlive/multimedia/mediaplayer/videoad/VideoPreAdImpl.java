/*
 * Plays a pre-roll ad ahead of the main video. loadAd builds an AdRequest from the video and user
 * info and hands it to a LinkageAdView. When the ad SDK answers through onReceiveAd,
 * dealReceivedAdItem packs the item URLs, sometimes through the local download proxy, and plays
 * them on its own IPlayerBase, either as one joint URL or one clip at a time. Player events go
 * through mPlayerBaseCallBack to EventHandler on a pooled handler thread, which advances clips and
 * reports prepare, completion and errors to the VideoPreAdListener. mAdState follows each session
 * from request to DONE, Reset ends a session, and surface destroy and recreate save and restore
 * the play position.
 */
package com.tencent.qqlive.multimedia.mediaplayer.videoad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdView;
import com.tencent.ads.view.ErrorCode;
import com.tencent.ads.view.linkage.LinkageAdListener;
import com.tencent.ads.view.linkage.LinkageAdView;
import com.tencent.ads.view.linkage.LinkageView;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IAdvDownloadListener;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.ThreadUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.multimedia.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.multimedia.mediaplayer.player.PlayerBaseCallBackAbs;
import com.tencent.qqlive.multimedia.mediaplayer.player.PlayerBaseFactory;
import com.tencent.qqlive.multimedia.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.multimedia.mediaplayer.screenshot.IPlayerImageCapture;
import com.tencent.qqlive.multimedia.mediaplayer.view.IVideoViewBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Serves two sides at once: LinkageAdListener receives callbacks from the ad view (items,
 * selector, landing page, clicks), and IVideoPreAdBase takes commands from the host player (load,
 * start, pause, close, surface events).
 */
public class VideoPreAdImpl implements LinkageAdListener, IVideoPreAdBase {
    /**
     * Chooses between one joint URL played by a single player and a list of URLs played one clip
     * after another. It starts true for each instance, and dealReceivedAdItem can only set it to
     * false, so after one session falls back to single play, later sessions on the same instance
     * use single play as well.
     */
    private boolean USE_JOINT_PLAY = true;
    private static final String TAG = "MediaPlayerMgr[VideoPreAdImpl.java]";
    /**
     * These internal message codes go through the same handleMessage switch as the player event
     * numbers forwarded by onEvent, so they must not match any player event value that switch
     * handles.
     */
    private static final int MSG_AD_DOWNLOAD_DONE = 101;
    private static final int MSG_AD_PREPARED = 102;
    private Context mContext;
    private TVK_PlayerVideoView mDispView;
    private HandlerThread mHandlerThread = null;
    private EventHandler mEventHandler;
    private IVideoPreAdBase.VideoPreAdListener mVideoAdListener;
    /**
     * Proxy play ID returned by StartPlayByUrl on the TV HLS path; release stops it only when it
     * is above 0, so the initial -1 means no proxy play was started.
     */
    private int mDWPlayID = -1;
    private boolean mHaveStartAd = false;
    /**
     * Makes sure onAdDownloadDone fires at most once per session, whichever source reports first:
     * player event 26, MSG_AD_DOWNLOAD_DONE or downloadListener. Reset clears it for the next
     * session.
     */
    private boolean mHaveNotifyDownloadDone = false;
    /**
     * Set when the player prepared while the display surface was not ready; onSurfaceCreate then
     * posts MSG_AD_PREPARED so the host still gets onAdPrepared.
     */
    private boolean mIsNeedCallPreparedOnCreated = false;
    /**
     * Set by closeAdVideoBySurfaceDestroy and cleared in onSurfaceCreate. While it is set, both
     * doPlay methods refuse to open a player and reportPlayPosition returns 0.
     */
    private boolean mIsNeedContinuePlay = false;
    /**
     * True from the reopen after surface recreation until onAdPrepared is delivered. In single
     * play it also sends a re-prepared later clip down the informAdPrepared path, so it waits for
     * the host instead of starting on its own.
     */
    private boolean mIsContinuePlaying = false;
    /**
     * Set when the surface was destroyed while the ad request was still in flight; onSurfaceCreate
     * then issues loadAd again rather than reopening a player.
     */
    private boolean mIsNeedGetAdUrl = false;
    /**
     * Playback position of the current player, the joint URL or the current single-play clip,
     * saved at surface destroy and passed as the start position when onSurfaceCreate reopens the
     * same URL.
     */
    private long mLastPlayPosition;
    /**
     * Sum of getDuration over the received items. It is reported to the host, passed to
     * setCgiDuration, and used as the total in getRemainTime; release sets it to 0, Reset does
     * not.
     */
    private long mAllDuration = 0;
    // player
    private IPlayerBase mMediaPlayer;// ad player
    private String mPlayUrl;// for jointplay
    /**
     * Per-clip URLs and durations for single play; mCurPlayIndex selects the entry, and
     * reportPlayPosition, getRemainTime and getAdCurrentPosition sum the durations of the entries
     * before it.
     */
    private List<AdPlayUrlInfo> mPlayUrlList;// for singleplay
    /**
     * Entries parsed from the proxy's startAdvPlay XML; Reset stops proxy play for each entry's
     * data ID.
     */
    private ArrayList<VideoAdUtils.DwReturnVInfo> mDwUrlList;
    private AdState mAdState = AdState.AD_STATE_NONE;
    // adview
    private LinkageAdView mAdView;// ad
    /**
     * Set only by onFailed for codes 101 and 200; onClickReturn and onClickPlay report to the ad
     * view only while it is set.
     */
    private boolean mIsNeedCallAdReport = false;
    /**
     * Index of the single-play clip being played. Completion and non-total forced skips increment
     * it, and when it reaches the list size the whole ad ends; Reset sets it back to 0.
     */
    private int mCurPlayIndex;// for singleplay
    // video info
    private TVK_PlayerVideoInfo mVideoInfo;
    private String mDefinition;
    private TVK_UserInfo mUserInfo;
    private String mRequestID;
    /**
     * Set by onReceiveAdSelector and returned by isAdSelector; Reset and the constructor clear it.
     */
    private boolean mIsAdSelector = false;
    /**
     * True only when exactly one item arrives and it is streaming. It forces single play and, on
     * TV builds using the proxy, selects the HLS proxy path.
     */
    private boolean mIsHls = false;

    /**
     * Mute and gain are kept here because a new player is created for each clip and after each
     * surface loss, and createPlayer reapplies them to every new player.
     */
    private boolean mIsOutputMute = false;
    private float mAudioGain = 1;

    /**
     * A session normally moves CGIING, then RECEIVED_ADURL or the selector pair ADSELECT_RECEIVED
     * and ADSELECTING, then PREPARING, PREPARED, PLAYING and DONE. Reset always sets DONE rather
     * than NONE, so NONE appears only before the first loadAd; the close methods treat both as
     * nothing to close.
     */
    public enum AdState {
        AD_STATE_NONE, // 请求没有发出去，空状态
        AD_STATE_CGIING, // 发出cgi请求
        AD_STATE_ADSELECT_RECEIVED, // 拿到二跳，还没有弹出小窗
        AD_STATE_ADSELECTING, // 已经弹出小窗
        AD_STATE_RECEIVED_ADURL, // 已拿到广告地址，即将开始播放
        AD_STATE_PREPARING, // 广告已收到cgi，正在prepare
        AD_STATE_PREPARED, // 广告prepare完成，还未调用start
        AD_STATE_PLAYING, // 广告正start，正在播放中
        AD_STATE_DONE // 广告播放完成
    }

    /**
     * Set by onPauseApplied and cleared by onResumeApplied. While it is set, startAd, resumeAd and
     * onLandingViewClosed leave the player stopped. Reset does not clear it.
     */
    private boolean mIsRequestPause = false;// 请求暂停

    /**
     * Records a pause that arrived in single play while a later clip was still preparing, when
     * there was no player to pause yet; the PREPARED handler then does not start that clip.
     */
    private boolean mIsPauseForSinglePlay = false;// 请求暂停

    /**
     * Single play only: the next clip prepared while mIsPauseForSinglePlay was set and was left
     * unstarted. resumeAd then starts it.
     */
    private boolean mIsSinglePlayPreparedOnPause = false;

    /**
     * Takes a handler thread from the pool for EventHandler. If that fails, it calls Reset and
     * returns without creating the ad view, and loadAd then returns early because mEventHandler
     * stays null. The ad view is created on the display view's activity when one can be found,
     * falling back to the application context.
     */
    public VideoPreAdImpl(Context context, IVideoViewBase dispView) {
        mContext = context.getApplicationContext();
        mDispView = (TVK_PlayerVideoView) dispView;
        try {
            mHandlerThread = HandlerThreadPool.getInstance().obtain("TVK_" + "VideoPreAdImpl");
            mEventHandler = new EventHandler(mHandlerThread.getLooper());
        } catch (Throwable ex) {
            // Reset also clears mDispView and sets the state to DONE, so a failed constructor
            // leaves an instance that ignores close and skip calls.
            Reset();
            QLogUtil.i(TAG, "thread start failed ");
            return;
        }

        Context dispContext = null;
        if (mDispView != null) {
            dispContext = Utils.getActivity(mDispView);
        }
        if (dispContext == null) {
            dispContext = TencentVideo.getApplicationContext();
        }

        mAdView = new LinkageAdView(dispContext);
        mAdView.setAdListener(this);

        mCurPlayIndex = 0;// for singleplay
        mIsAdSelector = false;
    }

    @Override
    public void loadAd(final TVK_PlayerVideoInfo videoInfo, String definition, TVK_UserInfo userInfo) {
        mVideoInfo = videoInfo;
        mDefinition = definition;
        mUserInfo = userInfo;

        mIsNeedCallPreparedOnCreated = false;
        mIsNeedContinuePlay = false;
        mIsNeedGetAdUrl = false;
        mIsContinuePlaying = false;

        // mEventHandler is null after a failed constructor, Reset or release, because these
        // recycle the handler thread; in those cases loadAd stores its arguments and sends
        // nothing.
        if (mEventHandler == null) {
            return;
        }

        String vid = videoInfo.getVid();
        String cid = videoInfo.getCid();
        // When the vid equals the cid, the cid is sent as empty: vid "a1" with cid "a1" is sent as
        // vid "a1" and cid "".
        if (vid != null && vid.equals(cid)) {
            cid = "";
        }
        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(videoInfo.getCid());

        QLogUtil.i(TAG, "loadpreAd, vid: " + vid + " cid: " + cid + ", uin: " + mUserInfo.getUin() + ", isVip: "
                + mUserInfo.isVip() + ", def: " + definition);

        mAdState = AdState.AD_STATE_CGIING;
        VideoAdUtils.setAdConfig(videoInfo);

        AdRequest adRequest = new AdRequest(vid, cid, 1);
        adRequest.setUin(mUserInfo.getUin());

        // With an access token, the cookie is built from openid, access_token, oauth_consumer_key
        // and pf joined by ";", and any login cookie is appended after another ";". Without an
        // access token, the login cookie is sent as it is.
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

        Map<String, String> requestMap = videoInfo.getAdRequestParamMap();
        // Free-flow parameters are added only when the original upc is set, the map exists and the
        // network is mobile. A new map is created only when the video info supplied none, so
        // previd can still be added in the next block.
        if (!TextUtils.isEmpty(TencentVideo.mOriginalUpc) && TencentVideo.mFreeNetFlowRequestMap != null
                && VcSystemInfo.isNetworkTypeMobile(mContext)) {
            if (requestMap == null) {
                requestMap = new HashMap<String, String>();
            }
            requestMap.putAll(TencentVideo.mFreeNetFlowRequestMap);
        }
        if (!TextUtils.isEmpty(videoInfo.getConfigMapValue("vinfo_key_previd", ""))) {
            if (requestMap == null) {
                requestMap = new HashMap<String, String>();
            }
            requestMap.put("previd", videoInfo.getConfigMapValue("vinfo_key_previd", ""));
        }
        adRequest.setRequestInfoMap(requestMap);
        adRequest.setAppInfoMap(videoInfo.getAdParamsMap());
        adRequest.setReportInfoMap(videoInfo.getAdReportInfoMap());

        // Even with pre-roll ads disabled, a request is still sent, in CONTROL mode. In NORMAL
        // mode, play type 1 sets the live flag, types 3 and 4 are marked cached with the proxy's
        // recorded duration, and any other type is marked cached only when the proxy reports an
        // offline record for this vid and definition.
        if (adConfig.pre_ad_on && adConfig.use_ad) {// 打开配置才请求广告
            adRequest.setPlayMode("NORMAL");// 正常播放

            if (1 == videoInfo.getPlayType()) {
                adRequest.setLive(1);
            } else if ((3 == videoInfo.getPlayType()) || (4 == videoInfo.getPlayType())) {
                adRequest.setCache(true);
                String mp4Url = vid + "." + definition;
                if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue() && FactoryManager.getPlayManager() != null) {
                    adRequest.setVideoDura(FactoryManager.getPlayManager().getRecordDuration(vid, definition));
                }
            } else {
                if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue() && FactoryManager.getPlayManager() != null) {
                    if (FactoryManager.getPlayManager().isOfflineRecord(videoInfo.getVid(), definition)) {
                        adRequest.setCache(true);
                        adRequest.setVideoDura(FactoryManager.getPlayManager().getRecordDuration(vid, definition));
                    }
                }
            }
        } else {
            adRequest.setPlayMode("CONTROL");
            QLogUtil.i(TAG, "loadpreAd, config closed");
        }

        // The request counts the user as logged in when there is an access token or a login
        // cookie; only then is VIP status checked.
        if (TextUtils.isEmpty(mUserInfo.getAccessToken()) && TextUtils.isEmpty(mUserInfo.getLoginCookie())) {
            adRequest.setPu(0);// 广告请求参数的pu字段，0:未登录,1:登录非会员，2:登录会员
        } else {
            if (mUserInfo.isVip()) {
                adRequest.setPu(2);
            } else {
                adRequest.setPu(1);
            }
        }

        // The ad view is created again here only if it is missing, using the same context
        // preference as the constructor.
        if (mAdView == null) {
            Context dispContext = null;
            if (mDispView != null) {
                dispContext = Utils.getActivity(mDispView);
            }
            if (dispContext == null) {
                dispContext = TencentVideo.getApplicationContext();
            }

            mAdView = new LinkageAdView(dispContext);
            mAdView.setAdListener(this);
        }
        mAdView.setAdListener(this);
        mAdView.loadAd(adRequest);

        // The request ID is read after loadAd and kept for getRequestID.
        mRequestID = adRequest.getRequestId();
    }

    @Override
    public void preLoadNextAd(TVK_PlayerVideoInfo videoInfo, String definition, TVK_UserInfo userInfo) {
        if (videoInfo == null || userInfo == null) {
            return;
        }
        mUserInfo = userInfo;
        String vid = videoInfo.getConfigMapValue("next_vid", "");
        String cid = videoInfo.getConfigMapValue("next_cid", "");
        if (TextUtils.isEmpty(vid)) {
            QLogUtil.i(TAG, "preLoadNextAd, vid empty, need not load, vid: " + vid + " cid: " + cid);
            return;
        }
        if (vid.equals(cid)) {
            cid = "";
        }
        QLogUtil.i(TAG, "preLoadNextAd, vid: " + vid + " cid: " + cid + ", uin: " + mUserInfo.getUin() + ", isVip: "
                + mUserInfo.isVip());

        // The ad config is looked up with the current video's cid, not with next_cid.
        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(videoInfo.getCid());

        VideoAdUtils.setAdConfig(videoInfo);

        AdRequest adRequest = new AdRequest(vid, cid, 1);
        adRequest.setUin(mUserInfo.getUin());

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

        Map<String, String> requestMap = videoInfo.getAdRequestParamMap();
        if (!TextUtils.isEmpty(TencentVideo.mOriginalUpc) && TencentVideo.mFreeNetFlowRequestMap != null
                && VcSystemInfo.isNetworkTypeMobile(mContext)) {
            if (requestMap == null) {
                requestMap = new HashMap<String, String>();
            }
            requestMap.putAll(TencentVideo.mFreeNetFlowRequestMap);
        }
        if (!TextUtils.isEmpty(videoInfo.getConfigMapValue("vinfo_key_previd", ""))) {
            if (requestMap == null) {
                requestMap = new HashMap<String, String>();
            }
            requestMap.put("previd", videoInfo.getConfigMapValue("vinfo_key_previd", ""));
        }
        adRequest.setRequestInfoMap(requestMap);
        adRequest.setAppInfoMap(videoInfo.getAdParamsMap());
        adRequest.setReportInfoMap(videoInfo.getAdReportInfoMap());

        if (adConfig.pre_ad_on && adConfig.use_ad) {// 打开配置才请求广告
            adRequest.setPlayMode("NORMAL");// 正常播放

            if (1 == videoInfo.getPlayType()) {// 直播
                adRequest.setLive(1);
            } else if ((3 == videoInfo.getPlayType()) || (4 == videoInfo.getPlayType())) {// 点播本地文件
                adRequest.setCache(true);
                if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue() && FactoryManager.getPlayManager() != null) {
                    adRequest.setVideoDura(FactoryManager.getPlayManager().getRecordDuration(vid, definition));
                }
            } else {// 点播在线文件
                if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue() && FactoryManager.getPlayManager() != null) {
                    if (FactoryManager.getPlayManager().isOfflineRecord(videoInfo.getVid(), definition)) {
                        adRequest.setCache(true);
                        adRequest.setVideoDura(FactoryManager.getPlayManager().getRecordDuration(vid, definition));
                    }
                }
            }
        } else {
            adRequest.setPlayMode("CONTROL");
            QLogUtil.i(TAG, "loadpreAd, config closed");
        }

        if (TextUtils.isEmpty(mUserInfo.getAccessToken()) && TextUtils.isEmpty(mUserInfo.getLoginCookie())) {
            adRequest.setPu(0);// 广告请求参数的pu字段，0:未登录,1:登录非会员，2:登录会员
        } else {
            if (mUserInfo.isVip()) {
                adRequest.setPu(2);
            } else {
                adRequest.setPu(1);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Filled from the ad view's played duration before Reset, so each completion or error
            // callback can report how far the ad got.
            int curPositionInt = 0;
            switch (msg.what) {
                // Logged as player complete. In joint play one completion ends the whole ad. In
                // single play it moves to the next clip: with 3 clips the first completion plays
                // index 1, and the third makes the index 3, which equals the size and ends the ad.
                case 0:
                    QLogUtil.i(TAG, "Ad PLAYER_COMPLETE arrives: " + msg.what);
                    if (USE_JOINT_PLAY) {
                        mAdState = AdState.AD_STATE_DONE;
                        int curPlayedDuration = 0;
                        try {
                            if (null != mAdView) {
                                curPlayedDuration = mAdView.getAdPlayedDuration();
                                mAdView.informAdFinished();
                            }
                        } catch (Exception e) {
                        }

                        try {
                            if (null != mMediaPlayer) {
                                mMediaPlayer.stop();
                                mMediaPlayer = null;
                            }
                        } catch (Exception e) {
                            QLogUtil.e(TAG, e);
                        }

                        // Reset runs before the listener is told, so the host already sees the
                        // state as DONE and the proxy stopped when it reacts to onAdCompletion.
                        Reset();
                        if (mVideoAdListener != null) {
                            mVideoAdListener.onAdCompletion(curPlayedDuration);
                        }
                    } else {
                        mCurPlayIndex++;
                        if (mCurPlayIndex == mPlayUrlList.size()) {
                            mAdState = AdState.AD_STATE_DONE;
                            if (null != mAdView) {
                                curPositionInt = mAdView.getAdPlayedDuration();
                                mAdView.informAdFinished();
                            }
                            Reset();
                            if (mVideoAdListener != null) {
                                mVideoAdListener.onAdCompletion(curPositionInt);
                            }
                        } else {// 多条情况下，还有剩余的广告，处理下一条
                            doPlayForSinglePlay();
                        }
                    }
                    break;
                case 1:
                    QLogUtil.i(TAG, "Ad PLAYER_SEEK_COMPLETED arrives: " + msg.what);
                    break;
                // Logged as player prepared. Joint play, the first single-play clip, and any clip
                // reopened after surface recreation go to the host through informAdPrepared and
                // onAdPrepared, and the host answers with startAd. Later single-play clips instead
                // start at once, since the host already started the ad.
                case 2:
                    QLogUtil.i(TAG, "Ad PLAYER_PREPARED arrives: " + msg.what);
                    if (null == mAdView) {
                        QLogUtil.e(TAG, "Ad PLAYER_PREPARED  adView is NULL");
                        return;
                    }

                    try {
                        if (USE_JOINT_PLAY) {
                            mAdView.informAdPrepared();
                            mAdState = AdState.AD_STATE_PREPARED;
                            if (mVideoAdListener != null) {
                                // If the surface is not ready, the state is still set to PREPARED,
                                // but onAdPrepared is deferred until onSurfaceCreate posts
                                // MSG_AD_PREPARED. A null display view does not defer.
                                if (mDispView != null && !mDispView.isSurfaceReady()) {
                                    QLogUtil.w(TAG, "Ad PLAYER_PREPARED, surface not ready: ");
                                    mIsNeedCallPreparedOnCreated = true;
                                    return;
                                }
                                mIsContinuePlaying = false;
                                mVideoAdListener.onAdPrepared(mAllDuration);
                            }
                        } else {
                            if ((mCurPlayIndex != 0) && !mIsContinuePlaying) {// mCurPlayIndex >=1 表示播放后续的广告
                                if (null != mMediaPlayer && !mIsPauseForSinglePlay) {
                                    try {
                                        // With a landing page shown, the clip stays in PREPARING
                                        // without starting; onLandingViewClosed later starts the
                                        // player and sets PLAYING.
                                        if (mAdView.hasLandingView()) {
                                            QLogUtil.w(TAG, "startAd, have midPage, return");
                                            return;
                                        }
                                        mMediaPlayer.start();
                                        mAdState = AdState.AD_STATE_PLAYING;
                                    } catch (Exception e) {
                                        QLogUtil.e(TAG, "Ad start exception!");
                                        QLogUtil.e(TAG, e);
                                        if (null != mAdView) {
                                            curPositionInt = mAdView.getAdPlayedDuration();
                                            mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
                                        }
                                        Reset();
                                        if (mVideoAdListener != null) {
                                            // The code matches the one the doPlay methods report
                                            // when a player cannot be opened; the played duration
                                            // is taken before the skip is reported.
                                            mVideoAdListener.onPlayAdError(114112, curPositionInt);
                                        }
                                    }

                                } else if (null != mMediaPlayer) {
                                    // The prepared clip waits with the state still PREPARING,
                                    // which is the state resumeAd looks for before it promotes to
                                    // PLAYING and starts this player.
                                    mIsSinglePlayPreparedOnPause = true;
                                }
                            } else {
                                mAdView.informAdPrepared();
                                mAdState = AdState.AD_STATE_PREPARED;
                                if (mVideoAdListener != null) {
                                    if (mDispView != null && !mDispView.isSurfaceReady()) {
                                        QLogUtil.w(TAG, "Ad PLAYER_PREPARED, surface not ready: ");
                                        mIsNeedCallPreparedOnCreated = true;
                                        return;
                                    }
                                    mIsContinuePlaying = false;
                                    mVideoAdListener.onAdPrepared(mAllDuration);
                                }
                            }
                        }
                    } catch (Exception e) {
                        QLogUtil.e(TAG, e);
                    }
                    break;
                case 3:
                    QLogUtil.i(TAG, "Ad PLAYER_SIZE_CHANGE arrives: " + msg.what);
                    break;
                case 4:
                    QLogUtil.i(TAG, "Ad PLAYER_BASE_PERMISSION_TIMEOUT arrives: " + msg.what);
                    break;
                case 20:
                case 21:
                case 22:
                case 23:
                    QLogUtil.i(TAG, "Ad Info arrives: " + msg.what);
                    break;
                // Logged as no more data and treated as download complete, reported at most once
                // per session through mHaveNotifyDownloadDone.
                case 26:
                    QLogUtil.i(TAG, "Ad PLAYER_INFO_NOMORE_DATA arrive, haveNotify: " + mHaveNotifyDownloadDone);
                    if (null != mVideoAdListener && !mHaveNotifyDownloadDone) {
                        mVideoAdListener.onAdDownloadDone();
                        mHaveNotifyDownloadDone = true;
                    }
                    break;
                // Posted by dealReceivedAdItem when every item is already a local file, so the
                // host hears download done without any network activity.
                case MSG_AD_DOWNLOAD_DONE:
                    if (null != mVideoAdListener && (!mHaveNotifyDownloadDone)) {
                        try {
                            mVideoAdListener.onAdDownloadDone();
                            mHaveNotifyDownloadDone = true;
                        } catch (Exception e) {
                            QLogUtil.e(TAG, e);
                        }
                    }
                    break;
                // Posted 200 ms after onSurfaceCreate for a prepare deferred because of the
                // surface; the surface is not checked again here.
                case MSG_AD_PREPARED:
                    if (mVideoAdListener != null) {
                        mIsContinuePlaying = false;
                        mVideoAdListener.onAdPrepared(mAllDuration);
                    }
                    break;
                // Any of these player errors ends the whole ad session, in joint and single play
                // alike. The played duration is read first, the ad view is told the skip cause,
                // then Reset runs and the host gets onPlayAdError.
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
                case 113016:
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
                    try {
                        QLogUtil.e(TAG, "Ad Err arrives: " + msg.what);
                        if (null == mAdView) {
                            QLogUtil.e(TAG, "Ad Err arrives: " + msg.what + ", adView is null");
                            Reset();
                            if (mVideoAdListener != null) {
                                // Reset does not clear mMediaPlayer, so the error number still
                                // comes from the player that failed; it is 0 only when no player
                                // exists.
                                int errNo = (mMediaPlayer != null ? mMediaPlayer.getLastErrNO() : 0);
                                mVideoAdListener.onPlayAdError(errNo, 0);
                            }
                            return;
                        }

                        curPositionInt = mAdView.getAdPlayedDuration();

                        // These six codes are reported as a stuck playback; every other code in
                        // the group is reported as a failed one.
                        if ((114142 == msg.what)
                                || (114141 == msg.what)
                                || (113011 == msg.what)
                                || (113010 == msg.what)
                                || (113009 == msg.what)
                                || (113016 == msg.what)) {
                            mAdView.informAdSkipped(AdView.SkipCause.PLAY_STUCK);
                        } else {
                            mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
                        }

                        Reset();
                        if (mVideoAdListener != null) {
                            int errNo = (mMediaPlayer != null ? mMediaPlayer.getLastErrNO() : 0);
                            mVideoAdListener.onPlayAdError(errNo, curPositionInt);
                        }
                    } catch (Exception e) {
                        QLogUtil.e(TAG, e);
                    }
                    break;
                default:
                    QLogUtil.i(TAG, "Ad other msg arrives: " + msg.what);
            }// end of switch
        }
    }

    @Override
    public void setVideoAdListener(VideoPreAdListener listener) {
        mVideoAdListener = listener;
    }

    @Override
    public void startAd() {
        if (null == mAdView) {
            QLogUtil.e(TAG, "startAd, mAdView or mMediaPlayer is null, state: " + mAdState);
            return;
        }

        QLogUtil.i(TAG, "startAd, mIsRequestPause: " + mIsRequestPause);

        if (AdState.AD_STATE_PREPARED == mAdState) {
            if (mAdView.hasLandingView()) {
                QLogUtil.w(TAG, "startAd, have midPage, return");
                return;
            }
            // The state becomes PLAYING even when a host pause makes the code below return without
            // starting; onResumeApplied later starts the player.
            mAdState = AdState.AD_STATE_PLAYING;
            mHaveStartAd = true;
            try {
                // If the timer cannot be scheduled for lack of memory, playback still starts, but
                // this timer does not attach the ad view.
                startStatTimer();
            } catch (OutOfMemoryError e) {
            }
            try {
                if (mIsRequestPause) {
                    return;
                }
                mMediaPlayer.start();
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        } else if (mAdState == AdState.AD_STATE_ADSELECT_RECEIVED) {
            if (null != mAdView) {
                mAdState = AdState.AD_STATE_ADSELECTING;

                // The ad view is attached only when it has no parent yet, so calling startAd twice
                // does not add it twice.
                if (mDispView != null && mAdView.getParent() == null) {
                    mAdView.attachTo(mDispView);
                } else {
                    QLogUtil.e(TAG, "onReceiveAdSelector, Dispview is error");
                }
            }
        } else {
            resumeAd();
        }
    }

    @Override
    public void closeAd() {
        synchronized (this) {
            try {
                QLogUtil.i(TAG, "CloseVideo, state: " + mAdState);
                if (mAdState != AdState.AD_STATE_DONE && mAdState != AdState.AD_STATE_NONE) {
                    mAdState = AdState.AD_STATE_DONE;

                    if (null != mAdView) {
                        mAdView.informAdSkipped(AdView.SkipCause.USER_RETURN);
                    }

                    if (null != mMediaPlayer) {
                        try {
                            // The pause result is ignored; stop runs whether or not pause threw.
                            mMediaPlayer.pause();
                        } catch (Exception e) {
                        }
                        try {
                            mMediaPlayer.stop();
                            mMediaPlayer = null;
                        } catch (Exception e) {
                            QLogUtil.e(TAG, e);
                        }
                    } else {
                        QLogUtil.e(TAG, "CloseAd, mMediaPlayer is null");
                    }
                }

                Reset();
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }
    }

    @Override
    public void closeAsynAd() {
        synchronized (this) {
            try {
                QLogUtil.i(TAG, "CloseVideo, state: " + mAdState);
                if (mAdState != AdState.AD_STATE_DONE && mAdState != AdState.AD_STATE_NONE) {
                    mAdState = AdState.AD_STATE_DONE;

                    if (null != mAdView) {
                        mAdView.informAdSkipped(AdView.SkipCause.USER_RETURN);
                    }

                    if (null != mMediaPlayer) {
                        try {
                            mMediaPlayer.pause();
                        } catch (Exception e) {
                        }
                        try {
                            mMediaPlayer.stopAsync();
                            mMediaPlayer = null;
                        } catch (Exception e) {
                            QLogUtil.e(TAG, e);
                        }
                    } else {
                        QLogUtil.e(TAG, "CloseAd, mMediaPlayer is null");
                    }
                }

                Reset();
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }
    }

    @Override
    public void closeAdForTimeout() {
        synchronized (this) {
            try {
                QLogUtil.i(TAG, "CloseAdForTimeout, state: " + mAdState);
                if (mAdState != AdState.AD_STATE_DONE && mAdState != AdState.AD_STATE_NONE) {
                    mAdState = AdState.AD_STATE_DONE;

                    if (null != mAdView) {
                        mAdView.informAdSkipped(AdView.SkipCause.REQUEST_TIMEOUT);
                    }

                    if (null != mMediaPlayer) {
                        try {
                            mMediaPlayer.pause();
                        } catch (Exception e) {

                        }
                        try {
                            mMediaPlayer.stop();
                            mMediaPlayer = null;
                        } catch (Exception e) {
                            QLogUtil.e(TAG, e);
                        }
                    } else {
                        QLogUtil.e(TAG, "CloseAdForTimeout, mMediaPlayer is null");
                    }
                }

                Reset();
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }

        }
    }

    @Override
    public void skipAd() {
        QLogUtil.i(TAG, "SkipAd ");
        if (mAdState != AdState.AD_STATE_DONE && mAdState != AdState.AD_STATE_NONE) {
            mAdState = AdState.AD_STATE_DONE;

            if (null != mAdView) {
                mAdView.informAdSkipped(AdView.SkipCause.USER_SKIP);
            }

            if (null != mMediaPlayer) {
                try {
                    mMediaPlayer.stop();
                    mMediaPlayer = null;
                } catch (Exception e) {
                    QLogUtil.e(TAG, e);
                }
            } else {
                QLogUtil.e(TAG, "SkipAd, mMediaPlayer is null");
            }
        }

        Reset();
    }

    @Override
    public void pauseAd() {
        if (!USE_JOINT_PLAY && (AdState.AD_STATE_PREPARING == mAdState) && !mIsNeedContinuePlay && (mCurPlayIndex >= 1)) {
            mIsPauseForSinglePlay = true;
        } else if ((AdState.AD_STATE_PLAYING == mAdState) && (null != mMediaPlayer)) {
            QLogUtil.i(TAG, "pauseAd");
            try {
                mMediaPlayer.pause();
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        } else {
            QLogUtil.w(TAG, "pauseAd, state error or mediaPlayer is null");
        }
    }

    /**
     * Undoes pauseAd. If the next single-play clip prepared while paused, the state is promoted to
     * PLAYING so the start below runs. If it has not prepared yet, clearing the flag lets the
     * PREPARED handler start it. The player stays stopped while a landing page is shown or the
     * host has paused.
     */
    private void resumeAd() {
        if (!USE_JOINT_PLAY && (AdState.AD_STATE_PREPARING == mAdState) && !mIsNeedContinuePlay && (mCurPlayIndex >= 1)) {
            mIsPauseForSinglePlay = false;
            if (mIsSinglePlayPreparedOnPause) {
                mIsSinglePlayPreparedOnPause = false;
                mAdState = AdState.AD_STATE_PLAYING;
            }
        }

        if ((AdState.AD_STATE_PLAYING == mAdState) && (null != mMediaPlayer)) {
            QLogUtil.i(TAG, "resumeAd, mIsRequestPause:" + mIsRequestPause);
            if (null != mAdView && !mAdView.hasLandingView()) {
                try {
                    if (mIsRequestPause) {
                        return;
                    }
                    mMediaPlayer.start();
                } catch (Exception e) {
                    QLogUtil.e(TAG, e);
                }
            } else {
                QLogUtil.w(TAG, "resumeAd, have midPage, return");
            }
        } else {
            QLogUtil.w(TAG, "resumeAd, state error or mediaPlayer is null, state: " + mAdState);
        }
    }

    @Override
    public void closeAdVideoBySurfaceDestroy() {
        QLogUtil.i(TAG, "CloseAdVideoBySurfaceDestroy");
        mIsNeedContinuePlay = true;// 需要继续播放

        if (AdState.AD_STATE_CGIING == mAdState) {// 还未收到广告地址，还未开始prepare
            // While the request is in flight there is nothing to save, so onSurfaceCreate issues
            // the whole request again instead.
            mIsNeedGetAdUrl = true;// 无论有没有广告地址，回来后都需要获取视频播放地址进行继续播放
        } else if (AdState.AD_STATE_ADSELECTING == mAdState) {
            if (mAdView != null) {
                // The selector is told the app status changed; onSurfaceCreate sends status 2 when
                // the surface comes back.
                mAdView.informAppStatus(1);
            }
        } else if (AdState.AD_STATE_ADSELECT_RECEIVED == mAdState) {
            // continue
        } else {// 首次prepare已经调完，此时直接保存当前播放时间
            try {
                // Only a playing ad keeps its position; a PREPARING or PREPARED ad restarts from
                // 0. For example, a clip playing at 7000 is reopened at 7000 later. In single play
                // the saved position is inside the current clip, not the sum over clips.
                if (AdState.AD_STATE_PLAYING == mAdState) {
                    mLastPlayPosition = mMediaPlayer.getCurrentPostion();
                } else {
                    mLastPlayPosition = 0;
                }// 其他prepared和prepare时，按照0开始，直接重新prepare获取广告地址就行
                QLogUtil.i(TAG, "CloseAdVideoBySurfaceDestroy， mLastPlayPosition: " + mLastPlayPosition);
                if (null != mMediaPlayer) {
                    // The player is dropped but the state is left unchanged, and the URL fields
                    // stay set, so onSurfaceCreate can reopen the same URL from mLastPlayPosition.
                    pauseAd();
                    mMediaPlayer.stopAsync();// 记录播放时间后释放下，视频surface 重新创建后，重新进入prepare
                    // 这里没有调用reset ，当surface重建后， mMediaPlayer会执行恢复，然后ad player重新prepare
                    mMediaPlayer = null;
                }
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }
    }

    @Override
    public void onSurfaceCreate() {
        // need continue
        if (mIsNeedCallPreparedOnCreated) {
            QLogUtil.i(TAG, "OnSurfaceCreate, NeedOpenPlayerOnCreated, doplay");
            mIsNeedCallPreparedOnCreated = false;
            // The prepare notice is sent after 200 ms through the handler instead of being called
            // directly.
            Utils.sendMessageDelay(mEventHandler, MSG_AD_PREPARED, 0, 0, null, 200);
        } else if (mIsNeedContinuePlay) {// 需要继续播放
            mIsNeedContinuePlay = false; // close current ad surface destory flag, set flag false
            if (mIsNeedGetAdUrl) {// do prepare, before surface destroy is not prepare
                QLogUtil.i(TAG, "OnSurfaceCreate, ContinuePlay, need get url");
                // loadAd clears mIsContinuePlaying, so it must be set back to true after this call
                // for the later PREPARED event to take the host-notifying path.
                loadAd(mVideoInfo, mDefinition, mUserInfo);
                mIsContinuePlaying = true;
                if (mVideoAdListener != null) {
                    mVideoAdListener.onContinuePrepareing();
                }
            } else if (AdState.AD_STATE_ADSELECTING == mAdState) {
                if (mAdView != null) {
                    mAdView.informAppStatus(2);
                }
            } else if (AdState.AD_STATE_ADSELECT_RECEIVED == mAdState) {

            } else {// 首次prepare已经调完，从保存的播放时间继续播放
                QLogUtil.i(TAG, "OnSurfaceCreate, ContinuePlay, need continue play, startPosition: " + mLastPlayPosition);
                mIsContinuePlaying = true;
                if (mVideoAdListener != null) {
                    mVideoAdListener.onContinuePrepareing();
                }
                // create new player
                mAdState = AdState.AD_STATE_PREPARING;
                try {
                    createPlayer(selectPlayer());
                    if (USE_JOINT_PLAY) {
                        mMediaPlayer.openPlayerByURL(mPlayUrl, null, mLastPlayPosition, 0);
                    } else {
                        mMediaPlayer.openPlayerByURL(mPlayUrlList.get(mCurPlayIndex).getPlayUrl(), null,
                                mLastPlayPosition, 0);
                    }
                } catch (Exception ex) {
                    QLogUtil.e(TAG, ex);
                    QLogUtil.i(TAG, "OnSurfaceCreate, ContinuePlay, exception happed " + ex.toString());
                    int curPlayedDuration = 0;
                    if (null != mAdView) {
                        curPlayedDuration = mAdView.getAdPlayedDuration();
                        mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
                    }
                    Reset();
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onPlayAdError(114112, curPlayedDuration);
                    }
                }
            }
        } else {
            QLogUtil.i(TAG, "OnSurfaceCreate, ContinuePlay, do nothing");
        }
    }

    @Override
    public void onReceiveAd(AdVideoItem[] ads, int type) {
        synchronized (this) {
            try {
                if (null == mAdView || AdState.AD_STATE_DONE == mAdState || AdState.AD_STATE_NONE == mAdState) {
                    QLogUtil.i(TAG, "onReceiveAd state error, state: " + mAdState);
                    return;
                }
                if (null == ads) {
                    QLogUtil.e(TAG, "dealReceivedAdItem, array is null");
                    if (null != mAdView) {
                        mAdView.close();
                        mAdView.informAdSkipped(AdView.SkipCause.OTHER_REASON);
                    }
                    Reset();
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onAdCompletion(0);
                    }
                    return;
                }

                boolean isWarner = false;
                if (mAdView != null) {
                    isWarner = mAdView.isWarnerVideo();
                }
                QLogUtil.i(TAG, "onReceiveAd, type: " + type + ", itmes: " + ads.length + ", isWarner: " + isWarner);

                mAllDuration = 0;
                for (int i = 0; i < ads.length; i++) {
                    mAllDuration = mAllDuration + ads[i].getDuration();
                }

                // In the ADSELECTING state, onReceiveAdSelector has already reported onReceivedAd,
                // so it is not reported again.
                if (mVideoAdListener != null && mAdState != AdState.AD_STATE_ADSELECTING) {
                    mVideoAdListener.onReceivedAd(mAllDuration);
                }

                mAdState = AdState.AD_STATE_RECEIVED_ADURL;
                dealReceivedAdItem(ads);

                // Keys are item indexes from 0; each value maps format, vid and duration to their
                // string values. It is built after playback setup has begun.
                HashMap<Integer, Object> adInfoMap = new HashMap<Integer, Object>();
                for (int i = 0; i < ads.length; i++) {
                    Map<String, String> oneAdInfoMap = new HashMap<String, String>();
                    oneAdInfoMap.put("format", String.valueOf(ads[i].getCodeFormat()));
                    oneAdInfoMap.put("vid", String.valueOf(ads[i].getVid()));
                    oneAdInfoMap.put("duration", String.valueOf(ads[i].getDuration()));
                    adInfoMap.put(i, oneAdInfoMap);
                }
                if (mVideoAdListener != null) {
                    mVideoAdListener.onReceiveAdInfo(adInfoMap);
                }
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }
    }

    @Override
    public void onReceiveAdSelector(int type) {
        synchronized (this) {
            QLogUtil.i(TAG, "onReceiveAdSelector, state: " + mAdState);
            mIsAdSelector = true;
            if (mVideoAdListener != null) {
                mVideoAdListener.onReceivedAd(mAllDuration);
            }
            mAdState = AdState.AD_STATE_ADSELECT_RECEIVED;
        }
    }

    @Override
    public void onVolumnChange(float percent) {
        setAudioGainRatio(percent);
    }

    @Override
    public Object onCustomCommand(String cmd, Object param) {
        if (mVideoAdListener != null) {
            return mVideoAdListener.onCustomCommand(cmd, param);
        }
        return null;
    }

    @Override
    public boolean isAdSelector() {
        return mIsAdSelector;
    }

    @Override
    public long getAdDuration() {
        return mAllDuration;
    }

    /**
     * Decides how to play the received items. It ends the ad when the items are null or the host
     * no longer wants an ad, picks joint or single play, picks direct URLs or the download proxy,
     * then opens the first player.
     */
    private void dealReceivedAdItem(AdVideoItem[] items) {
        if (null == items) {
            QLogUtil.e(TAG, "dealReceivedAdItem, array is null");
            if (null != mAdView) {
                mAdView.close();
                mAdView.informAdSkipped(AdView.SkipCause.OTHER_REASON);
            }
            Reset();
            if (mVideoAdListener != null) {
                mVideoAdListener.onAdCompletion(0);
            }
            return;
        }
        // When the host declines the ad, the ad view is told the request timed out, and the host
        // still gets onAdCompletion(0).
        if ((mVideoAdListener != null) && !mVideoAdListener.isNeedPlayAd()) {
            QLogUtil.e(TAG, "dealReceivedAdItem, need not play ad, ");
            if (null != mAdView) {
                mAdView.close();
                mAdView.informAdSkipped(AdView.SkipCause.REQUEST_TIMEOUT);
            }
            Reset();
            mVideoAdListener.onAdCompletion(0);
            return;
        }

        boolean isWarner = false;
        if (mAdView != null) {
            isWarner = mAdView.isWarnerVideo();
        }
        QLogUtil.i(TAG, "dealReceivedAdItem, itmes: " + items.length + ", isWarner: " + isWarner);
        // True only when every item is cached; for an empty array it stays true.
        boolean isAllCache = true;
        for (int i = 0; i < items.length; i++) {
            if (items[i].isCache() != true) {
                isAllCache = false;
            }
        }

        // One streaming item sets mIsHls; with two items mIsHls stays false even if both are
        // streaming.
        if (items.length == 1) {
            if (items[0].isStreaming()) {
                mIsHls = true;
            }
        }

        // 是否需要使用联合播放
        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());
        // Joint play survives only when the configured ad player is "self", the self-developed
        // player is available, joint play is enabled and the ad is not HLS; any other case turns
        // it off for this and later sessions.
        if (MediaPlayerConfig.AdPlayerConfig.globalConfig.pre_ad_player.equalsIgnoreCase("self")) {
            if (!PlayerStrategy.isSelfPlayerAvailable(mContext)
                    || !MediaPlayerConfig.AdPlayerConfig.globalConfig.use_joint_play || mIsHls) {
                USE_JOINT_PLAY = false;
            }
        } else {
            USE_JOINT_PLAY = false;
        }

        // Set before any URL work so that a doPlay method that returns early still leaves the
        // state past RECEIVED_ADURL.
        mAdState = AdState.AD_STATE_PREPARING;
        try {
            // The proxy is used only when some item is not cached, the ad config allows download,
            // the play manager exists with P2P, and the proxy is enabled.
            if (!isAllCache && adConfig.is_use_download && FactoryManager.getPlayManager() != null
                    && FactoryManager.getPlayManager().isExistP2P()
                    && MediaPlayerConfig.PlayerConfig.use_proxy.getValue()) {
                QLogUtil.i(TAG, "use download local proxy ");
                // On TV with HLS, proxy play starts on the first item's URL. When the proxy
                // returns a built URL, that URL replaces the first entry and the host gets
                // onAdInfo with 12 and 0.
                if (MediaPlayerConfig.IS_TV && mIsHls) {
                    QLogUtil.i(TAG, "TV & HLS");
                    FactoryManager.getPlayManager().setCookie(mUserInfo.getLoginCookie());
                    FactoryManager.getPlayManager().pushEvent(6);
                    FactoryManager.getPlayManager().setAdvDownloadListener(downloadListener);
                    mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay(items);
                    mDWPlayID = FactoryManager.getPlayManager().StartPlayByUrl(0, 3, 2, "", "", 0, false,
                            TencentVideo.getStaGuid(), 0, 0, mPlayUrlList.get(0).getPlayUrl());
                    String hlsUrl = FactoryManager.getPlayManager().buildPlayURLMP4(mDWPlayID, false);// 此处用于判断是否完成了hls转码
                    if (!TextUtils.isEmpty(hlsUrl)) {
                        mPlayUrlList.get(0).setPlayUrl(hlsUrl);
                        if (mVideoAdListener != null) {
                            mVideoAdListener.onAdInfo(12, 0);
                        }
                    }

                    doPlayForSinglePlay();
                } else {
                    // 获取集合url
                    if (FactoryManager.getPlayManager() != null) {
                        FactoryManager.getPlayManager().setCookie(mUserInfo.getLoginCookie());
                        FactoryManager.getPlayManager().pushEvent(6);
                        FactoryManager.getPlayManager().setAdvDownloadListener(downloadListener);
                        String onlineUrl = VideoAdUtils.PackOnlineUrlForDW(items);
                        // An empty XML from startAdvPlay means the raw item URLs are played.
                        // Otherwise the parsed entries feed the URL packing and are kept in
                        // mDwUrlList so Reset can stop them.
                        String xml = FactoryManager.getPlayManager().startAdvPlay(onlineUrl);

                        if (USE_JOINT_PLAY) {
                            if (TextUtils.isEmpty(xml)) {
                                mPlayUrl = VideoAdUtils.PackUrlForJointPlay(items);
                                doPlayForJointPlay();
                            } else {
                                mDwUrlList = VideoAdUtils.parseDwXml(xml);
                                mPlayUrl = VideoAdUtils.PackUrlForJointPlay(items, mDwUrlList);
                                doPlayForJointPlay();
                            }
                        } else {
                            if (TextUtils.isEmpty(xml)) {
                                mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay(items);
                                doPlayForSinglePlay();
                            } else {
                                mDwUrlList = VideoAdUtils.parseDwXml(xml);
                                mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay(items, mDwUrlList);
                                doPlayForSinglePlay();
                            }
                        }
                    }
                }

            } else {
                if (USE_JOINT_PLAY) {
                    mPlayUrl = VideoAdUtils.PackUrlForJointPlay(items);
                    doPlayForJointPlay();
                } else {
                    mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay(items);
                    doPlayForSinglePlay();
                }
            }

            // 如果广告全是离线文件，直接回调下载成功
            if (isAllCache) {
                QLogUtil.i(TAG, " all ad is local file, haveNotify: " + mHaveNotifyDownloadDone);
                Utils.sendMessage(mEventHandler, MSG_AD_DOWNLOAD_DONE, 0, 0, null);
            }
        } catch (Exception e) {
            // Any failure while packing or opening ends the session: the ad view is told playback
            // failed, and the listener gets error 999 with 0 played before Reset runs.
            QLogUtil.e(TAG, "dealReceivedAdItem, pack Exception");
            if (null != mAdView) {
                mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
            }
            if (mVideoAdListener != null) {
                mVideoAdListener.onPlayAdError(999, 0);
            }
            Reset();
        }

    }

    @Override
    public void onFailed(ErrorCode errorCode) {
        QLogUtil.e(TAG, "onFailed, errcode: " + errorCode.getCode() + " msg: " + errorCode.getMsg());
        if (errorCode.getCode() == 101 || errorCode.getCode() == 200) {
            mIsNeedCallAdReport = true;
        }
        Reset();
        int iErrCode = errorCode.getCode();
        if (mVideoAdListener != null) {
            mVideoAdListener.onGetAdError(iErrCode, iErrCode == 200, errorCode.isNoAdForStrategy());
        }
    }

    @Override
    public void onLandingViewClosed() {
        if (mMediaPlayer == null) {
            QLogUtil.w(TAG, "onLandingViewClosed, mediaPlayer is null");
            return;
        }

        QLogUtil.i(TAG, "onLandingViewClosed, mIsRequestPause: " + mIsRequestPause);
        try {
            if (!mIsRequestPause) {
                mMediaPlayer.start();
                mAdState = AdState.AD_STATE_PLAYING;
            }
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
        }

        if (mVideoAdListener != null) {
            mVideoAdListener.onLandingViewClosed();
        }
    }

    @Override
    public void onLandingViewPresented() {
    }

    @Override
    public void onLandingViewWillPresent() {
        // 先回调客户，之后再pause
        if (mVideoAdListener != null) {
            mVideoAdListener.onClickDetail();
        }

        if (mMediaPlayer == null) {
            QLogUtil.w(TAG, "onLandingViewWillPresent, mediaPlayer is null");
            return;
        }

        QLogUtil.i(TAG, "onLandingViewWillPresent,");
        try {
            mMediaPlayer.pause();
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
        }
    }

    @Override
    public void onReturnClicked() {
        if (mContext != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            QLogUtil.i(TAG, "onReturnClicked ORIENTATION_LANDSCAPE, exit fullscreen");
            if (mVideoAdListener != null) {
                mVideoAdListener.onExitFullScreenClick();
            }
            return;
        }

        QLogUtil.i(TAG, "onReturnClicked, return");
        int adPlayedDuration = 0;
        try {
            adPlayedDuration = mAdView.getAdPlayedDuration();
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
        } finally {
            if (mVideoAdListener != null) {
                mVideoAdListener.onReturnClick(adPlayedDuration);
            }
        }
    }

    @Override
    public void onSkipAdClicked() {
        if (mAdView == null) {
            QLogUtil.e(TAG, "onSkipAdClicked adview is null");
            return;
        }
        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());
        if (adConfig == null) {
            QLogUtil.i(TAG, "onSkipAdClicked, config is null ");
            return;
        }
        int videoDuration = mAdView.getVideoDuration();
        QLogUtil.i(TAG, "onSkipAdClicked, videoDuration: " + videoDuration + " isWarnerVideo: minvideosize_skip: "
                + adConfig.min_videosize_for_can_skip_video);

        int curPlayedDuration = 0;
        try {
            curPlayedDuration = mAdView.getAdPlayedDuration();
        } catch (Exception e) {
            // If the played duration cannot be read, the click is ignored with no callback.
            return;
        }

        if (videoDuration < adConfig.min_videosize_for_can_skip_video) {
            if (mAdView.isWarnerVideo() && adConfig.isSpecielDealForSkipWarner) {
                if (mVideoAdListener != null) {
                    mVideoAdListener.onClickSkip(curPlayedDuration, false, mAdView.isWarnerVideo());
                }
            } else {
                mAdView.informAdSkipped(AdView.SkipCause.USER_SKIP);

                try {
                    // If mMediaPlayer is null, the exception is swallowed here; the stop block
                    // logs it, and its finally still runs Reset and the callback.
                    mMediaPlayer.pause();
                } catch (Exception e) {
                }

                try {
                    mMediaPlayer.stop();
                    mMediaPlayer = null;
                } catch (Exception e) {
                    QLogUtil.e(TAG, e);
                } finally {
                    Reset();
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onClickSkip(curPlayedDuration, true, mAdView.isWarnerVideo());
                    }
                }
            }
        } else {
            if (mVideoAdListener != null) {
                mVideoAdListener.onClickSkip(curPlayedDuration, false, mAdView.isWarnerVideo());
            }
        }

    }

    @Override
    public void onFullScreenClicked() {
        QLogUtil.i(TAG, "onFullScreenClicked");
        if (mVideoAdListener != null) {
            mVideoAdListener.onFullScreenClick();
        }
    }

    @Override
    public int reportPlayPosition() {
        if ((AdState.AD_STATE_DONE == mAdState) || mIsNeedContinuePlay) {
            return 0;
        }

        int total = 0;
        if (USE_JOINT_PLAY) {
            if (null != mMediaPlayer) {
                total = (int) mMediaPlayer.getCurrentPostion();
            }
        } else {
            for (int i = 0; i < mCurPlayIndex; i++) {
                total += mPlayUrlList.get(i).getDuration();
            }
            if ((null != mMediaPlayer) && (AdState.AD_STATE_PLAYING == mAdState)) {
                total = total + (int) mMediaPlayer.getCurrentPostion();
            }
        }
        return total;
    }

    /**
     * Opens the joint URL from position 0 on a new player, unless the session is closed or waiting
     * for a surface. Any failure, including an empty URL, ends the ad with error 114112 and the
     * played duration.
     */
    private void doPlayForJointPlay() {
        if (AdState.AD_STATE_DONE == mAdState) {
            QLogUtil.e(TAG, "doPlayForJointPlay, is closed");
            return;
        }
        if (mIsNeedContinuePlay) {
            QLogUtil.e(TAG, "doPlayForJointPlay, surface destory, don't play");
            return;
        }

        try {
            QLogUtil.i(TAG, "doPlayForJointPlay, Ad doPlay");
            mAdState = AdState.AD_STATE_PREPARING;

            if (TextUtils.isEmpty(mPlayUrl)) {
                throw new Exception("url is NULL");
            }

            // stop the previous player, if any
            try {
                // With no previous player this throws on null and is ignored, so the first clip
                // and later clips take the same path.
                mMediaPlayer.stop();
            } catch (Exception e) {
            }

            createPlayer(selectPlayer());
            mMediaPlayer.openPlayerByURL(mPlayUrl, null, 0, 0);
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
            QLogUtil.i(TAG, "doPlayForJointPlay, exception happed " + e.toString());
            int curPlayedDuration = 0;
            if (null != mAdView) {
                curPlayedDuration = mAdView.getAdPlayedDuration();
                mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
            }
            Reset();
            if (mVideoAdListener != null) {
                mVideoAdListener.onPlayAdError(114112, curPlayedDuration);
            }
        }
    }

    /**
     * Opens mPlayUrlList at mCurPlayIndex on a new player from position 0, under the same closed
     * and surface guards as joint play. An index past the end ends the ad with error 114112
     * instead of throwing.
     */
    private void doPlayForSinglePlay() {
        int curPlayedDuration = 0;
        if (AdState.AD_STATE_DONE == mAdState) {
            QLogUtil.e(TAG, "doPlayForSinglePlay, is closed");
            return;
        }
        if (mIsNeedContinuePlay) {
            QLogUtil.e(TAG, "doPlayForSinglePlay, surface destory, don't play");
            return;
        }
        // For a list of 3, index 3 fails the check, as does a null list.
        if (mPlayUrlList == null || mCurPlayIndex > mPlayUrlList.size() - 1) {// 数组越界保护
            QLogUtil.e(TAG, "doPlayForSinglePlay, index error, cur:" + mCurPlayIndex);
            if (null != mAdView) {
                curPlayedDuration = mAdView.getAdPlayedDuration();
                mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
            }
            Reset();
            if (mVideoAdListener != null) {
                mVideoAdListener.onPlayAdError(114112, curPlayedDuration);
            }
            return;
        }

        try {
            QLogUtil.i(TAG, "doPlayForSinglePlay, Ad doPlay");
            mAdState = AdState.AD_STATE_PREPARING;

            if (TextUtils.isEmpty(mPlayUrlList.get(mCurPlayIndex).getPlayUrl())) {
                throw new Exception("url is NULL");
            }

            // stop the previous player, if any
            try {
                mMediaPlayer.stop();
            } catch (Exception e) {
            }

            createPlayer(selectPlayer());
            mMediaPlayer.openPlayerByURL(mPlayUrlList.get(mCurPlayIndex).getPlayUrl(), null, 0, 0);
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
            QLogUtil.i(TAG, "doPlayForSinglePlay, exception happed " + e.toString());
            if (null != mAdView) {
                curPlayedDuration = mAdView.getAdPlayedDuration();
                mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
            }
            Reset();
            if (mVideoAdListener != null) {
                mVideoAdListener.onPlayAdError(114112, curPlayedDuration);
            }
        }// end of exception
    }

    @Override
    public boolean isAdMidPagePresent() {
        if (null == mAdView) {
            QLogUtil.w(TAG, "Ad IsAdMidPagePresent adview is null");
            return false;
        }

        return mAdView.hasLandingView();
    }

    @Override
    public void removeAdMidPage() {
        if (null == mAdView) {
            QLogUtil.w(TAG, "Ad RemoveAdMidPage adview is null");
            return;
        }
        if (mAdView.hasLandingView()) {
            mAdView.closeLandingView();
            try {
                if (null != mMediaPlayer) {
                    mMediaPlayer.start();
                }
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }
    }

    /**
     * Ends a session: stops every proxy data ID from mDwUrlList, unregisters downloadListener,
     * clears the per-session flags, sets DONE, returns the handler thread to the pool and drops
     * the display view. It does not stop or clear mMediaPlayer or mAdView, and leaves the URLs,
     * mAllDuration, mIsRequestPause and the surface-continue flags as they are.
     */
    private void Reset() {
        if (mDwUrlList != null) {
            for (VideoAdUtils.DwReturnVInfo info : mDwUrlList) {
                if (FactoryManager.getPlayManager() != null) {
                    // A data ID that does not parse is stopped as 0.
                    FactoryManager.getPlayManager().stopPlay(Utils.optInt(info.getDataID(), 0));
                }
            }
        }

        if (FactoryManager.getPlayManager() != null) {
            FactoryManager.getPlayManager().setAdvDownloadListener(null);
        }

        mHaveNotifyDownloadDone = false;
        mAdState = AdState.AD_STATE_DONE;
        mHaveStartAd = false;
        mIsPauseForSinglePlay = false;
        mIsSinglePlayPreparedOnPause = false;
        mCurPlayIndex = 0;
        mIsAdSelector = false;
        mIsHls = false;
        try {
            if (mHandlerThread != null) {
                // Recycling and then clearing the handler means later loadAd calls return early
                // until a new instance is made.
                HandlerThreadPool.getInstance().recycle(mHandlerThread, mEventHandler);
                mHandlerThread = null;
            }
            if (mEventHandler != null) {
                mEventHandler = null;
            }
        } catch (Throwable ex) {
        }
        mDispView = null;
    }

    @Override
    public boolean isContinuePlaying() {
        boolean isContinue = false;
        if (mIsContinuePlaying || mIsNeedContinuePlay) {
            isContinue = true;
        }
        return isContinue;
    }

    @Override
    public boolean isFirstPlaying() {
        boolean isFirstPlaying = true;
        if (mHaveStartAd) {
            isFirstPlaying = false;
        }
        return isFirstPlaying;
    }

    @Override
    public boolean isPauseState() {
        boolean isPaused = false;
        if (null != mMediaPlayer && AdState.AD_STATE_DONE != mAdState && AdState.AD_STATE_NONE != mAdState) {
            isPaused = mMediaPlayer.isPauseing();
        }
        return isPaused;
    }

    @Override
    public boolean isPlayState() {
        boolean isPlaying = false;
        try {
            if (AdState.AD_STATE_ADSELECTING == mAdState) {
                isPlaying = true;
            } else if (null != mMediaPlayer && AdState.AD_STATE_DONE != mAdState && AdState.AD_STATE_NONE != mAdState) {
                isPlaying = mMediaPlayer.isPlaying();
            }
        } catch (Exception e) {
        }
        return isPlaying;
    }

    @Override
    public int getDevice() {
        return VcSystemInfo.getPlayerLevel();
    }

    @Override
    public void release() {
        QLogUtil.i(TAG, "release");
        if (mAdView != null) {
            mAdView.setAdListener(null);
            mAdView = null;
        }

        stopStatTimer();

        if (mDWPlayID > 0) {
            FactoryManager.getPlayManager().stopPlay(mDWPlayID);
            FactoryManager.getPlayManager().setAdvDownloadListener(null);
        }

        mAllDuration = 0;
        mVideoAdListener = null;
        try {
            if (mHandlerThread != null) {
                HandlerThreadPool.getInstance().recycle(mHandlerThread, mEventHandler);
                mHandlerThread = null;
            }
            if (mEventHandler != null) {
                mEventHandler = null;
            }
        } catch (Throwable ex) {
        }
        mContext = null;
    }

    @Override
    public void onClickReturn() {
        if (mAdView != null && mIsNeedCallAdReport) {
            QLogUtil.i(TAG, "onClickReturn");
            try {
                mAdView.informAdSkipped(AdView.SkipCause.USER_RETURN);
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }

        }

    }

    @Override
    public void onClickPlay() {
        try {
            if (mAdView != null && mIsNeedCallAdReport) {
                QLogUtil.i(TAG, "onClickPlay");
                mAdView.informVideoPlayed();
            }
        } catch (Exception e) {
            QLogUtil.i(TAG, "informVideoPlayed exception, :" + e.toString());
        }
    }

    /**
     * Returns 1 for the system player when the config names "system" or the self player is not
     * available, and 2 otherwise. The choice is told to the host through onAdInfo with 11 before
     * it is returned.
     */
    private int selectPlayer() {
        int playerType = 1;
        String debugInfo = null;
        if (MediaPlayerConfig.AdPlayerConfig.globalConfig.pre_ad_player.equalsIgnoreCase("system")
                || !PlayerStrategy.isSelfPlayerAvailable(mContext)) {
            debugInfo = "use_self_player is false or self player is not supported";
            playerType = 1;// system player
        } else {
            playerType = 2;// self developed player
            debugInfo = "use self player";
        }

        QLogUtil.i(TAG, "ad createPlayer, " + debugInfo);
        if (mVideoAdListener != null) {
            mVideoAdListener.onAdInfo(11, playerType);// 广告使用系统还是self player
        }
        return playerType;
    }

    /**
     * Creates a new player of the chosen type on mDispView with mPlayerBaseCallBack, so its events
     * reach EventHandler. It then applies the ad config's timeouts and retries and the player
     * config's buffering and stream options, and reapplies the stored mute and gain.
     */
    private void createPlayer(final int playerType) {
        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());
        if (mDispView != null) {
            mDispView.setPostProcessingModel(0);// 0: close other post processing models for ad
        }
        if (2 == playerType) {
            mMediaPlayer = PlayerBaseFactory.CreateSelfDevelopedMediaPlayer(mContext, mPlayerBaseCallBack, mDispView);

            // With is_ad_use_ha off, the self-developed player has hardware acceleration shut off.
            if (!MediaPlayerConfig.PlayerConfig.is_ad_use_ha.getValue()) {
                mMediaPlayer.isForcedToShutdownHardwareAcceleration(true);
            }
        } else {
            mMediaPlayer = PlayerBaseFactory.CreateSystemMediaPlayer(mContext, mPlayerBaseCallBack, mDispView);
        }

        // The summed item duration is passed to the player when vinfo_duration_enable is on.
        if (mAllDuration >= 0 && MediaPlayerConfig.PlayerConfig.vinfo_duration_enable.getValue()) {
            mMediaPlayer.setCgiDuration(mAllDuration);// 设置广告总时长
        }

        mMediaPlayer.setExtraParameters(14, MediaPlayerConfig.PlayerConfig.buffer_pool_ad.getValue());
        // 设置广告超时时间
        mMediaPlayer.setExtraParameters(45, (adConfig.max_adplay_timeout * 1000), adConfig.max_adretry_times, 0);
        // The same timeout setting is passed twice, scaled by 1000 in the call above and by
        // 1000000 here: a max_adplay_timeout of 8 becomes 8000 and 8000000.
        mMediaPlayer.setExtraParameters(44, 0, (adConfig.max_adplay_timeout * 1000000), 0);

        mMediaPlayer.setExtraParameters(3, 99);
        // 设置最小、最大缓冲时间
        mMediaPlayer.setExtraParameters(1, 0,
                MediaPlayerConfig.PlayerConfig.min_buffering_time.getValue() * 1000, 0);
        // Both buffering limits come from config scaled by 1000; a configured 2 becomes 2000.
        mMediaPlayer.setExtraParameters(2, 0,
                MediaPlayerConfig.PlayerConfig.max_buffering_time.getValue() * 1000, 0);

        // 设置重试次数
        mMediaPlayer.setExtraParameters(6, MediaPlayerConfig.PlayerConfig.ad_primary_url_retry_times.getValue());
        mMediaPlayer.setExtraParameters(7, MediaPlayerConfig.PlayerConfig.ad_bak_url_retry_times.getValue());
        mMediaPlayer.setExtraParameters(8, MediaPlayerConfig.PlayerConfig.ad_max_retry_times_once.getValue());
        if (MediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue() > 0) {
            mMediaPlayer.setExtraParameters(21,
                    MediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue());
        }
        if (MediaPlayerConfig.PlayerConfig.hls_keep_alive.getValue()) {
            mMediaPlayer.setExtraParameters(31, 1);
        }
        if (MediaPlayerConfig.PlayerConfig.is_calculate_sample_diff.getValue()) {
            mMediaPlayer.setExtraParameters(40, 1);
        }
        // Only values that differ from the defaults are pushed, since a new player starts unmuted
        // at gain 1.
        if (mIsOutputMute) { // 开静音
            mMediaPlayer.setOutputMute(mIsOutputMute);
        }
        if (mAudioGain != 1) {
            mMediaPlayer.setAudioGainRatio(mAudioGain);
        }
    }

    @Override
    public long getRemainTime() {
        int nCurPlayedDuration = 0;
        if (USE_JOINT_PLAY) {
            if (mMediaPlayer != null) {
                return (mAllDuration - mMediaPlayer.getCurrentPostion());
            }
            return 0;
        } else {
            for (int i = 0; i < mCurPlayIndex; i++) {
                nCurPlayedDuration += mPlayUrlList.get(i).getDuration();
            }
            if (mMediaPlayer != null) {
                nCurPlayedDuration += (int) mMediaPlayer.getCurrentPostion();
            }
            return (mAllDuration - nCurPlayedDuration);
        }
    }

    @Override
    public long getAdCurrentPosition() {
        int nCurPlayedDuration = 0;
        if (USE_JOINT_PLAY) {
            if (mMediaPlayer != null) {
                return mMediaPlayer.getCurrentPostion();
            }
            return nCurPlayedDuration;
        } else {
            for (int i = 0; i < mCurPlayIndex; i++) {
                nCurPlayedDuration += mPlayUrlList.get(i).getDuration();
            }
            if (mMediaPlayer != null) {
                nCurPlayedDuration += (int) mMediaPlayer.getCurrentPostion();
            }
            return nCurPlayedDuration;
        }
    }

    @Override
    public void updateUserInfo(TVK_UserInfo userInfo) {
        mUserInfo = userInfo;
        QLogUtil.i(TAG, "updateUserInfo, uin: " + mUserInfo.getUin() + ", vip: " + mUserInfo.isVip());
    }

    @Override
    public String getRequestID() {
        if (TextUtils.isEmpty(mRequestID)) {
            return "NONE";
        }
        return mRequestID;
    }

    @Override
    public int captureImageInTime(int width, int height) throws IllegalAccessException {
        if (mAdState != AdState.AD_STATE_PLAYING || mMediaPlayer == null) {
            QLogUtil.i(TAG, "CaptureImageInTime, mediaplayer is not running");
            throw new IllegalStateException("ad mediaplayer is not running");
        }

        QLogUtil.i(TAG, "CaptureImageInTime, width:" + width + " height:" + height + " position: "
                + mMediaPlayer.getCurrentPostion());
        if (width <= 0 || height <= 0) {
            width = mMediaPlayer.getVideoWidth();
            height = mMediaPlayer.getVideoHeight();
        }

        String url = USE_JOINT_PLAY ? mPlayUrl : mPlayUrlList.get(mCurPlayIndex).getPlayUrl();

        int result = mMediaPlayer.captureImageInTime(url, 99, width, height,
                MediaPlayerConfig.PlayerConfig.ad_post_seek_search_range.getValue(),
                MediaPlayerConfig.PlayerConfig.enable_hls_cap_seek_inter.getValue(),
                MediaPlayerConfig.PlayerConfig.hls_cap_seek_max_time.getValue());

        if (result < 0) {
            throw new IllegalAccessException("Create capture image class failed");
        }
        return result;
    }

    @Override
    public void onPauseApplied() {
        QLogUtil.e(TAG, "onPauseAdApplied ");
        mIsRequestPause = true;
        if (null != mMediaPlayer) {
            try {
                mMediaPlayer.pause();
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }
    }

    @Override
    public void onResumeApplied() {
        QLogUtil.e(TAG, "onResumeAdApplied ");
        mIsRequestPause = false;
        if (null != mMediaPlayer) {
            try {
                mMediaPlayer.start();
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }
    }

    @Override
    public void onWarnerTipClick() {
        QLogUtil.i(TAG, "onWarnerTipClick ");
        if (mVideoAdListener != null) {
            mVideoAdListener.onWarnerTipClick();
        }
    }

    @Override
    public void setRealTimeStrategy(Map<String, Object> deciderMap) {
        if (mAdView != null) {
            mAdView.triggerInstantUIStrategy(deciderMap);
        }
    }

    @Override
    public void onGetTickerInfoList(List<AdTickerInfo> videoList) {
        if (videoList == null) {
            QLogUtil.e(TAG, "onGetTickerInfoList, videoList is null ");
            return;
        }
        QLogUtil.i(TAG, "onGetTickerInfoList, videoList size: " + videoList.size());
        String videoString = "";
        String picString = "";
        String superIvbString = "";
        List<AdBreakTimeInfo> videoTimeList = new ArrayList<AdBreakTimeInfo>();
        List<AdBreakTimeInfo> picTimeList = new ArrayList<AdBreakTimeInfo>();
        List<AdBreakTimeInfo> superIvbTimeList = new ArrayList<AdBreakTimeInfo>();
        LiveIVBAdBreakTimeInfo liveIVBAdBreakTimeInfo = null;
        for (AdTickerInfo bean : videoList) {
            final AdBreakTimeInfo item = new AdBreakTimeInfo();
            item.index = bean.getIndex();
            item.mPlayMode = bean.getPlaymode();
            item.requestAdType = bean.getAdType();
            item.adBreakTime = bean.getTime();
            item.adBreakKey = bean.getKey();
            if (bean.getAdType() == 4) {// video
                videoTimeList.add(item);
                videoString = videoString + item.adBreakTime;
                videoString = videoString + ", ";
            } else if (1 == mVideoInfo.getPlayType()) {
                if (bean.getStartTime() > 0 && bean.getInterval() > 0) {
                    // Each entry with a positive start time and a positive interval replaces the
                    // previous one, so only the last valid live entry reaches the host.
                    liveIVBAdBreakTimeInfo = new LiveIVBAdBreakTimeInfo();
                    liveIVBAdBreakTimeInfo.requestAdType = bean.getAdType();
                    liveIVBAdBreakTimeInfo.startBreakTime = bean.getStartTime();
                    liveIVBAdBreakTimeInfo.adInterval = bean.getInterval();
                    QLogUtil.i(TAG, "onGetTickerInfoList, live ivb, startBreakTime: "
                            + liveIVBAdBreakTimeInfo.startBreakTime + ", adInterval: "
                            + liveIVBAdBreakTimeInfo.adInterval);
                } else {
                    QLogUtil.e(TAG, "onGetTickerInfoList, live ivb err, " + bean.getStartTime() + ", "
                            + bean.getInterval());
                }
            } else if (bean.getAdType() == 9) {// super ivb
                superIvbTimeList.add(item);
                superIvbString = superIvbString + item.adBreakTime;
                superIvbString = superIvbString + ", ";
            } else {
                picTimeList.add(item);
                picString = picString + item.adBreakTime;
                picString = picString + ", ";
            }
        }
        try {
            if (mVideoAdListener != null) {
                if (!videoTimeList.isEmpty()) {
                    mVideoAdListener.onReceivedMidAdBreakTime(videoTimeList);
                }
                if (!picTimeList.isEmpty()) {
                    mVideoAdListener.onReceivedIVBAdBreakTime(picTimeList);
                }
                if (!superIvbTimeList.isEmpty()) {
                    mVideoAdListener.onReceivedSuperIVBAdBreakTime(superIvbTimeList);
                }
                if (liveIVBAdBreakTimeInfo != null) {
                    mVideoAdListener.onReceivedLiveIVBAdBreakTime(liveIVBAdBreakTimeInfo);
                }
            } else {
                QLogUtil.e(TAG, "onGetTickerInfoList, mVideoAdListener is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        QLogUtil.i(TAG, "onGetTickerInfoList, videoList: " + videoString + ", picList: " + picString
                + ", superIvbList: " + superIvbString);
    }

    @Override
    public void onIvbDestoryed() {
    }

    @Override
    public boolean isCopyRightForWarner() {
        boolean isCopyright = false;
        if (mAdView != null) {
            isCopyright = mAdView.isWarnerVideo();
        }
        return isCopyright;
    }

    @Override
    public void onForceSkipAd(boolean isSkipAll) {
        QLogUtil.i(TAG, "onForceSkipAd: skipAll: " + isSkipAll);
        int curPlayedDuration = 0;
        if (isSkipAll) {
            try {
                mMediaPlayer.stop();
                mMediaPlayer = null;
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
            if (null != mAdView) {
                mAdView.close();
                mAdView.informAdSkipped(AdView.SkipCause.FORCE_SKIP);
            }
            Reset();
            if (mVideoAdListener != null) {
                mVideoAdListener.onAdCompletion(0);
            }
        } else {
            if (USE_JOINT_PLAY) {
                if (null != mMediaPlayer) {
                    try {
                        mMediaPlayer.seekToNextClip();
                    } catch (Exception e) {
                        QLogUtil.e(TAG, e);
                    }
                }
            } else {
                mCurPlayIndex++;
                if (mCurPlayIndex == mPlayUrlList.size()) {// 已跳过最后一条广告，播放结束
                    if (null != mMediaPlayer) {
                        try {
                            mMediaPlayer.stop();
                            mMediaPlayer = null;
                        } catch (Exception e) {
                            QLogUtil.e(TAG, e);
                        }
                    } else {
                        QLogUtil.e(TAG, "onForceSkipAd, mMediaPlayer is null");
                    }

                    if (null != mAdView) {
                        curPlayedDuration = mAdView.getAdPlayedDuration();
                        mAdView.informAdFinished();
                    }
                    Reset();
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onAdCompletion(curPlayedDuration);
                    }
                } else {
                    doPlayForSinglePlay();
                }
            }
        }
    }

    @Override
    public void onSeekAd(int position) {
    }

    @Override
    public boolean setOutputMute(boolean outputMute) {
        mIsOutputMute = outputMute;
        if (mMediaPlayer != null) {
            mMediaPlayer.setOutputMute(outputMute);
        }
        return true;
    }

    @Override
    public void setAudioGainRatio(float gain) {
        mAudioGain = gain;
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.setAudioGainRatio(mAudioGain);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean getOutputMute() {
        return mIsOutputMute;
    }

    @Override
    public void updatePlayerView(IVideoViewBase playerView) {
        if (null != playerView && playerView instanceof TVK_PlayerVideoView) {
            mDispView = (TVK_PlayerVideoView) playerView;
        } else {
            mDispView = null;
        }
        if (AdState.AD_STATE_PLAYING == mAdState && mAdView != null && mDispView != null) {
            try {
                if (mAdView.getParent() != null) {
                    ((ViewGroup) mAdView.getParent()).removeView(mAdView);
                }
                mAdView.attachTo(mDispView);
            } catch (Exception ex) {
            }
        }
        if (null != mMediaPlayer) {
            mMediaPlayer.updateVideoView(mDispView);
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        QLogUtil.i(TAG, "onKeyEvent");
        boolean ret = false;
        if (mAdView != null) {
            ret = mAdView.onKeyEvent(event);
        } else {
            QLogUtil.i(TAG, "mAdView is null");
        }
        return ret;
    }

    /**
     * Handle of the polling task started by startStatTimer; stopStatTimer cancels it and clears
     * it.
     */
    private Future<?> timingTask = null;

    /**
     * Polls every 400 ms, starting at once, until the player reports a position other than 0, then
     * attaches the ad view on the main thread and cancels itself. With no player, the position
     * stays -1, which also counts as non-zero and triggers the attach.
     */
    private void startStatTimer() {
        timingTask = ThreadUtil.getScheduledExecutorServiceInstance().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                long currentPosition = -1;
                if (null != mMediaPlayer) {
                    currentPosition = mMediaPlayer.getCurrentPostion();
                }

                if (0 != currentPosition) {
                    QLogUtil.i(TAG, "pread, startStatTimer, currentPosition= " + currentPosition);

                    ThreadUtil.postRunnableOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (null != mAdView) {
                                    if (mDispView != null && mAdView.getParent() == null) {
                                        mAdView.attachTo(mDispView);
                                    } else {
                                        QLogUtil.e(TAG, "Dispview is error");
                                    }
                                }
                            } catch (Exception e) {
                                QLogUtil.e(TAG, e);
                            }
                        }
                    });

                    stopStatTimer();
                }
            }
        }, 0, 400, TimeUnit.MILLISECONDS);
    }

    private void stopStatTimer() {
        // Cancels with interrupt and clears the handle; any error from the cancel is logged. It
        // can run from inside the task itself.
        try {
            if (timingTask != null) {
                timingTask.cancel(true);
                timingTask = null;
            }
        } catch (Throwable tx) {
            QLogUtil.e(TAG, tx);
        }
    }

    @Override
    public void setDisplay(Object surfaceHolder) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(surfaceHolder);
        }

    }

    @Override
    public boolean haveLandingView() {
        QLogUtil.i(TAG, "mAdView = " + mAdView);
        if (mAdView != null) {
            return mAdView.hasLandingView();
        }
        return false;
    }

    @Override
    public void onFinishAd(int finishTime) {
        QLogUtil.i(TAG, "onFinishAd");
        if (mVideoAdListener != null) {
            mVideoAdListener.onFinishAd(finishTime);
        }
    }

    @Override
    public void onSwitchAd(int finishTime, AdVideoItem adVideoItem, LinkageView adLinkageView) {
        QLogUtil.i(TAG, "onSwitchAd");
        if (mVideoAdListener != null) {
            mVideoAdListener.onSwitchAd(finishTime, adVideoItem, adLinkageView);
        }
    }

    @Override
    public void setEnableClick(boolean enable) {
        try {
            if (mAdView != null) {
                mAdView.setEnableClick(enable);
            }
        } catch (Exception e) {
        }
    }

    /*********
     * 广告player回调，转发到EventHandler
     ***********/
    private IPlayerBase.IPlayerBaseCallBack mPlayerBaseCallBack = new PlayerBaseCallBackAbs() {

        @Override
        public void onEvent(int nEvent, int nParam1, int nParam2, Object objParam) {
            // Every player event becomes a handler message whose what is the event number, so all
            // player events are handled one at a time on the EventHandler thread rather than on
            // the player's thread.
            Utils.sendMessage(mEventHandler, nEvent, nParam1, nParam2, objParam);
        }

        @Override
        public void onCaptureSucceed(int nReqID, long nTimeMs, int nWidth, int nHeight, Bitmap bitmap, int nImgSize) {
            QLogUtil.i(TAG, "onCaptureSucceed , id: " + nReqID + ", width: " + nWidth + " height: " + nHeight
                    + ", times: " + nImgSize);
            if (mVideoAdListener != null) {
                mVideoAdListener.onCaptureSucceed(nReqID, nTimeMs, nWidth, nHeight, bitmap, nImgSize);
            }
        }

        @Override
        public void onCaptureFailed(int nReqID, int errCode) {
            QLogUtil.e(TAG, "onCaptureFailed , id: " + nReqID + ", errCode: " + errCode);
            if (mVideoAdListener != null) {
                mVideoAdListener.onCaptureFailed(nReqID, errCode);
            }
        }
    };

    /**
     * Forwards capture results to the host in the same way as mPlayerBaseCallBack.
     */
    IPlayerImageCapture.CaptureMediaImageListener capImageLis = new IPlayerImageCapture.CaptureMediaImageListener() {
        @Override
        public void onCaptureSucceed(int nReqID, long nTimeMs, int nWidth, int nHeight, Bitmap bitmap, int nImgSize) {
            QLogUtil.i(TAG, "onCaptureSucceed , width: " + nWidth + " height: " + nHeight);
            if (mVideoAdListener != null) {
                mVideoAdListener.onCaptureSucceed(nReqID, nTimeMs, nWidth, nHeight, bitmap, nImgSize);
            }
        }

        @Override
        public void onCaptureFailed(int nReqID, int errCode) {
            QLogUtil.e(TAG, "onCaptureFailed , errCode: " + errCode);
            if (mVideoAdListener != null) {
                mVideoAdListener.onCaptureFailed(nReqID, errCode);
            }
        }
    };

    /**
     * Registered with the play manager on the proxy paths and unregistered by Reset. It reports
     * download done directly, not through the handler, and shares the once-per-session flag with
     * the handler's two download-done cases.
     */
    IAdvDownloadListener downloadListener = new IAdvDownloadListener() {
        @Override
        public void onAllAdvDownloadFinish() {
            QLogUtil.i(TAG, " onAllAdvDownloadFinish, haveNotify: " + mHaveNotifyDownloadDone);
            if (mVideoAdListener != null && (!mHaveNotifyDownloadDone)) {
                mVideoAdListener.onAdDownloadDone();
                mHaveNotifyDownloadDone = true;
            }
        }
    };

}
