/*
 * Implements the QQ login handle on the Tencent open SDK. startSsoLogin launches the SDK's
 * authorization with the configured scope and the shared listener. The hosting activity routes its
 * results back through handleActivityResult. The listener then turns the SDK reply into an account
 * or an error for the callback set by setCallback. The SDK client is created on first use and
 * reused, and login and onAccountReady do no work of their own here.
 */
package com.tencent.qqlive.modules.login.qqlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.Logger2;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class OpenLoginHandler extends LoginHandle {
    /**
     * Application context, so the handler, which the client singleton keeps, holds no reference to
     * the Activity or other Context it was built from.
     */
    private Context appContext;
    private Tencent tauthClient;
    /**
     * One listener is shared by both launch paths and by onActivityResultData. Each reply reaches
     * the callback as success, error or cancel, and when no callback is set the reply is only
     * logged.
     */
    private IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            Logger2.info("OpenLoginHandle", "onComplete response:" + (null == response ? "null" : "<hidden>"));
            if (null == response) {
                if (null != callback) {
                    callback.onError(-100, "\u6570\u636e\u4e3anull");
                }
                return;
            }
            JSONObject jsonObject = (JSONObject) response;
            if (jsonObject.length() == 0) {
                if (null != callback) {
                    callback.onError(-100, "\u6570\u636e\u4e3a\u7a7a");
                }
                return;
            }
            // A reply whose fields are missing or empty yields null here and is reported as error
            // -100 instead of success.
            QQUserAccount userAccount = parseAccount(jsonObject);
            if (null == userAccount) {
                if (null != callback) {
                    callback.onError(-100, "invalid account data");
                }
                return;
            }
            if (null != callback) {
                callback.onSuccess(userAccount);
            }
        }

        @Override
        public void onError(UiError uiError) {
            Logger2.info("OpenLoginHandle", "onError uiError:" + uiError);
            if (null != callback) {
                callback.onError(uiError.errorCode, uiError.b);
            }
        }

        @Override
        public void onCancel() {
            Logger2.info("OpenLoginHandle", "onCancel");
            if (null != callback) {
                callback.onCancel();
            }
        }
    };

    OpenLoginHandler(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    boolean startSsoLogin(Activity activity) {
        Logger2.info("OpenLoginHandle", "doSSOLogin");
        if (getTauthClient().a()) {
            getTauthClient().a((Context) activity);
        }
        // The same flag decides in parseAccount whether the returned token is stored as auth code
        // or access token, so both places must change together.
        if (LoginConfig.isQqSsoEnabled()) {
            getTauthClient().b(activity, LoginConfig.getUserInfoScope(), listener);
        } else {
            getTauthClient().a(activity, LoginConfig.getUserInfoScope(), listener);
        }
        // Always reports that the login was started; outcomes come only through the listener.
        return true;
    }

    @Override
    void onAccountReady(QQUserAccount userAccount) {

    }

    private QQUserAccount parseAccount(JSONObject jsonObject) {
        try {
            // getString throws when a key is absent, and the catch below turns that into null. For
            // example, a reply with access_token and expires_in but no openid gives null.
            String accessToken = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                QQUserAccount account = new QQUserAccount();
                if (LoginConfig.isQqSsoEnabled()) {
                    account.setAuthCode(accessToken);
                } else {
                    account.setAccessToken(accessToken);
                }
                account.setOpenId(openId);
                account.setExpiresIn(expires);
                return account;
            }
        } catch (Exception ignor) {

        }
        return null;
    }

    @Override
    void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // only the login and app-bar request codes belong to the QQ SDK
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, listener);
        }
    }

    @Override
    boolean isAvailable() {
        return !TextUtils.isEmpty(LoginConfig.getQqAppId());
    }

    @Override
    boolean isSessionValid(Activity activity) {
        return getTauthClient().a(activity);
    }

    @Override
    void login(QQUserAccount userAccount, QQLoginResultCallback callback) {
        // No request is made; the account is handed back with ret 0 and no message.
        if (null != callback) {
            callback.onResult(0, null, userAccount);
        }
    }

    /**
     * The client is created on the first call with the configured QQ app id. An app id set after
     * that call is not picked up until the handler is rebuilt, for example through
     * QQLoginClient.reset.
     */
    private Tencent getTauthClient() {
        if (tauthClient == null) {
            tauthClient = Tencent.createInstance(String.valueOf(LoginConfig.getQqAppId()), appContext);
        }
        return tauthClient;
    }

}
