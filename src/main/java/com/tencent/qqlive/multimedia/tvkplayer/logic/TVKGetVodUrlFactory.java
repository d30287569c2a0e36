package com.tencent.qqlive.multimedia.tvkplayer.logic;

import android.net.Uri;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.TVKCGIVideoInfo;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKVideoInfoRequest;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKVideoInfoRequestCallback;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKVersion;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKConfigFetch;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKConfigUrl;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKErrorCodeUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKThreadUtil;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the play-info requests of on-demand videos. With no P2P engine registered
 * (TVKFactoryManager) the player downloads directly, so a request only gets the play info: it
 * asks the info service (TVKConfigUrl.vinfo_cgi_host) for the vid in a definition and hands its
 * JSON answer to the callback, off the calling thread.
 */
public class TVKGetVodUrlFactory {
    private static final String TAG = "MediaPlayerMgr[TVKGetVodUrlFactory.java]";

    /**
     * The module of a play-info request's errors, as errorCodeStr's "module;code" gives it.
     */
    public static final int MODULE_VOD_CGI = 101;

    private static final AtomicInteger sRequestId = new AtomicInteger(1);

    public static ITVKVideoInfoRequest getDownloadUrlOnly() {
        return new ITVKVideoInfoRequest() {
            @Override
            public int startRequest(final String vid, final String definition, int formatId,
                                    String extraFormat, Map<String, String> extraParams,
                                    Map<String, String> requestParams,
                                    final TVKVideoInfoRequestCallback callback) {
                final int playId = sRequestId.getAndIncrement();
                final String url = buildRequestUrl(vid, definition, formatId, requestParams);
                TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        TVKLogUtil.i(TAG, "getvinfo, playId: " + playId + ", url: " + url);
                        String answer = TVKConfigFetch.downloadConfig(url);
                        if (answer == null) {
                            callback.OnFailure(playId, MODULE_VOD_CGI + ";" + TVKErrorCodeUtil.ERR_IO,
                                    TVKErrorCodeUtil.ERR_IO, "getvinfo failed");
                        } else {
                            callback.OnSuccess(playId, new TVKCGIVideoInfo(vid, definition, answer));
                        }
                    }
                });
                return playId;
            }
        };
    }

    /**
     * The info service's url: the vid, the definition asked for, the answer's form (JSON), who
     * asks (platform, sdtfrom, guid) and the caller's request params.
     */
    private static String buildRequestUrl(String vid, String definition, int formatId,
                                          Map<String, String> requestParams) {
        Uri.Builder builder = Uri.parse(TVKConfigUrl.vinfo_cgi_host).buildUpon()
                .appendQueryParameter("vid", vid)
                .appendQueryParameter("defn", definition == null ? "" : definition)
                .appendQueryParameter("fmt", String.valueOf(formatId))
                .appendQueryParameter("otype", "json")
                .appendQueryParameter("platform", TVKVersion.getPlatform())
                .appendQueryParameter("sdtfrom", TVKVersion.getSdtfrom())
                .appendQueryParameter("guid", TVKCommParams.getStaGuid());
        if (requestParams != null) {
            for (Map.Entry<String, String> param : requestParams.entrySet()) {
                if (param.getKey() != null && param.getValue() != null) {
                    builder.appendQueryParameter(param.getKey(), param.getValue());
                }
            }
        }
        return builder.toString();
    }
}
