/*
 * Builds the IAppInfo object handed to the splash advert plugin, through which the plugin reaches
 * host services. Each getter is evaluated on demand. Context and app name come from
 * FireApplication and the version from AppUtils2. Logging and login queries are thin adapters that
 * forward every call to LogUtils and LoginManager. SplashAdvertHelper passes the result to
 * setAppInfo right after creating the plugin.
 */
package com.tencent.firevideo.modules.welcome.splashadvert.helper;

import android.app.Activity;
import android.content.Context;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.welcome.splashadvert.info.SplashAdvertInfoImpl;
import com.tencent.firevideo.plugin.splashadvert.ISplashAdvertPlugin;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;

class AppInfoFactory {
    static ISplashAdvertPlugin.IAppInfo createAppInfo() {
        ISplashAdvertPlugin.IAppInfo appInfo = new ISplashAdvertPlugin.IAppInfo() {

            @Override
            public Context getAppContext() {
                return FireApplication.getInstance();
            }

            @Override
            public Activity getSplashActivity() {
                // Returns whatever activity is on top when the plugin asks, which is the splash
                // screen only if that is still in front.
                return ActivityListManager.getTopActivity();
            }

            @Override
            public String getAppName() {
                // The name is read from a string resource on each call, so it follows the current
                // locale.
                return FireApplication.getInstance().getString(R.string.am);
            }

            @Override
            public String getAppVersion() {
                return AppUtils2.getAppVersionName();
            }

            @Override
            public ISplashAdvertPlugin.ILog getLogConfig() {
                // A new logger adapter is built on each call. It holds no state, so callers may
                // keep or discard it.
                return createLogger();
            }

            @Override
            public ISplashAdvertPlugin.ILoginManager getLoginManager() {
                return createLoginManager();
            }

            @Override
            public ISplashAdvertPlugin.SplashAdvertInfo getSplashAdvertInfo() {
                // Also a new instance per call, since SplashAdvertInfoImpl has no fields.
                return new SplashAdvertInfoImpl();
            }
        };

        return appInfo;
    }

    private static ISplashAdvertPlugin.ILog createLogger() {
        // Maps each plugin log level onto the matching LogUtils call. The Exception overload of e
        // logs the throwable instead of a message.
        return new ISplashAdvertPlugin.ILog() {

            @Override
            public void v(String Tag, String info) {
                LogUtils.logVerbose(Tag, info);
            }

            @Override
            public void i(String Tag, String info) {
                LogUtils.logInfoFormat(Tag, info);
            }

            @Override
            public void d(String Tag, String info) {
                LogUtils.logDebug(Tag, info);
            }

            @Override
            public void e(String Tag, String info) {
                LogUtils.logError(Tag, info);
            }

            @Override
            public void e(String Tag, Exception e) {
                LogUtils.logErrorThrowable(Tag, e);
            }

            @Override
            public void w(String Tag, String info) {
                LogUtils.logWarn(Tag, info);
            }
        };
    }

    private static ISplashAdvertPlugin.ILoginManager createLoginManager() {
        // Each method reads LoginManager at call time, so the plugin sees logins and logouts made
        // after it was created.
        return new ISplashAdvertPlugin.ILoginManager() {
            @Override
            public boolean isQQLogined() {
                return LoginManager.getInstance().isQQLogined();
            }

            @Override
            public String getQQUin() {
                return LoginManager.getInstance().getQQUin();
            }

            @Override
            public String getQQOpenId() {
                return LoginManager.getInstance().getQQOpenId();
            }

            @Override
            public boolean isWXLogined() {
                return LoginManager.getInstance().isWXLogined();
            }

            @Override
            public String getOpenId() {

                // With no account this returns null rather than throwing, so callers must handle a
                // missing open ID.
                WXUserAccount account = LoginManager.getInstance().getWXUserAccount();
                if (account != null) {
                    return account.getOpenId();
                } else {
                    return null;
                }
            }

            @Override
            public String getFireVideoId() {
                return LoginManager.getInstance().getFireVideoId();
            }
        };
    }

}
