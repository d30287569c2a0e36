/*
 * Backs a plugin debug page with an in-memory timestamped log, a toast preference switch, and a
 * per-plugin status snapshot built from PluginConfig names and PluginManager.
 * PluginDebugInfoActivity reads the snapshot and the log when it is created.
 */
package com.tencent.firevideo.modules.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.evvira.rogers.vplugin.VPlugin;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.modules.plugin.PluginConfig.PLUGIN;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Collects a plugin debug log and the install status of each plugin for the debug page.
 */
public class PluginDebugInfo {

    private static String debugLog = "";

    /**
     * Stores 1 under the preference key, and hideToast stores 0.
     */
    public static void showToast() {
        PrefsHelper.putInt2("plugin_show_toast", 1);
    }

    public static void hideToast() {
        PrefsHelper.putInt2("plugin_show_toast", 0);
    }

    /**
     * Entries are added only while isDebugEnabled is true, each as "timestamp: text" followed by a
     * newline, with the timestamp in milliseconds.
     */
    public static void appendLog(String log) {
        if (isDebugEnabled()) {
            debugLog += formatTimestamp() + ": " + log + " \n" ;
        }
    }

    @SuppressLint("SimpleDateFormat")
    private static String formatTimestamp() {
        long timestamp = System.currentTimeMillis();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date(timestamp));
    }

    /**
     * Returns a constant false, so appendLog records nothing as written.
     */
    public static boolean isDebugEnabled() {
        return false;
    }

    public static final class PluginStatus {
        public String name;
        public boolean installed;
        public int version;
    }

    public static void openDebugActivity(Context context) {
        if (context != null) {
            Intent sendIntent = new Intent(context, PluginDebugInfoActivity.class);
            context.startActivity(sendIntent);
        }
    }

    /**
     * Builds one status per entry in the name map, in that map's iteration order. The installed
     * flag is false whenever the framework has not finished starting, because isPluginInstalled
     * checks that first.
     */
    static List<PluginStatus> collectPluginInfos() {
        Map<PLUGIN, String> pluginNames = PluginConfig.getPluginNames();
        ArrayList<PluginStatus> plugins = new ArrayList<>();

        for (PLUGIN plugin : pluginNames.keySet()) {
            String name = pluginNames.get(plugin);
            PluginStatus status = new PluginStatus();
            status.name = name;
            status.installed = PluginManager.getInstance().isPluginInstalled(name);
            status.version = VPlugin.getPluginVersion(name);
            plugins.add(status);
        }

        return plugins;
    }

    public static String getDebugLog() {
        return debugLog;
    }
}
