/*
 * Runs tasks either on a shared pool of two background threads or through the main thread's
 * looper. Null runnables are ignored by both methods.
 */
package com.tencent.qqlive.module.videoreport.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {

    private static final AtomicInteger threadCounter = new AtomicInteger(1);
    /**
     * The fixed pool of two threads queues extra tasks without bound. Threads are named
     * vrpool-1-thread, vrpool-2-thread and so on, and the counter grows with every thread the pool
     * creates.
     */
    private static final Executor executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "vrpool-" + threadCounter.getAndIncrement() + "-thread");
        }
    });
    /**
     * Bound to the main looper when the class loads, so runOnMain can be called from any thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnBackground(Runnable runnable) {
        if (runnable != null) {
            executor.execute(runnable);
        }
    }

    public static void runOnMain(Runnable runnable) {
        if (runnable != null) {
            mainHandler.post(runnable);
        }
    }

}
