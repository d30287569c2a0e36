/*
 * Keeps models in memory in two tiers: entries holds strong references, and weakEntries holds
 * trimmed entries the garbage collector may reclaim. getModel checks entries first and promotes a
 * still-live weak entry back once. putModel stores an entry and then may trim, keeping the most
 * recently read unpinned entries and demoting the rest. Pinned entries are never demoted, and all
 * map work runs under the singleton's monitor, so getInstance must run first.
 */
package com.tencent.firevideo.common.base.cache;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.utils.MemoryWarningManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ModelCache implements MemoryWarningManager.IMemoryWarningListener {

    private static ModelCache instance;
    /**
     * Bound to the main looper, so trims posted by onMemoryWarning run on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private long lastTrimTime = System.currentTimeMillis();
    private ConcurrentHashMap<String, Entry> entries = null;
    private ConcurrentHashMap<String, WeakReference<Entry>> weakEntries = null;

    private ModelCache() {
        entries = new ConcurrentHashMap<String, Entry>();
        weakEntries = new ConcurrentHashMap<String, WeakReference<Entry>>();
    }

    public synchronized static ModelCache getInstance() {
        if (instance == null) {
            instance = new ModelCache();
        }
        return instance;
    }

    /**
     * lastAccess sets the trim order and pinned exempts the entry from trimming; the constructor
     * overwrites the field initializers.
     */
    private class Entry {
        Entry(String key, AbstractModel model, long lastAccess, boolean pinned) {
            this.key = key;
            this.model = model;
            this.lastAccess = lastAccess;
            this.pinned = pinned;
        }

        String key = "";
        long lastAccess = System.currentTimeMillis();
        boolean pinned = false;
        AbstractModel model;
    }

    private void trimPeriodically() {
        synchronized (instance) {
            long now = System.currentTimeMillis();
            // Runs at most once per 300000 ms and is checked only from putModel.
            if (now - lastTrimTime >= 5 * 60 * 1000) { // 每5分钟触发一次老化
                trimTo(50);
                lastTrimTime = System.currentTimeMillis();
            }
        }
    }

    AbstractModel getModel(final String key) {
        synchronized (instance) {
            if (key == null) {
                return null;
            }
            Entry entry = entries.get(key);
            if (entry == null) {
                WeakReference<Entry> ref = weakEntries.get(key);
                if (ref != null) {
                    entry = ref.get();
                    if (entry != null) {
                        entries.put(key, entry);
                    }
                    // The weak entry is removed whether or not it was alive, so weakEntries is
                    // consulted only once per demotion.
                    weakEntries.remove(key); // 只进行一次尝试
                }
            }

            AbstractModel model = null;
            if (entry != null) {
                entry.lastAccess = System.currentTimeMillis();
                model = entry.model;
            }
            return model;
        }
    }

    void putModel(final String key, final AbstractModel model, final boolean pinned) {
        synchronized (instance) {
            if (key == null || model == null) {
                return;
            }
            // Replaces any entry under the same key; a null key or model is ignored.
            entries.put(key, new Entry(key, model, System.currentTimeMillis(), pinned));
        }
        trimPeriodically();
    }

    private void trimTo(int count) {
        // Callers hold the instance monitor; this fast exit counts pinned entries too, while the
        // check below counts only unpinned ones.
        if (entries.size() <= count) {
            return;
        }
        Set<String> keys = entries.keySet();

        ArrayList<Entry> values = new ArrayList<Entry>();
        for (String key : keys) {
            Entry entry = entries.get(key);
            if (!entry.pinned) {
                values.add(entry);
            }
        }
        if (values.size() <= count) {
            return;
        }

        Collections.sort(values, new Comparator<Entry>() {

            @Override
            public int compare(Entry e1, Entry e2) {
                // Sorts newest first: with 60 unpinned entries and count 50, the 10 least recently
                // read land at positions 50 to 59 and are demoted.
                return e2.lastAccess < e1.lastAccess ? -1 : (e2.lastAccess == e1.lastAccess ? 0 : 1);
            }
        });

        removeClearedRefs(); // 移除已被回收的弱引用项
        for (int i = count; i < values.size(); ++i) {
            Entry entry = values.get(i);
            WeakReference<Entry> ref = new WeakReference<ModelCache.Entry>(entry);
            entries.remove(entry.key);
            weakEntries.put(entry.key, ref);
        }
    }

    private void removeClearedRefs() {
        Set<String> keys = weakEntries.keySet();
        for (String key : keys) {
            final WeakReference<Entry> ref = weakEntries.get(key);
            if (ref != null && ref.get() == null) {
                weakEntries.remove(key);
            }
        }
    }

    @Override
    public void onMemoryWarning() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (instance) {
                    // A memory warning trims much harder, to the 5 most recently read unpinned
                    // entries.
                    trimTo(5);
                }
            }
        });
    }
}
