/*
 * Runs the QQ and WX login life cycle for one process. It sends login, refresh and logout requests
 * through the two request handlers, stores the results in LoginSpConfig, and schedules token
 * refreshes with AlarmManager broadcasts that its own receiver catches. Every outcome becomes a
 * numeric message posted to a private handler thread, which tells each registered remote callback
 * and then maps the message onto the host's LoginResultListener. The alarm receiver, the request
 * callbacks and refreshLoginIfFailed share per-type flags for an in-flight login and an overdue
 * account, plus static retry counters and next-alarm times. registerAlarmReceiver must run before
 * an alarm can trigger a refresh, and onDestroy undoes it.
 */
package com.tencent.qqlive.modules.login.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.Logger2;
import com.tencent.qqlive.modules.login.qqlogin.QQLoginResultCallback;
import com.tencent.qqlive.modules.login.qqlogin.QQLoginClient;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;

import java.util.Date;

final class LoginServiceImpl {

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile LoginServiceImpl instance = null;
    /**
     * Set when a refresh returns -102. While it is set, refresh attempts only report -102 again
     * instead of sending a request, until a new login clears it.
     */
    private boolean mIsQQAccountOverdue = false;
    private boolean mIsWXAccountOverdue = false;
    /**
     * True from a login request until its callback runs; refreshes of that type are skipped
     * meanwhile.
     */
    private boolean mIsQQLoginDoing = false;
    private boolean mIsWXLoginDoing = false;
    /**
     * Wall-clock time of the pending refresh alarm, or 0 when none is set. New alarm times are
     * compared with it so the same alarm is not armed twice.
     */
    private static volatile long mNextAlarmTimeQQ;
    private static volatile long mNextAlarmTimeWX;
    private Context mContext;
    private final AlarmManager mAlarmManager;
    private PendingIntent mAlarmPendingIntentQQ;
    private PendingIntent mAlarmPendingIntentWX;
    /**
     * Built from the package name in the constructor; the receiver's filter and the PendingIntents
     * must use the same strings.
     */
    private static String sAlarmActionQQ = "";
    private static String sAlarmActionWX = "";
    private static String sWakeLockTag = "";
    /**
     * Count of failed refresh attempts. At 3 the failure path schedules no more one-minute
     * retries, and a successful login or refresh resets it to 0.
     */
    private static volatile int sRetryWXRefreshTimes;
    private static volatile int sRetryQQRefreshTimes;
    /**
     * Looper of a dedicated HandlerThread; all listener notifications run here, one at a time, in
     * the order they were posted.
     */
    private Handler mHandler;
    private QQLoginRequestHandler mQQLoginHelper;
    private WXLoginRequestHandler mWXLoginHelper;
    /**
     * Remote clients notified by sendLoginMsg; guarded by synchronizing on the list itself.
     */
    private RemoteCallbackList<ILoginServiceCallback> callbacks;

