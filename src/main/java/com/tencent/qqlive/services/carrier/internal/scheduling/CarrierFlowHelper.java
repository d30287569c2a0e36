/*
 * Static helpers for the carrier subscription workflow: they time the next subscription check,
 * save subscriptions to preferences, test IMSI strings against per-carrier lists, read and write
 * the current subscription in workflow data, and report refresh results. The arrangeNextCheck
 * methods turn a subscription's state and dates into a delay and hand it to the private
 * SubscriptionScheduler. That scheduler keeps at most one pending main-looper message per
 * strictness level and dispatches a RefreshSubscriptionEvent when the message fires;
 * notifyCallback2 dispatches the finish event. CARRIER_TYPE 1, 2 and 3 select the Unicom, Telcom
 * and Mobile keys, and 0 means none.
 */
package com.tencent.qqlive.services.carrier.internal.scheduling;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qqlive.log.Log;
import com.tencent.qqlive.services.carrier.CarrierFacade;
import com.tencent.qqlive.services.carrier.CarrierSubscription;
import com.tencent.qqlive.services.carrier.internal.MobileSubscription;
import com.tencent.qqlive.services.carrier.internal.TelcomSubscription;
import com.tencent.qqlive.services.carrier.internal.UnicomSubscription;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.services.carrier.internal.workflow.event.RefreshSubscriptionEvent;
import com.tencent.qqlive.services.carrier.internal.workflow.event.RefreshSubscriptionFinishEvent;
import com.tencent.qqlive.services.carrier.internal.workflow.event.SubscriptionEventDispatcher;
import com.tencent.qqlive.vworkflow.WorkFlowEngine;
import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.helper.ContextHelper;
import com.tencent.qqlive.vworkflow.helper.DataKey;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

import java.util.Date;

/**
 * 工作流模块助手.
 */
public class CarrierFlowHelper {


    /**
     * Used only by saveSubscription2, so one subscription's reset and preference write cannot
     * interleave with another call's.
     */
    private static final Object LOCK = new Object();

    /**
     * Handles subscribeState 1 and 0 only. For 1 it queues a check 10 minutes before
     * subscribedDate, capped at one day and then by clampToDayEnd. For 0 it queues one a day
     * ahead, clamped the same way. Example: with subscribedDate three hours ahead, the gap is 2 h
     * 50 min, 10,200,000 ms, before clamping.
     */
    public static void arrangeNextCheck2(UnicomSubscription subscription, boolean striction, boolean verbose) {
        WorkFlowLog.info("CarrierFlowHelper", "arrangeNextCheck()");
        // Now is read once, so the comparison, the gap and the clamp all use the same instant.
        final long[] millis = {CarrierFacade.currentTimeMillis()};
        switch (subscription.subscribeState) {
            case 1:
                long cfgTimeMs = subscription.subscribedDate
                        - 10 * 60 * 1000;// 提前10分钟
                // Inside the last 10 minutes, or past subscribedDate, nothing is queued, and any
                // check already pending for this strictness stays as it was.
                if (millis[0] < cfgTimeMs) {
                    long nextRequiredTimeCount = cfgTimeMs - millis[0];
                    // A date more than a day away still gets a check within 86,400,000 ms, which
                    // is one day.
                    nextRequiredTimeCount = nextRequiredTimeCount > 86400000L ? 86400000L : nextRequiredTimeCount;
                    long nextCheckRequiredTimeCount = CheckTimeUtils.clampToDayEnd(millis[0],
                            nextRequiredTimeCount);
                    SubscriptionScheduler.getInstance().scheduleCheck(striction, nextCheckRequiredTimeCount,
                            verbose);
                }
                break;
            case 0:
                long delayInMillis = CheckTimeUtils.clampToDayEnd(millis[0], 86400000L);
                SubscriptionScheduler.getInstance().scheduleCheck(striction, delayInMillis, verbose);
                break;
        }
    }

