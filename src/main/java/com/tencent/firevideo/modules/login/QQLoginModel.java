/*
 * Runs QQ account login, logout and token refresh through one LoginModel. Each entry method stores
 * the caller's callback, builds a CurLoginToken list from the account and starts the request,
 * returning the request id that cancel accepts. The LoginModel callback, registered in the
 * constructor, merges the transport result and the server response into one error code. On success
 * it fills the account from the response, then hands both to the stored callback. Each kind of
 * request keeps only its latest callback, so when two logins overlap, both results go to the
 * second caller.
 */
package com.tencent.firevideo.modules.login;

import android.text.TextUtils;

import com.tencent.firevideo.modules.login.experiment.LoginExperimentManager;
import com.tencent.firevideo.protocol.qqfire_jce.CurLoginToken;
import com.tencent.firevideo.protocol.qqfire_jce.FireLoginResponse;
import com.tencent.firevideo.protocol.qqfire_jce.FireVideoToken;
import com.tencent.firevideo.protocol.qqfire_jce.NewRefreshTokenResponse;
import com.tencent.firevideo.protocol.qqfire_jce.QQUserTokenInfo;
import com.tencent.firevideo.protocol.qqfire_jce.STInnerToken;
import com.tencent.qqlive.modules.login.AccountRequester;
import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.Logger2;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.modules.login.userinfo.UserAccount;

import java.util.ArrayList;

class QQLoginModel {

    /**
     * One LoginModel, created in setupProcessor, is shared by login, logout and refresh.
     */
    private LoginModel processor;
    /**
     * Each of these fields holds the callback from the latest call of its kind and is read when
     * that kind of request finishes.
     */
    private AccountRequester.RequestCallback loginCallback;
    private AccountRequester.RequestCallback logoutCallback;
    private AccountRequester.RequestCallback refreshCallback;

    QQLoginModel() {
        setupProcessor();
    }

    private void setupProcessor() {
        processor = new LoginModel();
        processor.setCallback(new LoginModel.LoginCallback() {
            @Override
            public void onLoginFinish(int errCode, UserAccount userAccount, FireLoginResponse response) {
                Logger2.infoFormatted("QQLoginModel", "onLoginFinish(errCode=%d)" + loginCallback, errCode);
                // A transport result of 0 is replaced by the server's own errCode, and a missing
                // response becomes -861. A non-zero transport code is passed on unchanged.
                if (errCode == 0) {
                    if (response != null) {
                        errCode = response.errCode;
                        Logger2.infoFormatted("QQLoginModel", "onLoginFinish(response errCode=%d)", errCode);
                    } else {
                        errCode = -861;
                    }
                }

                // The cast happens before the success check, so on failure the caller gets back
                // the account it passed in.
                QQUserAccount qqUserAccount = (QQUserAccount) userAccount;
                if (errCode == 0) {
                    // The next login type is saved only on overall success. The account is then
                    // updated in place from the response tokens; if there is no account, success
                    // turns into -801.
                    LoginExperimentManager.getInstance().saveNextLoginType(response.nextLoginType);
                    if (qqUserAccount != null) {
                        qqUserAccount = fillQQAccount(qqUserAccount, response.innerToken, response.qqUserTokenInfo, response.fireVideoToken);
                    } else {
                        errCode = -801;
                    }
                }

                // If no callback is set, the result is dropped without notice.
                if (loginCallback != null) {
                    loginCallback.onResult(errCode, qqUserAccount);
                }
            }

            @Override
            public void onLogoutFinish(int errCode, UserAccount userAccount) {
                Logger2.infoFormatted("QQLoginModel", "onLogoutFinish(errCode=%d) userAccount=%s", errCode, userAccount);
                if (logoutCallback != null) {
                    logoutCallback.onResult(errCode, userAccount);
                }
            }

            @Override
            public void onRefreshFinish(int errCode, UserAccount userAccount, NewRefreshTokenResponse response) {
                String errMsg = "";
                // Merged as in login, except that a missing response becomes -99 and the server's
                // long errCode is narrowed to int.
                if (errCode == 0) {
                    if (response != null) {
                        errCode = (int) response.errCode;
                        errMsg = response.strErrMsg;
                    } else {
                        errCode = -99;
                    }
                }
                Logger2.infoFormatted("QQLoginModel", "onRefreshFinish(errCode=%d,errMsg=%s)", errCode, errMsg);

                QQUserAccount qqUserAccount = (QQUserAccount) userAccount;
                if (errCode == 0) {
                    LoginExperimentManager.getInstance().saveNextLoginType(response.nextLoginType);
                    // Refresh passes no FireVideoToken, so the fire video id and first-register
                    // flag already on the account stay as they were.
                    qqUserAccount = fillQQAccount(qqUserAccount, response.innerToken, response.qqUserTokenInfo, null);
                }

                if (refreshCallback != null) {
                    // 这两种错误统一按 -102 回调
                    if(errCode == -895 || errCode == 1112){
                        errCode = -102;
                    }
                    // The -102 mapping runs only when a refresh callback exists, and after the log
                    // line above, so the log shows the unmapped code.
                    refreshCallback.onResult(errCode, qqUserAccount);
                }
            }
        });
    }

