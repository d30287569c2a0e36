/*
 * Sends login, logout and token-refresh requests through ProtocolManager and turns their replies
 * into LoginCallback calls on the main thread. Each kind of request keeps one current id under
 * this object's lock. Starting a new request of a kind cancels the previous one and replaces its
 * id. onProtocolRequestFinish routes a reply only while its id still matches one of the three ids,
 * and the matching handler then resets that id to -1. The UserAccount travels on the request as
 * its tag and is read back from the request when the reply arrives. The format helpers only build
 * log text, masking the access, refresh and session-key fields of responses.
 */
package com.tencent.firevideo.modules.login;

import android.os.Handler;
import android.os.Looper;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.protocol.qqfire_jce.CurLoginToken;
import com.tencent.firevideo.protocol.qqfire_jce.FireLoginRequest;
import com.tencent.firevideo.protocol.qqfire_jce.FireLoginResponse;
import com.tencent.firevideo.protocol.qqfire_jce.FireVideoToken;
import com.tencent.firevideo.protocol.qqfire_jce.NewLogoutRequest;
import com.tencent.firevideo.protocol.qqfire_jce.NewRefreshTokenRequest;
import com.tencent.firevideo.protocol.qqfire_jce.NewRefreshTokenResponse;
import com.tencent.firevideo.protocol.qqfire_jce.QQUserTokenInfo;
import com.tencent.firevideo.protocol.qqfire_jce.STDevInfo;
import com.tencent.firevideo.protocol.qqfire_jce.STInnerToken;
import com.tencent.firevideo.protocol.qqfire_jce.WXUserTokenInfo;
import com.tencent.qqlive.modules.login.Logger2;
import com.tencent.qqlive.modules.login.userinfo.UserAccount;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

import java.util.ArrayList;

public final class LoginModel implements IProtocolListener {

    private static final String LOG_TAG = "LoginModel";

    /**
     * Id of the login request in flight, or -1 when there is none; it is read and written under
     * this object's lock, like the two ids below.
     */
    private int loginRequestId = -1;
    private int logoutRequestId = -1;
    private int refreshRequestId = -1;

    /**
     * Set through setCallback; while it is null, finished requests are still logged but are
     * reported to no one.
     */
    private LoginCallback callback = null;

    /**
     * Bound to the main looper, so every LoginCallback method runs on the UI thread regardless of
     * which thread onProtocolRequestFinish is called on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * For login and refresh, errCode is the mapped code traced in onLoginFinish and resp may be
     * null; logout passes the transport code unchanged.
     */
    public interface LoginCallback {
        void onLoginFinish(int errCode, UserAccount user, FireLoginResponse resp);

        void onLogoutFinish(int errCode, UserAccount user);

        void onRefreshFinish(int errCode, UserAccount user, NewRefreshTokenResponse resp);
    }

    /**
     * Only forwards the cancel and leaves the stored ids as they are, so a later request of the
     * same kind still calls cancel on that id before replacing it.
     */
    void cancelRequest(int requestId) {
        ProtocolManager.getInstance().cancelRequest(requestId);
    }

    /**
     * Returns the new request id, which callers can hand back to cancelRequest.
     */
    int login(ArrayList<CurLoginToken> tokens, final UserAccount userAccount, int loginSource) {
        Logger2.infoFormatted(LOG_TAG, "login(tokenList=%s) mLoginRequestId=%d", tokens, loginRequestId);
        final int requestId;
        // The cancel and the id swap happen under the same lock that onProtocolRequestFinish
        // matches under, so once the field is replaced a late reply for the old id no longer
        // matches. The local copy keeps the id that is sent and returned fixed even if another
        // login replaces the field in between.
        synchronized (this) {
            if (loginRequestId != -1) {
                ProtocolManager.getInstance().cancelRequest(loginRequestId);
            }
            loginRequestId = ProtocolManager.createRequestId();
            requestId = loginRequestId;
        }
        FireLoginRequest request = new FireLoginRequest();
        // With null tokens, the request keeps its own default list.
        if (tokens != null) {
            request.curLoginTokenList = tokens;
        }
        request.stDevInfo = LoginUtils.createDeviceInfo();
        request.from = loginSource;
        // The tag rides with the request, so onLoginFinish can hand this same UserAccount back to
        // the callback.
        request.setTag(userAccount);
        ProtocolManager.getInstance().sendRequest(requestId, request, this);
        return requestId;
    }

