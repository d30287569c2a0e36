// Stand-in for the plugin framework's (com.evvira.rogers) relay of the app's memory and configuration events to plugin Applications: plugins bring none here.
package com.evvira.rogers.vplugin.internal;

import android.content.res.Configuration;

public class VPluginApplicationClient {
    public static void notifyOnLowMemory() {
    }

    public static void notifyOnTrimMemory(int level) {
    }

    public static void notifyOnConfigurationChanged(Configuration configuration) {
    }
}
