// Stand-in for the remote-config SDK's key-value store, kept in memory for the process.
package com.tencent.sdk.config;

import java.util.concurrent.ConcurrentHashMap;

public class ConfigStorage {
    private static final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public static String getString(String key, String defaultValue) {
        String v = values.get(key);
        return v != null ? v : defaultValue;
    }

    public static void putString(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