    int login(QQUserAccount userAccount, int loginSource, AccountRequester.RequestCallback callback) {
        this.loginCallback = callback;
        // Login uses the login token set, which has no type 9 inner token and uses the auth code
        // when QQ SSO is enabled.
        return processor.login(buildLoginTokens(userAccount), userAccount, loginSource);
    }

    int logout(int majorLoginType, QQUserAccount userAccount, AccountRequester.RequestCallback callback) {
        this.logoutCallback = callback;
        // Logout reuses the refresh token set, so it includes the type 9 inner token whenever the
        // account has an inner id.
        return processor.logout(majorLoginType, buildRefreshTokens(userAccount), userAccount);
    }

    int refresh(QQUserAccount userAccount, AccountRequester.RequestCallback callback) {
        this.refreshCallback = callback;
        // The final false goes to LoginModel.refreshToken; the WX model passes true in the same
        // place.
        return processor.refreshToken(buildRefreshTokens(userAccount), userAccount,false);
    }

    void cancel(int requestId) {
        // Takes the id that login, logout or refresh returned.
        processor.cancelRequest(requestId);
    }

    private static ArrayList<CurLoginToken> buildLoginTokens(QQUserAccount account) {
        return buildTokens(account, false);
    }

    private static ArrayList<CurLoginToken> buildRefreshTokens(QQUserAccount account) {
        return buildTokens(account, true);
    }

