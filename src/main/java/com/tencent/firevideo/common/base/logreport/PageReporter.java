/*
 * Reports page enter and leave events for pages described by IPageReporter and keeps
 * CriticalPathLog in step with them. pageEnterInto first refreshes the global page id and stamps
 * an entry time. Then, if reporting is on, it sends a "page_visit" event with event=1 plus the
 * optional page extra, the entry client data and the report key and params. pageLeave sends the
 * same event name with event=2 and the page extra only. EnterParams carries the three entry
 * values; they are read from an Intent or Bundle by key and count as valid when any one of them is
 * non-empty.
 */
package com.tencent.firevideo.common.base.logreport;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.qqlive.report.AKeyValue;

import java.util.ArrayList;

public class PageReporter {

    private static final String TAG = "PageReporter";
    private static final String RESIDENCE_TIME = "residence_time";

    public static void pageEnterInto(@NonNull final IPageReporter iPageReporter) {
        // Refresh runs before reporting so that CriticalPathLog already holds this page as current
        // and the previous one as referrer; by default it follows needReport.
        if (iPageReporter.needRefreshPageId()) {
            String pageId = iPageReporter.getPageId();
            CriticalPathLog.setPageId(pageId);
            // The entry timestamp is keyed by the same page id and is later consumed by
            // CriticalPathLog.getResidenceTime.
            CriticalPathLog.setResidenceTime(pageId, System.currentTimeMillis());
        }

        if (iPageReporter.needReport()) {
            ArrayList<AKeyValue> params = new ArrayList<>();
            // client_data is built as event=1, then &page_extra=..., then the entry client data;
            // e.g. extra "x" and client data "a=1" give "event=1&page_extra=x&a=1".
            String data = appendPageExtra(iPageReporter, "event=1");
            EnterParams enterParams = iPageReporter.getPageEnterParams();
            if (enterParams != null) {
                if (!TextUtils.isEmpty(enterParams.clientData)) {
                    data += "&" + enterParams.clientData;
                }
                // reportKey and reportParams go as separate key-value pairs through
                // tryAddAKeyValues, not inside client_data.
                ReportHelper.tryAddAKeyValues(params, "reportKey", enterParams.reportKey);
                ReportHelper.tryAddAKeyValues(params, "reportParams", enterParams.reportParams);
            }

            ReportHelper.tryAddAKeyValues(params, "client_data", data);

            MTAReport.reportUserEvent("page_visit", params);
        }
    }

    /**
     * Appends the page extra only when it is non-empty, so the default null extra leaves data
     * unchanged.
     */
    private static String appendPageExtra(@NonNull final IPageReporter iPageReporter, String data) {
        String pageExtra = iPageReporter.getPageExtra();
        if (!TextUtils.isEmpty(pageExtra)) {
            data += "&page_extra=" + pageExtra;
        }
        return data;
    }

    public static void pageLeave(@NonNull final IPageReporter iPageReporter) {
        if (iPageReporter.needReport()) {
            // Leave events carry event=2 and the page extra but no entry parameters.
            String data = StringUtils2.buildQuery("event", "2");
            data = appendPageExtra(iPageReporter, data);
            MTAReport.reportUserEvent("page_visit", "client_data", data);
        }
    }

    /**
     * Wraps a bare page id in a reporter that always reports, for callers without an
     * IPageReporter.
     */
    public static void pageLeave(final String pageID) {
        IPageReporter iPageReporter = new PageIDReporter(pageID);
        pageLeave(iPageReporter);
    }

    public interface IPageReporter {

        /**
         * 是否需要上报页面事件
         * @return 需要上报返回true，否则不需要上报
         */
        default boolean needReport() {
            // Reporting is off unless a page overrides this; needRefreshPageId inherits the same
            // answer by default.
            return false;
        }

        /**
         * 返回页面ID
         * @return 页面ID
         */
        String getPageId();

        /**
         * 是否需要根据页面ID刷新全局的页面ID
         * @return 需要刷新返回true，否则不需要刷新
         */
        default boolean needRefreshPageId() {
            return needReport();
        }

        /**
         * 获取额外的页面信息，默认为空
         * @return 返回额外的页面信息
         */
        default String getPageExtra() {
            return null;
        }

        /**
         * 获取页面入口参数
         * @return 返回入口参数
         */
        default EnterParams getPageEnterParams() {
            return null;
        }
    }


    /**
     * Fixed-id reporter; because needReport is true, its inherited needRefreshPageId is also true,
     * though pageLeave does not consult it.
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
     * Abstracts key lookup so Intent extras and Bundle arguments share one reading routine.
     */
    interface IParamGetter {
        String getString(String name);
    }

    public static EnterParams createEnterParams(Intent intent) {
        return intent == null ? null : createEnterParams(intent::getStringExtra);
    }

    public static EnterParams createEnterParams(final Bundle argument) {
        return argument == null ? null : createEnterParams((key) -> {
           String value = null;
           try {
               // The class loader is set before reading; any exception is logged and reported as
               // its own event with the stack trace, and that key then yields null instead of
               // propagating.
               argument.setClassLoader(IPageReporter.class.getClassLoader());
               value = argument.getString(key, null);
           } catch (Exception e) {
               Logger.d(TAG, e);
               MTAReport.reportUserEvent("createEnterParams_error_report", "createEnterParams_error_key",
                       Log.getStackTraceString(e));
           }

           return value;
        });
    }

    /**
     * Always builds an object, even when every key is missing; validity is left to
     * isValidEnterParams.
     */
    private static EnterParams createEnterParams(IParamGetter paramGetter) {
        String reportKey = paramGetter.getString("reportKey");
        String reportParams = paramGetter.getString("reportParams");
        String clientData = paramGetter.getString("client_data");

        return new EnterParams(clientData, reportKey, reportParams);
    }

    public static boolean isValidEnterParams(EnterParams enterParams) {
        return enterParams != null
                && isValidReportData(enterParams.clientData, enterParams.reportKey, enterParams.reportParams);
    }

    private static boolean isValidReportData(String clientData, String reportKey, String reportParams) {
        // True when at least one value is non-empty; all null or empty gives false.
        return !TextUtils.isEmpty(clientData) || !TextUtils.isEmpty(reportKey) || !TextUtils.isEmpty(reportParams);
    }
}
