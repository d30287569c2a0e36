/*
 * Runs WeChat account login, logout and token refresh through one LoginModel. Each entry method
 * stores its callback, builds CurLoginToken entries and returns a request id, and the shared
 * LoginModel callback merges transport and server error codes before answering. A successful login
 * or refresh builds a new WXUserAccount from the response instead of updating the one passed in.
 * Login sends only the WeChat code, while logout and refresh send the inner session token plus the
 * WeChat access token.
 */
package com.tencent.firevideo.modules.login;

import android.text.TextUtils;

import com.tencent.firevideo.protocol.qqfire_jce.CurLoginToken;
import com.tencent.firevideo.protocol.qqfire_jce.FireLoginResponse;
import com.tencent.firevideo.protocol.qqfire_jce.FireVideoToken;
import com.tencent.firevideo.protocol.qqfire_jce.NewRefreshTokenResponse;
import com.tencent.firevideo.protocol.qqfire_jce.STInnerToken;
import com.tencent.firevideo.protocol.qqfire_jce.WXUserTokenInfo;
import com.tencent.qqlive.modules.login.AccountRequester;
import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.Logger2;
import com.tencent.qqlive.modules.login.userinfo.UserAccount;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;

import java.util.ArrayList;

class WXLoginModel {

    /**
     * One LoginModel, created in setupProcessor, serves all three request kinds.
     */
    private LoginModel processor;
    /**
     * Each of these fields holds the callback from the latest call of its kind; a later call
     * replaces it before an earlier request finishes.
     */
    private AccountRequester.RequestCallback loginCallback;
    private AccountRequester.RequestCallback logoutCallback;
    private AccountRequester.RequestCallback refreshCallback;

    WXLoginModel() {
        setupProcessor();
    }

    private void setupProcessor() {
        processor = new LoginModel();
        processor.setCallback(new LoginModel.LoginCallback() {
            @Override
            public void onLoginFinish(int errCode, UserAccount userAccount, FireLoginResponse response) {
                String errMsg = "";
                // A transport result of 0 is replaced by the server's errCode and message; a
                // missing response becomes -99.
                if (errCode == 0) {
                    if (response != null) {
                        errCode = response.errCode;
                        errMsg = response.strErrMsg;
                    } else {
                        errCode = -99;
                    }
                }
                Logger2.infoFormatted("WXLoginModel", "onLoginFinish(errCode=%d,errMsg=%s)", errCode, errMsg);

                // On failure the caller gets back the account it passed in.
                WXUserAccount wxUserAccount = (WXUserAccount) userAccount;
                if (errCode == 0) {
                    // On success the result is a new account built from the response, and the
                    // account passed in is dropped. fillWXAccount returns null when the inner
                    // token or the WX token info is missing, so a success code can arrive with a
                    // null account.
                    wxUserAccount = fillWXAccount(response.innerToken, response.wxUserTokenInfo, response.fireVideoToken);
                }

                if (loginCallback != null) {
                    loginCallback.onResult(errCode, wxUserAccount);
                }
            }

            @Override
            public void onLogoutFinish(int errCode, UserAccount userAccount) {
                Logger2.infoFormatted("WXLoginModel", "onLogoutFinish(errCode=%d) userAccount=%s", errCode, userAccount);
                if (logoutCallback != null) {
                    logoutCallback.onResult(errCode, userAccount);
                }
            }

            @Override
            public void onRefreshFinish(int errCode, UserAccount userAccount, NewRefreshTokenResponse response) {
                String errMsg = "";
                if (errCode == 0) {
                    if (response != null) {
                        // The server's long errCode is narrowed to int.
                        errCode = (int) response.errCode;
                        errMsg = response.strErrMsg;
                    } else {
                        errCode = -99;
                    }
                }
                Logger2.infoFormatted("WXLoginModel", "onRefreshFinish(errCode=%d,errMsg=%s)", errCode, errMsg);

                WXUserAccount wxUserAccount = (WXUserAccount) userAccount;
                if (errCode == 0) {
                    // A refresh passes no FireVideoToken: the new account keeps the fire video id,
                    // as the QQ refresh does.
                    String fireVideoId = wxUserAccount != null ? wxUserAccount.getFireVideoId() : null;
                    wxUserAccount = fillWXAccount(response.innerToken, response.wxUserTokenInfo, null);
                    if (wxUserAccount != null) {
                        wxUserAccount.setFireVideoId(fireVideoId);
                    }
                }

                if (refreshCallback != null) {
                    // 这两种错误统一按 -102 回调
                    if(errCode == -895 || errCode == 1006){
                        errCode = -102;
                    }
                    // Here 1006, not 1112 as in the QQ refresh, is mapped to -102; the log line
                    // above still shows the unmapped code.
                    refreshCallback.onResult(errCode, wxUserAccount);
                }
            }
        });
    }

