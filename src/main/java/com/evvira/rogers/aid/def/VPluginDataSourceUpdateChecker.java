/*
 * Decides whether a plugin needs updating by comparing the installed plugin and the version
 * recorded in DataSourceUtils against a configured data source. File delivery reuses the parent
 * loader. The checker passed in serves both as the proxy loader and as the fallback checker when
 * no data source is configured.
 */
package com.evvira.rogers.aid.def;

import android.content.Context;

import com.evvira.rogers.aid.IVPluginUpdateChecker;
import com.evvira.rogers.aid.VPluginDataSource;
import com.evvira.rogers.vplugin.VPlugin;
import com.evvira.rogers.vplugin.VPluginWorkFlowConfig;
import com.evvira.rogers.vplugin.fwk.PluginInfo;

public class VPluginDataSourceUpdateChecker extends VPluginDataSourceLoader implements IVPluginUpdateChecker {
    private final VPluginWorkFlowConfig workFlowConfig;
    private final IVPluginUpdateChecker proxyUpdateChecker;

    public VPluginDataSourceUpdateChecker(Context context, String pluginName, VPluginDataSource dataSource, VPluginWorkFlowConfig workFlowConfig, IVPluginUpdateChecker updateChecker) {
        super(context, pluginName, dataSource, updateChecker);
        this.proxyUpdateChecker = updateChecker;
        this.workFlowConfig = workFlowConfig;
    }

    /**
     * Returns true, meaning an update is needed, for an apk whose version can't be read or differs
     * from the installed plugin. Returns false when there is no source file, on any exception, or
     * on a match. A match also records the source's version, so later checks take the
     * version-comparison path in needUpdate.
     */
    private boolean checkPackage(PluginInfo pluginInfo) {
        if (dataSource == null || dataSource.getPluginFile() == null) {
            return false;
        }
        try {
            int version = DataSourceUtils.getApkVersion(context, dataSource.getPluginFile().getPath());

            // Invalid apk
            if (version < 0) {
                return true;
            }

            // If the installed plugin has the same version as the apk,
            // record the data source version and no update is needed
            if (pluginInfo.getVersion() == version) {
                DataSourceUtils.syncVersion(context, pluginName, dataSource.getVersion());
                return false;
            }

        } catch (Exception ignored) {
            return false;
        }
        return true;
    }

    private void updateDataSource() {
        // The data source is re-read from the config on each check; the current one is kept when
        // the plugin has no config entry.
        VPluginWorkFlowConfig.PluginConfig pluginConfig = workFlowConfig.getPluginConfig(pluginName);
        if (pluginConfig != null) {
            dataSource = pluginConfig.dataSource;
        }
    }

    @Override
    public boolean needUpdate() {
        // A plugin that is not installed always needs an update, whatever the data source says.
        PluginInfo pluginInfo = VPlugin.getPluginInfo(pluginName);
        if (pluginInfo == null) {
            return true;
        }

        int oldVersion = DataSourceUtils.getOldVersion(context, pluginName);
        // No data source. Check package to determine
        if (oldVersion == -1) {
            return checkPackage(pluginInfo);
        }


        // Example: recorded 3 and configured source 4 mean an update is needed. A null source
        // defers to the proxy checker, or gives false if there is none.
        updateDataSource();

        if (dataSource != null) {
            return dataSource.getVersion() != oldVersion;
        } else return proxyUpdateChecker != null && proxyUpdateChecker.needUpdate();
    }

}
