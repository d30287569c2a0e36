package com.tencent.qqlive.multimedia.tvkplayer.vodcgi;

/**
 * A failed play-info request: the error code string ("module;code") and the answer it came with.
 */
public class TVKErrorInfo {
    public String errCode;
    public Object info;
}
