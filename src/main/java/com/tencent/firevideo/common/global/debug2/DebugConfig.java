/*
 * Keeps the app's debug/release mode and debug switches in static state shared by every caller.
 * The mode starts as release and can change only through tryEnterDebug, which compares a key with
 * a remote config value and then notifies registered listeners. Cache and debug switches are
 * persisted through PrefsHelper and are honoured only in debug mode. Named boolean flags are kept
 * both in an in-memory map and in preferences, and reads prefer the map.
 */
package com.tencent.firevideo.common.global.debug2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.setting.activity.DebugActivity;
import com.tencent.qqlive.utils.ListenerMgr;

public class DebugConfig {


    /**
     * 是否处于Release模式
     */
    private static boolean releaseMode = true;

    /**
     * Debug开关的存储key
     */
    private static String debugKey = "vn_debug";

    /**
     * 缓存开关的存储key
     */
    private static String cacheKey = "vn_cache";

    /**
     * 开关的内存缓存
     */
    private static ArrayMap<String, Boolean> flagCache = new ArrayMap<>();


    private static boolean logEnabled;

    private static boolean verboseMode;

    /**
     * 仅在Debug模式下生效
     */
    private static boolean strictDebug = false;

    /**
     * Defaults to 40 and changes only through setSampleLimit, which does no range check.
     */
    private static int sampleLimit = 40;

    /**
     * Notified only from switchMode, so listeners hear of real mode changes and nothing else.
     */
    private static ListenerMgr<DebugListener> listeners = new ListenerMgr<>();


    public static boolean isDebugEnabled() {
        // releaseMode starts true, so this returns false until tryEnterDebug succeeds.
        return !releaseMode;
    }


    private static void switchMode(boolean debug) {
        // Equality here means the requested mode differs from the current one. For example,
        // releaseMode true with debug true flips releaseMode to false and notifies once, and a
        // repeated call changes nothing and sends no notification.
        if (releaseMode == debug) {
            releaseMode = !debug;
            notifyListeners();
        }
    }

    public static boolean isDebugOn() {
        // In release mode the preference is never read and the answer is always true. In debug
        // mode an unset preference also reads as true.
        if (releaseMode) {
            return true;
        }
        return PrefsHelper.getBoolean(debugKey, true);
    }

    public static void setDebugOn(boolean on) {
        // Writes are dropped in release mode, so a value set there never reaches the preferences.
        if (releaseMode) {
            return;
        }
        PrefsHelper.putBoolean(debugKey, on);
    }

    public static boolean tryEnterDebug(Context context, String openBombKey) {
        String cloudOpenBombString = RemoteConfig.fireVideoOpenDebug();
        // Succeeds only while still in release mode and when the remote value is non-empty and
        // equal to the given key. A null or empty remote value always rejects.
        if (!releaseMode || TextUtils.isEmpty(cloudOpenBombString) || !TextUtils.equals(openBombKey, cloudOpenBombString)) {
            return false;
        }
        switchMode(true);
        // With a non-Activity context the mode still switches but no screen opens. With an
        // Activity, the debug screen is started and then onBackPressed is called on the caller.
        if (context instanceof Activity) {
            MiscUtils.startActivityFromContext(context, DebugActivity.class);
            ((Activity) context).onBackPressed();
        }
        return true;
    }

    public static boolean isCacheOn() {
        // Mirrors isDebugOn with the opposite default: false in release mode, and an unset
        // preference also reads as false.
        if (releaseMode) {
            return false;
        }
        return PrefsHelper.getBoolean(cacheKey, false);
    }

    public static void setCacheOn(boolean on) {
        if (releaseMode) {
            return;
        }
        PrefsHelper.putBoolean(cacheKey, on);
    }

    public static void setVerboseMode(boolean mode) {
        verboseMode = mode;
    }


    public static boolean isVerboseMode() {
        return verboseMode;
    }


    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void addListener(DebugListener listener) {
        listeners.register(listener);
    }

    private static void notifyListeners() {
        listeners.startNotify(DebugListener::onDebugChanged);
    }

    public static void putFlag(String key, boolean on) {
        // Writes to both the memory map and preferences, so readFlag returns the new value at
        // once.
        flagCache.put(key, on);
        PrefsHelper.putBoolean(key, on);
    }

    public static boolean getFlag(String key) {
        return readFlag(key);
    }

    public static boolean readFlag(String key) {
        // The memory map wins. A key found only in preferences is read there with default false
        // and is not copied into the map.
        if (flagCache.containsKey(key)) {
            return flagCache.get(key);
        } else {
            return PrefsHelper.getBoolean(key, false);
        }
    }

    public static int getSampleLimit() {
        return sampleLimit;
    }

    public static void setSampleLimit(int limit) {
        sampleLimit = limit;
    }

    public static void setStrictDebug(boolean strict) {
        strictDebug = strict;
    }

    public static boolean isStrictDebugActive() {
        // Needs both debug mode and the strict flag, so setting strictDebug while in release mode
        // has no effect here.
        return isDebugEnabled() && strictDebug;
    }


    /**
     * Implemented by observers passed to addListener and called after each real mode switch.
     */
    public interface DebugListener {
        void onDebugChanged();
    }
}
