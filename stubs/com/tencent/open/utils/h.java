// Stand-in for the QQ open SDK's thread helper (named h in the SDK build the app links): a() is the main-thread handler.
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public class h {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Handler a() {
        return MAIN;
    }
}
