package com.tencent.qqlive.multimedia.tvkcommon.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The player library's threads: a pool for background work, a scheduler, and helpers that post to
 * the main thread or to a handler.
 */
public class TVKThreadUtil {

    public static final ExecutorService THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();

    private static ScheduledExecutorService sScheduledExecutor;
    private static Handler sMainHandler;

    public static synchronized ScheduledExecutorService getScheduledExecutorServiceInstance() {
        if (sScheduledExecutor == null) {
            sScheduledExecutor = Executors.newScheduledThreadPool(2);
        }
        return sScheduledExecutor;
    }

    private static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static void postRunnableOnMainThread(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void postRunnableOnMainThread(Runnable runnable, long delayMs) {
        getMainHandler().postDelayed(runnable, delayMs);
    }

    public static void postRunnableOnMainThreadFront(Runnable runnable) {
        getMainHandler().postAtFrontOfQueue(runnable);
    }

    /**
     * Does nothing when the handler is null (its thread already stopped).
     */
    public static void sendMessage(Handler handler, int what, int arg1, int arg2, Object obj) {
        sendMessageDelay(handler, what, arg1, arg2, obj, 0);
    }

    public static void sendMessageDelay(Handler handler, int what, int arg1, int arg2, Object obj, long delayMs) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(what, arg1, arg2, obj);
        handler.sendMessageDelayed(msg, delayMs);
    }
}
