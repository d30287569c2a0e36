/*
 * Callback pair through which GetVideoInfo reports, for each request id, either a URL with its
 * video info or an error type with the underlying code.
 */
package com.tencent.qqlive.multimedia.mediaplayer.cgilogic;

import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_NetVideoInfo;

public interface IGetVideoInfoListener {

    public abstract void onGetUrl(int curVid, final String url, final TVK_NetVideoInfo netVideoInfo);

    public abstract void onGetUrlFailed(int curVid, final int errType, final int realErrorType, Object params);
}
