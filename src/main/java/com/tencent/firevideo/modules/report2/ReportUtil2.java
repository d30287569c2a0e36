/*
 * Thin wrappers over the VideoReport SDK that tag views and pages with ids, parameters and report
 * policies, and that fire events. Most setters return early when page is null. The batch helpers
 * split server report data into an id call followed by a parameter call. View events go through
 * reportViewIf, which checks visibility, and reportImpressions walks a view tree to send an imp
 * event for each view whose policy allows exposure.
 */
package com.tencent.firevideo.modules.report2;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.utils.collection.Maps;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.PageReportData;
import com.tencent.qqlive.module.videoreport.SessionChangeReason;
import com.tencent.qqlive.module.videoreport.constants.ReportPolicy;
import com.tencent.qqlive.module.videoreport.PageParams;
import com.tencent.qqlive.module.videoreport.VideoReport;
import com.tencent.qqlive.module.videoreport.data.ReportData;
import com.tencent.qqlive.utils.BaseUtils;

import java.util.Map;

public class ReportUtil2 {

    /**
     * A null action still calls through with null element data, so for a non-null page VideoReport
     * receives a null id and null params instead of being skipped.
     */
    public static void reportAction(@Nullable Object page, @Nullable Action action) {
        if (action != null) {
            reportElement(page, action.elementData);
        } else {
            reportElement(page, (ElementReportData) null);
        }
    }

    public static void reportElement(@Nullable Object page, @Nullable ElementReportData elementData) {
        applyElementId(page, elementData);
        applyElementParams(page, elementData);
    }

    /**
     * Only a null page stops the call; a null or empty id is passed on.
     */
    public static void reportElementId(@Nullable Object page, @Nullable String elementId) {
        if (page == null) {
            return;
        }
        VideoReport.setElementId(page, elementId);
    }

    public static void reportElementParams(@Nullable Object page, @Nullable Map<String, ?> elementParams) {
        if (page == null) {
            return;
        }
        VideoReport.setElementParams(page, elementParams);
    }

    private static void applyElementId(@Nullable Object page, @Nullable ElementReportData elementData) {
        reportElementId(page, elementData == null ? null : elementData.elementId);
    }

    public static void applyElementParams(@Nullable Object page, @Nullable ElementReportData elementData) {
        reportElementParams(page, elementData == null ? null : elementData.elementParams);
    }


    /**
     * Null or empty keys are dropped; the value may be null and is passed on as it is.
     */
    public static void setElementParam(@Nullable Object page, String key, Object value) {
        if (page == null || TextUtils.isEmpty(key)) {
            return;
        }
        VideoReport.setElementParam(page, key, value);
    }

    /**
     * Entries go one by one through setElementParam, so an entry with an empty key is skipped
     * while the others are still set.
     */
    public static void setElementParams(@Nullable Object page, Map<String, ?> params) {
        if (page == null || BaseUtils.isEmpty(params)) {
            return;
        }
        Maps.forEach(params, (k, v) -> setElementParam(page, k, v));
    }

    /**
     * Unlike setPageId, an empty name is ignored here.
     */
    public static void setPageName(@Nullable Object page, String pageName) {
        if (page == null || TextUtils.isEmpty(pageName)) {
            return;
        }
        VideoReport.setPageName(page, pageName);
    }

    public static void reportPage(@Nullable Object page, @Nullable PageReportData pageData) {
        applyPageId(page, pageData);
        applyPageParams(page, pageData);
    }

    private static void applyPageId(@Nullable Object page, @Nullable PageReportData pageData) {
        setPageId(page, pageData == null ? null : pageData.pageId);
    }

    /**
     * Always turns page reporting off as well, through setPageIdAndFlag with false, so reportPage
     * also leaves the page's report flag disabled.
     */
    public static void setPageId(@Nullable Object page, @Nullable String pageId) {
        setPageIdAndFlag(page, pageId, false);
    }

    /**
     * reportPage is the value given to setReportEnable; a null pageId is still set.
     */
    public static void setPageIdAndFlag(@Nullable Object page, @Nullable String pageId, boolean reportPage) {
        if (page == null) {
            return;
        }
        VideoReport.setPageId(page, pageId);
        VideoReport.setReportEnable(page, reportPage);
    }

    public static void setPageParams(@Nullable Object page, @Nullable Map<String, ?> pageParams) {
        if (page == null) {
            return;
        }
        VideoReport.setPageParams(page, new PageParams.Builder().addParams(pageParams).build());
    }

    public static void setPageParam(@Nullable Object page, String key, Object value) {
        if (page == null) {
            return;
        }
        VideoReport.setPageParam(page, key, value);
    }

