/*
 * Moves the flow from stage 21 to the target id Integer.MAX_VALUE when CHECK_SUBSCRIPTION_SUC has
 * never been set in the workflow context.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * 订购关系仅检测一次
 * 退出
 */
public class SubsToEndTransition extends BaseTransition {

    public SubsToEndTransition(IWorkFlowContext workFlowContext, ITaskFactory taskWorkFlow, IFlowTaskStateChangeListener taskListener) {
        super(21, Integer.MAX_VALUE, workFlowContext, taskWorkFlow, taskListener);
    }

    @Override
    public int getType() {
        return 39;
    }

    @Override
    public boolean canTransfer(IWorkFlowContext workFlowContext) {
        Object result = getData(workFlowContext, WorkflowKeys.CHECK_SUBSCRIPTION_SUC);
        // Only presence matters: a stored false closes this transition just as a stored true does,
        // so it passes only while the subscription check has left no result.
        return result == null;
    }
}
