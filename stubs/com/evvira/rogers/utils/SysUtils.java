// Stand-in for the plugin framework's (com.evvira.rogers) process helpers: the process name of this process.
package com.evvira.rogers.utils;

import android.app.Application;
import android.os.Build;

import com.evvira.rogers.vplugin.VPluginLauncher;

public class SysUtils {
    public static String getCurrentProcessName() {
        String name = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        if (name == null && VPluginLauncher.getAppContext() != null) {
            name = VPluginLauncher.getAppContext().getPackageName();
        }
        return name;
    }
}
