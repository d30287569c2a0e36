/*
 * Logs one "Crash" error event through AsynLogReporter, sampled at the probability RemoteConfig
 * gives for crash reports; CrashUploadListener calls it when a crash data upload starts.
 */
package com.tencent.firevideo.common.base.crash;

import com.tencent.firevideo.common.base.logreport.AsynLogReporter;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class CrashDataReporter {

    public static void reportCrash() {
        Map<String, String> reportContent = new HashMap<>();
        reportContent.put("error", "Crash");
        LogUtils.logError("CrashHandler", "crash requestKey == 830");
        AsynLogReporter.report(0, 0, reportContent, RemoteConfig.crashReportProbability());
    }
}
