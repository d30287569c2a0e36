/*
 * Singleton that makes the host's WebAppManager2 available to the plugin as its web app manager.
 */
package com.tencent.firevideo.modules.vn.webapp;

import android.annotation.SuppressLint;

import com.tencent.firevideo.modules.vn.interfazz.IVNPlugin;
import com.tencent.qqlive.webapp.IWebAppStateListener;
import com.tencent.qqlive.webapp.WebAppManager2;

public class WebAppManager implements IVNPlugin.IPluginWebAppManager {

    public static WebAppManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final WebAppManager INSTANCE = new WebAppManager();
    }

    private WebAppManager() {
    }

    @Override
    public void startUserWebAppUpgradCheck(String appId, IWebAppStateListener listener) {
        WebAppManager2.getInstance().openWebApp(appId, listener);
    }
}
