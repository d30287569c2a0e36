/*
 * Application entry point. attachBaseContext installs MultiDex, publishes the static instance and
 * runs the initialisers in a fixed order; the component manager and module setup run only when
 * full init is enabled. onCreate then runs AppInitializer, installs HuaweiFix on devices whose
 * Build.BRAND matches the checked string, and registers screen broadcasts. A static main-thread
 * Handler gives any code post, postDelayed and removeCallbacks helpers.
 */
package com.tencent.firevideo.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;

import com.tencent.firevideo.component.core.ComponentBinder;
import com.tencent.firevideo.component.core.ComponentHelper;
import com.tencent.firevideo.component.core.ComponentInitializer;
import com.tencent.firevideo.component.core.ComponentLoader;
import com.tencent.firevideo.component.core.ComponentRegistry;
import com.tencent.firevideo.component.optional.ComponentManager;
import com.tencent.firevideo.component.startup.ComponentStarter;
import com.tencent.firevideo.component.login.LoginInitializer;
import com.tencent.firevideo.init.AppInitializer;
import com.tencent.firevideo.module.ModuleInitializer;
import com.tencent.firevideo.publish.manager.PublishActivityLifecycle;
import com.tencent.firevideo.utils.AppUtils;
import com.tencent.firevideo.view.tools.ScreenBroadcastManager;
import com.tencent.qqlive.log.LogConfig;
import com.vendorfix.huawei.patch.HuaweiFix;

public class FireApplication extends Application {

    /**
     * Null until attachBaseContext runs. Volatile, so other threads see the assignment.
     */
    public static volatile FireApplication instance = null;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.onAppCreate();
        if ("HUAWEI".equals(Build.BRAND)) {
            HuaweiFix.install(this);
        }

        ScreenBroadcastManager.getInstance().register();
    }

    @Override
    public Context getApplicationContext() {
        // Returns this instance directly instead of asking the base context.
        return this;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before any other setup, since classes in secondary dex files cannot load until
        // MultiDex is installed.
        MultiDex.install(this);
        // Published before the initialisers below, so any of them can call getInstance.
        instance = this;

        AppConfig.getInstance().init();
        LogConfig.with(this, null).setDebug(false).setTag("FireLog");
        ComponentStarter.init();
        LoginInitializer.init(base);
        ComponentInitializer.init();
        ComponentRegistry.init();
        ComponentBinder.init(base);
        ComponentLoader.init();

        AppUtils.init();
        // Decided by AppConfig, which is why AppConfig.init runs first.
        if (AppConfig.getInstance().isFullInitEnabled()) {
            ComponentManager.init(base);
            ModuleInitializer.init();
        }
        ComponentHelper.init(base);

        registerActivityLifecycleCallbacks(new PublishActivityLifecycle());
    }

    public static FireApplication getInstance() {
        return instance;
    }

    /**
     * The runnable runs on the main thread whatever thread calls this. removeCallbacks only
     * cancels a runnable if it gets the same instance.
     */
    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }
}
