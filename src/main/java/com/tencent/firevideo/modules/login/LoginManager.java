/*
 * Wraps a single process-wide instance of the qqlive login service. getInstance builds that
 * instance once, and its constructor registers mLoginListener with the service and a foreground
 * listener with AppSwitchObserver. Service events reach mLoginListener, which updates local flags
 * and then posts the notify helpers onto mMainHandler, so registered listeners and the stored
 * doLogin callback are always called on the main thread. doQQLogin and doWXLogin pass their own
 * per-call callbacks to the service, and these only show dialogs and toasts. Overdue dialogs need
 * checkOfflineTokenOverdue to run first, and getLoginCookies joins the per-account cookie builders
 * into one string.
 */
package com.tencent.firevideo.modules.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.crash.AppUncaughtExceptionHandler;
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.component.dialog.LoadingDialogFragment;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.jsapi.plugin.WebViewPluginHelper;
import com.tencent.firevideo.modules.jsapi.script.WebUtils;
import com.tencent.firevideo.modules.login.experiment.LoginEventReporter;
import com.tencent.firevideo.modules.login.experiment.LoginExperimentManager;
import com.tencent.firevideo.modules.login.ui.LoginActivity;
import com.tencent.firevideo.modules.login.ui.LoginDialogHelper;
import com.tencent.firevideo.modules.login.userinfo.InnerUserAccount;
import com.tencent.firevideo.modules.login.userinfo.QQUserAccount;
import com.tencent.firevideo.modules.login.userinfo.WXUserAccount;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.LoginListener;
import com.tencent.qqlive.modules.login.userinfo.UserAccount;
import com.tencent.qqlive.utils.AppSwitchObserver;
import com.tencent.qqlive.utils.ListenerMgr;

import java.lang.ref.WeakReference;

/**
 * Process-wide facade over the qqlive login service. It forwards login, logout and refresh calls,
 * and turns service events into main-thread callbacks for registered listeners and for the single
 * callback given to doLogin. It also builds cookie strings from the current accounts. Login type
 * 1 is WX and 2 is QQ, as used by getCurrentUin and getLoginCookies.
 */
public final class LoginManager {

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile LoginManager sInstance;

    /**
     * Zero means no time has been recorded yet. recordInnerTokenTime sets it once, and no code
     * here clears it.
     */
    private static volatile long sInnerTokenReadyTime = 0;

    /**
     * Overdue dialogs stay suppressed until checkOfflineTokenOverdue sets this. No code here sets
     * it back to false.
     */
    private volatile boolean mShowOverdue = false;
    /**
     * Remembers an expiry that arrived while dialogs were suppressed, so checkOfflineTokenOverdue
     * can refresh later. No code here resets it.
     */
    private boolean mAccountOverdue = false;
    /**
     * Each of doLogin, doQQLogin and doWXLogin overwrites this, so getLoginSource reports the most
     * recent caller's source.
     */
    private LoginSource mLoginSource = LoginSource.UN_KNOW;
    /**
     * Every notify helper posts through this handler, so listener and callback code runs on the
     * main looper in posting order.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Weak, so a finished caller is not kept alive. Only one callback is held at a time; each
     * doLogin replaces it.
     */
    private WeakReference<LoginCallback> mCallbackRef;

    /**
     * All login-state queries and actions delegate to this shared service object.
     */
    private com.tencent.qqlive.modules.login.LoginManager mLoginService;

    /**
     * Every return to the foreground calls refreshLogin. Going to the background does nothing.
     */
    private AppSwitchObserver.IFrontBackgroundSwitchListener mFrontBackgroundListener = new AppSwitchObserver.IFrontBackgroundSwitchListener() {
        @Override
        public void onSwitchFront() {
            LogUtils.logInfoFormat("LoginManager", "onSwitchFront");
            refreshLogin();
        }

        @Override
        public void onSwitchBackground() {

        }
    };

