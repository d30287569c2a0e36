/*
 * Works out the current server time from one server timestamp and the device's elapsed-realtime
 * reading at that moment, so later reads add the elapsed time since then and ignore changes to the
 * wall clock. The pair is fetched by a synchronous provider call, or is pushed later as path
 * segments of a changed URI to a content observer that is registered the first time the resolver
 * is needed. Callers that ask before any server time is known are queued and called back once by
 * that observer, with error code 0 on success and -1 on failure. The rest are time zone–dependent
 * calendar comparisons and formatters that use the default time zone and locale.
 */
package com.tencent.firevideo.common.utils.helper;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.services.time.TimeProviderUri;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 通过内置时间服务的Provider获取服务器时间。
 * 服务器时间未知时，可以在{@link TimeListener} 的 onTimeUpdate 回调中得到服务器时间。
 */

public final class TimeUtils {

    /**
     * 服务器时间更新回调。
     */
    public interface TimeListener {
        /**
         * 服务器时间返回时触发。
         *
         * @param errorCode 错误码，成功为0，失败为-1。
         * @param now       当前时间毫秒数。
         */
        void onTimeUpdate(int errorCode, long now);
    }

    /**
     * 服务器时间及取得该时间时的开机时长，未取得时为0。
     */
    private static long serverTime;
    private static long elapsedRealTime;
    /**
     * One Date reused by getTodayString on each call instead of making a new one.
     */
    private static Date date = new Date();
    /**
     * Listeners waiting for the first server time. Both the synchronized blocks and the static
     * synchronized methods lock TimeUtils.class, so they share one monitor.
     */
    private static ArrayList<TimeListener> listeners = new ArrayList<>();