    /**
     * The context is used only by the first call; later calls return the same instance whatever
     * context they pass.
     */
    public static LoginServiceImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginServiceImpl.class) {
                if (instance == null) {
                    instance = new LoginServiceImpl(context);
                }
            }
        }
        return instance;
    }

    private LoginServiceImpl(Context context) {
        Logger2.info("LoginServiceImpl", "LoginServiceImpl()");
        // The thread is started here and never quit, so it lives as long as the process.
        HandlerThread handlerThread = new HandlerThread("LoginServiceImpl");
        handlerThread.start();
        this.mHandler = new Handler(handlerThread.getLooper());
        // The application context keeps the singleton from holding an Activity or Service alive.
        this.mContext = context.getApplicationContext();

        sAlarmActionQQ = this.mContext.getPackageName() + ".module.login.AlarmQQ";
        sAlarmActionWX = this.mContext.getPackageName() + ".module.login.AlarmWX";
        sWakeLockTag = this.mContext.getPackageName() + ".LoginWakeLock";
        // Request codes 1 and 2 keep the two PendingIntents distinct, so cancelling one type's
        // alarm leaves the other in place.
        this.mAlarmPendingIntentQQ = PendingIntent.getBroadcast(this.mContext, 1,
                new Intent(sAlarmActionQQ), PendingIntent.FLAG_UPDATE_CURRENT);
        this.mAlarmPendingIntentWX = PendingIntent.getBroadcast(this.mContext, 2,
                new Intent(sAlarmActionWX), PendingIntent.FLAG_UPDATE_CURRENT);
        this.mAlarmManager = (AlarmManager) this.mContext.getSystemService(Context.ALARM_SERVICE);

        this.mQQLoginHelper = new QQLoginRequestHandler();
        this.mQQLoginHelper.setCallback(this.qqLoginCallback);
        this.mWXLoginHelper = new WXLoginRequestHandler();
        this.mWXLoginHelper.setCallback(this.wxLoginCallback);

        this.callbacks = new RemoteCallbackList<>();
        LoginConfig.setLoginHook(new LoginConfig.LoginHook() {

        });
    }

    /**
     * Holds a non-reference-counted partial wake lock with a 12-second timeout, so the CPU stays
     * on while the refresh started by an alarm gets going; only the timeout releases it. Errors
     * from the power service are printed and ignored.
     */
    private void acquireWakeLock(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, sWakeLockTag);
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire(12 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling the alarm first resets the next-alarm time to 0, so a failed refresh can still
     * schedule its one-minute retry. Other actions and a null intent are ignored.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (sAlarmActionWX.equals(intent.getAction())) {
                    acquireWakeLock(context);
                    cancelWXAlarm();
                    Logger2.info("LoginServiceImpl", "AUTO_REFRESH_TOKEN_WX");
                    refreshWXIfNeeded();
                } else if (sAlarmActionQQ.equals(intent.getAction())) {
                    acquireWakeLock(context);
                    cancelQQAlarm();
                    Logger2.info("LoginServiceImpl", "AUTO_REFRESH_TOKEN_QQ");
                    refreshQQ();
                }
            }
        }
    };

    /**
     * Zeroing the recorded time keeps the scheduler's duplicate check from treating a later alarm
     * at that time as already set.
     */
    private void cancelWXAlarm() {
        mNextAlarmTimeWX = 0;
        mAlarmManager.cancel(mAlarmPendingIntentWX);
    }

    private void cancelQQAlarm() {
        mNextAlarmTimeQQ = 0;
        mAlarmManager.cancel(mAlarmPendingIntentQQ);
    }

    private boolean hasValidQQAccount() {
        QQUserAccount ua = getQQAccount();
        return ua != null && ua.isValid();
    }

    private boolean hasValidWXAccount() {
        WXUserAccount ua = getWXAccount();
        return ua != null && ua.isValid();
    }

    /**
     * Clears the major type to 0 only when one is set; setMajorLoginType then posts message 70.
     */
    void resetLoginTypeIfNeeded() {
        int currMajorLoginType = getMajorLoginType();
        if (currMajorLoginType != 0) {
            setMajorLoginType(0);
        }
    }

    WXUserAccount getWXAccount() {
        return LoginSpConfig.getInstance().getWXUserAccount();
    }

    QQUserAccount getQQAccount() {
        return LoginSpConfig.getInstance().getQQUserAccount();
    }

    /**
     * Tries both types. Each refresh returns early when its stored account is missing or invalid,
     * a login is in progress, or the account is overdue.
     */
    void refreshLogin() {
        Logger2.infoFormatted("LoginServiceImpl", "refreshLogin() wx=%s qq=%s",
                getWXAccount(), getQQAccount());
        refreshQQ();
        refreshWXIfNeeded();
    }

    int getMajorLoginType() {
        return LoginSpConfig.getInstance().getMajorLoginType();
    }

    /**
     * Writes and posts message 70 only when the value changes. Message 70 reaches only remote
     * callbacks, because dispatchLoginMsg has no case for it.
     */
    void setMajorLoginType(int newMajor) {
        int currMajorLoginType = getMajorLoginType();
        Logger2.infoFormatted("LoginServiceImpl", "setMajorLoginType(newMajor=%d) currMajorLoginType=%d",
                newMajor, currMajorLoginType);
        if (newMajor != currMajorLoginType) {
            LoginSpConfig.getInstance().setMajorLoginType(newMajor);
            sendLoginMsg(70, 0, null);
        }
    }

    /**
     * A registration failure is logged, and the host listener is still told the service was
     * created.
     */
    void registerAlarmReceiver() {
        IntentFilter inf = new IntentFilter();
        inf.addAction(sAlarmActionQQ);
        inf.addAction(sAlarmActionWX);
        try {
            this.mContext.registerReceiver(refreshReceiver, inf);
        } catch (Exception e) {
            Logger2.logException("LoginServiceImpl", e);
        }
        LoginResultListener listener = LoginConfig.getLoginServiceHost();
        if (listener != null) {
            listener.onServiceCreated();
        }
    }

    /**
     * Cancels both alarms before unregistering. Unregistering a receiver that was never registered
     * throws, and that is ignored here.
     */
    void onDestroy() {
        cancelQQAlarm();
        cancelWXAlarm();
        try {
            this.mContext.unregisterReceiver(this.refreshReceiver);
        } catch (Exception e) {
        }
        Logger2.infoFormatted("LoginServiceImpl", "onDestroy()");
    }

    /**
     * On success it takes the refresh time from the stored account: two hours after the skey time,
     * or the token expiry if that comes earlier. For example, skey time 1,000,000 gives 8,200,000,
     * while token start 2,000,000 plus lifetime 3,000,000 gives 5,000,000, so the alarm is set for
     * 5,000,000. On failure it schedules a retry one minute from now, at most three times in a
     * row, and only when that is later than the pending alarm.
     */
    private void scheduleRefreshTokenQQ(boolean isLoginOk) {
        Logger2.infoFormatted("LoginServiceImpl", "scheduleRefreshTokenQQ(restart=%b) retryQQRefreshTimes=%d, nextAlarmTimeQQ=%s", isLoginOk, sRetryQQRefreshTimes, mNextAlarmTimeQQ > 0 ? (new Date(mNextAlarmTimeQQ)) : "0");
        long alarmTime = 0L;
        if (isLoginOk) {
            sRetryQQRefreshTimes = 0;
            QQUserAccount userAccount = getQQAccount();
            if (userAccount != null) {
                long loginTime = userAccount.getSKeyTime();
                // refresh two hours after the login time
                if (loginTime > 0) {
                    alarmTime = loginTime + 7200000L;
                }

                if (!TextUtils.isEmpty(userAccount.getAccessToken())) {
                    long expireTime = userAccount.getTokenStartTime() + userAccount.getTokenLifetime();
                    // an earlier token expiry takes precedence
                    if (expireTime > 0 && (alarmTime <= 0 || expireTime < alarmTime)) {
                        alarmTime = expireTime;
                    }
                }
            }
        } else {
            // Once three retries are counted, alarmTime stays 0 and nothing is scheduled; only
            // refreshLoginIfFailed or a new login starts refreshing again.
            boolean needRetry = sRetryQQRefreshTimes < 3;
            if(needRetry) {
                long tmpAt = System.currentTimeMillis() + 60000L;
                if(tmpAt > mNextAlarmTimeQQ) {
                    synchronized (LoginServiceImpl.class) {
                        ++sRetryQQRefreshTimes;
                    }
                    alarmTime = tmpAt;
                }
            }
        }
        // A zero time leaves the current alarm as it is, for example an account with no skey time
        // and no token.
        if (alarmTime > 0) {
            boolean sameAlarmTime = mNextAlarmTimeQQ == alarmTime;
            Logger2.infoFormatted("LoginServiceImpl", "scheduleRefreshTokenQQ at %s; sameAlarmTime=%b",
                    new Date(alarmTime), sameAlarmTime);
            // RTC alarms do not wake a sleeping device; they are delivered once it wakes.
            if(!sameAlarmTime) {
                mNextAlarmTimeQQ = alarmTime;
                mAlarmManager.cancel(mAlarmPendingIntentQQ);
                mAlarmManager.set(AlarmManager.RTC, alarmTime, mAlarmPendingIntentQQ);
            } else {
                // An unchanged time that is already past is not armed again; it only counts as one
                // more retry toward the limit of three.
                if(mNextAlarmTimeQQ < System.currentTimeMillis()) {
                    synchronized (LoginServiceImpl.class) {
                        ++sRetryQQRefreshTimes;
                    }
                }
            }
        }
    }

    /**
     * Same scheme as the QQ scheduler, except that on success the alarm is set exactly at the
     * stored WX token start plus lifetime, with no two-hour cap.
     */
    private void scheduleRefreshTokenWX(boolean isLoginOk) {
        Logger2.infoFormatted("LoginServiceImpl", "scheduleRefreshTokenWX(restart=%b) retryWXRefreshTimes=%d nextAlarmTimeWX=%s", isLoginOk, sRetryWXRefreshTimes, mNextAlarmTimeWX > 0 ? (new Date(mNextAlarmTimeWX)) : "0");
        long alarmTime = 0L;
        if (isLoginOk) {
            sRetryWXRefreshTimes = 0;
            WXUserAccount ua = getWXAccount();
            if(ua != null) {
                alarmTime = ua.getTokenStartTime() + ua.getTokenLifetime();
            }
        } else {
            boolean needRetry = sRetryWXRefreshTimes < 3;
            if(needRetry) {
                long tmpAt = System.currentTimeMillis() + 60000L;
                if(tmpAt > mNextAlarmTimeWX) {
                    synchronized (LoginServiceImpl.class) {
                        ++sRetryWXRefreshTimes;
                    }
                    alarmTime = tmpAt;
                }
            }
        }
        if (alarmTime > 0) {
            boolean sameAlarmTime = mNextAlarmTimeWX == alarmTime;
            Logger2.infoFormatted("LoginServiceImpl", "scheduleRefreshTokenWX at %s; sameAlarmTime=%b",
                    new Date(alarmTime), sameAlarmTime);
            if(!sameAlarmTime) {
                mNextAlarmTimeWX = alarmTime;
                mAlarmManager.cancel(mAlarmPendingIntentWX);
                mAlarmManager.set(AlarmManager.RTC, alarmTime, mAlarmPendingIntentWX);
            } else {
                if(mNextAlarmTimeWX < System.currentTimeMillis()) {
                    synchronized (LoginServiceImpl.class) {
                        ++sRetryWXRefreshTimes;
                    }
                }
            }
        }
    }

    /**
     * Type 2 goes to the QQ scheduler and type 1 to the WX scheduler; any other type does nothing.
     */
    private void scheduleRefreshToken(int type, boolean isLoginOk) {
        Logger2.infoFormatted("LoginServiceImpl", "scheduleRefreshToken(type=%d, restart=%b)", type, isLoginOk);
        switch (type) {
            case 2: {
                scheduleRefreshTokenQQ(isLoginOk);
                break;
            }
            case 1: {
                scheduleRefreshTokenWX(isLoginOk);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Pending WX refresh and logout requests are cancelled before the login is sent. The
     * in-progress flag then blocks refreshes until onLoginResult clears it, and the overdue flag
     * is cleared because the new login replaces the expired account. The helper receives only the
     * code, in a fresh account object.
     */
    void doWXLoginRequest(String wxCode, boolean majorLogin, int from) {
        Logger2.infoFormatted("LoginServiceImpl", "doWXLoginRequest(wxCode=%s,from=%d)", wxCode,
                from);
        cancelWXRefresh();
        mIsWXLoginDoing = true;
        mIsWXAccountOverdue = false;
        WXUserAccount userAccount = new WXUserAccount();
        userAccount.setWxCode(wxCode);
        mWXLoginHelper.sendLoginRequest(userAccount, majorLogin, from);
    }

    /**
     * Same sequence as the WX login; the caller's account object is passed to the helper as given.
     */
    void doQQLoginRequest(QQUserAccount qqUserAccount, boolean majorLogin, int from) {
        Logger2.infoFormatted("LoginServiceImpl", "doQQLoginRequest(qqUserAccount=%s,from=%d)",
                qqUserAccount, from);
        cancelQQRefresh();
        mIsQQLoginDoing = true;
        mIsQQAccountOverdue = false;
        mQQLoginHelper.sendLoginRequest(qqUserAccount, majorLogin, from);
    }

    /**
     * Type 1 sends 40 or 20 and type 2 sends 30 or 10, by the major flag; other types send
     * nothing. For example, a major QQ result goes out as 30 and reaches the host as
     * onLoginFinish(true, 2, ...).
     */
    void notifyLoginResult(int loginType, boolean majorLogin, int errCode, String vuserid) {
        if (loginType == 1) {
            sendLoginMsg(majorLogin ? 40 : 20, errCode, vuserid);
        } else if (loginType == 2) {
            sendLoginMsg(majorLogin ? 30 : 10, errCode, vuserid);
        }
    }

    /**
     * These state ids (43, 23, 33, 13) have no case in dispatchLoginMsg, so only remote callbacks
     * receive them.
     */
    void notifyLoginState(int loginType, boolean majorLogin) {
        if (loginType == 1) {
            sendLoginMsg(majorLogin ? 43 : 23, 0, null);
        } else if (loginType == 2) {
            sendLoginMsg(majorLogin ? 33 : 13, 0, null);
        }
    }

    /**
     * Sends a WX refresh only for a valid stored account with no login in progress. An overdue
     * account is reported again as a -102 refresh result without contacting the server: 42 when WX
     * is the major type, 22 otherwise.
     */
    private void refreshWXIfNeeded() {
        WXUserAccount wxUserAccount = getWXAccount();
        if (wxUserAccount != null && wxUserAccount.isValid()) {
            Logger2.infoFormatted("LoginServiceImpl", "doWXRefresh(wxUserAccount=%s isWXLoginDoing+" + mIsWXLoginDoing + " isWXAccountOverdue= " + mIsWXAccountOverdue + ")", wxUserAccount);
            if (mIsWXLoginDoing) {
                return;
            }
            if (mIsWXAccountOverdue) {
                if (getMajorLoginType() == 1) {
                    sendLoginMsg(42, -102, null);
                } else {
                    sendLoginMsg(22, -102, null);
                }
                return;
            }
            mWXLoginHelper.sendRefreshRequest(wxUserAccount);
        }
    }

    /**
     * Reports -102 as a refresh result, 32 when QQ is major and 12 otherwise, and sets the flag
     * that stops later refreshes from sending requests.
     */
    private void markQQAccountOverdue() {
        if (getMajorLoginType() == 2) {
            sendLoginMsg(32, -102, null);
        } else {
            sendLoginMsg(12, -102, null);
        }
        mIsQQAccountOverdue = true;
    }

    private void refreshQQ() {
        QQUserAccount qqUserAccount = getQQAccount();
        if (qqUserAccount != null && qqUserAccount.isValid()) {
            Logger2.infoFormatted("LoginServiceImpl", "doRefresh(qqUserAccount=%s isQQLoginDoing=" + mIsQQLoginDoing + " isQQAccountOverdue=" + mIsQQAccountOverdue + ")", qqUserAccount);
            if (mIsQQLoginDoing) {
                return;
            }
            if (mIsQQAccountOverdue) {
                markQQAccountOverdue();
                return;
            }
            // QQ refresh runs in two steps: the client refresh first, then the server refresh with
            // the returned account. A -102 marks the account overdue. Other errors count a retry
            // that refreshLoginIfFailed later acts on.
            QQLoginClient.getInstance().refreshToken(this.mContext, qqUserAccount, new QQLoginResultCallback() {
                @Override
                public void onResult(int errorCode, String errorMsg, QQUserAccount userAccount) {
                    Logger2.infoFormatted("LoginServiceImpl", "doRefresh result(errCode=%d, errMsg=%s, userAccount=%s)", errorCode, errorMsg, userAccount);
                    if (errorCode == 0) {
                        mQQLoginHelper.sendRefreshRequest(userAccount);
                    } else if (errorCode == -102) {
                        markQQAccountOverdue();
                    } else {
                        ++sRetryQQRefreshTimes;
                    }
                }
            });
        }
    }

    /**
     * Acts only when a valid QQ account is stored. It stops the client-side refresh as well as the
     * helper's refresh and logout requests.
     */
    private void cancelQQRefresh() {
        QQUserAccount qqUserAccount = getQQAccount();
        if (qqUserAccount != null && qqUserAccount.isValid()) {
            Logger2.infoFormatted("LoginServiceImpl", "cancelQQRefresh(qqUserAccount=%s isQQAccountOverdue=" + mIsQQAccountOverdue + ")", qqUserAccount);
            QQLoginClient.getInstance().cancelRefresh(this.mContext, qqUserAccount);
            mQQLoginHelper.cancelRefreshRequest();
            mQQLoginHelper.cancelLogoutRequest();
        }
    }

    /**
     * Like cancelQQRefresh, but WX has no client-side refresh step to stop.
     */
    private void cancelWXRefresh() {
        WXUserAccount wxUserAccount = getWXAccount();
        if (wxUserAccount != null && wxUserAccount.isValid()) {
            Logger2.infoFormatted("LoginServiceImpl", "doWXRefresh(wxUserAccount=%s isWXAccountOverdue= " + mIsWXAccountOverdue + ")", wxUserAccount);
            mWXLoginHelper.cancelRefreshRequest();
            mWXLoginHelper.cancelLogoutRequest();
        }
    }

    /**
     * The account is read before storage is cleared, so the validity check and the logout request
     * still use it. Nothing is sent when no valid account was stored. When WX was major, the type
     * is reset first, so message 70 is posted before 41.
     */
    void clearWXAccount() {
        Logger2.info("LoginServiceImpl", "notifyClearWXAccount");
        WXUserAccount wxUserAccount = getWXAccount();
        LoginSpConfig.getInstance().clearWXAccount();
        if (wxUserAccount != null && wxUserAccount.isValid()) {
            cancelWXAlarm();
            mWXLoginHelper.sendLogoutRequest(wxUserAccount);
            if (getMajorLoginType() == 1) {
                resetLoginTypeIfNeeded();
                sendLoginMsg(41, 0, null);
            } else {
                sendLoginMsg(21, 0, null);
            }
        }
    }

    /**
     * Mirror of clearWXAccount for QQ; it posts 31 when QQ was major and 11 otherwise.
     */
    void clearQQAccount() {
        Logger2.info("LoginServiceImpl", "notifyClearQQAccount");
        QQUserAccount qqUserAccount = getQQAccount();
        LoginSpConfig.getInstance().clearQQUserAccount();
        if (qqUserAccount != null && qqUserAccount.isValid()) {
            cancelQQAlarm();
            mQQLoginHelper.sendLogoutRequest(qqUserAccount);
            if (getMajorLoginType() == 2) {
                resetLoginTypeIfNeeded();
                sendLoginMsg(31, 0, null);
            } else {
                sendLoginMsg(11, 0, null);
            }
        }
    }

    /**
     * Clears only the account of the current major type, then resets the type. With no major type
     * set, nothing is cleared and the reset does nothing.
     */
    void clearInnerToken() {
        Logger2.info("LoginServiceImpl", "notifyClearInnerToken");
        int majorLoginType = getMajorLoginType();
        switch (majorLoginType) {
            case 2:
                clearQQAccount();
                break;
            case 1:
                clearWXAccount();
                break;
        }
        resetLoginTypeIfNeeded();
    }

    /**
     * Overdue accounts take precedence: when either is overdue, its refresh call only reports -102
     * again and the retry counters are not checked. Otherwise each type with a counted failure is
     * refreshed again if its account is still valid; if not, its counter is reset to 0.
     */
    void refreshLoginIfFailed() {
        Logger2.infoFormatted("LoginServiceImpl", "refreshLoginIfFailed() retryWXRefreshTimes=%d, retryQQRefreshTimes=%d isQQAccountOverdue:" + mIsQQAccountOverdue + " isWXAccountOverdue:" + mIsWXAccountOverdue, sRetryWXRefreshTimes, sRetryQQRefreshTimes);

        if(mIsQQAccountOverdue || mIsWXAccountOverdue){
            if (mIsQQAccountOverdue) {
                refreshQQ();
            }
            if (mIsWXAccountOverdue) {
                refreshWXIfNeeded();
            }
            return;
        }

        if (sRetryWXRefreshTimes > 0) {
            if (hasValidWXAccount()) {
                refreshWXIfNeeded();
            } else {
                sRetryWXRefreshTimes = 0;
            }
        }
        if (sRetryQQRefreshTimes > 0) {
            if (hasValidQQAccount()) {
                refreshQQ();
            } else {
                sRetryQQRefreshTimes = 0;
            }
        }
    }

    /**
     * Posting to the handler thread keeps deliveries in posting order and keeps remote calls off
     * the caller's thread. Callbacks are walked from last to first, and a RemoteException from one
     * client is logged while the rest are still notified. Holding the list's lock stops register
     * and unregister from running between beginBroadcast and finishBroadcast. After the remote
     * clients, the same message goes to the host listener.
     */
    private void sendLoginMsg(final int msgId, final int errCode, final String reason) {
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (LoginServiceImpl.this.callbacks) {
                    int N = LoginServiceImpl.this.callbacks.beginBroadcast();
                    Logger2.infoFormatted("LoginServiceImpl", "sendLoginMsgToClients(msgId=%d, errCode=%d, errMsg=%s callBack size:" + N + ")  [err only]",
                            msgId, errCode, reason);
                    while (N > 0) {
                        --N;
                        try {
                            LoginServiceImpl.this.callbacks.getBroadcastItem(N).notifyLoginResult(msgId, errCode, reason);
                        } catch (RemoteException e) {
                            Logger2.logException("LoginServiceImpl", e);
                        }
                    }
                    LoginServiceImpl.this.callbacks.finishBroadcast();
                    LoginServiceImpl.this.dispatchLoginMsg(msgId, errCode, reason);
                }
            }
        });
    }

    /**
     * Applies QQ login and refresh results from the request helper to storage, the major type and
     * the refresh schedule.
     */
    private QQLoginRequestHandler.QQLoginCallback qqLoginCallback = new QQLoginRequestHandler.QQLoginCallback() {

        @Override
        public void onLoginResult(int errCode, QQUserAccount userAccount, boolean majorLogin) {
            Logger2.info("LoginServiceImpl", "onQQLoginFinish errCode:" + errCode + " userAccount:" + userAccount);
            // A success with no account is turned into -100, so listeners see a failure. The
            // in-progress flag is cleared on every path, after the result is posted.
            if (errCode == 0) {
                if (userAccount != null) {
                    // 如果快速登录被关闭，则自动清除另一个账号的登录态
                    if(!LoginConfig.isFastLoginEnabled()) {
                        // The cleared account's logout messages are posted before this login's
                        // result, and its alarm is cancelled.
                        clearWXAccount();
                    }
                    LoginSpConfig.getInstance().updateQQUserAccount(userAccount);
                    if (majorLogin) {
                        setMajorLoginType(2);
                    }
                    // Success resets the QQ retry counter and arms the next refresh from the
                    // account just stored.
                    scheduleRefreshToken(2, true);
                } else {
                    errCode = -100;
                }
            }
            if (majorLogin) {
                sendLoginMsg(30, errCode, null);
            } else {
                sendLoginMsg(10, errCode, null);
            }
            mIsQQLoginDoing = false;
        }

        @Override
        public void onRefreshResult(int errCode, QQUserAccount userAccount) {
            Logger2.info("LoginServiceImpl", "onQQRefreshFinish errCode:" + errCode + " userAccount" + userAccount);
            // isOK is fixed before the null-account check, so a 0 code with no account is reported
            // as -100 but still schedules from the stored account.
            boolean isOK = errCode == 0;
            boolean isMajor = false;
            if (userAccount != null) {
                if (isOK) {
                    // When the refreshed account matches the stored one by open id or user id, the
                    // stored extra info is carried over onto it before it is saved.
                    if (TextUtils.equals(userAccount.getAccountId(), LoginSpConfig.getInstance().getQQOpenId()) || TextUtils.equals(userAccount.getUserId(), LoginSpConfig
                            .getInstance().getQQUserId())) {
                        userAccount.setExtraInfo(LoginSpConfig.getInstance().getQQExtraInfo());
                    }
                    LoginSpConfig.getInstance().updateQQUserAccount(userAccount);
                }
                // The result goes out as a major refresh (32) only when QQ is the major type and
                // the account's major login is valid; otherwise it goes out as 12.
                isMajor = getMajorLoginType() == 2;
                if (isMajor) {
                    isMajor = userAccount.isMajorLoginValid();
                }
            } else {
                errCode = -100;
            }
            if (isMajor) {
                sendLoginMsg(32, errCode, null);
            } else {
                sendLoginMsg(12, errCode, null);
            }
            // -102 marks the account overdue and schedules nothing. Any other code reschedules:
            // success from the token times, failure as a one-minute retry.
            if (errCode == -102) {
                mIsQQAccountOverdue = true;
            } else {
                scheduleRefreshToken(2, isOK);
            }
        }
    };

    /**
     * WX counterpart of qqLoginCallback, using message ids in the 20s and 40s.
     */
    private WXLoginRequestHandler.WXLoginCallback wxLoginCallback = new WXLoginRequestHandler.WXLoginCallback() {
        @Override
        public void onLoginResult(int errCode, WXUserAccount userAccount, boolean majorLogin) {
            Logger2.info("LoginServiceImpl", "onWXLoginFinish errCode:" + errCode + " userAccount:" + userAccount);
            // A success with no account becomes -100; the in-progress flag is cleared whatever the
            // outcome.
            if (errCode == 0) {
                if (userAccount != null) {
                    // 如果快速登录被关闭，则自动清除另一个账号的登录态
                    if(!LoginConfig.isFastLoginEnabled()) {
                        // When a QQ account was stored, its logout messages go out before this
                        // login's result.
                        clearQQAccount();
                    }
                    LoginSpConfig.getInstance().updateWXUserAccount(userAccount);
                    if (majorLogin) {
                        setMajorLoginType(1);
                    }
                    scheduleRefreshToken(1, true);
                } else {
                    errCode = -100;
                }
            }
            if (majorLogin) {
                sendLoginMsg(40, errCode, null);
            } else {
                sendLoginMsg(20, errCode, null);
            }
            mIsWXLoginDoing = false;
        }

        @Override
        public void onRefreshResult(int errCode, WXUserAccount userAccount) {
            Logger2.info("LoginServiceImpl", "onWXRefreshFinish errCode:" + errCode + " userAccount:" + userAccount);
            boolean isOK = errCode == 0;
            boolean isMajor = false;
            if (userAccount != null) {
                if (isOK) {
                    // Extra info is kept only when the user id matches the stored WX user id; WX
                    // has no open-id check.
                    if (TextUtils.equals(userAccount.getUserId(), LoginSpConfig.getInstance().getWXUserId())) {
                        userAccount.setExtraInfo(LoginSpConfig.getInstance().getWXExtraInfo());
                    }
                    LoginSpConfig.getInstance().updateWXUserAccount(userAccount);
                }
                // A major WX refresh needs only a valid account, unlike QQ's extra major-login
                // check.
                isMajor = getMajorLoginType() == 1;
                if (isMajor) {
                    isMajor = userAccount.isValid();
                }
            } else {
                errCode = -100;
            }
            if (isMajor) {
                sendLoginMsg(42, errCode, null);
            } else {
                sendLoginMsg(22, errCode, null);
            }
            // As with QQ, -102 stops scheduling; other codes reschedule as success or as a retry.
            if (errCode == -102) {
                mIsWXAccountOverdue = true;
            } else {
                scheduleRefreshToken(1, isOK);
            }
        }
    };

    /**
     * Every event is forwarded to the configured result callback when one is set. Event 1991 with
     * data also switches the QQ login mode, falling back to the current app id and WT setting when
     * a key is missing.
     */
    public void handleLoginEvent(int eventType, Bundle data) {
        if (LoginConfig.getResultCallback() != null) {
            LoginConfig.getResultCallback().onResult(eventType, data);
        }
        if (eventType == 1991 && data != null) {
            LoginConfig.switchQQLoginType(data.getString("qq_login_app_id", LoginConfig.getQqAppId()),
                    data.getBoolean("qq_login_use_wt", LoginConfig.isUseWtLogin()));
        }
    }

    /**
     * Delegates to the configured bundle handler and returns its result.
     */
    public Bundle callRemote(String action, Bundle extras) {
        return LoginConfig.getBundleHandler().handle(action, extras);
    }

    /**
     * Null callbacks are ignored, and RemoteCallbackList drops clients whose process dies. The
     * lock is the same one held while broadcasting.
     */
    void registerCallback(ILoginServiceCallback callback) {
        Logger2.infoFormatted("LoginServiceImpl", "registerCallback(callback=%s)", callback);
        if (callback == null) {
            return;
        }
        synchronized (this.callbacks) {
            this.callbacks.register(callback);
        }
    }

    void unregisterCallback(ILoginServiceCallback callback) {
        Logger2.infoFormatted("LoginServiceImpl", "unregisterCallback(callback=%s)", callback);
        if (callback == null) {
            return;
        }
        synchronized (this.callbacks) {
            this.callbacks.unregister(callback);
        }
    }

    /**
     * Only twelve ids reach the host: the 10s and 30s use login type 2, the 20s and 40s use type
     * 1. The 30s and 40s are major, the 10s and 20s are not, and the last digit picks login (0),
     * logout (1) or refresh (2). Other ids, such as 70 and the state ids, are ignored.
     */
    private void dispatchLoginMsg(int msgId, int errCode, String reason) {
        LoginResultListener listener = LoginConfig.getLoginServiceHost();
        if (listener == null) {
            return;
        }
        switch (msgId) {
            case 11:
                listener.onLogout(false, 2);
                break;
            case 31:
                listener.onLogout(true, 2);
                break;
            case 10:
                listener.onLoginFinish(false, 2, errCode, reason);
                break;
            case 30:
                listener.onLoginFinish(true, 2, errCode, reason);
                break;
            case 32:
                listener.onRefreshFinish(true, 2, errCode);
                break;
            case 12:
                listener.onRefreshFinish(false, 2, errCode);
                break;
            case 21:
                listener.onLogout(false, 1);
                break;
            case 41:
                listener.onLogout(true, 1);
                break;
            case 20:
                listener.onLoginFinish(false, 1, errCode, reason);
                break;
            case 40:
                listener.onLoginFinish(true, 1, errCode, reason);
                break;
            case 42:
                listener.onRefreshFinish(true, 1, errCode);
                break;
            case 22:
                listener.onRefreshFinish(false, 1, errCode);
                break;
            default:
                break;
        }
    }
}
