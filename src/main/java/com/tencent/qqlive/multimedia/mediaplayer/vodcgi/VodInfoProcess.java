/*
 * Fetches playback info for one video and reports it through a VideoInfoCallBack. execute() builds
 * a getvinfo request, either as a JCE object handed to a registered network listener or as an HTTP
 * POST, and turns the JSON or XML reply into a VideoInfo. HTTP results are posted as messages to
 * an EventHandler running on a pooled HandlerThread; success and failure messages call the
 * callback and return the thread to the pool. Free-flow replies may trigger a second request to
 * the vkey CGI, and segmented mp4 replies are passed on to VkeyInfoProcess. Network failures retry
 * by alternating main and backup hosts, and error 85 replies retry after the server clock used for
 * the cKey is resynced.
 */
package com.tencent.qqlive.multimedia.mediaplayer.vodcgi;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.ck.CKeyFacade;
import com.tencent.qqlive.ck.RSAUtils;
import com.tencent.qqlive.multimedia.TVK_SDKMgr;
import com.tencent.qqlive.multimedia.common.config.ConfigStorage;
import com.tencent.qqlive.multimedia.common.config.ConfigUrl;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.http.RequestParams;
import com.tencent.qqlive.multimedia.common.http.Response;
import com.tencent.qqlive.multimedia.common.http.VolleyError;
import com.tencent.qqlive.multimedia.common.utils.ErrorCodeUtil;
import com.tencent.qqlive.multimedia.common.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.common.utils.HttpUtils;
import com.tencent.qqlive.multimedia.common.utils.JceUtils;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.logic.DefinitionUtils;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.Logo;
import com.tencent.qqlive.multimedia.mediaplayer.plugin.SubTitle;
import com.tencent.qqlive.multimedia.mediaplayer.report.HttpReporter;
import com.tencent.qqlive.ona.protocol.jce.TVK_AppInfo;
import com.tencent.qqlive.ona.protocol.jce.TVK_GetInfoRequest;
import com.tencent.qqlive.ona.protocol.jce.TVK_GetInfoResponse;
import com.tencent.qqlive.ona.protocol.jce.TVK_UserInfo;
import com.tencent.qqlive.ona.protocol.jce.TVK_VideoInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/*
 * 拼接getvinfo所需参数 参数：VodRequest，VideoInfoCallBack
 * 返回值：VideoInfo
 */
public class VodInfoProcess {
    private static final String TAG = "MediaPlayerMgr[VodInfoProcess.java]"; //打印日志TAG

    /**
     * Codes for Message.what as handled by EventHandler. FAIL_MESSAGE calls onFailure with arg1 as
     * the play id and arg2 as the module error code. SUCCESS_MESSAGE calls onSuccess.
     * GETVKEY_UPC_MESSAGE starts a MediaKeyProcessor for the VideoInfo in obj, and the result of
     * that request arrives later as one of the other two codes.
     */
    private static final int FAIL_MESSAGE = 0;

    private static final int SUCCESS_MESSAGE = 1;

    private static final int GETVKEY_UPC_MESSAGE = 2;

    /**
     * Play id passed back as the first argument of each callback; it travels in Message.arg1 and
     * is also handed straight to VkeyInfoProcess.
     */
    private int mPlayId;

    private VideoInfoCallBack mVideoInfoCallBack;

    // 存储请求参数
    private VodRequestParas mVodRequestParas = null;

    // 片段getvinfo的异步线程，也是EventHandler的消息线程
    private HandlerThread mHandlerThread = null;

    // handler 发送和处理消息
    private EventHandler mEventHandler = null;

    /**
     * Worker created by execute(). The terminal EventHandler cases call its releaseHandler(), and
     * after that the response paths that check mMainHandler for null post nothing more.
     */
    private VideoInfoProcess mVideoInfoProcess = null;

    /**
     * Set once a JSON reply has been handled or the network retry budget is spent; while it is
     * true, both HTTP listeners drop further callbacks. VideoInfoProcess.execute() clears it
     * before every attempt, so each retry reopens it. The XML branch does not set it.
     */
    private boolean mParseLock = false;
    // 重试最大次数
    private static int GET_URL_RETRY_MAX_COUNT = MediaPlayerConfig.PlayerConfig.play_info_error_retry_times.getValue();

    /**
     * Sent as encryptVer. A config value of 65 selects ENCRYPT_VER_4, 66 selects ENCRYPT_VER_4_2,
     * and any other value selects ENCRYPT_VER_5; the same mapping is repeated in three places
     * below.
     */
    private static final String ENCRYPT_VER_5 = "5.1";
    private static final String ENCRYPT_VER_4 = "4.1";
    private static final String ENCRYPT_VER_4_2 = "4.2";

    /**
     * One parsed vkey CGI reply: the key fields and URL list on success, or the error code and
     * message otherwise. parseOutput reads only urlList, err and errMsg.
     */
    private static class MediaKey{
        private String key;
        private int level;
        private int levelvalid;
        private int ct;
        private ArrayList<String> urlList; 
        private int ch;
        private String sha;
        private int err;
        private String errMsg;
        private int st;
        
        public ArrayList<String> getUrlList() {
            return urlList;
        }
        
        public void setUrlList(ArrayList<String> urlList) {
            this.urlList = urlList;
        }

        public int getSt() {
            return st;
        }
        
        public void setSt(int st) {
            this.st = st;
        }
        
        public int getCh() {
            return ch;
        }

        public void setCh(int ch) {
            this.ch = ch;
        }

        public String getSha() {
            return sha;
        }

        public void setSha(String sha) {
            this.sha = sha;
        }

        public int getCt() {
            return ct;
        }

        public void setCt(int ct) {
            this.ct = ct;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getLevelvalid() {
            return levelvalid;
        }

        public void setLevelvalid(int levelvalid) {
            this.levelvalid = levelvalid;
        }

        public int getErr() {
            return err;
        }

        public void setErr(int err) {
            this.err = err;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }
    }
    
    /**
     * Parses the escaped vkey JSON. When "s" is "o", it fills the key fields and collects the
     * "url" of each ul.ui entry in order, skipping entries without one. getJSONObject and
     * getJSONArray throw JSONException when "ul" or "ui" is missing. Any other "s" value stores
     * "em" and "msg" instead, and optInt gives 0 when "em" is absent.
     */
    private static MediaKey parserMediaKey(String json) throws JSONException{
        MediaKey mediakey = new MediaKey();
        JSONObject infoObject = new JSONObject(json);
        if ("o".equals(infoObject.optString("s")))
         {
             mediakey.setCt(infoObject.optInt("ct"));
             mediakey.setKey(infoObject.optString("key"));
             mediakey.setLevel(infoObject.optInt("level"));
             mediakey.setLevelvalid(infoObject.optInt("levelvalid"));

             // sha and ch are optional; when they are absent the fields keep null and 0.
             if (infoObject.has("sha"))
             {
                 mediakey.setSha(infoObject.optString("sha"));
             }
             if (infoObject.has("ch"))
             {
                 mediakey.setCh(infoObject.optInt("ch"));
             }
            JSONObject ulObject = infoObject.getJSONObject("ul");
            JSONArray uiJsonArray = ulObject.getJSONArray("ui");
            int uiLen = uiJsonArray.length();
            ArrayList<String> tmpurlList = new ArrayList<String>();
            for (int uiIndex = 0; uiIndex < uiLen; uiIndex++)
            {    
                if (uiJsonArray.getJSONObject(uiIndex).has("url"))
                {
                    tmpurlList.add(uiJsonArray.getJSONObject(uiIndex).optString("url"));
                }
            }
            mediakey.setUrlList(tmpurlList);
         }else{
             mediakey.setErr(infoObject.optInt("em"));
             mediakey.setErrMsg(infoObject.optString("msg"));
         }
        return mediakey;
    }
    /*
     * 构造函数，初始化请求参数 @param vodRequest 视频点播请求参数 @param callback 请求回调
     */
    public VodInfoProcess(int playId, VodRequestParas vodRequest, VideoInfoCallBack callback) {
        // Borrows a shared thread from HandlerThreadPool, so every message posted to mEventHandler
        // is handled on that thread's looper. If an OutOfMemoryError is thrown, it is swallowed
        // and both fields stay null.
        try {
            mHandlerThread = HandlerThreadPool.getInstance().obtainShareThread();
            mEventHandler = new EventHandler(mHandlerThread.getLooper());
        } catch (OutOfMemoryError e) {// 如果分配异步消息失败，非严重bug
        }

        this.mPlayId = playId;
        // Invalid input posts an immediate failure with cgi code -10007, model code 111 and module
        // code 30004. The constructor still goes on to store both arguments, so the caller sees
        // the failure through the normal message path.
        if (!isValidate(vodRequest, callback)) {
            VideoInfo info = new VideoInfo();
            info.setCgiCode(-10007);
            info.setModelCode(111);
            Utils.sendMessage(mEventHandler, FAIL_MESSAGE, mPlayId, 30004, info);
        }

        mVodRequestParas = vodRequest;
        mVideoInfoCallBack = callback;
    }

    /*
     * 内部类 用于发送和处理消息
     */
    private class EventHandler extends Handler {

        /**
         * Bound to the pooled looper, so callbacks run on that thread and not on the caller's
         * thread.
         */
        public EventHandler(Looper looper) {
            super(looper);
        }

        /**
         * Terminal messages deliver the VideoInfo to the callback. They then return the thread and
         * handler to the pool and null out the worker's main handler so late replies cannot post
         * again. GETVKEY_UPC_MESSAGE is not terminal: it launches a follow-up request whose reply
         * arrives back on this same handler as SUCCESS_MESSAGE or FAIL_MESSAGE.
         */
        @Override
        public void handleMessage(Message msg) {  // 处理消息
            switch (msg.what) {
            case SUCCESS_MESSAGE: {
                VideoInfo obj = (VideoInfo) msg.obj;
                if (mVideoInfoCallBack != null) {
                    mVideoInfoCallBack.onSuccess(msg.arg1, obj);
                }
                // mHandlerThread is nulled after recycling, so a second terminal message cannot
                // recycle the same thread twice.
                if (mHandlerThread != null) {
                    HandlerThreadPool.getInstance().recycle(mHandlerThread, mEventHandler);
                    mHandlerThread = null;
                }
                if (mVideoInfoProcess != null) {
                    mVideoInfoProcess.releaseHandler();
                }
                break;
            }
            // arg1 carries the play id. The new processor is given mEventHandler, so its outcome
            // is handled by the SUCCESS and FAIL cases above.
            case GETVKEY_UPC_MESSAGE: {
                MediaKeyProcessor mediaKeyProcess = null;
                mediaKeyProcess = new MediaKeyProcessor(msg.arg1, mEventHandler, mVodRequestParas,(VideoInfo) msg.obj,mVideoInfoCallBack);
                mediaKeyProcess.execute();
                break;
            }
            case FAIL_MESSAGE: {
                VideoInfo obj = (VideoInfo) msg.obj;
                if (mVideoInfoCallBack != null) {
                    mVideoInfoCallBack.onFailure(msg.arg1, msg.arg2, obj);
                }

                if (mHandlerThread != null) {
                    HandlerThreadPool.getInstance().recycle(mHandlerThread, mEventHandler);
                    mHandlerThread = null;
                }
                if (mVideoInfoProcess != null) {
                    mVideoInfoProcess.releaseHandler();
                }
                break;
            }
            // Unknown codes report failure with a null VideoInfo and keep the thread borrowed.
            default:
                if (mVideoInfoCallBack != null) {
                    mVideoInfoCallBack.onFailure(msg.arg1, msg.arg2, null);
                }
            }

        }
    }

    /**
     * A request is valid when both arguments are non-null and it names a video, either by a
     * non-empty vid or by a "previd" key in the extra map. For example, vid "" with extras
     * {previd=x} passes, while vid "" with a null extra map fails.
     */
    private boolean isValidate(VodRequestParas vodRequest, VideoInfoCallBack callback) {
        if (vodRequest == null || callback == null
                || (TextUtils.isEmpty(vodRequest.getVid()) && (vodRequest.getExtraParamsMap() == null || !vodRequest
                        .getExtraParamsMap().containsKey("previd")))) {
            return false;
        }
        return true;
    }

    /*
     * 内部类 联通免流时请求getvkey获取播放地址
     */
    private class MediaKeyProcessor {
        /**
         * Follow-up request to the vkey CGI on the free-flow path. It POSTs the file name,
         * definition id and first CDN id taken from the getvinfo result, then sets play and clip
         * URLs from the reply. mUseBkurl flips on each network failure, so retries alternate
         * between the main and backup hosts.
         */
        private boolean mUseBkurl = false;

        private int mMediaKeyProcessorPlayId = 0;

