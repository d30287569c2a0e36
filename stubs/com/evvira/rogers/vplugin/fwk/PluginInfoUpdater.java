// Stand-in for the plugin framework's (com.evvira.rogers) plugin-info sync between processes: one process here, so the "used" flag is set in place.
package com.evvira.rogers.vplugin.fwk;

import android.content.Context;

import com.evvira.rogers.vplugin.mgr.PluginManagerClient;

public class PluginInfoUpdater {
    public static void register(Context context) {
    }

    public static void updateIsUsed(Context context, String pluginName, boolean used) {
        PluginInfo info = PluginManagerClient.getPlugin(pluginName, false);
        if (info != null) {
            info.setIsUsed(used);
        }
    }
}
