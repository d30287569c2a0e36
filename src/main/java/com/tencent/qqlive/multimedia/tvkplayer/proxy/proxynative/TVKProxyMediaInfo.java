package com.tencent.qqlive.multimedia.tvkplayer.proxy.proxynative;

/**
 * One stream of a proxy task: its url and whether it is video (0) or audio (1).
 */
public class TVKProxyMediaInfo {
    public String mUrl;
    public int mMediaType;
}
