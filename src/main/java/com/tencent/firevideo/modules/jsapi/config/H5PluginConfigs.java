/*
 * Builds the host-side configuration objects handed to the H5 plugin: login state and cookies from
 * LoginManager, web view constants, a logger routed to LogUtils, the application context and the
 * JS callback types. createConfig bundles the other factories into one IH5Plugin.IConfig, and each
 * of its getters builds a new object on every call instead of caching one. WebViewPluginHelper
 * passes this config to the plugin factory right after creating it, and reuses createLoginInfo
 * when syncing cookies.
 */
package com.tencent.firevideo.modules.jsapi.config;

import android.content.Context;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.jsapi.api.JsCallback;
import com.tencent.firevideo.modules.jsapi.api.MttJsCallback;
import com.tencent.firevideo.modules.jsapi.script.DefaultWebViewConstants;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.plugin.IH5Plugin;

public class H5PluginConfigs {

    /**
     * The returned object reads LoginManager on every call, so it reports the login state and
     * cookies at the moment it is asked, not when it was created.
     */
    public static IH5Plugin.ILoginInfo createLoginInfo() {
        return new IH5Plugin.ILoginInfo() {

            @Override
            public boolean isLogined() {
                return LoginManager.getInstance().isLogined();
            }

            @Override
            public String getCookie() {
                return LoginManager.getInstance().getLoginCookies();
            }
        };
    }

    public static IH5Plugin.IWebViewConstants createWebViewConstants() {
        return new DefaultWebViewConstants();
    }

    /**
     * Kept private because the plugin only reaches the logger through getLogConfig.
     */
    private static IH5Plugin.ILog createLogger() {
        return new IH5Plugin.ILog() {

            @Override
            public void v(String tag, String msg) {
                LogUtils.logVerbose(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                // Info messages go through logInfoFormat, while the other levels use the plain
                // LogUtils variants.
                LogUtils.logInfoFormat(tag, msg);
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
            public void e(String tag, Exception e) {
                // This overload logs the exception itself rather than a message string.
                LogUtils.logErrorThrowable(tag, e);
            }
        };
    }

    public static IH5Plugin.IConfig createConfig() {
        return new IH5Plugin.IConfig() {

            @Override
            public IH5Plugin.ILog getLogConfig() {
                return createLogger();
            }

            @Override
            public IH5Plugin.ILoginInfo getLoginConfig() {
                return createLoginInfo();
            }

            @Override
            public IH5Plugin.IWebViewConstants getWebViewConstantsConfig() {
                // Builds a new DefaultWebViewConstants directly, the same object type that
                // createWebViewConstants returns.
                return new DefaultWebViewConstants();
            }

            @Override
            public Context getAppContext() {
                return FireApplication.getInstance();
            }

            // Returns the class itself, not an instance of it.
            @Override
            public Class getJsCallback() {
                return JsCallback.class;
            }

            @Override
            public Object createMttJsCallback(Object view, String objName, int interfaceName) {
                return new MttJsCallback(view, objName, interfaceName);
            }
        };
    }
}
