/*
 * Turns two millisecond timestamps into a Chinese unlock label. When the target falls on another
 * day, the label is a month-day date. Otherwise it is a countdown rounded up to whole seconds with
 * zero-padded hour, minute and second fields. A negative input is logged and yields an empty
 * string.
 */
package com.tencent.firevideo.modules.topic;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 定时发布关联时间格式化
 */

public class UnlockTimeFormatter {

    @SuppressLint("SimpleDateFormat")
    public static synchronized String formatUnlockTime(long currentTime, long targetTime) {
        if (currentTime < 0 || targetTime < 0) {
            LogUtils.logDebug("VideoUnlockTimeFormat", "format error , currentTime = " + currentTime + " targetTime = " + targetTime);
            return "";
        }
        long timespan = targetTime - currentTime;
        // The different-day check comes first, so it also applies when the target is earlier than
        // the current time.
        if (!TimeUtils.isSameDay(currentTime, targetTime)) {
            SimpleDateFormat f = new SimpleDateFormat("MM月dd日开启");
            return f.format(new Date(targetTime));
        }
        LogUtils.logDebug("VideoUnlockTimeFormat", "currentTime " + TimeUtils.formatDateTime(currentTime) + " targetTime " + TimeUtils.formatDateTime(targetTime));
        StringBuilder builder = new StringBuilder();
        if (timespan % DateUtils.SECOND_IN_MILLIS != 0) {
            // Rounds a partial second up to the next whole second. For example, 1500 ms becomes
            // 2000 ms and prints as 02秒.
            timespan = timespan - timespan % DateUtils.SECOND_IN_MILLIS + DateUtils.SECOND_IN_MILLIS;
        }
        // Exactly one second, along with zero or negative spans on the same day, all print 01秒.
        if (timespan <= DateUtils.SECOND_IN_MILLIS) {
            builder.append("01秒").append("后开启");
        } else if (timespan < DateUtils.MINUTE_IN_MILLIS) {
            builder.append(padTime(timespan / DateUtils.SECOND_IN_MILLIS % 60)).append("秒后开启");
        } else if (timespan < DateUtils.HOUR_IN_MILLIS) {
            builder.append(padTime(timespan / DateUtils.SECOND_IN_MILLIS / 60 % 60)).append("分").append(padTime(timespan / DateUtils.SECOND_IN_MILLIS % 60)).append("秒后开启");
        } else {
            // Hours are not wrapped. For example, 3,725,000 ms gives 01时02分05秒.
            builder.append(padTime(timespan / DateUtils.SECOND_IN_MILLIS / 60 / 60)).append("时").append(padTime(timespan / DateUtils.SECOND_IN_MILLIS / 60 % 60)).append("分").append(padTime(timespan / DateUtils.SECOND_IN_MILLIS % 60)).append("秒后开启");
        }
        return builder.toString();
    }

    private static String padTime(long time) {
        // Negative values are returned without padding.
        if (time < 0) return String.valueOf(time);
        return time < 10 ? "0" + time : String.valueOf(time);
    }
}
