/*
 * Measures wall-clock time from construction to each log call, tagged with a label; every call
 * measures from the same start, so one recorder can log several checkpoints.
 */
package com.tencent.firevideo.modules.yooaggre.perf;

import com.tencent.firevideo.common.utils.LogUtils;

/**
 * 【描述】用于统计一段代码运行的耗时。如果耗时超过一定时间，打印日志。
 */
public class TimeRecorder {

    private static String TAG = " <赛道聚合页> TimeRecorder";

    private long startMillis = 0L;
    private String label = "";

    public TimeRecorder(String label) {
        this.label = label;
        this.startMillis = System.currentTimeMillis();
    }

    /**
     * 输出耗时
     */
    public void logElapsed() {
        long elapsedMillis = System.currentTimeMillis() - startMillis;

        // Three bands: under 50 ms and 50 to 299 ms go to debug, 300 ms and over to error; 120 ms,
        // for example, logs in the middle band.
        if (elapsedMillis < 50) {
            LogUtils.logDebug(TAG, "耗时较短：" + elapsedMillis + "(" + label + ")");
        } else if (elapsedMillis >= 50 && elapsedMillis < 300) {
            LogUtils.logDebug(TAG, "耗时一般：" + elapsedMillis + "(" + label + ")");
        } else if (elapsedMillis >= 300) {
            LogUtils.logError(TAG, "耗时较长：" + elapsedMillis + "(" + label + ")");
        }
    }

    /**
     * 超过一定时间，输出告警日志
     */
    public void logIfExceeds(long maxMillis) {
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        // Strictly greater, so a run of exactly maxMillis is not logged.
        if (elapsedMillis > maxMillis) {
            LogUtils.logError(TAG, "耗时较长：" + elapsedMillis + "(" + label + ")");
        }
    }
}
