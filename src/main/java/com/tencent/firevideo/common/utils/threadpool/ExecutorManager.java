/*
 * Holds one lazily created, process-wide scheduled thread pool of seven threads that runs tasks
 * either immediately or after a delay.
 */
package com.tencent.firevideo.common.utils.threadpool;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ExecutorManager {
    public static ExecutorManager instance;
    public ScheduledExecutorService executor;

    public ExecutorManager() {
        try {
            executor = Executors.newScheduledThreadPool(7, new NamedThreadFactory("common"));
        } catch (Throwable e) {
            // If creation throws, the pool is built once more, passing a different name to
            // NamedThreadFactory.
            executor = Executors.newScheduledThreadPool(7, new NamedThreadFactory("common_exception"));
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ExecutorManager getInstance() {
        if (instance == null) {
            instance = new ExecutorManager();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        try {
            // Errors thrown by submit itself are printed and dropped, while schedule below lets
            // them propagate. Exceptions thrown later by the task are held in the unused Future.
            executor.submit(runnable);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void schedule(Runnable runnable, long delayMillis) {
        executor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
