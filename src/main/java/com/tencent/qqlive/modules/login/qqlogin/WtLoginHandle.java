/*
 * Drives QQ login through the WtloginHelper SDK: startSsoLogin launches quick login, and the
 * outcome arrives through handleActivityResult and the listener's onQuickLogin, which report to
 * the handle's callback. refreshAccount renews tickets for a known uin without a password.
 * Concurrent refreshes of one uin are merged, so one SDK request runs and every waiting callback
 * hears the result when OnGetStWithoutPasswd or OnException fires. Shared state is the lazily
 * created helper, the per-uin callback sets guarded by this object's lock, and the accounts map,
 * whose stored objects receive new tickets in place.
 */
package com.tencent.qqlive.modules.login.qqlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qqlive.modules.login.Logger2;
import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

final class WtLoginHandle extends LoginHandle {

    private Context context;
    private WtloginHelper helper;
    /**
     * Waiting refresh callbacks per uin. It is created on the first add, and an entry exists only
     * while a request for that uin is outstanding; it is read and changed under this object's
     * lock.
     */
    private ConcurrentHashMap<String, HashSet<QQLoginResultCallback>> pendingCallbacks;
    private WtloginListener listener = new WtloginListener() {
        @Override
        public void OnException(ErrMsg errMsg, int appId, WUserSigInfo userSigInfo) {
            String message = errMsg != null ? errMsg.getMessage() : "";
            Logger2.info("WTLoginHandle", "OnException errMsg:" + errMsg);
            // An SDK exception carries no uin, so every outstanding refresh is failed with -101,
            // and notifyCallbacks removes each entry as it goes.
            synchronized (WtLoginHandle.this) {
                if (pendingCallbacks != null) {
                    for (String uin : pendingCallbacks.keySet()) {
                        notifyCallbacks(uin, -101, message, null);
                    }
                }
            }
            if (callback != null) {
                callback.onError(-101, message);
            }
        }

        @Override
        public void onQuickLogin(String uin, WtloginHelper.QuickLoginParam param, int ret, ErrMsg errMsg) {
            String message = errMsg != null ? errMsg.getMessage() : "null ";
            Logger2.info("WTLoginHandle", "onQuickLogin ret：" + ret + " message:" + message);

            if (ret == 0) {
                QQUserAccount account = buildAccount(uin, param.userSigInfo);
                if (callback != null) {
                    callback.onSuccess(account);
                }
            } else {
                // A result accepted by util.shouldKick clears the SDK's stored login data for this
                // uin before the error is reported.
                if (util.shouldKick(ret)) {
                    getHelper().ClearUserLoginData(uin, Long.parseLong(LoginConfig.getQqAppId()));
                }
                if (callback != null) {
                    callback.onError(ret, message);
                }
            }
        }

        @Override
        public void OnGetStWithoutPasswd(String uin, long appId, long dstAppId, int sigMap, long subAppId, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
            String message = errMsg != null ? errMsg.getMessage() : "";
            Logger2.infoFormatted("WTLoginHandle", "OnGetStWithoutPasswd(ret=%d, message=%s)", ret, message);

            // loginRet keeps the SDK code except for kick results, which become -102. For example,
            // ret 0 gives 0 with a fresh account, while a non-kick error such as 5 reaches the
            // callbacks as 5 with no account.
            int loginRet = ret;
            QQUserAccount account = null;
            if (ret == 0) {
                loginRet = 0;
                account = buildAccount(uin, userSigInfo);
            } else {
                // the stored login data is no longer valid and gets cleared
                if (util.shouldKick(ret)) {
                    loginRet = -102;
                    getHelper().ClearUserLoginData(uin, Long.parseLong(LoginConfig.getQqAppId()));
                }
            }
            synchronized (WtLoginHandle.this) {
                notifyCallbacks(uin, loginRet, message, account);
            }
        }
    };
    /**
     * Account objects last passed to refreshAccount by the caller that started a request, keyed by
     * uin; notifyCallbacks writes new tickets into these objects and hands them to the callbacks.
     */
    private ConcurrentHashMap<String, QQUserAccount> accounts = new ConcurrentHashMap<>();

