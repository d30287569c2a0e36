package com.tencent.firevideo.common.global.prefs;

import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.qqlive.oneprefs.OnePrefs;

/**
 * 应用默认偏好设置的入口(与 PrefsHelper 读写同一个文件)。
 */
public class AppPreferences {

    public static OnePrefs getInstance() {
        return PrefsHelper.getDefaultPrefs();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return PrefsHelper.getBoolean2(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        PrefsHelper.putBoolean2(key, value);
    }
}
