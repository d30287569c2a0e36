package com.tencent.firevideo.common.global.throttle;

import android.os.SystemClock;

/**
 * Drops a click that comes within the given interval of the last one allowed.
 */
public class ClickThrottle {

    private static long lastAllowedAt = -1;

    public static synchronized boolean isClickAllowed(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        if (lastAllowedAt >= 0 && now - lastAllowedAt < intervalMillis) {
            return false;
        }
        lastAllowedAt = now;
        return true;
    }
}
