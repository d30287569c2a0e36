/*
 * Singleton that tracks countdowns by data key and ticks bound callbacks on the main thread.
 * register adds or updates an item. bindCallback attaches a callback and starts the once-a-second
 * tick if any item is bound. unregister detaches callbacks and stops the tick when none stay
 * bound, and clearAll drops everything. isFinished and getRemaining read an item's timing from
 * SystemClock.elapsedRealtime, while the tick calls onFinish on every bound callback each second
 * without checking expiry.
 */
package com.tencent.firevideo.modules.topic.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CountDownController {

    /**
     * A value of true means a callback is bound; only true entries are notified and counted.
     */
    private HashMap<CountDownItem, Boolean> entries = new HashMap<CountDownItem, Boolean>();

    /**
     * Bound to the main looper, so ticks and callbacks run on the main thread.
     */
    private Handler handler;

    private boolean running;

    private CountDownController() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static CountDownController getInstance() {
        return ControllerHolder.INSTANCE;
    }

    public void register(String dataKey, long offset, long total) {

        // A zero or negative offset registers nothing, so later lookups for that key return false
        // and 0.
        if (offset <= 0) {
            return;
        }
        // The item starts with no callback, and its start time is taken now.
        CountDownItem newItem = new CountDownItem(null, dataKey, offset, total);
        // Items are equal by key alone. For an existing key, the old item takes the new offset,
        // total and start time, and keeps its bound callback.
        for (CountDownItem item : entries.keySet()) {
            if (item != null && item.equals(newItem)) {
                // Same key, offset and total: the item is left as is and keeps its old start time.
                if (offset == item.offset && total == item.total) {
                    LogUtils.logDebug("dev_CountDownController", "已有相同数据，不重复添加");
                    return;
                }
                item.offset = offset;
                item.total = total;
                item.startTime = newItem.startTime;
                return;
            }
        }
        // A new key starts unbound.
        entries.put(newItem, false);
    }

    public void bindCallback(CountDownCallback callback, String dataKey) {
        if (callback == null || TextUtils.isEmpty(dataKey)) {
            return;
        }
        int count = 0;
        // Bound entries seen before the matching key are counted. If no key matches, every bound
        // entry is counted, so the tick can start even when this key was not found.
        for (CountDownItem key : entries.keySet()) {
            if (key == null || !TextUtils.equals(key.key, dataKey)) {
                if (entries.get(key)) {
                    count++;
                }
                continue;
            }
            // Replaces any earlier callback for this key.
            key.callback = new WeakReference<>(callback);
            entries.put(key, true);
            count++;
            LogUtils.logDebug("dev_CountDownController", "注册倒计时成功, key = " + dataKey);
            break;
        }

        // With no bound entries at all, nothing is started.
        if (count == 0) {
            LogUtils.logDebug("dev_CountDownController", "监听倒计时对象数量为0，不开始定时器, key = " + dataKey);
            return;
        }

        //开始倒计时
        if (!running) {
            LogUtils.logDebug("dev_CountDownController", "开启倒计时，已注册数量 = " + entries.size());
            running = true;
            // Runs the first tick now; it then reposts itself every 1000 ms while running stays
            // true.
            tickTask.run();
        }
    }

    public void unregister(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        int count = 0;
        for (CountDownItem item : entries.keySet()) {
            // Detaches every matching item but keeps it, so its timing can still be read.
            if (item != null && TextUtils.equals(item.key, key)) {
                item.callback = null;
                entries.put(item, false);
                LogUtils.logDebug("dev_CountDownController", "成功反注册倒计时， dataKey = " + key);
            }

            if (entries.get(item)) {
                count++;
            }
        }
        // Stops the tick once no bound entry remains; with two bound keys, unregistering one keeps
        // it running.
        if (count == 0) {
            LogUtils.logDebug("dev_CountDownController", "监听倒计时对象数量为0，需要关闭倒计时, key = " + key);
            if (running) {
                LogUtils.logDebug("dev_CountDownController", "关闭倒计时成功");
                running = false;
                // Removes the pending tick post as well; the running flag alone would only stop it
                // at its next run.
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    public void clearAll() {
        // Unlike unregister, this also forgets all timing, so isFinished and getRemaining then
        // return false and 0.
        entries.clear();
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isFinished(String dataKey) {
        if (TextUtils.isEmpty(dataKey)) {
            return false;
        }
        for (CountDownItem item : entries.keySet()) {
            if (item != null && TextUtils.equals(dataKey, item.key)) {
                return item.isExpired();
            }
        }
        return false;
    }

    public long getRemaining(String dataKey) {
        if (TextUtils.isEmpty(dataKey)) {
            return 0L;
        }
        for (CountDownItem item : entries.keySet()) {
            if (item != null && TextUtils.equals(dataKey, item.key)) {
                return item.getRemaining();
            }
        }
        return 0L;
    }

    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // Returns without reposting, which ends the loop.
            if (handler == null || !running) {
                return;
            }

            for (Map.Entry<CountDownItem, Boolean> entry : entries.entrySet()) {
                if (entry == null) {
                    continue;
                }
                CountDownItem item = entry.getKey();
                if (item == null) {
                    continue;
                }
                //每秒通知已绑定的回调
                if (entry.getValue()) {
                    item.notifyFinish();
                }
            }
            // Reposts itself, forming a one-second loop until running becomes false.
            handler.postDelayed(tickTask, 1000);
        }
    };

    private static class CountDownItem {
        WeakReference<CountDownCallback> callback;
        public String key;
        long total;
        long offset;
        long startTime;

        CountDownItem(CountDownCallback callback, String key, long offset, long total) {
            this.callback = new WeakReference<>(callback);
            this.key = key;
            this.offset = offset;
            this.total = total;
            this.startTime = SystemClock.elapsedRealtime();
        }

        /**
         * Grows with elapsed time: total 60000, offset 10000 and 2000 ms elapsed give 60000 -
         * 10000 + 2000 = 52000.
         */
        long getRemaining() {
            return total - offset + (SystemClock.elapsedRealtime() - startTime);
        }

        /**
         * True once the time elapsed since startTime reaches offset; in the example above, after
         * 10000 ms.
         */
        boolean isExpired() {
            return getRemaining() >= total;
        }

        void notifyFinish() {
            if (callback == null) {
                return;
            }
            CountDownCallback innerCallback = callback.get();
            if (innerCallback == null) {
                return;
            }
            innerCallback.onFinish();
        }

        /**
         * Equality and hash use only the key, so register can find an existing item by comparing
         * it with a throwaway item.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof CountDownItem) {
                CountDownItem other = (CountDownItem) obj;
                return TextUtils.equals(key, other.key);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Null and empty keys both hash to 0.
            return TextUtils.isEmpty(key) ? 0 : key.hashCode();
        }
    }

    public interface CountDownCallback {
        void onFinish();
    }

    private static class ControllerHolder {
        private static final CountDownController INSTANCE = new CountDownController();
    }
}
