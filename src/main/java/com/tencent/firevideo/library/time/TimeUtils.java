package com.tencent.firevideo.library.time;

/**
 * Time helpers of the player views.
 */
public class TimeUtils {
    public static String toTimeString(long millis) {
        return TimeFormat.format(millis);
    }

    /*
     * The editor's times are microseconds; the template and picker times are milliseconds.
     */

    public static long usToMs(long us) {
        return us / 1000L;
    }

    public static long msToUs(long ms) {
        return ms * 1000L;
    }

    public static long secondsToUs(float seconds) {
        return (long) (seconds * 1000000L);
    }

    /**
     * The editor's time (microseconds) as minutes:seconds.
     */
    public static String formatTime(long us) {
        return TimeFormat.format(usToMs(us));
    }

    public static float timeToSeconds(long us) {
        return us / 1000000f;
    }
}
