/*
 * Runs Sina Weibo SSO authorization in a short-lived activity behind a loading dialog, then
 * reports the outcome to the SinaLoginManager singleton and closes. onCreate builds an SsoHandler
 * from ShareConfig's app key, redirect URL and scope and starts authorize. onActivityResult hands
 * returning results to that handler, which then calls SinaAuthListener. A valid token becomes a
 * SinaUserAccount. If the account has no user name, the name is fetched through SinaShareUtil, and
 * the result is reported on the UI thread. Each branch that reports a result also hides the dialog
 * and finishes.
 */
package com.tencent.qqlive.share.sina;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.qqlive.log.Log;
import com.tencent.qqlive.share.BaseFragmentActivity;
import com.tencent.qqlive.share.ShareConfig;
import com.tencent.qqlive.share.ShareResources;
import com.tencent.qqlive.share.ui.ShareDialog;

public class SinaFastEntryActivity extends BaseFragmentActivity {

    /**
     * Kept as a field because onActivityResult must hand results back to the same handler that
     * started authorization.
     */
    private SsoHandler ssoHandler;
    private ShareDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("dev000_SinaFastEntryActivity", "onCreate");
        showLoading();

        AuthInfo authInfo = new AuthInfo(this, ShareConfig.sinaAppKey, ShareConfig.sinaRedirectUrl, ShareConfig.sinaScope);
        ssoHandler = new SsoHandler(this, authInfo);
        ssoHandler.authorize(new SinaAuthListener());
    }

    private void showLoading() {
        // Created lazily and reused until hideLoading clears it.
        if (loadingDialog == null) {
            loadingDialog = ShareConfig.getShareUi(this);
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        // Clears the field even when nothing is showing, so the next showLoading builds a fresh
        // dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void finishWithResult() {
        hideLoading();
        finish();
    }

    /**
     * Returns null when values is null or the token is not a valid session. Otherwise the expiry
     * is the current time in seconds plus getExpiresTime(); for example, 1000 plus 7200 gives
     * 8200.
     */
    private SinaUserAccount parseAuthResult(Bundle values) {

        if (values == null) {
            Log.d("dev000_SinaFastEntryActivity", "onLoginFailed");
            return null;
        }

        Oauth2AccessToken oauthToken = Oauth2AccessToken.parseAccessToken(values);
        if (oauthToken.isSessionValid()) {
            String name = values.getString("userName");
            long expireTimestamp = (System.currentTimeMillis() / 1000) + oauthToken.getExpiresTime();

            return new SinaUserAccount(expireTimestamp, oauthToken.getToken(), name, oauthToken.getRefreshToken(), oauthToken.getUid());
        } else {
            String code = values.getString("code");
            // A returned code is appended to the failure text for the log only. The caller still
            // receives null.
            String message = getString(ShareResources.strings.weibosdk_demo_toast_auth_failed);
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            Log.e("dev000_SinaFastEntryActivity", message);
            Log.d("dev000_SinaFastEntryActivity", "onLoginFailed");
            return null;
        }
    }

    @Override
    public void finish() {
        // Ignores further finish calls once the activity is already finishing.
        if (!isFinishing()) {
            super.finish();
        }
    }

    private class SinaAuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            Log.d("dev000_SinaFastEntryActivity", "onComplete");
            final SinaUserAccount account = parseAuthResult(values);
            // A null account covers both missing values and an invalid token, and both are
            // reported as error -1.
            if (account == null) {
                SinaLoginManager.getInstance().onLoginError(-1);
                finishWithResult();
                return;
            }
            if (!TextUtils.isEmpty(account.getUserName())) {
                SinaLoginManager.getInstance().onLoginSuccess(account);
                finishWithResult();
                return;
            }

            // The auth values carried no user name, so one is fetched with the token and uid. The
            // callback switches to the UI thread before touching the account and finishing. An
            // empty fetched name counts as a login error.
            SinaShareUtil.fetchUserName(account.getAccessToken(), account.getUid(), new SinaShareUtil.EmptyUserNameCallback() {
                @Override
                public void onSuccess(final String userName) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(userName)) {
                                //用户名为空，登录失败
                                SinaLoginManager.getInstance().onLoginError(-1);
                            } else {
                                account.setUserName(userName);
                                SinaLoginManager.getInstance().onLoginSuccess(account);
                            }
                            finishWithResult();
                        }
                    });
                }
            });
        }

        @Override
        public void onCancel() {
            // Cancel is reported without an error code. The exception path below reports -1 and
            // logs the exception.
            hideLoading();
            SinaLoginManager.getInstance().notifyLoginCancel();
            finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            hideLoading();
            SinaLoginManager.getInstance().onLoginError(-1);
            Log.e("dev000_SinaFastEntryActivity", e);
            finish();
        }
    }
}
