// Stand-in for the plugin framework's (com.evvira.rogers) process numbering: only the app's own processes exist here.
package com.evvira.rogers.helper;

import com.evvira.rogers.vplugin.internal.VPluginConstant;
import com.evvira.rogers.vplugin.internal.VPluginEntry;

public class PluginClientHelper {
    public static int getProcessInt(String processName) {
        if (processName != null && processName.equals(VPluginEntry.sPersistentProcessName)) {
            return VPluginConstant.PROCESS_PERSIST;
        }
        return VPluginConstant.PROCESS_UI;
    }
}
