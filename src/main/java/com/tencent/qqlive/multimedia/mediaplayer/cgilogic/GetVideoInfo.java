/*
 * Requests play URLs and play info for live and on-demand videos and reports each outcome, keyed
 * by request id, to one IGetVideoInfoListener. Every entry point first checks SDK authorization
 * and the inputs, fills an empty cid with the vid, then routes by play type. Type 1 goes to a new
 * LiveGetInfo_V5, and anything else goes to the play manager from GetVodUrlFactory with a
 * GetVideoInfoWrapper around the shared on-demand callback. Two inner listeners translate the
 * replies. Live success passes on the original URL, on-demand success builds one with
 * comprisePlayUrl, and failures are reported with error type 104 for live and 101 for on-demand.
 * The listener must be set before any request, or the request throws.
 */
package com.tencent.qqlive.multimedia.mediaplayer.cgilogic;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.common.wrapper.SDKMgrWrapper;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.live.IGetLiveInfo;
import com.tencent.qqlive.multimedia.mediaplayer.live.LiveGetInfo_V5;
import com.tencent.qqlive.multimedia.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.multimedia.mediaplayer.logic.GetVideoInfoWrapper;
import com.tencent.qqlive.multimedia.mediaplayer.logic.GetVodUrlFactory;
import com.tencent.qqlive.multimedia.mediaplayer.logic.IGetVideoVinfo;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerUtils;
import com.tencent.qqlive.multimedia.mediaplayer.vodcgi.DownloadFacadeOnlyGetUrl;
import com.tencent.qqlive.multimedia.mediaplayer.vodcgi.VideoInfo;

public class GetVideoInfo {

    /**
     * Both request paths throw IllegalArgumentException while this is null. Set it first.
     */
    private IGetVideoInfoListener mOnGetUrlListener;
    private Context mContext;

    /**
     * Holds the last URL obtained. Every success callback overwrites it, live and on-demand alike.
     */
    private String mUrl;

    /**
     * Assigned only when the factory returns a DownloadFacadeOnlyGetUrl. Otherwise it keeps
     * whatever value it held before.
     */
    private IPlayManager mGetUrlMgr = null; // 播放器获取url的接口对象
    /**
     * Created per on-demand request and set back to null once either on-demand callback fires.
     */
    private GetVideoInfoWrapper mGetVideoUrl = null; // 播放器获取Url包装类对象
    /**
     * Created per live request and set back to null once the live callback has handled it.
     */
    private LiveGetInfo_V5 mliveGetInfo_v5 = null; // LiveGetInfo_V5对象

    final private static String TAG = "MediaPlayerMgr[GetVideoInfo.java]";

    IGetLiveInfo.OnGetLiveInfoListener mGetliveinfolis = new IGetLiveInfo.OnGetLiveInfoListener() {
        @Override
        public void onGetLiveInfoSucceed(int reqId, LiveProgInfo playInfo) {

            if (playInfo != null) {
                // An empty original URL is reported as a failure with type 104 and the programme's
                // return code instead of a URL.
                mUrl = playInfo.getOriginalPlayUrl();

                if (TextUtils.isEmpty(mUrl)) {
                    QLogUtil.e(TAG, "onGetLiveInfoSucceed url is null ");
                    //返回错误
                    if (mOnGetUrlListener != null) {
                        mOnGetUrlListener.onGetUrlFailed(reqId, 104, playInfo.getRetCode(), null);
                    }
                } else if (mOnGetUrlListener != null) {
                    mOnGetUrlListener.onGetUrl(reqId, mUrl, playInfo);
                }

                // Cleared only inside the non-null branch. A null playInfo notifies nobody and
                // leaves the live request object set.
                mliveGetInfo_v5 = null;
            }

        }

        @Override
        public void onGetLiveInfoFailed(int reqId, LiveProgInfo playInfo) {

            QLogUtil.i(TAG, "GetVideoPlayUrl onGetLiveInfoFailed(mPlayID=%d)");
            if (mOnGetUrlListener != null) {
                // The programme's return code becomes realErrorType. No extra parameters are
                // passed on.
                mOnGetUrlListener.onGetUrlFailed(reqId, 104, playInfo.getRetCode(), null);
            }
            mliveGetInfo_v5 = null;
        }
    };