    /**
     * Runs reset() and then writes getDescription() under getImsi() in the UnicomPrefs store,
     * whatever the subscription subclass. A second save for the same IMSI overwrites the first,
     * and apply() returns before the disk write finishes.
     */
    public static void saveSubscription2(CarrierSubscription subscription) {
        synchronized (LOCK) {
            WorkFlowLog.info("CarrierFlowHelper", "saveSubscription(sub=%s)", subscription);
            subscription.reset();
            SharedPreferences pref = CheckTimeUtils.getUnicomPrefs();
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(subscription.getImsi(), subscription.getDescription());
            editor.apply();
        }
    }

    /**
     * Uses the same timing rule as arrangeNextCheck2, but measured from subscribedDate.
     * States other than 0 and 1 queue nothing.
     */
    public static void arrangeNextCheck4(MobileSubscription subscription, boolean striction, boolean verbose) {
        WorkFlowLog.info("CarrierFlowHelper", "arrangeNextCheck() subscription hash=%d", subscription.hashCode());
        final long[] millis = {CarrierFacade.currentTimeMillis()};
        switch (subscription.subscribeState) {
            case 1:
                long cfgTime = subscription
                        .subscribedDate -
                        10 * 60 * 1000;// 提前10分钟
                if (millis[0] < cfgTime) {
                    long nextRequiredTimeCount = cfgTime - millis[0];
                    nextRequiredTimeCount = nextRequiredTimeCount > 86400000L ? 86400000L : nextRequiredTimeCount;
                    long nextCheckRequiredTimeCount = CheckTimeUtils.clampToDayEnd(millis[0],
                            nextRequiredTimeCount);
                    SubscriptionScheduler.getInstance().scheduleCheck(striction, nextCheckRequiredTimeCount,
                            verbose);
                }
                break;
            case 0:
                long delayInMillis = CheckTimeUtils.clampToDayEnd(millis[0], 86400000L);
                SubscriptionScheduler.getInstance().scheduleCheck(striction, delayInMillis, verbose);
                break;
        }
    }

    /**
     * State 2 drives a retry counter. States 3 to 5 aim a check 10 minutes before
     * subscriptionEndDate, with the one-day cap and clampToDayEnd. Other states queue nothing.
     */
    public static void arrangeNextCheck3(TelcomSubscription subscription, boolean striction, boolean verbose) {
        WorkFlowLog.info("CarrierFlowHelper", "arrangeNextCheck()");
        final long[] millis = {CarrierFacade.currentTimeMillis()};
        switch (subscription.subscribeState) {
            case 2:
                boolean retrySucc = true;
                // Trace: a count of 19 becomes 20, is saved, and a check is queued 90 s out. The
                // next call sees 20, bumps it to 21, saves it and logs the over event once. After
                // that the final else keeps every call silent.
                if (subscription.retryTimesAfterPay < 20) {//小于20 直接查
                    // This window uses System.currentTimeMillis rather than the CarrierFacade time
                    // read above. If the count is under 20 but the commit is older than 30
                    // minutes, nothing is queued or saved, and the over event is logged on every
                    // such call.
                    if (subscription.h5CommitTime == 0
                            || System.currentTimeMillis() - subscription.h5CommitTime <= 1000 * 60 * 30) {//H5 提交时间为空或没有超过30分钟
                        subscription.retryTimesAfterPay++;
                        saveSubscription2(subscription);
                        SubscriptionScheduler.getInstance().scheduleCheck(striction, 90 * 1000, verbose);
                        retrySucc = false;
                    }
                } else if (subscription.retryTimesAfterPay == 20) { //等于20 次数加1 不再重试
                    subscription.retryTimesAfterPay++;
                    saveSubscription2(subscription);
                } else {
                    retrySucc = false;
                }
                if (retrySucc) {
                    CarrierFacade.logEvent("telcom_retry_getsubscription_over", "retryTimes",
                            String.valueOf(subscription.retryTimesAfterPay), "h5CommitTime",
                            String.valueOf(subscription.h5CommitTime), "nowTime",
                            String.valueOf(System.currentTimeMillis()));
                }
                break;
            case 3:
            case 4:
            case 5:
                long cfgTime = subscription
                        .subscriptionEndDate -
                        10 * 60 * 1000;// 提前10分钟
                if (millis[0] < cfgTime) {
                    long nextRequiredTimeCount = cfgTime - millis[0];
                    nextRequiredTimeCount = nextRequiredTimeCount > 86400000L ? 86400000L : nextRequiredTimeCount;
                    long nextCheckRequiredTimeCount = CheckTimeUtils.clampToDayEnd(millis[0],
                            nextRequiredTimeCount);
                    SubscriptionScheduler.getInstance().scheduleCheck(striction, nextCheckRequiredTimeCount,
                            verbose);
                }
                break;
        }
    }

