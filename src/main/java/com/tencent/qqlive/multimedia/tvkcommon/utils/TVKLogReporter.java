package com.tencent.qqlive.multimedia.tvkcommon.utils;

import com.tencent.qqlive.multimedia.TVKSDKMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the player's buffering figures to the app's log-report listener
 * (TVKSDKMgr.setOnLogReportListener).
 */
public class TVKLogReporter {

    private void report(String type, long value) {
        TVKSDKMgr.OnLogReportListener listener = TVKSDKMgr.getOnLogReportListener();
        if (listener == null) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("value", String.valueOf(value));
        listener.onLogReport(map);
    }

    /** Time to the first frame, ms. */
    public void firstBufferReport(long timeMs) {
        report("first_buffer_time", timeMs);
    }

    /** Time spent buffering again while playing, ms. */
    public void secondBufferTimeReport(long timeMs) {
        report("second_buffer_time", timeMs);
    }

    /** How many times playing stopped to buffer. */
    public void secondBufferTimesReport(long times) {
        report("second_buffer_times", times);
    }
}
