// Stand-in for the plugin framework's (com.evvira.rogers) plugin processes: custom plugin processes are numbered from 0; the UI (-1) and persistent (-2) ones are not custom.
package com.evvira.rogers.vplugin.component.process;

public class PluginProcessHelper {
    public static boolean isCustomPluginProcess(int processInt) {
        return processInt >= 0;
    }
}
