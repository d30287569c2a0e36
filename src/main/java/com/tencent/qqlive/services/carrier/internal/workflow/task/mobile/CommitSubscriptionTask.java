/*
 * Copies a locally held activation onto the subscription in workflow data when CARRIER_TYPE is 3
 * and both subscriptions exist. prepare takes the shared subscription from workflow data and the
 * local one from this run's extra data. execute marks the shared copy active only when the local
 * copy has the same IMSI, is active, and the shared copy is not. It then reports through
 * CarrierFlowHelper and finishes.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.mobile;

import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.internal.MobileSubscription;
import com.tencent.qqlive.services.carrier.internal.scheduling.CarrierFlowHelper;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTask;

public class CommitSubscriptionTask extends BaseTask {
    private int state = 0;
    private boolean userMobChanged;
    private MobileSubscription remoteSubscription;
    private MobileSubscription localSubscription;
    private String imsi;
    private boolean dualCarrier;

    public CommitSubscriptionTask() {
        super(33);
    }

    @Override
    protected void prepare() {
        state = getDataOrDefault(WorkflowKeys.CARRIER_TYPE, 0);
        remoteSubscription = getData(WorkflowKeys.CURRENT_MOBILE_SUBSCRIPTION);
        imsi = getDataOrDefault(WorkflowKeys.IMSI, "");
        userMobChanged = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_VALID, false);
        dualCarrier = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);
        localSubscription = getExtraData(WorkflowKeys.CURRENT_MOBILE_SUBSCRIPTION);
    }

    @Override
    protected void execute() {
        if (state == 3 && remoteSubscription != null && localSubscription != null) {
            // When the local subscription belongs to another IMSI, execute returns without calling
            // notifyFinish. The same happens when the outer condition fails.
            if (!TextUtils.equals(localSubscription.getImsi(), imsi)) {
                return;
            }
            boolean notify = false;
            if (localSubscription.isActive() && !remoteSubscription.isActive()) {
                remoteSubscription.setActive(true);
                notify = true;
            }
            if (notify) {
                boolean available = remoteSubscription.isAvailable();
                CarrierFlowHelper.notifyCallback2(dualCarrier, true, userMobChanged, available, context);
                userMobChanged = available;
            }
            notifyFinish();
        }
    }
}
