// Stand-in for the analytics (MTA/ODK) SDK's app info: the app key, custom user id and install
// channel the app sets, and a device id (mid) kept in the app's preferences.
package com.tencent.odk.client.repository;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class StatAppInfo {
    private static String appKey;
    private static String customUserId;
    private static String installChannel;

    public static String getAppKey(Context context) {
        return appKey;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getCustomUserId(Context context) {
        return customUserId;
    }

    public static void setCustomUserId(String id) {
        customUserId = id;
    }

    public static String getInstallChannel(Context context) {
        return installChannel;
    }

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public static synchronized String getMid(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("standin_odk", Context.MODE_PRIVATE);
        String mid = prefs.getString("mid", null);
        if (mid == null) {
            mid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("mid", mid).apply();
        }
        return mid;
    }
}
