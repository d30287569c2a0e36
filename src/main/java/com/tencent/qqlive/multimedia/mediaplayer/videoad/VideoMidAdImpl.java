/*
 * Plays one mid-roll ad break inside a video: loadAd builds an AdRequest for the given break index
 * and sends it through the ad SDK's AdView. The AdView answers through mAdListener with the ad
 * items. Their URLs are packed either into one joint URL (mPlayUrl) or into a list of clips
 * (mPlayUrlList), and a player is created and opened for them. Player events go through
 * mPlayerBaseCallBack to EventHandler on a pooled handler thread, which moves AdState forward,
 * runs a 200 ms countdown and reports prepared, completion or error to the VideoMidAdListener.
 * Surface loss stops the player and keeps its position, and surface creation reopens it there or
 * asks for the ad again. Reset tears down the views, the download plays and the handler thread and
 * marks the state DONE, while release also drops the listener, the AdView and the context.
 */
package com.tencent.qqlive.multimedia.mediaplayer.videoad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.view.AdCountView;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdView;
import com.tencent.ads.view.ErrorCode;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.multimedia.TVK_SDKMgr;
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

/**
 * Holds all state for one ad break in mutable fields. The main thread, AdView callbacks and the
 * handler thread all read and write these fields; only onReceiveAd, closeAd and
 * doPlayForSinglePlay lock on the instance.
 */
public class VideoMidAdImpl
    implements IVideoMidAdBase

