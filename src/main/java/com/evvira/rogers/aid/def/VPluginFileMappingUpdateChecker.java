/*
 * Uses the same delegate as both the fallback resource loader and the fallback update checker.
 * Whether an update is needed is decided from the installed plugin's version.
 */
package com.evvira.rogers.aid.def;

import com.evvira.rogers.aid.IVPluginUpdateChecker;
import com.evvira.rogers.aid.VPluginDataSource;
import com.evvira.rogers.vplugin.VPlugin;
import com.evvira.rogers.vplugin.fwk.PluginInfo;

public class VPluginFileMappingUpdateChecker extends VPluginFileMappingLoader implements IVPluginUpdateChecker {
    private final IVPluginUpdateChecker proxyUpdateChecker;

    public VPluginFileMappingUpdateChecker(String name, VPluginDataSource source, IVPluginUpdateChecker checker) {
        super(name, source, checker);
        proxyUpdateChecker = checker;
    }

    @Override
    public boolean needUpdate() {
        // Starts as true, so a plugin with no installed info always reports that it needs an
        // update.
        boolean needUpdate = true;
        final PluginInfo pluginInfo = VPlugin.getPluginInfo(pluginName);
        if (pluginInfo != null) {
            int version = pluginInfo.getVersion();
            if (dataSource != null) { //1、比较数据源版本
                // Any difference counts, in either direction. For example, installed 3 with source
                // 5 returns true, and installed 5 with source 3 also returns true.
                needUpdate = dataSource.getVersion() != version;
            } else { //2、是否需要升级
                // With no delegate this branch returns false, so the result depends only on the
                // delegate.
                needUpdate = proxyUpdateChecker != null && proxyUpdateChecker.needUpdate();
            }
        }
        return needUpdate;
    }
}