    int login(WXUserAccount userAccount, int loginSource, AccountRequester.RequestCallback callback) {
        this.loginCallback = callback;
        return processor.login(buildLoginTokens(userAccount), userAccount, loginSource);
    }

    int logout(int majorLoginType, WXUserAccount userAccount, AccountRequester.RequestCallback callback) {
        this.logoutCallback = callback;
        // Logout reuses the refresh token set.
        return processor.logout(majorLoginType, buildRefreshTokens(userAccount), userAccount);
    }

    int refresh(WXUserAccount userAccount, AccountRequester.RequestCallback callback) {
        this.refreshCallback = callback;
        // The final true goes to LoginModel.refreshToken, where the QQ refresh passes false.
        return processor.refreshToken(buildRefreshTokens(userAccount), userAccount, true);
    }

    void cancel(int requestId) {
        // Takes the id that login, logout or refresh returned.
        processor.cancelRequest(requestId);
    }

    /**
     * A non-null account always yields two tokens in this order: the type 9 main token, then the
     * type 100 WX token carrying the access token and scope text. A null account yields an empty
     * list.
     */
    private ArrayList<CurLoginToken> buildRefreshTokens(WXUserAccount account) {
        ArrayList<CurLoginToken> tokenList = new ArrayList<>();

        if (account == null) {
            return tokenList;
        }

        CurLoginToken tempToken = new CurLoginToken();
        tempToken.TokenAppID = String.valueOf(LoginConfig.getQqAppId());
        tempToken.TokenKeyType = 9;
        // The inner id is parsed from text; a value that does not parse becomes 0.
        tempToken.TokenUin = LoginUtils.parseLongOrDefault(account.getInnerId(), 0L);
        tempToken.TokenValue = account.getInnerValue().getBytes();
        tempToken.bMainLogin = false;
        tokenList.add(tempToken);

        //微信登录
        tempToken = new CurLoginToken();
        tempToken.TokenAppID = LoginConfig.getWxAppId();
        tempToken.TokenKeyType = 100;
        tempToken.TokenID = account.getOpenId();
        tempToken.TokenValue = account.getAccessToken().getBytes();
        // TokenValueString carries the scope text rather than a copy of the token value.
        tempToken.TokenValueString = account.getScope();
        tempToken.bMainLogin = false;
        tokenList.add(tempToken);

        return tokenList;
    }

    private WXUserAccount fillWXAccount(STInnerToken token, WXUserTokenInfo wxUserTokenInfo,
                                        FireVideoToken fireVideoToken) {
        // Returns null unless both token and wxUserTokenInfo are present. Otherwise it copies the
        // open id, tokens, face URL and nick name as given, with no checks for empty values.
        // Expiry is stored in milliseconds, so an accessTokenExpireTime of 7200 becomes 7200000.
        WXUserAccount account = null;
        if (token != null) {
            if (wxUserTokenInfo != null) {
                account = new WXUserAccount();
                account.setCreateTime(System.currentTimeMillis());

                account.setOpenId(wxUserTokenInfo.wxOpenId);

                //Token
                account.setAccessToken(wxUserTokenInfo.accessToken);
                account.setRefreshToken(wxUserTokenInfo.refreshToken);
                account.setExpiresIn(wxUserTokenInfo.accessTokenExpireTime * 1000L);
                account.setHeadImgUrl(wxUserTokenInfo.wxFaceImageUrl);
                account.setNickName(wxUserTokenInfo.wxNickName);

                // When ddwVuser is zero, the new account gets no inner id, session key or expiry.
                if (token.ddwVuser != 0) {
                    account.setInnerId(String.valueOf(token.ddwVuser));
                    account.setInnerValue(token.vsessionKey);

                    account.setInnerExpireTime(token.dwExpireTime * 1000L);//session的过期时间用毫秒保存
                }
            }
        }

        // Fire video fields are set only when a FireVideoToken is given, which login does and
        // refresh does not.
        if (account != null && fireVideoToken != null) {
            account.setFireVideoId(fireVideoToken.fireVideoId);
            account.setFirstRegister(fireVideoToken.isFirstRegister);
        }
        return account;
    }


    private ArrayList<CurLoginToken> buildLoginTokens(WXUserAccount account) {
        // The account must be non-null, since it is read without a check. The list holds one type
        // 101 token with the WeChat code, or is empty when the code is empty.
        ArrayList<CurLoginToken> tokenList = new ArrayList<>();

        if (!TextUtils.isEmpty(account.getWxCode())) {
            //微信登录
            CurLoginToken tempToken = new CurLoginToken();
            tempToken.TokenAppID = LoginConfig.getWxAppId();
            tempToken.TokenKeyType = 101;
            tempToken.TokenValue = account.getWxCode().getBytes();
            tokenList.add(tempToken);
        }

        return tokenList;
    }
}
