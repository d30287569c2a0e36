/*
 * Process-wide entry point for QQ login. doLogin stores the caller's LoginCallback and opens
 * QQFastEntryActivity, which drives a LoginHandle chosen once from LoginConfig. The handle reports
 * back through handlerListener, and each outcome is posted to the main thread and delivered to the
 * stored callback. The login, refresh, cancel and account-ready calls just forward to the same
 * handle.
 */
package com.tencent.qqlive.modules.login.qqlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.modules.login.LoginCallback;
import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.Logger2;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;

public class QQLoginClient {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile QQLoginClient sInstance;
    /**
     * Callback for the login in progress. Each outcome notification clears it after delivery, so
     * only the first outcome of a login reaches it.
     */
    private LoginCallback callback;
    private LoginHandle loginHandler;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoginHandle.HandlerListener handlerListener = new LoginHandle.HandlerListener() {
        @Override
        public void onSuccess(QQUserAccount userAccount) {
            QQLoginClient.this.handleLoginSuccess(userAccount);
        }

        @Override
        public void onError(int ret, String errorMsg) {
            QQLoginClient.this.handleLoginFail(ret, errorMsg);
        }

        @Override
        public void onCancel() {
            QQLoginClient.this.handleLoginCancel();
        }
    };

    private QQLoginClient() {

    }

    public static QQLoginClient getInstance() {
        if (null == sInstance) {
            synchronized (QQLoginClient.class) {
                if (null == sInstance) {
                    sInstance = new QQLoginClient();
                }
            }
        }
        return sInstance;
    }


    /**
     * Dropping the handle makes the next getLoginHandler call read LoginConfig again and build a
     * new handle, for example after isUseWtLogin changes.
     */
    public void reset() {
        loginHandler = null;
    }

    /**
     * The context is used only when the handle is first built; later calls return the existing
     * handle whatever context they pass.
     */
    LoginHandle getLoginHandler(Context context) {
        if (loginHandler == null) {
            if (LoginConfig.isUseWtLogin()) {
                loginHandler = new WtLoginHandle(context);
            } else {
                loginHandler = new OpenLoginHandler(context);
            }
            loginHandler.setCallback(handlerListener);
        }
        return loginHandler;
    }

    public void doLogin(Context context, LoginCallback loginCallback) {
        Logger2.debug("QQFastLoginManager", "doLogin");
        this.callback = loginCallback;
        // Failure -1 is posted to the callback stored just above, so the caller learns of a
        // missing app id on the main thread.
        if (!getLoginHandler(context).isAvailable()) {
            handleLoginFail(-1, "app id  not set");
            return;
        }
        Intent intent = new Intent(context, QQFastEntryActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void login(Context context,QQUserAccount userAccount, QQLoginResultCallback loginCallback) {
        getLoginHandler(context).login( userAccount, loginCallback);
    }

    public void refreshToken(Context context, QQUserAccount userAccount, QQLoginResultCallback callback) {
        getLoginHandler(context).refreshAccount(userAccount, callback);
    }

    public void cancelRefresh(Context context, QQUserAccount userAccount) {
        getLoginHandler(context).removeAccount(userAccount);
    }

    public void notifyAccountReady(Context context, QQUserAccount userAccount) {
        getLoginHandler(context).onAccountReady(userAccount);
    }

    void startSsoLogin(Activity activity) {
        Logger2.debug("QQFastLoginManager", "doSooLogin");
        getLoginHandler(activity).startSsoLogin(activity);
    }


    void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        Logger2.debug("QQFastLoginManager", "handleActivityResult");
        getLoginHandler(activity).handleActivityResult(requestCode, resultCode, intent);
    }

    private void handleLoginCancel() {
        Logger2.info("QQFastLoginManager", "handelLoginCancel");
        notifyLoginCancel();
    }

    void handleLoginFail(int ret, String errorMsg) {
        Logger2.info("QQFastLoginManager", "handelLoginFail ret:" + ret + " errMsg:" + errorMsg);
        notifyLoginFail(ret, errorMsg);
    }

    void notifyLoginStart() {
        Logger2.info("QQFastLoginManager", "notifyLoginStart");
        if (this.callback != null) {
            this.callback.onStart();
        }
    }

    private void handleLoginSuccess(QQUserAccount userAccount) {
        Logger2.info("QQFastLoginManager", "handelLoginSuc userAccount:" + userAccount);
        notifyLoginSuccess(userAccount);
    }

    private void notifyLoginSuccess(final QQUserAccount userAccount) {
        Logger2.info("QQFastLoginManager", "onLoginSuc");
        // callback is read when the runnable runs on the main thread. Clearing it afterwards means
        // a later success, failure or cancel for the same login finds null and is dropped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // 2 is the account type passed for QQ logins; the WeChat managers pass 1.
                    callback.onSuccess(2, userAccount);
                }
                callback = null;
            }
        });
    }

    private void notifyLoginFail(final int errCode, final String errMsg) {
        Logger2.info("QQFastLoginManager", "onLoginFail,errCode:" + errCode + " errMsg:" + errMsg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(errCode, errMsg);
                }
                callback = null;
            }
        });
    }

    private void notifyLoginCancel() {
        Logger2.info("QQFastLoginManager", "onLoginCancel");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCancel();
                }
                callback = null;
            }
        });
    }

}
