package com.tencent.qqlive.multimedia.tvkplayer.cgilogic;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.TVKCGIVideoInfo;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKPlayDataInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.ITVKGetVideoVInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKGetVideoInfoWrapper;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;

/**
 * Turns a play-info answer into the player's TVKVideoInfo.
 */
public class TVKCGIUtil {

    /**
     * Parses the answer's text as the player does (TVKGetVideoInfoWrapper), in the definition
     * asked for. An answer that gives no play info comes back without a play url, with the
     * parser's error code as its cgi code.
     */
    public static TVKVideoInfo cgiVideoInfoToTVKVideoInfo(TVKCGIVideoInfo cgiVideoInfo) {
        final TVKVideoInfo[] parsed = new TVKVideoInfo[]{new TVKVideoInfo()};
        new TVKGetVideoInfoWrapper(new ITVKGetVideoVInfo() {
            @Override
            public void onPlayInfoDataPlayer(int playId, TVKVideoInfo videoInfo) {
                parsed[0] = videoInfo;
            }

            @Override
            public void onPlayInfoErrorPlayer(int playId, int errCode, Object info) {
                parsed[0].setCgiCode(errCode);
            }
        }).onPlayInfoData(0, cgiVideoInfo.getXml(),
                new TVKPlayDataInfo(cgiVideoInfo.getDefinition(), false));
        return parsed[0];
    }
}
