/*
 * Static logging front end for the database package: each level goes to a replaceable LogPrinter
 * that by default writes to android.util.Log, and debug messages are also gated by a flag. Both
 * the printer and the flag are global and shared by every caller.
 */
package com.tencent.qqlive.database;

import android.util.Log;

public class DbLog {

    /**
     * Starts true, so debug output is on until setDebug(false) is called from this package.
     */
    private static boolean isDebug = true;
    /**
     * setLogPrinter ignores null, so this field always holds a printer.
     */
    private static LogPrinter logPrinter = new LogPrinter();

    static void setDebug(boolean isDebug) {
        DbLog.isDebug = isDebug;
    }

    public static void i(String TAG, String msg) {
        logPrinter.i(TAG, msg);

    }

    public static void e(String TAG, String msg) {
        logPrinter.e(TAG, msg);
    }

    public static void e(String TAG, Throwable throwable) {
        // The throwable's stack trace is logged as the message at error level.
        logPrinter.e(TAG, Log.getStackTraceString(throwable));
    }

    public static void d(String TAG, String msg) {
        // Only the debug level checks isDebug; the other levels always print.
        if (isDebug) {
            logPrinter.d(TAG, msg);
        }
    }


    public static void w(String tag, String msg) {
        logPrinter.w(tag, msg);
    }

    public static void v(String tag, String msg) {
        logPrinter.v(tag, msg);
    }

    /**
     * Formats and then logs at info level; returns 0 when something was logged and -1 for a null
     * format.
     */
    public static int ddf(String TAG, String format, Object... args) {
        if (format != null) {
            try {
                format = String.format(format, args);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            i(TAG, format);
            return 0;
        } else {
            return -1;
        }
    }

    public static class LogPrinter {

        public void d(String Tag, String msg) {
            Log.d(Tag, msg);
        }

        public void e(String Tag, String msg) {
            Log.e(Tag, msg);
        }

        public void i(String Tag, String msg) {
            Log.i(Tag, msg);
        }

        public void v(String Tag, String msg) {
            Log.v(Tag, msg);
        }

        public void w(String Tag, String msg) {
            Log.w(Tag, msg);
        }
    }

    static void setLogPrinter(LogPrinter mLogPrinter) {
        // Null keeps the current printer.
        if (mLogPrinter != null) {
            DbLog.logPrinter = mLogPrinter;
        }
    }

}
