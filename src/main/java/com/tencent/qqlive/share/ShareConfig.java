/*
 * Holds process-wide share settings in static fields: the application, app name and credentials,
 * platform keys, sync times, a logging flag and a host callback. init must run before
 * getCurrentActivity or getShareUi, because both delegate to the host passed there.
 */
package com.tencent.qqlive.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tencent.qqlive.share.ui.ShareDialog;
import com.tencent.qqlive.share.ui.ShareProgressDialog;

public class ShareConfig {

    public static Application application;

    public static String appName;
    public static String sinaAppKey;
    public static String sinaRedirectUrl;
    public static String sinaScope;

    public static String appId;
    public static String appKey;

    /**
     * Default of 5 unless reassigned; read through getColumnCount.
     */
    public static int columnCount = 5;
    public static long lastSyncTime;
    public static long syncInterval;

    private static boolean loggingEnabled;

    /**
     * Null until init; the two delegating methods would throw a NullPointerException before then.
     */
    private static ShareHost hostProvider;

    public static void init(Application application, String appName, ShareHost shareHost) {
        ShareConfig.application = application;
        ShareConfig.appName = appName;
        ShareConfig.hostProvider = shareHost;
    }

    public static void setAppCredentials(String appId, String appKey) {
        ShareConfig.appId = appId;
        ShareConfig.appKey = appKey;
    }

    public static void setPlatformKeys(String sinaAppKey, String sinaRedirectUrl, String sinaScope) {
        ShareConfig.sinaAppKey = sinaAppKey;
        ShareConfig.sinaRedirectUrl = sinaRedirectUrl;
        ShareConfig.sinaScope = sinaScope;
    }

    public static void setLoggingEnabled(boolean enabled) {
        ShareConfig.loggingEnabled = enabled;
    }

    public static void setSyncTimes(long lastSyncTime, long syncInterval) {
        ShareConfig.lastSyncTime = lastSyncTime;
        ShareConfig.syncInterval = syncInterval;
    }

    public static boolean isLoggingEnabled() {
        return ShareConfig.loggingEnabled;
    }

    public static String getAppName() {
        return appName;
    }

    public static Application getApplication() {
        return ShareConfig.application;
    }

    public static int getColumnCount() {
        return columnCount;
    }

    public static Activity getCurrentActivity(){
        return hostProvider.getCurrentActivity();
    }

    /**
     * When the host returns null, a ShareProgressDialog for the same context is used instead, so
     * the result is never null.
     */
    public static ShareDialog getShareUi(Context context){
        ShareDialog ui = hostProvider.getShareUi(context);
        return ui != null ? ui : new ShareProgressDialog(context);
    }


    /**
     * Supplied by the embedding app to provide the current activity and an optional custom share
     * dialog.
     */
    public interface ShareHost {
        Activity getCurrentActivity();

        ShareDialog getShareUi(Context context);
    }
}
