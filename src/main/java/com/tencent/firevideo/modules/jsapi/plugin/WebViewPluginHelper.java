/*
 * Loads the webview plugin through its own class loader, creates its IH5Plugin factory by
 * reflection, and forwards the factory's services to the app. Enabling runs from the plugin-loaded
 * listener, or from isAvailable, through setPluginEnabled to loadPlugin. loadPlugin builds the
 * factory and its ICommon on a background task and marks the plugin ready when ICommon's init
 * callback reports success. All state is static and split over three locks: factoryLock guards
 * factory and common, enabledLock guards pluginEnabled, and readyLock guards pluginReady. While
 * the factory or common is missing, the forwarding methods do nothing, return null or return an
 * empty string.
 */
package com.tencent.firevideo.modules.jsapi.plugin;

import android.content.Context;

import com.evvira.rogers.vplugin.VPlugin;
import com.tencent.firevideo.common.global.plugin.PluginUpgradeManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.jsapi.config.H5PluginConfigs;
import com.tencent.firevideo.modules.jsapi.script.X5ErrorCheck;
import com.tencent.firevideo.modules.plugin.PluginConfig;
import com.tencent.firevideo.modules.plugin.PluginManager2;
import com.tencent.firevideo.plugin.IH5Plugin;
import com.tencent.qqlive.utils.ReflectUtil;
import com.tencent.qqlive.utils.ThreadManager;

/**
 * H5 插件的核心操作
 */
public class WebViewPluginHelper {

    private static final String TAG = "WebViewPluginHelper";

    /**
     * setPluginEnabled reads readiness before entering enabledLock, so it never holds enabledLock
     * and readyLock at the same time.
     */
    private static final Object factoryLock = new Object();
    private static final Object enabledLock = new Object();
    private static final Object readyLock = new Object();

    private static IH5Plugin factory = null;
    private static IH5Plugin.ICommon common = null;

    // 插件是否启用
    private static boolean pluginEnabled = false;
    // 插件是否完全准备好
    private static boolean pluginReady = false;

    /**
     * Fires for each plugin the upgrade manager reports as loaded; only the webview plugin
     * switches this helper on.
     */
    private static PluginUpgradeManager.PluginLoadedListener pluginListener = plugin -> {
        if (plugin == PluginConfig.PLUGIN.enum_webview_plugin) {
            setPluginEnabled(true);
        }
    };

    public static void registerPluginListener() {
        PluginUpgradeManager.getInstance().addListener(pluginListener);
    }

    /**
     * Returns early only when the flag already matches and the plugin is ready. For example,
     * enabled=true while ready is false schedules loadPlugin again, which skips its work once
     * factory exists. Passing false only clears the flag and unloads nothing.
     */
    public static void setPluginEnabled(boolean enabled) {
        boolean ready = isReady();
        synchronized (enabledLock) {
            if (pluginEnabled == enabled && ready) {
                return;
            }
            pluginEnabled = enabled;
            if (pluginEnabled) {
                loadPlugin();
            }
        }
    }

    public static boolean isAvailable() {
        return ensureEnabled() && isReady() && !X5ErrorCheck.isX5CoreError();
    }

    /**
     * Returns true only if already enabled. Otherwise it asks PluginManager2 whether the plugin is
     * loaded and enables it if so, yet still returns false for this call, so isAvailable can only
     * turn true on a later call after loading and init finish.
     */
    private static boolean ensureEnabled() {
        synchronized (enabledLock) {
            if (pluginEnabled) {
                return true;
            }
        }
        boolean loaded = PluginManager2.getInstance().isLoaded(PluginConfig.PLUGIN.enum_webview_plugin);
        setPluginEnabled(loaded);
        return false;
    }

    private static boolean isReady() {
        synchronized (readyLock) {
            return pluginReady;
        }
    }

