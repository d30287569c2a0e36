/*
 * Measures elapsed nanoseconds per string key. startTimer records a start time; stopTimer returns
 * the time since that start and adds it to the key's count and total. A stop without a matching
 * start returns -1.
 */
package com.tencent.qqlive.module.videoreport.timing;

import android.support.v4.util.ArrayMap;

import java.util.Map;

/**
 * 计时器
 */
public class CostTimer {

    private static class TimerRecord {
        int count = 0;
        long totalNanos = 0;
        long startNanos = -1;
    }

    /**
     * Static and unsynchronized. A record is created on first use of its key by either method and
     * is never removed.
     */
    private static Map<String, TimerRecord> timers = new ArrayMap<>();

    public static void startTimer(String key) {
        long thisNanos = System.nanoTime();
        TimerRecord record = getOrCreateTimer(key);
        record.startNanos = thisNanos;
    }

    public static long stopTimer(String key) {
        // The time is read before the map lookup, so lookup cost is not counted in the result.
        long thisNanos = System.nanoTime();
        TimerRecord timer = getOrCreateTimer(key);
        if (timer.startNanos == -1) { // 之前未start
            return -1;
        }
        timer.count++;
        // Example: a start at 1000 and a stop at 4500 return 3500, add 3500 to totalNanos and
        // raise count to 1.
        long costNanos = thisNanos - timer.startNanos;
        timer.totalNanos += costNanos;
        // Resetting to -1 means a second stop without a new start returns -1 and changes nothing.
        timer.startNanos = -1;
        return costNanos;
    }

    private static TimerRecord getOrCreateTimer(String key) {
        TimerRecord timer = timers.get(key);
        if (timer == null) {
            timer = new TimerRecord();
            timers.put(key, timer);
        }
        return timer;
    }
}
