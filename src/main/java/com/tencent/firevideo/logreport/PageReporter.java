/*
 * Sends page enter and leave events as "page_visit" user events whose client_data is a key=value
 * string such as "event=1&page_extra=x". A page supplies its id, extra text and optional
 * EnterParams through IPageReporter. Entering a page may first record the page id and enter time
 * in CriticalPathLog, which happens even for pages that don't report. EnterParams can be read from
 * an Intent or a Bundle under the same keys that pageEnterInto later writes as tags, so report
 * data can be passed from one page to the next.
 */
package com.tencent.firevideo.logreport;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.firevideo.utils.ParamFormatter;
import com.tencent.qqlive.report.AKeyValue;

import java.util.ArrayList;

public class PageReporter {

    private static final String RESIDENCE_TIME = "residence_time";

    public static void pageEnterInto(@NonNull IPageReporter reporter) {
        // Checked before needReport on purpose: a reporter may refresh the page id without sending
        // an event. The id and the current millisecond time are stored under the same pageId.
        if (reporter.needRefreshPageId()) {
            String pageId = reporter.getPageId();
            CriticalPathLog.setPageId(pageId);
            long enterTime = System.currentTimeMillis();
            CriticalPathLog.setResidenceTime(pageId, enterTime);
        }
        if (!reporter.needReport()) {
            return;
        }
        ArrayList<AKeyValue> extraTags = new ArrayList<>();
        // Builds "event=1" from PageVisitEvent, so the enter event is told apart from the leave
        // event only by this value.
        String clientData = ReportConstants.PageVisitEvent.KEY + "=" + ReportConstants.PageVisitEvent.ENTER;
        clientData = appendPageExtra(reporter, clientData);
        EnterParams enterParams = reporter.getPageEnterParams();
        if (enterParams != null) {
            // Order of parts is fixed: event, then page_extra, then the caller's own client data.
            // With extra "a" and enterParams.clientData "b=2" the result is
            // "event=1&page_extra=a&b=2". Empty client data adds no stray "&".
            if (!TextUtils.isEmpty(enterParams.clientData)) {
                clientData += "&" + enterParams.clientData;
            }
            // The tag names "reportKey" and "reportParams" match the extra keys read by
            // createEnterParams, so params taken from an Intent are sent back under the same
            // names.
            ReportHelper.tryAddAKeyValues(extraTags, "reportKey", enterParams.reportKey);
            ReportHelper.tryAddAKeyValues(extraTags, "reportParams", enterParams.reportParams);
        }
        ReportHelper.tryAddAKeyValues(extraTags, "client_data", clientData);
        MTAReport.reportUserEvent("page_visit", extraTags);
    }

    /**
     * Adds "&page_extra=<extra>" only when the extra is non-empty; otherwise it returns data
     * unchanged.
     */
    private static String appendPageExtra(@NonNull IPageReporter reporter, String data) {
        String extra = reporter.getPageExtra();
        if (!TextUtils.isEmpty(extra)) {
            data += "&" + ReportConstants.PAGE_EXTRA + "=" + extra;
        }
        return data;
    }

    /**
     * Unlike entering, leaving never touches the page id or CriticalPathLog, and it sends no
     * EnterParams, only the leave event with any page extra.
     */
    public static void pageLeave(@NonNull IPageReporter reporter) {
        if (!reporter.needReport()) {
            return;
        }
        MTAReport.reportUserEvent("page_visit",
                "client_data",
                appendPageExtra(reporter, ParamFormatter.format(ReportConstants.PageVisitEvent.KEY, ReportConstants.PageVisitEvent.LEAVE)));
    }

    /**
     * Lets a caller that only knows a page id send a leave event; the wrapper always reports and
     * has no extra, so client_data carries only the leave event.
     */
    public static void pageLeave(String pageId) {
        PageReporter.pageLeave(new PageIDReporter(pageId));
    }

    /**
     * Minimal reporter around a fixed id: needReport is always true, and the rest delegates to
     * IPageReporterDefaults, which makes needRefreshPageId true as well and the params and extra
     * null.
     */
    private static class PageIDReporter implements IPageReporter {

        private String mPageId;

        public PageIDReporter(String pageId) {
            mPageId = pageId;
        }

        @Override
        public boolean needReport() {
            return true;
        }

        @Override
        public String getPageId() {
            return mPageId;
        }

        @Override
        public EnterParams getPageEnterParams() {
            return IPageReporterDefaults.getPageEnterParams(this);
        }

        @Override
        public String getPageExtra() {
            return IPageReporterDefaults.getPageExtra(this);
        }

        @Override
        public boolean needRefreshPageId() {
            return IPageReporterDefaults.needRefreshPageId(this);
        }
    }

    /**
     * Immutable bundle of the caller-supplied client data and report key and params that
     * pageEnterInto attaches to an enter event; any field may be null.
     */
    public static class EnterParams {
        public final String clientData;
        public final String reportKey;
        public final String reportParams;

        /**
         * Accepts any values, including all null; use with or isValidEnterParams to reject an
         * empty set.
         */
        public EnterParams(String clientData, String reportKey, String reportParams) {
            this.clientData = clientData;
            this.reportKey = reportKey;
            this.reportParams = reportParams;
        }

        @Nullable
        public static EnterParams with(String clientData, String reportKey, String reportParams) {
            if (!isValidReportData(clientData, reportKey, reportParams)) {
                return null;
            }
            return new EnterParams(clientData, reportKey, reportParams);
        }
    }

    /**
     * Returns null only for a null intent; otherwise it always builds an object, even when none of
     * the extras is present.
     */
    public static EnterParams createEnterParams(Intent intent) {
        return intent == null ? null : createEnterParams(intent::getStringExtra);
    }

    public static EnterParams createEnterParams(Bundle bundle) {
        // Passes null as the fallback, so a missing key yields null rather than a default string.
        return bundle == null ? null : createEnterParams(key -> bundle.getString(key, null));
    }

    /**
     * Lets Intent and Bundle sources share one reading routine by exposing just a string lookup by
     * key.
     */
    interface IParamGetter {
        String getString(String key);
    }

    /**
     * Reads the keys "reportKey", "reportParams" and "client_data" and does no validation; the
     * result can hold three nulls.
     */
    private static EnterParams createEnterParams(IParamGetter getter) {
        String reportKey = getter.getString("reportKey");
        String reportParams = getter.getString("reportParams");
        String clientData = getter.getString("client_data");
        return new EnterParams(clientData, reportKey, reportParams);
    }

    /**
     * False for null or when every field is empty; e.g. ("", null, "x") is valid, (null, "", null)
     * is not.
     */
    public static boolean isValidEnterParams(EnterParams enterParams) {
        return enterParams != null
                && (isValidReportData(enterParams.clientData, enterParams.reportKey, enterParams.reportParams));
    }

    /**
     * True when at least one of the three strings is non-empty.
     */
    private static boolean isValidReportData(String clientData, String reportKey, String reportParams) {
        return !(TextUtils.isEmpty(clientData) && TextUtils.isEmpty(reportKey)
                && TextUtils.isEmpty(reportParams));
    }

    /**
     * A page's contract for reporting: needReport gates the enter and leave events,
     * needRefreshPageId gates the page id update on enter, and getPageId, getPageEnterParams and
     * getPageExtra supply the data.
     */
    public interface IPageReporter {
        boolean needReport();

        String getPageId();

        EnterParams getPageEnterParams();

        String getPageExtra();

        boolean needRefreshPageId();
    }
}
