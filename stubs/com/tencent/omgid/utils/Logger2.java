// Stand-in for the device-id (omgid) SDK's logger: writes to logcat.
package com.tencent.omgid.utils;

import android.util.Log;

public class Logger2 {
    private static final String TAG = "omgid";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg, Throwable t) {
        Log.d(TAG, msg, t);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
