// Stand-in for the plugin framework's (com.evvira.rogers) task scheduler: a background thread or the main looper.
package com.evvira.rogers.helper;

import android.os.Handler;
import android.os.Looper;

public class TaskScheduler {
    private static final Handler UI = new Handler(Looper.getMainLooper());

    public static void post2Thread(Runnable runnable) {
        new Thread(runnable, "vplugin-task").start();
    }

    public static void post2UI(Runnable runnable) {
        UI.post(runnable);
    }
}
