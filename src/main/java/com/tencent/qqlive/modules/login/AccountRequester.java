package com.tencent.qqlive.modules.login;

import com.tencent.qqlive.modules.login.userinfo.UserAccount;

/**
 * Stored with LoginConfig.setUserInfoCallback. Results come back through RequestCallback.onResult,
 * with an error code and the account.
 */
public interface AccountRequester {

    public interface RequestCallback {
        void onResult(int errCode, UserAccount userAccount);
    }

    public int fetchAccount(int requestId, UserAccount userAccount, int days, RequestCallback callback);

    public int fetchAccountInfo(int requestId, UserAccount userAccount, RequestCallback callback);

    public int refreshAccountInfo(int requestId, UserAccount userAccount, RequestCallback callback);

    public void setAccountState(int loginType, int errCode);

}
