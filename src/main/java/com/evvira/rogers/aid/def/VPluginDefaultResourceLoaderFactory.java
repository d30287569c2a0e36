/*
 * Builds one file-based resource loader for each plugin name, and every loader gets the same
 * plugin directory as a URI; the directory is the factory's only state.
 */
package com.evvira.rogers.aid.def;

import com.evvira.rogers.aid.IVPluginResourceLoader;
import com.evvira.rogers.aid.IVPluginResourceLoaderFactory;

import java.io.File;

public class VPluginDefaultResourceLoaderFactory implements IVPluginResourceLoaderFactory {
    protected final File pluginPath;

    public VPluginDefaultResourceLoaderFactory(File file) {
        pluginPath = file;
    }

    @Override
    public IVPluginResourceLoader createResourceLoader(String pluginName) {
        // The File is turned into a URI on each call, so every loader gets its own URI built from
        // the same directory.
        return new VPluginFileResourceLoader(pluginName, pluginPath.toURI());
    }
}
