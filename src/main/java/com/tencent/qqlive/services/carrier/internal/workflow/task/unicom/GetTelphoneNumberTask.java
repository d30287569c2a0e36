/*
 * Fetches the device phone number through the dual-SIM SDK and stores it on the cached Unicom
 * subscription. It runs only when CarrierFacade.isStatEnabled() is true and TMSDK_INITED was set;
 * otherwise it finishes at once with failure. While the fetch is pending FETCHING_PHONE_NUMBER is
 * true in shared data. The callback clears it, sets FETCHED_PHONE_NUMBER on success, saves the
 * subscription if the number differs, and finishes with GET_PHONE_NUMBER_SUC plus the caller's
 * FORCE value.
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

import dualsim.common.DualSimManager;
import dualsim.common.ISimInterface;
import dualsim.common.PhoneGetResult;

public class GetTelphoneNumberTask extends BaseTask {
    private boolean sdkInited;
    private boolean debugLog;

    private boolean keepOrder;
    private boolean forceCheck;

    private boolean userMobCached;
    private boolean fetchingPhoneNumber;
    private boolean subscriptionChecking;
    private boolean userMobDone;
    private boolean notifiedFlag;

    private UnicomSubscription subscription;
    private String imsi;

    public GetTelphoneNumberTask() {
        super(27);
        setRepeat(true);
    }

    @Override
    protected void prepare() {
        imsi = getData(WorkflowKeys.IMSI);
        sdkInited = getDataOrDefault(WorkflowKeys.TMSDK_INITED, false);
        debugLog = getDataOrDefault(WorkflowKeys.LOG_V, Boolean.TRUE);
        // keepOrder here reads IS_ACTIVE_SIM, while forceCheck reads the extra FORCE flag that is
        // echoed back as FORCE on every finish path.
        keepOrder = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);
        forceCheck = getExtraDataOrDefault(WorkflowKeys.FORCE, false);
        loadConfig();
    }

    private void loadConfig() {
        subscription = getData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION);
        fetchingPhoneNumber = getDataOrDefault(WorkflowKeys.FETCHING_PHONE_NUMBER, false);
        userMobCached = getDataOrDefault(WorkflowKeys.USER_MOB_CHECKED, false);
        userMobDone = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_CHECKED, false);
        subscriptionChecking = getDataOrDefault(WorkflowKeys.CHECKING_SUBSCRIPTION, false);
        notifiedFlag = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_VALID, false);
    }

    @Override
    protected void execute() {
        fetchTelphoneNumber(subscription, forceCheck);
    }

    private void fetchTelphoneNumber(final UnicomSubscription subscription,
                                     final boolean forceCheck) {

        // Reloading refreshes the subscription field from shared data; the callback writes the
        // number into this field, not into the parameter.
        loadConfig();
        boolean isEnableTMSDK = CarrierFacade.isStatEnabled();
        WorkFlowLog.info(logTag, "GetTelphoneNumberTask: isEnableTMSDK = %b, isSDKInited = %b", isEnableTMSDK, sdkInited);
        if (isEnableTMSDK && sdkInited) {
            setData(WorkflowKeys.FETCHING_PHONE_NUMBER, true);

            // fetchPhoneNumber answers asynchronously; the task stays unfinished until onFinish
            // calls finishWithResult.
            DualSimManager.getSinglgInstance().fetchPhoneNumber(new ISimInterface.PhoneNumberCallback() {
                @Override
                public void onFinish(PhoneGetResult result) {
                    // Result handling runs under the task's monitor.
                    synchronized (GetTelphoneNumberTask.this) {
                        fetchingPhoneNumber = false;
                        setData(WorkflowKeys.FETCHING_PHONE_NUMBER, fetchingPhoneNumber);

                        // A null result is treated as errCode -1 with an empty number, which lands
                        // in the failure branch.
                        int errCode = result != null ? result.getErrorCode() : -1;
                        int source = result != null ? result.getSource() : -1;
                        String phoneNumber = result != null ? result.getPhoneNumber() : "";
                        WorkFlowLog.info(logTag, "fetchPhoneNumber onFinish ," +
                                "errorCode = %d, source = %d, phoneNumber = %s", errCode, source, phoneNumber);

                        if (errCode == 0 && !TextUtils.isEmpty(phoneNumber)) {
                            setData(WorkflowKeys.FETCHED_PHONE_NUMBER, true);
                            UnicomSubscription current = GetTelphoneNumberTask.this.subscription;
                            // Saving happens only when the number differs; an unchanged number
                            // skips saveSubscription2 but still sets FETCHED_PHONE_NUMBER and
                            // reports success.
                            if (!TextUtils.equals(phoneNumber, current.realUserPhone)) {
                                current.realUserPhone = phoneNumber;
                                CarrierFlowHelper.saveSubscription2(current);
                            }
                            finishWithResult(true, forceCheck);
                        } else {
                            finishWithResult(false, forceCheck);
                        }
                    }
                }
            });
        } else {
            finishWithResult(false, forceCheck);
        }
    }

    /**
     * Builds the finish context with GET_PHONE_NUMBER_SUC and FORCE for the next step.
     */
    private void finishWithResult(boolean result, boolean keepOrder) {
        DefaultWorkFlowContext ctx = new DefaultWorkFlowContext();
        ctx.setData(WorkflowKeys.GET_PHONE_NUMBER_SUC, result);
        ctx.setData(WorkflowKeys.FORCE, keepOrder);
        this.notifyFinishWithContext(ctx);
    }
}
