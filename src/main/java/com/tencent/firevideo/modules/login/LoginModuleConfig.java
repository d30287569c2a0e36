/*
 * Connects the shared login library to this app's services in a single init call. init picks one
 * of two QQ initialisation paths from the login experiment and sets the wx app id. It routes
 * library logging to LogUtils and library key-value storage to the account_xml preferences file.
 * Account requests from the library are dispatched by account type to a QQLoginModel or a
 * WXLoginModel. Each model is created on first use and shared by every later call, so a cancel
 * reaches the model that sent the request. The login-service host only logs each event it
 * receives.
 */
package com.tencent.firevideo.modules.login;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.login.experiment.LoginExperimentManager;
import com.tencent.qqlive.modules.login.AccountRequester;
import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.Logger2;
import com.tencent.qqlive.modules.login.service.LoginResultListener;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.modules.login.userinfo.UserAccount;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;

public class LoginModuleConfig {

    private static final String qqAppId = "YOUR_QQ_APP_ID";
    private static final long appId = 0L;
    private static final long accountType = 1L;
    private static final String pt_version = "2.6.1.4818";
    private static final String wxAppKey = "YOUR_WX_APP_ID";
    private static final String SHARED_PREFERENCES_FILE_NAME_ACCOUNT = "account_xml";

    private static QQLoginModel qqLoginHandler;
    private static WXLoginModel wxLoginHandler;

    public static void init() {
        // When the experiment reports isCurLoginByPt, QQ is set up from qqAppId alone; otherwise
        // wtlogin is initialised with the numeric app id, the account type and pt_version.
        if ((LoginExperimentManager.getInstance()).isCurLoginByPt()) {
            LoginConfig.initQQWithDefaults(qqAppId);
        } else {
            LoginConfig.initWtlogin(appId, accountType, pt_version);
        }

        LoginConfig.setWxAppId(wxAppKey);
        // Library logging is switched on only when debug is enabled.
        LoginConfig.setLogEnabled(DebugConfig.isDebugEnabled());
        LoginConfig.setLogPrinter(new Logger2.LogPrinter() {
            @Override
            public void debug(String module, String msg) {
                LogUtils.logDebug(module, msg);
            }

            @Override
            public void info(String module, String msg) {
                LogUtils.logInfoFormat(module, msg);
            }

            @Override
            public void error(String module, String msg) {
                LogUtils.logError(module, msg);
            }
        });
        // Every read and write goes to the account_xml preferences. The setters use commit, which
        // writes synchronously and returns whether the write succeeded.
        LoginConfig.setKeyValueStore(new LoginConfig.KeyValueStore() {

            @Override
            public String getString(String key, String defaultVal) {
                return PrefsHelper.getPrefs(SHARED_PREFERENCES_FILE_NAME_ACCOUNT).getString(key, defaultVal);
            }

            @Override
            public int getInt(String key, int defaultVal) {
                return PrefsHelper.getPrefs(SHARED_PREFERENCES_FILE_NAME_ACCOUNT).getInt(key, defaultVal);
            }

            @Override
            public boolean setString(String key, String value) {
                return PrefsHelper.getPrefs(SHARED_PREFERENCES_FILE_NAME_ACCOUNT).edit().putString(key, value).commit();
            }

            @Override
            public boolean setInt(String key, int val) {
                return PrefsHelper.getPrefs(SHARED_PREFERENCES_FILE_NAME_ACCOUNT).edit().putInt(key, val).commit();
            }
        });

        LoginConfig.setUserInfoCallback(new AccountRequester() {

            @Override
            public int fetchAccount(int accountType, UserAccount account, int loginSource, RequestCallback callback) {
                if (accountType == 2) {
                    return getQqLoginHandler().login((QQUserAccount) account, loginSource, callback);
                } else if (accountType == 1) {
                    return getWxLoginHandler().login((WXUserAccount) account, loginSource, callback);
                }
                return 0;
            }

            @Override
            public int requestLogout(int accountType, UserAccount account, RequestCallback callback) {
                if (accountType == 2) {
                    // Logout also passes the current major login type taken from LoginManager.
                    return getQqLoginHandler().logout(LoginManager.getInstance().getMajorLoginType(), (QQUserAccount) account, callback);
                } else if (accountType == 1) {
                    return getWxLoginHandler().logout(LoginManager.getInstance().getMajorLoginType(), (WXUserAccount) account, callback);
                }
                return 0;
            }

            @Override
            public int refreshAccountInfo(int accountType, UserAccount account, RequestCallback callback) {
                if (accountType == 2) {
                    return getQqLoginHandler().refresh((QQUserAccount) account, callback);
                } else if (accountType == 1) {
                    return getWxLoginHandler().refresh((WXUserAccount) account, callback);
                }
                return 0;
            }

            // The request id is forwarded as-is to the handler's cancel.
            @Override
            public void cancelRequest(int accountType, int requestId) {
                if (accountType == 2) {
                    getQqLoginHandler().cancel(requestId);
                } else if (accountType == 1) {
                    getWxLoginHandler().cancel(requestId);
                }
            }

        });

        // Each result method here only writes a debug log, and onServiceCreated does nothing.
        LoginConfig.setLoginServiceHost(new LoginResultListener() {
            @Override
            public void onLoginFinish(boolean isMajor, int loginType, int errCode, String errMsg) {
                LogUtils.logDebug("LoginModuleConfig", "onLoginFinish");
            }

            @Override
            public void onLogout(boolean isMajor, int loginType) {
                LogUtils.logDebug("LoginModuleConfig", "onLogoutFinish");
            }

            @Override
            public void onRefreshFinish(boolean isMajor, int loginType, int errCode) {
                LogUtils.logDebug("LoginModuleConfig", "onRefreshFinish");
            }

            @Override
            public void onServiceCreated() {

            }
        });
    }

    /**
     * Created on first use and then reused, so the cancel path reaches the same instance that
     * issued the request.
     */
    private static QQLoginModel getQqLoginHandler() {
        if (qqLoginHandler == null) {
            qqLoginHandler = new QQLoginModel();
        }
        return qqLoginHandler;
    }

    private static WXLoginModel getWxLoginHandler() {
        if (wxLoginHandler == null) {
            wxLoginHandler = new WXLoginModel();
        }
        return wxLoginHandler;
    }
}