    /**
     * Each service event is forwarded to the matching notification: onLogoutFinish sends
     * logout-finish, onLoginFinish sends login-finish, onRefreshFinish sends refresh-finish, and
     * onTokenExpired handles overdue dialogs.
     */
    private LoginListener mLoginListener = new LoginListener() {

        @Override
        public void onLoginCancel(boolean asPrimary, int loginType) {
            LogUtils.logDebugFormat("LoginManager", "onLoginCancel(isMain=%b, loginType=%d)",
                    asPrimary, loginType);
        }

        @Override
        public void onLogoutFinish(boolean isMainUser, int loginType) {
            LogUtils.logDebugFormat("LoginManager", "onLogoutFinish(isMain=%b, loginType=%d)",
                    isMainUser, loginType);
            // Dispatches logout-finish to listeners and also drops the doLogin callback.
            notifyLogoutFinish(isMainUser, loginType);

            // Passes null for the same type whose id was passed on login finish: onEventNoop for
            // QQ and onErrorNoop for WX.
            if (loginType == 2) {
                LoginUtils.onEventNoop(null);
            } else if (loginType == 1) {
                LoginUtils.onErrorNoop(null);
            }

            // This posts after notifyLogoutFinish has posted. Both run on the main looper in FIFO
            // order, so listeners see the logout before the cookie sync runs.
            refreshWebPlugins();
        }

        @Override
        public void onLoginFinish(boolean isMainUser, int loginType, int errorCode, String errorMsg) {
            LogUtils.logDebugFormat("LoginManager", "onLoginFinish(isMain=%b, loginType=%d, err=%d, msg=%s)",
                    isMainUser, loginType, errorCode, errorMsg);

            // Stays false when the account is null or the login type is neither 1 nor 2.
            boolean isFirstRegister = false;

            // The QQ path passes the uin and the WX path passes the open id. The first-register
            // flag comes from the account of the type that just finished.
            if (loginType == 2) {
                QQUserAccount qqAccount = getQQUserAccount();
                if (qqAccount != null) {
                    LoginUtils.onEventNoop(qqAccount.getUin());
                    isFirstRegister = qqAccount.isFirstRegister();
                }
            } else if (loginType == 1) {
                WXUserAccount wxAccount = getWXUserAccount();
                if (wxAccount != null) {
                    LoginUtils.onErrorNoop(wxAccount.getOpenId());
                    isFirstRegister = wxAccount.isFirstRegister();
                }
            }

            LogUtils.logDebugFormat("LoginManager", "onLoginFinish(isFirstRegister=%b)", isFirstRegister);

            // A first registration opens the user profile. The same flag keeps notifyLoginFinish
            // from calling the doLogin callback.
            if (isFirstRegister) {
                FireApplication.postToMainThread(UserProfileUtils::openUserProfile);
            }

            notifyLoginFinish(isMainUser, loginType, errorCode, errorMsg, isFirstRegister);

            // Only a successful login of the main user reports the pending switch and records the
            // token time. A secondary-account login skips both.
            if (errorCode == 0 && isMainUser) {
                reportPendingLoginSwitch();

                recordInnerTokenTime();
            }

            // Every nonzero code is passed on, but showAccountBlockedDialog acts only on -9004.
            if (errorCode != 0) {
                showAccountBlockedDialog(errorCode, errorMsg);
            }

            refreshWebPlugins();
        }

        @Override
        public void onTokenExpired(boolean isMainUser, int loginType) {
            // These values are read up front so the log line records the state that decided
            // whether a dialog is shown.
            boolean mainProcess = AppUncaughtExceptionHandler.getInstance().isMainProcess();
            boolean qqLogin = isQQLogined();
            boolean wxLogin = isWXLogined();

            LogUtils.logDebugFormat("LoginManager",
                    "onAccountOverdue(isMain=%b, loginType=%d) mainProcess=%b, " +
                            "showOverdue=%b, qqLogin=%b, wxLogin=%b",
                    isMainUser, loginType, mainProcess, mShowOverdue, qqLogin, wxLogin);

            mAccountOverdue = true;

            // Dialogs appear only in the main process, and only after checkOfflineTokenOverdue
            // has enabled them.
            if (!mainProcess || !mShowOverdue) {
                return;
            }

            // The dialog is shown only for the type whose token expired, and only while that type
            // is still logged in. For example, loginType 2 with QQ already logged out does
            // nothing. Logout happens only when the helper returns true.
            if (loginType == 2 && qqLogin) {
                if (LoginDialogHelper.showQQOverdueDialog(ActivityListManager.getTopActivity())) {
                    doQQLogout();
                }
            } else if (loginType == 1 && wxLogin) {
                if (LoginDialogHelper.showWXOverdueDialog(ActivityListManager.getTopActivity())) {
                    doWXLogout();
                }
            }
        }

        @Override
        public void onRefreshFinish(boolean isMainUser, int loginType, int errorCode) {
            LogUtils.logDebugFormat("LoginManager", "onRefreshFinish(isMain=%b, loginType=%d, err=%d)",
                    isMainUser, loginType, errorCode);

            // Successful main-user refreshes can also be the first to set the ready time, if no
            // login has set it yet.
            if (errorCode == 0 && isMainUser) {
                recordInnerTokenTime();
            }

            // Listeners never see -102, because it reaches them as -895. All other codes pass
            // through unchanged.
            if (errorCode == -102) {
                errorCode = -895;
            }

            notifyRefreshFinish(isMainUser, loginType, errorCode);

            refreshWebPlugins();
        }

        // Other processes skip the report.
        private void reportPendingLoginSwitch() {
            if (AppUncaughtExceptionHandler.getInstance().isMainProcess()) {
                LoginEventReporter.reportPendingLoginSwitch();
            }
        }

        // Cookie sync is posted to the main thread and runs only in the main process, after any
        // notification posted earlier in the same event.
        private void refreshWebPlugins() {
            if (AppUncaughtExceptionHandler.getInstance().isMainProcess()) {
                mMainHandler.post(() -> {
                    WebUtils.syncCookies(FireApplication.getInstance());
                    WebViewPluginHelper.syncCookies(FireApplication.getInstance());
                });
            }
        }

    };