        /**
         * Retries spent so far; reset to 0 by any HTTP reply, so a later failure gets the full
         * budget again.
         */
        private int mGetUrlCount = 0;

        /**
         * Dropped once the callback reports cancelled. A parsed result with cgi code 0 posts
         * SUCCESS_MESSAGE, and any other code posts FAIL_MESSAGE with module 10006; model code 113
         * marks this stage. A JSON error posts module 10008 and any other exception 40000, each
         * with a cgi code derived from the throwable.
         */
        private Response.Listener<String> mMediaKeyResponseHandler = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                QLogUtil.i(TAG, "MediaKey callback canceled: " + mMediaKeyProcessorCallBack.isCancelled());
                if (mMediaKeyProcessorCallBack.isCancelled()) {
                    return;
                }
                try {
                    QLogUtil.i(TAG, "[getvkey]return = " + response);
                    mGetUrlCount = 0;
                    VideoInfo videoInfo = parseOutput(response);
                    // When mMainHandler is null, no message is posted and the callback is not
                    // reached from this path.
                    if (videoInfo != null && mMainHandler != null) {
                        Message msg = new Message();
                        msg.arg1 = mMediaKeyProcessorPlayId;
                        videoInfo.setModelCode(113);
                        msg.obj = videoInfo;
                        if (videoInfo.getCgiCode() == 0) {
                            msg.what = SUCCESS_MESSAGE;
                        } else {
                            msg.what = FAIL_MESSAGE;
                            msg.arg2 = 10006;
                        }
                        mMainHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    QLogUtil.e(TAG, e);
                    VideoInfo obj = new VideoInfo();
                    obj.setModelCode(113);
                    obj.setCgiCode(ErrorCodeUtil.getErrCodeByThrowable(e));
                    Utils.sendMessage(mMainHandler, FAIL_MESSAGE, mMediaKeyProcessorPlayId, 10008, obj);
                } catch (Exception e) {
                    QLogUtil.e(TAG, e);
                    VideoInfo obj = new VideoInfo();
                    obj.setModelCode(113);
                    obj.setCgiCode(ErrorCodeUtil.getErrCodeByThrowable(e));
                    Utils.sendMessage(mMainHandler, FAIL_MESSAGE, mMediaKeyProcessorPlayId, 40000, obj);
                }
            }
        };

