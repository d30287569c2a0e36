/*
 * Issues QQ account login, refresh and logout requests through LoginConfig's user-info callback,
 * each passing account type 2, and relays login and refresh results to one QQLoginCallback. Each
 * request kind keeps its last id, with Integer.MIN_VALUE meaning none, and a new request of that
 * kind first cancels the previous id. Every public send or cancel method returns Integer.MIN_VALUE
 * when no user-info callback is registered, the same value that means "no request". The three
 * listeners are fields created with the instance, so the same listener object serves every request
 * of its kind.
 */
package com.tencent.qqlive.modules.login.service;

import com.tencent.qqlive.modules.login.AccountRequester;
import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.Logger2;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.modules.login.userinfo.UserAccount;

/**
 * 包装账号的登陆登出操作请求
 */
class QQLoginRequestHandler {
    /**
     * Last id returned for each request kind; Integer.MIN_VALUE means no request has been
     * recorded.
     */
    private int loginRequestId = Integer.MIN_VALUE;
    private int logoutRequestId = Integer.MIN_VALUE;
    private int refreshRequestId = Integer.MIN_VALUE;

    /**
     * May be null, in which case login and refresh results are only logged.
     */
    private QQLoginCallback loginCallback;
    /**
     * Set on each login send and read when a login result arrives, so with overlapping logins the
     * result reports the flag of the latest send.
     */
    private boolean isMajorLogin;

    public interface QQLoginCallback {
        void onLoginResult(int retCode, QQUserAccount userAccount, boolean isMajorLogin);

        void onRefreshResult(int retCode, QQUserAccount userAccount);
    }

    void setCallback(QQLoginCallback callback) {
        this.loginCallback = callback;
    }

    /**
     * Returns the id from fetchAccount, or Integer.MIN_VALUE without sending anything when no
     * user-info callback is registered.
     */
    int sendLoginRequest(QQUserAccount userAccount, boolean isMajorLogin, int flags) {
        Logger2.info("QQLoginRequestHandler", "sendLoginRequest");
        if (LoginConfig.getUserInfoCallback() == null) {
            return Integer.MIN_VALUE;
        }

        // The previous login id is handed to cancelRequest before the new id replaces it. Every
        // call here passes 2, the same value LoginSpConfig stores as the major type after a QQ
        // migration.
        if (loginRequestId != Integer.MIN_VALUE) {
            LoginConfig.getUserInfoCallback().cancelRequest(2, loginRequestId);
        }

        // Set before fetchAccount so the flag is already in place if the listener is invoked
        // during that call.
        this.isMajorLogin = isMajorLogin;

        // loginRequestId is not reset when a result arrives, so the next login send cancels this
        // id even after it has finished.
        loginRequestId = LoginConfig.getUserInfoCallback().fetchAccount(2, userAccount, flags, loginListener);
        Logger2.info("QQLoginRequestHandler", "sendLoginRequest  id :" + loginRequestId);

        return loginRequestId;
    }

    int sendRefreshRequest(QQUserAccount userAccount) {
        Logger2.info("QQLoginRequestHandler", "sendRefreshRequest");
        if (LoginConfig.getUserInfoCallback() == null) {
            return Integer.MIN_VALUE;
        }
        // A newer refresh replaces any earlier one: the old id is cancelled first, then
        // overwritten.
        if (refreshRequestId != Integer.MIN_VALUE) {
            LoginConfig.getUserInfoCallback().cancelRequest(2, refreshRequestId);
        }
        refreshRequestId = LoginConfig.getUserInfoCallback().refreshAccountInfo(2, userAccount, refreshListener);

        Logger2.info("QQLoginRequestHandler", "sendRefreshRequest  id :" + refreshRequestId);

        return refreshRequestId;
    }

    /**
     * Always returns Integer.MIN_VALUE, whether or not a refresh was pending; the stored id is
     * reset so a later refresh cancels nothing.
     */
    public int cancelRefreshRequest() {
        if (LoginConfig.getUserInfoCallback() == null) {
            return Integer.MIN_VALUE;
        }
        if (refreshRequestId != Integer.MIN_VALUE) {
            LoginConfig.getUserInfoCallback().cancelRequest(2, refreshRequestId);
        }
        Logger2.info("QQLoginRequestHandler", "cancelRefreshRequest  id :" + refreshRequestId);
        refreshRequestId = Integer.MIN_VALUE;
        return refreshRequestId;
    }

    /**
     * 发送登出请求
     */
    public int sendLogoutRequest(QQUserAccount userAccount) {

        Logger2.info("QQLoginRequestHandler", "sendLogoutRequest");
        if (LoginConfig.getUserInfoCallback() == null) {
            return Integer.MIN_VALUE;
        }

        // A second logout cancels the first before sending again.
        if (logoutRequestId != Integer.MIN_VALUE) {
            LoginConfig.getUserInfoCallback().cancelRequest(2, logoutRequestId);
        }

        logoutRequestId = LoginConfig.getUserInfoCallback().requestLogout(2, userAccount, logoutListener);
        Logger2.info("QQLoginRequestHandler", "sendLogoutRequest  id :" + logoutRequestId);

        return logoutRequestId;
    }

    /**
     * 取消登出请求
     */
    public int cancelLogoutRequest() {
        if (LoginConfig.getUserInfoCallback() == null) {
            return Integer.MIN_VALUE;
        }
        if (logoutRequestId != Integer.MIN_VALUE) {
            LoginConfig.getUserInfoCallback().cancelRequest(2, logoutRequestId);
        }
        Logger2.info("QQLoginRequestHandler", "cancelLogoutRequest  id :" + logoutRequestId);
        logoutRequestId = Integer.MIN_VALUE;
        return logoutRequestId;
    }

    private AccountRequester.RequestCallback loginListener = new AccountRequester.RequestCallback() {

        @Override
        public void onResult(int retCode, UserAccount userAccount) {
            Logger2.info("QQLoginRequestHandler", "login onRequestFinish,onRequestFinish: errCode:" + retCode + "  userAccount:" + (userAccount != null ? userAccount.toString() : null));

            if (loginCallback != null) {
                // Any result that is not a QQUserAccount, including null, reaches the callback as
                // null, so onLoginResult must handle a null account.
                loginCallback.onLoginResult(retCode, userAccount instanceof QQUserAccount? (QQUserAccount) userAccount : null, isMajorLogin);
            }
        }
    };

    private AccountRequester.RequestCallback refreshListener = new AccountRequester.RequestCallback() {
        @Override
        public void onResult(int retCode, UserAccount userAccount) {
            Logger2.info("QQLoginRequestHandler", "refresh onRequestFinish,onRequestFinish: errCode:" + retCode + "  userAccount:" + (userAccount != null ? userAccount.toString() : null));

            if (loginCallback != null) {
                // Same narrowing as for login: a non-QQ or null account arrives as null.
                loginCallback.onRefreshResult(retCode, userAccount instanceof QQUserAccount? (QQUserAccount) userAccount : null);
            }
        }
    };

    private AccountRequester.RequestCallback logoutListener = new AccountRequester.RequestCallback() {
        @Override
        public void onResult(int retCode, UserAccount userAccount) {
            // Logout results are logged only and never forwarded to loginCallback.
            Logger2.info("QQLoginRequestHandler", "logout onRequestFinish,onRequestFinish: errCode:" + retCode + "  userAccount:" + (userAccount != null ? userAccount.toString() : null));
        }
    };
}
