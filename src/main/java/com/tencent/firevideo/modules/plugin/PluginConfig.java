/*
 * Static registry of the known plugins. It maps each enum value to the plugin name the loader uses
 * and groups values into preload, splash and installed lists. All tables are filled once in the
 * static initializer and are not changed anywhere else in this class. The list getters hand out
 * copies, while the name map is returned as it is.
 */
package com.tencent.firevideo.modules.plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Provides the plugin configuration list
 */
public class PluginConfig {
    /**
     * This is a concurrent hash map, so iteration does not follow the enum or insertion order, and
     * callers that walk it, such as the debug page, see entries in hash order.
     */
    private static final Map<PLUGIN, String> pluginNames = new ConcurrentHashMap<>();
    private static final List<PLUGIN> preloadPlugins = new ArrayList<>();
    private static final List<PLUGIN> splashPlugins = new ArrayList<>();
    private static final List<PLUGIN> installedPlugins = new ArrayList<>();

    /**
     * Every value gets a name entry below, but the barcode value appears in none of the three
     * lists.
     */
    public enum PLUGIN {
        enum_barcode_plugin, enum_webview_plugin, enum_video_native_plugin, enum_huawei_push_plugin, enum_lbs_plugin, enum_splash_advert_plugin, enum_yyb_plugin, enum_publish_plugin
    }

    static {
        // 插件名称列表
        pluginNames.put(PLUGIN.enum_barcode_plugin, "plugin_zxing");
        pluginNames.put(PLUGIN.enum_webview_plugin, "plugin_webview");
        pluginNames.put(PLUGIN.enum_video_native_plugin, "plugin_video_native");
        pluginNames.put(PLUGIN.enum_huawei_push_plugin, "plugin_huawei_push");
        pluginNames.put(PLUGIN.enum_lbs_plugin, "plugin_lbs");
        pluginNames.put(PLUGIN.enum_splash_advert_plugin, "plugin_splash_advert");
        pluginNames.put(PLUGIN.enum_yyb_plugin, "plugin_yyb");
        pluginNames.put(PLUGIN.enum_publish_plugin, "plugin_publish");

        preloadPlugins.add(PLUGIN.enum_webview_plugin);
        preloadPlugins.add(PLUGIN.enum_lbs_plugin);
        preloadPlugins.add(PLUGIN.enum_huawei_push_plugin);

        splashPlugins.add(PLUGIN.enum_splash_advert_plugin);
        splashPlugins.add(PLUGIN.enum_yyb_plugin);

        installedPlugins.add(PLUGIN.enum_webview_plugin);
        installedPlugins.add(PLUGIN.enum_lbs_plugin);
        installedPlugins.add(PLUGIN.enum_splash_advert_plugin);
        installedPlugins.add(PLUGIN.enum_yyb_plugin);
        installedPlugins.add(PLUGIN.enum_publish_plugin);
        installedPlugins.add(PLUGIN.enum_huawei_push_plugin);
    }

    /**
     * Returns null for an unmapped value, and a null argument throws because ConcurrentHashMap
     * rejects null keys.
     */
    public static String getPluginName(PLUGIN plugin) {
        return pluginNames.get(plugin);
    }

    /**
     * Returns the live map, not a copy, so writing to it changes the names every caller sees.
     */
    public static Map<PLUGIN, String> getPluginNames() {
        return pluginNames;
    }

    /**
     * Returns a fresh copy, so callers may modify the result without touching the registry.
     */
    public static List<PLUGIN> getInstalledPlugins() {
        return new ArrayList<>(installedPlugins);
    }

    public static List<PLUGIN> getPreloadPlugins() {
        return new ArrayList<>(preloadPlugins);
    }

    public static List<PLUGIN> getSplashPlugins() {
        return new ArrayList<>(splashPlugins);
    }
}
