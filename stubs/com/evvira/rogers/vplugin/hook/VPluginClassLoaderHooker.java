// Stand-in for the plugin framework's (com.evvira.rogers) class-loader hook: plugins load through the host's class loader here, so nothing is hooked.
package com.evvira.rogers.vplugin.hook;

import android.app.Application;

public class VPluginClassLoaderHooker {
    public static void hook(Application application) {
    }
}
