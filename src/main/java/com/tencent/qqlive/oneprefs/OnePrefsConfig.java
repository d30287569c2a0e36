package com.tencent.qqlive.oneprefs;

/**
 * OnePrefs 的配置：日志输出可由宿主替换。
 */
public class OnePrefsConfig {

    public interface Logger {
        void d(String tag, String msg);

        void i(String tag, String msg);

        void v(String tag, String msg);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable tr);
    }

    public static void setLogger(Logger logger) {
        if (logger != null) {
            Log.sLogger = logger;
        }
    }
}
