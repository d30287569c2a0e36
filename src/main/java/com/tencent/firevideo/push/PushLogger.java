/*
 * Forwards debug, info and error lines to the IPushLog given to setLogger; until one is set, or
 * after null is set, every call does nothing.
 */
package com.tencent.firevideo.push;

import com.tencent.firevideo.plugin.push.IPushLog;

/**
 * 相关类的日志打印
 */
public class PushLogger {

    private static IPushLog logger;

    public static void setLogger(IPushLog log) {
        logger = log;
    }

    public static void debug(String tag, String msg) {
        if (logger != null) {
            logger.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (logger != null) {
            logger.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (logger != null) {
            logger.e(tag, msg);
        }
    }
}
