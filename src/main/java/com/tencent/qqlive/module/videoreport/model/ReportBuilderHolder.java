/*
 * Hands out the shared DefaultReportBuilder singleton as the ReportBuilder used to build report
 * data.
 */
package com.tencent.qqlive.module.videoreport.model;

public class ReportBuilderHolder {

    public static ReportBuilder getBuilder() {
        return DefaultReportBuilder.getInstance();
    }
}
