/*
 * Static logging front that forwards each level to a replaceable LogPrinter, which by default
 * writes to android.util.Log. The debug flag starts true and is checked only by d, so
 * setDebug(false) silences debug lines alone. ddf formats its arguments and logs the text at info
 * level.
 */
package com.tencent.firevideo.imagelib.imagecache;

import android.util.Log;

/**
 * ImageCache的日志工具类
 */
public class ImageCacheLog {

    /**
     * Read only by d; other levels log regardless.
     */
    private static boolean isDebug;
    private static LogPrinter logPrinter;

    static {
        isDebug = true;
        logPrinter = new LogPrinter();
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }


    public static void i(String TAG, String info) {
        logPrinter.i(TAG, info);
    }


    public static void e(String TAG, String info) {
        logPrinter.e(TAG, info);

    }

    public static void e(String TAG, Throwable throwable) {
        // The throwable is turned into its stack trace text and logged at error level.
        logPrinter.e(TAG, Log.getStackTraceString(throwable));
    }

    public static void d(String TAG, String info) {
        if (isDebug)
            logPrinter.d(TAG, info);
    }

    public static void w(String TAG, String info) {
        logPrinter.w(TAG, info);
    }

    public static void v(String TAG, String info) {
        logPrinter.d(TAG, info);
    }

    /**
     * 打印格式化的日志
     *
     * @param TAG    这个数据的jTag
     * @param format 传入格式化的jTag
     * @param args   传入的数据
     */
    public static int ddf(String TAG, String format, Object... args) {
        // Returns 0 after logging and -1, logging nothing, when format is null.
        if (format != null) {
            String str = format;
            try {
                str = String.format(format, args);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            i(TAG, str);
            return 0;
        }

        return -1;
    }


    public static void setLogPrinter(LogPrinter printer) {
        // A null printer is ignored and the current one is kept.
        if (printer != null) {
            logPrinter = printer;
        }

    }

    /**
     * Default printer; subclass it and pass it to setLogPrinter to send output elsewhere.
     */
    public static class LogPrinter {
        public void i(String TAG, String info) {
            Log.i(TAG, info);
        }


        public void e(String TAG, String info) {
            Log.e(TAG, info);
        }


        public void d(String TAG, String info) {
            Log.d(TAG, info);

        }

        public void w(String TAG, String info) {
            Log.w(TAG, info);
        }

        public void v(String TAG, String info) {
            Log.v(TAG, info);
        }
    }

}
