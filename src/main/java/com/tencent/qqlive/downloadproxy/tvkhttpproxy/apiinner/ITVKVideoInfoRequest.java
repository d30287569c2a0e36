package com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner;

import java.util.Map;

/**
 * A request for a video's play info: the vid in a definition (and format id); extraParams and
 * requestParams go with the request. Returns the request's id, which the callback reports under.
 */
public interface ITVKVideoInfoRequest {

    int startRequest(String vid, String definition, int formatId, String extraFormat,
                     Map<String, String> extraParams, Map<String, String> requestParams,
                     TVKVideoInfoRequestCallback callback);
}
