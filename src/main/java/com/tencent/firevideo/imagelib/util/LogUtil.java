/*
 * Prefixes each tag with a fixed string and appends the calling thread's name to each verbose or
 * error message.
 */
package com.tencent.firevideo.imagelib.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "dev001_";

    public static void v(String tag, String msg) {
        Log.v(TAG + tag, msg + " " + Thread.currentThread().getName());
    }

    public static void e(String tag, String msg) {
        Log.e(TAG + tag, msg + " " + Thread.currentThread().getName());
    }
}
