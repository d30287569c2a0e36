/*
 * Moves barrages from a queue into the adapter, one at a time, on the main thread. A Handler on
 * the main looper runs DispatchRunnable, which takes the head of the queue given by setSource,
 * adds it to the adapter, notifies listeners if the adapter accepted it, trims the adapter above
 * 200 items and posts itself again after the interval while running. resume or startUpdates starts
 * this loop, pause cancels pending posts, and stop also clears the adapter and the queue.
 */
package com.tencent.firevideo.modules.player.barrage.update;

import android.os.Handler;
import android.os.Looper;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.player.barrage.adapter.BarrageAdapter;
import com.tencent.firevideo.modules.player.barrage.item.BarrageItem;
import com.tencent.firevideo.modules.player.barrage.queue.BarrageQueue;
import com.tencent.firevideo.modules.player.barrage.queue.QueueProvider;

import java.util.ArrayList;

public class BarrageUpdateHandler {

    private long interval = 1000;
    /**
     * Volatile, so a pause or stop made from another thread is seen by the next dispatch run on
     * the main thread.
     */
    private volatile boolean running = false;
    private Handler handler;
    private Runnable dispatchTask = null;

    private BarrageAdapter adapter;
    private BarrageQueue queue;

    private ArrayList<OnBarrageListener> listeners;

    public BarrageUpdateHandler(BarrageAdapter adapter) {
        listeners = new ArrayList<>();
        // All dispatch runs execute on the main looper, so this class only touches the adapter
        // from the UI thread.
        handler = new Handler(Looper.getMainLooper());
        this.adapter = adapter;
        if (dispatchTask == null) {
            dispatchTask = new DispatchRunnable();
        }
    }

    /**
     * A null provider keeps the current queue. While no queue is set, each run returns early
     * without posting the next one.
     */
    public void setSource(QueueProvider provider) {
        if (provider != null) {
            queue = provider.getQueue();
        }
    }

    public void resume() {
        // The guard keeps a second dispatch chain from being posted while one is already running.
        if (!running) {
            LogUtils.logInfoFormat("UpdateAdapterHandler", "resume: ");
            running = true;
            scheduleUpdate();
        }
    }

    public void pause() {
        if (running) {
            LogUtils.logInfoFormat("UpdateAdapterHandler", "pause: ");
            running = false;
            // cancelUpdate removes every pending callback and message on this private handler,
            // which here means the queued dispatch task.
            cancelUpdate();
        }
    }

    public void stop() {
        LogUtils.logInfoFormat("UpdateAdapterHandler", "stop: ");
        // Runs even when not running, so the adapter and queue are always emptied.
        running = false;
        reset();
        cancelUpdate();
    }

    public void reset() {
        resetAdapter();
        clearSource();
    }

    private void resetAdapter() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    private void clearSource() {
        if (queue != null) {
            queue.clear();
        }
    }

    public void startUpdates() {
        if (!running) {
            running = true;
            scheduleUpdate();
        }
    }

    public void setInterval(long interval) {
        // The new interval applies from the next repost; the first run after starting is always
        // posted after a fixed 1000 ms.
        this.interval = interval;
        startUpdates();
    }

    private void scheduleUpdate() {
        handler.postDelayed(dispatchTask, 1000L);
    }

    private void cancelUpdate() {
        handler.removeCallbacksAndMessages(null);
    }

    public void addListener(OnBarrageListener listener) {
        // Null and already-added listeners are ignored, so each listener hears about an item at
        // most once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    public interface OnBarrageListener {
        /**
         * 监听弹幕上树
         */
        void onBarrage(BarrageItem item);
    }

    private class DispatchRunnable implements Runnable {
        @Override
        public void run() {
            if (queue == null) {
                return;
            }
            // The body always ends in `break`, so at most one item leaves the queue per run, even
            // when the adapter rejects it. For example, with an interval of 500 and three queued
            // items, they are handled about 1000, 1500 and 2000 ms after starting.
            while (queue.size() > 0) {
                BarrageItem item = queue.peek();
                if (item == null) {
                    continue;
                }
                if (adapter.addBarrage(item) && listeners != null) {
                    for (OnBarrageListener listener : listeners) {
                        listener.onBarrage(item);
                    }
                }
                queue.remove(item);
                break;
            }
            // Each run adds at most one item and removes at most the oldest, so a size of 201
            // drops back to 200.
            if (adapter.size() > 200) {
                adapter.removeItem(0);
            }
            // After pause or stop, a run already in progress does not post another one.
            if (running) {
                handler.postDelayed(dispatchTask, interval);
            }
        }
    }
}