{

    /**
     * Usual path: NONE, then CGIING in loadAd, CGIED in onReceiveAd, PREPARING in doPlay*,
     * PREPARED on the player's prepared event, PLAYING in startAd (or right away for later clips
     * in single play), and DONE in Reset, closeAd or skipAd. onReceiveAd, closeAd, skipAd and
     * isPlayState treat NONE and DONE alike as "no ad active".
     */
    public static enum AdState {
        /**
         * 初始状态
         */
        AD_STATE_NONE, 
        /**
         * 正在请求广告
         */
        AD_STATE_CGIING, 
        /**
         * 请求广告完成
         */
        AD_STATE_CGIED, 
        /**
         * 加载广告中
         */
        AD_STATE_PREPARING, 
        /**
         * 加载广告完成
         */
        AD_STATE_PREPARED, 
        /**
         * 正在播广告
         */
        AD_STATE_PLAYING, 
        /**
         * 广告状态结束
         */
        AD_STATE_DONE
    }

    /**
     * Private message, posted 200 ms after a surface comes up, to report the ad as prepared to the
     * listener. Its id must stay distinct from the player event codes, because both kinds of
     * message go through the same switch in EventHandler.
     */
    private static final int MSG_AD_PREPARED = 101;

    /**
     * One countdown tick, handled by handleCountDown; each tick takes 200 off
     * mMidPlayCountdownTimes.
     */
    private static final int MSG_START_COUNTDOWN = 102;

    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = "MediaPlayerMgr[VideoMidAdImpl.java]";

    /**
     * 是否采用连续播放方式的总开关
     */
    private boolean USE_JOINT_PLAY = true;

    /**
     * 广告事件的handler
     */
    private EventHandler mEventHandler;

    /**
     * Taken from HandlerThreadPool in the constructor and handed back in Reset or release, then
     * set to null. Because mEventHandler uses its looper, both are given back together.
     */
    private HandlerThread mHandlerThread = null;

    /**
     * dw播放ID
     */
    private int mDWPlayID = -1;

    /**
     * 上下文环境
     */
    private Context mContext;

    /**
     * Host view. mDispView and the optional countdown view are added to it only when it is a
     * ViewGroup. Reset sets it to null.
     */
    private IVideoViewBase mBaseView;

    /**
     * 显示播放的View 此View作为mediaplayer的Surface
     */
    private TVK_PlayerVideoView mDispView;

    /**
     * 设定的视频清晰度
     */
    private String mDefinition;

    /**
     * Joint-play URL built from every ad item. It is opened from 0 on first play and from
     * mLastPlayPosition after a surface loss, and it is also the URL handed to captureImageInTime.
     */
    private String mPlayUrl;

    /**
     * 中插广告序号
     */
    private int mMidAdIndex;

    /**
     * 视频信息
     */
    private TVK_PlayerVideoInfo mVideoInfo;

    /**
     * 播放器实例
     */
    private IPlayerBase mMediaPlayer;

    /**
     * Sends the request, gets prepared, finished and skipped reports, and calls back through
     * mAdListener. Reset leaves it in place, so code that runs after Reset can still query it;
     * release sets it to null.
     */
    private AdView mAdView;

    /**
     * True while playback resumes after the surface was recreated. In single play it makes the
     * prepared handler treat the current clip like the first one (inform prepared, countdown,
     * onAdPrepared) instead of starting it at once. Cleared when onAdPrepared is sent, or by
     * MSG_AD_PREPARED with arg1 1.
     */
    private boolean mIsContinuePlaying = false;

    /**
     * Set by the first successful startAd from PREPARED and cleared by Reset. isFirstPlaying
     * returns the opposite.
     */
    private boolean mHaveStartAd = false;

    /**
     * 广告播放倒计时间
     */
    private long mMidPlayCountdownTimes = 0;

    /**
     * 当前播放index
     */
    private int mCurPlayIndex;

    /**
     * While true, handleCountDown returns without taking time off or posting the next tick, so the
     * tick chain stops. resumeCountdown, onSurfaceCreate and closeAdVideoBySurfaceDestroy change
     * it.
     */
    private boolean mIsPausedCountdown = false;

    /**
     * 回调
     */
    private IVideoMidAdBase.VideoMidAdListener mVideoAdListener;

    /**
     * Set once onReceiveAd gets a non-null item array. On surface loss it decides between asking
     * for the ad again later (false) and stopping the player so it can be reopened at its position
     * (true).
     */
    private boolean mIsGetUrlOk = false;

    /**
     * 标记surface创建后是否需要再回调onPrepared
     */
    private boolean mIsNeedCallPreparedOnCreated = false;

    /**
     * Set on surface loss and cleared in dealOnSurfaceCreate. While set, doPlay* refuse to open a
     * player, countdown ticks stop, reportPlayPosition returns 0 and onSurfaceCreate does nothing.
     */
    private boolean mIsNeedContinuePlay = false;

    /**
     * Set when the surface went away before any ad URLs came in. dealOnSurfaceCreate then calls
     * loadAd again instead of reopening a player.
     */
    private boolean mIsNeedGetAdUrl = false;

    /**
     * 广告播放总时长
     */
    private long mAllDuration = 0;

    /**
     * 上次播放进度
     */
    private long mLastPlayPosition;

    /**
     * 播放地址列表(单流播放方式)
     */
    private List<AdPlayUrlInfo> mPlayUrlList;

    /**
     * 记录广告状态
     */
    private AdState mAdState = AdState.AD_STATE_NONE;

    /**
     * Request ID
     */
    private String mRequestID;

    /**
     * 是否需要在点击返回或播放时上报广告
     */
    private boolean mIsNeedCallAdReport = false;

    /**
     * True only when the answer holds exactly one item marked as streaming. That forces single
     * play and is cleared by Reset.
     */
    private boolean mIsHls = false;

    /**
     * 广告计时转圈
     */
    private AdCountView mAdCountdownView;

    /**
     * Login and VIP data behind the request cookie, the pu value and the download cookie. loadAd
     * uses it without a null check, so it must be set.
     */
    private TVK_UserInfo mUserInfo;

    /**
     * Kept so that a player made later by createPlayer gets the same mute setting.
     */
    private boolean mIsOutputMute = false;

    /**
     * Kept for later players as well. The default 1.0 makes createPlayer skip the call.
     */
    private float mAudioGain = 1.0F;

    // 广告SDK请求暂停的标记，为true时恢复播放不再start
    private boolean mIsRequestPause = false;

    /**
     * 保存dw下载返回的信息
     */
    private ArrayList<VideoAdUtils.DwReturnVInfo> mDwUrlList;



	/**
	 * Sends capture results on to mVideoAdListener, if one is set; mPlayerBaseCallBack sends them
	 * to the same listener methods.
	 */
	IPlayerImageCapture.CaptureMediaImageListener capImageLis = new IPlayerImageCapture.CaptureMediaImageListener() {
        @Override
        public void onCaptureSucceed(int id, long captureTime, int width, int height, Bitmap bitmap, int degree) {
            QLogUtil.i(TAG, "onCaptureSucceed , width: "+width+" height: "+height);
        	if(mVideoAdListener != null)
            {
                mVideoAdListener.onCaptureSucceed(id, captureTime, width, height, bitmap, degree);
            }

        }

        @Override
        public void onCaptureFailed(int id, int error) {
        	QLogUtil.e(TAG, "onCaptureFailed , errCode: "+error);
        	if(mVideoAdListener != null)
            {
                mVideoAdListener.onCaptureFailed(id, error);
            }
        }
    };

    /**
     * The AdView and the countdown view are made last, after the handler thread. So when getting
     * the thread fails, Reset runs and the constructor returns with mAdView and mEventHandler
     * null, and every later loadAd returns at its handler check.
     */
    public VideoMidAdImpl(Context context, IVideoViewBase baseView)
    {
        // The application context is kept so this object outlives no Activity; the AdCountView
        // below still gets the caller's context.
        mContext = context.getApplicationContext();
        mBaseView = baseView;

        // Below API level 14 the plain video view is made; from 14 on, the scroll variant. Either
        // way it is cast to TVK_PlayerVideoView.
        if (Build.VERSION.SDK_INT < 14)
        {
            mDispView = (TVK_PlayerVideoView) TVK_SDKMgr.getProxyFactory().createVideoView(mContext, false, true);
        }
        else
        {
            mDispView = (TVK_PlayerVideoView) TVK_SDKMgr.getProxyFactory().createVideoView_Scroll(mContext);
        }
        // The view callback is how surface creation and loss reach dealOnSurfaceCreate and
        // onSurfaceDestory. Reset removes it again.
        mDispView.addViewCallBack(mViewCallBack);
        FrameLayout.LayoutParams scrParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        scrParams.gravity = Gravity.CENTER;
        // When the host is no ViewGroup, the display view stays without a parent, and Reset's
        // removal step finds nothing to remove.
        if (mBaseView instanceof ViewGroup)
        {
            ((ViewGroup) mBaseView).addView(mDispView, scrParams);
        }

        try
        {
            // 防止资源申请失败
            mHandlerThread = HandlerThreadPool.getInstance().obtain("TVK_VideoMidAdImpl");
            // The handler runs on the pool thread's looper, so player events and countdown ticks
            // are handled off the main thread.
            mEventHandler = new EventHandler(mHandlerThread.getLooper());
        }
        catch (Throwable e)
        {
            Reset();
            QLogUtil.i(TAG, "thread start failed ");
            return;
        }

        // The AdView gets the Activity that holds the display view when there is one, and
        // otherwise the global application context.
        Context activity = null;
        if (mDispView != null)
        {
            activity = Utils.getActivity(mDispView);
        }

        if (null == activity)
        {
            activity = TencentVideo.getApplicationContext();
        }
        mAdView = new AdView(activity);
        mAdView.setAdListener(mAdListener);

        // With the config flag off, no countdown view exists and the countdown values go to the
        // listener through onAdCountDown instead.
        if (MediaPlayerConfig.IS_USE_OWN_MIDAD_COUNTDOWN)
        {
            mAdCountdownView = new AdCountView(context);
        }
    }

    /**
     * 更新用户信息到广告
     * 
     * @param userInfo
     */
    @Override
    public void updateUserInfo(TVK_UserInfo userInfo)
    {
        // Only stored here; loadAd overwrites it with its own argument. The stored value is what
        // the reload in dealOnSurfaceCreate and the download cookie in onReceiveAd use. A null
        // argument throws at the log line.
        mUserInfo = userInfo;
        QLogUtil.i(TAG, "updateUserInfo, uin: " + userInfo.getUin() + ", vip: " + userInfo.isVip());
    }

    /**
     * 构建并发送中插广告请求
     */
    @Override
    public void loadAd(int midAdIndex, TVK_PlayerVideoInfo playerInfo, String definition,TVK_UserInfo userInfo)
    {
        // The arguments are kept so dealOnSurfaceCreate can send the same request again after a
        // surface loss.
        this.mMidAdIndex = midAdIndex;
        this.mVideoInfo = playerInfo;
        this.mDefinition = definition;
        this.mUserInfo = userInfo;
        // The surface-resume flags are cleared before the handler check, so even a call that
        // returns early leaves them false.
        mIsNeedCallPreparedOnCreated = false;
        mIsNeedContinuePlay = false;
        mIsGetUrlOk = false;
        mIsNeedGetAdUrl = false;
        mIsContinuePlaying = false;

        // A null handler means the constructor failed, or Reset or release has run; no request is
        // sent then.
        if (mEventHandler == null)
        {
            return;
        }

        if (playerInfo == null)
        {
            return;
        }

        String vid = playerInfo.getVid();
        String cid = playerInfo.getCid();

        // vid与cid相同时不传cid
        if (vid != null && vid.equals(cid))
        {
            cid = "";
        }

        // The config is looked up with the cid from playerInfo, not with the blanked cid used in
        // the request.
        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(playerInfo.getCid());

        QLogUtil.i(TAG, "loadMidAd, vid: " + vid + " cid: " + cid + ", index:" + midAdIndex + ", uin: "
                + mUserInfo.getUin() + ", isVip: " + mUserInfo.isVip() + ", def: " + definition);

        // State turns CGIING before the request goes out, so that onReceiveAd, which drops answers
        // in NONE or DONE, accepts the reply.
        mAdState = AdState.AD_STATE_CGIING;
        VideoAdUtils.setAdConfig(mVideoInfo);
        // The config gives seconds and the countdown runs in milliseconds. For example, 5 becomes
        // 5000, which handleCountDown takes to 0 in 25 ticks of 200.
        mMidPlayCountdownTimes = (long) adConfig.play_mid_ad_countdown_time * 1000l;
        AdRequest request = new AdRequest(vid, cid, 4);
        request.setZCIndex(mMidAdIndex);
        request.setUin(mUserInfo.getUin());
        // With an access token, the cookie is a ';'-joined list of key=value pairs with the login
        // cookie added at the end. For example openid o, token t, key k, pf p and cookie c give
        // "openid=o;access_token=t;oauth_consumer_key=k;pf=p;c". Without a token, only the login
        // cookie is sent.
        if (!TextUtils.isEmpty(mUserInfo.getAccessToken()))
        {
            String buffer = "openid=" + mUserInfo.getOpenId() + ";access_token=" + mUserInfo.getAccessToken()
                    + ";oauth_consumer_key=" + mUserInfo.getOauthConsumeKey() + ";pf=" + mUserInfo.getPf();

            if (!TextUtils.isEmpty(mUserInfo.getLoginCookie()))
            {
                buffer += ";" + mUserInfo.getLoginCookie();
            }
            request.setLoginCookie(buffer);
        }
        else
        {
            request.setLoginCookie(mUserInfo.getLoginCookie());
        }
        request.setFmt(definition);
        request.setMid(VideoAdUtils.getMid(mContext));
        request.setSdtfrom(PlayerStrategy.getSdtfrom());
        request.setPlatform(PlayerStrategy.getPlatform());
        request.setGuid(TencentVideo.getStaGuid());

        Map<String, String> requestMap = mVideoInfo.getAdRequestParamMap();
        // The free-flow entries are merged only on a mobile network and only when both the
        // original UPC and the map are set. putAll puts them into the map from
        // getAdRequestParamMap, or into a new map when that is null, and on equal keys their
        // values win.
        if (!TextUtils.isEmpty(TencentVideo.mOriginalUpc) && TencentVideo.mFreeNetFlowRequestMap != null)
        {
            if (VcSystemInfo.isNetworkTypeMobile(mContext))
            {
                if (requestMap == null)
                {
                    requestMap = new HashMap<String, String>();
                }
                requestMap.putAll(TencentVideo.mFreeNetFlowRequestMap);
            }
        }
        request.setRequestInfoMap(requestMap);
        request.setAppInfoMap(mVideoInfo.getAdParamsMap());
        request.setReportInfoMap(mVideoInfo.getAdReportInfoMap());

        // With ads off or mid ads off, the request goes out in CONTROL mode without live or cache
        // hints. Otherwise it is NORMAL, and play types 1, 3 and 4 or an offline record reported
        // by the proxy add the live or cache hints.
        if (!adConfig.use_ad || !adConfig.mid_ad_on)
        {
            request.setPlayMode("CONTROL");
        }
        else
        {
            request.setPlayMode("NORMAL");
            // 直播
            if (1 == mVideoInfo.getPlayType())
            {
                request.setLive(1);
            }
            // 离线播放
            else if (3 == mVideoInfo.getPlayType() || 4 == mVideoInfo.getPlayType())
            {
                request.setCache(true);
                if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue()
                        && FactoryManager.getPlayManager() != null)
                {
                    request.setVideoDura(FactoryManager.getPlayManager().getRecordDuration(vid, definition));
                }
            }
            else if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue()
                    && FactoryManager.getPlayManager() != null)
            {
                // Even for other play types, a recording the proxy knows for this vid and
                // definition marks the request as cached and sends that recording's duration.
                if (FactoryManager.getPlayManager().isOfflineRecord(playerInfo.getVid(), definition))
                {
                    request.setCache(true);
                    request.setVideoDura(FactoryManager.getPlayManager().getRecordDuration(vid, definition));
                }
            }
        }

        // 用户类型: 0未登录, 1普通用户, 2会员
        if ((TextUtils.isEmpty(mUserInfo.getAccessToken()) && TextUtils.isEmpty(mUserInfo.getLoginCookie())))
        {
            request.setPu(0);
        }
        else
        {
            // VIP status only counts once credentials exist: a VIP flag with no token and no
            // cookie still gives pu 0.
            if (mUserInfo.isVip())
            {
                request.setPu(2);
            }
            else
            {
                request.setPu(1);
            }
        }

        // Builds a new AdView with the same Activity-or-application fallback as the constructor.
        if (mAdView == null)
        {
            Context activity = null;
            if (mDispView != null)
            {
                activity = Utils.getActivity(mDispView);
            }

            if (null == activity)
            {
                activity = TencentVideo.getApplicationContext();
            }
            mAdView = new AdView(activity);
            mAdView.setAdListener(mAdListener);
        }
        // The listener is set again before each load, so the AdView in use always reports to
        // mAdListener.
        mAdView.setAdListener(mAdListener);
        mAdView.loadAd(request);

        // Kept for getRequestID, which answers "NONE" while this is empty.
        mRequestID = request.getRequestId();
    }

    /**
     * 设置监听器
     */
    @Override
    public void setVideoAdListener(IVideoMidAdBase.VideoMidAdListener listener)
    {
        // May be null; every call into the listener in this class checks for null first.
        this.mVideoAdListener = listener;
    }

    /**
     * Stops every download play that was started, detaches the display view, marks the state DONE
     * and gives back the handler thread. It does not stop mMediaPlayer and does not clear mAdView
     * or mVideoAdListener: callers stop the player themselves and often report to the AdView or
     * the listener after Reset.
     */
    private void Reset()
    {
        QLogUtil.i(TAG, "MidAd reset");

        if (mDwUrlList != null)
        {
            for (VideoAdUtils.DwReturnVInfo dwUrlInfo : mDwUrlList)
            {
                if (FactoryManager.getPlayManager() != null)
                {
                    // An id that does not parse as an int is stopped as 0.
                    FactoryManager.getPlayManager().stopPlay(Utils.optInt(dwUrlInfo.getDataID(), 0));
                }
            }
        }

        if (FactoryManager.getPlayManager() != null)
        {
            FactoryManager.getPlayManager().setAdvDownloadListener(null);
        }

        // The view hierarchy is changed on the main thread. The runnable runs later, so mDispView
        // is still set when Reset returns.
        ThreadUtil.postRunnableOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The parent check makes a second Reset, or one for a view that was never
                // attached, do nothing, because the first run sets mDispView to null.
                if (mDispView != null && mDispView instanceof ViewGroup && mDispView.getParent() != null)
                {
                    mDispView.removeViewCallBack(mViewCallBack);
                    mDispView.removeAllViews();
                    ((ViewGroup) mDispView.getParent()).removeView(mDispView);
                    mDispView = null;
                }
            }
        });

        // 恢复默认值
        mAdState = AdState.AD_STATE_DONE;
        // Clearing mHaveStartAd makes isFirstPlaying true again after a reset.
        mHaveStartAd = false;
        mIsHls = false;

        try
        {
            // The thread and handler are handed back together, and both fields are set to null
            // even if the pool throws, since that error is swallowed.
            if (mHandlerThread != null)
            {
                HandlerThreadPool.getInstance().recycle(mHandlerThread, mEventHandler);
                mHandlerThread = null;
            }

            if (mEventHandler != null)
            {
                mEventHandler = null;
            }
        }
        catch (Throwable e)
        {

        }

        // Without the host view, a later countdown start cannot attach to it.
        mBaseView = null;
    }

    private IVideoViewBase.IVideoViewCallBack mViewCallBack = new IVideoViewBase.IVideoViewCallBack()
        {
            @Override
            public void onSurfaceCreated(Object holder)
            {
                // Errors from the surface handling are swallowed so they never reach the view that
                // sent the callback.
                try
                {
                    dealOnSurfaceCreate();
                }
                catch (Exception e)
                {

                }

                return;
            }

            @Override
            public void onSurfaceDestory(Object holder)
            {
                QLogUtil.i(TAG, "OnSurfaceDestory");
                // This is set before the branch, so it blocks new players and countdown ticks in
                // both cases until dealOnSurfaceCreate runs.
                mIsNeedContinuePlay = true;
                // If URLs have not arrived yet, the request is simply repeated on the next surface
                // creation; no player exists to stop.
                if (!mIsGetUrlOk)
                {
                    mIsNeedGetAdUrl = true;
                }
                else
                {
                    try
                    {
                        if (mAdCountdownView != null && MediaPlayerConfig.IS_USE_OWN_MIDAD_COUNTDOWN)
                        {
                            mAdCountdownView.close();
                        }

                        // The position is saved only while PLAYING. In any other state
                        // mLastPlayPosition keeps its earlier value, which starts as 0.
                        if (mAdState == AdState.AD_STATE_PLAYING)
                        {
                            mLastPlayPosition = mMediaPlayer.getCurrentPostion();
                        }
                        QLogUtil.i(TAG, "CloseAdVideoBySurfaceDestroy，" + " mLastPlayPosition: " + mLastPlayPosition);
                        if (mMediaPlayer != null)
                        {
                            // The player is paused, stopped and dropped, so dealOnSurfaceCreate
                            // must make a new one and reopen it at the saved position.
                            pauseAd();
                            mMediaPlayer.stopAsync();
                            mMediaPlayer = null;
                        }
                    }
                    catch (Exception e)
                    {
                        QLogUtil.e(TAG, e);
                    }

                }
            }

            @Override
            public void onSurfaceChanged(Object holder)
            {
            }
        };

    /**
     * Handles AdView callbacks: the ad answer, the failure, skips, landing pages, pause and resume
     * requests, and position queries.
     */
    private AdListener mAdListener = new AdListener()
        {
            @Override
            public void onIvbDestoryed()
            {
            }

            @Override
            public void onReceiveAd(AdVideoItem[] array, int videoCount)
            {
                // Uses the same monitor as closeAd and the synchronized doPlayForSinglePlay, which
                // can be entered again from here, so a close cannot run in the middle of packing
                // and opening.
                synchronized (VideoMidAdImpl.this)
                {
                    // Answers that come in after a close or Reset, or with no load at all, are
                    // dropped.
                    if (mAdView == null || mAdState == AdState.AD_STATE_DONE || mAdState == AdState.AD_STATE_NONE)
                    {
                        QLogUtil.i(TAG, "onReceiveAd state error, state: " + mAdState);
                        return;
                    }

                    if (array == null)
                    {
                        QLogUtil.e(TAG, "onReceiveAd, array is null");
                        // With no items, the AdView is closed and the skip reported, then the
                        // listener gets completion with 0 played, so the break ends without
                        // playing anything.
                        if (mAdView != null)
                        {
                            mAdView.close();
                            mAdView.informAdSkipped(AdView.SkipCause.OTHER_REASON);
                        }
                        Reset();
                        if (mVideoAdListener != null)
                        {
                            mVideoAdListener.onAdCompletion(0);
                        }
                    }
                    else
                    {
                        QLogUtil.i(TAG, "onReceiveAd, type: " + videoCount + ", itmes: " + array.length //
                                + ", isWarner: " + mAdView.isWarnerVideo());
                        mIsGetUrlOk = true;

                        // mAllDuration is the sum of every item's duration, and only each item's
                        // first URL is passed on. For example, items of 15000 and 30000 give
                        // 45000. An empty array leaves 0, with allCache still true.
                        mAllDuration = 0;
                        List urlList = new ArrayList();
                        boolean allCache = true;
                        for (int i = 0; i < array.length; ++i)
                        {
                            mAllDuration += array[i].getDuration();
                            urlList.add(array[i].getUrlList().get(0));
                            if (!array[i].isCache())
                            {
                                allCache = false;
                            }
                        }
                        // HLS is assumed only for a single streaming item; two streaming items
                        // still count as not HLS.
                        if ((array.length == 1) && array[0].isStreaming())
                        {
                            mIsHls = true;
                        }

                        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());

                        // 播放方案：仅自研播放器可用、开启联播且非HLS时采用联播
                        if (!MediaPlayerConfig.AdPlayerConfig.globalConfig.mid_ad_player.equalsIgnoreCase("self")
                                || !PlayerStrategy.isSelfPlayerAvailable(mContext)
                                || !MediaPlayerConfig.AdPlayerConfig.globalConfig.use_joint_play
                                || mIsHls)
                        {
                            // Nothing in this class sets the flag back to true, so once single
                            // play is chosen it stays for later loads on this instance.
                            USE_JOINT_PLAY = false;
                        }

                        // The listener hears about the ad before the state becomes CGIED and
                        // before any player is opened.
                        if (mVideoAdListener != null)
                        {
                            mVideoAdListener.onReceivedAd(urlList, mAllDuration, 0L);
                        }

                        mAdState = AdState.AD_STATE_CGIED;

                        // 下载需要dw拉取视频广告
                        try
                        {
                            // The download proxy is used only when every one of these holds,
                            // including that some item is not cached and that the device is not a
                            // TV.
                            if (!allCache //
                                    && adConfig.is_use_download //
                                    && MediaPlayerConfig.PlayerConfig.use_proxy.getValue() //
                                    && FactoryManager.getPlayManager() != null //
                                    && FactoryManager.getPlayManager().isExistP2P() //
                                    && !MediaPlayerConfig.IS_TV)
                            {
                                QLogUtil.i(TAG, "use download local proxy ");
                                if (MediaPlayerConfig.IS_TV && mIsHls && FactoryManager.getPlayManager() != null)
                                {
                                    QLogUtil.i(TAG, "TV & HLS");
                                    FactoryManager.getPlayManager().setCookie(mUserInfo.getLoginCookie());
                                    FactoryManager.getPlayManager().pushEvent(6);
                                    mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay(array);
                                    mDWPlayID = FactoryManager.getPlayManager().StartPlayByUrl(
                                            0,
                                            3,
                                            2,
                                            "",
                                            "",
                                            0,
                                            false,
                                            TencentVideo.getStaGuid(),
                                            0,
                                            0,
                                            mPlayUrlList.get(0).getPlayUrl());

                                    String url = FactoryManager.getPlayManager().buildPlayURLMP4(mDWPlayID, false);

                                    if (!TextUtils.isEmpty(url))
                                    {
                                        mPlayUrlList.get(0).setPlayUrl(url);
                                    }
                                    doPlayForSinglePlay();
                                }
                                else if (FactoryManager.getPlayManager() != null)
                                {
                                    // The ad info is packed for the download module, and its reply
                                    // is parsed when not empty. Parsed entries go into mDwUrlList,
                                    // which Reset walks to stop every download play.
                                    FactoryManager.getPlayManager().setCookie(mUserInfo.getLoginCookie());
                                    FactoryManager.getPlayManager().pushEvent(6);
                                    String adInfo = VideoAdUtils.PackOnlineUrlForDW(array);
                                    String dwReturnInfo = FactoryManager.getPlayManager().startAdvPlay(adInfo);

                                    if (USE_JOINT_PLAY)
                                    {
                                        // An empty reply falls back to the direct online URLs.
                                        if (TextUtils.isEmpty(dwReturnInfo))
                                        {
                                            mPlayUrl = VideoAdUtils.PackUrlForJointPlay(array);
                                            doPlayForJointPlay();
                                        }
                                        else
                                        {
                                            mDwUrlList = VideoAdUtils.parseDwXml(dwReturnInfo);
                                            mPlayUrl = VideoAdUtils.PackUrlForJointPlay(array, mDwUrlList);
                                            doPlayForJointPlay();
                                        }

                                    }
                                    else
                                    {
                                        if (TextUtils.isEmpty(dwReturnInfo))
                                        {
                                            mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay(array);
                                            doPlayForSinglePlay();
                                        }
                                        else
                                        {
                                            mDwUrlList = VideoAdUtils.parseDwXml(dwReturnInfo);
                                            mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay(array, mDwUrlList);
                                            doPlayForSinglePlay();
                                        }

                                    }
                                }
                            }
                            else
                            {
                                // Without the download path, the items' own URLs are packed
                                // directly.
                                if (USE_JOINT_PLAY)
                                {
                                    mPlayUrl = VideoAdUtils.PackUrlForJointPlay(array);
                                    doPlayForJointPlay();
                                }
                                else
                                {
                                    mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay(array);
                                    doPlayForSinglePlay();
                                }
                            }

                        }
                        catch (Exception e)
                        {
                            // Any exception while packing or opening ends the break: a PLAY_FAILED
                            // skip, error 999 to the listener, then Reset. The listener is told
                            // before Reset here.
                            QLogUtil.e(TAG, "onReceiveAd, pack Exception");
                            if (mAdView != null)
                            {
                                mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
                            }

                            if (mVideoAdListener != null)
                            {
                                mVideoAdListener.onPlayAdError(999, 0);
                            }

                            Reset();
                        }

                    }
                }
            }

            @Override
            public void onReceiveAdSelector(int flag)
            {
            }

            @Override
            public void onVolumnChange(float gain)
            {
                // 同步广告音量
                setAudioGainRatio(gain);
            }

            @Override
            public Object onCustomCommand(String command, Object parameter)
            {

                // Returns null when no listener is set.
                Object result = null;
                if (mVideoAdListener != null)
                {
                    result = mVideoAdListener.onCustomCommand(command, parameter);
                }
                return result;
            }

            @Override
            public int getDevice()
            {

                // The device level comes from VcSystemInfo and nothing else.
                return VcSystemInfo.getPlayerLevel();
            }

            @Override
            public void onFailed(ErrorCode arg0)
            {

                QLogUtil.e(TAG, "onFailed, errcode: " + arg0.getCode() + " msg: " + arg0.getMsg());

                // For codes 101 and 200 the flag makes later onClickReturn and onClickPlay report
                // to the AdView. The listener's second argument is true only for 200.
                if (101 == arg0.getCode() || 200 == arg0.getCode())
                {
                    mIsNeedCallAdReport = true;
                }

                // Reset runs before the listener is told, so the state is DONE during the
                // callback.
                Reset();

                if (mVideoAdListener != null)
                {
                    mVideoAdListener.onGetAdError(arg0.getCode(), 200 == arg0.getCode() ? true : false);
                }
            }

            @Override
            public int reportPlayPosition()
            {
                // Returns 0 after the break ends or while waiting for a surface to come back.
                if (mAdState == AdState.AD_STATE_DONE || mIsNeedContinuePlay)
                {
                    return 0;
                }

                int playerTime = 0;

                // In joint play the player's position already covers every item. In single play it
                // is the sum of the finished clips plus the current position while PLAYING. For
                // example, clips of 15000 and 10000 at index 2 with position 3000 give 28000.
                if (USE_JOINT_PLAY)
                {
                    if (mMediaPlayer != null)
                    {
                        playerTime = (int) mMediaPlayer.getCurrentPostion();
                    }
                }
                else
                {
                    for (int i = 0; i < mCurPlayIndex; ++i)
                    {
                        playerTime += mPlayUrlList.get(i).getDuration();
                    }

                    if (mMediaPlayer != null && mAdState == AdState.AD_STATE_PLAYING)
                    {
                        playerTime += mMediaPlayer.getCurrentPostion();
                    }
                }

                return playerTime;
            }

            @Override
            public void onSeekAd(int second)
            {
            }

            @Override
            public void onReturnClicked()
            {
                // In landscape, return means leave full screen; otherwise, or once mContext is
                // null after release, it is a return with the played time.
                if (mContext != null && mContext.getResources() != null
                        && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                {
                    QLogUtil.i(TAG, "onReturnClicked ORIENTATION_LANDSCAPE, exit fullscreen");

                    if (mVideoAdListener != null)
                    {
                        mVideoAdListener.onExitFullScreenClick();
                    }
                }
                else
                {
                    QLogUtil.i(TAG, "onReturnClicked, return");

                    int playedDuration = 0;
                    try
                    {
                        // Played time is read in a try, so a missing AdView or an error still
                        // leads to onReturnClick with 0 from the finally block.
                        playedDuration = mAdView.getAdPlayedDuration();
                    }
                    catch (Exception e)
                    {
                        QLogUtil.e(TAG, e);
                    }
                    finally
                    {
                        if (mVideoAdListener != null)
                        {
                            mVideoAdListener.onReturnClick(playedDuration);
                        }
                    }
                }
            }

            @Override
            public void onFullScreenClicked()
            {

                QLogUtil.i(TAG, "onFullScreenClicked");
                if (mVideoAdListener != null)
                {
                    mVideoAdListener.onFullScreenClick();
                }
            }

            @Override
            public void onLandingViewClosed()
            {
                // With no player, the listener is not told. Otherwise playback resumes unless the
                // ad SDK has asked for a pause.
                if (mMediaPlayer == null)
                {
                    QLogUtil.w(TAG, "onLandingViewClosed, mediaPlayer is null");
                    return;
                }
                QLogUtil.i(TAG, "onLandingViewClosed, mIsRequestPause: " + mIsRequestPause);

                try {
                    if(!mIsRequestPause) {
                        mMediaPlayer.start();
                    }
                } catch (Exception e) {
                    QLogUtil.e(TAG, e);
                }

                if (mVideoAdListener != null)
                {
                	mVideoAdListener.onLandingViewClosed();
                }
            }

            @Override
            public void onLandingViewPresented()
            {
            }

            @Override
            public void onLandingViewWillPresent()
            {
                // The listener hears about the click before the null check, so it is told even
                // when no player exists; only the pause needs a player.
                if (mVideoAdListener != null)
                {
                    mVideoAdListener.onClickDetail();
                }

                if (mMediaPlayer == null)
                {
                    QLogUtil.w(TAG, "onLandingViewWillPresent, mediaPlayer is null");
                    return;
                }
                QLogUtil.i(TAG, "onLandingViewWillPresent,");
                try
                {
                    mMediaPlayer.pause();
                }
                catch (Exception e)
                {
                    QLogUtil.e(TAG, e);
                }
            }

            @Override
            public void onSkipAdClicked()
            {
                if (mAdView == null)
                {
                    QLogUtil.e(TAG, "onSkipAdClicked adview is null");
                    return;
                }
                // mVideoInfo must be set; the skip rule needs the config for its cid.
                MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());

                if (adConfig == null)
                {
                    QLogUtil.i(TAG, "onSkipAdClicked, config is null ");
                    return;
                }

                int videoDuration = mAdView.getVideoDuration();

                QLogUtil.i(TAG, "onSkipAdClicked, videoDuration: " + videoDuration
                        + " isWarnerVideo: " + mAdView.isWarnerVideo()
                        + "minvideosize_skip: " + adConfig.min_videosize_for_can_skip_video);

                // The played time is read before any stop, so it is the time watched before the
                // skip.
                int playedDuration = mAdView.getAdPlayedDuration();
                // Skipping stops playback only when the video is shorter than the config value.
                // For example, with a limit of 30 a duration of 15 can be skipped and 30 cannot. A
                // warner video with the special flag only tells the listener, with false, and
                // keeps playing.
                if (videoDuration < adConfig.min_videosize_for_can_skip_video)
                {
                	if (mAdView != null  && mAdView.isWarnerVideo() && adConfig.isSpecielDealForSkipWarner)
            		{
                		if (mVideoAdListener != null)
                        {
                            mVideoAdListener.onClickSkip(playedDuration, false, mAdView.isWarnerVideo());
                        }
            		}
            		else
            		{
            	        mAdView.informAdSkipped(AdView.SkipCause.USER_SKIP);

            	        try
            	        {
            	            // Pause errors are ignored, so the stop below is still tried.
            	            mMediaPlayer.pause();
            	        }
            	        catch (Exception e)
            	        {
            	        }

                        try
                        {
                            mMediaPlayer.stopAsync();
                            mMediaPlayer = null;
                        }
                        catch (Exception e)
                        {
                            QLogUtil.e(TAG, e);
                        }
                        finally
                        {
                            // Reset runs in finally, so the state reaches DONE even when the stop
                            // throws. mAdView is still set afterwards, because Reset does not
                            // clear it.
                            Reset();
                            if (mVideoAdListener != null)
                            {
                                mVideoAdListener.onClickSkip(playedDuration, true, mAdView.isWarnerVideo());
                            }
                        }
            		}
                }
                else
                {
                    // At or over the limit nothing is stopped; the listener gets false.
                    if (mVideoAdListener != null)
                    {
                        mVideoAdListener.onClickSkip(playedDuration, false, mAdView.isWarnerVideo());
                    }
                }
            }

            @Override
            public void onGetTickerInfoList(List<AdTickerInfo> arg0)
            {
            }

            @Override
            public void onPauseApplied()
            {
                QLogUtil.e(TAG, "onPauseAdApplied ");
                // While set, startAd, resumeAd and onLandingViewClosed skip start().
                // onResumeApplied clears it.
                mIsRequestPause = true;
                if (mMediaPlayer != null)
                {
                    try
                    {
                        mMediaPlayer.pause();
                    }
                    catch (Exception e)
                    {
                        QLogUtil.e(TAG, e);
                    }
                }
            }

            @Override
            public void onResumeApplied()
            {
                QLogUtil.e(TAG, "onResumeAdApplied ");
                // Starts the player straight away, whatever the AdState, as long as a player
                // exists.
                mIsRequestPause = false;
                if (mMediaPlayer != null)
                {
                    try
                    {
                        mMediaPlayer.start();
                    }
                    catch (Exception e)
                    {
                        QLogUtil.e(TAG, e);
                    }
                }
            }

            @Override
            public void onWarnerTipClick()
            {
                QLogUtil.i(TAG, "onWarnerTipClick ");
                if (mVideoAdListener != null)
                {
                    mVideoAdListener.onWarnerTipClick();
                }
            }

            @Override
            public void onForceSkipAd(boolean isall)
            {
                QLogUtil.i(TAG, "onForceSkipAd: skipAll: " + isall);
                // Skip-all stops the player, reports FORCE_SKIP, resets and reports completion.
                // The played time passed on here is always 0.
                if (isall)
                {
                    try
                    {
                        mMediaPlayer.stopAsync();
                        mMediaPlayer = null;
                    }
                    catch (Exception e)
                    {
                        QLogUtil.e(TAG, e);
                    }
                    int playedDuration = 0;

                    if (mAdView != null)
                    {
                        mAdView.close();
                        mAdView.informAdSkipped(AdView.SkipCause.FORCE_SKIP);
                    }

                    Reset();

                    if (mVideoAdListener != null)
                    {
                        mVideoAdListener.onAdCompletion(playedDuration);
                    }
                }

                else
                {
                    // A skip of only the current item moves to the next clip inside the joint
                    // stream, or to the next list entry in single play.
                    if (USE_JOINT_PLAY)
                    {
                        if (mMediaPlayer != null)
                        {
                            try
                            {
                                mMediaPlayer.seekToNextClip();
                            }
                            catch (Exception e)
                            {
                                QLogUtil.e(TAG, e);
                            }
                        }
                    }
                    else
                    {
                        mCurPlayIndex++;
                        // For example, with 3 clips, index 2 becomes 3, which equals the size, so
                        // the break ends with the AdView's played time.
                        if (mCurPlayIndex == mPlayUrlList.size())
                        {
                            int playedDuration = 0;
                            if (mAdView != null)
                            {
                                playedDuration = mAdView.getAdPlayedDuration();
                                mAdView.informAdFinished();
                            }

                            Reset();
                            if (mVideoAdListener != null)
                            {
                                mVideoAdListener.onAdCompletion(playedDuration);
                            }

                        }
                        else
                        {
                            doPlayForSinglePlay();
                        }

                    }
                }

            }
        };

    private IPlayerBase.IPlayerBaseCallBack mPlayerBaseCallBack = new PlayerBaseCallBackAbs()
        {
            @Override
            public void onEvent(int event, int arg1, int arg2, Object arg3)
            {
                // Each player event is posted with its arguments to the handler thread and handled
                // there in order.
                Utils.sendMessage(mEventHandler, event, arg1, arg2, arg3);
            }
            @Override
            public void onCaptureSucceed(int id, long captureTime, int width,
            int height, Bitmap bitmap, int degree) {
            	// Capture results from the player go straight to the listener, without a hop to
            	// the handler thread.
            	QLogUtil.i(TAG, "onCaptureSucceed , id: "+id+", width: "+width+" height: "+height+", times: "+degree);

                if(mVideoAdListener != null)
                {
                    mVideoAdListener.onCaptureSucceed(id, captureTime, width, height, bitmap, degree);
                }
            }
            @Override
            public void onCaptureFailed(int id, int error) {
            	QLogUtil.e(TAG, "onCaptureFailed , id: "+id+", errCode: "+error);
                if(mVideoAdListener != null)
                {
                    mVideoAdListener.onCaptureFailed(id, error);
                }
            }
        };

    /**
     * Handles player event codes and the two private message ids on the pooled thread. Most
     * branches end the break by calling Reset, stopping the player and telling the listener.
     */
    @SuppressLint("HandlerLeak")
    private class EventHandler
        extends Handler
    {
        public EventHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Stays 0 unless an AdView can report the time actually played.
            int playedDuration = 0;
            switch (msg.what)
            {
                // 播放完成
                case 0:
                {
                    QLogUtil.i(TAG, "Ad PLAYER_COMPLETE arrives: " + msg.what);
                    // The joint URL holds every item as one stream, so one completion ends the
                    // whole break.
                    if (USE_JOINT_PLAY)
                    {
                        // 通知打点完成
                        try
                        {
                            if (mAdView != null)
                            {
                                playedDuration = mAdView.getAdPlayedDuration();
                                mAdView.informAdFinished();
                            }
                        }
                        catch (Exception e)
                        {
                            QLogUtil.e(TAG, e);
                        }

                        // Reset comes before stopPlayer, yet the player is still stopped, because
                        // Reset does not touch mMediaPlayer.
                        Reset();
                        stopPlayer();
                        if (mVideoAdListener != null)
                        {
                            mVideoAdListener.onAdCompletion(playedDuration);
                        }

                    }
                    else
                    {
                        // In single play, completion moves to the next clip; doPlayForSinglePlay
                        // stops the current player and makes a new one for it.
                        mCurPlayIndex++;
                        if (mCurPlayIndex == mPlayUrlList.size())
                        {
                            int playedTime = 0;
                            if (mAdView != null)
                            {
                                playedTime = mAdView.getAdPlayedDuration();
                                mAdView.informAdFinished();
                            }

                            Reset();
                            stopPlayer();
                            if (mVideoAdListener != null)
                            {
                                mVideoAdListener.onAdCompletion(playedTime);
                            }

                        }
                        else
                        {
                            doPlayForSinglePlay();
                        }
                    }

                    break;
                }

                // 准备完成
                case 2:
                {
                    QLogUtil.i(TAG, "Ad PLAYER_PREPARED arrives: " + msg.what);
                    // Without an AdView there is nothing to report to, so the event is dropped and
                    // the state stays PREPARING.
                    if (mAdView == null)
                    {
                        QLogUtil.e(TAG, "Ad PLAYER_PREPARED  adView is NULL");
                        return;
                    }

                    try
                    {
                        // In joint play the player is not started here: the AdView is told, the
                        // countdown is shown, the state becomes PREPARED and the listener gets
                        // onAdPrepared; startAd starts playback later.
                        if (USE_JOINT_PLAY)
                        {
                            // 通知广告SDK广告已准备好
                            mAdView.informAdPrepared();
                            if (mMidPlayCountdownTimes > 0)
                            {
                                mIsContinuePlaying = false;
                                if (mAdCountdownView != null && MediaPlayerConfig.IS_USE_OWN_MIDAD_COUNTDOWN)
                                {
                                    // Values under one second are shown as 1000. For example, 400
                                    // left shows 1000, while 5000 shows 5000.
                                    mAdCountdownView.setCountDown((int) (mMidPlayCountdownTimes < 1000 ? 1000
                                            : mMidPlayCountdownTimes));

                                    if (mBaseView instanceof ViewGroup)
                                    {
                                        mAdCountdownView.attachTo((ViewGroup) mBaseView);
                                    }

                                }
                                else
                                {
                                    if (mVideoAdListener != null)
                                    {
                                        mVideoAdListener.onAdCountDown(mMidPlayCountdownTimes < 1000 ? 1000 : (int) mMidPlayCountdownTimes);
                                    }
                                }
                            }
                            mAdState = AdState.AD_STATE_PREPARED;
                            if (mVideoAdListener != null)
                            {
                                // Without a ready surface, onAdPrepared is put off:
                                // dealOnSurfaceCreate sees the flag, posts MSG_AD_PREPARED and
                                // starts the countdown.
                                if (mDispView != null && !mDispView.isSurfaceReady())
                                {
                                    QLogUtil.w(TAG, "Ad PLAYER_PREPARED, surface not ready: ");
                                    mIsNeedCallPreparedOnCreated = true;
                                    break;
                                }

                                mIsContinuePlaying = false;
                                mVideoAdListener.onAdPrepared(mMidPlayCountdownTimes, mAllDuration);
                                // With no countdown, completion is reported at once; otherwise
                                // ticks start 200 ms later.
                                if (mMidPlayCountdownTimes <= 0)
                                {
                                    if (mAdCountdownView != null && MediaPlayerConfig.IS_USE_OWN_MIDAD_COUNTDOWN)
                                    {
                                        mAdCountdownView.close();
                                    }
                                    if (mVideoAdListener != null)
                                    {
                                        mVideoAdListener.onAdCountDownCompletion();
                                    }
                                }
                                else
                                {
                                    startCountdown();
                                }
                            }
                            break;
                        }

                        // In single play, only the first clip, or a clip reopened after a surface
                        // loss, goes through the full prepared path. Later clips fall through and
                        // start at once.
                        if (mCurPlayIndex == 0 || mIsContinuePlaying)
                        {
                            mAdView.informAdPrepared();
                            if (mMidPlayCountdownTimes > 0)
                            {
                                mIsContinuePlaying = false;
                                if (mAdCountdownView != null && MediaPlayerConfig.IS_USE_OWN_MIDAD_COUNTDOWN)
                                {
                                    mAdCountdownView.setCountDown((int) (mMidPlayCountdownTimes < 1000 ? 1000
                                            : mMidPlayCountdownTimes));

                                    if (mBaseView instanceof ViewGroup)
                                    {
                                        mAdCountdownView.attachTo((ViewGroup) mBaseView);
                                    }
                                }
                                else
                                {
                                    if (mVideoAdListener != null)
                                    {
                                        mVideoAdListener.onAdCountDown(mMidPlayCountdownTimes < 1000 ? 1000 : (int) mMidPlayCountdownTimes);
                                    }
                                }
                            }

                            mAdState = AdState.AD_STATE_PREPARED;
                            if (mVideoAdListener != null)
                            {
                                if (mDispView != null && !mDispView.isSurfaceReady())
                                {
                                    QLogUtil.w(TAG, "Ad PLAYER_PREPARED, surface not ready: ");
                                    mIsNeedCallPreparedOnCreated = true;
                                    break;
                                }

                                mIsContinuePlaying = false;
                                mVideoAdListener.onAdPrepared(mMidPlayCountdownTimes, mAllDuration);
                                if (mMidPlayCountdownTimes <= 0)
                                {
                                    if (mAdCountdownView != null && MediaPlayerConfig.IS_USE_OWN_MIDAD_COUNTDOWN)
                                    {
                                        mAdCountdownView.close();
                                    }
                                    if (mVideoAdListener != null)
                                    {
                                        mVideoAdListener.onAdCountDownCompletion();
                                    }
                                }
                                else
                                {
                                    startCountdown();
                                }
                            }
                            break;
                        }

                        // Later clips start right away and become PLAYING. A failed start ends the
                        // break with a PLAY_FAILED skip and error 114112.
                        if (null != mMediaPlayer)
                        {
                            try
                            {
                                mMediaPlayer.start();
                                mAdState = AdState.AD_STATE_PLAYING;
                            }
                            catch (Exception e)
                            {
                                QLogUtil.e(TAG, "Ad start exception! " + e.toString());
                                if (mAdView != null)
                                {
                                    playedDuration = mAdView.getAdPlayedDuration();
                                    mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
                                }
                                Reset();
                                // 错误回调
                                if (mVideoAdListener != null)
                                {
                                    mVideoAdListener.onPlayAdError(114112, playedDuration);
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Other errors here are only logged, and the state may stay PREPARING or
                        // PREPARED.
                        QLogUtil.e(TAG, e);
                    }
                    break;
                }

                case 3:
                {
                    // This event and the ones below are only logged.
                    QLogUtil.i(TAG, "Ad PLAYER_SIZE_CHANGE arrives: " + msg.what);
                    break;
                }

                case 1:
                {
                    QLogUtil.i(TAG, "Ad PLAYER_SEEK_COMPLETED arrives: " + msg.what);
                    break;
                }

                case 4:
                {
                    QLogUtil.i(TAG, "Ad PLAYER_BASE_PERMISSION_TIMEOUT arrives: " + msg.what);
                    break;
                }

                case 20:
                case 21:
                case 22:
                case 23:
                {
                    QLogUtil.i(TAG, "Ad Info arrives: " + msg.what);
                    break;
                }

                case 26:
                {
                    QLogUtil.i(TAG, "Ad PLAYER_INFO_NOMORE_DATA arrive, ");
                    break;
                }

                // 播放错误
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
                {
                    // Every listed error code ends the break. Codes logged with no AdView still
                    // reset, report the player's last error number and stop the player.
                    QLogUtil.e(TAG, "Ad Err arrives: " + msg.what);
                    if (mAdView == null)
                    {
                        QLogUtil.e(TAG, "Ad Err arrives: " + msg.what + ", adView is null");
                        Reset();
                        if (mVideoAdListener != null)
                        {
                            int errNo = 0;
                            if (mMediaPlayer != null)
                            {
                                // The error number is read before stopPlayer, which sets
                                // mMediaPlayer to null; read later it would always be 0.
                                errNo = mMediaPlayer.getLastErrNO();
                            }
                            mVideoAdListener.onPlayAdError(errNo, 0);
                        }
                        stopPlayer();
                        return;
                    }
                    // The played time is read before the skip report and before Reset.
                    playedDuration = mAdView.getAdPlayedDuration();
                    try
                    {
                        // 这些错误按卡顿上报，其余按播放失败上报
                        if ((114142 == msg.what)
                                || (114141 == msg.what)
                                || (113011 == msg.what)
                                || (113010 == msg.what)
                                || (113009 == msg.what)
                                || (113016 == msg.what))
                        {
                            mAdView.informAdSkipped(AdView.SkipCause.PLAY_STUCK);
                        }
                        else
                        {
                            mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
                        }
                    }
                    catch (Exception e)
                    {

                    }

                    // Reset does not touch the player, so getLastErrNO below still reads the
                    // failed player before stopPlayer drops it.
                    Reset();
                    if (mVideoAdListener != null)
                    {
                        int errNo = 0;
                        if (mMediaPlayer != null)
                        {
                            errNo = mMediaPlayer.getLastErrNO();
                        }
                        try
                        {
                            mVideoAdListener.onPlayAdError(errNo, playedDuration);
                        }
                        catch (Exception e)
                        {

                        }
                    }
                    stopPlayer();
                    break;
                }
                case MSG_AD_PREPARED:
                {
                    try
                    {
                        // 通知上层广告已准备好，倒计时已结束时同时通知倒计时完成
                        if (mVideoAdListener != null)
                        {
                            // arg1 is 1 when posted by onSurfaceCreate, which ends the resume
                            // phase; dealOnSurfaceCreate posts 0 and leaves mIsContinuePlaying
                            // alone.
                            if (msg.arg1 == 1)
                            {
                                mIsContinuePlaying = false;
                            }

                            // If the countdown has already run out, prepared is sent with 0 left
                            // and completion follows at once; otherwise the listener gets the time
                            // still left.
                            if (isReadyToStart())
                            {
                                mVideoAdListener.onAdPrepared(0, mAllDuration);
                                mVideoAdListener.onAdCountDownCompletion();
                            }
                            else
                            {
                                mVideoAdListener.onAdPrepared(mMidPlayCountdownTimes, mAllDuration);
                            }
                        }
                    }
                    catch (Exception e)
                    {

                    }
                    break;
                }

                case MSG_START_COUNTDOWN:
                {
                    handleCountDown();
                    break;
                }

                default:
                {
                    QLogUtil.i(TAG, "Ad other msg arrives: " + msg.what);
                    break;
                }
            }
        }
    }

    /**
     * 记录播放区域和mediaplayer关联
     */
    @Override
    public void setDisplay(Object holder)
    {

        // The holder is not kept, so it reaches only the player that exists at this moment.
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setDisplay(holder);
        }
    }

    /**
     * 开始播放广告前先将广告view挂载到播放view上
     */
    @Override
    public void startAd()
    {
        QLogUtil.i(TAG, "startAd, mIsRequestPause: " + mIsRequestPause);
        
        // Only the first start comes from PREPARED; any other state is treated as a resume.
        if (mAdState == AdState.AD_STATE_PREPARED)
        {
            if (mAdView == null || mMediaPlayer == null)
            {
                QLogUtil.e(TAG, "startAd, mAdView or mMediaPlayer is null");
                return;
            }
            
            // With a landing page open, the state stays PREPARED, so a later startAd tries again.
            if (mAdView != null && mAdView.hasLandingView())
            {
                QLogUtil.w(TAG, "startAd, have midPage, return");
                return;
            }

            // PLAYING is set before the view is attached and the player started, so the state
            // stays PLAYING even if start throws.
            mAdState = AdState.AD_STATE_PLAYING;
            mHaveStartAd = true;

            if (mAdView != null)
            {
                if (mDispView == null || !(mDispView instanceof ViewGroup))
                {
                    QLogUtil.e(TAG, "Dispview is error");
                } else {
                    // The ad view must be attached on the main thread. From other threads it is
                    // posted, and errors inside the posted runnable are swallowed.
                    if (Looper.myLooper()!=Looper.getMainLooper()) {
                        // 挂载view需在主线程执行
                        ThreadUtil.postRunnableOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                            	try {
		                            mAdView.attachTo(mDispView);
		                            mDispView.setBackgroundColor(Color.BLACK);
                            	} catch (Exception e) {
								}
                            }
                        });
                    } else {
                        mAdView.attachTo(mDispView);
                        mDispView.setBackgroundColor(Color.BLACK);
                    }

                }
            }
            
            if (mMediaPlayer != null)
            {
                try
                {
                    // A pause asked for by the ad SDK holds; the state is still PLAYING, and
                    // onResumeApplied starts playback later.
                    if (!mIsRequestPause) {
                        mMediaPlayer.start();
                    }
                }
                catch (Exception e)
                {
                    QLogUtil.e(TAG, e);
                }
            }
        }
        else
        {
            resumeAd();
        }
    }
    
    @Override
    public void pauseAd()
    {
		QLogUtil.i(TAG, "pauseAd");
		// Pauses only in PLAYING; in any other state it just logs a warning.
		if (mAdState == AdState.AD_STATE_PLAYING && mMediaPlayer != null) {
			try {
				mMediaPlayer.pause();
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
			}
		} else {
			QLogUtil.w(TAG, "pauseAd, state error or mediaPlayer is null");
		}
    }

    private void resumeAd()
    {
        // Needs PLAYING, a player, an AdView without a landing page, and no pause asked for by the
        // ad SDK.
        if (mAdState != AdState.AD_STATE_PLAYING || mMediaPlayer == null)
        {
            QLogUtil.w(TAG, "resumeAd, state error or mediaPlayer is null, state: " + mAdState);
            return;
        }

        QLogUtil.i(TAG, "resumeAd, mIsRequestPause:"  + mIsRequestPause);
        if (mAdView == null || mAdView.hasLandingView())
        {
            QLogUtil.w(TAG, "resumeAd, have midPage, return");
            return;
        }
        try
        {
            // 已请求暂停时不恢复播放
            if (!mIsRequestPause) {
                mMediaPlayer.start();
            }
        }
        catch (Exception e)
        {
            QLogUtil.e(TAG, e);
        }
    }

    @Override
    public void release()
    {
        // The listener is cleared before the AdView is dropped, so the ad SDK stops calling back
        // into this instance. The player is not stopped and the views are not detached here.
        if (mAdView != null)
        {
            mAdView.setAdListener(null);
            mAdView = null;
        }

        mAllDuration = 0;
        mVideoAdListener = null;

        try
        {
            if (mHandlerThread != null)
            {
                // Gives back the same thread-and-handler pair as Reset; a second call finds both
                // null and skips this.
                HandlerThreadPool.getInstance().recycle(mHandlerThread, mEventHandler);
                mHandlerThread = null;
            }

            if (mEventHandler != null)
            {
                mEventHandler = null;
            }
        }
        catch (Throwable e)
        {

        }

        // After this, onReturnClicked sees no context and always takes the return path.
        mContext = null;
    }

    @Override
    public void closeAdVideoBySurfaceDestroy()
    {
        QLogUtil.i(TAG, "CloseAdVideoBySurfaceDestroy");
        try
        {
            // Only pauses the countdown and the player. The state and the player are kept, so
            // onSurfaceCreate or resumeCountdown can carry on.
            mIsPausedCountdown = true;
            if (mMediaPlayer != null)
            {
                mMediaPlayer.pause();
            }
        }
        catch (Exception e)
        {
            QLogUtil.i(TAG, "CloseAdVideoBySurfaceDestroy，" + " pause exception:" + e.toString());
        }
    }

    @Override
    public void closeAd()
    {
        // Locks the same monitor as onReceiveAd, so an answer coming in cannot start playback
        // halfway through a close.
        synchronized (VideoMidAdImpl.this)
        {
            QLogUtil.i(TAG, "CloseVideo");

            // With no ad active, only a Reset is done and nothing is reported to the AdView.
            if (mAdState == AdState.AD_STATE_DONE || mAdState == AdState.AD_STATE_NONE)
            {
                Reset();
                return;
            }

            // DONE is set before the player is stopped, so doPlay* and onReceiveAd running later
            // see the break as closed.
            mAdState = AdState.AD_STATE_DONE;

            if (mAdView != null)
            {
                mAdView.informAdSkipped(AdView.SkipCause.USER_RETURN);
            }

            if (mAdCountdownView != null && MediaPlayerConfig.IS_USE_OWN_MIDAD_COUNTDOWN)
            {
                mAdCountdownView.close();
            }

            if (mMediaPlayer == null)
            {
                QLogUtil.w(TAG, "CloseAd, mMediaPlayer is null");
            }
            else
            {
                try
                {
                    mMediaPlayer.stopAsync();
                    mMediaPlayer = null;
                }
                catch (Exception e)
                {
                    QLogUtil.e(TAG, e);
                    // When the stop throws, Reset runs here and again below; the second run finds
                    // the display view already gone.
                    Reset();
                }
            }
            Reset();
        }
    }

    @Override
    public void skipAd()
    {
        QLogUtil.i(TAG, "SkipAd ");

        // Works like closeAd but reports USER_SKIP, closes the countdown view whatever the config
        // flag says, and does not lock the instance.
        if (mAdState == AdState.AD_STATE_DONE || mAdState == AdState.AD_STATE_NONE)
        {
            Reset();
            return;
        }

        mAdState = AdState.AD_STATE_DONE;
        if (mAdView != null)
        {
            mAdView.informAdSkipped(AdView.SkipCause.USER_SKIP);
        }

        if (mAdCountdownView != null)
        {
            mAdCountdownView.close();
        }

        if (mMediaPlayer == null)
        {
            QLogUtil.e(TAG, "SkipAd, mMediaPlayer is null");
        }
        else
        {

            try
            {
                mMediaPlayer.stopAsync();
                mMediaPlayer = null;
            }
            catch (Exception e)
            {
                QLogUtil.e(TAG, e);
            }
        }
        Reset();
    }

    @Override
    public void onSurfaceCreate()
    {
        // The countdown is unpaused before the checks, even when the rest is skipped.
        mIsPausedCountdown = false;
        // Does nothing without a player, or while a resume after surface loss is pending;
        // dealOnSurfaceCreate handles that case.
        if (mMediaPlayer == null || mIsNeedContinuePlay)
        {
            return;
        }

        // Both paths post MSG_AD_PREPARED with arg1 1 after 200 ms; only when countdown time is
        // left is the tick chain started again.
        if (isReadyToStart())
        {
            QLogUtil.i(TAG, "OnSurfaceCreate, start mediaplayer directly");
            Utils.sendMessageDelay(mEventHandler, MSG_AD_PREPARED, 1, 0, null, 200);
        }
        else
        {
            Utils.sendMessageDelay(mEventHandler, MSG_AD_PREPARED, 1, 0, null, 200);
            startCountdown();

        }
    }

    private void dealOnSurfaceCreate()
    {
        // Three cases: a prepared event that came while the surface was missing, a surface that
        // was lost and is now back, or nothing to do.
        if (mIsNeedCallPreparedOnCreated)
        {
            QLogUtil.i(TAG, "dealOnSurfaceCreate, NeedOpenPlayerOnCreated, doplay");
            mIsNeedCallPreparedOnCreated = false;
            // arg1 0 keeps mIsContinuePlaying as it is; the listener gets prepared 200 ms later
            // and the countdown starts with it.
            Utils.sendMessageDelay(mEventHandler, MSG_AD_PREPARED, 0, 0, null, 200);
            startCountdown();
        }
        else if (mIsNeedContinuePlay)
        {
            mIsNeedContinuePlay = false;

            if (MediaPlayerConfig.IS_USE_OWN_MIDAD_COUNTDOWN)
            {
                // A new countdown view is made for the resumed break.
                mAdCountdownView = new AdCountView(mContext);
            }

            // 尚未取到广告地址，重新请求广告
            if (mIsNeedGetAdUrl)
            {
                QLogUtil.i(TAG, "dealOnSurfaceCreate, ContinuePlay, need get url");
                // loadAd clears mIsContinuePlaying, so it is set to true after the call, not
                // before.
                loadAd(mMidAdIndex, mVideoInfo, mDefinition, mUserInfo);
                mIsContinuePlaying = true;
            }
            else
            {
                QLogUtil.i(TAG, "dealOnSurfaceCreate, ContinuePlay, need continue play, startPosition: "
                        + mLastPlayPosition);

                mIsContinuePlaying = true;
                // PREPARING, with mIsContinuePlaying set, makes the next prepared event take the
                // full prepared path, even for a later single-play clip.
                mAdState = AdState.AD_STATE_PREPARING;
                try
                {
                    createPlayer();
                    if (USE_JOINT_PLAY)
                    {
                        // Reopens at the saved position. In single play that is a position inside
                        // the current clip, not inside the whole break.
                        mMediaPlayer.openPlayerByURL(mPlayUrl, null, mLastPlayPosition, 0L);
                    }
                    else
                    {
                        mMediaPlayer
                                .openPlayerByURL(mPlayUrlList.get(mCurPlayIndex).getPlayUrl(), null, mLastPlayPosition, 0L);
                    }
                } catch (Exception e)
                {
                    QLogUtil.e(TAG, e);
                    QLogUtil.i(TAG, "dealOnSurfaceCreate, ContinuePlay, exception happed " + e.toString());
                    int playedDuration = 0;
                    if (mAdView != null)
                    {
                        playedDuration = mAdView.getAdPlayedDuration();
                        mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
                    }

                    Reset();

                    if (mVideoAdListener != null)
                    {
                        mVideoAdListener.onPlayAdError(114112, playedDuration);
                    }

                }
            }

        }
        else
        {
            QLogUtil.i(TAG, "dealOnSurfaceCreate, ContinuePlay, do nothing");
        }
    }

    @Override
    public boolean isAdMidPagePresent()
    {
        if (mAdView == null)
        {
            QLogUtil.w(TAG, "Ad IsAdMidPagePresent adview is null");
            return false;
        }

        // True while the AdView shows its landing page; false when there is no AdView.
        return mAdView.hasLandingView();
    }

    @Override
    public void removeAdMidPage()
    {
        if (mAdView == null)
        {
            QLogUtil.w(TAG, "Ad RemoveAdMidPage adview is null");
            return;
        }

        // Closing the landing page starts the player without checking the AdState or a pause asked
        // for by the ad SDK.
        if (mAdView.hasLandingView())
        {
            mAdView.closeLandingView();
            try {
                if(mMediaPlayer != null) {
                    mMediaPlayer.start();
                }
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }
    }

    @Override
    public boolean isContinuePlaying()
    {
        // True from surface loss until onAdPrepared is sent again, or until MSG_AD_PREPARED with
        // arg1 1.
        return mIsContinuePlaying || mIsNeedContinuePlay;
    }

    @Override
    public boolean isFirstPlaying()
    {
        return !mHaveStartAd;
    }

    @Override
    public boolean isPauseState()
    {
        if (mMediaPlayer == null)
        {
            return false;
        }
        // False when no player exists.
        return mMediaPlayer.isPauseing();
    }

    @Override
    public boolean isPlayState()
    {
        boolean isPlaying = false;
        try
        {
            // False without a player, in NONE or DONE, or when the player throws.
            if (mMediaPlayer == null || mAdState == AdState.AD_STATE_DONE || mAdState == AdState.AD_STATE_NONE)
            {
                return isPlaying;
            }
            isPlaying = mMediaPlayer.isPlaying();
        }
        catch (Exception e)
        {
        }
        return isPlaying;
    }

    @Override
    public void onClickReturn()
    {
        // Reports only after onFailed with code 101 or 200 set the flag.
        if (mAdView != null && mIsNeedCallAdReport)
        {
            QLogUtil.i(TAG, "onClickReturn");
            mAdView.informAdSkipped(AdView.SkipCause.USER_RETURN);
        }
    }

    @Override
    public void onClickPlay()
    {
        if (mAdView != null && mIsNeedCallAdReport)
        {
            QLogUtil.i(TAG, "onClickPlay");
            mAdView.informVideoPlayed();
        }
    }

    @Override
    public long getAdCurrentPosition()
    {
        long pos = 0;
        // Same sum as reportPlayPosition, but with no state check, and the current position is
        // always added. For example, clips of 15000 and 10000 at index 2 with position 3000 give
        // 28000. In single play mPlayUrlList must be set.
        if (USE_JOINT_PLAY)
        {
            pos = mMediaPlayer != null ? mMediaPlayer.getCurrentPostion() : 0;
        }
        else
        {
            for (int i = 0; i < mCurPlayIndex; ++i)
            {
                pos += mPlayUrlList.get(i).getDuration();
            }

            if (mMediaPlayer != null)
            {
                pos += mMediaPlayer.getCurrentPostion();
            }
        }

        return pos;
    }

    /**
     * 获取广告请求ID
     */
    @Override
    public String getRequestID()
    {
        // "NONE" stands in for an empty or missing request id.
        return (TextUtils.isEmpty(mRequestID)) ? "NONE" : mRequestID;
    }

    /**
     * 截图, 广告播放中使用
     * 
     * @param width
     * @param height
     * @return
     */
    @Override
    public int captureImageInTime(int width, int height)throws IllegalAccessException {
        
        // Needs PLAYING and a player; otherwise the unchecked IllegalStateException is thrown, not
        // the declared one.
        if(mAdState != AdState.AD_STATE_PLAYING || mMediaPlayer== null)
        {
            QLogUtil.i(TAG, "CaptureImageInTime, mediaplayer is not running");
            throw new IllegalStateException("ad mediaplayer is not running");
        }
        QLogUtil.i(TAG, "CaptureImageInTime, width:"+width+" height:"+height+" position: "+mMediaPlayer.getCurrentPostion());
        // A width or height of 0 or less means the video's own size is used for both.
        if (width <= 0 || height <= 0)
        {
            width = mMediaPlayer.getVideoWidth();
            height = mMediaPlayer.getVideoHeight();
        }

        int ret = 0;

        // Captures from the URL now playing: the joint URL, or the current clip.
        String playUrl = USE_JOINT_PLAY ? mPlayUrl : mPlayUrlList.get(mCurPlayIndex).getPlayUrl();

        ret = mMediaPlayer.captureImageInTime(playUrl,
                                         99,
                                         width, 
                                         height,
                                         MediaPlayerConfig.PlayerConfig.ad_post_seek_search_range.getValue(),
                                         MediaPlayerConfig.PlayerConfig.enable_hls_cap_seek_inter.getValue(),
                                         MediaPlayerConfig.PlayerConfig.hls_cap_seek_max_time.getValue());
        // A negative result from the player becomes an IllegalAccessException; anything else is
        // passed back.
        if (ret < 0) {
			throw new IllegalAccessException("Create capture image class failed");
		}
        return ret;
    }

    private void doPlayForJointPlay()
    {
        int playedDuration = 0;
        // Does nothing after a close, or while waiting for a surface to come back;
        // dealOnSurfaceCreate reopens later.
        if (mAdState == AdState.AD_STATE_DONE)
        {
            QLogUtil.e(TAG, "doPlayForJointPlay, is closed");
            return;
        }

        if (mIsNeedContinuePlay)
        {
            QLogUtil.e(TAG, "doPlayForJointPlay, surface destory, don't play");
            return;
        }

        try
        {
            QLogUtil.i(TAG, "doPlayForJointPlay, Ad doPlay");
            // PREPARING is set before the URL check, so a failure still leaves the state changed
            // until Reset sets DONE.
            mAdState = AdState.AD_STATE_PREPARING;

            if (TextUtils.isEmpty(mPlayUrl))
            {
                throw new Exception("url is NULL");
            }

            try
            {
                // Any earlier player is stopped first. On the first play no player exists, and the
                // exception that causes is swallowed.
                mMediaPlayer.stop();
            }
            catch (Exception e)
            {

            }

            createPlayer();
            // Opens from position 0; the prepared event then reaches EventHandler through
            // mPlayerBaseCallBack.
            mMediaPlayer.openPlayerByURL(mPlayUrl, null, 0, 0L);
        }
        catch (Exception e)
        {
            // Any failure ends the break with a PLAY_FAILED skip, Reset, and error 114112 with the
            // played time.
            QLogUtil.e(TAG, e);
            QLogUtil.i(TAG, "doPlayForJointPlay, exception happed " + e.toString());
            playedDuration = 0;
            if (mAdView != null)
            {
                playedDuration = mAdView.getAdPlayedDuration();
                mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
            }

            Reset();
            if (mVideoAdListener != null)
            {
                mVideoAdListener.onPlayAdError(114112, playedDuration);
            }
        }

    }

    /**
     * Locks the instance, so clip changes from the handler thread and from onReceiveAd do not
     * overlap.
     */
    private synchronized void doPlayForSinglePlay()
    {
        int playedDuration = 0;

        if (mAdState == AdState.AD_STATE_DONE)
        {
            QLogUtil.e(TAG, "doPlayForSinglePlay, is closed");
            return;
        }

        if (mIsNeedContinuePlay)
        {
            QLogUtil.e(TAG, "doPlayForSinglePlay, surface destory, don't play");
            return;
        }

        // An index past the end fails the break. For example, with 2 clips, index 2 is over the
        // last index 1. A null list fails the same way.
        if (null == mPlayUrlList || mCurPlayIndex > mPlayUrlList.size() - 1)
        {
            QLogUtil.e(TAG, "doPlayForSinglePlay, index error, cur:" + mCurPlayIndex);
            playedDuration = 0;
            if (mAdView != null)
            {
                playedDuration = mAdView.getAdPlayedDuration();
                mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
            }

            Reset();
            if (mVideoAdListener != null)
            {
                mVideoAdListener.onPlayAdError(114112, playedDuration);
            }
            return;
        }

        try
        {
            QLogUtil.i(TAG, "doPlayForSinglePlay, Ad doPlay");

            mAdState = AdState.AD_STATE_PREPARING;

            if (TextUtils.isEmpty(mPlayUrlList.get(mCurPlayIndex).getPlayUrl()))
            {
                throw new Exception("url is NULL");
            }

            try
            {
                // The old player is stopped before a new one is made for the clip; errors,
                // including a missing player, are ignored.
                mMediaPlayer.stop();
            }
            catch (Exception e)
            {

            }

            createPlayer();
            mMediaPlayer.openPlayerByURL(mPlayUrlList.get(mCurPlayIndex).getPlayUrl(), null, 0L, 0L);
        }
        catch (Exception e)
        {
            QLogUtil.e(TAG, e);
            QLogUtil.i(TAG, "doPlayForSinglePlay, exception happed " + e.toString());
            playedDuration = 0;
            if (mAdView != null)
            {
                playedDuration = mAdView.getAdPlayedDuration();
                mAdView.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
            }
            Reset();
            if (mVideoAdListener != null)
            {
                mVideoAdListener.onPlayAdError(114112, playedDuration);
            }
        }
    }

    /**
     * Returns 1 for the system player when the own player is unavailable or the config says
     * "system", 3 for "soft_self", and 2 for "self" or any other value. Case is ignored, so
     * "SOFT_SELF" also gives 3, but any value gives 1 when the own player is unavailable.
     */
    private int selectPlayer()
    {
        if (!PlayerStrategy.isSelfPlayerAvailable(mContext)
                || "system".equalsIgnoreCase(MediaPlayerConfig.AdPlayerConfig.globalConfig.mid_ad_player))
        {
            return 1;
        }
        else if ("self".equalsIgnoreCase(MediaPlayerConfig.AdPlayerConfig.globalConfig.mid_ad_player))
        {
            return 2;
        }
        else if ("soft_self".equalsIgnoreCase(MediaPlayerConfig.AdPlayerConfig.globalConfig.mid_ad_player))
        {
            return 3;
        }
        return 2;
    }

    private void createPlayer()
    {

        // Every call makes a new player, wired to mPlayerBaseCallBack and mDispView, and replaces
        // mMediaPlayer.
        int playerId = selectPlayer();
        if (1 == playerId)
        {
            QLogUtil.i(TAG, "createPlayer, create system player");
            mMediaPlayer = PlayerBaseFactory.CreateSystemMediaPlayer(mContext, mPlayerBaseCallBack, mDispView);
            // The system player has hardware acceleration forced off unless is_ad_use_ha is set.
            if (!MediaPlayerConfig.PlayerConfig.is_ad_use_ha.getValue())
            {
                mMediaPlayer.isForcedToShutdownHardwareAcceleration(true);
            }
        }
        // 软解
        else if (3 == playerId)
        {
            mMediaPlayer = PlayerBaseFactory.CreateSelfDevelopedMediaPlayer(mContext, mPlayerBaseCallBack, mDispView);
            // soft_self always has hardware acceleration forced off.
            mMediaPlayer.isForcedToShutdownHardwareAcceleration(true);
        }
        else
        {
            QLogUtil.i(TAG, "createPlayer, create self player");
            mMediaPlayer = PlayerBaseFactory.CreateSelfDevelopedMediaPlayer(mContext, mPlayerBaseCallBack, mDispView);
        }

        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());
        // The total ad duration is passed to the player only on TV with vinfo_duration_enable.
        if (MediaPlayerConfig.IS_TV && mAllDuration >= 0 && MediaPlayerConfig.PlayerConfig.vinfo_duration_enable.getValue())
        {
            mMediaPlayer.setCgiDuration(mAllDuration);
        }

        mMediaPlayer.setExtraParameters(14, MediaPlayerConfig.PlayerConfig.buffer_pool_ad.getValue());
        // The same config timeout goes out scaled by 1000 here and by 1,000,000 on the next line.
        // For example, 10 gives 10000 and 10000000.
        mMediaPlayer.setExtraParameters(45, adConfig.max_adplay_timeout * 1000, adConfig.max_adretry_times, 0L);
        mMediaPlayer.setExtraParameters(44, 0, adConfig.max_adplay_timeout * 1000 * 1000, 0l);
        mMediaPlayer.setExtraParameters(3, 99);
        mMediaPlayer.setExtraParameters(1, 0, MediaPlayerConfig.PlayerConfig.min_buffering_time.getValue() * 1000, 0L);
        mMediaPlayer.setExtraParameters(2, 0, MediaPlayerConfig.PlayerConfig.max_buffering_time.getValue() * 1000, 0L);
        mMediaPlayer.setExtraParameters(6, MediaPlayerConfig.PlayerConfig.ad_primary_url_retry_times.getValue());
        mMediaPlayer.setExtraParameters(7, MediaPlayerConfig.PlayerConfig.ad_bak_url_retry_times.getValue());
        mMediaPlayer.setExtraParameters(8, MediaPlayerConfig.PlayerConfig.ad_max_retry_times_once.getValue());
        // 播放过程中手动拖动最小seek buffer size设置
        if (MediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue() > 0)
        {
            mMediaPlayer.setExtraParameters(21, MediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue());
        }

        if (MediaPlayerConfig.PlayerConfig.hls_keep_alive.getValue())
        {
            mMediaPlayer.setExtraParameters(31, 1);
        }

        if (MediaPlayerConfig.PlayerConfig.is_calculate_sample_diff.getValue())
        {
            mMediaPlayer.setExtraParameters(40, 1);
        }

        // This runs for every player type, so with the flag off no mid-ad player keeps hardware
        // acceleration.
        if (!MediaPlayerConfig.PlayerConfig.is_mid_ad_use_ha.getValue())
        {
            mMediaPlayer.isForcedToShutdownHardwareAcceleration(true);
        }

        // Mute and gain set before this player existed are applied to it here.
        if (mIsOutputMute)
        {
            mMediaPlayer.setOutputMute(mIsOutputMute);
        }

        if (mAudioGain != 1.0F)
        {
            mMediaPlayer.setAudioGainRatio(mAudioGain);
        }

    }

    @Override
    public long getDuration()
    {
        // The sum from onReceiveAd; 0 before an answer or after release.
        return mAllDuration;
    }

    /**
     * Each call posts one tick 200 ms later. handleCountDown posts the next tick while time
     * remains; a tick still queued is dropped first, so only one chain runs.
     */
    private void startCountdown()
    {
        if (mEventHandler != null)
        {
            mEventHandler.removeMessages(MSG_START_COUNTDOWN);
        }
        Utils.sendMessageDelay(mEventHandler, MSG_START_COUNTDOWN, 0, 0, null, 200);
    }

    private void stopPlayer()
    {
        // The player field is set to null even when stopAsync throws.
        if (mMediaPlayer != null)
        {
            try
            {
                mMediaPlayer.stopAsync();
            }
            catch (Exception e)
            {
                QLogUtil.e(TAG, e);
            }
            mMediaPlayer = null;
        }
    }

    private void handleCountDown()
    {
        // Returning without a repost ends the tick chain; resumeCountdown, onSurfaceCreate and
        // dealOnSurfaceCreate start it again.
        if (mIsNeedContinuePlay || mIsPausedCountdown)
        {
            return;
        }

        // Takes 200 off per tick. For example, 1000 becomes 800, 600, 400, 200 and then 0, and
        // completion is reported on the fifth tick.
        mMidPlayCountdownTimes -= 200;

        // At 0 or below no further tick is posted; the listener hears completion once for this
        // chain.
        if (mMidPlayCountdownTimes <= 0)
        {
            if (mAdCountdownView != null && MediaPlayerConfig.IS_USE_OWN_MIDAD_COUNTDOWN)
            {
                mAdCountdownView.close();
            }
            if (mVideoAdListener != null)
            {
                mVideoAdListener.onAdCountDownCompletion();
            }
        }
        else
        {
            if (mAdCountdownView != null && MediaPlayerConfig.IS_USE_OWN_MIDAD_COUNTDOWN)
            {
                try
                {
                    // Shows at least 1000, as in the prepared path.
                    mAdCountdownView.setCountDown((int) (mMidPlayCountdownTimes < 1000 ? 1000 : mMidPlayCountdownTimes));
                }
                catch (Exception e)
                {

                }

            }
            else
            {
                if (mVideoAdListener != null)
                {
                    mVideoAdListener.onAdCountDown(mMidPlayCountdownTimes < 1000 ? 1000 : (int) mMidPlayCountdownTimes);
                }
            }
            // Posts the next tick; startCountdown drops any tick still waiting, so only one chain
            // runs.
            startCountdown();
        }
    }

    @Override
    public boolean isReadyToStart()
    {
        // True once the countdown reaches 0 or goes past it. For example, 100 left becomes -100
        // after one tick, and a config of 0 makes it true from the start.
        return mMidPlayCountdownTimes <= 0;
    }

    @Override
    public void resumeCountdown()
    {
        // Acts only while paused, and starts ticks again only when time is left.
        if (mIsPausedCountdown)
        {
            mIsPausedCountdown = false;
            if (mMidPlayCountdownTimes > 0)
            {
                startCountdown();
            }
        }
    }

    @Override
    public void pauseCountdown()
    {
        // The next tick still arrives but returns early, which ends the chain.
        mIsPausedCountdown = true;
    }

    @Override
    public void setRealTimeStrategy(Map<String, Object> map)
    {
        if (mAdView != null)
        {
            // The map goes to the AdView unchanged; without an AdView it is dropped.
            mAdView.triggerInstantUIStrategy(map);
        }
    }

    @Override
    public boolean isCopyRightForWarner()
    {
        // False when no AdView exists.
        return (mAdView != null) ? mAdView.isWarnerVideo() : false;
    }

    @Override
    public boolean setOutputMute(boolean bMute)
    {
        // Stored even without a player, so createPlayer applies it later; the result is always
        // true.
        mIsOutputMute = bMute;

        if (mMediaPlayer != null)
        {
            mMediaPlayer.setOutputMute(bMute);
        }
        return true;
    }

    @Override
    public void setAudioGainRatio(float gain)
    {
        // Stored for later players and applied to the current one when it exists.
        mAudioGain = gain;
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setAudioGainRatio(mAudioGain);
        }
    }

    @Override
    public boolean getOutputMute()
    {
        // Returns the stored value, not one read back from the player.
        return mIsOutputMute;
    }

    @Override
    public void updatePlayerView(IVideoViewBase viewBase)
    {
        // A view that is not a TVK_PlayerVideoView, or null, leaves no display view, and the
        // player is then given null.
        if (viewBase != null && viewBase instanceof TVK_PlayerVideoView)
        {
            mDispView = (TVK_PlayerVideoView) viewBase;
        }
        else
        {
            mDispView = null;
        }

        // Only while PLAYING is the ad view moved: it is taken out of its old parent and attached
        // to the new view, and errors are ignored.
        if ((mAdState == AdState.AD_STATE_PLAYING) && (mAdView != null) )
        {
        	if (mDispView != null )
        	{
        		try 
            	{
	            	if (mAdView.getParent() != null)
	            	{
	            		((ViewGroup) mAdView.getParent()).removeView(mAdView);
	            	}
	
	            	mAdView.attachTo(mDispView);
            	}
            	catch (Exception e) {
            		
				}
        	}
        }
        
        if (mMediaPlayer != null)
        {
            // The player is pointed at the new view in any state, as long as a player exists.
            mMediaPlayer.updateVideoView(mDispView);
        }
    }

	@Override
	public void setEnableClick(boolean enable) {
		// Without an AdView the setting is dropped.
		if(mAdView != null)
			mAdView.setEnableClick(enable);
	}

	@Override
	public boolean onKeyEvent(KeyEvent event) {
		QLogUtil.i(TAG, "onKeyEvent");
		// Returns false when there is no AdView; otherwise it returns whatever the AdView answers.
		boolean ret = false;
		if(mAdView != null)
			ret = mAdView.onKeyEvent(event);
		else
			QLogUtil.i(TAG, "mAdView is null");
		return ret;
	}
}
