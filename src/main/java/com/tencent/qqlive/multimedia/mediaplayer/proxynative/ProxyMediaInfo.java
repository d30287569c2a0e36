/*
 * Data holder for one media input of a proxy task: its URL, a content string, a media type and a
 * format code. Both codes start at -1 (unknown). Instances are carried in
 * ProxyTaskParams.mMediaInfos.
 */
package com.tencent.qqlive.multimedia.mediaplayer.proxynative;

public class ProxyMediaInfo {
    public static final int MEDIA_TYPE_UNKNOWN = -1;
    public static final int MEDIA_TYPE_VIDEO = 0;
    public static final int MEDIA_TYPE_AUDIO = 1;
    public static final int MEDIA_TYPE_SUBTITLE = 2;

    public static final int FORMAT_TYPE_UNKNOWN = -1;
    public static final int FORMAT_TYPE_HLS = 0;
    public static final int FORMAT_TYPE_MPEGTS = 1;
    public static final int FORMAT_TYPE_MP4 = 2;
    public static final int FROMAT_TYPE_FMP4 = 3;

    public String mUrl = null;
    public String mContent = null;
    public int mMediaType = MEDIA_TYPE_UNKNOWN;
    public int mMediaFormat = FORMAT_TYPE_UNKNOWN;

    public ProxyMediaInfo() {

    }
}
