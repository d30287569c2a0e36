/*
 * Logs, at most once per item name, how many milliseconds have passed since markAppStart stored
 * the start time. Both steps do nothing outside the main process.
 */
package com.tencent.firevideo.common.component.statistics;

import android.util.ArrayMap;

import com.tencent.firevideo.common.base.crash.AppUncaughtExceptionHandler;
import com.tencent.firevideo.common.utils.LogUtils;

import java.util.ArrayList;

public class StatisticsManager {

    private static class InstanceHolder {
        private static final StatisticsManager INSTANCE = new StatisticsManager();
    }

    /**
     * Wall-clock start set by markAppStart; recordElapsed subtracts it from the current time.
     */
    private long startTime;
    /**
     * Names already logged; recordElapsed checks it so that a repeated name is skipped.
     */
    private ArrayList<String> reportedItems = new ArrayList<>();
    private ArrayMap<String, Long> durations = new ArrayMap<>();

    private StatisticsManager() {

    }

    public static StatisticsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void markAppStart() {
        if (!isEnabled()) {
            return;
        }
        startTime = System.currentTimeMillis();
    }

    public void recordElapsed(String itemName) {
        if (!shouldRecord(itemName)) {
            return;
        }

        reportedItems.add(itemName);

        // For example, a start at 1000 ms and a call at 1350 ms logs 350.
        long elapsed = System.currentTimeMillis() - startTime;
        LogUtils.logInfoFormat("StatisticsManager", "从APP启动到 " + itemName + " 总共花费：" + elapsed, new Object[0]);
    }

    private boolean shouldRecord(String itemName) {
        return isEnabled() && !isRecorded(itemName);
    }

    private boolean isEnabled() {
        return AppUncaughtExceptionHandler.getInstance().isMainProcess();
    }

    private boolean isRecorded(String itemName) {
        return reportedItems.contains(itemName);
    }
}
