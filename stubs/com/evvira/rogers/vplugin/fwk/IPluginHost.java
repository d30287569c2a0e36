// Stand-in for the plugin framework's (com.evvira.rogers) host service across processes: process names and intents sent to plugins.
package com.evvira.rogers.vplugin.fwk;

import android.content.Intent;
import android.os.RemoteException;

public interface IPluginHost {
    int getPidByProcessName(String processName) throws RemoteException;

    String getProcessNameByPid(int pid) throws RemoteException;

    void sendIntent2Plugin(String pluginName, Intent intent) throws RemoteException;

    void sendIntent2Process(String processName, Intent intent) throws RemoteException;

    void sendIntent2PluginSync(String pluginName, Intent intent) throws RemoteException;

    void sendIntent2ProcessSync(String processName, Intent intent) throws RemoteException;
}