    /**
     * Holds the listeners added through addLoginListener. Those that also implement
     * LoginRefreshCallback additionally receive refresh results.
     */
    private ListenerMgr<LoginCallback> mListenerMgr;

    /**
     * The first call wins. Because the time is static and tested against zero, later successful
     * logins or refreshes keep the earliest timestamp.
     */
    static void recordInnerTokenTime() {
        if (sInnerTokenReadyTime == 0) {
            sInnerTokenReadyTime = System.currentTimeMillis();
            LogUtils.logDebugFormat("LoginManager", "setInnerTokenReadyForCheck() = %d", sInnerTokenReadyTime);
        }
    }

    /**
     * Private, and reached only through getInstance, so the service listener and the foreground
     * listener are registered once per process.
     */
    private LoginManager() {
        mListenerMgr = new ListenerMgr<>();
        mLoginService = com.tencent.qqlive.modules.login.LoginManager
                .getInstance(FireApplication.getInstance());

        mLoginService.addLoginListener(mLoginListener);
        AppSwitchObserver.register(mFrontBackgroundListener);
    }

    /**
     * Double-checked locking: the unsynchronized read serves later calls, and the locked re-check
     * stops two threads from each building an instance.
     */
    public static LoginManager getInstance() {
        if (sInstance == null) {
            synchronized (LoginManager.class) {
                if (sInstance == null) {
                    sInstance = new LoginManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * A context that is not an Activity falls back to the top activity. If there is none, the
     * source and callback are still stored, but no screen opens.
     */
    public void doLogin(Context context, LoginSource loginSource, LoginCallback callback) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = ActivityListManager.getTopActivity();
        }

        mLoginSource = loginSource;
        // Replaces any earlier callback. A null callback still yields a non-null reference whose
        // get returns null, so the notify helpers skip it.
        mCallbackRef = new WeakReference<>(callback);

        LogUtils.logDebugFormat("LoginManager", "doLogin(context=%s, source=%s) activity=%s",
                context, loginSource, activity);

        // open login activity
        if (activity != null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            // LoginActivity receives the numeric code of the source rather than the enum.
            intent.putExtra("login_from_key", loginSource.getCode());
            activity.startActivity(intent);
        }
    }

    /**
     * Passes a null callback, so only registered listeners hear the result.
     */
    public void doLoginWithCallback(Context context, LoginSource loginSource) {
        doLogin(context, loginSource, null);
    }

    public void doLogout() {
        LogUtils.logInfoFormat("LoginManager", "doLogout()");

        mLoginService.doLogout();
    }

    public void doQQLogin(Activity activity, LoginSource loginSource, boolean primary) {
        LogUtils.logDebugFormat("LoginManager",
                "doQQLogin(activity=%s, source=%s, asMain=%b) isLogined=%b",
                activity, loginSource, primary, isLogined());

        // 用户未登录时，强制作为主登录类型
        boolean asPrimary = (primary || !isLogined());

        mLoginSource = loginSource;
        // Held weakly so the service callback does not keep a finished activity alive. UI steps
        // that need the activity are skipped once it is gone.
        WeakReference<Activity> activityRef = new WeakReference<>(activity);

        // Runs before doQQLogin. The WX path makes no such call.
        LoginExperimentManager.getInstance().initLoginType();

        // This callback belongs to this call only and reports to the user directly. Listener
        // notification comes separately through mLoginListener.
        mLoginService.doQQLogin(activity, asPrimary, loginSource.getCode(), new com.tencent.qqlive.modules.login.LoginCallback() {

            // Held strongly here, whereas the WX path holds its dialog through a weak reference.
            private DialogFragment loadingDialog;

            @Override
            public void onStart() {
                Activity activity = activityRef.get();
                if (activity != null) {
                    // Any dialog from an earlier onStart is dismissed first, so repeated starts do
                    // not stack dialogs.
                    NullSafe.ifPresent(loadingDialog, DialogFragment::dismiss);
                    loadingDialog = LoadingDialogFragment.newBuilder(activity)
                            .setCancelable(true)
                            .setBackKeyAllowed(true)
                            .setCanceledOnTouchOutside(true)
                            .show();
                }
            }

            @Override
            public void onSuccess(int i, UserAccount qqUserAccount) {
                NullSafe.ifPresent(loadingDialog, DialogFragment::dismiss);
                loadingDialog = null;
                com.tencent.firevideo.common.component.Toast.ToastHelper.showToast(RemoteConfig.loginSuccessTips());
            }

            @Override
            public void onFailure(int code, String msg) {
                NullSafe.ifPresent(loadingDialog, DialogFragment::dismiss);
                loadingDialog = null;
                // The failure is reported together with the current WT-login setting. When WT
                // login was off, qq_wtlogin is saved through saveNextLoginType.
                boolean useWTLogin = LoginConfig.isUseWtLogin();
                LoginEventReporter.reportLoginFailed(useWTLogin, code + "", msg);
                if (!useWTLogin) {
                    LoginExperimentManager.getInstance().saveNextLoginType("qq_wtlogin");
                }
                Activity activity = activityRef.get();
                if (activity != null) {
                    // Code -3 opens the QQ install dialog, and any other code shows a toast. Both
                    // require the activity to still exist.
                    if (code == -3) {
                        LoginDialogHelper.showQQInstallDialog(activity);
                    } else {
                        com.tencent.firevideo.common.component.Toast.ToastHelper.showToastRes(R.string.g5);
                    }
                }
            }

            @Override
            public void onCancel() {
                NullSafe.ifPresent(loadingDialog, DialogFragment::dismiss);
                loadingDialog = null;
                com.tencent.firevideo.common.component.Toast.ToastHelper.showToastRes(R.string.g3);
            }

        });
    }

    private void doQQLogout() {
        LogUtils.logInfoFormat("LoginManager", "doQQLogout");

        mLoginService.doQQLogout();
    }

    /**
     * Mirrors doQQLogin, but calls no initLoginType and reports no failure event.
     */
    public void doWXLogin(Activity activity, LoginSource loginSource, boolean primary) {
        LogUtils.logDebugFormat("LoginManager", "doWXLogin(activity=%s, source=%s, asMain=%b) isLogined=%b",
                activity, loginSource, primary, isLogined());

        // 用户未登录时，强制作为主登录类型
        boolean asPrimary = (primary || !isLogined());

        mLoginSource = loginSource;
        WeakReference<Activity> activityRef = new WeakReference<>(activity);


        mLoginService.doWXLogin(activity, asPrimary, loginSource.getCode(), new com.tencent.qqlive.modules.login.LoginCallback() {

            // Weak, so the callback does not keep the dialog alive after it is dismissed
            // elsewhere.
            private WeakReference<DialogFragment> dialogRef;

            @Override
            public void onStart() {
                Activity activity = activityRef.get();
                if (activity != null) {
                    NullSafe.ifPresent(currentDialog(), DialogFragment::dismiss);
                    DialogFragment loadingDialog = LoadingDialogFragment.newBuilder(activity)
                            .setCancelable(true)
                            .setBackKeyAllowed(true)
                            .setCanceledOnTouchOutside(true)
                            .show();
                    dialogRef = new WeakReference<>(loadingDialog);
                }
            }

            @Override
            public void onSuccess(int i, UserAccount wxUserAccount) {
                NullSafe.ifPresent(currentDialog(), DialogFragment::dismiss);
                dialogRef = null;
                com.tencent.firevideo.common.component.Toast.ToastHelper.showToast(RemoteConfig.loginSuccessTips());
            }

            @Override
            public void onFailure(int code, String msg) {
                NullSafe.ifPresent(currentDialog(), DialogFragment::dismiss);
                dialogRef = null;
                Activity activity = activityRef.get();
                if (activity != null) {
                    // Here -2 selects the install dialog, while the QQ path uses -3.
                    if (code == -2) {
                        LoginDialogHelper.showWXInstallDialog(activity);
                    } else {
                        com.tencent.firevideo.common.component.Toast.ToastHelper.showToastRes(R.string.g5);
                    }
                }
            }

            @Override
            public void onCancel() {
                NullSafe.ifPresent(currentDialog(), DialogFragment::dismiss);
                dialogRef = null;
                com.tencent.firevideo.common.component.Toast.ToastHelper.showToastRes(R.string.g3);
                // Only the WX cancel path hides the keyboard. The activity reference may already
                // be null at this point.
                AppUtils2.hideKeyboard(activityRef.get());
            }

            // Returns null when onStart never showed a dialog or the dialog has been collected.
            private DialogFragment currentDialog() {
                return dialogRef == null ? null : dialogRef.get();
            }
        });
    }

    private void doWXLogout() {
        LogUtils.logInfoFormat("LoginManager", "doWXLogout");

        mLoginService.doWXLogout();
    }

    /**
     * Builds a new app-side wrapper around the service account on every call, or returns null when
     * the service has no inner account.
     */
    private InnerUserAccount getInnerUserAccount() {
        com.tencent.qqlive.modules.login.userinfo.InnerUserAccount innerUserAccount =
                mLoginService.getInnerUserAccount();
        return innerUserAccount != null ? new InnerUserAccount(innerUserAccount) : null;
    }

    /**
     * Needs both the overall logged-in state and an existing inner account.
     */
    private boolean isInnerLoggedIn() {
        return isLogined() && getInnerUserAccount() != null;
    }

    public boolean isLogined() {
        return mLoginService.isLoggedIn();
    }

    public boolean isQQLogined() {
        return mLoginService.isQqLoggedIn();
    }

    public boolean isQQSessionValid() {
        return mLoginService.isQqSessionValid();
    }

    public boolean isQQUserInfoValid() {
        return mLoginService.isQqUserInfoValid();
    }

    public boolean isWXLogined() {
        return mLoginService.isWxLoggedIn();
    }

    public void switchQQLoginType(String appId, boolean useWtLogin) {
        mLoginService.switchQqLoginType(appId, useWtLogin);
    }

    public LoginSource getLoginSource() {
        return mLoginSource;
    }

    public int getMajorLoginType() {
        return mLoginService.getMajorLoginType();
    }

    /**
     * 根据目前的登录状态，获取 VID
     *
     * @return VID 如果获取不到，返回空串
     */
    public String getFireVideoId() {
        // QQ takes priority whenever it is logged in. Otherwise the WX account is read even if WX
        // is not logged in, and only its isValid check guards it.
        String vid = "";
        if (isQQLogined()) {
            QQUserAccount account = getQQUserAccount();
            if (account != null && account.isValid()) {
                vid = account.getFireVideoId();
            }
        } else {
            WXUserAccount account = getWXUserAccount();
            if (account != null && account.isValid()) {
                vid = account.getFireVideoId();
            }
        }
        LogUtils.logInfoFormat("LoginManager", "FireVideoId = " + vid);
        // A null id from a valid account is turned into an empty string here.
        return vid != null ? vid : "";
    }

    /**
     * 根据目前的登录状态，获取 内部用户ID
     *
     * @return 如果获取不到，返回空串
     */
    public String getInnerUserId() {
        InnerUserAccount account = getInnerUserAccount();
        // Empty when there is no inner account. Otherwise getUserId is returned exactly as it
        // comes.
        String innerUserId = account != null ? account.getUserId() : "";

        return innerUserId;
    }


    public String getQQUin() {
        QQUserAccount account = getQQUserAccount();
        String qqUin;
        // A missing or invalid account falls back to LoginUtils.getQqId.
        if (account != null && account.isValid()) {
            qqUin = account.getUin();
        } else {
            qqUin = LoginUtils.getQqId();
        }

        return qqUin;
    }


    public String getQQOpenId() {
        QQUserAccount account = getQQUserAccount();
        // Same fallback pattern as getQQUin, using LoginUtils.getOpenId.
        return (account != null && account.isValid()) ? account.getOpenId() : LoginUtils.getOpenId();
    }

    public String getWXOpenId() {
        WXUserAccount account = getWXUserAccount();
        // Falls back to LoginUtils.getWxId when the WX account is missing or invalid.
        return (account != null && account.isValid()) ? account.getOpenId() : LoginUtils.getWxId();
    }

    public String getQQCookie() {
        StringBuilder cookie = new StringBuilder();
        QQUserAccount account = getQQUserAccount();
        if (account != null && account.isValid()) {
            try {
                // Zero-pads the numeric uin to ten digits, so uin 12345 gives
                // luin=o0000012345;uin=o0000012345;. A non-numeric uin throws here, which drops
                // luin, uin, lskey and skey.
                String uinStr = String.format("%010d", Long.parseLong(account.getUin()));
                cookie.append("luin=o").append(uinStr).append(';')
                        .append("uin=o").append(uinStr).append(';');
                if (!TextUtils.isEmpty(account.getLsKey())) {
                    cookie.append("lskey=").append(account.getLsKey()).append(';');
                }
                if (!TextUtils.isEmpty(account.getSKey())) {
                    cookie.append("skey=").append(account.getSKey()).append(';');
                }
            } catch (NumberFormatException e) {
                //ignore; uin may not be a number
            }
            // Outside the try, so qqopenid is still appended when the uin failed to parse.
            String openId = account.getOpenId();
            if (!TextUtils.isEmpty(openId)) {
                cookie.append("qqopenid=").append(openId).append(';');
            }
        }
        return cookie.toString();
    }

    public String getWXCookie() {
        WXUserAccount account = getWXUserAccount();
        // The fields come in a fixed order and each ends with ';'. The result is empty unless a
        // valid WX account exists.
        return (account != null && account.isValid())
                ? "appid=WX_APP_ID_PLACEHOLDER;openid=" + account.getOpenId() +
                ";access_token=" + account.getAccessToken() +
                ";refresh_token=" + account.getRefreshToken() + ";"
                : "";
    }

    /**
     * The hgid cookie reuses getFireVideoId, so it follows the same QQ-first choice and is empty
     * when no id is found.
     */
    private String getHgidCookie() {
        String hgidString = getFireVideoId();
        return !MiscUtils.isEmpty(hgidString) ? "hgid=" + hgidString + ";" : "";
    }

    public QQUserAccount getQQUserAccount() {
        com.tencent.qqlive.modules.login.userinfo.QQUserAccount qqUserAccount =
                mLoginService.getQqAccount();
        // A new wrapper is built per call, so callers should not compare returned accounts by
        // identity.
        return qqUserAccount != null ? new QQUserAccount(qqUserAccount) : null;

    }

    public WXUserAccount getWXUserAccount() {
        com.tencent.qqlive.modules.login.userinfo.WXUserAccount wxUserAccount =
                mLoginService.getWxAccount();
        return wxUserAccount != null ? new WXUserAccount(wxUserAccount) : null;
    }

    public String getInnerSession() {
        InnerUserAccount account = getInnerUserAccount();
        return account != null ? account.getToken() : "";
    }

    public String getCurrentUin() {
        String uin;
        // WX uses the open id. QQ uses the uin, then the QQ open id if the uin is empty. Any other
        // type gives an empty string.
        switch (getMajorLoginType()) {
            case 1:
                uin = getWXOpenId();
                break;
            case 2:
                uin = getQQUin();
                if (TextUtils.isEmpty(uin)) {
                    uin = getQQOpenId();
                }
                break;
            default:
                uin = "";
        }
        return uin;
    }

    /**
     * Returns the same value as getInnerSession.
     */
    @Deprecated
    public String getInnerUserToken() {
        InnerUserAccount account = getInnerUserAccount();
        return account != null ? account.getToken() : "";
    }

    public String getInnerRefreshToken() {
        InnerUserAccount account = getInnerUserAccount();
        return account != null ? account.getRefreshToken() : "";
    }

    /**
     * Dialogs are enabled before the refresh, so any onTokenExpired after this point, including
     * one caused by the refresh, can show a dialog.
     */
    public void checkOfflineTokenOverdue() {
        LogUtils.logDebugFormat("LoginManager",
                "checkOfflineTokenOverdue() mAccountOverdue=%b",
                mAccountOverdue);

        mShowOverdue = true;

        if (mAccountOverdue) {
            refreshLogin();
        }
    }




    /**
     * The inner account is fetched twice, once inside isInnerLoggedIn and once here. The null
     * check covers it disappearing between the two calls.
     */
    public boolean isInnerAccountValid() {
        if (!isInnerLoggedIn()) {
            return false;
        }

        InnerUserAccount account = getInnerUserAccount();
        return account != null && !account.isExpired();
    }

    /**
     * In the main process, a true result from logoutIfTypeChanged ends the method without a
     * refresh. Other processes always refresh.
     */
    public void checkLoginKickAndRefresh() {
        if (AppUncaughtExceptionHandler.getInstance().isMainProcess()
                && LoginExperimentManager.getInstance().logoutIfTypeChanged()) {
            LogUtils.logInfoFormat("LoginManager", "checkLoginKickAndRefresh: kick");
            return;
        }

        refreshLogin();
    }

    public void refreshLogin() {
        LogUtils.logDebugFormat("LoginManager", "refreshLogin() wxLogined=%b qqLogined=%b majorLoginType=%d",
                isWXLogined(), isQQLogined(), getMajorLoginType());

        mLoginService.refreshLogin();
    }


    /**
     * For example, user id u1 and token t1 give vuserid=u1;vusession=t1;. The result is empty when
     * there is no inner account.
     */
    public String getVuserCookie() {
        InnerUserAccount account = getInnerUserAccount();
        return account != null ?
                "vuserid=" + account.getUserId() + ";" +
                        "vusession=" + account.getToken() + ";"
                : "";
    }


    /**
     * Joins the vuser, QQ, WX and hgid parts in that order. Empty parts add nothing. For example,
     * a WX-only main login with no inner account gives the WX part, then hgid if present, then
     * main_login=wx;. Any type other than 1 or 2 gives main_login=none;.
     */
    public String getLoginCookies() {
        StringBuilder cookieBuilder = new StringBuilder();
        cookieBuilder.append(getVuserCookie())
                .append(getQQCookie())
                .append(getWXCookie())
                .append(getHgidCookie())
                .append("main_login=")
                .append(getMajorLoginType() == 1 ? "wx" : getMajorLoginType() == 2 ? "qq" : "none")
                .append(";");

        return cookieBuilder.toString();
    }

    /**
     * Notifies cancel with isMain false and type 0, then clears the service callbacks. The doLogin
     * callback is kept, because notifyLoginCancel never clears it.
     */
    public void cancelLoginAndNotify() {
        notifyLoginCancel(false, 0);
        mLoginService.clearCallbacks();
    }

    /**
     * Clears the service callbacks without telling any listener or the stored callback.
     */
    public void cancelLogin() {
        mLoginService.clearCallbacks();
    }

    /**
     * Listeners are always notified. The doLogin callback is skipped on first registration, and
     * it is released only on success, so a failed attempt keeps it for a retry.
     */
    private void notifyLoginFinish(boolean isMain, int loginType, int errorCode, String errorMsg,
                                   boolean isFirstRegister) {
        // The whole dispatch, including reading and clearing mCallbackRef, runs on the main
        // looper.
        mMainHandler.post(() -> {
            mListenerMgr.startNotify(listener -> listener.onLoginFinish(isMain, loginType, errorCode, errorMsg));
            if (mCallbackRef != null) {
                LoginCallback callback = mCallbackRef.get();
                if (callback != null && !isFirstRegister) {
                    callback.onLoginFinish(isMain, loginType, errorCode, errorMsg);
                }

                if (errorCode == 0) {
                    // release the callback once login succeeded
                    mCallbackRef = null;
                }
            }
        });
    }

    /**
     * Logout always reports error code 0 and always drops the stored callback afterwards.
     */
    private void notifyLogoutFinish(boolean isMain, int loginType) {
        mMainHandler.post(() -> {
            mListenerMgr.startNotify(listener -> listener.onLogoutFinish(isMain, loginType, 0));
            if (mCallbackRef != null) {
                LoginCallback callback = mCallbackRef.get();
                if (callback != null) {
                    callback.onLogoutFinish(isMain, loginType, 0);
                }
                mCallbackRef = null;
            }
        });
    }

    /**
     * Unlike the logout path, the stored callback stays in place after a cancel.
     */
    private void notifyLoginCancel(boolean isMain, int loginType) {
        mMainHandler.post(() -> {
            mListenerMgr.startNotify(listener -> listener.onLoginCancel(isMain, loginType));
            if (mCallbackRef != null) {
                LoginCallback callback = mCallbackRef.get();
                if (callback != null) {
                    callback.onLoginCancel(isMain, loginType);
                }
            }
        });
    }

    /**
     * Only listeners that implement LoginRefreshCallback get refresh results. The doLogin
     * callback never receives them.
     */
    private void notifyRefreshFinish(boolean isMain, int loginType, int errorCode) {
        mMainHandler.post(() -> mListenerMgr.startNotify(loginCallback -> {
            if (loginCallback instanceof LoginRefreshCallback) {
                ((LoginRefreshCallback) loginCallback).onRefreshFinish(isMain, loginType, errorCode);
            }
        }));
    }

    /**
     * Only code -9004 shows a dialog. It is posted to the main thread and skipped when there is no
     * top activity or that activity is finishing.
     */
    private void showAccountBlockedDialog(int errorCode, String errorMessage) {
        // 账号封禁
        if (errorCode == -9004) {
            FireApplication.postToMainThread(() -> {
                FragmentActivity activity = ActivityListManager.getTopActivity();
                if (activity != null && !activity.isFinishing()) {

                    // An empty error message falls back to a resource string. The positive button
                    // opens the index page with a fixed JSON argument.
                    CommonDialogFragment.createBuilder(activity)
                            .setMessage(MiscUtils.isEmpty(errorMessage) ? MiscUtils.getStringSafe(R.string.a8) : errorMessage)
                            .setPositiveButton(MiscUtils.getStringSafe(R.string.ao),
                                    (dialog, which) -> CommonHelper.openIndexPage(activity, "{\"反馈场景\":\"账号封禁\"}"))
                            .setNegativeButton(MiscUtils.getStringSafe(R.string.he), null)
                            .show();
                }
            });
        }
    }

    /**
     * Listeners stay registered until removeLoginListener is called, and all their callbacks
     * arrive on the main thread.
     */
    public void addLoginListener(LoginCallback listener) {
        mListenerMgr.register(listener);
    }

    public void removeLoginListener(LoginCallback listener) {
        mListenerMgr.unregister(listener);
    }

    /**
     * Every method is called from mMainHandler, so implementations run on the main thread.
     */
    public interface LoginCallback {

        void onLoginFinish(boolean isMainUser, int loginType, int errorCode, String errorMsg);

        void onLogoutFinish(boolean isMainUser, int loginType, int errorCode);

        void onLoginCancel(boolean isMainUser, int loginType);
    }

    /**
     * Only implementations of this interface receive refresh results from notifyRefreshFinish.
     */
    public interface LoginRefreshCallback extends LoginCallback {

        void onRefreshFinish(boolean isMainUser, int loginType, int errorCode);
    }

    /**
     * No-op defaults, so subclasses override only the events they need.
     */
    public static class LoginCallbackAdapter implements LoginCallback {

        @Override
        public void onLoginFinish(boolean isMainUser, int loginType, int errorCode, String errorMsg) {
        }

        @Override
        public void onLogoutFinish(boolean isMainUser, int loginType, int errorCode) {
        }

        @Override
        public void onLoginCancel(boolean isMainUser, int loginType) {
        }
    }

    /**
     * Adds no methods. LoginNotifier uses it as its parameter type.
     */
    public interface AccountLoginCallback extends LoginCallback {

    }
}
