/*
 * Stores simple values as strings in one private SharedPreferences file. getValue parses them back
 * according to the runtime type of the default value passed in.
 */
package com.tencent.qqlive.module.videoreport.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.content.SharedPreferencesCompat;

/**
 * 基于SharedPreferences的本地存储
 */
public class ProfileStore {

    /**
     * Created from whichever context is passed first, then reused for every later context.
     */
    public static SharedPreferences prefs = null;
    private static SharedPreferences getPrefs(@NonNull Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("video_report_profile", Context.MODE_PRIVATE);
            return prefs;
        }
        return prefs;
    }

    public static <E> void putValue(@NonNull Context context, @NonNull String key, @NonNull E value) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Only these six boxed types are written, each as its string form (42 becomes "42"). Any
        // other value leaves the editor unchanged, yet apply still runs.
        if (value instanceof String || value instanceof Integer || value instanceof Boolean ||
                value instanceof Float || value instanceof Long || value instanceof Double) {
            editor.putString(key, String.valueOf(value));
        }
        // Saves through the support library's editor helper, which uses the asynchronous apply.
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    @NonNull
    public static <E> E getValue(@NonNull Context context, @NonNull String key, @NonNull E defaultValue) {
        // A missing key falls back to String.valueOf(defaultValue), which then goes through the
        // same parsing. For example, a default of 5 becomes "5" and then 5 again.
        String valueStr = getPrefs(context).getString(key, String.valueOf(defaultValue));
        if (defaultValue instanceof String) {
            return (E) valueStr;
        } else if (defaultValue instanceof Integer) {
            // A stored string that is not a valid number makes the numeric valueOf calls throw
            // NumberFormatException. Boolean.valueOf instead yields false for anything other than
            // "true" in any case.
            return (E) Integer.valueOf(valueStr);
        } else if (defaultValue instanceof Boolean) {
            return (E) Boolean.valueOf(valueStr);
        } else if (defaultValue instanceof Float) {
            return (E) Float.valueOf(valueStr);
        } else if (defaultValue instanceof Long) {
            return (E) Long.valueOf(valueStr);
        } else if (defaultValue instanceof Double) {
            return (E) Double.valueOf(valueStr);
        } else {
            // For any other default type, the stored string is ignored and the default is
            // returned.
            return defaultValue;
        }
    }
}
