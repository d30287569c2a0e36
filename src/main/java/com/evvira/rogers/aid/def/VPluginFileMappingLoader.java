/*
 * Resolves a plugin's resource to a local file path. A file from the data source is used when it
 * exists on disk; otherwise the request goes to a fallback loader. When neither is available, the
 * callbacks receive an error.
 */
package com.evvira.rogers.aid.def;

import com.evvira.rogers.aid.IVPluginResourceLoader;
import com.evvira.rogers.aid.VPluginDataSource;
import com.evvira.rogers.aid.VPluginWorkFlowCallbacks;

import java.io.File;

public class VPluginFileMappingLoader implements IVPluginResourceLoader {
    protected final String pluginName;
    protected final VPluginDataSource dataSource;
    protected final IVPluginResourceLoader proxyLoader;

    public VPluginFileMappingLoader(String name, VPluginDataSource source, IVPluginResourceLoader loader) {
        pluginName = name;
        dataSource = source;
        proxyLoader = loader;
    }

    @Override
    public void getPluginResource(VPluginWorkFlowCallbacks<Double, String> callbacks) {
        // A null data source is handled like a missing file, so the fallback loader is used.
        File mappingFile = dataSource == null ? null : dataSource.getPluginFile();
        if (mappingFile == null || !mappingFile.exists()) {
            if (proxyLoader != null) {
                proxyLoader.getPluginResource(callbacks);
            } else {
                // When the data source is absent, mappingFile is null and prints as "null" in this
                // message.
                callbacks.onError("FileMappingLoader error, file=" + mappingFile + " & proxyLoader is null", null);
            }
        } else {
            // Only the path string is reported; onCall is never invoked, so no progress values are
            // sent on this branch.
            callbacks.onFinish(mappingFile.getPath());
        }
    }
}