    /**
     * Used twice for the same request on the play-URL path, once wrapped in GetVideoInfoWrapper
     * and once passed directly as the callback.
     */
    IGetVideoVinfo mPlayerLis = new IGetVideoVinfo() {

        @Override
        public void onPlayInfoDataPlayer(int reqId, VideoInfo videoInfo) {

            mUrl = comprisePlayUrl(videoInfo);

            if (TextUtils.isEmpty(mUrl)) {
                QLogUtil.e(TAG, "GetVideoPlayUrl url is null");

                if (mOnGetUrlListener != null) {
                    // An empty built URL becomes a failure with type 101 and the CGI code from the
                    // reply.
                    mOnGetUrlListener.onGetUrlFailed(reqId, 101, videoInfo.getCgiCode(), null);
                }
            } else if (mOnGetUrlListener != null) {
                mOnGetUrlListener.onGetUrl(reqId, mUrl, videoInfo);
            }

            mGetVideoUrl = null;

        }

        @Override
        public void onPlayInfoErrorPlayer(int reqId, int errorcode, Object object) {

            QLogUtil.i(TAG, "GetVideoPlayUrl onPlayInfoErrorerrorCode : " + errorcode + "vinfoxml" + object);

            if (mOnGetUrlListener != null) {
                // The raw error code becomes realErrorType. The extra object is only logged and is
                // not forwarded.
                mOnGetUrlListener.onGetUrlFailed(reqId, 101, errorcode, null);
            }
            mGetVideoUrl = null;
        }

    };

    /**
     * Shares its path with getPlayInfo, so format 1 or 3 is needed for an on-demand request.
     */
    public int getDlnaUrl(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo playerInfo, String lastDef,
            final int format) throws IllegalAccessException {

        return getDlnaOrInfo(context, userInfo, playerInfo, lastDef, format);
    }

    /**
     * The only entry that starts online or offline playback. mFlag is passed through as its flag,
     * not checked against a format.
     */
    public int getPlayUrl(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo playVideoInfo, String defn,
            final int mFlag) throws IllegalAccessException {

        return getVideoPlayUrl(context, userInfo, playVideoInfo, defn, mFlag);
    }

    public int getPlayInfo(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo playVideoInfo, String defn,
            int mFlag) throws IllegalAccessException {
        // mFlag is treated as the format here. For example, 2 starts nothing for non-live videos
        // and returns -1.
        return getDlnaOrInfo(context, userInfo, playVideoInfo, defn, mFlag);
    }

    public void setOnGetUrlListener(IGetVideoInfoListener listener) {
        mOnGetUrlListener = listener;
    }

