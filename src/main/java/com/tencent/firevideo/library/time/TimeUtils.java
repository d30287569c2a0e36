package com.tencent.firevideo.library.time;

/**
 * Time helpers of the player views.
 */
public class TimeUtils {
    public static String toTimeString(long millis) {
        return TimeFormat.format(millis);
    }
}
