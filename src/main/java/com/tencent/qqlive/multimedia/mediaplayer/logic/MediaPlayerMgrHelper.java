/*
 * Logs the key/value maps held by a TVK_PlayerVideoInfo for diagnosis. dumpAppParams hands six
 * labelled maps, one after another, to dumpMap, which flattens each into a single string and
 * writes it through QLogUtil.i in slices of at most MAX_LOG_LINE_SIZE characters.
 */
package com.tencent.qqlive.multimedia.mediaplayer.logic;

import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;

import java.util.Map;

public class MediaPlayerMgrHelper {
    private static final String TAG = "MediaPlayerMgr[MediaPlayerMgrHelper.java]";
    private static final int MAX_LOG_LINE_SIZE = 1024;

    /**
     * Builds "label([k1]=[v1]&[k2]=[v2]&)", or "label(null)" for a null map, so every map yields
     * at least one log line.
     */
    private static void dumpMap(String tag, Map<String, String> map) {
        tag += "(";
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                tag += "[" + entry.getKey() + "]=" + "[" + entry.getValue() + "]&";
            }
        } else {
            tag += "null";
        }
        tag += ")";

        int totalBytes = tag.length();
        // log in chunks of at most MAX_LOG_LINE_SIZE characters
        for (int i = 0; i < (totalBytes / MAX_LOG_LINE_SIZE) + 1; i++) {
            int lineMinus = totalBytes - i * MAX_LOG_LINE_SIZE;
            QLogUtil.i(TAG, tag.substring(i * MAX_LOG_LINE_SIZE, i * MAX_LOG_LINE_SIZE + (lineMinus >= MAX_LOG_LINE_SIZE ? MAX_LOG_LINE_SIZE : lineMinus)));
        }
    }

    public static void dumpAppParams(TVK_PlayerVideoInfo videoInfo) {
        // A null videoInfo logs nothing.
        if (videoInfo != null) {
            dumpMap("### ConfigMap:", videoInfo.getConfigMap());
            dumpMap("### ExtraRequestParamsMap:", videoInfo.getExtraRequestParamsMap());
            dumpMap("### ReportInfoMap:", videoInfo.getReportInfoMap());
            dumpMap("### AdReportInfo:", videoInfo.getAdReportInfoMap());
            dumpMap("### ProxyExtra:", videoInfo.getProxyExtraMap());
            dumpMap("### AdRequestParamMap:", videoInfo.getAdRequestParamMap());
        }
    }
}
