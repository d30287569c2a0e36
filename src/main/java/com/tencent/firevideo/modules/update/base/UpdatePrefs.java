/*
 * Static wrappers that read and write update bookkeeping in the app's default preferences; every
 * write uses apply, so it is queued asynchronously rather than committed before returning.
 */
package com.tencent.firevideo.modules.update.base;

import com.tencent.firevideo.common.global.manager.PrefsHelper;

import java.util.HashSet;
import java.util.Set;

public class UpdatePrefs {
    public static void setUpdateTime(long time) {
        PrefsHelper.getDefaultPrefs().edit().putLong("updateUnixTime", time).apply();
    }

    public static long getUpdateTime() {
        // Returns 0 when no update time has been stored.
        return PrefsHelper.getDefaultPrefs().getLong("updateUnixTime", 0);
    }

    static void setUpdateVersionCode(int versionCode) {
        PrefsHelper.getDefaultPrefs().edit().putInt("update_version_code", versionCode).apply();
    }

    public static void addViewedVersionCode(int versionCode) {
        Set<String> viewedVersionCodeSet = PrefsHelper.getDefaultPrefs().getStringSet("viewed_version_code_list", null);
        if (viewedVersionCodeSet == null) {
            viewedVersionCodeSet = new HashSet<>();
        } else {
            // the set returned by SharedPreferences must not be modified in place
            viewedVersionCodeSet = new HashSet<>(viewedVersionCodeSet);
        }
        // Codes are stored as strings in a set, so adding the same version twice keeps one entry.
        viewedVersionCodeSet.add(String.valueOf(versionCode));
        PrefsHelper.getDefaultPrefs().edit().putStringSet("viewed_version_code_list", viewedVersionCodeSet).apply();
    }

    static void setNeedShowRedDot(Boolean needShowRedDot) {
        // The Boolean is unboxed for putBoolean, so null must not be passed.
        PrefsHelper.getDefaultPrefs().edit().putBoolean("need_show_red_dot", needShowRedDot).apply();
    }
}
