/*
 * Process-wide static settings: the handler that ExposureReporter forwards exposure and
 * move-direction data to, a debug flag, and the event name. With no handler set, reports are
 * silently dropped.
 */
package com.tencent.qqlive.exposure_report;

public class ExposureReporterConfig {

    private static boolean sDebug;
    private static IExposureHandler sExposureHandler;

    public static void setDebug(boolean isDebug) {
        sDebug = isDebug;
    }

    static boolean isDebug() {
        return sDebug;
    }

    public static void setReportEventId(String eventId) {
        // Writes the static field in ExposureReportId, so every later reader of that field sees
        // the new name.
        ExposureReportId.Report_Event_Exposure = eventId;
    }

    public static void setExposureHandler(IExposureHandler handler) {
        sExposureHandler = handler;
    }

    public static IExposureHandler getExposureHandler() {
        return sExposureHandler;
    }
}
