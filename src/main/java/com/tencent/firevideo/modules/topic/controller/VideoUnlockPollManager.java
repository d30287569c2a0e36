/*
 * Polls unlock progress for every registered data key and broadcasts each response to all
 * listeners. Adding a listener starts polling, and removing the last one stops it. Each run
 * gathers the current keys, asks VideoUnlockModel for them and reschedules itself on a main-thread
 * handler. Every listener receives the whole GetVideoUnlockResponse, not only the part for its own
 * key.
 */
package com.tencent.firevideo.modules.topic.controller;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.topic.VideoUnlockModel;
import com.tencent.firevideo.protocol.qqfire_jce.GetVideoUnlockResponse;
import com.tencent.qqlive.model.AbstractModel;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 解锁点赞轮询管理器
 * 定时任务由Handler维护
 */
public class VideoUnlockPollManager implements AbstractModel.IModelListener {

    private Handler handler;
    private boolean polling;
    /**
     * Holds at most one entry per listener, because entries compare by listener only.
     */
    private HashSet<ListenerEntry> listeners = new HashSet<>();
    private VideoUnlockModel unlockModel = new VideoUnlockModel();
    /**
     * Delay between runs, never below 2000 ms.
     */
    private long intervalMs = 2000L;

    public VideoUnlockPollManager() {
        unlockModel.register(this);
    }

    /**
     * Takes effect at the next reschedule; for example, 500 becomes 2000.
     */
    public void setInterval(long intervalMs) {
        this.intervalMs = Math.max(intervalMs, 2000L);
    }

    /**
     * Removing first is needed because HashSet.add keeps an existing equal entry, so a listener
     * re-added with a new key replaces its old key. Polling starts if it is not already running.
     */
    public void addListener(UnlockListener listener, String dataKey) {
        if (listener == null || TextUtils.isEmpty(dataKey)) {
            return;
        }
        ListenerEntry entry = new ListenerEntry(listener, dataKey);
        listeners.remove(entry);
        listeners.add(entry);
        startPolling();
    }

    /**
     * The dataKey plays no part in matching, so any key removes this listener's entry.
     */
    public void removeListener(UnlockListener listener, String dataKey) {
        listeners.remove(new ListenerEntry(listener, dataKey));
        if (listeners.size() == 0) {
            LogUtils.logDebug("dev_VideoUnlockPollManager", "需轮询解锁进度数量为0，停止轮询");
            stopPolling();
        }
    }

    private void startPolling() {
        if (polling) {
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        polling = true;
        // The first request goes out immediately.
        pollTask.run();
        LogUtils.logDebug("dev_VideoUnlockPollManager", "开启解锁进度轮询，轮询时间间隔 = " + intervalMs);
    }

    private void stopPolling() {
        if (!polling) {
            return;
        }
        polling = false;
        NullSafe.ifPresent(handler, h -> {
            h.removeCallbacksAndMessages(null);
        });
    }

    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (!polling) {
                return;
            }
            // Keys are rebuilt on each run, so keys added or removed between runs apply to the
            // next request.
            ArrayList<String> keyList = new ArrayList<>();
            for (ListenerEntry entry : listeners) {
                if (entry == null || TextUtils.isEmpty(entry.key)) {
                    continue;
                }
                keyList.add(entry.key);
            }
            unlockModel.requestDataKeys(keyList);
            handler.postDelayed(this, intervalMs);
        }
    };


    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isExpired, Object response) {
        onUnlockLoaded(model, errCode, isExpired, (GetVideoUnlockResponse) response);
    }

    public void onUnlockLoaded(AbstractModel model, int errCode, boolean isExpired,
            GetVideoUnlockResponse response) {
        // Responses after stopPolling are ignored; a failed request is only logged, and the next
        // scheduled run asks again.
        if (!polling) {
            return;
        }
        if (errCode != 0) {
            LogUtils.logError("dev_VideoUnlockPollManager", "onLoadFinish errCode = "
                    + errCode);
            return;
        }
        dispatchUnlock(response);
    }

    private void dispatchUnlock(GetVideoUnlockResponse response) {
        for (ListenerEntry entry : listeners) {
            if (entry == null || entry.listener == null) {
                continue;
            }
            entry.listener.onUnlockProgress(response);
        }
    }


    public interface UnlockListener {
        void onUnlockProgress(GetVideoUnlockResponse response);
    }

    /**
     * Pairs a listener with the data key it polls for.
     */
    class ListenerEntry {

        UnlockListener listener;

        String key;

        ListenerEntry(UnlockListener listener, String key) {
            this.listener = listener;
            this.key = key;
        }

        // entries are identified by their listener only
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ListenerEntry) {
                ListenerEntry other = (ListenerEntry) obj;
                return listener == other.listener;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return listener == null ? 0 : listener.hashCode();
        }
    }
}
