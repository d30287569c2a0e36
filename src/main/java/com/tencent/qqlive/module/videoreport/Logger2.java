package com.tencent.qqlive.module.videoreport;

import android.util.Log;

import com.tencent.qqlive.module.videoreport.config.ConfigManager;

/**
 * The library's log: debug lines only in debug mode, errors always.
 */
public class Logger2 {

    public static void d(String tag, String msg, Object... args) {
        debug(tag, args == null || args.length == 0 ? msg : String.format(msg, args));
    }

    public static void debug(String tag, String msg) {
        if (ConfigManager.getInstance().isDebugMode()) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
