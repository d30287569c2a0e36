/*
 * Returns the flow to stage 21 when the mob changed, the subscription check is not recorded, or
 * FORCE is set. All three flags come from the workflow context with false defaults.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * Tencent mob check or pull
 * jump to Subs
 */
public class TencentUserMobToCheckSubTransition extends BaseTransition {

    public TencentUserMobToCheckSubTransition(IWorkFlowContext workFlowContext, ITaskFactory taskWorkFlow, IFlowTaskStateChangeListener taskListener) {
        super(-1, 21, workFlowContext, taskWorkFlow, taskListener);
    }
    @Override
    public int getType() {
        return 32;
    }

    @Override
    public boolean canTransfer(IWorkFlowContext workFlowContext) {
        Boolean subscriptionChecked = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_CHECKED, false);
        // mob变化、订购未检测或者强制刷新时，任务需要重新进入Subscription节点
        boolean hasMobChanged = getDataOrDefault(workFlowContext, WorkflowKeys.MOB_CHANGED, false);
        boolean hasForceRefreshed = getDataOrDefault(workFlowContext, WorkflowKeys.FORCE, false);
        // Any single flag is enough. Example: with the subscription already checked, the mob
        // unchanged and no force, the result is false; flipping MOB_CHANGED alone makes it true.
        boolean result = hasMobChanged || !subscriptionChecked || hasForceRefreshed;
        return result;
    }
}
