/*
 * Measures how long each URL takes to load and reports it as an MTA op event. onLoadStart stores a
 * record keyed by URL with its start time, and onLoadResult updates that record's return code.
 * onLoadEnd removes the record and reports the elapsed time, the code and the page id captured in
 * onPageStart.
 */
package com.tencent.firevideo.modules.jsapi.script;

import android.support.v4.util.ArrayMap;

import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.qqlive.action.lifecycle.CriticalPathLog;

import java.util.Map;

public class H5LoadTimeReporter implements H5PageListener {
    private String pageId;

    private Map<String, LoadRecord> loadRecords = new ArrayMap<>();

    public H5LoadTimeReporter() {
    }

    @Override
    public void onPageStart() {
        pageId = CriticalPathLog.getPageId();
    }

    @Override
    public void onLoadStart(String url) {
        if (MiscUtils.isEmpty(url)) {
            return;
        }
        // Starting the same URL again replaces its record, so the timing restarts.
        loadRecords.put(url, new LoadRecord());
    }

    @Override
    public void onLoadResult(String url, int retCode) {
        if (MiscUtils.isEmpty(url)) {
            return;
        }
        LoadRecord record = loadRecords.get(url);
        if (record != null) {
            record.retCode = retCode;
        }
    }

    @Override
    public void onLoadEnd(String url) {
        if (MiscUtils.isEmpty(url)) {
            return;
        }
        // Removing the record means each start is reported at most once; an end without a matching
        // start is ignored.
        LoadRecord record = loadRecords.remove(url);
        if (record == null) {
            return;
        }
        // Math.max clamps the cost to 0 if the clock moved backwards between start and end.
        MTAReport.reportOpEvent("app_request_h5_event",
                "s_url", url,
                "time_cost", String.valueOf(Math.max(0L, System.currentTimeMillis() - record.startTime)),
                "retCode", String.valueOf(record.retCode),
                "refer", pageId,
                "itype", "2");
    }

    private static class LoadRecord {
        public long startTime = System.currentTimeMillis();
        /**
         * Stays 0 when no onLoadResult arrives before onLoadEnd.
         */
        public int retCode = 0;
    }
}
