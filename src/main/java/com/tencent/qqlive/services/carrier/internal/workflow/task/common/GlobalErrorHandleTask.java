/*
 * Announces that a subscription refresh is starting. prepare reads IS_ACTIVE_SIM, defaulting to
 * false. execute sends that value as the enabled flag of a RefreshSubscriptionEvent, through the
 * shared dispatcher, to every registered listener.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.common;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.services.carrier.internal.workflow.event.RefreshSubscriptionEvent;
import com.tencent.qqlive.services.carrier.internal.workflow.event.SubscriptionEventDispatcher;
import com.tencent.qqlive.vworkflow.impl.BaseTask;

public class GlobalErrorHandleTask extends BaseTask {

    private boolean hasError;

    public GlobalErrorHandleTask() {
        super(100);
    }

    @Override
    protected void prepare() {
        hasError = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);
    }

    @Override
    protected void execute() {
        SubscriptionEventDispatcher.getInstance().dispatchRefreshEvent(new RefreshSubscriptionEvent(hasError));
    }
}
