/*
 * Time helpers for the carrier checks: the preference store saveSubscription2 writes to, and a cap
 * on how far ahead a check may be delayed.
 */
package com.tencent.qqlive.services.carrier.internal.scheduling;

import android.content.SharedPreferences;

import com.tencent.qqlive.services.carrier.CarrierFacade;

import java.util.Calendar;

/**
 * 检查时间工具类
 *
 */
public class CheckTimeUtils {
    public static SharedPreferences getUnicomPrefs() {
        return CarrierFacade.getSharedPreferences("UnicomPrefs");
    }

    /**
     * Returns the smaller of delayInMillis and the gap from millis to 23:59:50.000 on the day that
     * Calendar.getMaximum(DAY_OF_MONTH) gives. That day is taken in the year and month of millis,
     * using the default time zone.
     */
    public static long clampToDayEnd(long millis, long delayInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.getMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(year, month, day, 23, 59, 50);
        calendar.set(Calendar.MILLISECOND, 0);
        long endMillisOfDay = calendar.getTimeInMillis();
        long timeLeftOfDay = endMillisOfDay - millis;
        timeLeftOfDay = timeLeftOfDay < delayInMillis ? timeLeftOfDay : delayInMillis;
        return timeLeftOfDay;
    }
}