    WtLoginHandle(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the helper on first use and registers the listener once. Only this method registers
     * it, so the helper already exists whenever a listener method runs.
     */
    private WtloginHelper getHelper() {
        if (helper == null) {
            helper = new WtloginHelper(context);
            helper.SetImgType(4);
            helper.SetListener(listener);
        }
        return helper;
    }

    @Override
    boolean isSessionValid(Activity activity) {
        return true;
    }

    @Override
    boolean startSsoLogin(Activity activity) {
        Logger2.info("WTLoginHandle", "doSSOLogin");
        // true only means quickLogin started without throwing; the login result comes later
        // through handleActivityResult and onQuickLogin.
        try {
            getHelper().quickLogin(
                    activity,
                    Long.parseLong(LoginConfig.getQqAppId()),
                    LoginConfig.getWtloginId(),
                    LoginConfig.getWtloginKey(),
                    null
            );
            return true;
        } catch (Throwable e) {
            Logger2.logException("WTLoginHandle", e);
            return false;
        }
    }

    /**
     * Rebuilds the quick-login parameters used to decode the activity result. It uses the same
     * sigMap as the refresh request and adds the configured domain to the signature info.
     */
    private WtloginHelper.QuickLoginParam buildQuickLoginParam() {
        WtloginHelper.QuickLoginParam param = new WtloginHelper.QuickLoginParam();
        param.appid = Long.parseLong(LoginConfig.getQqAppId());
        param.subAppid = LoginConfig.getWtloginId();
        param.sigMap = 0x1412C0;
        param.userSigInfo._domains.add(LoginConfig.getQqDomain());
        return param;
    }

    /**
     * Copies four optional tickets out of the signature info, decoding each one's bytes as UTF-8
     * and skipping any that are absent. It then fills nickname, avatar URL and uin from the SDK's
     * stored basic info. The uin comes from info._uin, not the parameter, and SKeyTime records the
     * current time as when these tickets were obtained.
     */
    private QQUserAccount buildAccount(String uin, WUserSigInfo userSigInfo) {
        QQUserAccount account = new QQUserAccount();

        Ticket ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 512);
        if (ticket != null) {
            account.setLsKey(new String(ticket._sig, StandardCharsets.UTF_8));
        }
        ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 4096);
        if (ticket != null) {
            account.setSKey(new String(ticket._sig, StandardCharsets.UTF_8));
        }
        ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 1048576);
        if (ticket != null) {
            account.setExtraToken(new String(ticket._sig, StandardCharsets.UTF_8));
        }
        ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 128);
        if (ticket != null) {
            account.setTicket(new String(ticket._sig, StandardCharsets.UTF_8));
        }


        WloginSimpleInfo info = new WloginSimpleInfo();
        if (helper != null) {
            helper.GetBasicUserInfo(uin, info);
        }
        account.setNickName(new String(info._nick, StandardCharsets.UTF_8));
        account.setHeadImgUrl(new String(info._img_url, StandardCharsets.UTF_8));

        account.setUin(String.valueOf(info._uin));
        account.setSKeyTime(System.currentTimeMillis());
        return account;
    }

    /**
     * The quick-login account already carries fresh tickets, so it is handed back as it is.
     */
    @Override
    void login(QQUserAccount userAccount, QQLoginResultCallback callback) {
        if (callback != null) {
            callback.onResult(0, null, userAccount);
        }
    }

    @Override
    void onAccountReady(QQUserAccount userAccount) {
    }

    @Override
    void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.info("WTLoginHandle", "handleActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);

        // Any other request code or result, including RESULT_CANCELED, ends in onCancel. A handled
        // result reports ret through onError unless it is -1001, which produces no callback here.
        boolean handled = false;
        // request codes of the quick login activity
        if ((requestCode == 1201 || requestCode == 1202) && resultCode == Activity.RESULT_OK) {
            handled = true;
            int ret = getHelper().onQuickLoginActivityResultData(buildQuickLoginParam(), data);
            if (-1001 != ret && callback != null) {
                callback.onError(ret, "");
            }
        }
        if (!handled && callback != null) {
            callback.onCancel();
        }
    }

    @Override
    boolean isAvailable() {
        // Available when the configured app id parses to a non-zero number; a non-numeric id makes
        // Long.parseLong throw.
        return Long.parseLong(LoginConfig.getQqAppId()) != 0;
    }

    @Override
    void refreshAccount(QQUserAccount account, QQLoginResultCallback loginCallback) {
        // Without a uin no request is possible, so the caller gets -1 at once and nothing is
        // registered.
        if (account == null || TextUtils.isEmpty(account.getUin())) {
            if (loginCallback != null) {
                loginCallback.onResult(-1, "uin is null", account);
            }
            return;
        }
        Logger2.info("WTLoginHandle", "doRefresh() uin: " + account.getUin());
        boolean isRequest;
        // only the first caller for a uin starts a request, later ones wait for its result
        synchronized (this) {
            isRequest = !hasPendingCallbacks(account.getUin());
            addPendingCallback(account.getUin(), loginCallback);
        }

        // Only the caller that starts the request stores its account object. For example, if
        // callbacks a and b refresh uin 10 before any reply, a sends the request and b only joins
        // the set. One OnGetStWithoutPasswd for 10 then answers both with a's account.
        if (isRequest) {
            accounts.put(account.getUin(), account);
            WUserSigInfo userSigInfo = new WUserSigInfo();
            userSigInfo._reserveData = new byte[1];
            userSigInfo._reserveData[0] = 1;
            getHelper().GetStWithoutPasswd(account.getUin(),
                    Long.parseLong(LoginConfig.getQqAppId()),
                    Long.parseLong(LoginConfig.getQqAppId()),
                    LoginConfig.getWtloginId(),
                    0x1412C0,
                    userSigInfo
            );
        }
    }

    @Override
    void removeAccount(QQUserAccount account) {
        // Dropping the entry means callbacks still waiting on this uin are never notified, and a
        // later refreshAccount for it sends a new request.
        String uin = account.getUin();
        if (pendingCallbacks != null) {
            pendingCallbacks.remove(uin);
        }
    }

    private boolean hasPendingCallbacks(String uin) {
        // Callers hold this object's lock, so this check and the following addPendingCallback act
        // as one step.
        return pendingCallbacks != null && pendingCallbacks.containsKey(uin);
    }

    /**
     * Must run under this object's lock, because the lazy map creation and get-then-put are not
     * atomic. The HashSet keeps one copy of a callback added twice; a null callback is stored but
     * skipped when notifying.
     */
    private void addPendingCallback(String uin, QQLoginResultCallback loginCallback) {
        if (pendingCallbacks == null) {
            pendingCallbacks = new ConcurrentHashMap<>();
        }
        HashSet<QQLoginResultCallback> set = pendingCallbacks.get(uin);
        if (set == null) {
            set = new HashSet<>();
            pendingCallbacks.put(uin, set);
        }
        set.add(loginCallback);
    }

    /**
     * Copies the new tickets and SKeyTime onto the stored account only when a login account is
     * given, keeping its nickname and uin. The uin's set is removed before any callback runs, so a
     * callback that calls refreshAccount again starts a fresh request instead of joining the
     * finished one.
     */
    private void notifyCallbacks(String uin, int loginRet, String message, QQUserAccount loginAccount) {
        if (pendingCallbacks != null) {
            QQUserAccount account = accounts.get(uin);
            if (loginAccount != null) {
                account.setSKeyTime(loginAccount.getSKeyTime());
                account.setLsKey(loginAccount.getLsKey());
                account.setExtraToken(loginAccount.getExtraToken());
                account.setSKey(loginAccount.getSKey());
                account.setTicket(loginAccount.getTicket());
            }
            HashSet<QQLoginResultCallback> set = pendingCallbacks.remove(uin);
            if (set != null) {
                Iterator<QQLoginResultCallback> iterator = set.iterator();
                while (iterator.hasNext()) {
                    QQLoginResultCallback nextCallback = iterator.next();
                    if (nextCallback != null) {
                        nextCallback.onResult(loginRet, message, account);
                    }
                }
                set.clear();
            }
        }
    }
}
