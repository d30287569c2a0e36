/*
 * Starts one play-URL request for a video and reports the result later through an
 * ITVKGetVideoInfoListener. Callers set the listener first, then call getPlayInfo or getDlnaUrl.
 * Both check SDK authorization and their inputs, then send live content (play type 1) to a
 * TVKLiveInfoGetter and everything else to the VOD request object from TVKGetVodUrlFactory. Two
 * inner callbacks turn the responses into onGetUrl or onGetUrlFailed, using code 104 for live
 * failures and 101 for VOD failures. Both callbacks write the latest URL into the shared mUrl
 * field, and the live path keeps its getter in a field until its callback finishes.
 */
package com.tencent.qqlive.multimedia.tvkplayer.cgilogic;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.TVKCGIVideoInfo;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKVideoInfoRequest;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKVideoInfoRequestCallback;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.wrapper.TVKSDKMgrWrapper;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.live.ITVKLiveInfoGetter;
import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveInfoGetter;
import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKGetVodUrlFactory;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerUtils;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;

import java.util.HashMap;
import java.util.Map;

public class TVKGetVideoInfo {
    private static final String TAG = "MediaPlayerMgr[TVKGetVideoInfo.java]";

    /**
     * Receives every result; it is checked for null before each request and again inside each
     * callback, because it can be replaced or cleared while a request is in flight.
     */
    private ITVKGetVideoInfoListener mOnGetUrlListener;

    /**
     * Getter of the current live request; it is set when a live request starts and reset to null
     * once the live callback reports, except when success arrives with a null liveInfo.
     */
    private TVKLiveInfoGetter mLiveGetInfo_v5 = null;

    private String mUrl;

    //轮询直播回调函数
    private ITVKLiveInfoGetter.OnGetLiveInfoListener mGetliveinfolis =
            new ITVKLiveInfoGetter.OnGetLiveInfoListener() {
                // Reports the live original play URL. An empty URL becomes a failure with code 104
                // and the server return code. A null liveInfo is ignored entirely, so the listener
                // gets no call.
                @Override
                public void onGetLiveInfoSucceed(int playId, TVKLiveVideoInfo liveInfo) {
                    if (null != liveInfo) {
                        mUrl = liveInfo.getOriginalPlayUrl();
                        if (TextUtils.isEmpty(mUrl)) {
                            TVKLogUtil.e(TAG, "onGetLiveInfoSucceed url is null ");
                            if (mOnGetUrlListener != null) {
                                mOnGetUrlListener.onGetUrlFailed(playId,
                                        104,
                                        liveInfo.getRetCode(),
                                        null);
                            }
                            mLiveGetInfo_v5 = null;
                            return;
                        }
                        if (mOnGetUrlListener != null) {
                            mOnGetUrlListener.onGetUrl(playId, mUrl, liveInfo);
                        }
                        mLiveGetInfo_v5 = null;
                    }
                }

                // Live failures are also reported as 104 with the live return code, which needs
                // liveInfo to be non-null here.
                @Override
                public void onGetLiveInfoFailed(int playId, TVKLiveVideoInfo liveInfo) {
                    TVKLogUtil.i(TAG, "GetVideoPlayUrl onGetLiveInfoFailed(mPlayID=%d)");
                    if (mOnGetUrlListener != null) {
                        mOnGetUrlListener.onGetUrlFailed(playId,
                                104,
                                liveInfo.getRetCode(),
                                null);
                    }
                    mLiveGetInfo_v5 = null;
                }
            };

    /**
     * VOD callback shared by both request methods; every outcome it reports uses code 101.
     */
    private TVKVideoInfoRequestCallback tvkVideoInfoRequestCallback = new TVKVideoInfoRequestCallback() {
        // Passes the numeric CGI error code and the message straight through; errorCodeStr is only
        // logged.
        @Override
        public void OnFailure(int playId, String errorCodeStr, int errorCode, String errorMsg) {
            TVKLogUtil.i(TAG, "GetVideoPlayUrl " + "OnFailure" + "errorCode : " + errorCode + "errorCodeStr:" + errorCodeStr);
            if (mOnGetUrlListener != null) {
                mOnGetUrlListener.onGetUrlFailed(playId,
                        101,
                        errorCode,
                        errorMsg);
            }
        }

        // Converts the CGI result to TVKVideoInfo before reading its play URL; an empty URL
        // becomes a 101 failure carrying the CGI code and no message.
        @Override
        public void OnSuccess(int playId, TVKCGIVideoInfo cgiVideoInfo) {
            TVKVideoInfo videoInfo = TVKCGIUtil.cgiVideoInfoToTVKVideoInfo(cgiVideoInfo);
            mUrl = videoInfo.getPlayUrl();
            if (TextUtils.isEmpty(mUrl)) {
                TVKLogUtil.e(TAG, "GetVideoPlayUrl url is null");
                if (mOnGetUrlListener != null) {
                    mOnGetUrlListener.onGetUrlFailed(playId,
                            101,
                            videoInfo.getCgiCode(),
                            null);
                }
                return;
            }
            if (mOnGetUrlListener != null) {
                mOnGetUrlListener.onGetUrl(playId, mUrl, videoInfo);
            }
        }
    };

    public TVKGetVideoInfo() {
    }

    /**
     * Starts a request for a DLNA URL and returns the request id, or -1; the URL itself arrives
     * later on the listener.
     */
    public int getDlnaUrl(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo,
                          String definition, int formatId) throws IllegalAccessException {
        return getDlnaOrInfo(context, userInfo, videoInfo, definition, formatId);
    }

    /**
     * Same contract as getDlnaUrl, except that every non-live format id is requested.
     */
    public int getPlayInfo(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo,
                           String definition, int formatId) throws IllegalAccessException {
        return getVideoPlayUrl(context, userInfo, videoInfo, definition, formatId);
    }

