// Stand-in for the plugin framework's (com.evvira.rogers) client of PluginManagerServer's running and installing records.
package com.evvira.rogers.vplugin.fwk;

import android.os.RemoteException;

import com.evvira.rogers.vplugin.mgr.PluginManagerClient;

public class PluginManagerProxy {
    private static IPluginManager service() throws RemoteException {
        IPluginManager service = PluginManagerClient.getService();
        if (service == null) {
            throw new RemoteException("plugin manager not started");
        }
        return service;
    }

    public static boolean isPluginBeginLoading(String pluginName) throws RemoteException {
        return service().isPluginLoading(pluginName, null);
    }

    public static boolean isPluginInstalling(String pluginName) throws RemoteException {
        return service().isPluginInstalling(pluginName, null);
    }

    public static boolean isPluginRunning(String pluginName) throws RemoteException {
        return service().isPluginRunning(pluginName, null);
    }

    public static boolean isPluginRunningInProcess(String pluginName, String processName) throws RemoteException {
        return service().isPluginRunning(pluginName, processName);
    }

    public static void addToRunningPlugins(String processName, int pid, String pluginName) throws RemoteException {
        service().addToRunningPlugins(processName, pid, pluginName);
    }

    public static PluginRunningList getRunningPluginsNoThrows() {
        try {
            return service().getRunningPlugins();
        } catch (RemoteException e) {
            return null;
        }
    }

    public static String[] getRunningProcessesByPluginNoThrows(String pluginName) {
        try {
            return service().getRunningProcessesByPlugin(pluginName);
        } catch (RemoteException e) {
            return null;
        }
    }
}
