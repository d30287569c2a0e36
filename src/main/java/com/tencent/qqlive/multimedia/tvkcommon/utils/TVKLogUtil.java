package com.tencent.qqlive.multimedia.tvkcommon.utils;

import android.util.Log;

import com.tencent.qqlive.multimedia.TVKSDKMgr;

/**
 * The player library's log: each line goes to the app's log listener (TVKSDKMgr.setOnLogListener),
 * or to logcat while none is set.
 */
public class TVKLogUtil {

    public static void v(String tag, String msg) {
        TVKSDKMgr.OnLogListener listener = TVKSDKMgr.getOnLogListener();
        if (listener != null) {
            listener.v(tag, msg);
        } else {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        TVKSDKMgr.OnLogListener listener = TVKSDKMgr.getOnLogListener();
        if (listener != null) {
            listener.d(tag, msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        TVKSDKMgr.OnLogListener listener = TVKSDKMgr.getOnLogListener();
        if (listener != null) {
            listener.i(tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        TVKSDKMgr.OnLogListener listener = TVKSDKMgr.getOnLogListener();
        if (listener != null) {
            listener.w(tag, msg);
        } else {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        TVKSDKMgr.OnLogListener listener = TVKSDKMgr.getOnLogListener();
        if (listener != null) {
            listener.e(tag, msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Throwable throwable) {
        e(tag, Log.getStackTraceString(throwable));
    }
}
