/*
 * Routes the download module's log calls through one replaceable LogPrinter, which by default
 * writes to android.util.Log. Only debug-level output can be switched off, and a different printer
 * is installed through DlConfig or package code.
 */
package com.tencent.qqlive.download;

import android.util.Log;

public class DlLog {

    /**
     * Gates only d(); the other levels always reach the printer.
     */
    private static boolean isDebug = true;

    private static LogPrinter logPrinter = new LogPrinter();

    /*  package */
    static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void i(String tag, String msg) {
        logPrinter.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        logPrinter.e(tag, msg);
    }

    public static void e(String tag, Throwable e) {
        logPrinter.e(tag, android.util.Log.getStackTraceString(e));
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            logPrinter.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        logPrinter.w(tag, msg);
    }

    public static void v(String tag, String msg) {
        logPrinter.v(tag, msg);
    }

    /**
     * Formats the message and logs it at info level, returning -1 without logging when format is
     * null. If String.format throws, the stack trace is printed and the unformatted text is logged
     * instead, still returning 0.
     */
    public static int ddf(String tag, String format, Object... args) {
        if (format != null) {
            try {
                format = String.format(format, args);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            return -1;
        }
        i(tag, format);
        return 0;
    }

    /*  package */
    static void setLogPrinter(LogPrinter logPrinter) {
        // A null printer is ignored, so the current printer stays in place.
        if (logPrinter != null) {
            DlLog.logPrinter = logPrinter;
        }
    }

    public static class LogPrinter {
        public void d (String tag, String msg) {
            android.util.Log.d(tag, msg);
        }
        public void e (String tag, String msg) {
            android.util.Log.e(tag, msg);
        }

        public void i (String tag, String msg) {
            android.util.Log.i(tag, msg);
        }

        public void v (String tag, String msg) {
            android.util.Log.v(tag, msg);
        }

        public void w (String tag, String msg) {
            android.util.Log.w(tag, msg);

        }
    }
}
