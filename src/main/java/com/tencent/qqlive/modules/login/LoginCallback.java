/*
 * Outcome callbacks for a single login request; LoginManager forwards start, success, failure and
 * cancel to the caller's instance.
 */
package com.tencent.qqlive.modules.login;

import com.tencent.qqlive.modules.login.userinfo.UserAccount;

public interface LoginCallback {
    void onStart();

    void onSuccess(int loginType, UserAccount userInfo);

    void onFailure(int errCode, String errMsg);

    void onCancel();
}
