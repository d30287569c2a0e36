package com.evvira.rogers.aid.workflow;

/**
 * What the stages learnt about the plugin's apk: download progress, its path, and whether an
 * update was already taken in.
 */
public class VPluginResourceState {
    private volatile double obtainResourceProgress;
    private volatile String pluginPath;
    private volatile boolean updated;

    public double getObtainResourceProgress() {
        return obtainResourceProgress;
    }

    public void setObtainResourceProgress(double progress) {
        obtainResourceProgress = progress;
    }

    public String getPluginPath() {
        return pluginPath;
    }

    public void setPluginPath(String path) {
        pluginPath = path;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }
}
