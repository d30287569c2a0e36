// Stand-in for the plugin framework's (com.evvira.rogers) preload: loads (archs) an installed plugin ahead of use.
package com.evvira.rogers.helper;

import android.content.Context;

import com.evvira.rogers.vplugin.VPlugin;
import com.evvira.rogers.vplugin.fwk.PluginInfo;

public class PluginInstallHelper {
    public static boolean install(Context context, PluginInfo pluginInfo) {
        return VPlugin.isPluginArchInited(pluginInfo.getName()) || VPlugin.initPluginArch(pluginInfo.getName());
    }
}
