/*
 * Supplies the application Context. The context is either set explicitly or found by reflection
 * through ActivityThread.currentApplication. Also reads the app's own version code and name from
 * PackageManager, caching the PackageInfo after the first successful lookup.
 */
package com.tencent.qqlive.module.videoreport.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.annotation.Nullable;

import java.lang.reflect.Method;

/**
 * 应用上下文环境
 */
public class AppContext {

    /**
     * Set by setContext, or filled lazily by getContext from the reflected Application.
     */
    private static volatile Context appContext;
    private static volatile Application application;
    /**
     * Marks that the reflective lookup has finished, either by finding an Application or by
     * failing, so it is not repeated.
     */
    private static volatile boolean applicationReady;

    /**
     * Not volatile. Filled on the first successful loadPackageInfo and never reset.
     */
    private static PackageInfo packageInfo;

    public static void setContext(Context context) {
        // Keeps the application context rather than the passed one, so an Activity passed here is
        // not retained. A null argument throws NullPointerException.
        appContext = context.getApplicationContext();
    }

    /**
     * 获取应用上下文环境。
     * 若未配置环境，该通过{@link #setContext(Context)}方法进行配置
     */
    @Nullable
    public static Context getContext() {
        // Fallback used only when setContext was never called. The result can still be null.
        if (appContext == null) {
            appContext = loadApplication();
        }
        return appContext;
    }

    private static Application loadApplication() {
        // Double-checked lock on the class. If currentApplication returns null, the flag stays
        // false and a later call tries again.
        if (!applicationReady) {
            synchronized (AppContext.class) {
                if (!applicationReady) {
                    Application realApp = null;
                    try {
                        Class<?> activityThread = Class.forName("android.app.ActivityThread");
                        Method currentApplicationMethod = activityThread.getMethod("currentApplication");
                        realApp = (Application) currentApplicationMethod.invoke(null);
                        if (realApp != null) {
                            application = realApp;
                            applicationReady = true;
                        }
                    } catch (Throwable e) {
                        // A reflection failure is final: the flag is set, so later calls return
                        // null without retrying.
                        applicationReady = true;
                        e.printStackTrace();
                    }
                }
            }
        }
        return application;
    }

    /**
     * Reads appContext directly rather than calling getContext, so the reflected Application is
     * not used here. If appContext is null or the lookup throws, the exception is swallowed, null
     * is returned, and a later call tries again.
     */
    private static PackageInfo loadPackageInfo() {
        try {
            if (packageInfo == null) {
                packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            }
        } catch (Exception e) {
        }
        return packageInfo;
    }

    public static int getVersionCode() {
        PackageInfo packageInfo = loadPackageInfo();
        if (packageInfo != null) {
            return packageInfo.versionCode;
        } else {
            // -1 here, and an empty name in getVersionName, signal that the package info could not
            // be read.
            return -1;
        }
    }

    public static String getVersionName() {
        PackageInfo packageInfo = loadPackageInfo();
        if (packageInfo != null) {
            return packageInfo.versionName;
        } else {
            return "";
        }
    }

}
