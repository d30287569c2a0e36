package com.tencent.qqlive.multimedia.tvkplayer.cgilogic;

import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;

/**
 * The result of a TVKGetVideoInfo request, under the request's id: the play url with its info,
 * or the failure (module 101 for on-demand, 104 for live, the service's code and message).
 */
public interface ITVKGetVideoInfoListener {

    void onGetUrl(int playId, String url, TVKNetVideoInfo videoInfo);

    void onGetUrlFailed(int playId, int module, int errCode, Object info);
}
