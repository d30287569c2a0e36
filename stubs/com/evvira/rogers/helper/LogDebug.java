// Stand-in for the plugin framework's (com.evvira.rogers) debug log: printed only when VPluginConfig.isPrintLog().
package com.evvira.rogers.helper;

import com.evvira.rogers.vplugin.VPluginLauncher;

public class LogDebug {
    public static void i(String tag, String msg) {
        if (VPluginLauncher.getConfig().isPrintLog()) {
            LogRelease.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        if (VPluginLauncher.getConfig().isPrintLog()) {
            LogRelease.e(tag, msg, t);
        }
    }
}
