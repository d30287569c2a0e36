/*
 * Provides one shared instance whose methods pass each call unchanged to the static methods of
 * UpdateLibHelper, so callers can work through an object instead of static calls. All state lives
 * in UpdateLibHelper, so every caller shares it. init hands over the Android context, which
 * initUpdateLib expects before the other operations.
 */
package com.tencent.qqlive.moduleupdate;

import android.content.Context;

public class ModuleUpdateProxy {

    private static volatile ModuleUpdateProxy instance = null;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static synchronized ModuleUpdateProxy getInstance() {
        if (instance == null) {
            synchronized (ModuleUpdateProxy.class) {
                if (instance == null) {
                    instance = new ModuleUpdateProxy();
                }
            }
        }
        return instance;
    }

    private ModuleUpdateProxy() {
    }

    /**
     * Repeat calls do nothing once UpdateLibHelper has initialised successfully.
     */
    public void init(Context context) {
        UpdateLibHelper.initUpdateLib(context);
    }

    public boolean loadLibrary(String module) {
        return UpdateLibHelper.loadLibrary(module);
    }

    public boolean loadLibraryEx(String module) {
        return UpdateLibHelper.loadLibraryEx(module);
    }

    public void checkModuleUpdate(String module, String version) {
        UpdateLibHelper.checkModuleUpdate(module, version);
    }

    public void applyServerConfig(String json, Context context) {
        UpdateLibHelper.applyServerConfig(json, context);
    }

    public boolean isModuleReady(String moduleName) {
        return UpdateLibHelper.isModuleReady(moduleName);
    }

    public String getModulePath(String moduleName) {
        return UpdateLibHelper.getModulePath(moduleName);
    }

    public String getLibraryFilePath(String module, String fileName) {
        return UpdateLibHelper.getLibraryFilePath(module, fileName);
    }
}