    /**
     * Returns the request id. It returns -1 when the on-demand call throws, or when the video is
     * not live and the format is neither 1 nor 3. In those cases no callback follows.
     */
    private int getDlnaOrInfo(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo playerInfo, String lastDef,
            final int format) throws IllegalAccessException {

        if (!SDKMgrWrapper.isAuthorized_()) {
            QLogUtil.e(TAG, "GetVideoPlayUrl fail, because unAuthorized or authorized failed!");
            throw new IllegalAccessException("authorized failed");
        }

        if (!PlayerUtils.isValidForInParam(context, playerInfo, lastDef, 0) || (mOnGetUrlListener == null)) {
            QLogUtil.e(TAG, "GetVideoPlayUrl fail, because param is invalid!");
            throw new IllegalArgumentException("param invalid");
        }

        int reqRet = -1;
        mContext = context.getApplicationContext();

        // Writes into the caller's object. For example, vid "abc" with an empty cid is sent with
        // cid "abc" and keeps that cid afterwards.
        if (TextUtils.isEmpty(playerInfo.getCid())) {
            playerInfo.setCid(playerInfo.getVid());
        }

        QLogUtil.i(TAG, "GetVideoPlayUrl, vid: " + playerInfo.getVid() + " lastDef: " + lastDef);

        String mOptPlayUrl = playerInfo.getVid();
        // 播放类型1为直播
        if (1 == playerInfo.getPlayType()) {

            mliveGetInfo_v5 = LiveGetInfo_V5.create(context);
            reqRet = mliveGetInfo_v5.getDlnaUrl(userInfo, playerInfo.getVid(), lastDef, playerInfo.getExtraRequestParamsMap());
            mliveGetInfo_v5.setOnGetLiveInfoListener(mGetliveinfolis);

        } else if ((1 == format) || (3 == format)) {

            mGetVideoUrl = new GetVideoInfoWrapper(mPlayerLis);

            if (mGetVideoUrl != null) {
                IPlayManager tempPlayMgr = GetVodUrlFactory.getDownloadUrlOnly();

                // The cast and assignment happen only for a DownloadFacadeOnlyGetUrl instance.
                if (tempPlayMgr instanceof DownloadFacadeOnlyGetUrl) {
                    mGetUrlMgr = (IPlayManager) tempPlayMgr;
                }
            }

            try {
                // The login cookie is set on the manager before the request, so it applies to this
                // request. A null userInfo leaves any earlier cookie in place.
                if (userInfo != null) {
                    mGetUrlMgr.setCookie(userInfo.getLoginCookie());
                }
                reqRet = mGetUrlMgr.getDlnaUrl(mContext, mGetVideoUrl,format,
                        playerInfo.getCid(), // cid
                        mOptPlayUrl, // vid
                        lastDef, // definition
                        playerInfo.isNeedCharge(), // needpay
                        false,
                        "",
                        playerInfo.getExtraRequestParamsMap()); // extra request params
            } catch (Throwable e) {
                QLogUtil.e(TAG, "GetVideoPlayUrl, download start failed, " + e.toString());
                reqRet = -1;
            }
        }

        return reqRet;
    }

    /**
     * Same checks and cid fallback as getDlnaOrInfo. For non-live videos, every mFlag value starts
     * a request through startOnlineOrOfflinePlay.
     */
    private int getVideoPlayUrl(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo playVideoInfo,
            String defn, final int mFlag) throws IllegalAccessException {

        if (!SDKMgrWrapper.isAuthorized_()) {
            QLogUtil.e(TAG, "GetVideoPlayUrl fail, because unAuthorized or authorized failed!");
            throw new IllegalAccessException("authorized failed");
        }

        if (!PlayerUtils.isValidForInParam(context, playVideoInfo, defn, 0) || (mOnGetUrlListener == null)) {
            QLogUtil.e(TAG, "GetVideoPlayUrl fail, because param is invalid!");
            throw new IllegalArgumentException("param invalid");
        }
        mContext = context.getApplicationContext();

        if (TextUtils.isEmpty(playVideoInfo.getCid())) {
            playVideoInfo.setCid(playVideoInfo.getVid());
        }

        QLogUtil.i(TAG, "GetVideoPlayUrl, vid: " + playVideoInfo.getVid() + " lastDef: " + defn);

        String mOptPlayUrl = playVideoInfo.getVid();
        int reqid = -1;

        // 播放类型1为直播
        if (1 == playVideoInfo.getPlayType()) {

            mliveGetInfo_v5 = LiveGetInfo_V5.create(context);
            reqid = mliveGetInfo_v5.getDlnaUrl(userInfo, playVideoInfo.getVid(), defn, playVideoInfo.getExtraRequestParamsMap());
            mliveGetInfo_v5.setOnGetLiveInfoListener(mGetliveinfolis);

        } else {
            mGetVideoUrl = new GetVideoInfoWrapper(mPlayerLis);
        
            if (mGetVideoUrl != null) {
                IPlayManager tempPlayMgr = GetVodUrlFactory.getDownloadUrlOnly();

                if (tempPlayMgr instanceof DownloadFacadeOnlyGetUrl) {
                    mGetUrlMgr = (IPlayManager) tempPlayMgr;
                }
            }
        
            try {
                if (userInfo != null) {
                    mGetUrlMgr.setCookie(userInfo.getLoginCookie());
                }

                // The usecacheflag config entry is read as an int, with 0 given as the default,
                // and is passed on as the play type.
                int uiPlayType = Utils.optInt(playVideoInfo.getConfigMapValue("usecacheflag", ""), 0);

                reqid = mGetUrlMgr.startOnlineOrOfflinePlay(mContext,
                        mFlag,
                        playVideoInfo.getCid(), // cid
                        mOptPlayUrl, // vid
                        defn, // definition
                        playVideoInfo.isNeedCharge(), // needpay
                        false,
                        uiPlayType, // usecacheflag
                        mPlayerLis, // callback
                        playVideoInfo.getProxyExtraMap(),
                        playVideoInfo.getExtraRequestParamsMap()); // httpproxy模块使用的额外的请求参数
            } catch (Throwable e) {
                QLogUtil.e(TAG, "GetVideoPlayUrl, download start failed, " + e.toString());
                reqid = -1;
            }
        }

        // This is the live request id, the manager's id, or -1 after a throwable.
        return reqid;

    }