    /**
     * Same single-flight rule as login, for logout requests.
     */
    int logout(int majorLoginType, ArrayList<CurLoginToken> tokens, final UserAccount userAccount) {
        Logger2.infoFormatted(LOG_TAG, "logout(majorLoginType=%d, tokenList=%s) mLogoutRequestId=%d",
                majorLoginType, tokens, logoutRequestId);
        synchronized (this) {
            if (logoutRequestId != -1) {
                ProtocolManager.getInstance().cancelRequest(logoutRequestId);
            }
            logoutRequestId = ProtocolManager.createRequestId();
        }
        NewLogoutRequest logoutRequest = new NewLogoutRequest();
        logoutRequest.majorLoginType = majorLoginType;
        logoutRequest.stDevInfo = LoginUtils.createDeviceInfo();
        // Unlike login and refresh, the token list is assigned here even when it is null.
        logoutRequest.vecLoginToken = tokens;
        logoutRequest.setTag(userAccount);

        ProtocolManager.getInstance().sendRequest(logoutRequestId, logoutRequest, this);

        return logoutRequestId;
    }

    /**
     * Same single-flight rule as login, for refresh requests.
     */
    int refreshToken(ArrayList<CurLoginToken> tokens, final UserAccount userAccount, boolean isWxForce) {
        Logger2.infoFormatted(LOG_TAG, "refreshToken(CurLoginToken=%s, wx=%b) mRefreshTokenRequestId=%d",
                tokens, isWxForce, refreshRequestId);
        synchronized (this) {
            if (refreshRequestId != -1) {
                ProtocolManager.getInstance().cancelRequest(refreshRequestId);
            }
            refreshRequestId = ProtocolManager.createRequestId();
        }
        NewRefreshTokenRequest refreshRequest = new NewRefreshTokenRequest();
        refreshRequest.stDevInfo = LoginUtils.createDeviceInfo();
        if (tokens != null) {
            refreshRequest.vecLoginToken = tokens;
        }
        // The lowest mask bit is set only when isWxForce is true; otherwise the mask keeps the
        // request's default.
        if (isWxForce) {
            refreshRequest.refreshTypeMask = 0x1;
        }
        refreshRequest.setTag(userAccount);
        ProtocolManager.getInstance().sendRequest(refreshRequestId, refreshRequest, this);

        return refreshRequestId;
    }

    /**
     * Called with the lock held from onProtocolRequestFinish. Clearing the id first means the next
     * login won't try to cancel a request that has already finished.
     */
    private void onLoginFinish(final int errCode, final JceStruct request, final JceStruct response) {
        synchronized(this){
            loginRequestId = -1;
        }
        // The cast assumes a login reply body is a FireLoginResponse; a null response simply casts
        // to null, which the formatter and the mapping below both allow.
        final FireLoginResponse loginResponse = (FireLoginResponse)response;
        Logger2.infoFormatted(LOG_TAG, "onLoginFinish(errCode=%d, resp=%s)", errCode, formatLoginResponse(loginResponse));
        int errCode2 = errCode;
        // A nonzero transport errCode is passed on as it is. With 0, the server's code is used: 0
        // plus a response whose errCode is 5 reports 5, while 0 with no response reports -99.
        if (errCode2 == 0) {
            if (response != null) {
                errCode2 = loginResponse.errCode;
            } else {
                errCode2 = -99;
            }
        }

        if (callback != null) {
            final int code = errCode2;
            // The lambda runs later on the main thread, after the lock is released, and getTag
            // returns the UserAccount set in login.
            mainHandler.post(() -> callback.onLoginFinish(code, (UserAccount)request.getTag(), loginResponse));
        }
    }

