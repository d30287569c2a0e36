package com.tencent.qqlive.multimedia.tvkplayer.newvideoad.framead;

import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;

/**
 * Frame ad that adds anchor loading. loadAnchorAd returns whether the ad was loaded.
 */
public interface ITVKAnchorAdBase extends ITVKFrameAdBase {
    /**
     * @return whether the anchor ad was loaded
     */
    boolean loadAnchorAd(TVKPlayerVideoInfo playerVideoInfo, String dtLogExtra, TVKUserInfo userInfo);
    void handlePauseAdReceive();
}
