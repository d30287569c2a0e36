// Stand-in for the plugin framework's (com.evvira.rogers) client of the plugin manager: installs through PluginManagerServer in this process and tells the app's event callbacks.
package com.evvira.rogers.vplugin.mgr;

import android.os.RemoteException;

import com.evvira.rogers.vplugin.IVPluginEventCallback;
import com.evvira.rogers.vplugin.VPluginConfig;
import com.evvira.rogers.vplugin.VPluginLauncher;
import com.evvira.rogers.vplugin.fwk.IPluginManager;
import com.evvira.rogers.vplugin.fwk.InstallResult;
import com.evvira.rogers.vplugin.fwk.PluginInfo;

import java.util.ArrayList;
import java.util.List;

public class PluginManagerClient {
    private static IPluginManager sService;
    private static final List<PluginInfo> sPlugins = new ArrayList<>();
    private static String sCrashException;

    static synchronized void init(IPluginManager service) {
        sService = service;
        try {
            setPlugins(service.load());
        } catch (Exception e) {
            sCrashException = String.valueOf(e);
        }
    }

    public static IPluginManager getService() {
        return sService;
    }

    private static synchronized void setPlugins(List<PluginInfo> list) {
        sPlugins.clear();
        if (list != null) {
            sPlugins.addAll(list);
        }
    }

    /**
     * Hands an event to the app's default callbacks, then to the registered ones.
     */
    public static void notifyEvent(EventSender sender) {
        VPluginConfig config = VPluginLauncher.getConfig();
        sender.send(config.getCallbacks());
        for (IVPluginEventCallback callback : config.getEventCallbackList()) {
            sender.send(callback);
        }
    }

    public interface EventSender {
        void send(IVPluginEventCallback callback);
    }

    public static PluginInfo installPlugin(String apkPath) {
        if (sService == null) {
            return null;
        }
        PluginInfo info = null;
        InstallResult result = null;
        try {
            info = sService.install(apkPath);
            if (info == null) {
                result = sService.getInstallResult(apkPath);
            }
            setPlugins(sService.updateAll());
        } catch (RemoteException | RuntimeException e) {
            sCrashException = String.valueOf(e);
        }
        final PluginInfo installed = info;
        final InstallResult failure = result;
        if (installed != null) {
            notifyEvent(callback -> callback.onInstallPluginSucceed(installed));
        } else {
            notifyEvent(callback -> callback.onInstallPluginFailed(apkPath, failure));
        }
        return installed;
    }

    public static boolean unInstallPlugin(String pluginName) {
        PluginInfo info = getPlugin(pluginName, false);
        if (info == null || sService == null) {
            return false;
        }
        try {
            boolean done = sService.uninstall(info);
            setPlugins(sService.updateAll());
            return done;
        } catch (RemoteException e) {
            return false;
        }
    }

    /**
     * The recorded info itself (with clone false) or a copy of it.
     */
    public static synchronized PluginInfo getPlugin(String pluginName, boolean clone) {
        for (PluginInfo info : sPlugins) {
            if (info.getName().equals(pluginName)) {
                return clone ? copy(info) : info;
            }
        }
        return null;
    }

    public static synchronized List<PluginInfo> getPlugins(boolean clone) {
        List<PluginInfo> list = new ArrayList<>();
        for (PluginInfo info : sPlugins) {
            list.add(clone ? copy(info) : info);
        }
        return list;
    }

    private static PluginInfo copy(PluginInfo info) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            info.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return PluginInfo.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    public static String getCrashException() {
        return sCrashException;
    }
}