    private String formatQqToken(QQUserTokenInfo rspQqToken){
        if (rspQqToken != null) {
            return String.format("qqUin=%s qqNickName=%s qqFaceImageUrl=%s", rspQqToken.qqUin,
                    rspQqToken.qqNickName, rspQqToken.qqFaceImageUrl);
        }
        return null;
    }

    private String formatWxToken(WXUserTokenInfo token) {
        if (token != null) {
            return String.format("wxOpenId=%s wxNickName=%s wxFaceImageUrl=%s wxAccessToken=%s wxRefreshToken=%s",
                    token.wxOpenId, token.wxNickName, token.wxFaceImageUrl, maskSecret(token.accessToken),
                    maskSecret(token.refreshToken));
        }
        return null;
    }

    private String formatInnerToken(STInnerToken token) {
        if (token != null) {
            return String.format("ddwVuser=%d vsessionKey=%s dwExpireTime=%d", token.ddwVuser,
                    maskSecret(token.vsessionKey), token.dwExpireTime);
        }
        return null;
    }

    // Keeps credentials out of the log, only telling whether one is present.
    private static String maskSecret(Object secret) {
        return secret != null ? "***" : null;
    }

    private String formatFireVideoToken(FireVideoToken token) {
        if (token != null) {
            return String.format("fireVideoId=%s isFirstRegister=%s, flag=%b", token.fireVideoId,
                    token.isFirstRegister, token.flag);
        }
        return null;
    }

    private String formatRefreshRequest(NewRefreshTokenRequest req) {
        if (req != null) {
            // When debug is disabled, the request, which carries device ids and raw token values,
            // is logged only as RELEASE.
            if (!DebugConfig.isDebugEnabled()) {
                return "RELEASE";
            }
            return String.format("NewRefreshTokenRequest [devInfo=[%s] vecTokens=[%s] mask=%d]",
                    formatDevInfo(req.stDevInfo), formatTokenList(req.vecLoginToken), req.refreshTypeMask);
        }
        return null;
    }