    /**
     * Builds the URL from the first CDN entry. HLS replies use the HLS play URL plus hlskey from
     * the first URL-list node. Other replies use server plus file name with platform, br, fmt,
     * vkey, level and an optional sha. Both kinds then get sdtfrom and guid.
     */
    private String comprisePlayUrl(VideoInfo mVideoInfo) {
        Uri.Builder urlBuilder;

        if (mVideoInfo.isHLSDownloadType())
        {
            urlBuilder = Uri.parse(mVideoInfo.getFirstCdnHlsPlayUrl()).buildUpon();
            String hlsKey = ((VideoInfo.ReferUrl) mVideoInfo.getUrlList().get(0)).getHlsNode().getHk();

            // An empty key or the literal "empty" still adds hlskey, with an empty value, so the
            // parameter is always present.
            if (TextUtils.isEmpty(hlsKey) || "empty".equals(hlsKey)) {
                urlBuilder.appendQueryParameter("hlskey", "");

            } else {
                urlBuilder.appendQueryParameter("hlskey",
                        ((VideoInfo.ReferUrl) mVideoInfo.getUrlList().get(0)).getHlsNode().getHk());
            }

        } else {
            urlBuilder = Uri.parse(mVideoInfo.getFirstCdnServer() + mVideoInfo.getFileName()).buildUpon();
            urlBuilder.appendQueryParameter("platform", PlayerStrategy.getPlatform());
            urlBuilder.appendQueryParameter("br", mVideoInfo.getBitrate());
            // fmt is empty when the reply has no current definition.
            urlBuilder.appendQueryParameter("fmt", (mVideoInfo.getCurDefinition() == null) ? "" : mVideoInfo
                    .getCurDefinition().getmDefn());
            urlBuilder.appendQueryParameter("vkey", mVideoInfo.getvKey());
            urlBuilder.appendQueryParameter("level", mVideoInfo.getLevel());
            // sha is added only when non-empty, unlike the other parameters, which are appended
            // even when blank.
            if (!TextUtils.isEmpty(mVideoInfo.getSha())) {
                urlBuilder.appendQueryParameter("sha", mVideoInfo.getSha());
            }
        }

        // These two are appended last, after the type-specific parameters, so they always end the
        // query.
        urlBuilder.appendQueryParameter("sdtfrom", PlayerStrategy.getSdtfrom());
        urlBuilder.appendQueryParameter("guid", TencentVideo.getStaGuid());

        return urlBuilder.toString();
    }

}
