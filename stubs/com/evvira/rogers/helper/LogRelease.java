// Stand-in for the plugin framework's (com.evvira.rogers) release log: to the app's ILog when set, else android.util.Log.
package com.evvira.rogers.helper;

import android.util.Log;

import com.evvira.rogers.vplugin.VPluginLauncher;

public class LogRelease {
    public static void i(String tag, String msg) {
        ILog log = VPluginLauncher.getConfig().getLog();
        if (log != null) {
            log.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        ILog log = VPluginLauncher.getConfig().getLog();
        if (log != null) {
            log.e(tag, msg, t);
        } else {
            Log.e(tag, msg, t);
        }
    }
}
