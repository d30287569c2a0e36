package com.tencent.firevideo.common.utils;

import com.tencent.qqlive.log.Log;

/**
 * 通用日志入口：参数可以是格式串加参数、若干对象(依次拼接)或异常(打印堆栈)。
 */
public class Logger {

    private static String message(Object... args) {
        if (args == null || args.length == 0) {
            return "";
        }
        if (args.length > 1 && args[0] instanceof String && ((String) args[0]).contains("%")) {
            Object[] rest = new Object[args.length - 1];
            System.arraycopy(args, 1, rest, 0, rest.length);
            try {
                return String.format((String) args[0], rest);
            } catch (RuntimeException ignored) {
                // 不是合法的格式串时按普通拼接处理
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                sb.append('\n').append(android.util.Log.getStackTraceString((Throwable) arg));
            } else if (arg instanceof Object[]) {
                sb.append(message((Object[]) arg));
            } else {
                sb.append(arg);
            }
        }
        return sb.toString();
    }

    public static void verbose(String tag, Object... args) {
        Log.v(tag, message(args));
    }

    public static void debug(String tag, Object... args) {
        Log.d(tag, message(args));
    }

    public static void d(String tag, Object... args) {
        Log.d(tag, message(args));
    }

    public static void log(String tag, Object... args) {
        Log.d(tag, message(args));
    }

    public static void logFormat(String tag, Object... args) {
        Log.d(tag, message(args));
    }

    public static void info(String tag, Object... args) {
        Log.i(tag, message(args));
    }

    public static void i(String tag, Object... args) {
        Log.i(tag, message(args));
    }

    public static void warn(String tag, Object... args) {
        Log.w(tag, message(args));
    }

    public static void w(String tag, Object... args) {
        Log.w(tag, message(args));
    }

    public static void error(String tag, Object... args) {
        Log.e(tag, message(args));
    }

    public static void e(String tag, Object... args) {
        Log.e(tag, message(args));
    }

    public static void exception(String tag, Throwable t) {
        Log.e(tag, message(t));
    }
}
