/*
 * Merges changes from a subscription supplied in the task's extra data into the Telcom
 * subscription held in shared data, with task id 43. It acts only when the carrier type is 2, both
 * subscriptions exist, and the extra one has the current IMSI; otherwise it returns without
 * notifying. It copies the active state and a differing phone number. When the new number took
 * effect or extraFlag is set, it stamps the commit time, resets the retry count, saves, and asks
 * for a later check through COMMIT_NEED_CHECK.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.telcom;

import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.internal.TelcomSubscription;
import com.tencent.qqlive.services.carrier.internal.scheduling.CarrierFlowHelper;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.impl.BaseTask;
import com.tencent.qqlive.vworkflow.impl.DefaultWorkFlowContext;

public class CommitSubscriptionTask extends BaseTask {

    private TelcomSubscription currentSubscription;
    private int carrierType = 0;
    private boolean subscriptionValid;
    private boolean activeSim;
    private String imsi;
    private TelcomSubscription subscriptionToCommit;

    public CommitSubscriptionTask() {
        super(43);
    }

    @Override
    protected void prepare() {
        carrierType = getDataOrDefault(WorkflowKeys.CARRIER_TYPE, 0);
        TelcomSubscription newSub = getData(WorkflowKeys.CURRENT_TELCOM_SUBSCRIPTION);
        this.subscriptionToCommit = newSub;
        imsi = getDataOrDefault(WorkflowKeys.IMSI, "");
        subscriptionValid = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_VALID, false);
        activeSim = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);

        // The incoming changes come from this extra-data subscription; the shared-data one being
        // changed is subscriptionToCommit.
        currentSubscription = getExtraData(WorkflowKeys.CURRENT_TELCOM_SUBSCRIPTION);
    }

    @Override
    protected void execute() {
        commitSubscription(subscriptionToCommit, carrierType, currentSubscription);
    }

    private void commitSubscription(TelcomSubscription subscription,  int carrierType, TelcomSubscription currentSubscription) {
        if (carrierType != 2 || subscription == null || currentSubscription == null) {
            return;
        }

        if (!TextUtils.equals(currentSubscription.getImsi(), imsi)) {
            return;
        }

        boolean notify = false;
        // Active is only ever switched on here, never off.
        if (currentSubscription.isActive() && !subscription.isActive()) {
            subscription.setActive(true);
            notify = true;
        }

        boolean phoneChanged = false;
        if (!TextUtils.isEmpty(currentSubscription.userPhone) && !TextUtils.equals(subscription.userPhone, currentSubscription.userPhone)) {
            subscription.setUserPhone2(currentSubscription.userPhone, true, false);
            // phoneChanged is true only if setUserPhone2 actually applied the new number, which is
            // checked by comparing afterwards.
            phoneChanged = TextUtils.equals(subscription.userPhone, currentSubscription.userPhone);
        }

        DefaultWorkFlowContext outputContext = new DefaultWorkFlowContext();
        // For example, an unchanged number with extraFlag set is still restamped and saved.
        if (phoneChanged || currentSubscription.extraFlag) {
            subscription.h5CommitTime = System.currentTimeMillis();
            subscription.retryTimesAfterPay = 0;
            CarrierFlowHelper.saveSubscription2(subscription);
            WorkFlowLog.info(logTag, "commitSubscription() refresh subscription. phoneChanged=%b pay=%b", phoneChanged, currentSubscription.extraFlag);
            outputContext.setData(WorkflowKeys.COMMIT_NEED_CHECK, true);
            notify = true;
        }

        if (notify) {
            boolean available = subscription.isAvailable();
            // Success is always reported as true here; subscriptionValid then takes the new
            // availability.
            CarrierFlowHelper.notifyCallback2(activeSim, true, subscriptionValid, available, context);
            subscriptionValid = available;
        }
        // The output context is empty unless COMMIT_NEED_CHECK was set above.
        notifyFinishWithContext(outputContext);
    }

}
