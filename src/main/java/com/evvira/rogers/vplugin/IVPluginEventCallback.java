package com.evvira.rogers.vplugin;

import com.evvira.rogers.vplugin.fwk.InstallResult;
import com.evvira.rogers.vplugin.fwk.PluginInfo;

/**
 * Events of the plugin framework: its own start, and each plugin's install, arch (load) and
 * activity start.
 */
public interface IVPluginEventCallback {
    void onAveArchComplete();

    void onInstallPluginSucceed(PluginInfo pluginInfo);

    void onInstallPluginFailed(String pluginPath, InstallResult result);

    void onPluginArchComplete(PluginInfo pluginInfo);

    void onPluginArchFailed(PluginInfo pluginInfo);

    void onStartActivityCompleted(String pluginName, String activityName, boolean success);
}
