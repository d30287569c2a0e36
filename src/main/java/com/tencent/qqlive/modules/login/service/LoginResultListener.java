/*
 * Host callbacks for service creation and for each login type's logout, refresh and login results,
 * each marked as major or not.
 */
package com.tencent.qqlive.modules.login.service;

public interface LoginResultListener {
    void onServiceCreated();

    void onLogout(boolean isMajor, int loginType);

    void onRefreshFinish(boolean isMajor, int loginType, int errCode);

    void onLoginFinish(boolean isMajor, int loginType, int errCode, String errMsg);
}
