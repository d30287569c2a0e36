package com.tencent.qqlive.module.videoreport;

import java.util.Map;

/**
 * Supplies the params the app adds to every event: common ones, dynamic ones read at report time,
 * and per-event ones chosen by event name.
 */
public interface ReportParamsProvider {
    void addCommonParams(Map<String, Object> params);

    void addDynamicParams(Map<String, Object> params);

    void addEventParams(String eventName, Map<String, Object> params);
}
