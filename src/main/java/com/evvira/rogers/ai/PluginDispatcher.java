/*
 * Static helpers that report which process the code runs in and relay intents between plugin
 * processes. Identity queries read static fields held by VPluginEntry. Cross-process lookups and
 * every send go through the IPluginHost returned by PluginHostServer.getPluginHost(). A null host
 * or a RemoteException never propagates: the method returns a sentinel (-1, null or false)
 * instead, so callers must check return values.
 */
package com.evvira.rogers.ai;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evvira.rogers.helper.AveForkConfig;
import com.evvira.rogers.vplugin.fwk.IPluginHost;
import com.evvira.rogers.vplugin.internal.VPluginEntry;
import com.evvira.rogers.vplugin.mgr.PluginHostServer;

public class PluginDispatcher {

    private static final String TAG = "PluginDispatcher";

    public static String getCurrentProcessName() {
        return VPluginEntry.sCurrentProcess;
    }

    public static int getCurrentProcessId() {
        return VPluginEntry.sCurrentPid;
    }

    public static String getPersistentProcessName() {
        return VPluginEntry.sPersistentProcessName;
    }

    /**
     * Same value as {@link #getPersistentProcessName()}.
     */
    public static String getPluginHostProcessName() {
        return VPluginEntry.sPersistentProcessName;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so this is true when both names are unset as
     * well as when they match.
     */
    public static boolean isPluginHostProcess() {
        return TextUtils.equals(getCurrentProcessName(), getPluginHostProcessName());
    }

    public static boolean isUIProcess() {
        return VPluginEntry.sIsUIProcess;
    }

    public static boolean isPersistentProcess() {
        return VPluginEntry.sIsPersistentProcess;
    }

    /**
     * Reads a flag from AveForkConfig, unlike isPersistentProcess, which depends on the running
     * process.
     */
    public static boolean isPersistentEnable() {
        return AveForkConfig.PERSISTENT_ENABLE;
    }

    public static int getPidByProcessName(String processName) {

        // Null or empty names return -1 before any host lookup.
        if (TextUtils.isEmpty(processName)) {
            return -1;
        }
        // The calling process's own name is answered from the cached pid, so it needs no host call
        // and works even when no host exists.
        if (TextUtils.equals(processName, getCurrentProcessName())) {
            return getCurrentProcessId();
        }
        // A missing host and a RemoteException both fall through to the -1 below.
        try {
            IPluginHost pluginHost = PluginHostServer.getPluginHost();
            if (pluginHost != null) {
                return pluginHost.getPidByProcessName(processName);
            }
        } catch (RemoteException e) {
        }
        return -1;
    }

    public static String getProcessNameByPid(int pid) {
        // Negative pids return null at once, while zero and other pids not belonging to this
        // process go to the host.
        if (pid < 0) {
            return null;
        }
        if (pid == getCurrentProcessId()) {
            return getCurrentProcessName();
        }
        try {
            IPluginHost pluginHost = PluginHostServer.getPluginHost();
            if (pluginHost != null) {
                return pluginHost.getProcessNameByPid(pid);
            }
        } catch (RemoteException e) {
        }
        return null;
    }

    public static String getPackageName() {
        return VPluginEntry.sPackageName;
    }

    /**
     * True only means the host call returned without a RemoteException and says nothing about
     * whether a receiver handled the intent. False covers an empty pluginId, no host, or a remote
     * failure.
     */
    public static boolean sendLocalBroadcast2Plugin(Context context, String pluginId, Intent intent) {
        if (TextUtils.isEmpty(pluginId)) {
            return false;
        }
        boolean success = false;

        try {
            IPluginHost pluginHost = PluginHostServer.getPluginHost();
            if (pluginHost != null) {
                pluginHost.sendIntent2Plugin(pluginId, intent);
                success = true;
            }
        } catch (RemoteException e) {
        }

        return success;
    }

    public static boolean sendLocalBroadcast2Process(Context context, String processName, Intent intent) {
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        boolean success = false;

        try {
            IPluginHost pluginHost = PluginHostServer.getPluginHost();
            if (pluginHost != null) {
                pluginHost.sendIntent2Process(processName, intent);
                success = true;
            }
        } catch (RemoteException e) {
        }

        return success;
    }

    /**
     * Differs from sendLocalBroadcast2Process by passing null as the process name and skipping the
     * name check. It also prints a RemoteException's stack trace before returning false.
     */
    public static boolean sendLocalBroadcast2All(Context context, Intent intent) {
        boolean success = false;
        try {
            IPluginHost pluginHost = PluginHostServer.getPluginHost();
            if (pluginHost != null) {
                pluginHost.sendIntent2Process(null, intent);
                success = true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Same checks and result rules as sendLocalBroadcast2Plugin, but it calls the host's
     * sendIntent2PluginSync.
     */
    public static boolean sendLocalBroadcast2PluginSync(Context context, String pluginId, Intent intent) {
        if (TextUtils.isEmpty(pluginId)) {
            return false;
        }
        boolean success = false;

        try {
            IPluginHost pluginHost = PluginHostServer.getPluginHost();
            if (pluginHost != null) {
                pluginHost.sendIntent2PluginSync(pluginId, intent);
                success = true;
            }
        } catch (RemoteException e) {
        }

        return success;
    }

    public static boolean sendLocalBroadcast2ProcessSync(Context context, String processName, Intent intent) {
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        boolean success = false;

        try {
            IPluginHost pluginHost = PluginHostServer.getPluginHost();
            if (pluginHost != null) {
                pluginHost.sendIntent2ProcessSync(processName, intent);
                success = true;
            }
        } catch (RemoteException e) {
        }

        return success;
    }

    /**
     * Sync counterpart of sendLocalBroadcast2All, with the same null process name and printed
     * stack trace.
     */
    public static boolean sendLocalBroadcast2AllSync(Context context, Intent intent) {
        boolean success = false;
        try {
            IPluginHost pluginHost = PluginHostServer.getPluginHost();
            if (pluginHost != null) {
                pluginHost.sendIntent2ProcessSync(null, intent);
                success = true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return success;
    }

}