        /**
         * Network failure. While mGetUrlCount <= GET_URL_RETRY_MAX_COUNT, it toggles the host and
         * calls execute() again, which rebuilds the params with a fresh randnum and cKey. Once the
         * budget is spent, it posts FAIL_MESSAGE with module 10001 and the throwable text as the
         * error message.
         */
        private Response.ErrorListener mMediaKeyErrorResponseHandler = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError throwable) {
                QLogUtil.i(TAG, "MediaKey callback canceled: " + mMediaKeyProcessorCallBack.isCancelled());
                if (mMediaKeyProcessorCallBack.isCancelled()) {
                    return;
                }
                QLogUtil.e(TAG, "[getvkey]return  throwable = " + (throwable == null ? "" : throwable.toString()));
                // 重试
                if (mGetUrlCount <= GET_URL_RETRY_MAX_COUNT) {
                    mUseBkurl = !mUseBkurl;
                    QLogUtil.w(TAG, " change host, retry");
                    mGetUrlCount += 1;
                    execute();
                } else {
                    int errCode = ErrorCodeUtil.getErrCodeByThrowable(throwable);
                    String detailMsg = (throwable == null ? "" : throwable.toString());
                    VideoInfo obj = new VideoInfo();
                    obj.setCgiCode(errCode);
                    obj.setModelCode(113);
                    obj.setErrMsg(detailMsg);
                    Utils.sendMessage(mMainHandler, FAIL_MESSAGE, mMediaKeyProcessorPlayId, 10001, obj);
                }
            }
        };

        private VideoInfo mVideoInfo;

        private Handler mMainHandler;

        private VideoInfoCallBack mMediaKeyProcessorCallBack;

        /**
         * mVodRequestParas here is the enclosing instance's field, because this class declares
         * none; the caller passes that same field in.
         */
        protected MediaKeyProcessor(int playId, Handler handler, VodRequestParas vodRequest, VideoInfo videoInfo,
                VideoInfoCallBack callback) {
            this.mMediaKeyProcessorPlayId = playId;
            mVodRequestParas = vodRequest;
            mUseBkurl = false;
            this.mVideoInfo = videoInfo;
            this.mMainHandler = handler;
            mGetUrlCount = 0;
            this.mMediaKeyProcessorCallBack = callback;
        }

        /**
         * Rebuilds the URL and params on every call, so a retry picks up the toggled host and a
         * new cKey. The same two listener instances are reused, and they share mGetUrlCount across
         * attempts.
         */
        protected void execute() {
            String requestUrl = getRequestUrl();
            RequestParams requestParams = getQueryParams();
            QLogUtil.i(TAG, "[getvkey] getRequestUrl = " + requestUrl);
            QLogUtil.i(TAG, "[getvkey] getQueryParams = " + requestParams.toString());
            HttpUtils.post(requestUrl, requestParams, getHeaders(), mMediaKeyResponseHandler,
                    mMediaKeyErrorResponseHandler);
        }

        /**
         * When free flow is active, its map is written into the map returned by
         * getExtraParamsMap() with putAll; if that map is null, the free-flow map itself becomes
         * the base. The fixed keys below are put after the merged extras.
         */
        protected RequestParams getQueryParams() {
            Map<String, String> extraParamsMap = mVodRequestParas.getExtraParamsMap();
            if (!TextUtils.isEmpty(TencentVideo.mOriginalUpc) && TencentVideo.mFreeNetFlowRequestMap != null) {
                if (extraParamsMap != null) {
                    extraParamsMap.putAll(TencentVideo.mFreeNetFlowRequestMap);
                } else {
                    extraParamsMap = TencentVideo.mFreeNetFlowRequestMap;
                }
            }
            RequestParams params = new RequestParams(extraParamsMap);
            params.put("vid", mVodRequestParas.getVid());
            params.put("filename", mVideoInfo.getFileName());
            // format is the numeric id of the current definition, or empty when none is selected.
            params.put("format", mVideoInfo.getCurDefinition() == null ? "" : String.valueOf(mVideoInfo
                    .getCurDefinition().getmDefnId()));
            params.put("vt", String.valueOf(mVideoInfo.getFirstCdnId()));
            params.put("otype", "json");
            params.put("platform", PlayerStrategy.getPlatform());
            params.put("uin", mVodRequestParas.getUin());
            // Math.random() gives a value in [0,1), so each request, including each retry, carries
            // a different randnum.
            params.put("randnum", String.valueOf(Math.random()));
            params.put("guid", TencentVideo.getStaGuid());
            params.put("linkver", "1");
            // On a mobile network with free flow active, the path, spip and spport values of every
            // refer URL are joined with '|' in list order. For example, two URLs on ports 80 and
            // 8080 give spport "80|8080". A null path or spip on the first entry becomes an empty
            // string.
            if (!TextUtils.isEmpty(TencentVideo.mOriginalUpc) && TencentVideo.mFreeNetFlowRequestMap != null
                    && VcSystemInfo.isNetworkTypeMobile(TencentVideo.getApplicationContext())
                    && mVideoInfo.getUrlList() != null && mVideoInfo.getUrlList().size() > 0) {
                try {
                    VideoInfo.ReferUrl firstUrl = mVideoInfo.getUrlList().get(0);
                    String path = firstUrl.getPath() == null ? "" : firstUrl.getPath();
                    String spPort = String.valueOf(firstUrl.getSpPort());
                    String spip = firstUrl.getSpip() == null ? "" : firstUrl.getSpip();
                    for (int i = 1; i < mVideoInfo.getUrlList().size(); i++) {
                        VideoInfo.ReferUrl referUrl = mVideoInfo.getUrlList().get(i);
                        path = path + "|" + referUrl.getPath();
                        spPort = spPort + "|" + String.valueOf(referUrl.getSpPort());
                        spip = spip + "|" + referUrl.getSpip();
                    }
                    params.put("path", path);
                    params.put("spip", spip);
                    params.put("spport", spPort);
                } catch (Exception e) {
                    // 拼接失败时不带path/spip/spport参数
                }
            }
            // Same mapping as in VideoInfoProcess: 65 gives "4.1", 66 gives "4.2", and anything
            // else gives "5.1".
            String encryptVer = 65 == MediaPlayerConfig.PlayerConfig.encrypt_ver.getValue() ? ENCRYPT_VER_4
                    : 66 == MediaPlayerConfig.PlayerConfig.encrypt_ver.getValue() ? ENCRYPT_VER_4_2 : ENCRYPT_VER_5;
            params.put("appVer", PlayerStrategy.getPlayerVersion());
            params.put("encryptVer", encryptVer);
            // Generated at call time from the current vid, so the timestamp inside the cKey is
            // fresh on each retry.
            params.put("cKey", genCkey(mVodRequestParas, mVodRequestParas.getVid()));
            return params;
        }

        /**
         * The first attempt uses the main host, because mUseBkurl starts false.
         */
        protected String getRequestUrl() {
            return mUseBkurl ? ConfigUrl.vkey_cgi_host_bk : ConfigUrl.vkey_cgi_host;
        }

        /**
         * Writes into the VideoInfo from getvinfo rather than creating a new one. On error it
         * copies the code and message. On success, only the first URL of the reply is used, as
         * both the play URL and the single clip URL. A success reply with an empty list throws
         * IndexOutOfBoundsException, which the listener reports as module 40000.
         */
        protected VideoInfo parseOutput(String output) throws JSONException {
            MediaKey mediaKey = parserMediaKey(HttpUtils.escapeQZOutputJson(output));
            if (mediaKey.getErr() != 0) {
                mVideoInfo.setCgiCode(mediaKey.getErr());
                mVideoInfo.setErrMsg(mediaKey.getErrMsg());
            } else {
                mVideoInfo.setPlayUrl(mediaKey.getUrlList().get(0));
                String[] clipUrls = { mediaKey.getUrlList().get(0) };
                mVideoInfo.setClipUrl(clipUrls);
            }
            return mVideoInfo;
        }

        /**
         * Sends the login cookie when one is set; unlike the getvinfo headers, no Q-UA header is
         * added.
         */
        private Map<String, String> getHeaders() {
            Map<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("User-Agent", "qqlive");
            if (mVodRequestParas != null && !TextUtils.isEmpty(mVodRequestParas.getLoginCookie())) {
                QLogUtil.i(TAG, "cookie is set");
                headerMap.put("Cookie", mVodRequestParas.getLoginCookie());
            } else {
                QLogUtil.i(TAG, "cookie is empty");
            }
            return headerMap;
        }
    }

    /*
     * 内部类 实现getvinfo的整个过程
     */
    private class VideoInfoProcess {
        /**
         * Start of the per-request state of the getvinfo worker. The two HTTP listeners and the
         * JCE callback all retry by calling execute() again on this same instance, so the host
         * toggle and the counters carry over between attempts.
         */
        private boolean mUseBkurl = false;

        /**
         * Counts retries caused by error 85 or a positive "retry" field, capped at
         * ERR_85_RETRY_MAX_COUNT = 3. It is reset by the first reply that is not retried and by
         * any network error.
         */
        private int mErr85RetryCount = 0;

        private String mEncryptVer;

        private static final int ERR_85_RETRY_MAX_COUNT = 3;

        private int mGetUrlCount = 0;

        /**
         * Last cKey sent; it is included in the timing and failure reports, and initData() resets
         * it to "".
         */
        private String mCkey = "";

        /**
         * Set only by the HTTP branch of execute(); used for logging, reporting and failure
         * details.
         */
        private RequestParams mRequestParams;

        private String mRequestUrl;

        /**
         * Shadows the outer field of the same name; VodInfoProcess.execute() passes that same
         * object in.
         */
        private VodRequestParas mVodRequestParas = null;

        private Handler mMainHandler = null;

        private VideoInfoCallBack mVideoInfoProcessCallBack;

        private int mVideoInfoProcessPlayId = 0;
        
        /**
         * Handles getvinfo HTTP replies. It first reports the request with module id 230 for the
         * open API host or 231 otherwise, then stops if the callback is cancelled. XML replies are
         * kept raw, and other replies are parsed as JSON into a VideoInfo. Either kind retries up
         * to three times when the server signals error 85.
         */
        private Response.Listener <String> mHttpResponseHandler = new Response.Listener<String>() {
            long mStartTime = 0;

            long mReadEndTime = 0;

            long mReadStartTime = 0;
            
            @Override
            public void onResponse(String response) {
                QLogUtil.i(TAG,
                        "videoinfo callback canceled: " + mVideoInfoProcessCallBack.isCancelled() + ", reponse: "
                                + response);
                // Blocks a reply that arrives after a JSON result was already handled in this
                // attempt.
                if (mParseLock) {//解析过，直接return
                    QLogUtil.i(TAG, "have parsed,return!");
                    return;
                }
                int connectTime = (int) (mReadStartTime - mStartTime);
                int readTime = (int) (mReadEndTime - mReadStartTime);
                if (mRequestUrl.equals(ConfigUrl.open_vinfo_cgi_host)) {
                    QLogUtil.i(TAG, "moduleId=" + getModuleId(true) + ",connectTime=" + connectTime + ",readTime="
                            + readTime + ",Retry=" + mGetUrlCount);
                    HttpReporter.reportDuration(TencentVideo.getApplicationContext(), getModuleId(true), mRequestUrl
                            + "?" + mRequestParams.toString(), connectTime, readTime, mGetUrlCount,
                            200, mCkey);
                } else {
                    QLogUtil.i(TAG, "moduleId=" + getModuleId(false) + ",connectTime=" + connectTime + ",readTime="
                            + readTime + ",Retry=" + mGetUrlCount);
                    HttpReporter.reportDuration(TencentVideo.getApplicationContext(), getModuleId(false), mRequestUrl
                            + "?" + mRequestParams.toString(), connectTime, readTime, mGetUrlCount,
                            200, mCkey);
                }

                if (mVideoInfoProcessCallBack.isCancelled()) {
                    return;
                }
                // Any HTTP reply resets the network retry budget, so a later network error gets
                // the full set of host switches again.
                mGetUrlCount = 0;
                // Replies containing "<?xml" take the XML branch; all other replies go to JSON
                // handling.
                if (response != null && response.contains("<?xml")) {
                    try {
                        // When isXMLErrCode85 has stored a new server time, execute() re-sends
                        // with a cKey built from it. After three such retries, the reply is
                        // accepted as it is.
                        if (mErr85RetryCount < ERR_85_RETRY_MAX_COUNT && isXMLErrCode85(response)) {
                            mErr85RetryCount += 1;
                            QLogUtil.e(TAG, "[getvInfo] isErrCode85 time is wrong, retry :" + mErr85RetryCount);
                            execute();
                        } else {
                            mErr85RetryCount = 0;
                            // parseXmlOutput always sets cgi code 0, so an XML reply ends in
                            // success or the vkey stage. The exception is when the error-85 check
                            // throws, which posts module 40000.
                            VideoInfo videoInfo = parseXmlOutput(response);
                            if (videoInfo != null && mMainHandler != null) {
                                Message msg = new Message();
                                msg.arg1 = mVideoInfoProcessPlayId;
                                videoInfo.setModelCode(111);
                                msg.obj = videoInfo;
                                if (videoInfo.getCgiCode() == 0) {
                                    // A successful XML result goes to the vkey stage instead of
                                    // straight to success only when all of these hold: it is not
                                    // HLS, a free-flow UPC is set, the network is mobile, the
                                    // free-flow map has "unicom", and its "unicomtype" is not 2. A
                                    // missing "unicomtype" counts as 0.
                                    if (!videoInfo.isHLSDownloadType() && !TextUtils.isEmpty(TencentVideo.mOriginalUpc)
                                            && TencentVideo.mFreeNetFlowRequestMap != null && VcSystemInfo.isNetworkTypeMobile(TencentVideo.getApplicationContext()) &&
                                            TencentVideo.mFreeNetFlowRequestMap.containsKey("unicom") && Utils.optInt(TencentVideo.mFreeNetFlowRequestMap.get("unicomtype"), 0) != 2) {
                                        msg.what = GETVKEY_UPC_MESSAGE;
                                    } else {
                                        msg.what = SUCCESS_MESSAGE;
                                    }
                                } else {
                                    msg.what = FAIL_MESSAGE;
                                    msg.arg2 = 10006;
                                }
                                mMainHandler.sendMessage(msg);
                            }
                        }
                    } catch (Exception e) {
                        QLogUtil.e(TAG, e);
                        VideoInfo obj = new VideoInfo();
                        obj.setModelCode(111);
                        obj.setCgiCode(ErrorCodeUtil.getErrCodeByThrowable(e));
                        Utils.sendMessage(mMainHandler, FAIL_MESSAGE, mVideoInfoProcessPlayId, 40000, obj);
                    }

                } else {
                    try {
                        // JSON variant of the retry: isErrCode85 also honours a positive "retry"
                        // field, not only em 85.
                        if (mErr85RetryCount < ERR_85_RETRY_MAX_COUNT && (response != null && isErrCode85(response))) {
                            mErr85RetryCount += 1;
                            QLogUtil.w(TAG, "[getvInfo] isErrCode85 time is wrong, retry :" + mErr85RetryCount);
                            execute();
                        } else {
                            mErr85RetryCount = 0;
                            VideoInfo videoInfo = parseOutput(response);
                            // Set before the result is dispatched, so a duplicate reply or a late
                            // network error is dropped.
                            mParseLock = true;
                            if (videoInfo != null && mMainHandler != null) {
                                Message msg = new Message();
                                msg.arg1 = mVideoInfoProcessPlayId;
                                videoInfo.setModelCode(111);
                                msg.obj = videoInfo;
                                // processVideoInfo returning true means the URLs are assembled or
                                // a GETVKEY_UPC_MESSAGE was already posted. Returning false means
                                // a segmented mp4 was handed to VkeyInfoProcess, which reports on
                                // its own.
                                if (videoInfo.getCgiCode() == 0) {
                                    // 播放段信息 vkey 请求
                                    if (processVideoInfo(videoInfo)) {
                                      //联通套餐下不发GETVKEY_MESSAGE,因为SendMessage消息里已经拼接好了playUrl
                                        if (videoInfo.isHLSDownloadType() || TextUtils.isEmpty(TencentVideo.mOriginalUpc)
                                                || TencentVideo.mFreeNetFlowRequestMap == null || !VcSystemInfo.isNetworkTypeMobile(TencentVideo.getApplicationContext())
                                                || !TencentVideo.mFreeNetFlowRequestMap.containsKey("unicom") || Utils.optInt(TencentVideo.mFreeNetFlowRequestMap.get("unicomtype"), 0) == 2) {
                                            msg.what = SUCCESS_MESSAGE;
                                        } else {
                                            // The free-flow case returns without posting.
                                            // processVideoInfo posts GETVKEY_UPC_MESSAGE under its
                                            // own similar test, which uses the network class
                                            // through isUpcFree instead of isNetworkTypeMobile.
                                            return;
                                        }
                                    } else {
                                        // Segmented mp4: VkeyInfoProcess was given the outer
                                        // callback directly, so this path only gives back the
                                        // shared thread and detaches the main handler.
                                        if (mHandlerThread != null) {
                                            HandlerThreadPool.getInstance().recycle(mHandlerThread, mEventHandler);
                                            mHandlerThread = null;
                                        }
                                        if (mVideoInfoProcess != null) {
                                            mVideoInfoProcess.releaseHandler();
                                        }
                                        return;
                                    }
                                } else {
                                    // arg2 is the module code set by the parser, for example 10006
                                    // for a server error reply or 30001 for a reply that escaping
                                    // left unchanged.
                                    msg.what = FAIL_MESSAGE;
                                    msg.arg2 = videoInfo.getModuleCode();
                                }
                                mMainHandler.sendMessage(msg);
                            }
                        }
                    } catch (JSONException e) {
                        // parseOutput threw before mParseLock was set, so the lock stays clear.
                        // The raw response and the request params are attached for diagnosis, and
                        // module 10008 is posted.
                        QLogUtil.e(TAG, e);
                        VideoInfo videoInfo = new VideoInfo();
                        videoInfo.setModelCode(111);
                        videoInfo.setCgiCode(ErrorCodeUtil.getErrCodeByThrowable(e));
                        if (e != null) {
                            videoInfo.setErrMsg(e.toString());
                        }
                        videoInfo.setExInfo(response);
                        if (mRequestParams != null) {
                            videoInfo.setExMsg(mRequestParams.toString());
                        }
                        Utils.sendMessage(mMainHandler, FAIL_MESSAGE, mVideoInfoProcessPlayId,
                                10008, videoInfo);
                    } catch (Exception e) {
                        QLogUtil.e(TAG, e);
                        VideoInfo obj = new VideoInfo();
                        obj.setCgiCode(ErrorCodeUtil.getErrCodeByThrowable(e));
                        obj.setModelCode(111);
                        if (e != null) {
                            obj.setErrMsg(e.toString());
                        }
                        obj.setExInfo(response);
                        if (mRequestParams != null) {
                            obj.setExMsg(mRequestParams.toString());
                        }
                        Utils.sendMessage(mMainHandler, FAIL_MESSAGE, mVideoInfoProcessPlayId, 40000, obj);
                    }

                }
            }
            /**
             * 是否响应否错误码为85的errorcode
             *
             * @param response
             * @return
             * @throws JSONException
             */
            private boolean isErrCode85(String response) throws JSONException {
                // Returns true in two cases of a failed reply ("s" is "f"). The first is em 85
                // with type -3, after the server's curTime and rand and the local elapsed time are
                // stored for the next cKey. The second is a positive "retry" field. Successful
                // replies and other errors return false.
                String escapeResponse = HttpUtils.escapeQZOutputJson(response);
                JSONObject infoObject = new JSONObject(escapeResponse);
                if ("f".equals(infoObject.optString("s"))) {
                    // 表示时间不对，需要根据返回值重新设置时间
                    if (infoObject.optInt("em") == 85 && infoObject.optInt("type") == -3) {
                        if (infoObject.has("curTime")) {
                            MediaPlayerConfig.PreFetchedParams.sServerTime = infoObject.optInt("curTime");
                        }
                        if (infoObject.has("rand")) {
                            MediaPlayerConfig.PreFetchedParams.sRandKey = infoObject.getString("rand");
                        }
                        // This timestamp is the reference point. For example, if curTime was 1000
                        // and elapsedRealtime read 50000 ms when it was stored, genCkey called at
                        // 80000 ms uses 1000 + 30 = 1030 seconds.
                        MediaPlayerConfig.PreFetchedParams.sElapsedRealTime = SystemClock.elapsedRealtime();
                        return true;
                    } else if (infoObject.has("retry") && infoObject.optInt("retry", 0) > 0) {
                        return true;
                    }
                }

                return false;
            }

            /**
             * xml解析中是否出现85错误码
             * @param response
             * @return
             * @throws IOException
             * @throws ParserConfigurationException
             * @throws SAXException
             */
            private boolean isXMLErrCode85(String response) throws IOException, ParserConfigurationException, SAXException {
                // Handles only em 85 with type -3; there is no "retry" check here. An "s" element
                // must exist, or a NullPointerException reaches the caller's catch, which posts
                // module 40000.
                String escapeResponse = HttpUtils.escapeQZOutputJson(response);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // 不解析外部实体
                try {
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException e) {
                    // 解析器不支持这些特性时保持默认
                }
                DocumentBuilder db = factory.newDocumentBuilder();
                Document doc = db.parse(new InputSource(new StringReader(escapeResponse)));
                
                // The first "s" element's text decides the case; only "f" goes on to the em and
                // type checks.
                String s = doc.getElementsByTagName("s").item(0).getFirstChild().getNodeValue();
                if ("f".equals(s)) {
                    NodeList eml = doc.getElementsByTagName("em");
                    NodeList typel = doc.getElementsByTagName("type");
                    if (eml.getLength() > 0 && typel.getLength() > 0) {
                        int em = Utils.optInt(eml.item(0).getFirstChild().getNodeValue(), 0);
                        int type = Utils.optInt(typel.item(0).getFirstChild().getNodeValue(), 0);
                        if (em == 85 && type == -3) {
                            NodeList curTimel = doc.getElementsByTagName("curTime");
                            if (curTimel != null && curTimel.getLength() > 0) {
                                MediaPlayerConfig.PreFetchedParams.sServerTime = Utils.optInt(curTimel.item(0).getFirstChild()
                                        .getNodeValue(), 0);
                            }
                            NodeList randl = doc.getElementsByTagName("rand");
                            if (randl != null && randl.getLength() > 0) {
                                MediaPlayerConfig.PreFetchedParams.sRandKey = randl.item(0).getFirstChild().getNodeValue();
                            }
                            MediaPlayerConfig.PreFetchedParams.sElapsedRealTime = SystemClock.elapsedRealtime();
                            return true;
                        }
                    }
                }
                return false;
            }
        };

        /**
         * Network-level failure of getvinfo. It is dropped if a result was already handled or the
         * callback is cancelled. Otherwise it resets the error-85 counter and retries on the other
         * host while the budget lasts. Once the budget is exhausted, it reports the exception,
         * locks parsing and posts module 10001.
         */
        private Response.ErrorListener errorResponseHandler = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError throwable) {
                QLogUtil.e(TAG, "videoinfo callback canceled: " + mVideoInfoProcessCallBack.isCancelled());
                if (mParseLock) {
                    QLogUtil.i(TAG, "ErrorListener have callback,return!");
                    return;
                }
                if (mVideoInfoProcessCallBack.isCancelled())
                    return;
                QLogUtil.e(TAG, "[getvInfo]return = " + "throwable = "
                        + (throwable == null ? "" : throwable.toString()));
                // 该分支是http结束，网络失败错误
                mErr85RetryCount = 0;
                // 重试
                if (mGetUrlCount <= GET_URL_RETRY_MAX_COUNT) {
                    // The host toggles before the count increases, so attempts go main, backup,
                    // main, backup.
                    mUseBkurl = !mUseBkurl;
                    QLogUtil.w(TAG, " change host, retry " + mGetUrlCount);
                    mGetUrlCount += 1;
                    execute();
                } else {
                    // 上报请求getvinfo的失败链路
                    if (mRequestUrl.equals(ConfigUrl.open_vinfo_cgi_host)) {
                        QLogUtil.e(TAG, "getModuleId=" + getModuleId(true));
                        HttpReporter.reportVolleyException(getModuleId(true),
                                mRequestUrl + mRequestParams.toString(), throwable, mCkey, mGetUrlCount);
                    } else {
                        QLogUtil.e(TAG, "getModuleId=" + getModuleId(false));
                        HttpReporter.reportVolleyException(getModuleId(false),
                                mRequestUrl + mRequestParams.toString(), throwable, mCkey, mGetUrlCount);
                    }
                    int errCode = ErrorCodeUtil.getErrCodeByThrowable(throwable);
                    String detailMsg = (throwable == null ? "" : throwable.toString());
                    VideoInfo obj = new VideoInfo();
                    obj.setCgiCode(errCode);
                    obj.setErrMsg(detailMsg);
                    obj.setModelCode(111);
                    if (mRequestParams != null) {
                        obj.setExMsg(mRequestParams.toString());
                    }
                    // Locking before posting keeps a late success reply from producing a second
                    // result.
                    mParseLock = true;
                    Utils.sendMessage(mMainHandler, FAIL_MESSAGE, mVideoInfoProcessPlayId,
                            10001, obj);
                }
            }
        };

        /**
         * Takes the outer play id, handler and callback. initData() clears mCkey, so nothing from
         * an earlier instance is reported.
         */
        public VideoInfoProcess(int playId, Handler handler, VodRequestParas vodRequest,
                VideoInfoCallBack videoInfoCallBack) {
            this.mVideoInfoProcessPlayId = playId;
            this.mVodRequestParas = vodRequest;
            mUseBkurl = false;
            mGetUrlCount = 0;
            this.mMainHandler = handler;
            mVideoInfoProcessCallBack = videoInfoCallBack;
            initData();
        }

        /**
         * An open API parameter always selects the open host. The host toggle then has no effect,
         * and only the normal path alternates between main and backup.
         */
        protected String getRequestUrl() {
            if (mVodRequestParas.getOpenApiParam() != null) {
            	return ConfigUrl.open_vinfo_cgi_host;
            }
            return mUseBkurl ? ConfigUrl.vinfo_cgi_host_bk : ConfigUrl.vinfo_cgi_host;
        }

        /**
         * Builds the getvinfo form. Free-flow keys are merged into the extra map only on a mobile
         * network and when the target type is not 1. The extra map's entries are put a second time
         * near the end, after the computed fields.
         */
        protected RequestParams getQueryParams() {
            Map<String, String> extraParamsMap = mVodRequestParas.getExtraParamsMap();
            if (!TextUtils.isEmpty(TencentVideo.mOriginalUpc) && TencentVideo.mFreeNetFlowRequestMap != null && VcSystemInfo.isNetworkTypeMobile(TencentVideo.getApplicationContext())
            		 && mVodRequestParas.getRequestUrlTargetType() != 1) {
            	if (extraParamsMap != null) {
                    extraParamsMap.putAll(TencentVideo.mFreeNetFlowRequestMap);
                } else {
                    extraParamsMap = TencentVideo.mFreeNetFlowRequestMap;
                }
            }
            RequestParams params = new RequestParams(extraParamsMap);
            params.put("vid", mVodRequestParas.getVid());

            params.put("otype", "json");
            if (mVodRequestParas.isCharge()) {
                params.put("charge", "1");
            }
            params.put("platform", PlayerStrategy.getPlatform());
            params.put("newplatform", PlayerStrategy.getPlatform());
            params.put("sdtfrom", PlayerStrategy.getSdtfrom());

            params.put("defn", mVodRequestParas.getFormat());

            int downloadType = mVodRequestParas.getDltype();
            // With free flow active and dltype not 1, clip 1 and dtype 3 are forced. Otherwise:
            // dltype 0 gives clip 1, dtype 3; 4 gives clip 2, dtype 1; 5 gives clip 3, dtype 1; 1
            // gives clip 4, dtype 1; any other value v gives clip 0, dtype v. For example, dltype
            // 3 gives clip 0, dtype 3.
            if (!TextUtils.isEmpty(TencentVideo.mOriginalUpc) && TencentVideo.mFreeNetFlowRequestMap != null && 
            		downloadType != 1) {//免流套餐
                params.put("dtype", String.valueOf("3"));
                params.put("clip", "1");
            } else {
                if (downloadType == 0) {
                    params.put("clip", "1");
                    params.put("dtype", String.valueOf("3"));
                } else if (downloadType == 4) {
                    params.put("clip", "2");
                    params.put("dtype", String.valueOf("1"));
                } else if (downloadType == 5) {
                    params.put("clip", "3");
                    params.put("dtype", String.valueOf("1"));

                } else if (downloadType == 1
                        || downloadType == 4
                        || downloadType == 5) {
                    params.put("clip", "4");
                    params.put("dtype", String.valueOf("1"));
                } else {
                    params.put("clip", "0");
                    params.put("dtype", String.valueOf(downloadType));
                }
            }

            params.put("uin", mVodRequestParas.getUin());
            // Target type 1 sends device 26. Otherwise device is the player level, and it is
            // omitted when the level is 0 or below.
            if (1 == mVodRequestParas.getRequestUrlTargetType()) {
                params.put("device", "26");
            } else {
                if (VcSystemInfo.getPlayerLevel() > 0) {
                    params.put("device", String.valueOf(VcSystemInfo.getPlayerLevel()));
                }
            }
            // newnettype repeats network classes 1 to 4 as they are, maps any other class to 3,
            // and is 0 when no network is available.
            if (VcSystemInfo.isNetworkAvailable(TencentVideo.getApplicationContext())) {
                if (VcSystemInfo.getNetworkClass(TencentVideo.getApplicationContext()) == 1) {
                    params.put("newnettype", "1");
                } else if (VcSystemInfo.getNetworkClass(TencentVideo.getApplicationContext()) == 2) {
                    params.put("newnettype", "2");
                } else if (VcSystemInfo.getNetworkClass(TencentVideo.getApplicationContext()) == 3) {
                    params.put("newnettype", "3");
                } else if (VcSystemInfo.getNetworkClass(TencentVideo.getApplicationContext()) == 4) {
                    params.put("newnettype", "4");
                } else {
                    params.put("newnettype", "3");
                }
            } else {
                params.put("newnettype", "0");
            }
            params.put("logo", "1");
            params.put("guid", TencentVideo.getStaGuid());
            // 生成一个0-1之间的随机数
            params.put("randnum", String.valueOf(Math.random()));
            params.put("thirdAppVer", VcSystemInfo.getAppVersionName(TencentVideo.getApplicationContext()));
            params.put("appVer", PlayerStrategy.getPlayerVersion());
            // The chosen version is kept in mEncryptVer as well as sent.
            if (65 == MediaPlayerConfig.PlayerConfig.encrypt_ver.getValue()) {
                mEncryptVer = ENCRYPT_VER_4;
            } else if (66 == MediaPlayerConfig.PlayerConfig.encrypt_ver.getValue()) {
            	mEncryptVer = ENCRYPT_VER_4_2;
            } else {
                mEncryptVer = ENCRYPT_VER_5;
            }
            params.put("encryptVer", mEncryptVer);
            // With no vid, the cKey is built from RSAUtils.getNewVid applied to the "previd"
            // extra; otherwise from the vid itself.
            if (TextUtils.isEmpty(mVodRequestParas.getVid()) && mVodRequestParas.getExtraParamsMap() != null
                    && mVodRequestParas.getExtraParamsMap().containsKey("previd")) {
                mCkey = genCkey(mVodRequestParas, RSAUtils.getNewVid( mVodRequestParas.getExtraParamsMap().get(
                        "previd")));
            } else {
                mCkey = genCkey(mVodRequestParas, mVodRequestParas.getVid());
            }
            // Stored in mCkey, so the timing and failure reports carry the key that was actually
            // sent.
            params.put("cKey", mCkey);
            if (mVodRequestParas.getOpenApiParam() != null) {

                params.put("openid", mVodRequestParas.getOpenApiParam().getOpenId());
                params.put("access_token", mVodRequestParas.getOpenApiParam().getAccessToken());
                params.put("pf", mVodRequestParas.getOpenApiParam().getPf());
                params.put("oauth_consumer_key", mVodRequestParas.getOpenApiParam().getOauthConsumeKey());
            }
            if (TencentVideo.getApplicationContext() != null) {
                params.put("speeds", ConfigStorage.getGerenalConfig(TencentVideo.getApplicationContext(),
                		"getvinfo_speeds"));
            }

            // The extras are put last, after the computed fields.
            Map<String, String> map = mVodRequestParas.getExtraParamsMap();
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
            // sphls is put as an int, unlike the string values above.
            params.put("sphls", 1);
            return params;
        }

        //为jce组包
        private void dealDefrequest(TVK_GetInfoRequest request) {
            // Fills the user, app and video parts of the JCE request from the request parameters,
            // device state and config. Several reads below call getExtraParamsMap() without a null
            // check; execute() only takes this path when that map is non-null.
            if (mVodRequestParas == null) {
                return;
            }
            TVK_UserInfo userInfo = new TVK_UserInfo();
            if (mVodRequestParas.getExtraParamsMap() != null) {
                userInfo.a = mVodRequestParas.getExtraParamsMap().get("flowid");
            }
            // The same tag string is stored in the request and hashed into the JCE cKey, so both
            // must come from this one call.
            String ctag = getCkeyTag(mVodRequestParas);
            userInfo.e = ctag;
            if (TextUtils.isEmpty(mVodRequestParas.getVid()) && mVodRequestParas.getExtraParamsMap() != null
                    && mVodRequestParas.getExtraParamsMap().containsKey("previd")) {
                mCkey = genJceCkey(mVodRequestParas, RSAUtils.getNewVid( mVodRequestParas.getExtraParamsMap().get("previd")), ctag);
            } else {
                mCkey = genJceCkey(mVodRequestParas, mVodRequestParas.getVid(), ctag);
            }
            userInfo.b = mCkey;
            userInfo.c = 65 == MediaPlayerConfig.PlayerConfig.encrypt_ver.getValue() ? ENCRYPT_VER_4
                    : 66 == MediaPlayerConfig.PlayerConfig.encrypt_ver.getValue() ? ENCRYPT_VER_4_2 : ENCRYPT_VER_5;
            // Follows the newnettype mapping of getQueryParams, with one addition: when the class
            // is not 1 to 4 and getNetWorkType returns 5, the value is 10.
            if (VcSystemInfo.isNetworkAvailable(TencentVideo.getApplicationContext())) {
                if (VcSystemInfo.getNetworkClass(TencentVideo.getApplicationContext()) == 1) {
                    userInfo.f = 1;
                } else if (VcSystemInfo.getNetworkClass(TencentVideo.getApplicationContext()) == 2) {
                    userInfo.f = 2;
                } else if (VcSystemInfo.getNetworkClass(TencentVideo.getApplicationContext()) == 3) {
                    userInfo.f = 3;
                } else if (VcSystemInfo.getNetworkClass(TencentVideo.getApplicationContext()) == 4) {
                    userInfo.f = 4;
                } else if (VcSystemInfo.getNetWorkType(TencentVideo.getApplicationContext()) == 5) {
                    userInfo.f = 10;
                } else {
                    userInfo.f = 3;
                }
            } else {
                userInfo.f = 0;
            }
            userInfo.g = VcSystemInfo.getMobileNetOperator(TencentVideo.getApplicationContext());

            if (TencentVideo.getApplicationContext() != null) {

            }
            // Applies when a UPC string is set and the value computed above is not 1; the operator
            // is chosen by substring. "cmcc" gives 3 and "telcom" gives 1, each taking the second
            // piece of split("=") as k when present, so "cmcc=abc" gives "abc". "unicom" gives 2,
            // the map's "unicom" value, and unicomtype + 1, so "1" gives 2. Anything else gives 0.
            if (!TextUtils.isEmpty(TencentVideo.mOriginalUpc) && userInfo.f != 1) {
            	if(TencentVideo.mOriginalUpc.contains("cmcc")){
            		userInfo.j = 3;
            		String[] arr = TencentVideo.mOriginalUpc.split("=");
            		if(arr.length > 1){
            			userInfo.k = arr[1];
            		}
            		userInfo.l = 0;
            	}else if(TencentVideo.mOriginalUpc.contains("telcom")){
            		userInfo.j = 1; //电信
            		String[] arr = TencentVideo.mOriginalUpc.split("=");
            		if(arr.length > 1){
            			userInfo.k = arr[1];
            		}
            		userInfo.l = 0;
                } else if(TencentVideo.mOriginalUpc.contains("unicom")){
                	userInfo.j = 2; //联通
                	userInfo.k = TencentVideo.mFreeNetFlowRequestMap.get("unicom");
            		userInfo.l = Utils.optInt(TencentVideo.mFreeNetFlowRequestMap.get("unicomtype"), 0) + 1; //选择unicom套餐
                } else {
                    userInfo.j = 0;
                }
            }
            if (mVodRequestParas.getExtraParamsMap() != null &&
                    mVodRequestParas.getExtraParamsMap().containsKey("extra_data")) {
                String extra_data = mVodRequestParas.getExtraParamsMap().get("extra_data");
                userInfo.q = extra_data;
            }

            TVK_AppInfo appinfo = new TVK_AppInfo();
            // The platform string is parsed as a long, with 0 when it is not numeric.
            appinfo.a = Utils.optLong(PlayerStrategy.getPlatform(), 0);
            appinfo.b = VcSystemInfo.getAppVersionName(TencentVideo.getApplicationContext());

            if (mVodRequestParas.getExtraParamsMap() != null) {
                appinfo.c = Utils
                        .optInt(mVodRequestParas.getExtraParamsMap().get("incver"), 0);

                appinfo.f = Utils
                        .optInt(mVodRequestParas.getExtraParamsMap().get("hevclv"), 0);

                appinfo.m = Utils
                        .optInt(mVodRequestParas.getExtraParamsMap().get("spaudio"), 0);

                appinfo.n = Utils
                        .optInt(mVodRequestParas.getExtraParamsMap().get("spwm"), 0);
            }
            appinfo.d = 0;

            if (1 == mVodRequestParas.getRequestUrlTargetType()) {
                appinfo.e = 26;
            } else {
                if (VcSystemInfo.getPlayerLevel() > 0) {
                    appinfo.e = VcSystemInfo.getPlayerLevel();
                }
            }
            // A "defnpayver" of "5" selects 135168; any other value, including a missing key,
            // selects 4096.
            String defnpayver = mVodRequestParas.getExtraParamsMap().get("defnpayver");
            if ("5".equals(defnpayver)) {
                appinfo.j = 135168;
            } else {
                appinfo.j = 4096;
            }

            appinfo.k = 0;
            appinfo.l = 0;

            appinfo.o = 0;
            appinfo.p = 0;

            // dltype 3 sets h=1, g=1, i=0; dltype 1 sets h=0, g=1, i=0. Every other value,
            // including 4 and 5, sets h=1, g=1, i=1.
            if (mVodRequestParas.getDltype() == 3) {
            	appinfo.h = 1;
                appinfo.g = 1;

                appinfo.i = 0;
            } else if (mVodRequestParas.getDltype() == 1) {
            	appinfo.h = 0;
                appinfo.g = 1;
                
                appinfo.i = 0;
            }else if (mVodRequestParas.getDltype() == 4 || mVodRequestParas.getDltype() == 5) {
            	appinfo.h = 1;
                appinfo.g = 1;
                
                appinfo.i = 1;
            }else {
            	appinfo.h = 1;
                appinfo.g = 1;
                
                appinfo.i = 1;
            }
            if (mVodRequestParas.getExtraParamsMap().containsKey("spsrt")) {
                appinfo.s = 1;
            }
            if(mVodRequestParas.getExtraParamsMap().containsKey("spvideo")) {
                appinfo.q = Utils.optInt(mVodRequestParas.getExtraParamsMap().get("spvideo"), 0);
            }
            TVK_VideoInfo videoinfo = new TVK_VideoInfo();
            videoinfo.a = (mVodRequestParas == null ? "" : mVodRequestParas.getVid());
            videoinfo.b = "";
            if (mVodRequestParas != null && mVodRequestParas.getExtraParamsMap() != null) {
                videoinfo.c = mVodRequestParas.getExtraParamsMap().get("previd");
                // Joined as "pageId/refer_pageId"; a missing key appears as the text "null" on its
                // side.
                videoinfo.j = mVodRequestParas.getExtraParamsMap().get("pageId") + "/"
                        + mVodRequestParas.getExtraParamsMap().get("refer_pageId");
            }
            videoinfo.e = mVodRequestParas.getFormat();


            videoinfo.f = 0;
            videoinfo.g = 0;
            videoinfo.h = 0;
            videoinfo.i = 0;
            if (1 == mVodRequestParas.getRequestUrlTargetType()) {
            }
            if (mVodRequestParas.getExtraParamsMap().containsKey("scene")) {
                videoinfo.m = mVodRequestParas.getExtraParamsMap().get("scene");
            }

            request.b = userInfo;
            request.c = appinfo;
            request.d = videoinfo;
        }
        
        /**
         * Each attempt clears mParseLock. The JCE path is taken when a network listener is
         * registered, config enables JCE, the request has an extra map and the target type is not
         * 1. That path reports through mCallback instead of the HTTP listeners. Otherwise the URL
         * and params are rebuilt and POSTed.
         */
        protected void execute() {
            mParseLock = false;
            if (TencentVideo.getNetworkUtilsListener() != null && MediaPlayerConfig.PlayerConfig.is_use_jce.getValue()
                    && mVodRequestParas.getExtraParamsMap() != null
                    && mVodRequestParas.getRequestUrlTargetType() != 1) {
                TVK_GetInfoRequest jce_request = new TVK_GetInfoRequest();
                QLogUtil.i(TAG, "[getvinfo] java jce");
                dealDefrequest(jce_request);
                TencentVideo.getNetworkUtilsListener().onRequest(jce_request, mCallback);
            } else {
                mRequestUrl = getRequestUrl();
                mRequestParams = getQueryParams();
                QLogUtil.i(TAG, "[getvinfo] getRequestUrl = " + mRequestUrl);
                QLogUtil.i(TAG, "[getvinfo] getQueryParams = " + mRequestParams.toString());
                HttpUtils.post(mRequestUrl, mRequestParams, getHeaders(), mHttpResponseHandler, errorResponseHandler);
            }
        }

        /**
         * Unlike the HTTP path, this calls the callback directly on whatever thread the listener
         * uses, without posting to mMainHandler. It then releases the shared thread itself.
         */
        private TVK_SDKMgr.NetworkResponseCallback mCallback = new TVK_SDKMgr.NetworkResponseCallback() {

            @Override
            public void onResponse(int errCode, Object response) {
                try {
                    VideoInfo info = new VideoInfo();
                    // A null response or any other type is reported as failure with the listener's
                    // errCode and a null VideoInfo.
                    if (response != null  && response instanceof TVK_GetInfoResponse) {
                        TVK_GetInfoResponse jceResponse = (TVK_GetInfoResponse) response;
                        info.setJceresponse(jceResponse);
                        // When b is present, b.a is non-zero and b.k is 1, the request is sent
                        // again through execute(). Neither the callback nor the thread release
                        // runs in that case.
                        if (jceResponse.b != null && jceResponse.b.a != 0
                                && jceResponse.b.k == 1) {
                            QLogUtil.i(TAG, "[getvinfo] retry:" + jceResponse.b.a);
                            execute();
                        } else {
                            info.setJceresponse(jceResponse);
                            // The four JceUtils steps fill the VideoInfo from the JCE response
                            // before onSuccess is called.
                            JceUtils.dealJceDefn(info, jceResponse);
                            JceUtils.dealJceWaterMark(info, jceResponse);
                            JceUtils.dealJceCommon(info, jceResponse);
                            JceUtils.dealJceUrl(info, jceResponse);
                            if (mVideoInfoProcessCallBack != null) {
                                QLogUtil.i(TAG, "[getvinfo] response sucess");
                                mVideoInfoProcessCallBack.onSuccess(mVideoInfoProcessPlayId, info);
                            }
                            releaseSharedThread();

                        }

                    } else {
                        if (mVideoInfoProcessCallBack != null) {
                            QLogUtil.i(TAG, "[getvinfo] response == null");
                            mVideoInfoProcessCallBack.onFailure(mVideoInfoProcessPlayId, errCode, null);
                        }
                        releaseSharedThread();
                    }
                } catch (Exception e) {
                    QLogUtil.i(TAG, "[getvinfo] errcode=" + errCode);
                    if (mVideoInfoProcessCallBack != null) {
                        mVideoInfoProcessCallBack.onFailure(mVideoInfoProcessPlayId, errCode, null);
                    }
                    releaseSharedThread();
                }

            }
        };

        /**
         * After this, the response paths that check mMainHandler post nothing more.
         */
        protected void releaseHandler() {
            mMainHandler = null;
        }

        /**
         * Same clean-up as the terminal EventHandler cases, for results that bypass the handler.
         * mVideoInfoProcess is this instance.
         */
        private void releaseSharedThread() {
            if (mHandlerThread != null) {
                HandlerThreadPool.getInstance().recycle(mHandlerThread, mEventHandler);
                mHandlerThread = null;
            }
            if (mVideoInfoProcess != null) {
                mVideoInfoProcess.releaseHandler();
            }
        }

        /**
         * Copies pt, st, hk and stype only when present; absent keys leave the node's defaults.
         */
        private VideoInfo.HlsNode parserHlsNode(JSONObject json) throws JSONException {
            VideoInfo.HlsNode hlsNode = new VideoInfo.HlsNode();
            if (json.has("pt"))
                hlsNode.setPt(json.getString("pt"));
            if (json.has("st"))
                hlsNode.setSt(json.optInt("st"));
            if (json.has("hk"))
                hlsNode.setHk(json.optString("hk"));
            if (json.has("stype")) {
                hlsNode.setStype(json.optString("stype"));
            }
            return hlsNode;
        }

        /**
         * Normalises a definition in place. "mp4" is renamed "hd" and given the hd display name.
         * Any other definition gets its default display name only when its own is empty. Null
         * input returns null.
         */
        private TVK_NetVideoInfo.DefnInfo dealDef(TVK_NetVideoInfo.DefnInfo def) {
            TVK_NetVideoInfo.DefnInfo defInfo = def;
            if (defInfo == null) {
                return null;
            }
            // 同一种类型的清晰度归类，hd、mp4归为hd，mp4=高清
            if (defInfo.getmDefn().equalsIgnoreCase("mp4")) {
                defInfo.setmDefn("hd");
                defInfo.setmDefnName(DefinitionUtils.getDefShowName("hd"));
            } else {
                //如果mDefnName为空，使用默认的mDefn对应的中文名,否则使用返回的mDefnName
                if (TextUtils.isEmpty(defInfo.getmDefnName())) {
                    defInfo.setmDefnName(DefinitionUtils.getDefShowName(defInfo.getmDefn()));
                }
            }
            return defInfo;
        }

        /**
         * Adds a definition after dealDef, keeping one hd entry. If an hd entry already exists, a
         * new hd whose display name differs from the default hd name replaces it, while one with
         * the default name is not added. For example, an incoming "mp4" becomes hd with the
         * default name and is dropped. Non-hd definitions are appended.
         */
        private VideoInfo addDefinition2VideoInfo(VideoInfo videoinfo, TVK_NetVideoInfo.DefnInfo defInfo) {
            boolean isNeedAdd = true;
            boolean isNeedRemove = false;
            TVK_NetVideoInfo.DefnInfo hdDef = dealDef(defInfo);
            TVK_NetVideoInfo.DefnInfo removeDef = null;
            // 当有hd，并且和原来清晰度不同时，去重
            if (hdDef.getmDefn().equalsIgnoreCase("hd") && videoinfo.getDefinitionList() != null) {
                for (TVK_NetVideoInfo.DefnInfo defn : videoinfo.getDefinitionList()) {
                    if (defn.getmDefn().compareToIgnoreCase("hd") == 0) {
                        if (hdDef.getmDefnName().compareToIgnoreCase(DefinitionUtils.getDefShowName("hd")) != 0) {
                            isNeedRemove = true;
                            removeDef = defn;
                        } else {
                            isNeedAdd = false;
                        }
                        break;
                    }
                }
            }

            if (videoinfo.getDefinitionList() != null && isNeedRemove && removeDef != null) {
                QLogUtil.i(TAG, "isNeedRemove");
                videoinfo.getDefinitionList().remove(removeDef);

            }
            if (isNeedAdd) {
                videoinfo.addDefinition(hdDef);
            }
            return videoinfo;
        }

        /**
         * Maps a successful ("s" is "o") reply into a new VideoInfo and keeps the raw JSON through
         * setXml. "fl", "dltype" and "vl" are required, as are "ul" and "wl" inside the first vi
         * entry; a missing one throws JSONException. Other keys are optional, and only the first
         * vi entry is read.
         */
        private VideoInfo parseJson(String json) throws JSONException {
            VideoInfo videoinfo = new VideoInfo();
            videoinfo.setXml(json);
            JSONObject infoobject = new JSONObject(json);
            if ("o".equals(infoobject.optString("s"))) {
                videoinfo.setCgiCode(0);
                if (infoobject.has("sfl") && infoobject.getJSONObject("sfl").has("url")) {

                    videoinfo.setSubtitleDownloadAddr(infoobject.getJSONObject("sfl").getString("url"));

                }
                // A present "al" must hold an "ai" array; each entry becomes an audio track with
                // only the keys that are present.
                if (infoobject.has("al") && infoobject.getJSONObject("al") != null) {
                    JSONArray arrayAudioTrack = infoobject.getJSONObject("al").getJSONArray("ai");
                    for (int i = 0; i < arrayAudioTrack.length(); i++) {
                        TVK_NetVideoInfo.AudioTrackInfo audioTrack = new TVK_NetVideoInfo.AudioTrackInfo();
                        if (arrayAudioTrack.getJSONObject(i).has("audio")) {
                            audioTrack.setAudioType(arrayAudioTrack.getJSONObject(i).optInt("audio"));
                        }
                        if (arrayAudioTrack.getJSONObject(i).has("name")) {
                            audioTrack.setAudioShowName(arrayAudioTrack.getJSONObject(i).optString("name"));
                        }
                        if (arrayAudioTrack.getJSONObject(i).has("track")) {
                            audioTrack.setAudioTrack(arrayAudioTrack.getJSONObject(i).optString("track"));
                        }
                        if (arrayAudioTrack.getJSONObject(i).has("keyid")) {
                            audioTrack.setKeyId(arrayAudioTrack.getJSONObject(i).optString("keyid"));
                        }
                        if (arrayAudioTrack.getJSONObject(i).has("preview")) {
                            audioTrack.setAudioPrePlayTime(arrayAudioTrack.getJSONObject(i).optInt("preview"));
                        }
                        if (arrayAudioTrack.getJSONObject(i).has("ul")
                                && arrayAudioTrack.getJSONObject(i).getJSONObject("ul") != null) {
                            JSONArray audioUrlJsonArray = arrayAudioTrack.getJSONObject(i).getJSONObject("ul")
                                    .getJSONArray("ui");
                            int urlLen = audioUrlJsonArray.length();
                            ArrayList<String> audioUrlList = new ArrayList<String>();
                            for (int uiIndex = 0; uiIndex < urlLen; uiIndex++) {
                                if (audioUrlJsonArray.getJSONObject(uiIndex).has("url")) {
                                    audioUrlList.add(audioUrlJsonArray.getJSONObject(uiIndex).getString("url"));
                                }
                            }
                            audioTrack.setAudioUrlList(audioUrlList);
                        }
                        if (arrayAudioTrack.getJSONObject(i).has("action")) {
                            audioTrack.setAction(arrayAudioTrack.getJSONObject(i).getString("action"));
                        }
                        if (arrayAudioTrack.getJSONObject(i).has("lmt")) {
                            // Any positive lmt is clamped to 1, so lmt 3 stores 1; zero and
                            // negative values are kept as they are.
                            int is_vip = arrayAudioTrack.getJSONObject(i).optInt("lmt");
                            if (is_vip > 0) {
                                is_vip = 1;
                            }
                            audioTrack.setVip(is_vip);
                        }
                        // The track with sl = 1 becomes current, and if several have it the last
                        // wins. Every track is added to the list either way.
                        if (arrayAudioTrack.getJSONObject(i).has("sl")) {
                            if (arrayAudioTrack.getJSONObject(i).optInt("sl") == 1) {
                                videoinfo.setCurAudioTrack(audioTrack);
                            }
                        }
                        videoinfo.addAudioTrack(audioTrack);
                    }

                }
                // definition list
                if (infoobject.getJSONObject("fl") != null) {
                    // Each fi entry becomes a definition. As with audio, the last one with sl = 1
                    // becomes current.
                    JSONArray fijsonarray = infoobject.getJSONObject("fl").getJSONArray("fi");
                    for (int i = 0; i < fijsonarray.length(); i++) {
                        TVK_NetVideoInfo.DefnInfo definition = new TVK_NetVideoInfo.DefnInfo();
                        if (fijsonarray.getJSONObject(i).has("id")) {
                            definition.setmDefnId(fijsonarray.getJSONObject(i).optInt("id"));
                        }
                        String defn = "";
                        if (fijsonarray.getJSONObject(i).has("name")) {
                            defn = fijsonarray.getJSONObject(i).optString("name");
                            definition.setmDefn(defn);
                        }
                        if (fijsonarray.getJSONObject(i).has("cname")) {
                            String name = fijsonarray.getJSONObject(i).optString("cname");
                            if (!TextUtils.isEmpty(name)) {
                                // A non-empty cname goes through Utils.convertDefnName. An empty
                                // cname falls back to the default display name for the parsed
                                // name. Without a cname key, the display name stays unset.
                                definition.setmDefnName(Utils.convertDefnName(name));
                            } else {
                                definition.setmDefnName(DefinitionUtils.getDefShowName(defn));
                            }
                        }
                        if (fijsonarray.getJSONObject(i).has("lmt")) {
                            int is_vip = fijsonarray.getJSONObject(i).optInt("lmt");
                            if (is_vip > 0) {
                                is_vip = 1;
                            }
                            definition.setVip(is_vip);
                        }
                        if (fijsonarray.getJSONObject(i).has("fs")) {
                            definition.setFileSize(fijsonarray.getJSONObject(i).optLong("fs"));
                        }
                        if (fijsonarray.getJSONObject(i).has("video")) {
                            // The fallback 1 applies only when the value is present but not
                            // numeric.
                            definition.setmVideoCodec(fijsonarray.getJSONObject(i).optInt("video", 1));
                        }
                        if (fijsonarray.getJSONObject(i).has("audio")) {
                            definition.setmAudioCodec(fijsonarray.getJSONObject(i).optInt("audio", 1));
                        }
                        if (fijsonarray.getJSONObject(i).has("drm")) {
                            definition.setDrm(fijsonarray.getJSONObject(i).optInt("drm"));
                        }
                        if (fijsonarray.getJSONObject(i).has("sl")) {
                            if (fijsonarray.getJSONObject(i).optInt("sl") == 1) {
                                videoinfo.setCurDefinition(definition);
                            }
                        }
                        videoinfo.addDefinition(definition);
                    }
                }
                // subtitle list
                if (infoobject.has("sfl") && infoobject.getJSONObject("sfl") != null && infoobject.getJSONObject("sfl").has("fi")) {
                    JSONArray arraySubTitle = infoobject.getJSONObject("sfl").getJSONArray("fi");
                    for (int i = 0; i < arraySubTitle.length(); i++) {
                        SubTitle subtitle = new SubTitle();
                        if (arraySubTitle.getJSONObject(i).has("name")) {
                            subtitle.setmName(arraySubTitle.getJSONObject(i).optString("name"));
                        }
                        if (arraySubTitle.getJSONObject(i).has("url")) {
                            subtitle.setmUrl(arraySubTitle.getJSONObject(i).optString("url"));
                        }
                        if (arraySubTitle.getJSONObject(i).has("keyid")) {
                            subtitle.setmKeyId(arraySubTitle.getJSONObject(i).optString("keyid"));
                        }
                        videoinfo.addSubTitle(subtitle);
                    }

                }
                // preview time
                if (infoobject.has("preview")) {
                    videoinfo.setPrePlayTime(infoobject.getInt("preview"));
                }
                // dltype is required; a clip list with fc > 0 below overrides it with 4.
                videoinfo.setDownloadType(infoobject.getInt("dltype"));
                if (infoobject.getJSONObject("vl") != null && infoobject.getJSONObject("vl").getJSONArray("vi") != null) {
                    JSONArray videoListArr = infoobject.getJSONObject("vl").getJSONArray("vi");

                    if (videoListArr.length() > 0) {
                        JSONObject videoObj = videoListArr.getJSONObject(0);
                        if (videoObj.has("vid"))
                            videoinfo.setVid(videoObj.getString("vid"));
                        if (videoObj.has("br"))
                            videoinfo.setBitrate(videoObj.optString("br"));
                        if (videoObj.has("ti")) {
                            videoinfo.setmTitle(videoObj.optString("ti"));
                        }
                        if (videoObj.has("td")) {
                            videoinfo.setDuration(videoObj.optInt("td"));
                        }
                        if (videoObj.has("vw")) {
                            videoinfo.setWidth(videoObj.optInt("vw"));
                        }
                        if (videoObj.has("vh")) {
                            videoinfo.setHeight(videoObj.optInt("vh"));
                        }
                        if (videoObj.has("fs")) {
                            videoinfo.setFileSize(videoObj.optLong("fs"));
                        }
                        if (videoObj.has("ch")) {
                            videoinfo.setPayCh(videoObj.optInt("ch"));
                        }
                        if (videoObj.has("st")) {
                            videoinfo.setSt(videoObj.optInt("st"));
                        }
                        if (videoObj.has("type")) {
                            videoinfo.setType(videoObj.optInt("type"));
                        }
                        if (videoObj.has("drm")) {
                            videoinfo.setDrm(videoObj.optInt("drm"));
                        }
                        if (videoObj.has("token")) {
                            videoinfo.setDRMToken(videoObj.optString("token"));
                        }
                        if (videoObj.has("fvkey")) {
                            videoinfo.setvKey(videoObj.optString("fvkey"));
                        }
                        if (videoObj.has("fsha")) {
                            videoinfo.setSha(videoObj.optString("fsha"));
                        }
                        if (videoObj.has("level")) {
                            videoinfo.setLevel(videoObj.optString("level"));
                        }
                        if (videoObj.has("sp")) {
                            videoinfo.setSp(videoObj.optString("sp"));
                        }
                        if (videoObj.has("pl")) {
                            videoinfo.setmPLString(videoObj.optString("pl"));
                        }
                        if (videoObj.has("hevc")) {
                            if (Utils.optInt(videoObj.optString("hevc"), 0) == 0) {
                                videoinfo.setIsHevc(false);
                            } else {
                                videoinfo.setIsHevc(true);
                            }
                        }
                        if (videoObj.has("lnk")) {
                            videoinfo.setmLnk(videoObj.optString("lnk"));
                        }
                        if (videoObj.has("videotype")) {
                            videoinfo.setVideoType(videoObj.optInt("videotype"));
                        }
                        if (videoObj.has("dm")) {
                            videoinfo.setDanmuState(Utils.optInt(videoObj.optString("dm"), 0));
                        }
                        if (videoObj.has("targetid")) {
                            videoinfo.setTargetid(videoObj.optString("targetid"));
                        }
                        if (videoObj.has("iflag")) {
                            videoinfo.setIFlag(Utils.optInt(videoObj.optString("iflag"), 0));
                        }
                        if (videoObj.has("mst")) {
                            videoinfo.setMediaVideoState(videoObj.optInt("mst"));
                        }
                        if (videoObj.has("wh")) {
                            videoinfo.setWHRadio(Utils.optFloat(videoObj.getString("wh"), 0));
                        }
                        if (videoObj.has("vr")) {
                            videoinfo.setMediaVideoType(videoObj.getInt("vr"));
                        }
                        if (videoObj.has("head")) {
                            videoinfo.setStartPos(videoObj.optInt("head"));
                        }
                        if (videoObj.has("tail")) {
                            videoinfo.setEndPos(videoObj.optInt("tail"));
                        }
                        String filename = "";
                        if (videoObj.has("fn")) {
                            filename = videoObj.optString("fn");
                            videoinfo.setFileName(filename);
                        }

                        // Clips make this a segmented result. Each index name is the file name
                        // without ".mp4" plus "." + idx + ".mp4", so fn "abc.mp4" with idx 2 gives
                        // "abc.2.mp4". Clips without idx get no index name.
                        if (videoObj.has("cl") && videoObj.getJSONObject("cl").optInt("fc") > 0) {
                            videoinfo.setDownloadType(4);
                            JSONArray clipJSonArray = videoObj.getJSONObject("cl").getJSONArray("ci");
                            int clipLen = clipJSonArray.length();
                            for (int clipIndex = 0; clipIndex < clipLen; clipIndex++) {
                                VideoInfo.Section section = new VideoInfo.Section();
                                if (clipJSonArray.getJSONObject(clipIndex).has("cd")) {
                                    section.setDuration(clipJSonArray.getJSONObject(clipIndex).optDouble("cd"));
                                }
                                if (clipJSonArray.getJSONObject(clipIndex).has("cs"))
                                    section.setSize(clipJSonArray.getJSONObject(clipIndex).optInt("cs"));
                                String prefix = filename.replace(".mp4", "");
                                if (clipJSonArray.getJSONObject(clipIndex).has("idx"))
                                    section.setIndexName(prefix + "."
                                            + clipJSonArray.getJSONObject(clipIndex).optString("idx")
                                            + ".mp4");
                                if (clipJSonArray.getJSONObject(clipIndex).has("keyid")) {
                                    section.setVbkeyId(clipJSonArray.getJSONObject(clipIndex).optString("keyid"));
                                }
                                videoinfo.addSectionItem(section);
                            }
                        }
                        // Only the first ll.li entry sets the logo geometry; show 0 hides it, and
                        // any other value shows it.
                        if (videoObj.has("ll")) {

                            JSONArray jsonArray = videoObj.getJSONObject("ll").getJSONArray("li");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                videoinfo.setmLogHeight(jsonArray.getJSONObject(0).optInt("h"));
                                videoinfo.setmLogWidth(jsonArray.getJSONObject(0).optInt("w"));
                                videoinfo.setmLogX(jsonArray.getJSONObject(0).optInt("x"));
                                videoinfo.setmLogY(jsonArray.getJSONObject(0).optInt("y"));
                                if (jsonArray.getJSONObject(0).optInt("show") == 0) {
                                    videoinfo.setmIsLogShow(false);
                                } else {
                                    videoinfo.setmIsLogShow(true);
                                }
                            }
                        }

                        // ul.ui is required; each entry is stored at its own index, in order.
                        JSONArray urlListArr = videoObj.getJSONObject("ul").getJSONArray("ui");
                        int size = urlListArr.length();
                        for (int i = 0; i < size; i++) {
                            VideoInfo.ReferUrl urlInfo = new VideoInfo.ReferUrl();
                            if (urlListArr.getJSONObject(i).has("url")) {
                                urlInfo.setUrl(urlListArr.getJSONObject(i).getString("url"));
                            }
                            if (urlListArr.getJSONObject(i).has("dt")) {
                                urlInfo.setDt(urlListArr.getJSONObject(i).optInt("dt"));
                            }
                            if (urlListArr.getJSONObject(i).has("vt")) {
                                urlInfo.setVt(urlListArr.getJSONObject(i).optInt("vt"));
                            }

                            if (urlListArr.getJSONObject(i).has("hls")) {
                                urlInfo.setHlsNode(parserHlsNode(urlListArr.getJSONObject(i).getJSONObject("hls")));
                            }
                            if (urlListArr.getJSONObject(i).has("path")) {
                                urlInfo.setPath(urlListArr.getJSONObject(i).optString("path"));
                            }
                            if (urlListArr.getJSONObject(i).has("spip")) {
                                urlInfo.setSpip(urlListArr.getJSONObject(i).optString("spip"));
                            }
                            if (urlListArr.getJSONObject(i).has("spport")) {
                                urlInfo.setSpPort(urlListArr.getJSONObject(i).optInt("spport"));
                            }
                            if (urlListArr.getJSONObject(i).has("dtc")) {
                                urlInfo.setDtc(urlListArr.getJSONObject(i).optInt("dtc"));
                            }
                            videoinfo.addReferUrlItem(i, urlInfo);
                        }
                    

                    // wl and its wi array are required. Each wi entry becomes a Logo marked as
                    // shown, and mPLType is set to 1 once the list is done.
                    JSONObject wlJSONObject = videoObj.getJSONObject("wl");
                    if (wlJSONObject.has("action")) {
                        videoinfo.setActionUrl(wlJSONObject.getString("action"));
                    }
                    JSONArray arrayJsonArray = videoObj.getJSONObject("wl").getJSONArray("wi");
                    int arrayLen = arrayJsonArray.length();
                    for (int arrayIndex = 0; arrayIndex < arrayLen; arrayIndex++) {
                        Logo logo = new Logo();
                        if (arrayJsonArray.getJSONObject(arrayIndex).has("x")) {
                            logo.setX(arrayJsonArray.getJSONObject(arrayIndex).optInt("x"));
                        }
                        if (arrayJsonArray.getJSONObject(arrayIndex).has("y")) {
                            logo.setY(arrayJsonArray.getJSONObject(arrayIndex).optInt("y"));
                        }
                        if (arrayJsonArray.getJSONObject(arrayIndex).has("w")) {
                            logo.setWidth(arrayJsonArray.getJSONObject(arrayIndex).optInt("w"));
                        }
                        if (arrayJsonArray.getJSONObject(arrayIndex).has("h")) {
                            logo.setHeigth(arrayJsonArray.getJSONObject(arrayIndex).optInt("h"));
                        }
                        if (arrayJsonArray.getJSONObject(arrayIndex).has("a")) {
                            logo.setAlpha(arrayJsonArray.getJSONObject(arrayIndex).optInt("a"));
                        }
                        if (arrayJsonArray.getJSONObject(arrayIndex).has("id")) {
                            logo.setId(arrayJsonArray.getJSONObject(arrayIndex).optInt("id"));
                        }

                        if (arrayJsonArray.getJSONObject(arrayIndex).has("md5")) {
                            logo.setMd5(arrayJsonArray.getJSONObject(arrayIndex).getString("md5"));
                        }
                        if (arrayJsonArray.getJSONObject(arrayIndex).has("url")) {
                            logo.setLogoUrl(arrayJsonArray.getJSONObject(arrayIndex).getString("url"));
                        }
                        if (arrayJsonArray.getJSONObject(arrayIndex).has("surl")) {
                            logo.setLogoHttpsUrl(arrayJsonArray.getJSONObject(arrayIndex).getString("surl"));
                        }
                        logo.setShow(true);
                        videoinfo.addLogo(logo);
                    }
                    videoinfo.setmPLType(1);
                    }

                } else {
                    QLogUtil.e(TAG, "[parseJson]Error  vl is null or vi is null ");

                }
            } else {

                // Failed reply: module 10006 and model 111, with "em" as the cgi code (0 if
                // absent) plus the optional msg, exinfo and exmsg.
                videoinfo.setModuleCode(10006);
                videoinfo.setModelCode(111);
                videoinfo.setCgiCode(infoobject.optInt("em"));

                if (infoobject.has("msg")) {
                    videoinfo.setErrMsg(infoobject.optString("msg"));
                }
                if (infoobject.has("exinfo")) {
                    videoinfo.setExInfo(infoobject.optString("exinfo"));
                }
                if (infoobject.has("exmsg")) {
                    videoinfo.setExMsg(infoobject.optString("exmsg"));
                }

            }
            return videoinfo;

        }

        /**
         * When escapeQZOutputJson returns a string equal to its input, the reply is read as a
         * plain JSON error object: "ret" becomes the cgi code with module 30001. For example,
         * {"ret":-1,"msg":"x"} gives cgi code -1. Only a reply that escaping changes reaches
         * parseJson.
         */
        protected VideoInfo parseOutput(String output) throws JSONException {

            String realOutput = HttpUtils.escapeQZOutputJson(output);
            VideoInfo videoInfo;
            if (realOutput.equals(output)) {
                JSONObject outJsonObject = new JSONObject(output);
                videoInfo = new VideoInfo();
                videoInfo.setCgiCode(outJsonObject.optInt("ret"));
                videoInfo.setModelCode(111);
                videoInfo.setModuleCode(30001);
                videoInfo.setErrMsg(outJsonObject.optString("msg"));
            } else {
                videoInfo = parseJson(realOutput);
            }

            return videoInfo;
        }

        /**
         * xml 结果不解析，直接保存原文
         * @param output
         * @return
         */
        protected VideoInfo parseXmlOutput(String output) {

            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setCgiCode(0);
            videoInfo.setXml(output);
            return videoInfo;
        }

        /**
         * True when a UPC string and the free-flow map are set and the network class is not 1.
         */
        private boolean isUpcFree() {
            if (!TextUtils.isEmpty(TencentVideo.mOriginalUpc) && TencentVideo.mFreeNetFlowRequestMap != null && VcSystemInfo.getNetworkClass(TencentVideo.getApplicationContext()) != 1)
                return true;
            else
                return false;
        }

        /**
         * Returns true when the caller should still post the result, or when GETVKEY_UPC_MESSAGE
         * was already posted. The first covers an error code, HLS, or an mp4 without sections
         * whose URLs were built here. Returns false when a segmented mp4 was handed to
         * VkeyInfoProcess.
         */
        private boolean processVideoInfo(VideoInfo videoInfo) {
            int sectionCount = 0;
            if (videoInfo.getSectionList() != null)
                sectionCount = videoInfo.getSectionList().size();
            QLogUtil.i(TAG, " processVideoInfo: isHLS: " + videoInfo.isHLSDownloadType() + ", isUpcFree:"
                    + isUpcFree()+", section size:"+sectionCount+", cgiCode:"+videoInfo.getCgiCode());
            if (0 != videoInfo.getCgiCode()) {
                return true;
            }
            // Free-flow case for a non-HLS result: the vkey stage gets the URLs instead of
            // assembling them here.
            if(!videoInfo.isHLSDownloadType() && isUpcFree() && TencentVideo.mFreeNetFlowRequestMap.containsKey("unicom") && Utils.optInt(TencentVideo.mFreeNetFlowRequestMap.get("unicomtype"), 0) != 2) {
            	Utils.sendMessage(mMainHandler, GETVKEY_UPC_MESSAGE, mVideoInfoProcessPlayId, 0, videoInfo);
                return true;
            }
            
            // HLS or no sections (null or empty): the play URL comes from the first CDN entry and
            // the backups from the rest.
            if (videoInfo.isHLSDownloadType() || videoInfo.getSectionList() == null
                    || (videoInfo.getSectionList() != null && videoInfo.getSectionList().size() == 0)) {// HLS
                String playUrl = comprisePlayUrl(videoInfo);
                String[] backPlayUrlList = compriseBackPlayUrl(videoInfo);
                videoInfo.setPlayUrl(playUrl);
                videoInfo.setBackPlayUrl(backPlayUrlList);

            } else {// mp4 分段,
                // Segmented mp4: the result goes to VkeyInfoProcess, and false tells the caller
                // not to post.
                if (videoInfo.getSectionList() != null) {
                    getVBkey(videoInfo);
                    return false;

                }
            }

            return true;

        }

        /**
         * Passes the segmented result to VkeyInfoProcess with the lnk value as refer, the file
         * name, and the current definition id (0 if none). It is given the outer play id and
         * callback directly rather than mMainHandler.
         */
        private void getVBkey(VideoInfo playUrlObj) {
            String refer = playUrlObj.getmLnk();
            final VKeyRequestParas vkeyRequestParas = new VKeyRequestParas(new VKeyRequestParas.VodRequestParasBuilder(refer)
                    .fileName(playUrlObj.getFileName()).loginCookie(mVodRequestParas.getLoginCookie())
                    .format(mVodRequestParas.getFormat()).isCharge(mVodRequestParas.isCharge())
                    .isDrm(mVodRequestParas.isDrm()).uin(mVodRequestParas.getUin())
                    .formatId(playUrlObj.getCurDefinition() == null ? 0 : playUrlObj.getCurDefinition().getmDefnId())
                    .extraParamsMap(mVodRequestParas.getExtraParamsMap()));

            final VkeyInfoProcess vkeyInfoProcess = new VkeyInfoProcess(mPlayId, vkeyRequestParas, mVideoInfoCallBack,
                    playUrlObj);
            vkeyInfoProcess.execute();
        }

        /**
         * 拼接播放地址
         * @return
         */
        private String comprisePlayUrl(VideoInfo playUrlObj) {
            // HLS with free flow returns the first raw URL, or null if there is none. Other HLS
            // adds hlskey, sdtfrom and guid to the first CDN HLS URL. Non-HLS with free flow uses
            // the first CDN server as is. Other non-HLS appends the file name to the server, so
            // server S and file F give S+F, followed by platform, br, fmt, vkey, level, optional
            // sha, sdtfrom and guid.
            Uri.Builder playUrlBuilder = null;
            if (playUrlObj.isHLSDownloadType()) {
            	if(isUpcFree()){//免流套餐不拼接其他参数
            		return playUrlObj.getUrlList().size() > 0 ? playUrlObj.getUrlList().get(0).getUrl() : null;
            	}
                playUrlBuilder = Uri.parse(playUrlObj.getFirstCdnHlsPlayUrl()).buildUpon();
                // hk must be non-empty and not "empty" to be sent; otherwise hlskey is sent with
                // an empty value.
                String hk = playUrlObj.getUrlList().get(0).getHlsNode().getHk();
                if (TextUtils.isEmpty(hk) || "empty".equals(hk)) {
                    playUrlBuilder.appendQueryParameter("hlskey", "");
                } else {
                    playUrlBuilder.appendQueryParameter("hlskey", playUrlObj.getUrlList().get(0).getHlsNode().getHk());
                }
                playUrlBuilder.appendQueryParameter("sdtfrom", PlayerStrategy.getSdtfrom());
                playUrlBuilder.appendQueryParameter("guid", TencentVideo.getStaGuid());
            } else {
                QLogUtil.i(TAG, " comprisePlayUrl: other old playUrl: " + playUrlObj.getFirstCdnHlsPlayUrl());
                if (isUpcFree()) {
                    playUrlBuilder = Uri.parse(playUrlObj.getFirstCdnServer()).buildUpon();
                } else {
                    String playUrl = playUrlObj.getFirstCdnServer() + playUrlObj.getFileName();
                    playUrlBuilder = Uri.parse(playUrl).buildUpon();
                    playUrlBuilder.appendQueryParameter("platform", PlayerStrategy.getPlatform());
                    playUrlBuilder.appendQueryParameter("br", playUrlObj.getBitrate());
                    playUrlBuilder.appendQueryParameter("fmt", playUrlObj.getCurDefinition() == null ? "" : playUrlObj
                            .getCurDefinition().getmDefn());
                    playUrlBuilder.appendQueryParameter("vkey", playUrlObj.getvKey());
                    playUrlBuilder.appendQueryParameter("level", playUrlObj.getLevel());
                    if (!TextUtils.isEmpty(playUrlObj.getSha())) {
                        playUrlBuilder.appendQueryParameter("sha", playUrlObj.getSha());
                    }
                    playUrlBuilder.appendQueryParameter("sdtfrom", PlayerStrategy.getSdtfrom());
                    playUrlBuilder.appendQueryParameter("guid", TencentVideo.getStaGuid());
                }

            }
            return playUrlBuilder.toString();
        }

        /**
         * 拼 回退URL
         * @return
         */
        private String[] compriseBackPlayUrl(VideoInfo playUrlObj) {
            // There is one entry per URL after the first, so 3 URLs give 2 backups. An empty URL
            // list gives no backups.
            int urlSize = playUrlObj.getUrlList().size();

            String[] backPlayUrlList = new String[Math.max(urlSize - 1, 0)];
            
            // Entry i goes to slot i-1. HLS backups append each entry's own pt and accept a null
            // HLS node, sending an empty hlskey for it. Free-flow HLS entries are copied raw and
            // skip sdtfrom and guid.
            for (int i = 1; i < urlSize; i++) {
                Uri.Builder backPlayUrlBuilder = null;
                if (playUrlObj.isHLSDownloadType()) {
                	if(isUpcFree()){//免流套餐不拼接其他参数
                		backPlayUrlList[i-1] = playUrlObj.getUrlList().get(i).getUrl();
                		continue;
                	}
                    String backPlayUrl = playUrlObj.getUrlList().get(i).getUrl() + (playUrlObj.getUrlList().get(i).getHlsNode() != null ? playUrlObj.getUrlList().get(i).getHlsNode().getPt() : "");
                    backPlayUrlBuilder = Uri.parse(backPlayUrl).buildUpon();
                    String hk = playUrlObj.getUrlList().get(i).getHlsNode() != null ? playUrlObj.getUrlList().get(i).getHlsNode().getHk() : null;
                    if (TextUtils.isEmpty(hk) || "empty".equals(hk)) {
                        backPlayUrlBuilder.appendQueryParameter("hlskey", "");
                    } else {
                        backPlayUrlBuilder.appendQueryParameter("hlskey", playUrlObj.getUrlList().get(i).getHlsNode()
                                .getHk());
                    }
                } else {
                    String backPlayUrl = playUrlObj.getUrlList().get(i).getUrl() + playUrlObj.getFileName();
                    backPlayUrlBuilder = Uri.parse(backPlayUrl).buildUpon();
                    backPlayUrlBuilder.appendQueryParameter("platform", PlayerStrategy.getPlatform());
                    backPlayUrlBuilder.appendQueryParameter("br", playUrlObj.getBitrate());
                    backPlayUrlBuilder.appendQueryParameter("fmt", playUrlObj.getCurDefinition() == null ? "" : playUrlObj
                            .getCurDefinition().getmDefn());
                    backPlayUrlBuilder.appendQueryParameter("vkey", playUrlObj.getvKey());
                    backPlayUrlBuilder.appendQueryParameter("level", playUrlObj.getLevel());
                    if (!TextUtils.isEmpty(playUrlObj.getSha())) {
                        backPlayUrlBuilder.appendQueryParameter("sha", playUrlObj.getSha());
                    }
                }
                backPlayUrlBuilder.appendQueryParameter("sdtfrom", PlayerStrategy.getSdtfrom());
                backPlayUrlBuilder.appendQueryParameter("guid", TencentVideo.getStaGuid());

                backPlayUrlList[i - 1] = backPlayUrlBuilder.toString();
            }

            return backPlayUrlList;
        }

        /**
         * Same as the vkey headers, plus Q-UA when one is set.
         */
        private Map<String, String> getHeaders() {
            Map<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("User-Agent", "qqlive");
            if (mVodRequestParas != null && !TextUtils.isEmpty(mVodRequestParas.getLoginCookie())) {
                QLogUtil.i(TAG, "cookie is set");
                headerMap.put("Cookie", mVodRequestParas.getLoginCookie());
            } else {
                QLogUtil.i(TAG, "cookie is empty");
            }
            if(!TextUtils.isEmpty(TencentVideo.getQUA())){
            	headerMap.put("Q-UA", TencentVideo.getQUA());
            }
            return headerMap;

        }

        /**
         * 230 is used for the open API host and 231 for the normal hosts, in both success and
         * failure reports.
         */
        private int getModuleId(Boolean bVipFlag) {
            if (bVipFlag) {
                return 230;
            } else {
                return 231;
            }
        }

        private void initData() {
            mCkey = "";
        }
    }

    /**
     * Each call creates a new worker that replaces mVideoInfoProcess; retries inside it reuse that
     * instance. Call it after construction. If validation failed there, a failure message is
     * already queued.
     */
    public void execute() {
        mVideoInfoProcess = new VideoInfoProcess(mPlayId, mEventHandler, mVodRequestParas, mVideoInfoCallBack);
        mVideoInfoProcess.execute();
    }

    /**
     * 生成cKey
     * @param paras
     * @param vid
     * @return
     */
    private static String genCkey(VodRequestParas paras, String vid) {

        // Uses the server clock when one was learned from an error-85 reply: the stored server
        // seconds plus the whole seconds elapsed since, so 1000 stored 30 s ago gives 1030.
        // Otherwise it uses local epoch seconds.
        int ckeyver = MediaPlayerConfig.PlayerConfig.encrypt_ver.getValue();

        long time = 0;
        if (MediaPlayerConfig.PreFetchedParams.sServerTime <= 0) {
            time = System.currentTimeMillis() / 1000;
        } else {
            time = MediaPlayerConfig.PreFetchedParams.sServerTime
                    + (SystemClock.elapsedRealtime() - MediaPlayerConfig.PreFetchedParams.sElapsedRealTime) / 1000;
        }
        int platForm = Utils.optInt(PlayerStrategy.getPlatform(), 0);
        Map<String, String> checkParamsMap = paras.getExtraParamsMap();

        // Three slots are passed to CKeyFacade. "toushe" together with "from_platform" gives 16
        // and that platform, falling back to our own when it is not numeric. "sptest" gives 64 and
        // 0. Otherwise the request target type and 0 are used. The last slot is always the OTT
        // flag.
        int[] infos = { 0, 0, 0 };
        if (checkParamsMap != null && checkParamsMap.containsKey("toushe")
                && checkParamsMap.containsKey("from_platform")) {
            String strPlatForm = (String) checkParamsMap.get("from_platform");
            QLogUtil.i(TAG, "toushe, from_platform =" + strPlatForm);
            infos[0] = 16;
            infos[1] = Utils.optInt(strPlatForm, platForm);
        } else if (checkParamsMap != null && checkParamsMap.containsKey("sptest")) {
            infos[0] = 64;
            infos[1] = 0;

        } else {
            infos[0] = paras.getRequestUrlTargetType();
            infos[1] = 0;
        }
        infos[2] = TencentVideo.getOttFlag();
        String cKey = CKeyFacade.getCKey(ckeyver, time, vid, platForm, PlayerStrategy.getPlayerVersion(),
                MediaPlayerConfig.PreFetchedParams.sRandKey, "fceg",
                "", TencentVideo.getStaGuid(), infos, infos.length);

        QLogUtil.i(TAG, "GenCkey" + " version = " + PlayerStrategy.getPlayerVersion() + " time= " + time + " vid = "
                + paras.getVid() + " ckeyver = " + ckeyver + " platform= " + PlayerStrategy.getPlatform() + " ottflag = "
                + TencentVideo.getOttFlag() + " requestUrlTargetType = " + -1);

        return cKey;
    }

    /**
     * Builds a query string and removes the '?' that Uri.Builder puts in front. With an extra map
     * lacking sptest and toushe, it gives
     * "guid=G&stdfrom=S&plyordwn=0&mode=&mode=0&toushe=0&ottflag=F&force=0". appendQueryParameter
     * adds rather than replaces, so "mode" appears twice. With a null extra map, only the empty
     * mode appears and toushe is left out.
     */
    private String getCkeyTag(VodRequestParas paras) {
        Uri.Builder ctagBuilder = new Uri.Builder();
        ctagBuilder.appendQueryParameter("guid", TencentVideo.getStaGuid());
        ctagBuilder.appendQueryParameter("stdfrom", PlayerStrategy.getSdtfrom());
        ctagBuilder.appendQueryParameter("plyordwn", "0");
        ctagBuilder.appendQueryParameter("mode", "");
        Map<String, String> extraParamMap = paras.getExtraParamsMap();
        if (null != extraParamMap) {
            if (extraParamMap.containsKey("sptest")) {
                ctagBuilder.appendQueryParameter("mode", "1");
            } else {
                ctagBuilder.appendQueryParameter("mode", "0");
            }

            if (extraParamMap.containsKey("toushe")) {
                ctagBuilder.appendQueryParameter("toushe", "1");
            } else {
                ctagBuilder.appendQueryParameter("toushe", "0");
            }
        }
        int ottFlag = TencentVideo.getOttFlag();
        ctagBuilder.appendQueryParameter("ottflag", String.valueOf(ottFlag));
        ctagBuilder.appendQueryParameter("force", "0");

        // replace removes every '?' in the string; values encoded by Uri.Builder do not contain a
        // raw '?'.
        return ctagBuilder.toString().replace("?", "");
    }

    /**
     * 生成ckey
     * @param paras
     * @param vid
     * @param ctag
     * @return
     */
    private static String genJceCkey(VodRequestParas paras, String vid, String ctag) {
        // Same time source as genCkey, but it passes the app version name instead of the player
        // version, and only one extra value.
        int ckeyver = MediaPlayerConfig.PlayerConfig.encrypt_ver.getValue();

        final int platForm = Utils.optInt(PlayerStrategy.getPlatform(), 0);
        long time = 0;
        if (MediaPlayerConfig.PreFetchedParams.sServerTime <= 0) {
            time = System.currentTimeMillis() / 1000;
        } else {
            time = MediaPlayerConfig.PreFetchedParams.sServerTime
                    + (SystemClock.elapsedRealtime() - MediaPlayerConfig.PreFetchedParams.sElapsedRealTime) / 1000;
        }
        // The tag's hashCode is the single extra value, so any change in the tag string changes
        // the resulting key.
        int[] infos = { ctag.hashCode() };
        String cKey = CKeyFacade.getCKey(ckeyver, time, vid, platForm,
                VcSystemInfo.getAppVersionName(TencentVideo.getApplicationContext()),
                MediaPlayerConfig.PreFetchedParams.sRandKey, "fceg",
                "", TencentVideo.getStaGuid(), infos, infos.length);

        QLogUtil.i(TAG, "GenjceCkey" + " version = " + PlayerStrategy.getPlayerVersion() + " time= " + time + " vid = "
                + paras.getVid() + " ckeyver = " + ckeyver + " platform= " + PlayerStrategy.getPlatform() + " ottflag = "
                + TencentVideo.getOttFlag());

        return cKey;
    }

}