    /**
     * Builds text such as "0=[...], 1=[...], " with a comma and space after every entry, the last
     * one included; an empty list yields an empty builder.
     */
    private CharSequence formatTokenList(ArrayList<CurLoginToken> list){
        if (list != null) {
            StringBuilder builder = new StringBuilder(96);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                CurLoginToken token = list.get(i);
                builder.append(i);
                builder.append('=');
                builder.append(formatCurLoginToken(token));
                builder.append(", ");
            }
            return builder;
        }
        return null;
    }

    private String formatCurLoginToken(CurLoginToken token) {
        if (token != null) {
            // TokenValue is turned straight into a String. This helper is reached only through
            // formatTokenList from formatRefreshRequest, and so only when debug is enabled.
            return String.format("[appID=%s keyType=%d value=%s uin=%d id=%s mainLogin=%b valueString=%s]",
                    token.TokenAppID, token.TokenKeyType,
                    token.TokenValue != null ? new String(token.TokenValue) : null, token.TokenUin,
                    token.TokenID, token.bMainLogin,
                    token.TokenValueString);
        }
        return null;
    }

    private String formatDevInfo(STDevInfo devInfo) {
        if (devInfo != null) {
            return String.format("wPlat=%d pushToken=%s guid=%s devid=%s strFrom=%s", devInfo.wDevPlatType,
                    devInfo.pushToken, devInfo.guid, devInfo.devid, devInfo.strFromInfo);
        }
        return null;
    }

    private String formatRefreshResponse(NewRefreshTokenResponse response) {
        if (response != null) {
            return String.format("NewRefreshTokenResponse [errCode=%d errMsg=%s innerToken=[%s] wxToken=[%s] " +
                            "qqToken=[%s]]", response.errCode, response.strErrMsg,
                    formatInnerToken(response.innerToken), formatWxToken(response.wxUserTokenInfo),
                    formatQqToken(response.qqUserTokenInfo));
        }
        return null;
    }

    private String formatLoginResponse(FireLoginResponse response) {
        if (response != null) {
            return String.format("FireLoginResponse [errCode=%d errMsg=%s innerToken=[%s] wxToken=[%s] " +
                            "qqToken=[%s] fireToken=[%s]}", response.errCode, response.strErrMsg,
                    formatInnerToken(response.innerToken), formatWxToken(response.wxUserTokenInfo),
                    formatQqToken(response.qqUserTokenInfo),
                    formatFireVideoToken(response.fireVideoToken));
        }
        return null;
    }

    /**
     * Unlike login and refresh, the transport errCode reaches the callback unchanged and the
     * response body is never read.
     */
    private void onLogoutFinish(final int errCode, final JceStruct request, final JceStruct response) {
        Logger2.infoFormatted(LOG_TAG, "onLogoutFinish(errCode=%d)", errCode);
        synchronized (this) {
            this.logoutRequestId = -1;
        }
        if (callback != null) {
            mainHandler.post(
                    () -> callback.onLogoutFinish(errCode, (UserAccount) request.getTag())
            );
        }
    }

    /**
     * Same code mapping as onLoginFinish: transport error, then server errCode narrowed to int,
     * then -99 when there is no body.
     */
    private void onRefreshTokenFinish(final int errCode, final JceStruct request, final JceStruct response) {
        synchronized (this) {
            this.refreshRequestId = -1;
        }
        final NewRefreshTokenResponse refreshResponse = (NewRefreshTokenResponse) response;
        final NewRefreshTokenRequest refreshRequest = (NewRefreshTokenRequest) request;
        Logger2.infoFormatted(LOG_TAG, "onRefreshTokenRequestFinish(errCode=%d, req=%s, resp=%s)", errCode,
                formatRefreshRequest(refreshRequest),
                formatRefreshResponse(refreshResponse));
        int errCode2 = errCode;
        if (errCode2 == 0) {
            if (response != null) {
                errCode2 = (int) refreshResponse.errCode;
                Logger2.infoFormatted(LOG_TAG, "onRefreshTokenRequestFinish(refreshResponse errCode=%d)", errCode2);
            } else {
                errCode2 = -99;
            }
        }

        if (callback != null) {
            final int code = errCode2;
            mainHandler.post(
                    () -> callback.onRefreshFinish(code, (UserAccount) request.getTag(), refreshResponse)
            );
        }
    }

    @Override
    public void onProtocolRequestFinish(final int i, final int errCode, final JceStruct jceStruct, final JceStruct jceStruct1, ResponseHead responseHead) {
        // jceStruct is the request that was sent and jceStruct1 is the response body.
        Logger2.infoFormatted(LOG_TAG, "onProtocolRequestFinish(reqId=%d, errCode=%d, reqClass=%s)",
                i, errCode, jceStruct.getClass());
        // The whole dispatch runs under the lock, so an id can't change between the match and the
        // handler resetting it to -1. A reply whose id matches none of the three, such as one for
        // a request that was replaced, is dropped silently.
        synchronized (this) {
            if (i == loginRequestId) {
                onLoginFinish(errCode, jceStruct, jceStruct1);
            } else if (i == logoutRequestId) {
                onLogoutFinish(errCode, jceStruct, jceStruct1);
            } else if (i == refreshRequestId) {
                onRefreshTokenFinish(errCode, jceStruct, jceStruct1);
            }
        }
    }

    /**
     * Replacing the callback also affects results that are already posted, because each posted
     * lambda reads this field when it runs.
     */
    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

}
