package com.tencent.qqlive.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程管理：IO 线程池、任务线程池、一个后台 HandlerThread 与主线程 Handler。
 */
public class ThreadManager {

    private static volatile ThreadManager sInstance;

    private final ExecutorService ioExecutor = Executors.newCachedThreadPool(new NamedFactory("ThreadManager-io"));
    private final ExecutorService taskExecutor = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), new NamedFactory("ThreadManager-task"));
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread handlerThread;

    public static ThreadManager getInstance() {
        if (sInstance == null) {
            synchronized (ThreadManager.class) {
                if (sInstance == null) {
                    sInstance = new ThreadManager();
                }
            }
        }
        return sInstance;
    }

    public void execIo(Runnable runnable) {
        ioExecutor.execute(runnable);
    }

    public void execTask(Runnable runnable) {
        taskExecutor.execute(runnable);
    }

    public void execute(Runnable runnable) {
        taskExecutor.execute(runnable);
    }

    public ExecutorService getIoExecutor() {
        return ioExecutor;
    }

    public ExecutorService getTaskExecutor() {
        return taskExecutor;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /** 投递到主线程执行 */
    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public synchronized HandlerThread getHandlerThread() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("ThreadManager-handler");
            handlerThread.start();
        }
        return handlerThread;
    }

    public Looper getHandlerThreadLooper() {
        return getHandlerThread().getLooper();
    }

    private static class NamedFactory implements ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        NamedFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