    private static void applyPageParams(@Nullable Object page, @Nullable PageReportData pageData) {
        setPageParams(page, pageData == null ? null : pageData.pageParams);
    }

    public static void reportView(String eid, View view, Map<String, ?> params) {
        reportViewIf(eid, view, params, true);
    }

    /**
     * A null view always reports with no view, whatever condition is. Otherwise a false condition
     * reports at once and a true one requires isShown: a view inside a GONE parent is skipped when
     * condition is true.
     */
    public static void reportViewIf(String eid, View view, Map<String, ?> params, boolean condition) {
        if (view == null) {
            VideoReport.reportEvent(eid, null, params);
        } else if (!condition || view.isShown()) {
            VideoReport.reportEvent(eid, view, params);
        }
    }

    /**
     * A negative delay is clamped to 0. The view and condition are checked when the posted task
     * runs, not at call time, so a view hidden in the meantime is skipped when condition is true.
     */
    public static void reportViewDelayed(String eid, View view, Map<String, ?> params, boolean condition, long delayMills) {
        FireApplication.postToMainThreadDelayed(() -> {
            reportViewIf(eid, view, params, condition);
        }, Math.max(delayMills, 0L));
    }


    /**
     * Reports the root first, then every descendant through AppUiUtils.forEachChildRecursive, all
     * with the same params map and event id imp; each view must pass shouldReport and, through
     * reportView, isShown.
     */
    public static void reportImpressions(View view, Map<String, Object> params) {
        reportImpression(params, view);
        if (view instanceof ViewGroup) {
            AppUiUtils.forEachChildRecursive(((ViewGroup) view), (child) -> reportImpression(params, child));
        }
    }

    private static void reportImpression(Map<String, Object> params, View child) {
        if (shouldReport(child)) {
            ReportUtil2.reportView("imp", child, params);
        }
    }

    /**
     * A view with no policy is always reported; otherwise the policy's exposure flag decides.
     */
    private static boolean shouldReport(View child) {
        ReportPolicy policy = VideoReport.getReportPolicy(child);
        return policy == null || policy.reportExposure;
    }

    /**
     * Makes the same VideoReport call as bindParentView.
     */
    public static void bindView(View child, View parent) {
        VideoReport.setLogicParent(child, parent);
    }

    private static void setPolicy(View view, ReportPolicy policy) {
        if (view != null || policy != null) {
            VideoReport.setReportPolicy(view, policy);
        }
    }

    /**
     * These four setters differ only in the ReportPolicy constant they pass to setPolicy.
     */
    public static void setClickPolicy(View view) {
        setPolicy(view, ReportPolicy.REPORT_POLICY_CLICK);
    }

    public static void setExposurePolicy(View view) {
        setPolicy(view, ReportPolicy.REPORT_POLICY_EXPOSURE);
    }

    public static void setNonePolicy(View view) {
        setPolicy(view, ReportPolicy.REPORT_POLICY_NONE);
    }

    public static void setAllPolicy(View view) {
        setPolicy(view, ReportPolicy.REPORT_POLICY_ALL);
    }


    public static void enableView(View view) {
        setViewEnabled(view, true);

    }

    /**
     * Unlike most setters here, a null view is not checked before the SDK call.
     */
    public static void setViewEnabled(View view, boolean enable) {
        VideoReport.setReportEnable(view, enable);
    }

    public static void startReport() {
        VideoReport.startReport();
    }

    public static void stopReport() {
        VideoReport.stopReport();
    }


    public static void setGlobalParam(String k, String v) {
        VideoReport.setPublicParam(k, v);
    }

    public static void setPagePath(String name) {
        VideoReport.setPagePath(name);
    }

    /**
     * Sets the minimum exposure rate that VideoReport uses for the element or page.
     */
    public static void setNumericParam(Object elementOrPage, double value) {
        VideoReport.setElementExposureMinRate(elementOrPage, value);
    }

    public static void flushReport() {
        VideoReport.traverseExposure();
    }

    public static void setExposureEnabled(View view, boolean enabled) {
        VideoReport.setExposureEnabled(view, enabled);
    }

    public static void resetView(View view) {
        VideoReport.resetElementExposure(view);
    }

    public static ReportData getReportData(View view) {
        return VideoReport.getReportData(view);
    }


    public static void onSessionChange(SessionChangeReason reason) {
        VideoReport.changeSession(reason);
    }

    /**
     * Reports without any view, unlike reportView.
     */
    public static void reportEvent(String eventId, Map<String, Object> params) {
        VideoReport.reportEvent(eventId, params);
    }

    public static void bindParentView(View child, View parent) {
        VideoReport.setLogicParent(child, parent);
    }
}
