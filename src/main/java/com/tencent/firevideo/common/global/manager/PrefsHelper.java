/*
 * Static access to OnePrefs stores, mainly the default store named after the package. If the store
 * call throws, each get method returns the given default and each put method does nothing, so
 * callers never see an exception. The methods without 2 in their names forward to the matching 2
 * method.
 */
package com.tencent.firevideo.common.global.manager;

import android.text.TextUtils;

import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.oneprefs.OnePrefs;
import com.tencent.qqlive.oneprefs.OnePrefsManager;

public class PrefsHelper {
    /**
     * Cached after the first call. Concurrent first calls compute the same string, so a race only
     * repeats the work.
     */
    private static String prefsName;

    /**
     * Looks the store up through OnePrefsManager on every call instead of caching it here.
     */
    public static OnePrefs getPrefs(String name) {
        return OnePrefsManager.getOnePrefs(FireApplication.getInstance(), name);
    }

    public static OnePrefs getDefaultPrefs() {
        return getPrefs(getPrefsName());
    }

    public static String getPrefsName() {
        if (null == prefsName) {
            // Example: a package a.b gives the store name a.b_preferences.
            prefsName = FireApplication.getInstance().getPackageName() + "_preferences";
        }

        return prefsName;
    }

    /**
     * Only remove checks the key: a null or empty key returns without touching the store.
     */
    public static void remove2(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        try {
            // Each put or remove opens its own editor and applies one change, so several values
            // are written as separate edits.
            getDefaultPrefs().edit().remove(key).apply();
        } catch (Exception e) {
            // ignore
        }
    }

    public static void putBoolean2(String key, boolean value) {
        try {
            getDefaultPrefs().edit().putBoolean(key, value).apply();
        } catch (Exception e) {
            // ignore
        }
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        try {
            // The default covers both a missing key and any exception, so callers cannot tell the
            // two cases apart.
            return getDefaultPrefs().getBoolean(key, defValue);
        } catch (Exception e) {
            // ignore
        }
        return defValue;
    }

    public static int getInt2(String key, int defValue) {
        try {
            return getDefaultPrefs().getInt(key, defValue);
        } catch (Exception e) {
            // ignore
        }
        return defValue;
    }

    public static long getLong2(String key, long defValue) {
        try {
            return getDefaultPrefs().getLong(key, defValue);
        } catch (Exception e) {
            // ignore
        }
        return defValue;
    }

    public static String getString2(String key, String defValue) {
        try {
            return getDefaultPrefs().getString(key, defValue);
        } catch (Exception e) {
            // ignore
        }
        return defValue;
    }

    /**
     * When the read fails, the default array is returned exactly as passed in.
     */
    public static byte[] getByteArray2(String key, byte[] defValue) {
        try {
            return getDefaultPrefs().getByteArray(key, defValue);
        } catch (Exception e) {
            // ignore
        }
        return defValue;
    }

    public static void putInt2(String key, int value) {
        try {
            getDefaultPrefs().edit().putInt(key, value).apply();
        } catch (Exception e) {
            // ignore
        }
    }

    public static void putLong2(String key, long value) {
        try {
            getDefaultPrefs().edit().putLong(key, value).apply();
        } catch (Exception e) {
            // ignore
        }
    }
    
    public static void putString2(String key, String value) {
        try {
            getDefaultPrefs().edit().putString(key, value).apply();
        } catch (Exception e) {
            // ignore
        }
    }

    public static void putByteArray2(String key, byte[] value) {
        try {
            getDefaultPrefs().edit().putByteArray(key, value).apply();
        } catch (Exception e) {
            // ignore
        }
    }


    // 不带 2 的写法与上面同名方法相同
    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean2(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }

    public static String getString(String key, String defValue) {
        return getString2(key, defValue);
    }

    public static void putString(String key, String value) {
        putString2(key, value);
    }

    public static int getInt(String key, int defValue) {
        return getInt2(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getLong2(key, defValue);
    }

    public static void putLong(String key, long value) {
        putLong2(key, value);
    }

    /**
     * Same as getPrefs; the name is passed straight through, so any store name can be opened.
     */
    public static OnePrefs getSharedPreferences(String name) {
        return getPrefs(name);
    }
}
