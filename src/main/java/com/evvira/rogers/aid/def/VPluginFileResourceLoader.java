package com.evvira.rogers.aid.def;

import com.evvira.rogers.aid.IVPluginResourceLoader;
import com.evvira.rogers.aid.VPluginWorkFlowCallbacks;

import java.io.File;
import java.net.URI;

/**
 * Finds the plugin as <pluginPath>/<pluginName>.apk.
 */
public class VPluginFileResourceLoader implements IVPluginResourceLoader {
    protected final String pluginName;
    protected final URI pluginPath;

    public VPluginFileResourceLoader(String pluginName, URI pluginPath) {
        this.pluginName = pluginName;
        this.pluginPath = pluginPath;
    }

    @Override
    public void getPluginResource(VPluginWorkFlowCallbacks<Double, String> callback) {
        File apk = new File(new File(pluginPath), pluginName + ".apk");
        if (apk.isFile()) {
            callback.onFinish(apk.getPath());
        } else {
            callback.onError("plugin apk not found: " + apk, null);
        }
    }
}
