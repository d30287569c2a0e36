/*
 * A pass-through task that relays the current Unicom, Telecom and Mobile subscription objects.
 * prepare reads all three from extra data. execute puts them, unchanged, into a new context and
 * hands it to notifyFinishWithContext. Subclasses supply only the task type.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.common;

import com.tencent.qqlive.services.carrier.internal.MobileSubscription;
import com.tencent.qqlive.services.carrier.internal.TelcomSubscription;
import com.tencent.qqlive.services.carrier.internal.UnicomSubscription;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTask;
import com.tencent.qqlive.vworkflow.impl.DefaultWorkFlowContext;

public abstract class BaseCommitTask extends BaseTask {

    protected UnicomSubscription unicomSubscription;
    protected TelcomSubscription telcomSubscription;
    protected MobileSubscription mobileSubscription;

    public BaseCommitTask(int taskType) {
        super(taskType);
    }

    @Override
    protected void prepare() {
        unicomSubscription = getExtraData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION);
        telcomSubscription = getExtraData(WorkflowKeys.CURRENT_TELCOM_SUBSCRIPTION);
        mobileSubscription = getExtraData(WorkflowKeys.CURRENT_MOBILE_SUBSCRIPTION);
    }

    @Override
    protected void execute() {
        // A new context is built here, so the context handed on holds only these three keys,
        // whatever else the incoming extras held.
        DefaultWorkFlowContext context = new DefaultWorkFlowContext();
        context.setData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION, unicomSubscription);
        context.setData(WorkflowKeys.CURRENT_TELCOM_SUBSCRIPTION, telcomSubscription);
        context.setData(WorkflowKeys.CURRENT_MOBILE_SUBSCRIPTION, mobileSubscription);
        notifyFinishWithContext(context);
    }
}
