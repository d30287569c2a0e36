/*
 * Names the keys and event used in exposure records. The event name is not final, and
 * ExposureReporterConfig.setReportEventId replaces it at runtime.
 */
package com.tencent.qqlive.exposure_report;

/**
 * <pre>
 *     desc   : 关键值定义
 * </pre>
 */
public class ExposureReportId {

    // 上报事件
    public static String Report_Event_Exposure = "video_jce_poster_exposure";

    public static final String Report_Key = "reportKey";    // 上报key
    public static final String Report_Params = "reportParams";  // 上报参数
    public static final String Report_Extra_Flag = "report_extra_flag"; // 额外的标志
    public static final String MOVE_DIRECTION_REPORT = "move_direction_report";
}
