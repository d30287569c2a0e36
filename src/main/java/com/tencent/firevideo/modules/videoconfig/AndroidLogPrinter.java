/*
 * Sends the two logging callbacks to Android logcat: a logs at debug level and b at error level.
 */
package com.tencent.firevideo.modules.videoconfig;

import android.util.Log;

import com.tencent.b.b.b.a;

public class AndroidLogPrinter implements a {
    @Override
    public void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void b(String tag, String msg) {
        Log.e(tag, msg);
    }
}
