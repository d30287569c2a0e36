/*
 * Application subclass that starts framework initialization as soon as a base context exists, and
 * forwards low-memory, trim-memory and configuration events to VPluginLauncher.
 */
package com.evvira.rogers.vplugin;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * {@link Application} 하위 클래스로, attachBaseContext에서 ave 아키텍처를 초기화합니다.
 */
public class VPluginApplication extends Application {
    /**
     * Subclasses override this to supply their own options. It is called from attachBaseContext,
     * before initialization locks the config.
     */
    protected VPluginConfig createConfig() {
        return new VPluginConfig();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        VPluginLauncher.initAveArch(this, createConfig());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        VPluginLauncher.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        VPluginLauncher.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VPluginLauncher.onConfigurationChanged(newConfig);
    }
}
