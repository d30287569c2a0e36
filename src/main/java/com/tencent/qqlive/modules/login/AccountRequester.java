/*
 * Contract for account requests. Fetch, logout and refresh each take an account type and a
 * UserAccount, return an int, and report back through RequestCallback.onResult with an error code
 * and an account. cancelRequest takes the type plus an int request id.
 */
package com.tencent.qqlive.modules.login;

import com.tencent.qqlive.modules.login.userinfo.UserAccount;

public interface AccountRequester {

    public interface RequestCallback {
        void onResult(int errCode, UserAccount userAccount);
    }

    public int fetchAccount(int accountType, UserAccount userAccount, int loginSource, RequestCallback callback);

    public int requestLogout(int accountType, UserAccount userAccount, RequestCallback callback);

    public int refreshAccountInfo(int accountType, UserAccount userAccount, RequestCallback callback);

    public void cancelRequest(int accountType, int requestId);

}
