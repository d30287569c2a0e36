/*
 * Runs the framework's one-time startup and keeps the application context and config it was given.
 * initAveArch records them and sets up process info and the class loader hook on the calling
 * thread. It then runs startInitArch either on that thread or on a worker thread. startInitArch
 * finishes under a lock: it sets the inited flag, registers receivers and reports completion on
 * the main thread. The flag also freezes the guarded VPluginConfig setters.
 */
package com.evvira.rogers.vplugin;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Looper;

import com.evvira.rogers.ai.PluginDispatcher;
import com.evvira.rogers.helper.AveForkConfig;
import com.evvira.rogers.helper.PluginClientHelper;
import com.evvira.rogers.helper.TaskScheduler;
import com.evvira.rogers.utils.SysUtils;
import com.evvira.rogers.vplugin.component.process.PluginProcessHelper;
import com.evvira.rogers.vplugin.fwk.PluginInfoUpdater;
import com.evvira.rogers.vplugin.hook.VPluginClassLoaderHooker;
import com.evvira.rogers.vplugin.internal.VPluginApplicationClient;
import com.evvira.rogers.vplugin.internal.VPluginEntry;

/**
 * 프레임워크 초기화를 수행합니다.
 */
public class VPluginLauncher {
    public static final boolean FOR_DEV = false;

    /**
     * volatile, so the unlocked check in initAveArch and calls to isAveArchInited on other threads
     * see the value set inside synchronized startInitArch.
     */
    private static volatile boolean isArchInited;
    private static VPluginConfig mVPluginConfig;
    private static Context mAppContext;

    /**
     * 초기화는 Application 클래스의 attachBaseContext에서 수행해야 합니다.
     */
    public static void initAveArch(final Application app, VPluginConfig config) {
        if (isArchInited) return;
        // The context and config are stored before any other step, since getAppContext and
        // getConfig may be called while the rest runs.
        mAppContext = app;
        mVPluginConfig = config;
        final boolean asyncInitArch = config.isAsyncInitArch();
        // check process
        VPluginEntry.initProcessInfo(app);
        // check custom process
        String currentProcessName = SysUtils.getCurrentProcessName();
        int processInt = PluginClientHelper.getProcessInt(currentProcessName);
        boolean isCustomProcess = PluginProcessHelper.isCustomPluginProcess(processInt);
        // hook
        VPluginClassLoaderHooker.hook(app);
        // Custom plugin processes, and configs with async disabled, initialize synchronously.
        // Otherwise startInitArch is posted to a worker thread and this method returns before it
        // finishes.
        if (!asyncInitArch || isCustomProcess) {
            startInitArch(app);
        } else {
            TaskScheduler.post2Thread(new Runnable() {
                @Override
                public void run() {
                    startInitArch(app);
                }
            });
        }
    }

    private static synchronized void startInitArch(Application application) {
        // Re-checked under the lock so two callers cannot run the steps twice.
        if (isArchInited) {
            return;
        }
        // Ⅰ.adapter param
        AveForkConfig.init();
        // Ⅱ.aid process
        VPluginEntry.init(application);
        // mark
        isArchInited = true;
        // Must follow setting the flag, because registerBroadCastReceiver throws
        // IllegalStateException while it is false.
        registerBroadCastReceiver();

        // Completion listeners always run on the main thread: directly when already there,
        // otherwise posted to it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callOnAveArchComplete();
        } else {
            TaskScheduler.post2UI(new Runnable() {
                @Override
                public void run() {
                    callOnAveArchComplete();
                }
            });
        }
    }

    private static void callOnAveArchComplete() {
        if (mVPluginConfig != null) {
            mVPluginConfig.getCallbacks().onAveArchComplete();
            for (IVPluginEventCallback callback : mVPluginConfig.getEventCallbackList()) {
                callback.onAveArchComplete();
            }
        }
    }

    public static boolean isAveArchInited() {
        return isArchInited;
    }

    private static void registerBroadCastReceiver() {
        if (!isArchInited) throw new IllegalStateException();
        VPluginEntry.registerReceiver();
        if (!PluginDispatcher.isPersistentProcess()) {
            PluginInfoUpdater.register(getAppContext());
        }
    }

    public static void onLowMemory() {
        // Returns at API 14 and above, so forwarding happens only on older releases; the two
        // methods below do the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) return;
        VPluginApplicationClient.notifyOnLowMemory();
    }

    public static void onTrimMemory(int level) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) return;
        VPluginApplicationClient.notifyOnTrimMemory(level);
    }

    public static void onConfigurationChanged(Configuration configuration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) return;
        VPluginApplicationClient.notifyOnConfigurationChanged(configuration);
    }

    public static VPluginConfig getConfig() {
        // Falls back to a default config when initAveArch has not supplied one.
        if (mVPluginConfig == null) {
            mVPluginConfig = new VPluginConfig();
        }
        return mVPluginConfig;
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public static ClassLoader getAppClassLoader() {
        // Throws NullPointerException until initAveArch has stored the context.
        return mAppContext.getClassLoader();
    }
}
