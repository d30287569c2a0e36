/*
 * Supplies a plugin's apk path from a configured data source and falls back to a proxy loader when
 * the source file is absent. Each time it hands out the source file, it stages that source's
 * version in DataSourceUtils.
 */
package com.evvira.rogers.aid.def;

import android.content.Context;

import com.evvira.rogers.aid.IVPluginResourceLoader;
import com.evvira.rogers.aid.VPluginDataSource;
import com.evvira.rogers.aid.VPluginWorkFlowCallbacks;

import java.io.File;

public class VPluginDataSourceLoader implements IVPluginResourceLoader {
    protected final Context context;
    protected final String pluginName;
    protected final IVPluginResourceLoader proxyLoader;
    protected VPluginDataSource dataSource;

    public VPluginDataSourceLoader(Context context, String pluginName, VPluginDataSource dataSource, IVPluginResourceLoader loader) {
        this.context = context;
        this.pluginName = pluginName;
        this.dataSource = dataSource;
        this.proxyLoader = loader;
    }

    @Override
    public void getPluginResource(final VPluginWorkFlowCallbacks<Double, String> callback) {
        // dataSource must be non-null here. The version is staged before onFinish, so a
        // pluginInstalled call made from inside the callback already sees it. With no file and no
        // proxy the callback gets an error instead.
        File pluginFile = dataSource.getPluginFile();
        if (pluginFile != null && pluginFile.exists()) {
            DataSourceUtils.saveTempVersion(context, pluginName, dataSource.getVersion());
            callback.onFinish(pluginFile.getPath());
        } else if (proxyLoader != null) {
            proxyLoader.getPluginResource(callback);
        } else {
            callback.onError("FileMappingLoader error, file=" + pluginFile + " & proxyLoader is null", null);
        }
    }
}
