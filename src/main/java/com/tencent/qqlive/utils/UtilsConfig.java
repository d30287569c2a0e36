/*
 * Holds process-wide application settings in static fields. setData stores the Application,
 * version code and version name, and it passes the debug flag on to QQLiveDebug. The getters
 * return whatever was last stored, which is null or 0 before any call.
 */
package com.tencent.qqlive.utils;

import android.app.Application;

public class UtilsConfig {

    private static Application sApplication;

    private static int sVersionCode;

    private static String sVersionName;

    public static void setData(Application application, boolean isDebug, int versionCode, String versionName) {
        sApplication = application;
        sVersionCode = versionCode;
        sVersionName = versionName;
        QQLiveDebug.setDebug(isDebug);
    }

    public static Application getAppContext() {
        return sApplication;
    }

    public static int getVersionCode() {
        return sVersionCode;
    }

    public static String getVersionName() {
        return sVersionName;
    }
}
