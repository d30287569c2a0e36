// Stand-in for the analytics (MTA/ODK) SDK's logger: to logcat and to the app's log sink if set.
package com.tencent.odk.client.utils;

import android.util.Log;

import com.tencent.odk.LogCallback;

public class StatLogger {
    private static final String TAG = "odk";
    private static LogCallback callback;

    public static void setLogCallback(LogCallback logCallback) {
        callback = logCallback;
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
        forward("I", msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
        forward("W", msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
        forward("E", msg);
    }

    public static void exception(String msg, Throwable t) {
        Log.e(TAG, msg, t);
        forward("E", msg + t);
    }

    private static void forward(String level, String msg) {
        LogCallback c = callback;
        if (c != null) {
            c.onLog(level, msg);
        }
    }
}
