/*
 * Reports the cached Unicom subscription's current availability to listeners through
 * CarrierFlowHelper.notifyCallback2, passing the stored SUBSCRIPTION_VALID as the previous state
 * and IS_ACTIVE_SIM as the force flag; the changed argument is always false. prepare must run
 * first, since execute reads the subscription it loads.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.unicom;

import com.tencent.qqlive.services.carrier.internal.UnicomSubscription;
import com.tencent.qqlive.services.carrier.internal.scheduling.CarrierFlowHelper;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTask;

public class NotifyCallbackTask extends BaseTask {

    private UnicomSubscription subscription;
    private boolean previousSubscribed;
    private boolean forceNotify;

    public NotifyCallbackTask() {
        super(25);
    }

    @Override
    protected void prepare() {
        subscription = getData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION);
        previousSubscribed = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_VALID, false);
        forceNotify = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);
    }

    @Override
    protected void execute() {
        final boolean available = subscription.isAvailable();
        CarrierFlowHelper.notifyCallback2(forceNotify, false, previousSubscribed, available, context);
        // Only the field is updated; SUBSCRIPTION_VALID in shared data is not written.
        previousSubscribed = available;
    }
}
