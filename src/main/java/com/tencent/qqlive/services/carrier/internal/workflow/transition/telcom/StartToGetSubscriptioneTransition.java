/*
 * Start-of-flow transition, type 62, toward fetching the subscription when SUBSCRIPTION_CHECKED is
 * unset or false, or when FORCE is true.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.telcom;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * <p>
 * 还没检查过订购关系或强制刷新时，跳转获取套餐
 * </p>
 *
 */
public class StartToGetSubscriptioneTransition extends BaseTransition {
    public StartToGetSubscriptioneTransition(final IWorkFlowContext workflowContext, final ITaskFactory taskFactory, final IFlowTaskStateChangeListener taskStateChangeListener) {
        super(-1, 41, workflowContext, taskFactory, taskStateChangeListener);
    }
    @Override
    public boolean canTransfer(final IWorkFlowContext workFlowContext) {
        // FORCE comes from the passed context, while SUBSCRIPTION_CHECKED is read through the
        // overload without it; both default to false.
        final boolean force = getDataOrDefault(workFlowContext, WorkflowKeys.FORCE, false);
        // Example: checked=true with force=false gives false, while an absent checked flag on its
        // own gives true.
        return !getDataOrDefault(WorkflowKeys.SUBSCRIPTION_CHECKED, false) || force;
    }

    @Override
    public int getType() {
        return 62;
    }
}
