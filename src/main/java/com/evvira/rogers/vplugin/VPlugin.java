/*
 * Static entry points the host app calls to install, uninstall, preload and query plugins, to
 * start plugin activities, and to reach a plugin's resources, class loader and context. Each
 * method checks its arguments and forwards to PluginManagerClient, PluginManagerProxy,
 * VPluginVisitor or PluginInstallHelper, and keeps no state of its own. The resource helpers chain
 * together: fetchViewByLayoutName gets the plugin context and resolves an id through
 * fetchResourceIdByName, which needs both the package info and the resources, and then inflates.
 * Proxy queries that can fail across processes turn a RemoteException into false.
 */
package com.evvira.rogers.vplugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvira.rogers.ai.PluginDispatcher;
import com.evvira.rogers.helper.PluginInstallHelper;
import com.evvira.rogers.utils.DumpUtils;
import com.evvira.rogers.vplugin.component.ComponentList;
import com.evvira.rogers.vplugin.fwk.PluginInfo;
import com.evvira.rogers.vplugin.fwk.PluginManagerProxy;
import com.evvira.rogers.vplugin.fwk.PluginRunningList;
import com.evvira.rogers.vplugin.internal.VPluginConstant;
import com.evvira.rogers.vplugin.internal.VPluginVisitor;
import com.evvira.rogers.vplugin.mgr.PluginManagerClient;

import java.io.File;
import java.io.PrintWriter;
import java.util.List;

/**
 * Aid SDK
 */
public class VPlugin {

    /**
     * Pre-install plugin
     */
    public static PluginInfo install(String apkFilePath) {
        // A null or empty path is a caller error and throws. A path that is missing or names a
        // directory is an expected miss and returns null without reaching the install client.
        if (TextUtils.isEmpty(apkFilePath)) {
            throw new IllegalArgumentException();
        }
        File file = new File(apkFilePath);
        if (!file.exists()) {
            return null;
        }
        if (!file.isFile()) {
            return null;
        }
        return PluginManagerClient.installPlugin(apkFilePath);
    }

    /**
     * Uninstall plugin
     */
    public static boolean uninstall(String pluginName) {
        // A null or empty plugin name throws IllegalArgumentException rather than returning false.
        if (TextUtils.isEmpty(pluginName)) {
            throw new IllegalArgumentException();
        }
        return PluginManagerClient.unInstallPlugin(pluginName);
    }

    /**
     * Preload plugin
     */
    public static boolean preload(PluginInfo pluginInfo) {
        // A null info returns false. Otherwise installation uses the application context stored by
        // VPluginLauncher.initAveArch, which stays null until that runs.
        if (pluginInfo == null) {
            return false;
        }
        return PluginInstallHelper.install(VPluginLauncher.getAppContext(), pluginInfo);
    }

    public static boolean initPluginArch(String processName) {
        return VPluginVisitor.initPluginArch(processName);
    }

    public static boolean isPluginArchInited(String processName) {
        return VPluginVisitor.queryPluginInited(processName);
    }

    public static ComponentName createComponentName(String pkgName, String clsName) {
        return new ComponentName(pkgName, clsName);
    }

    public static Intent createIntent(String pkgName, String clsName) {
        Intent intent = new Intent();
        ComponentName componentName = createComponentName(pkgName, clsName);
        intent.setComponent(componentName);
        return intent;
    }

