/*
 * Formats timestamps, durations and large counts into short display strings, and tests whether
 * text parses as a number. The count formatters share one rule: small values print as whole
 * numbers, larger ones are cut to thousands and shown in units of ten thousand with one decimal,
 * and anything from 99999999 up is capped at 9999.9 with the unit. Relative times compare against
 * the current clock from TimeUtils.
 */
package com.tencent.firevideo.common.utils.helper;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class StringFormatUtils {

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("M-d");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");

    public static String formatRelativeTime(long timeInSeconds) {
        // The input is in seconds while the clock is in milliseconds, hence the division; a future
        // time gives a negative diff and so "刚刚".
        long now = TimeUtils.getCurrentTimeMillis() / 1000;
        long diff = now - timeInSeconds;
        if (diff < 60L) {
            return "刚刚";
        } else if (diff < 3600L) {
            return diff / 60L + "分钟前";
        } else if (diff < 86400L) {
            return diff / 3600L + "小时前";
        } else if (diff < 86400L * 30L) {
            return diff / 86400L + "天前";
        } else if (diff < 86400L * 360L) {
            return diff / (86400L * 30L) + "月前";
        } else {
            return dateFormat.format(new Date(timeInSeconds * 1000));
        }
    }

    public static String formatCountWithW(long count) {
        return formatCountWithUnit(count, "w");
    }

    public static String formatCountWithWTrimmed(long count) {
        String rawData = formatCountWithW(count);
        if (rawData.contains(".")) {
            String[] parts = rawData.split("\\.");
            // A four-digit integer part drops its decimal: 12345678 formats as "1234.5w" and is
            // trimmed to "1234w", while "12.3w" keeps its decimal.
            if (parts.length > 0 && parts[0].length() == 4) {
                return parts[0] + "w";
            } else {
                return rawData;
            }
        } else {
            return rawData;
        }
    }

    /*
   * <= 10w --- 整数显示
   * < 9999w -- 按精度为1000位显示，xxxx.x的格式
   * >= 9999w -- 精度为万，显示9999.9w
   */
    public static String formatCountWDecimal(long count) {
        if (count <= 100000) {
            return String.valueOf(count);
        } else if (count >= 99999999) {
            return "9999.9w";
        } else {
            // Same rounding as formatCountWithUnit, but values up to 100000 print whole, so 100001
            // becomes "10.0w".
            double text = count / 1000 / 10.0f;
            return String.format(Locale.CHINA, "%.1f", text) + "w";
        }
    }

    public static String formatCountWithWan(long count) {
        return formatCountWithUnit(count, "万");
    }

    /*
     * < 1w --- 整数显示
     * < 9999w -- 按精度为1000位显示，xxxx.x的格式
     * >= 9999w -- 精度为万，显示9999.9加单位
     */
    public static String formatCountWithUnit(long count, String unit) {
        if (count < 10000) {
            return String.valueOf(count);
        } else if (count >= 99999999) {
            return "9999.9" + unit;
        } else {
            // Integer division discards everything below the thousands before the float division:
            // 12345 becomes 12, then 1.2, then "1.2万" with the 万 unit; Locale.CHINA keeps the
            // decimal point a dot.
            double text = count / 1000 / 10.0f;
            return String.format(Locale.CHINA, "%.1f", text) + unit;
        }
    }

    /*
     * < 100w --- 整数显示
     * < 9999w -- 按精度为1000位显示，xxxx.x的格式
     * >= 9999w -- 精度为万，显示9999.9w
     */
    public static String formatCountMillion(long count) {
        if (count < 1000000) {
            return String.valueOf(count);
        } else if (count >= 99999999) {
            return "9999.9w";
        } else {
            double text = count / 1000 / 10.0f;
            return String.format(Locale.CHINA, "%.1f", text) + "w";
        }
    }

    public static boolean isDouble(String value) {
        try {
            Double.parseDouble(value);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean isLong(String value) {
        if (TextUtils.isEmpty(value))
            return false;
        try {
            Long.parseLong(value);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static String formatDuration(long time, boolean isInSeconds, boolean showSlash) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // Milliseconds are rounded to whole seconds: 90500 ms gives 91 s and "01:31"; 3725 s gives
        // "1:02:05" with unpadded hours.
        long totalSeconds = isInSeconds ? time : Math.round(time / 1000f);

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // Negative input is clamped field by field, so -5 s prints "00:00".
        seconds = seconds < 0 ? 0 : seconds;
        minutes = minutes < 0 ? 0 : minutes;
        hours = hours < 0 ? 0 : hours;
        mFormatBuilder.setLength(0);
        String slash = "";
        if (showSlash) {
            slash = "/";
        }
        return hours > 0 ? slash + mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
                slash + mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * 将yyyy-MM-dd格式的日期（如2017-08-04）转换为毫秒时间戳，解析失败返回-1
     */
    public static long parseDate(String date) {
        // A new parser is built on each call; the result is midnight of that day in the default
        // time zone, in milliseconds.
        DateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINESE);
        try {
            Date StartTime = dataFormat.parse(date);
            return StartTime.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1L;
    }

}
