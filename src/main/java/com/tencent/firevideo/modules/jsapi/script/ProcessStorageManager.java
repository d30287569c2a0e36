/*
 * Keeps a process-wide, in-memory key-value store split by host, shared through a lazily created
 * singleton. save creates a host's map on first use, while fetch never creates one. Both are
 * synchronized on the instance, so the nested maps are only touched under that lock. Nothing is
 * written to disk.
 */
package com.tencent.firevideo.modules.jsapi.script;

import android.support.v4.util.ArrayMap;

import com.tencent.firevideo.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ProcessStorageManager {

    // host -> key -> value
    private Map<String, Map<String, String>> cache = new ArrayMap<>();

    public static ProcessStorageManager getInstance() {
        return InstanceHolder.instance;
    }

    public synchronized void save(String host, String key, String value) {
        LogUtils.logDebugFormat("ProcessStorageManager", "save: host = %s, key = %s, value = %s", host, key, value);
        getOrCreateHost(host, true).put(key, value);
    }

    /**
     * Returns null both for an unknown host and for an unknown key.
     */
    public synchronized String fetch(String host, String key) {
        Map<String, String> storage = getOrCreateHost(host, false);
        String value = storage == null ? null : storage.get(key);
        LogUtils.logDebugFormat("ProcessStorageManager", "fetch: host = %s, key = %s, value = %s", host, key, value);
        return value;
    }

    /**
     * With create false, an unknown host yields null rather than an empty map.
     */
    private Map<String, String> getOrCreateHost(String host, boolean create) {
        Map<String, String> storage = cache.get(host);
        if (storage == null && create) {
            storage = new HashMap<>();
            cache.put(host, storage);
        }
        return storage;
    }

    private ProcessStorageManager() {
    }

    /**
     * The instance is built when getInstance first touches this holder class.
     */
    private static class InstanceHolder {
        private static final ProcessStorageManager instance = new ProcessStorageManager();
    }
}