    public static boolean startActivity(Context context, Intent intent) {
        // Only explicit intents can start. With no component set this returns false; otherwise the
        // component's package and class name the target, and the process choice is left to
        // PROCESS_AUTO.
        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            return false;
        }
        return VPluginVisitor.startActivityWithNoInjectCN(
                context, intent,
                componentName.getPackageName(),
                componentName.getClassName(),
                VPluginConstant.PROCESS_AUTO);
    }

    public static boolean startActivity(Context context, Intent intent, String pkgName, String clsName) {
        // Unlike the two-argument form, the target package and class come from the parameters
        // instead of the intent's component.
        return VPluginVisitor.startActivity(context, intent, pkgName, clsName, VPluginConstant.PROCESS_AUTO);
    }

    public static boolean startActivityForResult(Activity activity, Intent intent, int requestCode) {
        // Same as the four-argument form, with null options.
        return VPluginVisitor.startActivityForResult(activity, intent, requestCode, null);
    }

    public static boolean startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        return VPluginVisitor.startActivityForResult(activity, intent, requestCode, options);
    }

    public static ComponentList fetchComponentList(String pluginName) {
        return VPluginVisitor.queryPluginComponentList(pluginName);
    }

    public static PackageInfo fetchPackageInfo(String pluginName) {
        return VPluginVisitor.queryPluginPackageInfo(pluginName);
    }

    public static Resources fetchResources(String pluginName) {
        return VPluginVisitor.queryPluginResouces(pluginName);
    }

    public static ClassLoader fetchClassLoader(String pluginName) {
        return VPluginVisitor.queryPluginClassLoader(pluginName);
    }

    public static Context fetchContext(String pluginName) {
        return VPluginVisitor.queryPluginContext(pluginName);
    }

    public static String fetchPluginNameByClassLoader(ClassLoader loader) {
        return VPluginVisitor.fetchPluginName(loader);
    }

    public static int fetchResourceIdByName(String pluginName, String name) {
        // Both the package info and the resources must exist. If either is missing this returns 0,
        // the same value getIdentifier gives for an unknown name.
        PackageInfo packageInfo = fetchPackageInfo(pluginName);
        if (packageInfo == null) {
            return 0;
        }
        Resources resources = fetchResources(pluginName);
        if (resources == null) {
            return 0;
        }
        // The name is qualified with the plugin package, so the type and package arguments can be
        // null: for package a.b and name layout/main the lookup is a.b:layout/main.
        name = packageInfo.packageName + ":" + name;
        return resources.getIdentifier(name, null, null);
    }

    public static <T extends View> T fetchViewByLayoutName(String pluginName, String name, ViewGroup parent) {
        Context pluginContext = fetchContext(pluginName);
        // Callers pass only the layout's short name and the layout/ prefix is added here. A
        // non-positive id returns null before the plugin context is used.
        int resId = fetchResourceIdByName(pluginName, "layout/" + name);
        if (resId <= 0) {
            return null;
        }
        // T is chosen by the caller and the cast is unchecked, so a mismatched type fails where
        // the caller assigns the result.
        return (T) LayoutInflater.from(pluginContext).inflate(resId, parent);
    }

    public static boolean isCurrentPersistentProcess() {
        return PluginDispatcher.isPersistentProcess();
    }

    public static List<PluginInfo> getPluginInfoList() {
        return PluginManagerClient.getPlugins(true);
    }

    public static PluginInfo getPluginInfo(String pluginName) {
        return PluginManagerClient.getPlugin(pluginName, true);
    }

    public static int getPluginVersion(String pluginName) {
        // Returns -1 when no plugin of that name is known.
        PluginInfo pluginInfo = PluginManagerClient.getPlugin(pluginName, false);
        return pluginInfo == null ? -1 : pluginInfo.getVersion();
    }

    public static boolean isPluginInstalled(String pluginName) {
        PluginInfo pluginInfo = PluginManagerClient.getPlugin(pluginName, false);
        return pluginInfo != null;
    }

    public static boolean isPluginUsed(String pluginName) {
        PluginInfo pluginInfo = PluginManagerClient.getPlugin(pluginName, false);
        return pluginInfo != null && pluginInfo.isUsed();
    }

    public static boolean isPluginDexExtracted(String pluginName) {
        PluginInfo pluginInfo = PluginManagerClient.getPlugin(pluginName, false);
        return pluginInfo != null && pluginInfo.isDexExtracted();
    }

    public static boolean isPluginBeginLoading(String pluginName) {
        // A RemoteException is printed and reported as false, so false can mean the query failed
        // as well as that loading has not begun. The three checks below follow the same rule.
        try {
            return PluginManagerProxy.isPluginBeginLoading(pluginName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isPluginInstalling(String pluginName) {
        try {
            return PluginManagerProxy.isPluginInstalling(pluginName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isPluginRunning(String pluginName) {
        try {
            return PluginManagerProxy.isPluginRunning(pluginName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isPluginRunningInProcess(String pluginName, String processName) {
        try {
            return PluginManagerProxy.isPluginRunningInProcess(pluginName, processName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static PluginRunningList getRunningPlugins() {
        // The NoThrows variant is called, so no RemoteException handling is needed here.
        return PluginManagerProxy.getRunningPluginsNoThrows();
    }

    public static String[] getRunningProcessesByPlugin(String pluginName) {
        return PluginManagerProxy.getRunningProcessesByPluginNoThrows(pluginName);
    }

    public static int getCurrentFrameworkVersion() {
        return VPluginConstant.ADAPTER_CURRENT_VERSION;
    }

    public static String getInternalCatchException() {
        return PluginManagerClient.getCrashException();
    }

    public static void dump(PrintWriter pw) {
        DumpUtils.dump(pw);
    }

    public static String getVersion() {
        return "unspecified";
    }
}
