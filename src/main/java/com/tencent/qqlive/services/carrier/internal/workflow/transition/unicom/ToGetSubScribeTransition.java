/*
 * Sends the flow to stage 21 when no subscription check is in progress and either the check is not
 * yet recorded or FORCE is set. Each flag is read from the workflow context with a false default.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * Tencent mob
 * jump to Subs
 * 直接检测订购关系
 */
public class ToGetSubScribeTransition extends BaseTransition {

    public ToGetSubScribeTransition(IWorkFlowContext workFlowContext, ITaskFactory taskWorkFlow, IFlowTaskStateChangeListener taskListener) {
        super(-1, 21, workFlowContext, taskWorkFlow, taskListener);
    }

    @Override
    public int getType() {
        return 22;
    }

    @Override
    public boolean canTransfer(IWorkFlowContext workFlowContext) {

        boolean hasChecking = getDataOrDefault(WorkflowKeys.CHECKING_SUBSCRIPTION, false);
        Boolean subscriptionChecked = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_CHECKED, false);
        // 未在检测中，并且订购未检测或者强制刷新时，任务需要重新进入Subscription节点
        Boolean hasForceRefreshed = getDataOrDefault(workFlowContext, WorkflowKeys.FORCE, false);
        // CHECKING_SUBSCRIPTION overrides force. Example: checking true with force true gives
        // false; not checking, already checked and no force gives false; not checking with force
        // true gives true.
        boolean result = !hasChecking && (!subscriptionChecked || hasForceRefreshed);
        return result;
    }
}
