// Stand-in for the plugin framework's (com.evvira.rogers) entry into the plugin loader (PluginCommImpl) of this process.
package com.evvira.rogers.vplugin.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;

import com.evvira.rogers.vplugin.component.ComponentList;
import com.evvira.rogers.vplugin.fwk.PluginInfo;
import com.evvira.rogers.vplugin.mgr.PluginCommImpl;

public class VPluginVisitor {
    private static PluginCommImpl sComm;

    public static void init(PluginCommImpl comm) {
        sComm = comm;
    }

    public static boolean initPluginArch(String pluginName) {
        return sComm != null && sComm.loadPlugin(pluginName);
    }

    public static boolean queryPluginInited(String pluginName) {
        return sComm != null && sComm.isLoaded(pluginName);
    }

    public static boolean startActivityWithNoInjectCN(Context context, Intent intent, String pkgName, String clsName, int process) {
        return startActivity(context, intent, pkgName, clsName, process);
    }

    public static boolean startActivity(Context context, Intent intent, String pkgName, String clsName, int process) {
        return sComm != null && sComm.startActivity(context, intent, pkgName, clsName);
    }

    public static boolean startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        return sComm != null && sComm.startActivityForResult(activity, intent, requestCode, options);
    }

    public static ComponentList queryPluginComponentList(String pluginName) {
        return sComm != null ? sComm.queryPluginComponentList(pluginName) : null;
    }

    public static PackageInfo queryPluginPackageInfo(String pluginName) {
        return sComm != null ? sComm.queryPluginPackageInfo(pluginName) : null;
    }

    public static Resources queryPluginResouces(String pluginName) {
        return sComm != null ? sComm.queryPluginResources(pluginName) : null;
    }

    public static ClassLoader queryPluginClassLoader(String pluginName) {
        return sComm != null ? sComm.queryPluginClassLoader(pluginName) : null;
    }

    public static Context queryPluginContext(String pluginName) {
        return sComm != null ? sComm.queryPluginContext(pluginName) : null;
    }

    public static String fetchPluginName(ClassLoader loader) {
        return sComm != null ? sComm.fetchPluginName(loader) : null;
    }

    public static void deletePlugin(PluginInfo info) {
        if (sComm != null) {
            sComm.deletePlugin(info);
        }
    }
}
