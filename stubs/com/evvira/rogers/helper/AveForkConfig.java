// Stand-in for the plugin framework's (com.evvira.rogers) build settings: no persistent process, plugins run in the app's process.
package com.evvira.rogers.helper;

public class AveForkConfig {
    public static final int ADAPTER_CURRENT_VERSION = 10;
    public static boolean PERSISTENT_ENABLE = false;
    public static String PERSISTENT_NAME = ":vplugin";

    public static void init() {
    }
}
