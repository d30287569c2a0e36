// Stand-in for the plugin framework's (com.evvira.rogers) plugin loader: "archs" an installed plugin in this process (its class loader, resources and context) and starts its activities.
package com.evvira.rogers.vplugin.mgr;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

import com.evvira.rogers.utils.FileUtils;
import com.evvira.rogers.utils.SysUtils;
import com.evvira.rogers.vplugin.VPluginLauncher;
import com.evvira.rogers.vplugin.component.ComponentList;
import com.evvira.rogers.vplugin.fwk.IPluginManager;
import com.evvira.rogers.vplugin.fwk.PluginInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dalvik.system.DexClassLoader;

public class PluginCommImpl {
    private static class LoadedPlugin {
        PackageInfo packageInfo;
        ClassLoader classLoader;
        Resources resources;
        Context context;
    }

    private final Context mContext;
    private final Map<String, LoadedPlugin> mLoaded = new ConcurrentHashMap<>();

    PluginCommImpl(Context context) {
        mContext = context;
    }

    public boolean isLoaded(String pluginName) {
        return mLoaded.containsKey(pluginName);
    }

    /**
     * Loads the installed plugin; tells the event callbacks onPluginArchComplete or
     * onPluginArchFailed. False when it isn't installed or can't load.
     */
    public synchronized boolean loadPlugin(String pluginName) {
        if (mLoaded.containsKey(pluginName)) {
            return true;
        }
        final PluginInfo info = PluginManagerClient.getPlugin(pluginName, false);
        if (info == null) {
            return false;
        }
        IPluginManager service = PluginManagerClient.getService();
        String process = SysUtils.getCurrentProcessName();
        int pid = android.os.Process.myPid();
        try {
            service.notifyPluginDexLoading(process, pid, pluginName);
            final LoadedPlugin plugin = new LoadedPlugin();
            PackageManager pm = mContext.getPackageManager();
            try {
                plugin.packageInfo = pm.getPackageArchiveInfo(info.getPath(), PackageManager.GET_ACTIVITIES
                        | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_META_DATA);
            } catch (RuntimeException ignored) {
                // an apk the parser can't read still loads through the class loader below
            }
            ClassLoader host = mContext.getClassLoader();
            if (VPluginLauncher.getConfig().isUseHostClassLoader()) {
                plugin.classLoader = host;
            } else {
                info.getDexParentDir().mkdirs();
                plugin.classLoader = new DexClassLoader(info.getPath(), info.getDexParentDir().getPath(),
                        info.getNativeLibsDir().getPath(), host);
            }
            plugin.resources = mContext.getResources();
            if (plugin.packageInfo != null && plugin.packageInfo.applicationInfo != null) {
                plugin.packageInfo.applicationInfo.sourceDir = info.getPath();
                plugin.packageInfo.applicationInfo.publicSourceDir = info.getPath();
                try {
                    plugin.resources = pm.getResourcesForApplication(plugin.packageInfo.applicationInfo);
                } catch (Exception ignored) {
                    // the host's resources stay
                }
            }
            plugin.context = new ContextWrapper(mContext) {
                @Override
                public Resources getResources() {
                    return plugin.resources;
                }

                @Override
                public AssetManager getAssets() {
                    return plugin.resources.getAssets();
                }

                @Override
                public ClassLoader getClassLoader() {
                    return plugin.classLoader;
                }
            };
            mLoaded.put(pluginName, plugin);
            info.setDexExtracted(true);
            service.addToRunningPlugins(process, pid, pluginName);
        } catch (Exception e) {
            try {
                service.removeBeginLoadRecord(process, pluginName);
            } catch (Exception ignored) {
            }
            PluginManagerClient.notifyEvent(callback -> callback.onPluginArchFailed(info));
            return false;
        }
        PluginManagerClient.notifyEvent(callback -> callback.onPluginArchComplete(info));
        return true;
    }

    private String pluginOf(String pkgName) {
        for (PluginInfo info : PluginManagerClient.getPlugins(false)) {
            if (info.getName().equals(pkgName) || pkgName.equals(info.getPackageName())) {
                return info.getName();
            }
        }
        return pkgName;
    }

    public boolean startActivity(Context context, Intent intent, String pkgName, String clsName) {
        final String pluginName = pluginOf(pkgName);
        boolean started = false;
        if (loadPlugin(pluginName)) {
            try {
                intent.setClassName(context, clsName);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                started = true;
            } catch (RuntimeException ignored) {
                // no such activity
            }
        }
        final boolean success = started;
        PluginManagerClient.notifyEvent(callback -> callback.onStartActivityCompleted(pluginName, clsName, success));
        return started;
    }

    public boolean startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        if (intent.getComponent() == null) {
            return false;
        }
        String pluginName = pluginOf(intent.getComponent().getPackageName());
        if (!loadPlugin(pluginName)) {
            return false;
        }
        try {
            intent.setClassName(activity, intent.getComponent().getClassName());
            activity.startActivityForResult(intent, requestCode, options);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public ComponentList queryPluginComponentList(String pluginName) {
        LoadedPlugin plugin = mLoaded.get(pluginName);
        return plugin != null && plugin.packageInfo != null ? new ComponentList(plugin.packageInfo) : null;
    }

    public PackageInfo queryPluginPackageInfo(String pluginName) {
        LoadedPlugin plugin = mLoaded.get(pluginName);
        return plugin != null ? plugin.packageInfo : null;
    }

    public Resources queryPluginResources(String pluginName) {
        LoadedPlugin plugin = mLoaded.get(pluginName);
        return plugin != null ? plugin.resources : null;
    }

    public ClassLoader queryPluginClassLoader(String pluginName) {
        LoadedPlugin plugin = mLoaded.get(pluginName);
        return plugin != null ? plugin.classLoader : null;
    }

    public Context queryPluginContext(String pluginName) {
        LoadedPlugin plugin = mLoaded.get(pluginName);
        return plugin != null ? plugin.context : null;
    }

    public String fetchPluginName(ClassLoader loader) {
        for (Map.Entry<String, LoadedPlugin> entry : mLoaded.entrySet()) {
            if (entry.getValue().classLoader == loader) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Forgets the loaded plugin and deletes its files.
     */
    public void deletePlugin(PluginInfo info) {
        mLoaded.remove(info.getName());
        FileUtils.deleteQuietly(new java.io.File(info.getPath()));
        FileUtils.deleteQuietly(info.getDexParentDir());
        FileUtils.deleteQuietly(info.getNativeLibsDir());
    }

    Class<?> loadClass(String clsName) {
        for (LoadedPlugin plugin : mLoaded.values()) {
            try {
                return plugin.classLoader.loadClass(clsName);
            } catch (ClassNotFoundException ignored) {
            }
        }
        return null;
    }
}
