/*
 * Writes an event id and its JSON body as one debug log entry, separated by a newline.
 */
package com.tencent.firevideo.modules.yooaggre.perf;

import com.tencent.firevideo.common.utils.LogUtils;

/**
 * 【描述】事件上报日志
 */
public class EventReporter {

    public static void report(String eventId, String eventBodyJson) {

        LogUtils.logDebug(" <赛道聚合页>  <聚合页事件上报> YTDUtil", eventId + ":\n" + eventBodyJson);
    }
}
