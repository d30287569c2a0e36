package com.tencent.qqlive.module.videoreport;

import java.util.Map;

/**
 * Receives every event the library reports: the element (view, page object or null), the event
 * name and the final params.
 */
public interface ReportListener {
    void onReport(Object element, String eventId, Map<String, Object> params);
}
