/*
 * Singleton that answers the plugin's web app path queries using the host's qqlive WebAppUtils.
 */
package com.tencent.firevideo.modules.vn.webapp;

import android.annotation.SuppressLint;

import com.tencent.firevideo.modules.vn.interfazz.IVNPlugin;

public class WebAppUtils implements IVNPlugin.IWebAppUtils {

    public static WebAppUtils getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final WebAppUtils INSTANCE = new WebAppUtils();
    }

    private WebAppUtils() {
    }

    @Override
    public String getWebAppLocalRoot(String appId) {
        return com.tencent.qqlive.webapp.WebAppUtils.getAppDirPath(appId);
    }

    @Override
    public String getZipDir() {
        return com.tencent.qqlive.webapp.WebAppUtils.getAppDirsPath();
    }
}
