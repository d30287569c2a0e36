/*
 * Task executor that wraps each disk-IO and main-thread runnable, so an Exception it throws is
 * logged and passed to an optional global handler instead of leaving the executor thread.
 * Scheduling itself is inherited from DefaultTaskExecutor.
 */
package com.tencent.qqlive.database;

import android.annotation.SuppressLint;
import android.arch.core.executor.DefaultTaskExecutor;

/**
 * 捕获room任务中的异常，防止直接抛出
 */
public class ExceptionCaughtIOThreadExecutor extends DefaultTaskExecutor {

    private static final String TAG = "ExceptionCaughtIOThread";

    /**
     * Static and shared by all instances; while it is null, exceptions are only logged.
     */
    private static ExceptionHandler sExceptionHandler;

    @Override
    @SuppressLint("RestrictedApi")
    public void executeOnDiskIO(Runnable runnable) {
        // Wrapping happens before the handoff, so the catch runs on the IO thread itself.
        super.executeOnDiskIO(new RunnableWrapper(runnable));
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void postToMainThread(Runnable runnable) {
        // The catch likewise runs on the main thread.
        super.postToMainThread(new RunnableWrapper(runnable));
    }

    public static void setExceptionHandler(ExceptionHandler handler) {
        sExceptionHandler = handler;
    }

    public interface ExceptionHandler {
        void onException(Exception e);
    }

    private static class RunnableWrapper implements Runnable {
        private Runnable mRunnable;

        RunnableWrapper(Runnable runnable) {
            mRunnable = runnable;
        }

        @Override
        public void run() {
            try {
                // A null runnable does nothing.
                if (mRunnable != null) {
                    mRunnable.run();
                }
            } catch (Exception e) {
                DbLog.e(TAG, e.toString());
                if (sExceptionHandler != null) {
                    sExceptionHandler.onException(e);
                }
            }
        }
    }

}
