/*
 * Issues WX account login, refresh and logout requests through LoginConfig's user-info callback,
 * each passing account type 1, and forwards login and refresh results to one WXLoginCallback. Each
 * request kind remembers its last id, with Integer.MIN_VALUE meaning none, and sending a new
 * request of a kind first cancels the remembered id. Every public send or cancel method returns
 * Integer.MIN_VALUE when no user-info callback is registered, which matches the "no request"
 * value. The listeners are instance fields, so one listener object per kind handles all of that
 * kind's results.
 */
package com.tencent.qqlive.modules.login.service;

import com.tencent.qqlive.modules.login.AccountRequester;
import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.Logger2;
import com.tencent.qqlive.modules.login.userinfo.UserAccount;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;

/**
 * 包装账号的登陆登出操作请求
 */
class WXLoginRequestHandler {
    /**
     * Last id per request kind; Integer.MIN_VALUE means none recorded.
     */
    private int loginRequestId = Integer.MIN_VALUE;
    private int logoutRequestId = Integer.MIN_VALUE;
    private int refreshRequestId = Integer.MIN_VALUE;

    /**
     * May be null; results are then only logged.
     */
    private WXLoginCallback loginCallback;
    /**
     * Written on each login send and read back when a login result arrives, so overlapping logins
     * all report the most recent flag.
     */
    private boolean isMajorLogin;
    public interface WXLoginCallback {
        void onLoginResult(int retCode, WXUserAccount userAccount, boolean isMajorLogin);
        void onRefreshResult(int retCode, WXUserAccount userAccount);
    }

    public void setCallback(WXLoginCallback callback) {
        this.loginCallback = callback;
    }

    /**
     * Returns fetchAccount's id, or Integer.MIN_VALUE without sending when no user-info callback
     * is registered.
     */
    public int sendLoginRequest(WXUserAccount userAccount, boolean isMajorLogin, int flags) {
        Logger2.info("WXLoginRequestHandler", "sendLoginRequest");
        if (LoginConfig.getUserInfoCallback() == null) {
            return Integer.MIN_VALUE;
        }

        // The previous login id is handed to cancelRequest before the new id replaces it. Every
        // call here passes 1, the same value LoginSpConfig stores as the major type after a WX
        // migration.
        if (loginRequestId != Integer.MIN_VALUE) {
            LoginConfig.getUserInfoCallback().cancelRequest(1, loginRequestId);
        }

        // Assigned before fetchAccount so it is already set if the listener runs during that call.
        this.isMajorLogin = isMajorLogin;

        // Not reset when the result arrives, so the next login send cancels this id even after it
        // completed.
        loginRequestId = LoginConfig.getUserInfoCallback().fetchAccount(1, userAccount, flags, loginListener);
        Logger2.info("WXLoginRequestHandler", "sendLoginRequest  id :" + loginRequestId);

        return loginRequestId;
    }

    public int sendRefreshRequest(WXUserAccount userAccount) {
        Logger2.info("WXLoginRequestHandler", "sendRefreshRequest");
        if (LoginConfig.getUserInfoCallback() == null) {
            return Integer.MIN_VALUE;
        }
        // Only one refresh is tracked: the earlier id is cancelled, then replaced by the new one.
        if (refreshRequestId != Integer.MIN_VALUE) {
            LoginConfig.getUserInfoCallback().cancelRequest(1, refreshRequestId);
        }
        refreshRequestId = LoginConfig.getUserInfoCallback().refreshAccountInfo(1, userAccount, refreshListener);

        Logger2.info("WXLoginRequestHandler", "sendRefreshRequest  id :" + refreshRequestId);

        return refreshRequestId;
    }

    /**
     * Returns Integer.MIN_VALUE on every path; the id is reset so a later refresh has nothing to
     * cancel.
     */
    public int cancelRefreshRequest() {
        if (LoginConfig.getUserInfoCallback() == null) {
            return Integer.MIN_VALUE;
        }
        if (refreshRequestId != Integer.MIN_VALUE) {
            LoginConfig.getUserInfoCallback().cancelRequest(1, refreshRequestId);
        }
        Logger2.info("WXLoginRequestHandler", "cancelRefreshRequest  id :" + refreshRequestId);
        refreshRequestId = Integer.MIN_VALUE;
        return refreshRequestId;
    }

    /**
     * 发送登出请求
     */
    public int sendLogoutRequest(WXUserAccount userAccount) {

        Logger2.info("WXLoginRequestHandler", "sendLogoutRequest");
        if (LoginConfig.getUserInfoCallback() == null) {
            return Integer.MIN_VALUE;
        }

        // Only one logout is tracked; the earlier one is cancelled before the new request.
        if (logoutRequestId != Integer.MIN_VALUE) {
            LoginConfig.getUserInfoCallback().cancelRequest(1, logoutRequestId);
        }

        logoutRequestId = LoginConfig.getUserInfoCallback().requestLogout(1, userAccount, logoutListener);
        Logger2.info("WXLoginRequestHandler", "sendLogoutRequest  id :" + logoutRequestId);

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
            LoginConfig.getUserInfoCallback().cancelRequest(1, logoutRequestId);
        }
        Logger2.info("WXLoginRequestHandler", "cancelLogoutRequest  id :" + logoutRequestId);
        logoutRequestId = Integer.MIN_VALUE;
        return logoutRequestId;
    }

    private AccountRequester.RequestCallback loginListener = new AccountRequester.RequestCallback() {

        @Override
        public void onResult(int retCode, UserAccount userAccount) {
            Logger2.info("WXLoginRequestHandler", "login onRequestFinish,onRequestFinish: errCode:" + retCode + "  userAccount:" + (userAccount != null ? userAccount.toString() : null));

            if (loginCallback != null) {
                // A result that is null or not a WXUserAccount is passed on as null, so
                // onLoginResult must accept a null account.
                loginCallback.onLoginResult(retCode, userAccount instanceof WXUserAccount? (WXUserAccount) userAccount : null, isMajorLogin);
            }
        }
    };

    private AccountRequester.RequestCallback refreshListener = new AccountRequester.RequestCallback() {
        @Override
        public void onResult(int retCode, UserAccount userAccount) {
            Logger2.info("WXLoginRequestHandler", "refresh onRequestFinish,onRequestFinish:errCode:" + retCode + "  userAccount:" + (userAccount != null ? userAccount.toString() : null));

            if (loginCallback != null) {
                // Same narrowing for refresh results: a null or non-WX account arrives as null.
                loginCallback.onRefreshResult(retCode, userAccount instanceof WXUserAccount? (WXUserAccount) userAccount : null);
            }
        }
    };

    private AccountRequester.RequestCallback logoutListener = new AccountRequester.RequestCallback() {
        @Override
        public void onResult(int retCode, UserAccount userAccount) {
            // Logout results are logged only and never reach loginCallback.
            Logger2.info("WXLoginRequestHandler", "logout onRequestFinish,onRequestFinish:errCode:" + retCode + "  userAccount:" + (userAccount != null ? userAccount.toString() : null));
        }
    };
}
