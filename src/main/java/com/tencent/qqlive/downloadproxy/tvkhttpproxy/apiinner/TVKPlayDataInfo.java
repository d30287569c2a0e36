package com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner;

/**
 * What a play-info request was made for: the definition (format) asked for, and whether the video
 * is a local (downloaded) one.
 */
public class TVKPlayDataInfo {
    private final String format;
    private final boolean isLocalVideo;

    public TVKPlayDataInfo(String format, boolean isLocalVideo) {
        this.format = format;
        this.isLocalVideo = isLocalVideo;
    }

    public String getFormat() {
        return format;
    }

    public boolean isLocalVideo() {
        return isLocalVideo;
    }
}
