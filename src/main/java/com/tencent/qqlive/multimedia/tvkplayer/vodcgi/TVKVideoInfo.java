package com.tencent.qqlive.multimedia.tvkplayer.vodcgi;

import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;

/**
 * The play info of an on-demand video, with how it is delivered (download type: 1 and 4 are
 * single files or clips, 3 is HLS).
 */
public class TVKVideoInfo extends TVKNetVideoInfo {

    public static final int DOWNLOAD_TYPE_HLS = 3;

    private int downloadType;

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public boolean isHLSDownloadType() {
        return downloadType == DOWNLOAD_TYPE_HLS;
    }
}
