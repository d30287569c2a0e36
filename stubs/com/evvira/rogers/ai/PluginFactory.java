// Stand-in for the plugin framework's (com.evvira.rogers) factory that plugins reach the host through.
package com.evvira.rogers.ai;

import com.evvira.rogers.vplugin.mgr.PluginCommImpl;
import com.evvira.rogers.vplugin.mgr.PluginLibraryInternalProxy;

public class PluginFactory {
    public static PluginCommImpl sPluginCommImpl;
    public static PluginLibraryInternalProxy sInternal;

    public static void init(PluginCommImpl comm, PluginLibraryInternalProxy internal) {
        sPluginCommImpl = comm;
        sInternal = internal;
    }
}
