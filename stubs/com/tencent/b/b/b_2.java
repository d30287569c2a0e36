// Stand-in for the remote-config SDK's reader (as the app's code names it, b_2): each getter reads
// its key from the config JSON kept in ConfigStorage ("config_json"), else returns the default.
package com.tencent.b.b;

import com.tencent.sdk.config.ConfigStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class b_2 {
    private static JSONObject config() {
        String json = ConfigStorage.getString("config_json", null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String b(String key, String defaultValue) {
        JSONObject c = config();
        return c != null && c.has(key) ? c.optString(key, defaultValue) : defaultValue;
    }

    public static int c(String key, int defaultValue) {
        JSONObject c = config();
        return c != null ? c.optInt(key, defaultValue) : defaultValue;
    }

    public static boolean d(String key, boolean defaultValue) {
        JSONObject c = config();
        if (c == null || !c.has(key)) {
            return defaultValue;
        }
        Object v = c.opt(key);
        if (v instanceof Number) {
            return ((Number) v).intValue() != 0;
        }
        return c.optBoolean(key, defaultValue);
    }

    public static long e(String key, long defaultValue) {
        JSONObject c = config();
        return c != null ? c.optLong(key, defaultValue) : defaultValue;
    }

    public static double e(String key, double defaultValue) {
        JSONObject c = config();
        return c != null ? c.optDouble(key, defaultValue) : defaultValue;
    }
}
