/*
 * Starts the plugin framework once and, when the framework reports ready, preloads the splash
 * advert plugin from local storage. A per-plugin debug flag switches the source to a debug APK in
 * the temp directory. The preload result goes to the splash advert helper.
 */
package com.tencent.firevideo.modules.plugin;

import com.tencent.firevideo.common.global.debug.DebugConfig;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.modules.plugin.PluginConfig.PLUGIN;
import com.tencent.firevideo.modules.plugin.loader.PluginStorage;
import com.tencent.firevideo.modules.welcome.splashadvert.helper.SplashAdvertHelper;
import com.tencent.firevideo.protocol.qqfire_jce.FileNode;

import java.io.File;

/**
 * Manages plugin initialization and preloading
 */
public class PluginPreloader {

    /**
     * Read and set only inside the synchronized init, so concurrent calls start the framework at
     * most once.
     */
    private static boolean initialized = false;

    /**
     * Initializes the plugin framework once; later calls do nothing.
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;

        initPlugins();
    }

    private static void initPlugins() {
        PluginLog.info("PLUGIN_FRAMEWORK", "初始化插件框架");
        // The work flow manager is initialized before the framework launches, since PluginManager
        // routes installs and checks through it.
        PluginManager.getInstance().initWorkFlow();
        PluginManager.getInstance().initAveArch(() -> preloadSplash());
    }

    private static void preloadSplash() {
        preloadPlugin(PLUGIN.enum_splash_advert_plugin);
    }

    private static void preloadPlugin(PLUGIN plugin) {
        PluginLog.logFormatted("PLUGIN_FRAMEWORK", "初始化插件 plugin=" + plugin.name());
        try {
            String pluginName = PluginConfig.getPluginName(plugin);
            // The file path is the plugin directory with the name appended and no separator added,
            // and the recorded version sits beside it with a "_version" suffix.
            String pluginPath = FileUtil.getPluginDir() + pluginName;
            String oldPluginVersion = FileUtil.readText(pluginPath + "_version");

            File file;
            // With the debug flag set, the file comes from "<temp dir>/<name>-debug.apk" and the
            // stored version is ignored.
            if (DebugConfig.getFlag(pluginName)) {
                PluginLog.info("PLUGIN_FRAMEWORK", "加载本地插件，插件名：" + pluginName);
                String debugPluginPath = FileUtil.getPluginTempDir() + "/" + pluginName + "-debug.apk";
                file = new File(debugPluginPath);
            } else {
                file = FileUtil.getOrCreateFile(pluginPath);
            }
            if (file == null) {
                PluginLog.info("PLUGIN_FRAMEWORK", "插件不存在，不执行预加载 plugin=" + plugin.name());
                return;
            }

            // A non-debug plugin with no recorded version is skipped, so only a file with a saved
            // version is preloaded.
            if (!DebugConfig.getFlag(pluginName) && oldPluginVersion.isEmpty()) {
                PluginLog.info("PLUGIN_FRAMEWORK", "版本文件不存在，不执行预加载");
                return;
            }
            // Debug plugins get Integer.MAX_VALUE as their version, which passes the integer check
            // in installAndArchPlugin.
            String version = DebugConfig.getFlag(pluginName) ? String.valueOf(Integer.MAX_VALUE) : oldPluginVersion;
            FileNode node = new FileNode();
            node.version = version;
            node.name = pluginName;

            // Fills the info object from PluginStorage with the chosen file and node before
            // handing it to PluginManager.
            PluginStorage.PluginInfo2 info = PluginStorage.getInstance().getPluginInfo(pluginName);
            info.file = file;
            info.node = node;

            PluginManager.getInstance().installAndArchPlugin(info, new PluginManager2.LoadCallback() {
                @Override
                public void onLoadSucceed() {
                    PluginLog.info("PLUGIN_FRAMEWORK", "插件加载成功 plugin=" + plugin.name());
                    onPreloadResult(plugin, true);
                }

                @Override
                public void onLoadFailed() {
                    PluginLog.info("PLUGIN_FRAMEWORK", "插件加载失败 plugin=" + plugin.name());
                    onPreloadResult(plugin, false);
                }

                @Override
                public void onCancelled() {
                }
            });

        } catch (Exception e) {
            // Any exception, such as a failed file read, ends the preload with only a stack trace,
            // and the load callback never runs.
            e.printStackTrace();
        }
    }

    /**
     * Only the splash advert plugin has a result handler, and results for other plugins are
     * dropped.
     */
    private static void onPreloadResult(PLUGIN plugin, boolean result) {
        switch (plugin) {
            case enum_splash_advert_plugin:
                SplashAdvertHelper.setPluginInstalled(result);
                break;
            default:
                break;
        }
    }
}
