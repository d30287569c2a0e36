package com.tencent.qqlive.module.videoreport.constants;

/**
 * Which of click and exposure events an element reports.
 */
public enum ReportPolicy {
    REPORT_POLICY_ALL(true, true),
    REPORT_POLICY_CLICK(true, false),
    REPORT_POLICY_EXPOSURE(false, true),
    REPORT_POLICY_NONE(false, false);

    public final boolean reportClick;
    public final boolean reportExposure;

    ReportPolicy(boolean reportClick, boolean reportExposure) {
        this.reportClick = reportClick;
        this.reportExposure = reportExposure;
    }
}
