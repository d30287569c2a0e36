package com.tencent.firevideo.common.base.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Handler 管理：主线程 Handler、一个共用的后台 Handler，以及按名字新建的后台线程 Handler。
 */
public class HandlerManager {

    private static final HandlerManager sInstance = new HandlerManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler backgroundHandler;

    public static HandlerManager getInstance() {
        return sInstance;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public synchronized Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            backgroundHandler = createHandler("HandlerManager-background");
        }
        return backgroundHandler;
    }

    public Handler createHandler(String threadName) {
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        return new Handler(thread.getLooper());
    }
}
