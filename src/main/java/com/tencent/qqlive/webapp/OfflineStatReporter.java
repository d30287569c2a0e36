package com.tencent.qqlive.webapp;

import android.util.ArrayMap;
import android.view.View;

import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.report2.ReportUtil2;

import java.util.Map;

/**
 * Sends a single "h5offline" report made of four string parameters. In the shown code the step
 * values are "1" for the list response, "2" for each downloaded file, "3" for the unzip and "4"
 * for the MD5 check.
 */
public class OfflineStatReporter {
    public static void reportEvent(String step, String bidVersion,
                                   String isSuccess, String errorCode) {
        // Builds and sends the report on the main thread, whichever thread reportEvent is called
        // from.
        FireApplication.postToMainThread(() -> {
            Map<String, String> params = new ArrayMap<>();
            params.put("step", step);
            params.put("bid_version", bidVersion);
            params.put("isSuccess", isSuccess);
            // The errorCode argument is sent under the "description" key, and callers pass free
            // text in it.
            params.put("description", errorCode);

            ReportUtil2.reportView("h5offline", (View) null, params);
        });
    }
}
