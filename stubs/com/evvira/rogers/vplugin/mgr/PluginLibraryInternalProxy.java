// Stand-in for the plugin framework's (com.evvira.rogers) internal calls that plugins make into the host: the plugin's name from its class loader.
package com.evvira.rogers.vplugin.mgr;

public class PluginLibraryInternalProxy {
    private final PluginCommImpl comm;

    PluginLibraryInternalProxy(PluginCommImpl comm) {
        this.comm = comm;
    }

    public String fetchPluginName(ClassLoader loader) {
        return comm.fetchPluginName(loader);
    }
}
