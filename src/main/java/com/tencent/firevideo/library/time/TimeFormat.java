package com.tencent.firevideo.library.time;

import java.util.Locale;

/**
 * Player time labels.
 */
public class TimeFormat {
    /**
     * Milliseconds as minutes:seconds, e.g. 65000 gives "01:05".
     */
    public static String format(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
