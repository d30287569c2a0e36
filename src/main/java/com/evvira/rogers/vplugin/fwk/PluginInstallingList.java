package com.evvira.rogers.vplugin.fwk;

import java.util.ArrayList;
import java.util.List;

/**
 * The plugins one process is installing (updating) now.
 */
public class PluginInstallingList {
    public String mProcessName;
    private final List<String> mInstalling = new ArrayList<>();

    public void setProcessInfo(String processName) {
        mProcessName = processName;
    }

    public void addStartInstallList(String pluginName) {
        if (!mInstalling.contains(pluginName)) {
            mInstalling.add(pluginName);
        }
    }

    public boolean isPluginInstalling(String pluginName) {
        return mInstalling.contains(pluginName);
    }

    public void removeStartInstallRecord(String pluginName) {
        mInstalling.remove(pluginName);
    }
}
