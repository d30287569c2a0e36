package com.tencent.firevideo.common.global.settings;

import com.tencent.firevideo.common.global.prefs.AppPreferences;

/** The user's answer to downloading over mobile data, kept in the app's preferences. */
public class DownloadSettings {
    private static final String KEY_MOBILE_DOWNLOAD_ALLOWED = "download_mobile_allowed";
    private static final DownloadSettings INSTANCE = new DownloadSettings();

    public static DownloadSettings getInstance() {
        return INSTANCE;
    }

    public boolean isMobileDownloadAllowed() {
        return AppPreferences.getBoolean(KEY_MOBILE_DOWNLOAD_ALLOWED, false);
    }

    public void setMobileDownloadAllowed(boolean allowed) {
        AppPreferences.putBoolean(KEY_MOBILE_DOWNLOAD_ALLOWED, allowed);
    }
}
