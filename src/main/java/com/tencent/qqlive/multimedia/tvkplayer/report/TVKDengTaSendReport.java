package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;

import com.tencent.beacon.event.UserAction;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Sends a player report through the beacon (DengTa) channel.
 */
public class TVKDengTaSendReport {

    public static void trackCustomKVEvent(Context context, String eventID, Properties params) {
        Map<String, String> map = new HashMap<String, String>();
        if (params != null) {
            for (String key : params.stringPropertyNames()) {
                map.put(key, params.getProperty(key));
            }
        }
        UserAction.onUserAction(eventID, true, -1, -1, map, true, false);
    }
}
