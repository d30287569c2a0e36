package com.tencent.qqlive.multimedia.tvkplayer.live;

import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;

/**
 * A live stream's play info: its play url and the live info service's return code.
 */
public class TVKLiveVideoInfo extends TVKNetVideoInfo {
    private String originalPlayUrl;
    private int retCode;

    public String getOriginalPlayUrl() {
        return originalPlayUrl;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
