// Stand-in for the plugin framework's (com.evvira.rogers) dump: the installed and running plugins.
package com.evvira.rogers.utils;

import com.evvira.rogers.vplugin.VPlugin;
import com.evvira.rogers.vplugin.fwk.PluginInfo;

import java.io.PrintWriter;

public class DumpUtils {
    public static void dump(PrintWriter pw) {
        for (PluginInfo info : VPlugin.getPluginInfoList()) {
            pw.println(info + " running=" + VPlugin.isPluginRunning(info.getName())
                    + " arch=" + VPlugin.isPluginArchInited(info.getName()));
        }
    }
}
