package com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.TVKCGIVideoInfo;

/**
 * The result of a play-info request (ITVKVideoInfoRequest), under the request's id.
 */
public interface TVKVideoInfoRequestCallback {

    void OnSuccess(int playId, TVKCGIVideoInfo cgiVideoInfo);

    /**
     * errorCodeStr is "module;code", errorCode the code alone.
     */
    void OnFailure(int playId, String errorCodeStr, int errorCode, String errorMsg);
}