    /**
     * Runs as a ThreadManager task; if creation fails, factory stays null, so a later enable tries
     * again.
     */
    private static void loadPlugin() {
        ThreadManager.getInstance().execTask(() -> {
            long startTime = System.currentTimeMillis();
            synchronized (factoryLock) {
                // A non-null factory means an earlier task already built everything, so repeated
                // enables do no extra work.
                if (factory != null) {
                    return;
                }
                factory = createH5Factory();
                if (factory == null) {
                    return;
                }
                // setConfig runs before createCommon, so the plugin holds the host config by the
                // time common is created and initialised.
                factory.setConfig(H5PluginConfigs.createConfig());
                common = factory.createCommon();
                // Readiness follows the first callback value; a false result leaves pluginReady
                // false and keeps isAvailable false.
                common.initTask((value1, value2) -> {
                    LogUtils.logDebug(TAG, "初始化X5内核完成 " + value1 + " " + value2);
                    setReady(value1);
                });
            }
            LogUtils.logDebug(TAG, "setIsPluginInstalled 耗时：" + (System.currentTimeMillis() - startTime));
        });
    }

    private static void setReady(boolean ready) {
        synchronized (readyLock) {
            pluginReady = ready;
        }
    }

    /**
     * Returns null on any failure: no class loader, an exception during reflection, or a result
     * that does not implement IH5Plugin.
     */
    private static IH5Plugin createH5Factory() {
        LogUtils.logError(TAG, "createH5Factory start ......");

        try {
            ClassLoader classLoader = VPlugin.fetchClassLoader("plugin_webview");
            if (classLoader == null) {
                LogUtils.logError(TAG, "createH5Factory 创建webview classLoader 失败");
                return null;
            }

            Class h5Factory = classLoader.loadClass("com.tencent.firevideo.webview.jsapi.factory.PluginFactory");
            // Calls the plugin's createH5Factory method reflectively; the result is checked with
            // instanceof before the cast, which also rejects null.
            Object mInstance = ReflectUtil.invokeMethod(h5Factory, "createH5Factory", null, null, null);
            if (mInstance instanceof IH5Plugin) {
                LogUtils.logDebug(TAG, "createH5Factory sucess " + mInstance + " version " + VPlugin.getPluginVersion("plugin_webview"));
                return (IH5Plugin) mInstance;
            }

            LogUtils.logDebug(TAG, "createH5Factory 反射成功，但不是需要的类型 " + mInstance);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logDebug(TAG, "createH5Factory 反射异常");
        }

        LogUtils.logDebug(TAG, "createH5Factory return null");
        return null;
    }


    public static void loadJavaScript(Object webView, String script) {
        LogUtils.logError(TAG, "loadJavaScript start ......");
        synchronized (factoryLock) {
            if (common != null) {
                common.loadJavaScript(webView, script);
            }
        }
    }

    public static IH5Plugin.IWebViewManager createWebViewManager(Context context, boolean hasX5, String hostUrl,
                                                                 boolean isDebug, int webViewType, IH5Plugin.ILoginInfo loginInfo, IH5Plugin.IWebViewConstants webViewConstants) {
        synchronized (factoryLock) {
            if (factory == null) {
                return null;
            }
            try {
                // Any Throwable from the plugin, errors included, is swallowed and turned into a
                // null result.
                return factory.createWebViewManager(context, hasX5, hostUrl, isDebug, webViewType, loginInfo, webViewConstants);
            } catch (Throwable throwable) {
                return null;
            }
        }
    }

    public static void syncCookies(Context context) {
        int pluginVersion = VPlugin.getPluginVersion("plugin_webview");
        LogUtils.logDebug(TAG, "synCookies 当前版本： " + pluginVersion);
        // Plugin versions below 2 are skipped; for example, version 1 returns here without
        // touching common.
        if (pluginVersion < 2) {
            LogUtils.logDebug(TAG, "synCookies 低版本，登录成功后不更新插件的Cookies");
            return;
        }
        synchronized (factoryLock) {
            if (common != null) {
                // A fresh login info object, so cookies are read from LoginManager at the time of
                // this call.
                common.synCookies(context, H5PluginConfigs.createLoginInfo());
            }
        }
    }

    public static String getCrashExtraMessage() {
        int pluginVersion = VPlugin.getPluginVersion("plugin_webview");
        // Below version 4 the plugin is not asked; the empty string is also returned while common
        // is null.
        if (pluginVersion < 4) {
            LogUtils.logDebug(TAG, "version low ,getCrashExtraMessage failed");
            return "";
        }
        synchronized (factoryLock) {
            if (common != null) {
                return common.getCrashExtraMessage(FireApplication.getInstance());
            }
        }

        return "";
    }

}
