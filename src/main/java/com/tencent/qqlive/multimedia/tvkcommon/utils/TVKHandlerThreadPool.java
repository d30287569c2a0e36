package com.tencent.qqlive.multimedia.tvkcommon.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Hands out the player library's handler threads: a thread of its own (obtain) or one thread that
 * light work shares (obtainShareThread). recycle clears the handler's messages and ends the thread
 * unless it is the shared one.
 */
public class TVKHandlerThreadPool {

    private static final TVKHandlerThreadPool sInstance = new TVKHandlerThreadPool();

    private HandlerThread mShareThread;

    public static TVKHandlerThreadPool getInstance() {
        return sInstance;
    }

    public HandlerThread obtain(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread;
    }

    public synchronized HandlerThread obtainShareThread(String name) {
        if (mShareThread == null || !mShareThread.isAlive()) {
            mShareThread = new HandlerThread("TVK_ShareThreadPool");
            mShareThread.start();
        }
        return mShareThread;
    }

    public synchronized void recycle(HandlerThread thread, Handler handler) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (thread != null && thread != mShareThread) {
            thread.quit();
        }
    }
}