    /**
     * Example: changed false, before false and after true give realChanged true and write
     * SUBSCRIPTION_VALID as true. When before equals after, the key is left alone and realChanged
     * equals changed.
     */
    public static void notifyCallback2(boolean isFromTimer, boolean changed, boolean before, boolean after,
                                       IWorkFlowContext context) {
        // 订购有效状态切换时同样视为变化，并更新订购有效标记
        boolean realChanged = changed || (before != after);
        if (before != after) {
            ContextHelper.setData(context, WorkflowKeys.SUBSCRIPTION_VALID, after);
        }
        WorkFlowLog.info("CarrierFlowHelper", "notifyCallback(change=%b) realChange=%b mSubscriptionValid=%b",
                changed, realChanged, after);
        SubscriptionEventDispatcher.getInstance().dispatchRefreshFinishEvent(
                new RefreshSubscriptionFinishEvent(isFromTimer, realChanged));
    }

    /**
     * Tests whether the list string from CarrierFacade.getCarrierName(1), or the built-in list
     * when that is empty or null, contains imsi as a substring. Because the whole comma-separated
     * string is searched, imsi must be a short head that appears in it; a longer IMSI that merely
     * starts with such a head does not match. A null imsi makes contains throw.
     */
    public static boolean isUnicomImsi(String imsi) {
        boolean isUnicomImsi;

        String unicomMcc = CarrierFacade.getCarrierName(1);
        if (TextUtils.isEmpty(unicomMcc)) {
            unicomMcc = "46001,46006,46009";
        }
        isUnicomImsi = unicomMcc.contains(imsi);

        return isUnicomImsi;
    }

    /**
     * Same substring test as isUnicomImsi, against getCarrierName(2) or its fallback; both the raw
     * list and the chosen list are logged at debug level.
     */
    public static boolean isTelcomImsi(String imsi) {
        boolean isTelcomImsi;

        String telcomMcc = CarrierFacade.getCarrierName(2);
        WorkFlowLog.debug("CarrierFlowHelper","hasTelcomImsiHead imsiHead:" + imsi + " telcomImsi:" + telcomMcc);
        if (TextUtils.isEmpty(telcomMcc)) {
            telcomMcc = "46003,46005,46011";
        }
        WorkFlowLog.debug("CarrierFlowHelper","hasTelcomImsiHead telcomImsi:" + telcomMcc);
        isTelcomImsi = telcomMcc.contains(imsi);
        return isTelcomImsi;
    }

    /**
     * Same substring test, against getCarrierName(3) or its four-entry fallback.
     */
    public static boolean isMobileImsi(String imsi) {
        boolean isChinaMobile;

        String mobileMcc = CarrierFacade.getCarrierName(3);
        if (TextUtils.isEmpty(mobileMcc)) {
            mobileMcc = "46000,46002,46004,46007";
        }
        isChinaMobile = mobileMcc.contains(imsi);

        return isChinaMobile;
    }