    /**
     * Must be set before either request method, because both throw IllegalArgumentException while
     * it is null.
     */
    public void setOnGetUrlListener(ITVKGetVideoInfoListener listener) {
        mOnGetUrlListener = listener;
    }

    /**
     * Unlike getVideoPlayUrl, a non-live request is sent only when formatId is 1 or 3. For
     * example, formatId 2 returns -1 with no request and no callback.
     */
    private int getDlnaOrInfo(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition,
                              int formatId) throws IllegalAccessException {

        // An authorization failure is a checked IllegalAccessException, while bad input below is
        // an unchecked IllegalArgumentException.
        if (!TVKSDKMgrWrapper.isAuthorized_()) {
            TVKLogUtil.e(TAG, "GetVideoPlayUrl fail, because unAuthorized or authorized failed!");
            throw new IllegalAccessException("authorized failed");
        }
        if (!TVKPlayerUtils.isValidForInParam(context, videoInfo) || mOnGetUrlListener == null) {
            TVKLogUtil.e(TAG, "GetVideoPlayUrl fail, because param is invalid!");
            throw new IllegalArgumentException("param invalid");
        }

        // An empty cid is filled with the vid, which changes the caller's videoInfo object.
        if (TextUtils.isEmpty(videoInfo.getCid())) {
            videoInfo.setCid(videoInfo.getVid());
        }
        TVKLogUtil.i(TAG, "GetVideoPlayUrl, vid: " + videoInfo.getVid() + " lastDef: " + definition);
        //授权通过，开始获取url地址
        String vid = videoInfo.getVid();
        int request = -1;
        // 直播
        if (1 == videoInfo.getPlayType()) {
            // A new getter is created for each live request and replaces any earlier one held in
            // the field.
            mLiveGetInfo_v5 = TVKLiveInfoGetter.create(context);
            request = mLiveGetInfo_v5.getDlnaUrl(userInfo, videoInfo.getVid(),
                    definition, videoInfo.getExtraRequestParamsMap());
            mLiveGetInfo_v5.setOnGetLiveInfoListener(mGetliveinfolis);
        } else if (1 == formatId
                || 3 == formatId)
        {
            try {
                ITVKVideoInfoRequest tvkVideoInfoRequest = TVKGetVodUrlFactory.getDownloadUrlOnly();
                // The "dlna" entry goes in the first map argument of startRequest, and the
                // caller's extra params go in the second.
                Map<String, String> extraParams = new HashMap<>();
                extraParams.put("dlna", "dlna");
                // The login cookie is written into the caller's videoInfo extra params, so it
                // stays on that object for later requests.
                videoInfo.addExtraRequestParamsMap("cookie", userInfo.getLoginCookie());
                request = tvkVideoInfoRequest.startRequest(vid, definition, formatId, "", extraParams,
                        videoInfo.getExtraRequestParamsMap(),tvkVideoInfoRequestCallback);

            }catch (Throwable e){
                TVKLogUtil.e(TAG, "GetVideoPlayUrl, startRequest failed, " + e.toString());
                // Any throwable while getting or starting the request is logged and turned into
                // -1, with no listener callback.
                return -1;
            }
        }
        // -1 when nothing was started, otherwise the id from the live getter or from startRequest.
        return request;
    }
    /**
     * Same checks, cid fill and live branch as getDlnaOrInfo, but the VOD branch runs for every
     * format id.
     */
    private int getVideoPlayUrl(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition,
                                int formatId) throws IllegalAccessException {

        if (!TVKSDKMgrWrapper.isAuthorized_()) {
            TVKLogUtil.e(TAG, "GetVideoPlayUrl fail, because unAuthorized or authorized failed!");
            throw new IllegalAccessException("authorized failed");
        }
        if (!TVKPlayerUtils.isValidForInParam(context, videoInfo) || mOnGetUrlListener == null) {
            TVKLogUtil.e(TAG, "GetVideoPlayUrl fail, because param is invalid!");
            throw new IllegalArgumentException("param invalid");
        }

        if (TextUtils.isEmpty(videoInfo.getCid())) {
            videoInfo.setCid(videoInfo.getVid());
        }
        TVKLogUtil.i(TAG, "GetVideoPlayUrl, vid: " + videoInfo.getVid() + " lastDef: " + definition);
        //授权通过，开始获取url地址
        String vid = videoInfo.getVid();
        int request = -1;
        // 直播
        if (1 == videoInfo.getPlayType()) {
            mLiveGetInfo_v5 = TVKLiveInfoGetter.create(context);
            request = mLiveGetInfo_v5.getDlnaUrl(userInfo, videoInfo.getVid(),
                    definition, videoInfo.getExtraRequestParamsMap());
            mLiveGetInfo_v5.setOnGetLiveInfoListener(mGetliveinfolis);
        } else {
            //点播CGI
            try {
                ITVKVideoInfoRequest tvkVideoInfoRequest = TVKGetVodUrlFactory.getDownloadUrlOnly();
                videoInfo.addExtraRequestParamsMap("cookie", userInfo.getLoginCookie());
                // The extra params map, now holding the cookie, is passed as both map arguments,
                // with no dlna marker.
                request = tvkVideoInfoRequest.startRequest(vid, definition, formatId, "", videoInfo.getExtraRequestParamsMap(),
                        videoInfo.getExtraRequestParamsMap(), tvkVideoInfoRequestCallback);

            }catch (Throwable e){
                TVKLogUtil.e(TAG, "GetVideoPlayUrl, startRequest failed, " + e.toString());
                return -1;
            }
        }
        return request;
    }

}
