package com.tencent.qqlive.modules.login.qqlogin;

import android.app.Activity;
import android.content.Intent;

import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;

/**
 * One QQ login backend. QQLoginClient chooses the implementation and sets callback, which receives
 * the outcome.
 */
abstract class LoginHandle {
    protected LoginHandle.HandlerListener  callback;

    interface HandlerListener {
        void onSuccess(QQUserAccount userAccount);

        void onError(int ret, String errorMsg);

        void onCancel();
    }

    void setCallback(HandlerListener callback) {
        this.callback = callback;
    }


    abstract boolean startSsoLogin(Activity activity);

    abstract boolean isSessionValid(Activity activity);

    abstract boolean isAvailable();

    abstract void login(QQUserAccount userAccount, QQLoginResultCallback callback);

    /**
     * Receives results forwarded from QQFastEntryActivity.onActivityResult.
     */
    abstract void handleActivityResult(final int requestCode, int resultCode, Intent data);

    abstract void onAccountReady(QQUserAccount userAccount);

    /**
     * Renews the account's tickets. Without a client-side ticket to renew, the account is handed
     * back unchanged for the server-side refresh.
     */
    void refreshAccount(QQUserAccount account, QQLoginResultCallback callback) {
        if (callback != null) {
            callback.onResult(0, null, account);
        }
    }

    /**
     * Drops any refresh still waiting for this account.
     */
    void removeAccount(QQUserAccount account) {
    }
}
