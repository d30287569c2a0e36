/*
 * Looks up a userMob kept on the server for this subscription's IMSI and fills it into the cached
 * Unicom subscription. If the subscription is already marked noMobStoredOnTencent, no request is
 * made and the task finishes straight away. Otherwise requestStringByKey runs, and its callback
 * clears CHECKING_USER_MOB, records either the no-mob marker or the returned code, saves and
 * republishes the subscription, and finishes with FORCE, FROM_BIG_JOKER false and MOB_CHANGED.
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

public class GetTencentUserMobTask extends BaseTask {

    private boolean sdkInited;
    private boolean debugLog;

    private boolean requesting;

    private boolean keepOrder;
    private boolean forceCheck;

    private boolean userMobCached;
    private boolean userMobDone;
    private boolean subscriptionChecking;
    private boolean notifiedFlag;

    private UnicomSubscription subscription;
    private String imsi;

    public GetTencentUserMobTask() {
        super(22);
        setRepeat(true);
    }

    @Override
    protected void prepare() {
        imsi = getData(WorkflowKeys.IMSI);
        sdkInited = getDataOrDefault(WorkflowKeys.TMSDK_INITED, false);
        debugLog = getDataOrDefault(WorkflowKeys.LOG_V, Boolean.TRUE);
        keepOrder = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);
        forceCheck = getExtraDataOrDefault(WorkflowKeys.FORCE, false);
        loadConfig();
    }

    private void loadConfig() {
        subscription = getData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION);
        requesting = getDataOrDefault(WorkflowKeys.CHECKING_USER_MOB, false);
        userMobCached = getDataOrDefault(WorkflowKeys.USER_MOB_CHECKED, false);
        userMobDone = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_CHECKED, false);
        subscriptionChecking = getDataOrDefault(WorkflowKeys.CHECKING_SUBSCRIPTION, false);
        notifiedFlag = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_VALID, false);
    }

    @Override
    protected void execute() {
        requestTencentUserMob3(subscription, forceCheck);
    }

    /**
     * keepOrder is the extra FORCE flag passed from execute; the short-circuit branch reads the
     * same value from the field.
     */
    private void requestTencentUserMob3(final UnicomSubscription sub, final boolean keepOrder) {
        WorkFlowLog.info(logTag, "requestTencentUserMob(sub=%s)", sub);
        // A known empty server record skips the network call; MOB_CHANGED is not set in this
        // context.
        if (sub.noMobStoredOnTencent) {
            requesting = false;
            setData(WorkflowKeys.CHECKING_USER_MOB, false);
            DefaultWorkFlowContext ctx = new DefaultWorkFlowContext();
            ctx.setData(WorkflowKeys.FORCE, this.forceCheck);
            ctx.setData(WorkflowKeys.FROM_BIG_JOKER, false);
            notifyFinishWithContext(ctx);
        } else {
            CarrierFacade.requestStringByKey(sub.getImsi(), 0, new CarrierFacade.Callback<String>() {
                @Override
                public void onResult(int errCode, String pseudoCode) {
                    if (debugLog) {
                        WorkFlowLog.info(logTag, "requestTencentUserMob.GetUnicomPseudoCode.onFinish(errCode=%d, pseudoCode=%s)", errCode, pseudoCode);
                    }

                    // CHECKING_USER_MOB is cleared on every callback, success or failure.
                    requesting = false;
                    setData(WorkflowKeys.CHECKING_USER_MOB, requesting);
                    boolean mobChanged = false;
                    boolean changed = false;
                    // the server keeps no user mob for this subscription
                    if (errCode == -1003) {
                        // changed is true here so the marker gets saved, but mobChanged stays
                        // false.
                        changed = true;
                        sub.noMobStoredOnTencent = changed;
                    } else if (!TextUtils.isEmpty(pseudoCode) && TextUtils.isEmpty(sub.userMob)) {
                        changed = sub.setUserMob3(pseudoCode, false, true);
                        mobChanged = changed;
                    }
                    WorkFlowLog.info(logTag, "downloadUserMob.callback changed = %b, mobChanged = %b", changed, mobChanged);
                    // The subscription is republished even when nothing changed.
                    setData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION, sub);
                    if (changed) {
                        CarrierFlowHelper.saveSubscription2(sub);
                        setData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION, sub);
                    }
                    // FROM_BIG_JOKER is false on both finish paths, and MOB_CHANGED reports only a
                    // filled-in mob, not the no-mob marker.
                    DefaultWorkFlowContext ctx = new DefaultWorkFlowContext();
                    ctx.setData(WorkflowKeys.FORCE, keepOrder);
                    ctx.setData(WorkflowKeys.FROM_BIG_JOKER, false);
                    ctx.setData(WorkflowKeys.MOB_CHANGED, mobChanged);
                    notifyFinishWithContext(ctx);
                }
            });
        }
    }
}
