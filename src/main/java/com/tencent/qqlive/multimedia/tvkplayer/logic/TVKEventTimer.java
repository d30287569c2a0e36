package com.tencent.qqlive.multimedia.tvkplayer.logic;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks on a thread of its own: once after a delay (addEvent) or again and again at a period
 * (addTimer), until released.
 */
public class TVKEventTimer {

    private final AtomicInteger mNextId = new AtomicInteger(1);
    private HandlerThread mThread;
    private Handler mHandler;

    /**
     * Starts the timer's thread; 0 on success, -1 when it couldn't start.
     */
    public synchronized int init(String name) {
        try {
            mThread = new HandlerThread(name);
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
            return 0;
        } catch (Exception e) {
            mThread = null;
            mHandler = null;
            return -1;
        }
    }

    /**
     * Runs the task after delayMs, then every periodMs; returns the timer's id (0 when released).
     */
    public synchronized int addTimer(int delayMs, final int periodMs, final Runnable task) {
        final Handler handler = mHandler;
        if (handler == null || task == null) {
            return 0;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.run();
                handler.postDelayed(this, Math.max(1, periodMs));
            }
        }, Math.max(0, delayMs));
        return mNextId.getAndIncrement();
    }

    /**
     * Runs the task once after delayMs; returns its id (0 when released).
     */
    public synchronized int addEvent(int delayMs, Runnable task) {
        if (mHandler == null || task == null) {
            return 0;
        }
        mHandler.postDelayed(task, Math.max(0, delayMs));
        return mNextId.getAndIncrement();
    }

    public synchronized void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mThread != null) {
            mThread.quit();
            mThread = null;
        }
    }
}
