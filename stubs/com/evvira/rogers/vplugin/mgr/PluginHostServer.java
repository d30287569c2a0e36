// Stand-in for the plugin framework's (com.evvira.rogers) host server: every plugin runs in this one process, so there is no host to call.
package com.evvira.rogers.vplugin.mgr;

import com.evvira.rogers.vplugin.fwk.IPluginHost;

public class PluginHostServer {
    public static IPluginHost getPluginHost() {
        return null;
    }
}
