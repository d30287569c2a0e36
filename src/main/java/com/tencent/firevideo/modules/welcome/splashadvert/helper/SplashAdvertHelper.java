/*
 * Keeps one process-wide splash advert plugin instance together with the state of loading it.
 * setPluginInstalled is the entry point: it records the installed flag and, on a ThreadManager
 * worker, creates the plugin by reflection from its class loader and hands it the app info. Load
 * success or failure is then posted to the registered LoadCallback listeners on the main thread.
 * Access to the plugin reference is serialized by lock, and every forwarding method does nothing
 * while the plugin is null.
 */
package com.tencent.firevideo.modules.welcome.splashadvert.helper;

import com.evvira.rogers.vplugin.VPlugin;
import com.tencent.firevideo.common.global.plugin.PluginUpgradeManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.plugin.PluginConfig;
import com.tencent.firevideo.modules.plugin.PluginManager2;
import com.tencent.firevideo.plugin.splashadvert.ISplashAdvertPlugin;
import com.tencent.qqlive.utils.ListenerMgr;
import com.tencent.qqlive.utils.ReflectUtil;
import com.tencent.qqlive.utils.ThreadManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 闪屏插件的帮助类
 */

public class SplashAdvertHelper {

    static private ISplashAdvertPlugin plugin;

    static private final Object lock = new Object();

    /**
     * Read outside lock by isPluginReady, so it is kept atomic rather than guarded by lock.
     */
    static private AtomicBoolean installed = new AtomicBoolean(false);

    static private ListenerMgr<PluginManager2.LoadCallback> loadListeners = new ListenerMgr<>();


    /**
     * 外部通知闪屏插件安装情况
     */
    public static void setPluginInstalled(boolean installed) {
        LogUtils.logDebug("SplashAdvertHelper", "setIsPluginInstalled " + installed);
        // The start time is taken at this call, so the logged creation time includes the wait for
        // the worker thread and the lock.
        long start = System.currentTimeMillis();
        // Once the plugin is ready, repeated reports only re-send success and cannot reset the
        // installed flag to false.
        if (isPluginReady()) {
            LogUtils.logDebug("SplashAdvertHelper", "\u95ea\u5c4f\u63d2\u4ef6\u5df2\u5b89\u88c5\u548c\u521d\u59cb\u5316\uff0c\u4e0d\u5904\u7406\u91cd\u590d\u6d88\u606f");
            notifyLoadSucceed();
            return;
        }

        SplashAdvertHelper.installed.set(installed);
        if (SplashAdvertHelper.installed.get()) {
            ThreadManager.getInstance().execTask(() -> {
                // Rechecked under the lock because two queued tasks may both pass the readiness
                // check. Only the first one creates the plugin.
                synchronized (lock) {
                    if (plugin != null) {
                        notifyLoadSucceed();
                        return;
                    }
                    plugin = createSplashAdvertFactory();
                    // App info is set before any listener hears of success, so the plugin is
                    // configured by the time AdvertSplashManager starts it.
                    if (plugin != null) {
                        plugin.setAppInfo(AppInfoFactory.createAppInfo());
                    }
                    LogUtils.logDebug("SplashAdvertHelper", "\u53cd\u5c04\u521b\u5efa\u95ea\u5c4f\u5de5\u5382\u7c7b\u65f6\u95f4 " + (System.currentTimeMillis() -
                            start));
                    if (plugin == null) {
                        notifyLoadFailed();
                    } else {
                        notifyLoadSucceed();
                    }
                }
            });
        } else {
            // An installed=false report fails at once without touching the plugin reference.
            notifyLoadFailed();
        }
    }


    // 处理在线更新的闪屏插件
    private static PluginUpgradeManager.PluginLoadedListener autoLoadListener = pluginType -> {
        if (pluginType == PluginConfig.PLUGIN.enum_splash_advert_plugin) {
            LogUtils.logInfoFormat("SplashAdvertHelper", "sAutoLoadListener:");
            setPluginInstalled(true);
        }
    };

    public static void registerAutoLoad() {
        PluginUpgradeManager.getInstance().addListener(autoLoadListener);
    }


