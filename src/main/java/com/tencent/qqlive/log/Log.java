package com.tencent.qqlive.log;

import java.util.Arrays;

/**
 * 日志接口：同时写 logcat 与日志文件(Logger)。
 */
public class Log {

    private static void write(int level, String tag, String msg) {
        android.util.Log.println(androidLevel(level), tag == null ? "" : tag, msg == null ? "null" : msg);
        try {
            Logger.getInstance().log(null, tag, msg, level);
        } catch (Throwable e) {
            android.util.Log.w("QQLiveLog", "write log file failed: " + e);
        }
    }

    private static int androidLevel(int level) {
        switch (level) {
            case 0:
                return android.util.Log.VERBOSE;
            case 1:
                return android.util.Log.DEBUG;
            case 2:
                return android.util.Log.INFO;
            case 3:
                return android.util.Log.WARN;
            default:
                return android.util.Log.ERROR;
        }
    }

    public static void v(String tag, String msg) {
        write(0, tag, msg);
    }

    public static void d(String tag, String msg) {
        write(1, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(2, tag, msg);
    }

    public static void w(String tag, String msg) {
        write(3, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(4, tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        write(4, tag, msg + '\n' + android.util.Log.getStackTraceString(t));
    }

    public static void e(String tag, Throwable t) {
        e(tag, "", t);
    }

    /** debug 级别，格式化输出 */
    public static void ddf(String tag, String format, Object... args) {
        String msg;
        try {
            msg = String.format(format, args);
        } catch (RuntimeException e) {
            msg = format + " " + Arrays.toString(args);
        }
        write(1, tag, msg);
    }

    /** debug 级别，参数依次拼接 */
    public static void dd(String tag, Object... args) {
        StringBuilder sb = new StringBuilder();
        if (args != null) {
            for (Object arg : args) {
                sb.append(arg);
            }
        }
        write(1, tag, sb.toString());
    }
}
