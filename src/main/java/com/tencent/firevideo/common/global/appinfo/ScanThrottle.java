package com.tencent.firevideo.common.global.appinfo;

import android.os.SystemClock;

/**
 * Drops taps that come too fast after the last one let through (a double tap opening a page
 * twice); one clock for the whole app.
 */
public class ScanThrottle {
    private static final long DEFAULT_INTERVAL_MS = 600L;
    private static long sLastPassed = -1;

    /**
     * True, and counted as the last pass, when at least intervalMs passed since the last pass.
     */
    public static synchronized boolean isIntervalElapsed(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (sLastPassed >= 0 && now - sLastPassed < intervalMs) {
            return false;
        }
        sLastPassed = now;
        return true;
    }

    public static boolean tryAcquire() {
        return isIntervalElapsed(DEFAULT_INTERVAL_MS);
    }
}
