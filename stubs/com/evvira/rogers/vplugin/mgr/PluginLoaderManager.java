// Stand-in for the plugin framework's (com.evvira.rogers) loader manager of this process: starts the plugin manager (PluginManagerServer) in-process and holds the loader.
package com.evvira.rogers.vplugin.mgr;

import android.content.Context;
import android.content.Intent;

import com.evvira.rogers.vplugin.fwk.PluginManagerServer;

public class PluginLoaderManager {
    private final Context mContext;
    public PluginCommImpl mPluginCommImpl;
    public PluginLibraryInternalProxy mInternal;
    public final Client mClient = new Client();

    public PluginLoaderManager(Context context) {
        mContext = context;
    }

    public void init() {
        PluginManagerClient.init(new PluginManagerServer(mContext).getService());
        mPluginCommImpl = new PluginCommImpl(mContext);
        mInternal = new PluginLibraryInternalProxy(mPluginCommImpl);
    }

    /**
     * Plugins bring no Application of their own here, so there is nothing to attach.
     */
    public void callAttach() {
    }

    public void registerReceiver() {
    }

    public Class<?> loadClass(String clsName, boolean needInit) {
        try {
            return Class.forName(clsName, needInit, mContext.getClassLoader());
        } catch (ClassNotFoundException e) {
            return mPluginCommImpl.loadClass(clsName);
        }
    }

    public class Client {
        public Client fetchPluginService() {
            return this;
        }

        public boolean stopService(Intent intent, Object unused) {
            return mContext.stopService(intent);
        }
    }
}
