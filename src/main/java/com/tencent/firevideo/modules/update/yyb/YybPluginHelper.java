/*
 * Holds process-wide state for the yyb plugin. Once the plugin is reported installed, a background
 * task builds its factory object by reflection from the plugin's class loader, gives it a download
 * callback and log config, and posts load success or failure to the registered callbacks.
 * pluginInstalled and yybPlugin are each guarded by their own lock, and isPluginUsable needs both
 * to be set. As a result, startUpdate and destroy forward to the plugin only after installation
 * and creation have both succeeded.
 */
package com.tencent.firevideo.modules.update.yyb;

import android.os.Handler;
import android.os.Looper;

import com.evvira.rogers.vplugin.VPlugin;
import com.tencent.firevideo.common.config.ChannelProvider;
import com.tencent.firevideo.common.global.plugin.PluginUpgradeManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.plugin.PluginConfig;
import com.tencent.firevideo.modules.plugin.PluginManager2;
import com.tencent.firevideo.modules.update.upgrade.download.YybUpdateDownload;
import com.tencent.firevideo.plugin.yyb.IYYBPlugin;
import com.tencent.qqlive.utils.ListenerMgr;
import com.tencent.qqlive.utils.ReflectUtil;
import com.tencent.qqlive.utils.ThreadManager;

public class YybPluginHelper {

    private static final Object pluginLock = new Object(); //保护yybPlugin
    private static IYYBPlugin yybPlugin;
    private static boolean pluginInstalled;
    private static final Object installLock = new Object(); //保护pluginInstalled


    /**
     * Every notification is posted to the main looper, so these callbacks run on the main thread
     * whatever thread reported the outcome.
     */
    private static ListenerMgr<PluginManager2.LoadCallback> listeners = new ListenerMgr<>();

    static void handleCancelled() {
        notifyCancelled();
    }

