/*
 * Tries to learn the real phone number for the current Telcom subscription, with task id 40.
 * prepare copies shared state and the force extra, and execute hands the subscription to
 * checkUserPhone. With no network it reports the subscription state and finishes. On mobile data
 * with an active SIM it asks CarrierFacade for the number, and the callback updates, saves and
 * uploads a changed number. Otherwise it decides from the number already stored. Paths end with
 * CHECK_PHONE_NUMBER_SUC and force in the output context, with a plain finish, or with error 7.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.telcom;

import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.CarrierFacade;
import com.tencent.qqlive.services.carrier.internal.TelcomSubscription;
import com.tencent.qqlive.services.carrier.internal.scheduling.CarrierFlowHelper;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.impl.DefaultWorkFlowContext;

public class CheckUserPhoneTask extends BaseTelcomTask {

    /**
     * Read from shared data with no default; both the network-failure path and the request path
     * dereference it, so it must be present.
     */
    private TelcomSubscription currentSubscription;
    private boolean checkingPhoneNumber;
    private boolean activeSim;
    private boolean logVerbose;
    private boolean subscriptionChecked;
    private String imsi;
    private boolean subscriptionValid;
    private boolean force;

    public CheckUserPhoneTask() {
        super(40);
        //目标，去获取真实的手机号码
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

        force = getExtraDataOrDefault(WorkflowKeys.FORCE, false);
    }

    @Override
    protected void execute() {
        checkUserPhone(currentSubscription, force);
    }

    private void checkUserPhone(final TelcomSubscription sub, final boolean force) {
        WorkFlowLog.info(logTag, "checkUserPhone(force=%b) activeSim=%b", force, activeSim);

        // No network counts as a failed check: the state callback gets success false before the
        // task finishes.
        if (!AppNetworkUtils.isNetworkActive()) {
            WorkFlowLog.error(logTag, "checkUserPhone.fail: No Active Network!");
            notifySubscriptionState(false);
            notifyFinish();
            return;
        }

        synchronized (this) {
            if (!AppNetworkUtils.isWifi() && activeSim) {
                // The return value says whether the request started, and it is published to
                // CHECKING_PHONE_NUMBER once the call returns.
                checkingPhoneNumber = CarrierFacade.requestCarrierString(2, new CarrierFacade.Callback<String>() {
                    @SuppressWarnings("SameParameterValue")
                    @Override
                    public void onResult(int errCode, String result) {
                        // The pending flag is cleared first, whatever the outcome.
                        setCheckingPhoneNumber(false);

                        try {
                            if (errCode == 0 && !TextUtils.isEmpty(result)) {
                                setPhoneNumberChecked(true);
                            }
                            if (logVerbose) {
                                WorkFlowLog.info(logTag, "TelcomGetPhoneNumberHandler.onFinish(errCode=%d, mobile=%s)", errCode, result);
                            }

                            // The old number and its SMS flag are captured before setUserPhone2 so
                            // that a change can be detected afterwards.
                            String oldPhone = sub.userPhone;
                            boolean phoneFromSms = sub.phoneFromSMS;
                            boolean phoneChanged = false;

                            if (!TextUtils.isEmpty(result)) {
                                boolean updated = sub.setUserPhone2(result, false, false);

                                if (updated) {
                                    phoneChanged = !TextUtils.equals(sub.userPhone, oldPhone);
                                    // Uploads and republishes when the number changed or the old
                                    // one came from SMS; for example, the same number replacing an
                                    // SMS-sourced one is still uploaded.
                                    if (phoneChanged || phoneFromSms) {
                                        sub.noMobStoredOnTencent = false;
                                        setCurrentSubscription(sub);

                                        final String subscriberId = imsi;
                                        final String phone = sub.userPhone;
                                        if (logVerbose) {
                                            WorkFlowLog.info(logTag, "uploadUserMob(imsi=%s, phone=%s, carrier=%d)",
                                                    subscriberId, phone, 1);
                                        }
                                        // The upload is not waited for; its callback only logs.
                                        CarrierFacade.requestVoidResult(subscriberId, phone, 1,
                                                new CarrierFacade.Callback<Void>() {
                                                    @Override
                                                    public void onResult(int errCode, Void unused) {
                                                        if (logVerbose) {
                                                            WorkFlowLog.info(logTag, "uploadUserMob.onFinish(respCode=%d)", errCode);
                                                        }
                                                    }
                                                });
                                    }

                                    // Any accepted update is saved, even when the number is the
                                    // same.
                                    CarrierFlowHelper.saveSubscription2(sub);
                                }

                                // Reports success when the number changed, the subscription was
                                // never checked, or force is set; otherwise the task just
                                // finishes.
                                if (phoneChanged || !subscriptionChecked || force) {
                                    notifyPhoneResult(true, force);
                                } else {
                                    notifyFinish();
                                }
                            } else {
                                // No number came back, so CHECKING_PHONE_NUMBER is set to true
                                // again and the result is reported as a failure.
                                setCheckingPhoneNumber(true);
                                notifyPhoneResult(false, force);
                            }
                        } catch (Exception e) {
                            // Any exception ends the task with error 7, and the finally block logs
                            // the event in every case.
                            notifyError(7);
                        } finally {
                            CarrierFacade.logEvent("TelcomGetUserPhone", "errCode", String.valueOf(errCode),
                                    "result", String.valueOf(!TextUtils.isEmpty(result)));
                        }
                    }
                });
                setCheckingPhoneNumber(checkingPhoneNumber);
            } else {
                // Without a request, the stored number alone decides: no number means failure;
                // otherwise success is reported only if the subscription is unchecked or force is
                // set.
                if (TextUtils.isEmpty(sub.userPhone)) {
                    setCheckingPhoneNumber(true);
                    notifyPhoneResult(false, force);
                } else if (!subscriptionChecked || force) {
                    notifyPhoneResult(true, force);
                } else {
                    notifyFinish();
                }
            }
        }

    }

    /**
     * Reports the previous validity and the current availability together, then keeps the new
     * availability only in the local field, not in shared data.
     */
    private void notifySubscriptionState(boolean success) {
        boolean available = currentSubscription.isAvailable();
        CarrierFlowHelper.notifyCallback2(activeSim, success, subscriptionValid, available, context);
        subscriptionValid = available;
    }

    /**
     * The output context carries the outcome and force to the next task.
     */
    private void notifyPhoneResult(boolean telcomGetUserPhone, boolean force) {
        DefaultWorkFlowContext outputContext = new DefaultWorkFlowContext();
        outputContext.setData(WorkflowKeys.CHECK_PHONE_NUMBER_SUC, telcomGetUserPhone);
        outputContext.setData(WorkflowKeys.FORCE, force);
        notifyFinishWithContext(outputContext);
    }

}
