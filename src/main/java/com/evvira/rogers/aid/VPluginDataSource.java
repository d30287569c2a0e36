package com.evvira.rogers.aid;

import java.io.File;

/**
 * A plugin apk that the app already holds, with the version the app gives it.
 */
public class VPluginDataSource {
    private final File pluginFile;
    private final int version;

    private VPluginDataSource(File pluginFile, int version) {
        this.pluginFile = pluginFile;
        this.version = version;
    }

    public static VPluginDataSource newInstance(File pluginFile, int version) {
        return new VPluginDataSource(pluginFile, version);
    }

    public File getPluginFile() {
        return pluginFile;
    }

    public int getVersion() {
        return version;
    }
}
