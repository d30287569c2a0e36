package com.tencent.qqlive.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler 的投递入口。
 */
public class HandlerUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