    /**
     * Created with no Handler, so onChange runs directly on the thread that delivers the change
     * notification.
     */
    private static ContentObserver timeObserver = new ContentObserver(null) {

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            LogUtils.logDebugFormat("TimeUtils", "ContentObserver.onChange(self=%b, uri=%s)", selfChange, uri);
            // The queue is emptied under the lock and the listeners are called after it is
            // released, so each queued listener is called back only once; if it wants another
            // update it must request again.
            ArrayList<TimeListener> tempList = new ArrayList<>();
            synchronized (TimeUtils.class) {
                tempList.addAll(listeners);
                listeners.clear();
            }
            long now = System.currentTimeMillis();
            boolean succ = false;
            // The changed URI carries the server time as its first path segment and the matching
            // elapsed realtime as its second.
            List<String> paths = uri.getPathSegments();
            if (paths != null && paths.size() >= 2) {
                String timeStr = paths.get(0);
                String timeStrBase = paths.get(1);
                try {
                    serverTime = Long.parseLong(timeStr);
                    elapsedRealTime = Long.parseLong(timeStrBase);

                    if (serverTime != 0 && elapsedRealTime != 0) {
                        // 以服务器时间为基准，加上之后经过的开机时长
                        now = serverTime + SystemClock.elapsedRealtime() - elapsedRealTime;
                        succ = true;
                    }
                } catch (Exception e) {
                    LogUtils.logErrorThrowable("TimeUtils", e);
                }
            }
            LogUtils.logInfoFormat("TimeUtils",
                    "onChange: serverTime = " + serverTime + "; elapsedRealTime = " + elapsedRealTime
                            + "; now = " + now);
            // On failure listeners still get a time, the device clock read at the start of
            // onChange, along with -1.
            int errorCode = succ ? 0 : -1;
            notifyListeners(tempList, errorCode, now);
        }
    };

    private static void notifyListeners(ArrayList<TimeListener> list, int errorCode, long now) {
        if (list.size() > 0) {
            for (TimeListener listener : list) {
                listener.onTimeUpdate(errorCode, now);
            }
        }
    }

    private static long computeCurrentTime(TimeListener listener) {
        // Must be called only once serverTime is set; the listener is called at once, on the
        // caller's thread, with code 0.
        long now = serverTime + SystemClock.elapsedRealtime() - elapsedRealTime;
        if (listener != null) {
            listener.onTimeUpdate(0, now);
        }
        return now;
    }

    public static long getServerTime() {
        // Never calls the provider; while no server time is known it returns the device clock.
        return (serverTime == 0 ? System.currentTimeMillis() : serverTime + SystemClock.elapsedRealtime() - elapsedRealTime);
    }

    /**
     * volatile lets getContentResolver check it without the lock once it has been set.
     */
    private static volatile ContentResolver contentResolver;

    /**
     * 获取内置时间服务的ContentResolver，首次获取时注册时间变化的监听。
     */
    private static ContentResolver getContentResolver() {
        if (contentResolver == null) {
            synchronized (TimeUtils.class) {
                if (contentResolver == null) {
                    Context context = FireApplication.getInstance();
                    contentResolver = context.getContentResolver();
                    // With notifyForDescendants set to true, changes to URIs below the time URI,
                    // such as ones with the time segments added, reach timeObserver.
                    contentResolver.registerContentObserver(
                            TimeProviderUri.getTimeUri(context),
                            true,
                            timeObserver);
                }
            }
        }
        return contentResolver;
    }

    /**
     * 请求服务器时间。已取得服务器时间时立即计算并回调监听器；
     * 否则监听器会在时间服务更新后被回调。
     *
     * @param listener 时间监听器，可以为null。
     * @return 当前服务器时间毫秒数，尚未取得服务器时间时返回0。
     */
    public synchronized static long requestServerTime(TimeListener listener) {
        // If the server time is already known, the provider is not called at all.
        if (serverTime != 0) {
            return computeCurrentTime(listener);
        }

        try {
            ContentResolver resolver = getContentResolver();
            Uri uri = TimeProviderUri.getTimeUri(FireApplication.getInstance());
            String timeType = "req";
            // Calls the provider method "req"; its Bundle is used only when both "serverTime" and
            // "elapsedRealTime" are non-zero.
            Bundle bundle = resolver.call(uri, timeType, null, null);
            if (bundle != null) {
                long time = bundle.getLong("serverTime");
                long now = bundle.getLong("elapsedRealTime");
                if (time != 0 && now != 0) {
                    serverTime = time;
                    elapsedRealTime = now;
                }
            }
            if (serverTime != 0) {
                return computeCurrentTime(listener);
            }
            // The listener is queued once, compared by identity, and stays queued until the next
            // observer change; the caller gets 0 meanwhile.
            if (listener != null) {
                boolean found = false;
                for (TimeListener cur : listeners) {
                    if (cur == listener) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    listeners.add(listener);
                }
            }
        } catch (Exception ex) {
            if (listener != null) {
                listener.onTimeUpdate(-1, System.currentTimeMillis());
            }
        }

        return 0;
    }

    public synchronized static long requestServerTimeNow() {
        // Holds the same class monitor as requestServerTime, and Java locks are reentrant, so this
        // nested call cannot deadlock.
        return requestServerTime(null);
    }

    public static long getCurrentTimeMillis() {
        // May call the provider and register the observer on the first call; while the server time
        // is unknown it falls back to the device clock.
        long serverTime = requestServerTimeNow();
        if (serverTime == 0) {
            serverTime = System.currentTimeMillis();
        }
        return serverTime;
    }

    /**
     * 获取服务端时间的当前小时
     *
     * @return 当前小时[0,23]
     */
    public static int getCurrentHour() {
        long now = getCurrentTimeMillis();
        return getHour(now);
    }

    /**
     * 获取系统时间的小时
     *
     * @return 当前小时[0,23]
     */
    public static int getSystemHour() {
        long now = System.currentTimeMillis();
        return getHour(now);
    }

    /**
     * 返回正确时间的小时
     *
     * @param timeMillis 毫秒
     * @return 当前小时[0, 23]
     */
    private static int getHour(long timeMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt = new Date(timeMillis);
        // Characters 11-12 of "yyyy-MM-dd HH:mm:ss" are the hour field, so the hour comes from the
        // default time zone.
        return Integer.parseInt(sdf.format(dt).substring(11, 13));
    }

    /**
     * 得到两个时间之间的月数
     */
    public static int getMonthDiff(long timestamp1, long timestamp2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(new Date(timestamp1));
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(new Date(timestamp2));
        // Counts calendar months only and ignores the day, so the 31st of one month and the 1st of
        // the next differ by 1; the result is never negative.
        return Math.abs((calendar1.get(Calendar.YEAR) - calendar2.get(Calendar.YEAR)) * 12
                + (calendar1.get(Calendar.MONTH) - calendar2.get(Calendar.MONTH)));
    }

    public static boolean isSameYear(Calendar calendar1, Calendar calendar2) {
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
    }

    public static boolean isSameDay(long timestamp1, long timestamp2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(new Date(timestamp1));
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(new Date(timestamp2));
        return isSameDay(calendar1, calendar2);
    }

    public static boolean isSameDay(Calendar calendar1, Calendar calendar2) {
        // Both calendars are read in their own time zones, which are the default zone when they
        // come from isSameDay(long, long).
        return isSameYear(calendar1, calendar2) && (calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * 格式化时间：YYYY-MM-DD hh:mm:ss
     *
     * @param time 毫秒数
     * @return 字符串表示的 年-月-日 时:分:秒
     */
    public static String formatDateTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt = new Date(time);
        return format.format(dt);
    }


    public static boolean isToday(long timeStamp) {
        // Compares with the device clock, not the server time.
        Calendar compareCalendar = Calendar.getInstance();
        compareCalendar.setTimeInMillis(timeStamp);

        Calendar nowCalendar = Calendar.getInstance();
        return nowCalendar.get(Calendar.YEAR) == compareCalendar.get(Calendar.YEAR)
                && nowCalendar.get(Calendar.DAY_OF_YEAR) == compareCalendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Compares the first day of each week in the default locale, whose first day of the week
     * decides the boundary.
     */
    public static boolean isSameWeek(long timeStamp) {
        Calendar nowCalendar = Calendar.getInstance();

        // Moving DAY_OF_WEEK stays within the current week, so this lands on the week's first day
        // for the default locale.
        nowCalendar.set(Calendar.DAY_OF_WEEK, nowCalendar.getFirstDayOfWeek());
        int year = nowCalendar.get(Calendar.YEAR);
        int weekStartDay = nowCalendar.get(Calendar.DAY_OF_YEAR);

        // The same calendar is reused for the timestamp; its year is read after the move, so two
        // dates in a week that spans a new year share the year of that week's start.
        nowCalendar.setTime(new Date(timeStamp));
        nowCalendar.set(Calendar.DAY_OF_WEEK, nowCalendar.getFirstDayOfWeek());
        int oldYear = nowCalendar.get(Calendar.YEAR);
        int oldWeekStartDay = nowCalendar.get(Calendar.DAY_OF_YEAR);

        if (year == oldYear && oldWeekStartDay == weekStartDay) {
            return true;
        }
        return false;
    }

    public static String formatTimeOfDay(long durationMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        // The formatter uses the default zone, so subtracting its raw offset lets it print the
        // duration as time from zero; e.g. 3725000 ms gives "01:02:05", and anything of 24 hours
        // or more wraps around.
        long fmtMillis = durationMillis - TimeZone.getDefault().getRawOffset();
        return sdf.format(fmtMillis);
    }

    public static String formatDuration(long millisecond) {
        long seconds = millisecond / 1000;
        // Example: 90061000 ms is 90061 s, which is 1 day plus 3661 s, and gives "1天01小时01分" with
        // the seconds dropped.
        int days = (int) seconds / (24 * 3600);
        String time;
        if (days > 0) {
            seconds %= (24 * 3600);
            int hours = (int) (seconds / 3600);
            int minutes = (int) (seconds % 3600 / 60);
            time = days + "天" + padTwoDigits(hours) + "小时" + padTwoDigits(minutes) + "分";
        } else {
            int hours = (int) (seconds / 3600);
            seconds = seconds % 3600;
            int minutes = (int) (seconds / 60);
            int nSeconds = (int) (seconds % 60);
            // Under one day the output is H:M:S, e.g. 3725000 ms gives "01:02:05".
            time = padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(nSeconds);
        }
        return time;
    }

    private static String padTwoDigits(int n) {
        String result;
        // n / 10 > 0 holds from 10 up, so 5 becomes "05" and 123 stays "123".
        if (n / 10 > 0) {
            result = String.valueOf(n);
        } else {
            result = "0" + n;
        }
        return result;
    }

    public static String formatTime(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(time);
        return sdf.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

    public static String getTodayString() {
        // Formats the server time (device time when unknown) as yyyyMMdd in the default time zone.
        date.setTime(getCurrentTimeMillis());
        return dayFormat.format(date);
    }

    /**
     * Milliseconds per day, 86400000, as a float so that the division keeps its fraction.
     */
    private static final float MILLIS_TO_DAY_DIV = 24 * 60 * 60 * 1000F;

    /**
     * 通过两个时间算出天数
     *
     * @param destMills 目的时间戳
     * @param srcMills  源时间戳
     * @return 天数
     */
    public static float millisToDays(long destMills, long srcMills) {
        float delta = destMills - srcMills;
        // Example: 129600000 ms is 1.5 days; the result is negative when destMills is before
        // srcMills.
        return delta * 1.0F / MILLIS_TO_DAY_DIV;
    }

    public static long secondsToMillis(float seconds) {
        // Truncates toward zero, e.g. 2.5 s gives 2500 ms.
        return (long) (seconds * 1000F);
    }
}