    /**
     * A null listener, as AdvertSplashManager passes when the splash ends, is forwarded unchanged
     * to the plugin.
     */
    public static void setSplashAdvertListener(ISplashAdvertPlugin.SplashAdvertListener splashAdvertPListener) {
        synchronized (lock) {
            if (plugin != null) {
                LogUtils.logInfoFormat("SplashAdvertHelper", "setSplashAdvertListener: ");
                plugin.setSplashAdvertListener(splashAdvertPListener);
            }
        }
    }

    public static void start() {
        synchronized (lock) {
            if (plugin != null) {
                LogUtils.logInfoFormat("SplashAdvertHelper", "start: ");
                plugin.start();
            }
        }
    }

    public static void requestSplashAd() {
        synchronized (lock) {
            if (plugin != null) {
                LogUtils.logInfoFormat("SplashAdvertHelper", "requestSplashAd: ");
                plugin.requestSplashAd();
            }
        }
    }

    public static void onResume() {
        synchronized (lock) {
            if (plugin != null) {
                LogUtils.logInfoFormat("SplashAdvertHelper", "onResume: ");
                plugin.onResume();
            }
        }
    }

    public static void onPause() {
        synchronized (lock) {
            if (plugin != null) {
                LogUtils.logInfoFormat("SplashAdvertHelper", "onPause: ");
                plugin.onPause();
            }
        }
    }

    public static void onDestroy() {
        synchronized (lock) {
            if (plugin != null) {
                LogUtils.logInfoFormat("SplashAdvertHelper", "onDestroy: ");
                plugin.onDestroy();
            }
        }
    }

    private static ISplashAdvertPlugin createSplashAdvertFactory() {
        LogUtils.logInfoFormat("SplashAdvertHelper", "createSplashAdvertFactory: start");
        try {
            // A null class loader, a result of another type or any exception all make this return
            // null. setPluginInstalled reports that as a load failure.
            ClassLoader classLoader = VPlugin.fetchClassLoader("plugin_splash_advert");
            if (classLoader == null) {
                LogUtils.logError("SplashAdvertHelper", "createSplashAdvertFactory \u521b\u5efasplash_advert classLoader \u5931\u8d25");
                return null;
            }
            Class<?> clazz = classLoader.loadClass("com.tencent.firevideo.splashadvert.SplashAdvertFactory");
            // Invokes the plugin class's createSplashAdvertFactory method by name through
            // ReflectUtil. The result is used only if it implements ISplashAdvertPlugin.
            Object obj = ReflectUtil.invokeMethod(clazz, "createSplashAdvertFactory", null, null, null);
            if (obj instanceof ISplashAdvertPlugin) {
                LogUtils.logDebug("SplashAdvertHelper", "createSplashAdvertFactory success " + obj);
                return (ISplashAdvertPlugin) obj;
            } else {
                LogUtils.logDebug("SplashAdvertHelper", "createSplashAdvertFactory \u53cd\u5c04\u6210\u529f\uff0c\u4f46\u4e0d\u662f\u9700\u8981\u7684\u7c7b\u578b " + obj);
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logDebug("SplashAdvertHelper", "createSplashAdvertFactory \u53cd\u5c04\u5f02\u5e38");
        }
        LogUtils.logDebug("SplashAdvertHelper", "createSplashAdvertFactory return null");
        return null;
    }

    public static boolean isPluginReady() {
        // Both are required, because installed can already be true while creation is still running
        // on the worker thread.
        return isInstalled() && hasPlugin();
    }

    private static boolean isInstalled() {
        return installed.get();
    }

    private static boolean hasPlugin() {
        synchronized (lock) {
            return plugin != null;
        }
    }

    public static void addLoadListener(PluginManager2.LoadCallback listener) { loadListeners.register(listener); }

    public static void removeLoadListener(PluginManager2.LoadCallback listener) { loadListeners.unregister(listener); }

    private static void notifyLoadSucceed() {
        // Posting to the main thread means listener callbacks, including requestSplashAdvert in
        // AdvertSplashManager, run there whichever thread finished loading.
        FireApplication.postToMainThread(() -> loadListeners.startNotify(
                PluginManager2.LoadCallback::onLoadSucceed));
    }

    private static void notifyLoadFailed() {
        FireApplication.postToMainThread(() -> loadListeners.startNotify(
                PluginManager2.LoadCallback::onLoadFailed));
    }
}
