/*
 * Static factories that build the IAppInfo the plugin receives. In the returned object,
 * getLogConfig, getFontInfo and getVNImageView build a new object on every call, while the web app
 * utilities, web app manager, image cache manager and barcode provider are shared singletons.
 * Every Context it hands out is the application object, never an activity.
 */
package com.tencent.firevideo.modules.vn.plugin;

import android.content.Context;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.plugin.interfazz.IPluginFont;
import com.tencent.firevideo.modules.plugin.interfazz.IPluginImageCacheManager;
import com.tencent.firevideo.modules.plugin.interfazz.IPluginZxing;
import com.tencent.firevideo.modules.plugin.interfazz.adapter.PluginFontProvider;
import com.tencent.firevideo.modules.plugin.interfazz.adapter.PluginImageCacheManager;
import com.tencent.firevideo.modules.plugin.interfazz.adapter.PluginZxingProvider;
import com.tencent.firevideo.modules.vn.VNImageView;
import com.tencent.firevideo.modules.vn.interfazz.IVNPlugin;
import com.tencent.firevideo.modules.vn.webapp.WebAppManager;
import com.tencent.firevideo.modules.vn.webapp.WebAppUtils;

/**
 * Builds the IAppInfo given to the plugin, mapping the plugin's logging and service requests onto
 * the host's LogUtils, application and providers.
 */
public class AppInfoProvider {

    /**
     * Maps each plugin log level onto the matching LogUtils call; the two e overloads separate
     * plain messages from exceptions.
     */
    public static IVNPlugin.ILog createLogger() {
        return new IVNPlugin.ILog() {

            @Override
            public void v(String tag, String msg) {
                LogUtils.logVerbose(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                // Info messages go through the format variant with an empty argument array, so msg
                // is passed in the format position.
                LogUtils.logInfoFormat(tag, msg, new Object[0]);
            }

            @Override
            public void d(String tag, String msg) {
                LogUtils.logDebug(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                LogUtils.logError(tag, msg);
            }

            @Override
            public void e(String tag, Exception exception) {
                LogUtils.logErrorThrowable(tag, exception);
            }

            @Override
            public void w(String tag, String msg) {
                LogUtils.logWarn(tag, msg);
            }
        };
    }

    /**
     * Returns a new PluginFontProvider on each call.
     */
    public static IPluginFont createFontInfo() {
        return new PluginFontProvider();
    }

    public static IVNPlugin.IAppInfo createAppInfo() {
        return new IVNPlugin.IAppInfo() {
            @Override
            public IVNPlugin.ILog getLogConfig() {
                return createLogger();
            }

            @Override
            public Context getAppContext() {
                return FireApplication.getInstance();
            }

            @Override
            public IPluginFont getFontInfo() {
                return createFontInfo();
            }

            @Override
            public IVNPlugin.IPluginVNImageView getVNImageView() {
                // Each call creates a new view bound to the application context, so no activity is
                // held by it.
                return new VNImageView(FireApplication.getInstance());
            }

            @Override
            public IVNPlugin.IWebAppUtils getWebAppUtils() {
                // These getters return the host's shared instances, so every caller gets the same
                // object.
                return WebAppUtils.getInstance();
            }

            @Override
            public IVNPlugin.IPluginWebAppManager getWebAppManager() {
                return WebAppManager.getInstance();
            }

            @Override
            public IPluginImageCacheManager getImageCacheManager() {
                return PluginImageCacheManager.getInstance();
            }

            @Override
            public IPluginZxing getZxing() {
                return PluginZxingProvider.getInstance();
            }
        };
    }

}
