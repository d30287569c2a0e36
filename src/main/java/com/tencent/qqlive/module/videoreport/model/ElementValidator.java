/*
 * Checks whether a report event carries a non-empty element id or page id, both read through
 * EventUtils. A null event is always reported as invalid.
 */
package com.tencent.qqlive.module.videoreport.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.qqlive.module.videoreport.event.EventUtils;
import com.tencent.qqlive.module.videoreport.event.ReportEvent;

/**
 * 报备元素校验器
 */
public class ElementValidator {

    /**
     * 检测某个事件元素的eid是否合法（即是否有eid）
     * @param reportEvent 事件
     * @return eid是否合法
     */
    public static boolean isEidValid(@Nullable ReportEvent reportEvent) {
        if (reportEvent == null) {
            return false;
        }
        return checkEid(reportEvent);
    }

    private static boolean checkEid(@Nullable ReportEvent reportEvent) {
        if (reportEvent == null) {
            return false;
        }
        // A null id and an empty id both fail, because TextUtils.isEmpty treats them the same.
        String str = EventUtils.getEventId(reportEvent);
        return !TextUtils.isEmpty(str);
    }

    /**
     * 检测某个事件元素的pgid是否合法（即是否有pgid）
     * @param reportEvent 事件
     * @return pgid是否合法
     */
    public static boolean isPgidValid(@Nullable ReportEvent reportEvent) {
        if (reportEvent == null) {
            return false;
        }
        // Same rule as for eid: only a non-empty page id from EventUtils.getPageId counts as
        // valid.
        String pgid = EventUtils.getPageId(reportEvent);
        return !TextUtils.isEmpty(pgid);
    }
}
