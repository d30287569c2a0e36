/*
 * Asks CarrierFacade for the subscription status of the current subscription's IMSI and userMob,
 * merges the answer into that subscription and reports the outcome. The task repeats, and prepare
 * reloads its state from workflow data on each run, including whether a request is already in
 * flight. checkSubscription2 sends nothing when userMob is empty or a request is running.
 * Otherwise it finishes from the asynchronous callback.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.mobile;

import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.CarrierFacade;
import com.tencent.qqlive.services.carrier.internal.MobileSubscription;
import com.tencent.qqlive.services.carrier.internal.scheduling.CarrierFlowHelper;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.WorkFlowLog;

public class GetSubscriptionTask extends BaseMobileTask {
    private boolean tmsdkEnabled;
    private boolean requesting;
    private boolean subscriptionChecked;
    private boolean debugLog;
    private boolean dualSim;
    private boolean needRetry;
    private MobileSubscription subscription;
    private String currentImsi;

    public GetSubscriptionTask() {
        super(31);
        setRepeat(true);
    }

    @Override
    protected void prepare() {
        subscription = getData(WorkflowKeys.CURRENT_MOBILE_SUBSCRIPTION);
        // Despite its name, this field holds SUBSCRIPTION_VALID and is passed on to
        // notifyCallback2.
        tmsdkEnabled = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_VALID, false);
        debugLog = getDataOrDefault(WorkflowKeys.LOG_V, false);
        subscriptionChecked = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_CHECKED, false);
        requesting = getDataOrDefault(WorkflowKeys.CHECKING_SUBSCRIPTION, false);
        currentImsi = getDataOrDefault(WorkflowKeys.IMSI, "");
        dualSim = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);
        needRetry = getExtraDataOrDefault(WorkflowKeys.FORCE, false);
    }

    @Override
    protected void execute() {
        checkSubscription2(subscription, needRetry);
    }


    private void checkSubscription2(final MobileSubscription sub, boolean force) {
        // Both nested blocks lock this, the same monitor the callback takes through
        // GetSubscriptionTask.this, so reading and resetting requesting are serialised.
        synchronized (this) {
            WorkFlowLog.info(logTag, "checkSubscription()");
            // sub is dereferenced without a null check, so CURRENT_MOBILE_SUBSCRIPTION must be set
            // before this task runs.
            if (!TextUtils.isEmpty(sub.userMob)) {
                synchronized (this) {
                    if (!requesting) {
                        // requesting takes the facade's return value and is published as
                        // CHECKING_SUBSCRIPTION once the call returns.
                        requesting = CarrierFacade.requestSubscriptionStatus(3, sub.imsi, sub.userMob
                                , new CarrierFacade.Callback<CarrierFacade.CarrierStatus>() {
                            @Override
                            public void onResult(int errCode, CarrierFacade.CarrierStatus status) {
                                // success needs both errCode 0 and a non-null status. For example,
                                // errCode 0 with a null status skips the update but still reports
                                // and finishes.
                                boolean success = (errCode == 0 && status != null), notifyUI = false;
                                if (debugLog) {
                                    WorkFlowLog.info(logTag, "checkSubscription.requestUserOrder.onFinish(errCode=%d resp=%s)"
                                            , errCode, status);
                                }
                                synchronized (GetSubscriptionTask.this) {
                                    requesting = false;
                                    // The flag is cleared before success is checked, even on
                                    // failure, so the next run of this repeating task reads false
                                    // and may send a new request.
                                    setCarrierFlag(requesting);

                                    if (success) {
                                        try {
                                            subscriptionChecked = true;
                                            setDualSimFlag(subscriptionChecked);
                                            // The boolean result of updateFromStatus decides
                                            // whether the subscription is saved, the next check is
                                            // arranged and the object is set back into workflow
                                            // data. An exception here is logged, and reporting
                                            // still uses notifyUI as it stood.
                                            notifyUI = sub.updateFromStatus(status);

                                            WorkFlowLog.info(logTag, "updateSubscription(subscription=[%s])=%b  hash=%d", sub, notifyUI, GetSubscriptionTask.this.hashCode());
                                            if (notifyUI) {
                                                CarrierFlowHelper.saveSubscription2(sub);
                                                CarrierFlowHelper.arrangeNextCheck4(sub, dualSim, debugLog);
                                                setSubscription(subscription);
                                            }
                                        } catch (Exception e) {
                                            WorkFlowLog.error(logTag, e);
                                        }
                                    }
                                }
                                updateSubscriptionState(notifyUI);
                                notifyFinish();
                            }
                        });
                        setCarrierFlag(requesting);
                    } else {
                        notifyFinish();
                    }
                }
            } else {
                // With no userMob there is nothing to query, so the task finishes without a
                // request.
                WorkFlowLog.info(logTag, "checkSubscription() empty userMob. sub.imsi=%s, currentIMSI=%s"
                        , sub.imsi, currentImsi);
                notifyFinish();
            }
        }
    }

    private void updateSubscriptionState(boolean subOk) {
        // enabled is true only when the subscription is available and isFlowRunOut is false.
        boolean enabled = (subscription.isAvailable() && !subscription.isFlowRunOut());
        CarrierFlowHelper.notifyCallback2(dualSim, subOk, tmsdkEnabled, enabled, context);
    }
}
