/*
 * Holds a Context and a Handler in static fields that init sets; both are null until init runs.
 */
package com.tencent.firevideo.pag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

public class PagContextHolder {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private static Handler handler;

    public static void init(Context context) {
        appContext = context;
        // The no-argument Handler binds to the calling thread's Looper, so init must run on a
        // thread that has one.
        handler = new Handler();
    }
}
