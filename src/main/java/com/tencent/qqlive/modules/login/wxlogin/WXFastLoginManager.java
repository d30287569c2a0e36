/*
 * Runs WeChat app login. doLogin checks the context, the app id and the installed app, then sends
 * an auth request through a lazily registered IWXAPI. WeChat's reply arrives at handleIntent,
 * which turns an auth code into a success and known error codes into failure or cancel before
 * passing the reply on to the caller's handler. Every outcome is posted to the main thread and
 * clears the stored LoginCallback, so one login gets at most one outcome.
 */
package com.tencent.qqlive.modules.login.wxlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qqlive.modules.login.LoginCallback;
import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.Logger2;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;

public class WXFastLoginManager {
    private static volatile WXFastLoginManager sInstance;
    /**
     * Volatile so that a thread skipping the lock in getWxApi sees an instance only after it has
     * been registered.
     */
    private volatile IWXAPI wxApi;
    private LoginCallback loginCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private WXFastLoginManager() {

    }

    public static WXFastLoginManager getInstance() {
        if (null == sInstance) {
            synchronized (WXFastLoginManager.class) {
                if (null == sInstance) {

                    sInstance = new WXFastLoginManager();
                }
            }
        }
        return sInstance;
    }

    private IWXAPI getWxApi(Context context) {
        if (wxApi == null) {
            synchronized (this) {
                if (wxApi == null) {
                    // The application context keeps the long-lived API from holding an Activity.
                    // The instance is registered before it is published to wxApi, so no caller
                    // gets an unregistered one.
                    IWXAPI tmpApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), LoginConfig.getWxAppId());
                    tmpApi.registerApp(LoginConfig.getWxAppId());
                    wxApi = tmpApi;
                }
            }
        }
        return wxApi;
    }

    public void doLogin(Context context, LoginCallback loginCallback) {
        Logger2.info("WXFastLoginManager", "doLogin");
        this.loginCallback = loginCallback;
        // Checks run in this order and stop at the first failure: no context gives -7, empty app
        // id -1, WeChat not installed -2, and a refused send -4. The app id check comes before
        // getWxApi, which builds the API from that id.
        if (null == context) {
            notifyLoginFail(-7, "host context is null");
            return;
        }
        if (TextUtils.isEmpty(LoginConfig.getWxAppId())) {
            notifyLoginFail(-1, "app id is null");
            return;
        }
        if (!getWxApi(context).isWXAppInstalled()) {
            notifyLoginFail(-2, "weixin app not install");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = LoginConfig.getWxScope();
        req.state = "none";
        req.openId = LoginConfig.getWxAppId();
        boolean result = getWxApi(context).sendReq(req);
        Logger2.info("WXFastLoginManager", "sendReq ret:" + result);
        // onStart only means the request was handed to WeChat. The outcome arrives later through
        // handleIntent.
        if (result) {
            if (null != loginCallback) {
                // Unlike the failures, onStart is called directly on the calling thread, not
                // posted.
                loginCallback.onStart();
            }
        } else {
            notifyLoginFail(-4, "weixin launch failed");
        }
    }

    public void handleIntent(Context context, Intent intent, final IWXAPIEventHandler listener) {
        Logger2.info("WXFastLoginManager", "handleIntent intent:" + intent);
        // The wrapper handles the auth result first and then forwards the request or response to
        // the caller's listener, which may be null.
        getWxApi(context).handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                Logger2.info("WXFastLoginManager", "handleIntent onReq:" + req);
                if (listener != null) {
                    listener.onReq(req);
                }
            }

            @Override
            public void onResp(BaseResp resp) {
                Logger2.info("WXFastLoginManager", "handleIntent onResp:" + resp);
                // type 1 is the SendAuth response
                if (resp.getType() == 1) {
                    String code = ((SendAuth.Resp) resp).code;
                    // A non-empty code is a success whatever errCode says; only an empty code
                    // falls through to the error mapping.
                    if (!TextUtils.isEmpty(code)) {
                        handleAuthCode(code);
                    } else {
                        int ret = resp.errCode;
                        String errMsg = resp.errStr;
                        // -1 / -5 are reported as failures, -4 / -2 as cancel
                        if (ret == -1 || ret == -5) {
                            notifyLoginFail(ret, errMsg);
                        } else if (ret == -4 || ret == -2) {
                            notifyLoginCancel();
                        }
                    }
                }
                if (listener != null) {
                    listener.onResp(resp);
                }
            }
        });
    }

    private void handleAuthCode(final String code) {
        Logger2.info("WXFastLoginManager", "onLoginSuc");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loginCallback != null) {
                    WXUserAccount userAccount = new WXUserAccount();
                    userAccount.setWxCode(code);
                    // 1 is the account type for WeChat; the account carries only the auth code
                    // from the response.
                    loginCallback.onSuccess(1, userAccount);
                }
                loginCallback = null;
            }
        });
    }

    private void notifyLoginFail(final int errCode, final String errMsg) {
        Logger2.info("WXFastLoginManager", "onLoginFail,errCode:" + errCode + " errMsg:" + errMsg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loginCallback != null) {
                    loginCallback.onFailure(errCode, errMsg);
                }
                loginCallback = null;
            }
        });
    }

    private void notifyLoginCancel() {
        Logger2.info("WXFastLoginManager", "onLoginCancel");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loginCallback != null) {
                    loginCallback.onCancel();
                }
                loginCallback = null;
            }
        });
    }

}
