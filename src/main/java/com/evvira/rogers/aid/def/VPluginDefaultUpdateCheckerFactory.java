/*
 * Builds a file-based update checker for each named plugin. Each checker gets the plugin directory
 * as a URI and an "update" subdirectory that the constructor resolves once.
 */
package com.evvira.rogers.aid.def;

import com.evvira.rogers.aid.IVPluginUpdateChecker;
import com.evvira.rogers.aid.IVPluginUpdateCheckerFactory;

import java.io.File;

public class VPluginDefaultUpdateCheckerFactory implements IVPluginUpdateCheckerFactory {
    private final File pluginPath;
    private final File pluginUpdatePath;

    public VPluginDefaultUpdateCheckerFactory(File path) {
        pluginPath = path;
        // The path is resolved relative to the given directory, so /data/plugins gives
        // /data/plugins/update; nothing is created on disk.
        pluginUpdatePath = new File(pluginPath, "update");
    }

    @Override
    public IVPluginUpdateChecker createUpdateChecker(String pluginName) {
        return new VPluginFileUpdateChecker(pluginName, pluginPath.toURI(), pluginUpdatePath);
    }
}
