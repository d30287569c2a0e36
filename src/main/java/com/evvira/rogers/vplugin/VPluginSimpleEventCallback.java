package com.evvira.rogers.vplugin;

import com.evvira.rogers.vplugin.fwk.InstallResult;
import com.evvira.rogers.vplugin.fwk.PluginInfo;

/**
 * An event callback that ignores every event; override the ones you need.
 */
public class VPluginSimpleEventCallback implements IVPluginEventCallback {
    @Override
    public void onAveArchComplete() {
    }

    @Override
    public void onInstallPluginSucceed(PluginInfo pluginInfo) {
    }

    @Override
    public void onInstallPluginFailed(String pluginPath, InstallResult result) {
    }

    @Override
    public void onPluginArchComplete(PluginInfo pluginInfo) {
    }

    @Override
    public void onPluginArchFailed(PluginInfo pluginInfo) {
    }

    @Override
    public void onStartActivityCompleted(String pluginName, String activityName, boolean success) {
    }
}
