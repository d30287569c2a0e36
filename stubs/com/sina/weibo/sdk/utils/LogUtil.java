// Stand-in for the Weibo SDK's log helper: writes to android.util.Log.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
