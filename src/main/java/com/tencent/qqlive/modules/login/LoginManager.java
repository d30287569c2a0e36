/*
 * Process-wide singleton that drives QQ and WX login, logout and refresh, and delegates the
 * account state to LoginServiceClient. A login call stores the caller's LoginCallback and starts
 * the platform client: the QQ client, WX fast login or WX QR login. On client success, the
 * credential is handed to the service. The service's verdict comes back through serviceCallback,
 * which reposts it to the main thread, answers the stored callback and broadcasts to weakly held
 * LoginListeners. When the client itself fails or is cancelled, the callback is answered directly
 * and the service is informed.
 */
package com.tencent.qqlive.modules.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.qqlive.modules.login.wxlogin.WXFastLoginManager;
import com.tencent.qqlive.modules.login.wxlogin.WXQrLoginManager;
import com.tencent.qqlive.modules.login.qqlogin.QQLoginClient;
import com.tencent.qqlive.modules.login.service.LoginServiceClient;
import com.tencent.qqlive.modules.login.service.LoginServiceListener;
import com.tencent.qqlive.modules.login.userinfo.InnerUserAccount;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.modules.login.userinfo.UserAccount;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;

public class LoginManager {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile LoginManager instance;

    private Context appContext;
    /**
     * Pending callback of the current WX login. Each new WX login replaces it, and it is set to
     * null once answered with success, failure or cancel.
     */
    private LoginCallback wxCallback;
    /**
     * Pending callback of the current QQ login, with the same replace-and-clear rules as
     * wxCallback.
     */
    private LoginCallback qqCallback;
    private LoginServiceClient loginService;
    /**
     * Handler bound to the main looper. Every serviceCallback method posts its work here, so
     * LoginCallbacks and listeners run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private QrCodeCallback wxQrCallback;

    public interface FailureListener {

        void onFailure(int loginType, int errCode, String errMsg);
    }

    /**
     * Not created in the constructor, which is why onResult checks it for null before dispatching.
     */
    WeakListenerList<FailureListener> failureListeners;
    WeakListenerList<LoginListener> loginListeners;