    // Utils
    public static CarrierSubscription getCurrentSubscription(WorkFlowEngine engine) {
        // Null comes back for a null engine, for an unset or 0 CARRIER_TYPE (0 is the default),
        // for a type outside 1 to 3, or when the matching key holds nothing.
        if (engine == null) {
            return null;
        }
        Integer carrierType = engine.getData(WorkflowKeys.CARRIER_TYPE, 0);
        if (carrierType == 0) {
            return null;
        }

        CarrierSubscription subscription = null;

        switch (carrierType) {
            case 1:
                subscription = engine.getData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION);
                break;
            case 2:
                subscription = engine.getData(WorkflowKeys.CURRENT_TELCOM_SUBSCRIPTION);
                break;
            case 3:
                subscription = engine.getData(WorkflowKeys.CURRENT_MOBILE_SUBSCRIPTION);
                break;
            default:
                break;
        }

        return subscription;
    }

    public static boolean isCarrierStateChanged(WorkFlowEngine engine) {

        if (engine == null) {
            return false;
        }

        Integer carrierType = engine.getData(WorkflowKeys.CARRIER_TYPE, 0);

        // With no carrier chosen, any stored shutdown flag that differs from its CarrierFacade
        // switch counts as a change. The pairs are IS_UNICOM_SHUTDOWN with isBusinessEnabled,
        // IS_TELCOM_SHUTDOWN with isNetworkEnabled, and IS_MOBILE_SHUTDOWN with isPushEnabled, and
        // unset flags read as false. Example: all flags unset and only isNetworkEnabled true gives
        // true.
        if (carrierType == 0) {
            boolean isUnicomShutdown = engine.getData(WorkflowKeys.IS_UNICOM_SHUTDOWN, false);
            boolean isTelcomShutdown = engine.getData(WorkflowKeys.IS_TELCOM_SHUTDOWN, false);
            boolean isMobileShutdown = engine.getData(WorkflowKeys.IS_MOBILE_SHUTDOWN, false);
            return (isUnicomShutdown != CarrierFacade.isBusinessEnabled()) || (isTelcomShutdown !=
                    CarrierFacade.isNetworkEnabled()) || (isMobileShutdown != CarrierFacade
                    .isPushEnabled());
        }

        boolean chanaged = false;

        // For types 1 to 3 the result is just that carrier's switch; stored flags are not read.
        // Other types give false.
        switch (carrierType) {
            case 1:
                chanaged = CarrierFacade.isBusinessEnabled();
                break;
            case 2:
                chanaged = CarrierFacade.isNetworkEnabled();
                break;
            case 3:
                chanaged = CarrierFacade.isPushEnabled();
                break;
            default:
                break;
        }
        return chanaged;
    }

    /**
     * Picks the key from the subscription's runtime class and leaves CARRIER_TYPE unchanged, so
     * getCurrentSubscription returns the stored value only when CARRIER_TYPE names the same
     * carrier. Null arguments and other subclasses store nothing.
     */
    public static void setCurrentSubscription(CarrierSubscription subscription, IWorkFlowContext context) {
        if (subscription == null || context == null) {
            return;
        }
        if (subscription instanceof UnicomSubscription) {
            context.setData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION, (UnicomSubscription) subscription);
        } else if (subscription instanceof TelcomSubscription) {
            context.setData(WorkflowKeys.CURRENT_TELCOM_SUBSCRIPTION, (TelcomSubscription) subscription);
        } else if (subscription instanceof MobileSubscription) {
            context.setData(WorkflowKeys.CURRENT_MOBILE_SUBSCRIPTION, (MobileSubscription) subscription);
        }
    }

    /**
     * The shared type parameter makes the compiler check value against key. A null engine or key
     * is ignored, while a null value is passed on to setData.
     */
    public static <T> void putFlowData(WorkFlowEngine engine, DataKey<T> key, T value) {
        if (engine == null || key == null) {
            return;
        }
        engine.setData(key, value);
    }

    /**
     * Routes WorkFlowLog output to the app Log: info, debug and both error forms map to Log.i,
     * Log.d and Log.e, and release does nothing.
     */
    public static void init() {
        WorkFlowLog.setLogger(new WorkFlowLog.LogPrinter() {
            @Override
            public void info(String tag, String msg) {
                Log.i(tag, msg);
            }

            @Override
            public void debug(String tag, String msg) {
                Log.d(tag, msg);
            }

            @Override
            public void error(String tag, String msg) {
                Log.e(tag, msg);
            }

            @Override
            public void error(String tag, Throwable e) {
                Log.e(tag, e);
            }

            @Override
            public void release() {
            }
        });
    }

    /**
     * verbose is passed as takeBreak2's striction argument. So true cancels the pending MAJOR
     * check and false cancels the pending MINOR one, and the other stays queued.
     */
    public static void pauseSubscriptionCheck(boolean verbose) {
        SubscriptionScheduler.getInstance().takeBreak2(verbose);
    }

    /**
     * Created on the first getInstance through the holder class, which the JVM initialises once.
     * Its Handler uses the main looper, so refresh events are dispatched on the main thread
     * whichever thread schedules them. The two message codes keep strict and non-strict checks
     * pending independently.
     */
    private static class SubscriptionScheduler implements Handler.Callback {

        private static final int MESSAGE_CHECK_SUBSCRIPTION_MAJOR = 100001;

        private static final int MESSAGE_CHECK_SUBSCRIPTION_MINOR = 100002;

        static SubscriptionScheduler getInstance() {
            return InstanceHolder.INSTANCE;
        }

        private final Handler handler;

        private SubscriptionScheduler() {
            handler = new Handler(Looper.getMainLooper(), this);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_CHECK_SUBSCRIPTION_MAJOR:
                    WorkFlowLog.info("CarrierFlowHelper", "handleMessage() " +
                            "MESSAGE_CHECK_SUBSCRIPTION_MAJOR");
                    // The event's flag carries back the strictness the check was queued with:
                    // MAJOR gives true here and MINOR gives false below.
                    SubscriptionEventDispatcher.getInstance().dispatchRefreshEvent
                            (new RefreshSubscriptionEvent
                                    (true));
                    return true;
                case MESSAGE_CHECK_SUBSCRIPTION_MINOR:
                    WorkFlowLog.info("CarrierFlowHelper", "handleMessage() " +
                            "MESSAGE_CHECK_SUBSCRIPTION_MINOR");
                    SubscriptionEventDispatcher.getInstance().dispatchRefreshEvent
                            (new RefreshSubscriptionEvent
                                    (false));
                    return true;
                default:
                    break;
            }
            return false;
        }

        void scheduleCheck(boolean striction, long delayInMillis, boolean verbose) {
            int what = striction ? MESSAGE_CHECK_SUBSCRIPTION_MAJOR
                    : MESSAGE_CHECK_SUBSCRIPTION_MINOR;
            // Removing first keeps at most one pending message per code, so a later call replaces
            // the earlier delay. For example, a 90 s retry queued over a pending one-day check
            // cancels the one-day check.
            handler.removeMessages(what);
            if (verbose) {
                WorkFlowLog.info("CarrierFlowHelper", "schedule next subscription check. when=%s",
                        new Date(System.currentTimeMillis() + delayInMillis));
            }
            Message msg = handler.obtainMessage(what);
            // Handler treats a negative delay as zero, so a target already past runs as soon as
            // the queue reaches it.
            handler.sendMessageDelayed(msg, delayInMillis);
        }

        /**
         * Only a message still waiting is removed; a check already dispatched is not affected.
         */
        void takeBreak2(boolean striction) {
            WorkFlowLog.info("CarrierFlowHelper", "takeBreak()");
            handler.removeMessages(striction ? MESSAGE_CHECK_SUBSCRIPTION_MAJOR
                    : MESSAGE_CHECK_SUBSCRIPTION_MINOR);
        }

        private static class InstanceHolder {
            private static final SubscriptionScheduler INSTANCE = new SubscriptionScheduler();
        }
    }


}