    private static void notifyLoadSucceed() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listeners.startNotify(PluginManager2.LoadCallback::onLoadSucceed);
        });
    }

    private static void notifyLoadFailed() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listeners.startNotify(PluginManager2.LoadCallback::onLoadFailed);
        });
    }

    private static void notifyCancelled() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listeners.startNotify(PluginManager2.LoadCallback::onCancelled);
        });
    }


    /**
     * Turns load outcomes into setPluginInstalled calls and forwards cancellation to the
     * registered callbacks.
     */
    private static PluginManager2.LoadCallback loadListener = new PluginManager2.LoadCallback() {

        @Override
        public void onLoadSucceed() {
            setPluginInstalled(true);
        }

        @Override
        public void onLoadFailed() {
            setPluginInstalled(false);
        }

        @Override
        public void onCancelled() {
            handleCancelled();
        }

    };

    public static void setPluginInstalled(boolean hasInstall) {
        LogUtils.logDebug("dev_yyb_YYBPluginHelper", " setIsPluginInstalled " + hasInstall);
        // Start time for the later log line, so the logged duration also counts time spent waiting
        // in the thread pool.
        long t = System.currentTimeMillis();
        // Once the plugin is both installed and created, repeated reports are ignored, so a later
        // false report cannot clear a working plugin.
        if (isPluginUsable()) {
            LogUtils.logDebug("dev_yyb_YYBPluginHelper", "YYB插件已安装和初始化，不处理重复消息");
            return;
        }
        synchronized (installLock) {
            pluginInstalled = hasInstall;
            if (pluginInstalled) {
                ThreadManager.getInstance().execTask(() -> {
                    // The null check under pluginLock ensures that overlapping tasks create the
                    // factory only once. setDownloadCallback and setLogConfig enter pluginLock
                    // again, which Java monitors allow on the same thread.
                    synchronized (pluginLock) {
                        if (null != yybPlugin) {
                            return;
                        }
                        yybPlugin = createYybFactory();
                        LogUtils.logDebug("dev_yyb_YYBPluginHelper", "反射创建YYB工厂类时间 " + (System.currentTimeMillis() - t));
                        if (null != yybPlugin) {
                            // These run before success is posted, so the callbacks see a
                            // configured plugin. Both act only while pluginInstalled is still
                            // true.
                            setDownloadCallback();
                            setLogConfig();
                            notifyLoadSucceed();
                        } else {
                            notifyLoadFailed();
                        }
                    }
                });
            } else {
                // A false report posts failure without scheduling any creation.
                notifyLoadFailed();
            }
        }
    }

    public static boolean isPluginUsable() {
        return isInstalled() && isPluginLoaded();
    }

    private static boolean isInstalled() {
        synchronized (installLock) {
            return pluginInstalled;
        }
    }

    private static boolean isPluginLoaded() {
        synchronized (pluginLock) {
            return null != yybPlugin;
        }
    }

    /**
     * Loads the factory class through the class loader of the plugin named plugin_yyb and calls
     * its createYYBFactory method through ReflectUtil. A missing class loader, a result of the
     * wrong type or any exception all give null.
     */
    private static IYYBPlugin createYybFactory() {
        LogUtils.logError("dev_yyb_YYBPluginHelper", "createYYBFactory start ......");
        try {
            //拿到ClassLoader
            ClassLoader classLoader = VPlugin.fetchClassLoader("plugin_yyb");
            if (null != classLoader) {
                //拿到类
                Object pluginObject =
                        ReflectUtil.invokeMethod(classLoader.loadClass("com.tencent.firevideo.yyb.YYBFactory"), "createYYBFactory", null, null, (Object[]) null);
                if (pluginObject instanceof IYYBPlugin) {
                    LogUtils.logDebug("dev_yyb_YYBPluginHelper", "createYYBFactory sucess " + pluginObject + " version " +
                            VPlugin.getPluginVersion("plugin_yyb"));
                    return (IYYBPlugin) pluginObject;
                } else {
                    LogUtils.logDebug("dev_yyb_YYBPluginHelper", "createYYBFactory 反射成功，但不是需要的类型 " + pluginObject);
                }
            } else {
                LogUtils.logError("dev_yyb_YYBPluginHelper", "createYYBFactory 创建 classLoader 失败");
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logDebug("dev_yyb_YYBPluginHelper", "createYYBFactory 反射异常");
        }
        LogUtils.logDebug("dev_yyb_YYBPluginHelper", "createYYBFactory return null");
        return null;
    }

    public static void startUpdate(boolean isUpdate, String packageName, long versionCode, int requestActiveNetworkCode) {
        LogUtils.logDebug("dev_yyb_YYBPluginHelper", "startUpdate");
        // Calls made before the plugin is usable are silently dropped.
        if (isPluginUsable()) {
            yybPlugin.startUpdate(isUpdate, packageName, versionCode, requestActiveNetworkCode);
        }
    }

    /**
     * Same guard as startUpdate. The yybPlugin reference itself is kept after destroy.
     */
    public static void destroy() {
        LogUtils.logDebug("dev_yyb_YYBPluginHelper", "destroy");
        if (isPluginUsable()) {
            yybPlugin.destroy();
        }
    }

    /**
     * Reacts only to the yyb plugin entry, and receives events only after registerPluginListener
     * has been called.
     */
    private static PluginUpgradeManager.PluginLoadedListener pluginInstallListener = (plugin) -> {
        if (plugin == PluginConfig.PLUGIN.enum_yyb_plugin) {
            setPluginInstalled(true);
        }
    };


    public static void registerPluginListener() {
        PluginUpgradeManager.getInstance().addListener(pluginInstallListener);
    }

    private static void setDownloadCallback() {
        LogUtils.logDebug("dev_yyb_YYBPluginHelper", "setDownloadCallback isYYBPluginCanUse " + YybPluginHelper.isPluginUsable());
        if (YybPluginHelper.isPluginUsable()) {
            yybPlugin.setDownloadCallback(YybUpdateDownload.getInstance());
        }
    }

    private static void setLogConfig() {
        LogUtils.logDebug("dev_yyb_YYBPluginHelper", "setLogConfig");
        if (isPluginUsable()) {
            yybPlugin.setLogConfig(ChannelProvider.getYybLog());
        }
    }
}
