/*
 * Acts as the process-wide client of the login service. One lazily created instance binds to
 * LoginService and caches the QQ, WeChat and inner accounts plus a login state, reading and
 * changing them through LoginProvider call commands. Getters fill each cache on first use by
 * querying the provider, and every query also calls bindLoginService. Commands issued before the
 * binder arrives are queued in pendingRunnables and run on a background thread once
 * onServiceConnected registers the remote callback. Remote notifications refresh the affected
 * caches first and then reach the single LoginServiceListener, with all mutable state guarded by
 * the class monitor that getInstance also locks.
 */
package com.tencent.qqlive.modules.login.service;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqlive.modules.login.Logger2;
import com.tencent.qqlive.modules.login.userinfo.InnerUserAccount;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * client端和remote服务交互的类
 */
public final class LoginServiceClient {

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile LoginServiceClient instance;

    /**
     * Only the first caller's context matters, and the constructor turns it into the application
     * context; later calls ignore their argument and return the same instance.
     */
    public static LoginServiceClient getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginServiceClient.class) {
                if (instance == null) {
                    instance = new LoginServiceClient(context);
                }
            }
        }
        return instance;
    }

    private Context context;
    private ContentResolver contentResolver;

    private volatile LoginServiceListener listener;
    /**
     * Null means not yet loaded or cleared, and the matching getter then queries the provider
     * again.
     */
    private volatile QQUserAccount qqAccount;
    private volatile WXUserAccount wxAccount;
    private volatile InnerUserAccount innerAccount;
    /**
     * Integer.MIN_VALUE marks the state as not loaded; queryLoginState also returns it when the
     * provider call fails or carries no value, so a failed read is retried on the next
     * getLoginState.
     */
    private int loginState = Integer.MIN_VALUE;
    private ILoginService loginService;
    /**
     * Guarded by the class monitor and drained in insertion order by the thread started in
     * onServiceConnected.
     */
    private ArrayList<Runnable> pendingRunnables; //保存service没有bind前需要执行的任务

    private final ContentObserver contentObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            Logger2.infoFormatted("LoginServiceClient", "onServiceConnected(componentName=%s)", componentName);
            synchronized (LoginServiceClient.class) {
                // The proxy is published under the same class lock that callProvider and the entry
                // methods hold while adding queued tasks.
                loginService = ILoginService.ILoginServiceStub.asInterface(binder);
                // Registration and the drain run on a new thread, not here, because bindService
                // delivers onServiceConnected on the main thread and each queued task makes a
                // blocking ContentResolver.call.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (LoginServiceClient.class) {
                            // Checked again because onServiceDisconnected may clear the proxy
                            // before this thread gets the lock; in that case the queue is kept for
                            // the next connection.
                            if (loginService != null) {
                                try {
                                    // 注册远程监听
                                    loginService.registerCallback(callback);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // 在pending任务表中执行相关任务
                                Iterator<Runnable> iterator = pendingRunnables.iterator();
                                Logger2.info("LoginServiceClient", "onServiceConnected pendingRunnable size:" + pendingRunnables.size());
                                while (iterator.hasNext()) {
                                    Runnable task = iterator.next();
                                    Logger2.info("LoginServiceClient", "onServiceConnected pendingRunnable:" + task);
                                    if (task != null) {
                                        task.run();
                                    }
                                    // Each task is removed after it runs, so a later reconnect
                                    // won't replay it; the lock is held for the whole drain, so
                                    // tasks added meanwhile wait until it ends.
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }).start();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Logger2.infoFormatted("LoginServiceClient", "onServiceDisconnected(componentName=%s)", componentName);
            synchronized (LoginServiceClient.class) {
                // With the proxy gone, later provider commands are queued again and a new bind is
                // attempted.
                loginService = null;
            }
        }
    };

    private ILoginServiceCallback callback = new ILoginServiceCallback.ILoginServiceCallbackStub() {

        @Override
        public void notifyLoginResult(int msgId, int errCode, String errMsg) {
            Logger2.infoFormatted("LoginServiceClient", "onLoginMessage(msgId=%d, errCode=%d, errMsg=%s)", msgId, errCode, errMsg);
            // Caches are refreshed before listeners run, so a listener that calls the getters
            // already sees the new accounts.
            updateAccountsByResult(msgId, errCode);
            callbackListeners(msgId, errCode, errMsg);
        }

        @Override
        public void notifyLoginStatus(int msgId, int resultCode, String resultMsg) {
            Logger2.infoFormatted("LoginServiceClient", "onHandleMessage(msgId=%d, resultCode=%d, resultMsg=%s)", msgId, resultCode, resultMsg);
            // Status messages go to onResult unchanged and never touch the cached accounts.
            if (listener != null) {
                listener.onResult(msgId, resultCode, resultMsg);
            }
        }
    };

    private LoginServiceClient(Context context) {
        // The application context keeps the long-lived singleton from holding an Activity or other
        // short-lived context.
        this.context = context.getApplicationContext();
        contentResolver = this.context.getContentResolver();
        contentResolver.registerContentObserver(LoginProvider.getProviderUri(this.context),
                false, contentObserver);
        pendingRunnables = new ArrayList<>();
        // Binding starts at once; until onServiceConnected arrives, provider commands from
        // callProvider are queued.
        bindLoginService();
    }


    private void bindLoginService() {
        // Binding is attempted only while no proxy is held; a thrown error is logged and leaves
        // loginService null, so a later call tries again.
        if (loginService == null) {
            try {
                Intent intent = new Intent(context, LoginService.class);
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                Logger2.logException("LoginServiceClient", e);
            }
        }
    }

    // 70 登录状态, 10~12 QQ辅登录, 20~22 微信辅登录, 30~32 QQ主登录, 40~42 微信主登录
    private void updateAccountsByResult(int msgId, int errCode) {
        // QQ ids (1x secondary, 3x primary) and WeChat ids (2x secondary, 4x primary) ending in 0
        // to 2 reload the matching caches, 70 reloads the state, and any other id, including the
        // x3 account-changed ids, changes nothing. Example: msgId 31 with errCode 0 reloads both
        // the QQ and inner accounts.
        switch (msgId) {
            case 70:
                if (errCode == 0) {
                    synchronized (LoginServiceClient.class) {
                        loginState = queryLoginState();
                    }
                }
                break;
            case 10:
            case 11:
            case 12:
                if (errCode == 0) {
                    synchronized (LoginServiceClient.class) {
                        qqAccount = queryQQUserAccount();
                    }
                } else if (errCode == -102) {
                    synchronized (LoginServiceClient.class) {
                        qqAccount = queryQQUserAccount();
                        if (qqAccount != null) {
                            qqAccount.setSKeyTime(1);
                        }
                    }
                }
                break;
            case 20:
            case 21:
            case 22:
                if (errCode == 0) {
                    synchronized (LoginServiceClient.class) {
                        wxAccount = queryWXUserAccount();
                    }
                } else if (errCode == -102) {
                    synchronized (LoginServiceClient.class) {
                        wxAccount = queryWXUserAccount();
                        if (wxAccount != null) {
                            wxAccount.setExpiresIn(1);
                        }
                    }
                }
                break;
            case 30:
            case 31:
            case 32:
                if (errCode == 0) {
                    synchronized (LoginServiceClient.class) {
                        qqAccount = queryQQUserAccount();
                        // QQ is reloaded first because queryInnerUserAccount builds the inner
                        // account from the cached QQ account via getQQUserAccount.
                        innerAccount = queryInnerUserAccount();
                    }
                } else if (errCode == -102) {
                    synchronized (LoginServiceClient.class) {
                        qqAccount = queryQQUserAccount();
                        if (qqAccount != null) {
                            qqAccount.setSKeyTime(1);
                        }
                        innerAccount = queryInnerUserAccount();
                        if (innerAccount != null) {
                            // The -102 case treats the inner account like the QQ one, setting its
                            // expire time to 1.
                            innerAccount.setExpireTime(1);
                        }
                    }
                }
                break;
            case 40:
            case 41:
            case 42:
                if (errCode == 0) {
                    synchronized (LoginServiceClient.class) {
                        wxAccount = queryWXUserAccount();
                        innerAccount = queryInnerUserAccount();
                    }
                } else if (errCode == -102) {
                    synchronized (LoginServiceClient.class) {
                        wxAccount = queryWXUserAccount();
                        if (wxAccount != null) {
                            wxAccount.setExpiresIn(1);
                        }
                        innerAccount = queryInnerUserAccount();
                        if (innerAccount != null) {
                            innerAccount.setExpireTime(1);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    public int getLoginState() {
        // Loaded lazily behind the sentinel; once a real value is stored it is reused until a
        // successful msgId 70 or queryInnerUserAccount overwrites it.
        if (loginState == Integer.MIN_VALUE) {
            synchronized (LoginServiceClient.class) {
                if (loginState == Integer.MIN_VALUE) {
                    loginState = queryLoginState();
                }
            }
        }
        return loginState;
    }

    private int queryLoginState() {
        // Reads the provider's "value" int, defaulting to the not-loaded sentinel.
        return queryInt(LoginProvider.CMD_GET_MAJOR_LOGIN_TYPE, Integer.MIN_VALUE);
    }

    public WXUserAccount getWXUserAccount() {
        // Double-checked lazy load; a null provider result leaves the cache null, so each later
        // call queries the provider again.
        if (wxAccount == null) {
            synchronized (LoginServiceClient.class) {
                if (wxAccount == null) {
                    wxAccount = queryWXUserAccount();
                }
            }
        }
        return wxAccount;
    }

    private WXUserAccount queryWXUserAccount() {
        // Passing the account class's loader lets the reply Bundle unparcel a WXUserAccount.
        return queryParcelable(LoginProvider.CMD_GET_WX_ACCOUNT, WXUserAccount.class.getClassLoader());
    }

    public QQUserAccount getQQUserAccount() {
        if (qqAccount == null) {
            synchronized (LoginServiceClient.class) {
                if (qqAccount == null) {
                    qqAccount = queryQQUserAccount();
                }
            }
        }
        return qqAccount;
    }

    private QQUserAccount queryQQUserAccount() {
        return queryParcelable(LoginProvider.CMD_GET_QQ_ACCOUNT, QQUserAccount.class.getClassLoader());
    }

    /**
     * Same lazy pattern; the inner account is derived from the current login state and the QQ or
     * WeChat cache, not read directly.
     */
    public InnerUserAccount getInnerUserAccount() {
        if (innerAccount == null) {
            synchronized (LoginServiceClient.class) {
                if (innerAccount == null) {
                    innerAccount = queryInnerUserAccount();
                }
            }
        }
        return innerAccount;
    }

    private InnerUserAccount queryInnerUserAccount() {
        // 查询服务端是否有登录信息, 2 QQ, 1 微信
        loginState = queryLoginState();
        // State 2 builds from QQ and 1 from WeChat; any other value, including MIN_VALUE after a
        // failed read, gives null.
        switch (loginState) {
            case 2:
                // May query the provider if the QQ cache is empty; the class monitor is reentrant,
                // so calling this from updateAccountsByResult's synchronized blocks does not
                // block.
                QQUserAccount qq = getQQUserAccount();
                if (qq == null
                        || TextUtils.isEmpty(qq.getOpenId())) {
                    return null;
                }
                // Uin is preferred over the nickname: a uin of "12345" is used as is, while an
                // empty uin falls back to getNickName.
                String nickName = qq.getUin();
                if(TextUtils.isEmpty(nickName)) {
                    nickName = qq.getNickName();
                }
                return new InnerUserAccount(qq.getOpenId(), qq.getAccessToken(),
                        nickName, qq.getRefreshToken(), qq.getExtraToken(),
                        qq.getCreateTime(), qq.getExpireTime());

            case 1:
                WXUserAccount wx = getWXUserAccount();
                if (wx == null
                        || TextUtils.isEmpty(wx.getOpenId())) {
                    return null;
                }
                return new InnerUserAccount(wx.getOpenId(), wx.getAccessToken(), wx.getRefreshToken(),
                        wx.getNickName(), wx.getNickName(), wx.getCreateTime(), wx.getExpireTime());
            default:
                return null;
        }
    }

    // 回调接口给第三方使用
    private void callbackListeners(int msgId, int errCode, String errMsg) {
        Logger2.infoFormatted("LoginServiceClient", "callbackListeners(msgId=%d, errCode=%d, errMsg=%s)", msgId, errCode, errMsg);
        // Without a listener the message is only logged; the cache update in
        // updateAccountsByResult has already run.
        if (listener == null) {
            return;
        }
        // The last digit picks the callback (0 auth, 1 logout, 2 refresh, 3 account changed), 1x
        // and 2x report secondary (false) while 3x and 4x report primary (true), and QQ ids pass
        // type 2 while WeChat ids pass type 1. Example: 42 becomes onRefreshFinish(true, 1,
        // errCode, errMsg); 70 hits default.
        switch (msgId) {
            case 10:
                listener.onAuthResult(false, 2,
                        errCode, errMsg);
                break;

            case 11:
                listener.onLogoutFinish(false, 2,
                        errCode, errMsg);
                break;

            case 12:
                listener.onRefreshFinish(false, 2,
                        errCode, errMsg);
                break;

            case 13:
                listener.onAccountChanged(false, 2);
                break;

            case 20:
                listener.onAuthResult(false, 1,
                        errCode, errMsg);
                break;

            case 21:
                listener.onLogoutFinish(false, 1,
                        errCode, errMsg);
                break;

            case 22:
                listener.onRefreshFinish(false, 1,
                        errCode, errMsg);
                break;

            case 23:
                listener.onAccountChanged(false, 1);
                break;

            case 30:
                listener.onAuthResult(true, 2,
                        errCode, errMsg);
                break;

            case 31:
                listener.onLogoutFinish(true, 2,
                        errCode, errMsg);
                break;
            case 32:
                listener.onRefreshFinish(true, 2,
                        errCode, errMsg);
                break;

            case 33:
                listener.onAccountChanged(true, 2);
                break;

            case 40:
                listener.onAuthResult(true, 1,
                        errCode, errMsg);
                break;

            case 41:
                listener.onLogoutFinish(true, 1,
                        errCode, errMsg);
                break;

            case 42:
                listener.onRefreshFinish(true, 1,
                        errCode, errMsg);
                break;

            case 43:
                listener.onAccountChanged(true, 1);
                break;

            default:
                break;
        }
    }

    /**
     * 提供给第三方接口使用
     */
    public boolean isQQLoggedIn() {
        // Reads through the lazy getter, so this can trigger a provider query and a bind attempt.
        QQUserAccount qq = getQQUserAccount();
        return qq != null && qq.isAccountValid();
    }

    public boolean isQQSessionValid() {
        QQUserAccount qq = getQQUserAccount();
        // A session also needs a non-empty uin on top of a valid account.
        return qq != null && qq.isAccountValid() && !TextUtils.isEmpty(qq.getUin());
    }

    public boolean isQQUserInfoValid() {
        QQUserAccount qq = getQQUserAccount();
        return qq != null && qq.isAccountValid() && !TextUtils.isEmpty(qq.getNickName());
    }

    public boolean isWXLoggedIn() {
        WXUserAccount wx = getWXUserAccount();
        return wx != null && wx.isAccountValid();
    }

    public boolean isAnyLoggedIn() {
        // Triggers all three lazy loads before delegating to LoginStateUtils.
        return LoginStateUtils.isLoginStateValid(getLoginState(), getQQUserAccount(), getWXUserAccount());
    }

    public void setLoginServiceListener(LoginServiceListener listener) {
        // Null is ignored and a second non-null listener throws, so the singleton's listener can
        // be set only once.
        if (listener == null) {
            return;
        }
        if (this.listener != null) {
            throw new RuntimeException("LoginServiceListener has already been set!");
        }
        this.listener = listener;
    }

    // 退出微信和QQ
    public void clearQQAccount() {
        Logger2.infoFormatted("LoginServiceClient", "notifyClearQQAccount() qq=%s", qqAccount);
        // The cache is cleared and the clear command issued under one lock; while unbound,
        // callProvider queues the command to run after connection.
        synchronized (LoginServiceClient.class) {
            qqAccount = null;
            callProviderAction(LoginProvider.CMD_CLEAR_QQ_ACCOUNT);
        }
    }

    public void clearWXAccount() {
        Logger2.infoFormatted("LoginServiceClient", "notifyClearWXAccount() wx=%s", wxAccount);
        synchronized (LoginServiceClient.class) {
            wxAccount = null;
            callProviderAction(LoginProvider.CMD_CLEAR_WX_ACCOUNT);
        }
    }

    public void clearInnerToken() {
        Logger2.infoFormatted("LoginServiceClient", "notifyClearInnerToken() inner=%s", innerAccount);
        synchronized (LoginServiceClient.class) {
            innerAccount = null;
            callProviderAction(LoginProvider.CMD_CLEAR_INNER_TOKEN);
        }
    }

    // 通知用来刷新登陆,强制登录
    public void refreshLogin() {
        Logger2.infoFormatted("LoginServiceClient", "refreshLogin");
        // The refresh command is sent only when isAnyLoggedIn holds; otherwise nothing is sent and
        // no listener is called.
        if (isAnyLoggedIn()) {
            //如果已经是登陆态,强制刷新登录态
            callProviderAction(LoginProvider.CMD_REFRESH_LOGIN);
        }
    }

    /* qq登录成功后，调用此接口 */
    public void onQQEntryFinish(final QQUserAccount userAccount, final boolean asMain, final int from) {
        Logger2.infoFormatted("LoginServiceClient", "onQQEntryFinish(userAccount=%s,  asMain=%b, ,from=%d)",
                (userAccount == null) ? " null " : userAccount.toString(), asMain, from);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle bundle = new Bundle(4);
                    bundle.putParcelable("qqSSO", userAccount);
                    bundle.putBoolean("asMain", asMain);
                    bundle.putInt("source", from);
                    contentResolver.call(LoginProvider.getProviderUri(context), LoginProvider.CMD_QQ_SSO_LOGIN, null, bundle);
                } catch (IllegalArgumentException e) {
                    Logger2.logException("LoginServiceClient", e);
                    callbackListeners(asMain ? 30 : 10,
                            -4,
                            e.toString());
                }
            }
        };
        // While unbound, the queue is emptied and this runnable becomes its only entry, so earlier
        // queued commands are discarded; once bound, the call runs synchronously on the caller's
        // thread.
        if (loginService == null) {
            bindLoginService();
            synchronized (LoginServiceClient.class) {
                pendingRunnables.clear();
                pendingRunnables.add(runnable);
            }
        } else {
            runnable.run();
        }
    }


    /* 微信登录成功后，调用此接口 */
    public void onWXEntryFinish(final String wxCode, final boolean asMain, final int from) {
        Logger2.infoFormatted("LoginServiceClient", "onWXEntryFinish(wxCode=%s, asMain=%b,from=%d)", wxCode, asMain, from);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle bundle = new Bundle(3);
                    bundle.putBoolean("asMain", asMain);
                    bundle.putString("code", wxCode);
                    bundle.putInt("source", from);
                    contentResolver.call(LoginProvider.getProviderUri(context), LoginProvider.CMD_CODE_LOGIN, null, bundle);
                } catch (IllegalArgumentException e) {
                    Logger2.logException("LoginServiceClient", e);
                    // The WeChat counterpart uses ids 40 or 20, giving onAuthResult(asMain, 1, -4,
                    // message).
                    callbackListeners(asMain ? 40 : 20,
                            -4,
                            e.toString());
                }
            }
        };
        if (loginService == null) {
            bindLoginService();
            synchronized (LoginServiceClient.class) {
                pendingRunnables.clear();
                pendingRunnables.add(runnable);
            }
        } else {
            runnable.run();
        }
    }

    /**
     * 通知服务登录结果
     *
     * @param type   账号类型
     * @param asMain true主登录，false辅登录
     * @param code   错误码
     * @param source 来源
     */
    public void notifyLoginResult(int type, boolean asMain, int code, String source) {
        Bundle bundle = new Bundle();
        bundle.putInt("account_type", type);
        bundle.putBoolean("asMain", asMain);
        bundle.putInt("code", code);
        bundle.putString("source", source);
        // Routed through callProvider, so it is queued rather than sent while the service is
        // unbound.
        callProvider(LoginProvider.CMD_ACCOUNT_TYPE_LOGIN, null, bundle);
    }

    public void notifyAccountState(int type, boolean asMain) {
        Bundle bundle = new Bundle();
        bundle.putInt("account_type", type);
        bundle.putBoolean("asMain", asMain);
        // Same routing as notifyLoginResult: queued while unbound, sent at once when bound.
        callProvider(LoginProvider.CMD_ACCOUNT_TYPE_STATE, null, bundle);
    }


    /**
     * Shortcut for commands that carry neither an arg nor extras.
     */
    private void callProviderAction(final String cmd) {
        callProvider(cmd, null, null);
    }

    private void callProvider(final String cmd, final String arg, final Bundle extras) {
        // The unbound path queues before binding; the queued task catches every Exception, so one
        // failure cannot stop the drain loop in onServiceConnected.
        if (loginService == null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        contentResolver.call(LoginProvider.getProviderUri(context), cmd, arg, extras);
                    } catch (Exception e) {
                        Logger2.logException("LoginServiceClient", e);
                    }
                }
            };
            // 在注册监听成功前将任务保存在pendingRunnables中
            synchronized (LoginServiceClient.class) {
                pendingRunnables.add(runnable);
            }
            bindLoginService();
        } else {
            // The bound path calls synchronously on the caller's thread, and failures are only
            // logged.
            try {
                contentResolver.call(LoginProvider.getProviderUri(context),
                        cmd, arg, extras);
            } catch (Exception e) {
                Logger2.logException("LoginServiceClient", e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Parcelable> T queryParcelable(String cmd, ClassLoader classLoader) {
        // Stays null when the call throws, the reply is null, or it has no "value" entry.
        T value = null;
        try {
            Bundle bundle = contentResolver.call(LoginProvider.getProviderUri(context),
                    cmd, null, null);
            if (bundle != null) {
                if (classLoader != null) {
                    bundle.setClassLoader(classLoader);
                }
                value = bundle.getParcelable("value");
            }
        } catch (Exception e) {
            Logger2.logException("LoginServiceClient", e);
        }
        // Each query calls bindLoginService, so a read also reconnects a lost service; it does
        // nothing while a proxy is held.
        bindLoginService();
        return value;
    }

    private int queryInt(String cmd, int defVal) {
        int value = defVal;
        try {
            Bundle bundle = contentResolver.call(LoginProvider.getProviderUri(context),
                    cmd, null, null);
            if (bundle != null) {
                // A reply without "value" yields defVal, and a thrown call leaves defVal as well.
                value = bundle.getInt("value", defVal);
            }
        } catch (Exception e) {
            Logger2.logException("LoginServiceClient", e);
        }
        bindLoginService();
        return value;
    }


    public void notifyEvent(int eventID, Bundle bundle) {
        // The event id travels as the string arg and the bundle as extras; like other commands it
        // is queued while unbound.
        callProvider(LoginProvider.CMD_LOGIN_EVENT, String.valueOf(eventID), bundle);
    }
}
