/*
 * Checks the order status of the current Telcom subscription once its phone number is known, with
 * task id 41. The task is repeatable, and the CHECKING_SUBSCRIPTION flag in shared data marks a
 * status request in flight, so a run that sees it set finishes at once. On success, the request
 * callback clears that flag, marks SUBSCRIPTION_CHECKED and applies the result to the
 * subscription, saving and republishing it if anything changed. It then schedules the next check,
 * reports the subscription state and finishes.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.telcom;

import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.CarrierFacade;
import com.tencent.qqlive.services.carrier.internal.TelcomSubscription;
import com.tencent.qqlive.services.carrier.internal.scheduling.CarrierFlowHelper;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.WorkFlowLog;

public class GetSubscriptionTask extends BaseTelcomTask {
    /**
     * Read from shared data with no default and dereferenced at once, so it must be present.
     */
    private TelcomSubscription currentSubscription;
    private boolean checkingPhoneNumber;
    private boolean activeSim;
    private boolean logVerbose;
    private boolean subscriptionChecked;
    private String imsi;
    private boolean subscriptionValid;
    private boolean checkingSubscription;
    private boolean force;

    public GetSubscriptionTask() {
        super(41);
        setRepeat(true);
    }

    @Override
    protected void prepare() {
        currentSubscription = getData(WorkflowKeys.CURRENT_TELCOM_SUBSCRIPTION);
        checkingPhoneNumber = getDataOrDefault(WorkflowKeys.CHECKING_PHONE_NUMBER, false);
        activeSim = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);
        logVerbose = getDataOrDefault(WorkflowKeys.LOG_V, false);
        subscriptionChecked = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_CHECKED, false);
        imsi = getDataOrDefault(WorkflowKeys.IMSI, "");
        subscriptionValid = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_VALID, false);
        checkingSubscription = getDataOrDefault(WorkflowKeys.CHECKING_SUBSCRIPTION, false);

        force = getExtraDataOrDefault(WorkflowKeys.FORCE, false);
    }

    @Override
    protected void execute() {
        checkSubscription(currentSubscription);
    }

    private void checkSubscription(final TelcomSubscription sub) {
        synchronized (this) {
            WorkFlowLog.info(logTag, "checkSubscription(sub=%s)", sub);
            // The phone number is part of the status request, so without it the task just
            // finishes.
            if (!TextUtils.isEmpty(sub.userPhone)) {
                //前面已获取手机号码
                synchronized (this) {
                    if (!checkingSubscription) {
                        // The return value says whether the request started, and it is published
                        // to CHECKING_SUBSCRIPTION right after.
                        checkingSubscription = CarrierFacade.requestSubscriptionStatus(2,
                                sub.imsi, sub.userPhone, new CarrierFacade.Callback<CarrierFacade.CarrierStatus>() {
                                    @Override
                                    public void onResult(int errCode, CarrierFacade.CarrierStatus result) {
                                        // Success needs error code 0 and a non-null result.
                                        boolean success = errCode == 0 && result != null;
                                        if (logVerbose) {
                                            WorkFlowLog.info(logTag, "checkSubscription.checkUserOrderHandler.onFinish(errCode=%d, resp=%s)", errCode, result);
                                        }

                                        boolean updated = false;
                                        // Shares the task lock with the code that starts the
                                        // request, so flag updates do not interleave.
                                        synchronized (GetSubscriptionTask.this) {
                                            checkingSubscription = false;
                                            setCheckingSubscription(false);
                                            if (success) {
                                                subscriptionChecked = true;
                                                setSubscriptionChecked(true);
                                                try {
                                                    // updated stays false if updateFromResult throws;
                                                    // the error is only logged.
                                                    updated = sub.updateFromResult(result);

                                                    WorkFlowLog.info(logTag, "updateSubscription(subscription=[%s], data=[%s])=%b",
                                                            sub, result, updated);
                                                    if (updated) {
                                                        // A changed subscription gets its retry count reset,
                                                        // then is republished and persisted.
                                                        sub.retryTimesAfterPay = 0;
                                                        setCurrentSubscription(sub);
                                                        CarrierFlowHelper.saveSubscription2(sub);
                                                    }
                                                } catch (Exception e) {
                                                    WorkFlowLog.error(logTag, e);
                                                }

                                            }
                                        }
                                        // Runs outside the lock and whether or not the request
                                        // succeeded, so a next check is always arranged.
                                        CarrierFlowHelper.arrangeNextCheck3(sub, activeSim, logVerbose);
                                        // updated, not success, is passed as the success flag, so
                                        // a successful answer that changed nothing reports false.
                                        notifySubscriptionState(updated);
                                        notifyFinish();
                                    }
                                });

                        setCheckingSubscription(checkingSubscription);
                    } else {
                        // A request is already pending, so this run finishes without waiting for
                        // it.
                        notifyFinish();
                    }
                }
            } else {
                notifyFinish();
            }
        }
    }

    /**
     * Same reporting as in CheckUserPhoneTask: previous validity plus current availability, with
     * only the local field updated.
     */
    private void notifySubscriptionState(boolean success) {
        boolean available = currentSubscription.isAvailable();
        CarrierFlowHelper.notifyCallback2(activeSim, success, subscriptionValid, available, context);
        subscriptionValid = available;
    }

}
