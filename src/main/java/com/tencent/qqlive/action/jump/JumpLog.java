/*
 * Static logging facade that forwards debug, info, error and formatted-debug calls to the
 * JumpLogger installed with setLogger. Until a logger is set, or once it is set to null, every
 * call is dropped.
 */
package com.tencent.qqlive.action.jump;

public class JumpLog {

    private static JumpLogger logger;

    public static void setLogger(JumpLogger logger) {
        JumpLog.logger = logger;
    }

    public static void debug(String tag, String msg) {
        if (logger != null) {
            logger.d(tag, msg);
        }
    }

    /**
     * The varargs reach the logger unchanged; any formatting is left to JumpLogger.i.
     */
    public static void info(String tag, String msg, Object... args) {
        if (logger != null) {
            logger.i(tag, msg, args);
        }
    }

    public static void error(String tag, Throwable throwable) {
        if (logger != null) {
            logger.e(tag, throwable);
        }
    }

    public static void debugFormat(String key, Object... formatParam) {
        if (logger != null) {
            logger.dd(key, formatParam);
        }
    }
}