    /**
     * Receives results from LoginServiceClient. Each method captures its arguments as finals and
     * posts the dispatch to mainHandler, whatever thread the service calls from.
     */
    LoginServiceListener serviceCallback =new LoginServiceListener() {
        @Override
        public void onAuthResult(final boolean checkMain, final int loginType, final int errCode, final String errMsg) {
            Logger2.info("LoginMgr", "onClientLoginFinish isMainAccount:"+ checkMain + " type:"+loginType + " errCode:"+errCode);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // errCode 0 means success. The pending callback for that type gets onSuccess
                    // or onFailure and is then cleared. After that, every listener gets
                    // onLoginFinish in both cases.
                    if(errCode==0){
                        notifySuccess(loginType);
                    }else{
                        notifyFailure(loginType,errCode,errMsg);
                    }
                    loginListeners.dispatch(new WeakListenerList.Callback<LoginListener>() {
                        @Override
                        public void accept(LoginListener listener) {
                            listener.onLoginFinish(checkMain, loginType, errCode, errMsg);
                        }
                    });
                }
            });
        }

        @Override
        public void onAccountChanged(final boolean isMainAccount, final int loginType) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loginListeners.dispatch(new WeakListenerList.Callback<LoginListener>() {
                        @Override
                        public void accept(LoginListener listener) {
                            listener.onLoginCancel(isMainAccount, loginType);
                        }
                    });
                }
            });
        }

        @Override
        public void onLogoutFinish(final boolean isMainAccount, final int loginType, final int errCode, final String errMsg) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loginListeners.dispatch(new WeakListenerList.Callback<LoginListener>() {
                        @Override
                        public void accept(LoginListener listener) {
                            listener.onLogoutFinish(isMainAccount, loginType);
                        }
                    });
                }
            });
        }

        @Override
        public void onRefreshFinish(final boolean isMainAccount, final int loginType, final int errCode, final String errMsg) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // errCode -102 reaches listeners as onTokenExpired. Every other code goes to
                    // onRefreshFinish.
                    if (errCode == -102) {
                        loginListeners.dispatch(new WeakListenerList.Callback<LoginListener>() {
                            @Override
                            public void accept(LoginListener listener) {
                                listener.onTokenExpired(isMainAccount, loginType);
                            }
                        });
                    } else {
                        loginListeners.dispatch(new WeakListenerList.Callback<LoginListener>() {
                            @Override
                            public void accept(LoginListener listener) {
                                listener.onRefreshFinish(isMainAccount, loginType, errCode);
                            }
                        });
                    }
                }
            });
        }

        @Override
        public void onResult(final int errCode, final int loginType, final String errMsg) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (failureListeners != null ) {
                        failureListeners.dispatch(new WeakListenerList.Callback<FailureListener>() {
                            @Override
                            public void accept(FailureListener listener) {
                                listener.onFailure(errCode, loginType, errMsg);
                            }
                        });
                    }
                }
            });
        }
    };

    /**
     * Keeps only the application context, so the singleton does not hold the caller's Activity. It
     * then registers serviceCallback with the service and creates the listener list.
     */
    private LoginManager(Context context) {
        appContext = context.getApplicationContext();
        // A null application context aborts construction with a RuntimeException, so appContext is
        // never null afterwards.
        if(appContext == null) throw new RuntimeException("appContext is null");
        loginService = LoginServiceClient.getInstance(context);
        loginService.setLoginServiceListener(serviceCallback);

        loginListeners = new WeakListenerList<LoginListener>();
    }

    /**
     * Only the context from the first call is used. Later calls return the same instance whatever
     * context they pass.
     */
    public static LoginManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager(context);
                }
            }
        }
        return instance;
    }

    // 登录类型：2 为 QQ，1 为微信
    private void notifySuccess(int loginType) {
        // Any other loginType answers neither callback. On success the account passed to the
        // callback is the one the service holds now, read through getQqAccount or getWxAccount,
        // not the one the client produced.
        if (loginType == 2) {
            if(qqCallback != null) qqCallback.onSuccess(loginType, getQqAccount());
            qqCallback = null;
        } else if (loginType == 1) {
            if(wxCallback != null) wxCallback.onSuccess(loginType, getWxAccount());
            wxCallback = null;
        }
    }
    private void notifyFailure(int loginType, int errCode, String errMsg) {
        if (loginType == 2) {
            if(qqCallback != null) qqCallback.onFailure(errCode, errMsg);
            qqCallback = null;
        } else if (loginType == 1) {
            if(wxCallback != null) wxCallback.onFailure(errCode, errMsg);
            wxCallback = null;
        }
    }

    /**
     * Replaces any pending QQ callback and starts the QQ client with an adapter. Client success
     * does not finish the login: the account goes to loginService.onQQEntryFinish. The caller's
     * onSuccess comes only when the service reports onAuthResult with errCode 0 for type 2.
     */
    public void doQQLogin(Context context, final boolean asMain, final int from, LoginCallback callback) {
        Logger2.infoFormatted("LoginMgr", "doQQLogin(asMain=%b,from=%d)", asMain, from);
        qqCallback = callback;
        QQLoginClient.getInstance().doLogin(context, new LoginCallback() {
            @Override
            public void onStart() {
                if(qqCallback != null) qqCallback.onStart();
            }

            @Override
            public void onSuccess(int loginType, UserAccount qqAccount) {
                Logger2.infoFormatted("LoginMgr", "qq handleLoginResult(sso=%s) asMain=%b", qqAccount != null ? qqAccount.toString() : "null", asMain);
                // The QQ client must supply a QQUserAccount or null. Any other UserAccount subtype
                // makes this cast throw ClassCastException.
                loginService.onQQEntryFinish((QQUserAccount) qqAccount, asMain, from);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                Logger2.info("LoginMgr", "qq onFail errCode:" + errCode+ "  errMsg:"+msg);
                if(qqCallback != null) qqCallback.onFailure(errCode, msg);
                // Because the callback is cleared before the service is told, a later onAuthResult
                // for type 2 finds no pending callback, and the caller hears this failure only
                // once.
                qqCallback = null;
                loginService.notifyLoginResult(2, asMain, errCode, msg);
            }

            @Override
            public void onCancel() {
                Logger2.info("LoginMgr", "qq onCancel");
                if(qqCallback != null) qqCallback.onCancel();
                // Cleared before the service is informed, matching the failure path, so no later
                // service result reaches this caller.
                qqCallback = null;
                loginService.notifyAccountState(2, asMain);
            }
        });
    }

    /**
     * Passes a null QR callback, which selects the WX fast-login path.
     */
    public void doWXLogin(Context context, boolean asMain, int from, LoginCallback callback) {
        doWXLoginWithQr(context, asMain, from, callback, null);
    }

    /**
     * Stores both callbacks and builds one adapter shared by either path. A null qrCallback starts
     * WXFastLoginManager; otherwise WXQrLoginManager starts a QR login that reports its progress
     * to qrCallback. As with QQ, client success only forwards the WX code to the service, and the
     * caller's onSuccess waits for onAuthResult with errCode 0 for type 1.
     */
    public void doWXLoginWithQr(Context context, final boolean asMain, final int from, LoginCallback callback, QrCodeCallback qrCallback) {
        Logger2.infoFormatted("LoginMgr", "doWXLogin(asMain=%b,from=%d)", asMain, from);
        wxCallback = callback;
        wxQrCallback = qrCallback;

        final LoginCallback wxListener = new LoginCallback() {
            @Override
            public void onStart() {
                if (wxCallback != null) wxCallback.onStart();
            }

            @Override
            public void onSuccess(int loginType, UserAccount wxAccount) {
                Logger2.infoFormatted("LoginMgr", "wx handleLoginResult(sso=%s) asMain=%b", wxAccount != null ? wxAccount.toString() : "null", asMain);
                // Only the code taken from a WXUserAccount is sent. For any other account, or
                // null, the literal string "null" is passed.
                loginService.onWXEntryFinish(wxAccount instanceof WXUserAccount ? ((WXUserAccount) wxAccount).getWxCode() : "null", asMain, from);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                Logger2.info("LoginMgr", "wx onFail errCode:" + errCode + "  errMsg:" + msg);
                if (wxCallback != null) wxCallback.onFailure(errCode, msg);
                wxCallback = null;
                loginService.notifyLoginResult(1, asMain, errCode, msg);
            }

            @Override
            public void onCancel() {
                Logger2.info("LoginMgr", "wx onCancel");
                if (wxCallback != null) wxCallback.onCancel();
                wxCallback = null;
                loginService.notifyAccountState(1, asMain);
            }
        };

        if (qrCallback == null) {
            Logger2.info("LoginMgr", "wx WXFastLoginManager dologin");
            WXFastLoginManager.getInstance().doLogin(context, wxListener);
        } else {
            Logger2.info("LoginMgr", "wx wxFastQRCode getQRTicket");
            WXQrLoginManager.getInstance().startLogin(wxListener, qrCallback);
        }
    }

    public void doQQLogout() {
        Logger2.info("LoginMgr","doQQLogout");
        loginService.clearQQAccount();
    }

    public void doWXLogout() {
        Logger2.info("LoginMgr", "doWXLogout");
        loginService.clearWXAccount();
    }

    /**
     * Clears the inner token through the service rather than either platform account.
     */
    public void doLogout() {
        Logger2.info("LoginMgr", "doWXLogout");
        loginService.clearInnerToken();
    }

    /**
     * Returns nothing. Refresh outcomes reach listeners through serviceCallback.onRefreshFinish,
     * where errCode -102 becomes onTokenExpired.
     */
    public void refreshLogin(){
        Logger2.info("LoginMgr","refreshLogin");
        loginService.refreshLogin();
    }

    /**
     * 清理会话管理对象中的回调，以防止内存泄露
     */
    public void clearCallbacks() {
        // After this, service results still reach LoginListeners, but a pending login's onSuccess,
        // onFailure or onCancel is no longer delivered to its caller.
        wxCallback = null;
        qqCallback = null;
    }



    public InnerUserAccount getInnerUserAccount() {
        return loginService.getInnerUserAccount();
    }

    public boolean isLoggedIn() {
        return loginService.isAnyLoggedIn();
    }

    public boolean isQqLoggedIn() {
        return loginService.isQQLoggedIn();
    }


    public boolean isQqSessionValid() {
        return loginService.isQQSessionValid();
    }

    public boolean isQqUserInfoValid() {
        return loginService.isQQUserInfoValid();
    }

    public boolean isWxLoggedIn(){
        return loginService.isWXLoggedIn();
    }

    /**
     * Packs the app id and the wt flag into a two-entry Bundle and sends it to the service as
     * event 1991. This method does not change LoginConfig itself.
     */
    public void switchQqLoginType(String appId, boolean useWtLogin) {
        Bundle extras = new Bundle(2);
        extras.putString("qq_login_app_id", appId);
        extras.putBoolean("qq_login_use_wt", useWtLogin);
        sendRequest(1991, extras);
    }


    /**
     * Returns 0 when isLoggedIn is false; otherwise returns the service's login state.
     */
    public int getMajorLoginType() {
        if (isLoggedIn()) {
            return loginService.getLoginState();
        }
        return 0;
    }

    public String getAccountId(){
        // Falls back to an empty string when the service has no inner account.
        InnerUserAccount account = getInnerUserAccount();
        if(account != null){
            return account.getAccountId();
        }
        return "";
    }

    public QQUserAccount getQqAccount() {
        return loginService.getQQUserAccount();
    }

    public WXUserAccount getWxAccount() {
        return loginService.getWXUserAccount();
    }

    /**
     * Passes the stored application context, not a caller's, along with the intent and delegate to
     * the fast-login manager.
     */
    public void handleWxIntent(Intent intent, IWXAPIEventHandler delegate) {
        WXFastLoginManager.getInstance().handleIntent(appContext, intent, delegate);
    }

    /**
     * Listeners are held weakly, so the caller must keep its own strong reference or the listener
     * stops receiving events once collected. Adding the same instance twice has no effect.
     */
    public void addLoginListener(LoginListener listener) {
        loginListeners.addListener(listener);
    }

    /**
     * Passes whatId and extras unchanged to the service's notifyEvent.
     */
    public void sendRequest(int whatId, Bundle extras) {
        loginService.notifyEvent(whatId, extras);
    }

}
