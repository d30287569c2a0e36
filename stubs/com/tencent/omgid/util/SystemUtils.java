// Stand-in for the device-id (omgid) SDK's time helper.
package com.tencent.omgid.util;

import java.util.Calendar;

public class SystemUtils {
    /** Whether the time (ms) falls on today's date, local time. */
    public static boolean isToday(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