    /**
     * Tokens are added in this order: type 9 inner token (refresh only, and only with an inner
     * id), type 1 sKey and type 7 lsKey (only with a non-zero uin), then the open-id token.
     * Example: a refresh for an account with an inner id, uin 12345, an sKey only and an open id
     * yields types 9, 1, 10. A null account gives an empty list, which the caller still passes to
     * LoginModel.
     */
    private static ArrayList<CurLoginToken> buildTokens(QQUserAccount account, boolean isRefresh) {
        ArrayList<CurLoginToken> tokenList = new ArrayList<>();
        if (account == null) {
            return tokenList;
        }

        CurLoginToken tempToken;

        if (isRefresh && !TextUtils.isEmpty(account.getInnerId())) {
            tempToken = new CurLoginToken();
            tempToken.TokenAppID = String.valueOf(LoginConfig.getQqAppId());
            tempToken.TokenKeyType = 9;
            // An inner id that does not parse becomes uin 0 instead of throwing.
            tempToken.TokenUin = LoginUtils.parseLongOrDefault(account.getInnerId(), 0L);
            tempToken.TokenValue = account.getInnerValue().getBytes();
            tokenList.add(tempToken);
        }

        // The uin is parsed from text. Zero, including a failed parse, skips both key tokens.
        final long uin = LoginUtils.parseLongOrDefault(account.getUin(), 0L);
        if (uin != 0) {
            final String sKey = account.getSKey();
            if (!TextUtils.isEmpty(sKey)) {
                tempToken = new CurLoginToken();
                tempToken.TokenAppID = String.valueOf(LoginConfig.getQqAppId());
                tempToken.TokenKeyType = 1;
                tempToken.TokenUin = uin;
                tempToken.TokenValue = sKey.getBytes();
                tokenList.add(tempToken);
            }

            final String lsKey = account.getLsKey();
            if (!TextUtils.isEmpty(lsKey)) {
                tempToken = new CurLoginToken();
                tempToken.TokenAppID = String.valueOf(LoginConfig.getQqAppId());
                tempToken.TokenKeyType = 7;
                tempToken.TokenUin = uin;
                tempToken.TokenValue = lsKey.getBytes();
                tokenList.add(tempToken);
            }
        }

        if (!TextUtils.isEmpty(account.getOpenId())) {
            // 仅在非刷新且开启 SSO 时使用 authCode（类型 11），否则使用类型 10
            boolean useAuthCode = !isRefresh && LoginConfig.isQqSsoEnabled();
            String tokenValue;
            if (useAuthCode) {
                tokenValue = account.getAuthCode();
            } else {
                tokenValue = account.getAccessToken();
            }

            tempToken = new CurLoginToken();
            tempToken.TokenAppID = LoginConfig.getQqAppId();
            tempToken.TokenKeyType = useAuthCode ? (byte) 11 : (byte) 10;
            tempToken.TokenID = account.getOpenId();
            tempToken.TokenValue = tokenValue.getBytes();
            // Only this token sets bMainLogin and also carries the value as TokenValueString; the
            // earlier tokens leave both unset.
            tempToken.bMainLogin = false;
            tempToken.TokenValueString = tokenValue;
            tokenList.add(tempToken);
        }
        return tokenList;
    }

    /**
     * 填充用户登录信息
     */
    private QQUserAccount fillQQAccount(QQUserAccount account, STInnerToken token, QQUserTokenInfo qqUserTokenInfo,
                                        FireVideoToken fireVideoToken) {
        // Updates the given account in place and returns it. Open id, access and refresh tokens
        // and sKey time are set only when both token and qqUserTokenInfo exist. Face URL and nick
        // name are replaced only by non-empty values, so a blank server field keeps the old one.
        if (token != null) {
            if (qqUserTokenInfo != null) {
                account.setSKeyTime(System.currentTimeMillis());
                account.setOpenId(qqUserTokenInfo.qqOpenid);
                account.setAccessToken(qqUserTokenInfo.accessToken);
                account.setRefreshToken(qqUserTokenInfo.refreshToken);
                if (!TextUtils.isEmpty(qqUserTokenInfo.qqFaceImageUrl)) {
                    account.setHeadImgUrl(qqUserTokenInfo.qqFaceImageUrl);
                }

                if (!TextUtils.isEmpty(qqUserTokenInfo.qqNickName)) {
                    account.setNickName(qqUserTokenInfo.qqNickName);
                }

                // When ddwVuser is zero, the previous inner id, session key and expiry stay on the
                // account.
                if (token.ddwVuser != 0) {
                    account.setInnerId(String.valueOf(token.ddwVuser));
                    account.setInnerValue(token.vsessionKey);
                    // For example, 7200 is stored as 7200000; the 1000L makes the multiplication
                    // use long, so large values do not overflow int.
                    account.setInnerExpireTime(token.dwExpireTime * 1000L);//session的过期时间用毫秒保存
                }
            }
        }

        // Fire video fields are copied only when a FireVideoToken is given, which login does and
        // refresh does not.
        if (account != null && fireVideoToken != null) {
            account.setFireVideoId(fireVideoToken.fireVideoId);
            account.setFirstRegister(fireVideoToken.isFirstRegister);
        }

        return account;
    }


}
