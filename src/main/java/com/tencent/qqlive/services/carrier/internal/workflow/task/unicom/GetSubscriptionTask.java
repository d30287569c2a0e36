/*
 * Runs one Unicom subscription-status check as a repeating workflow task. prepare copies the IMSI,
 * the logging and caller flags, the cached UnicomSubscription and the progress flags out of shared
 * workflow data, and execute starts the check. The check skips the network when the subscription
 * holds no phone, userMob or IMSI. Otherwise it marks CHECKING_SUBSCRIPTION so an overlapping run
 * finishes at once, then asks CarrierFacade for the status. The callback clears that flag, merges
 * the result and any returned userMob into the subscription, saves and reschedules it when it
 * changed, and finishes with CHECK_SUBSCRIPTION_SUC and a FORCE value for what follows.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.unicom;

import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.CarrierFacade;
import com.tencent.qqlive.services.carrier.internal.UnicomSubscription;
import com.tencent.qqlive.services.carrier.internal.scheduling.CarrierFlowHelper;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.impl.BaseTask;
import com.tencent.qqlive.vworkflow.impl.DefaultWorkFlowContext;

public class GetSubscriptionTask extends BaseTask {

    private String imsi;
    private boolean sdkInited;
    private boolean debugLog;

    private boolean requesting;
    private boolean userMobCached;
    private boolean subscriptionUpdated;
    private boolean checkingSubscription;
    private boolean lastSubscribed;

    private boolean forceUpdate;
    private boolean forceCheck;
    private boolean activeSim;

    private UnicomSubscription subscription;

    public GetSubscriptionTask() {
        super(21);
        setRepeat(true);
    }

    @Override
    protected void prepare() {
        imsi = getData(WorkflowKeys.IMSI);
        sdkInited = getDataOrDefault(WorkflowKeys.TMSDK_INITED, false);
        debugLog = getDataOrDefault(WorkflowKeys.LOG_V, Boolean.TRUE);
        // forceUpdate is read from IS_ACTIVE_SIM, forceCheck from the extra FROM_BIG_JOKER flag
        // and activeSim from the extra FORCE flag; activeSim is what gets passed back out as FORCE
        // when a forced check fails.
        forceUpdate = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);
        forceCheck = getExtraDataOrDefault(WorkflowKeys.FROM_BIG_JOKER, false);
        activeSim = getExtraDataOrDefault(WorkflowKeys.FORCE, false);
        loadSubscriptionConfig();
    }

    /**
     * Reads the cached subscription and the shared progress flags; checkingSubscription guards
     * against overlapping checks and lastSubscribed is the availability handed to the listener
     * callback as the previous state.
     */
    private void loadSubscriptionConfig() {
        subscription = getData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION);
        requesting = getDataOrDefault(WorkflowKeys.CHECKING_USER_MOB, false);
        userMobCached = getDataOrDefault(WorkflowKeys.USER_MOB_CHECKED, false);
        subscriptionUpdated = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_CHECKED, false);
        checkingSubscription = getDataOrDefault(WorkflowKeys.CHECKING_SUBSCRIPTION, false);
        lastSubscribed = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_VALID, false);
    }

    @Override
    protected void execute() {
        checkSubscription3(subscription, activeSim, forceCheck);
    }

    /**
     * keepOrder carries activeSim and forceCheck carries the FROM_BIG_JOKER flag; subscription
     * must be non-null because its fields are read straight away for logging.
     */
    private void checkSubscription3(final UnicomSubscription subscription, final boolean keepOrder, final boolean forceCheck) {

        WorkFlowLog.info(logTag, String.format("checkSubscription() mCheckingSubscription:%b userMob:%s imsi：%s", checkingSubscription, subscription.userMob, subscription.imsi));

        // The empty then-branch means the check goes ahead when at least one of realUserPhone,
        // userMob or imsi is non-empty; only when all three are empty does the else branch end the
        // task without a request.
        if (!TextUtils.isEmpty(subscription.realUserPhone)
                || !TextUtils.isEmpty(subscription.userMob)
                || !TextUtils.isEmpty(subscription.imsi)) ;
        else {
            WorkFlowLog.info(logTag, "checkSubscription() Either empty phone number, userMob or sub with non-Unicom IMSI. sub.imsi=%s, currentIMSI=%s.", subscription.imsi, imsi);
            // With no identifier at all, a forced check reports failure and passes keepOrder on,
            // while a normal check reports success with FORCE false.
            if (forceCheck) {
                finishWithResult(false, keepOrder);
            } else {
                finishWithResult(true, false);
            }
            return;
        }

        // The test-and-set on checkingSubscription runs under the task's monitor so two runs
        // cannot both start a request; the loser finishes with plain notifyFinish, carrying no
        // result context.
        synchronized (this) {
            if (checkingSubscription) {
                this.notifyFinish();
                return;
            }

            checkingSubscription = true;
            // Publishing the flag lets later runs, which reload it in prepare, see that a request
            // is in flight.
            setData(WorkflowKeys.CHECKING_SUBSCRIPTION, checkingSubscription);
        }

        // realUserPhone is preferred over userMob as the number sent; phoneEmpty is kept to detect
        // later whether the update erased a phone that was known before.
        final boolean phoneEmpty = TextUtils.isEmpty(subscription.realUserPhone);
        final String p = phoneEmpty ? subscription.userMob : subscription.realUserPhone;
        CarrierFacade.requestSubscriptionStatus(1, imsi, p, new CarrierFacade.Callback<CarrierFacade.CarrierStatus>() {
            @Override
            public void onResult(int errCode, CarrierFacade.CarrierStatus s) {
                // A result counts only with errCode 0 and a non-null status; otherwise subType and
                // state are logged as -1. Example: errCode 0 with subType 2 logs isKinCard true.
                final boolean result = errCode == 0 && s != null;
                final boolean isKingCard = result ? s.subType == 2 : false;
                final int kindCardType = result ? s.subType : -1;
                final int status = result ? s.state : -1;

                CarrierFacade.logEvent("UnicomGetUserOrder",
                        "errCode", String.valueOf(errCode), "check_from", "tenVideo",
                        "isKinCard", String.valueOf(isKingCard),
                        "subType", String.valueOf(kindCardType),
                        "status", String.valueOf(status));

                if (debugLog) {
                    WorkFlowLog.info(logTag, "checkSubscription.checkUserOrderHandler.onFinish(errCode=%d, result=[%s])", errCode, s);
                }

                boolean changed = false;

                synchronized (GetSubscriptionTask.this) {
                    // The in-flight flag in shared data is cleared before the result is examined,
                    // so a failed request does not block the next run.
                    setData(WorkflowKeys.CHECKING_SUBSCRIPTION, false);

                    if (result) {
                        subscriptionUpdated = true;
                        setData(WorkflowKeys.SUBSCRIPTION_CHECKED, true);
                        // Merges the returned userMob first, which may also upload it through
                        // requestVoidResult.
                        updateUserMob(subscription, s.userMob);
                        try {
                            changed = subscription.updateFromResult(s);
                            WorkFlowLog.info(logTag, "updateSubscription(unicomSubscription=[%s], subscription=[%s])=%b", subscription, s, changed);

                            WorkFlowLog.info(logTag, "changed [%b], hasPhoneNumber [%b], nowEmpty [%b]", changed, phoneEmpty, TextUtils.isEmpty(subscription.realUserPhone));

                            // Only a changed subscription is saved, rescheduled and republished;
                            // an unchanged one leaves shared data as it was.
                            if (changed) {
                                CarrierFlowHelper.saveSubscription2(subscription);
                                CarrierFlowHelper.arrangeNextCheck2(subscription, forceUpdate, debugLog);
                                setData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION, subscription);

                                // If the request was sent with a real phone number and the update
                                // left realUserPhone empty, FETCHED_PHONE_NUMBER is set false.
                                if (!phoneEmpty && TextUtils.isEmpty(subscription.realUserPhone)) {
                                    setData(WorkflowKeys.FETCHED_PHONE_NUMBER, false);
                                }
                            }
                        } catch (Exception e) {
                            WorkFlowLog.error(logTag, e);
                        }
                    }
                }

                // A forced check fails when the request failed or status is 3; for example errCode
                // 0 with state 3 gives finishWithResult(false, keepOrder). Every other case
                // notifies listeners and finishes successfully.
                if (forceCheck && (!result || status == 3)) {
                    finishWithResult(false, keepOrder);
                } else {
                    // Availability is read from the field, the same object as the parameter
                    // because execute passes the field.
                    final boolean available = GetSubscriptionTask.this.subscription.isAvailable();
                    CarrierFlowHelper.notifyCallback2(forceUpdate, changed, lastSubscribed, available, context);
                    // lastSubscribed changes only on this instance; SUBSCRIPTION_VALID in shared
                    // data is not written here.
                    lastSubscribed = available;
                    finishWithResult(true, false);
                }
            }
        });
    }

    /**
     * Packs the success flag under CHECK_SUBSCRIPTION_SUC and keepOrder under FORCE into a fresh
     * context handed on with notifyFinishWithContext.
     */
    private void finishWithResult(boolean result, boolean keepOrder) {
        DefaultWorkFlowContext ctx = new DefaultWorkFlowContext();
        ctx.setData(WorkflowKeys.CHECK_SUBSCRIPTION_SUC, result);
        ctx.setData(WorkflowKeys.FORCE, keepOrder);
        this.notifyFinishWithContext(ctx);
    }

    /**
     * A non-empty t marks USER_MOB_CHECKED and is applied through setUserMob3; if that reports a
     * change and the mob text differs from before, or the old mob came from SMS,
     * noMobStoredOnTencent is cleared and the mob is uploaded. An empty t leaves sub untouched.
     */
    private void updateUserMob(final UnicomSubscription sub, String t) {
        if (!TextUtils.isEmpty(t)) {
            setData(WorkflowKeys.USER_MOB_CHECKED, true);
            if (debugLog) {
                WorkFlowLog.info(logTag, "get UserMob by Tel-phone. onFinish(userMob=%s)", t);
            }
        }

        // Old values are captured before setUserMob3 so the comparison below can see whether the
        // mob text itself changed.
        final String currentMob = sub.userMob;
        final boolean currentMobFromSMS = sub.mobFromSMS;

        boolean changed = false;
        if (!TextUtils.isEmpty(t)) {
            changed = sub.setUserMob3(t, false, false);
        }

        if (changed) {
            if (!TextUtils.equals(currentMob, sub.userMob) || currentMobFromSMS) {
                sub.noMobStoredOnTencent = false;
                if (debugLog) {
                    WorkFlowLog.info(logTag, "uploadUnicomPseudoCode(imsi=%s, code=%s)", imsi, sub.userMob);
                }
                // The upload result is only logged; its errCode does not affect how the task
                // finishes.
                CarrierFacade.requestVoidResult(imsi, sub.userMob, 0, new CarrierFacade.Callback<Void>() {
                    @Override
                    public void onResult(int errCode, Void none) {
                        if (debugLog) {
                            WorkFlowLog.info(logTag, "uploadUnicomPseudoCode.onFinish(errCode=%d)", errCode);
                        }
                    }
                });
            }
        }
    }
}
