/*
 * Sends page enter and leave events as page_visit user reports and keeps CriticalPathLog's page
 * path in step with page entries. Pages describe themselves through IPageReporter, whose defaults
 * turn everything off. pageEnterInto may first refresh the page id and residence start, then
 * builds a client_data query string from the enter flag, an optional page extra and optional
 * EnterParams. EnterParams come from Intent extras or a Bundle through one shared key reader, so
 * both sources use the same keys.
 */
package com.tencent.qqlive.action.lifecycle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.action.jump.JumpParamUtils;
import com.tencent.qqlive.report.AKeyValue;
import com.tencent.qqlive.report.ReportUtil;

import java.util.ArrayList;

public class PageReporter {
    private static final String TAG = "PageReporter";
    /**
     * Query key that carries ENTER or LEAVE inside client_data.
     */
    public static final String KEY = "event";
    public static final String ENTER = "1";
    public static final String LEAVE = "2";

    // 上报事件码
    public static final String PAGE_VISIT = "page_visit";
    public static final String PAGE_EXTRA = "page_extra";

    // 键值对
    public static final String Client_Data = "client_data";
    public static final String Report_Key = "reportKey";
    public static final String Report_Params = "reportParams";


    public static void pageEnterInto(@NonNull IPageReporter pageReporter) {
        // Refreshing the page id and reporting are separate choices; by default the refresh
        // follows needReport.
        if (pageReporter.needRefreshPageId()) {
            String pageId = pageReporter.getPageId();
            CriticalPathLog.setPageId(pageId);
            // The start is stored in wall-clock milliseconds, the same clock
            // CriticalPathLog.getResidenceTime subtracts from.
            CriticalPathLog.setResidenceTime(pageId, System.currentTimeMillis());
        }

        if (pageReporter.needReport()) {
            ArrayList<AKeyValue> keyValues = new ArrayList<>();

            // client_data is built in a fixed order: event flag, then page extra, then the
            // caller's own clientData; e.g. extra x and clientData a=1 give
            // event=1&page_extra=x&a=1.
            String clientData = appendPageExtra(pageReporter, KEY + "=" + ENTER);
            EnterParams params = pageReporter.getPageEnterParams();
            if (params != null) {
                if (!TextUtils.isEmpty(params.clientData)) {
                    clientData += "&" + params.clientData;
                }
                // reportKey and reportParams are sent as their own key-values, not inside
                // client_data.
                JumpParamUtils.appendKeyValues(keyValues, Report_Key, params.reportKey);
                JumpParamUtils.appendKeyValues(keyValues, Report_Params, params.reportParams);
            }
            JumpParamUtils.appendKeyValues(keyValues, Client_Data, clientData);
            ReportUtil.reportUserEvent(PAGE_VISIT, keyValues);
        }
    }

    private static String appendPageExtra(@NonNull IPageReporter pageReporter, String clientData) {
        String pageExtra = pageReporter.getPageExtra();
        if (!TextUtils.isEmpty(pageExtra)) {
            clientData += "&" + PAGE_EXTRA + "=" + pageExtra;
        }
        return clientData;
    }

    public static void pageLeave(@NonNull IPageReporter pageReporter) {
        if (pageReporter.needReport()) {
            // Leave events carry only the event flag and the page extra, with no EnterParams, and
            // they do not touch the residence map.
            String clientData = appendPageExtra(pageReporter, JumpParamUtils.buildQueryArgs(KEY, LEAVE));
            ReportUtil.reportUserEvent(PAGE_VISIT, Client_Data, clientData);
        }
    }

    public static void pageLeave(String pageId) {
        // PageIDReporter forces needReport to true, so a bare page id always produces a leave
        // report, with no page extra.
        pageLeave(new PageIDReporter(pageId));
    }

    public static EnterParams createEnterParams(final Intent intent) {
        if (intent == null) {
            return null;
        }
        return createEnterParams(intent::getStringExtra);
    }

    public static EnterParams createEnterParams(final Bundle bundle) {
        if (bundle == null){
            return null;
        }
        return createEnterParams(key -> {
            try {
                // Sets the class loader before reading. An exception is logged and reported and
                // gives null for that key only, since each key is read by a separate call.
                bundle.setClassLoader(IPageReporter.class.getClassLoader());
                return bundle.getString(key, null);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                ReportUtil.reportUserEvent("createEnterParams_error_report", "createEnterParams_error_key", Log.getStackTraceString(e));
            }
            return null;
        });
    }

    private static EnterParams createEnterParams(IParamGetter paramGetter) {
        try {
            final String reportKey = paramGetter.getString(Report_Key);
            final String reportParams = paramGetter.getString(Report_Params);
            final String clientData = paramGetter.getString(Client_Data);
            // An object is returned even when all three values are null; isValidEnterParams checks
            // whether it has content.
            return new EnterParams(clientData, reportKey, reportParams);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isValidEnterParams(EnterParams params) {
        return params != null && isValidReportData(params.clientData, params.reportKey, params.reportParams);
    }

    private static boolean isValidReportData(String clientData, String reportKey, String reportParams) {
        // Valid when at least one of the three values is non-empty.
        return !(TextUtils.isEmpty(clientData) && TextUtils.isEmpty(reportKey) && TextUtils.isEmpty(reportParams));
    }

    interface IParamGetter {
        String getString(String key);
    }

    public static class EnterParams {
        public final String clientData;
        public final String reportKey;
        public final String reportParams;

        public EnterParams(String clientData, String reportKey, String reportParams) {
            this.clientData = clientData;
            this.reportKey = reportKey;
            this.reportParams = reportParams;
        }

        @Nullable
        public static EnterParams with(String clientData, String reportKey, String reportParams) {
            if (isValidReportData(clientData, reportKey, reportParams)) {
                return new EnterParams(clientData, reportKey, reportParams);
            }
            return null;
        }
    }

    /**
     * Every method has a default, so implementers override only what they need.
     */
    public interface IPageReporter {
        default String getPageId() {
            return IPageReporterDefaults.getPageId(this);
        }

        default EnterParams getPageEnterParams() {
            return IPageReporterDefaults.getPageEnterParams(this);
        }

        default String getPageExtra() {
            return IPageReporterDefaults.getPageExtra(this);
        }

        default boolean needRefreshPageId() {
            return IPageReporterDefaults.needRefreshPageId(this);
        }

        default boolean needReport() {
            return IPageReporterDefaults.needReport(this);
        }
    }

    /**
     * Reporter for a known page id that always reports; its other methods keep the default
     * behaviour.
     */
    private static class PageIDReporter implements IPageReporter {
        private String mPageId;

        public PageIDReporter(String pageId) {
            mPageId = pageId;
        }

        @Override
        public String getPageId() {
            return mPageId;
        }

        @Override
        public boolean needReport() {
            return true;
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
}
