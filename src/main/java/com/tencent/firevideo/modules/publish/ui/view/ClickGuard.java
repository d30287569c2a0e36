package com.tencent.firevideo.modules.publish.ui.view;

import android.os.SystemClock;

/**
 * Lets one click through and refuses the clicks that come within {@code intervalMs} after it,
 * whichever view they hit, so a double tap does not open a page twice.
 */
public class ClickGuard {
    private static final long DEFAULT_INTERVAL_MS = 500L;
    private static long lastClickTime = -1L;

    public static boolean canClick() {
        return canClick(DEFAULT_INTERVAL_MS);
    }

    public static synchronized boolean canClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < intervalMs) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
