package com.tencent.qqlive.module.videoreport.event;

import java.util.Map;

/**
 * Null-safe reads of a ReportEvent.
 */
public class EventUtils {

    /**
     * The element id.
     */
    public static String getEventId(ReportEvent event) {
        return event == null ? null : event.getElementId();
    }

    /**
     * The key page rules are stored under: the page id.
     */
    public static String getEventKey(ReportEvent event) {
        return getPageId(event);
    }

    public static String getPageId(ReportEvent event) {
        return event == null ? null : event.getPageId();
    }

    public static Map<String, Object> getPageParams(ReportEvent event) {
        return event == null ? null : event.getPageParams();
    }

    /**
     * The element params; for a page that is no element, its page params.
     */
    public static Map<String, Object> getParams(ReportEvent event) {
        if (event == null) {
            return null;
        }
        if (event.getElementId() == null && event.getPageId() != null) {
            return event.getPageParams();
        }
        return event.getElementParams();
    }
}
