/*
 * Static fallbacks that IPageReporter implementations can call to fill methods they don't
 * customize: reporting is off, id, enter params and extra are null, and needRefreshPageId follows
 * the reporter's own needReport.
 */
package com.tencent.firevideo.logreport;

public abstract class IPageReporterDefaults {

    public static boolean needReport(PageReporter.IPageReporter pageReporter) {
        return false;
    }

    public static String getPageId(PageReporter.IPageReporter pageReporter) {
        return null;
    }

    public static PageReporter.EnterParams getPageEnterParams(PageReporter.IPageReporter pageReporter) {
        return null;
    }

    public static String getPageExtra(PageReporter.IPageReporter pageReporter) {
        return null;
    }
    /**
     * Calls back into the reporter, so an implementation that delegates here and overrides
     * needReport gets page id refresh exactly when it reports.
     */
    public static boolean needRefreshPageId(PageReporter.IPageReporter pageReporter) {
        return pageReporter.needReport();
    }
}
