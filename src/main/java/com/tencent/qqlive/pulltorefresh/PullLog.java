package com.tencent.qqlive.pulltorefresh;

import android.util.Log;

/**
 * 库内日志：交给 RefreshConfig 设置的输出，未设置时写 logcat。
 */
class PullLog {

    static void debug(String tag, String msg) {
        RefreshConfig.LogPrinter printer = RefreshConfig.getLogPrinter();
        if (printer != null) {
            printer.debug(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    static void info(String tag, String msg) {
        RefreshConfig.LogPrinter printer = RefreshConfig.getLogPrinter();
        if (printer != null) {
            printer.info(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    static void error(String tag, String msg) {
        RefreshConfig.LogPrinter printer = RefreshConfig.getLogPrinter();
        if (printer != null) {
            printer.error(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }
}
