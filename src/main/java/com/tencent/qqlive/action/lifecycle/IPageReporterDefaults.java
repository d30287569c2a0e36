/*
 * Static fallbacks behind the default methods of PageReporter.IPageReporter. By default a reporter
 * reports nothing and returns null for the id, the enter params and the extra. needRefreshPageId
 * follows needReport, so overriding needReport to true also turns on page id refresh.
 */
package com.tencent.qqlive.action.lifecycle;

public abstract class IPageReporterDefaults {
    public static boolean needReport(PageReporter.IPageReporter reporter) {
        return false;
    }

    public static String getPageId(PageReporter.IPageReporter reporter) {
        return null;
    }

    public static PageReporter.EnterParams getPageEnterParams(PageReporter.IPageReporter reporter) {
        return null;
    }

    public static String getPageExtra(PageReporter.IPageReporter reporter) {
        return null;
    }

    public static boolean needRefreshPageId(PageReporter.IPageReporter reporter) {
        return reporter.needReport();
    }
}
