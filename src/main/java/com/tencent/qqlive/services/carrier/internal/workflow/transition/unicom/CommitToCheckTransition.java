/*
 * Moves the flow to stage 21 when COMMIT_NEED_CHECK in the workflow context is true. Any other
 * value, including an unset key through the false default, leaves this transition closed.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * 提交订单到订单校验
 */
public class CommitToCheckTransition extends BaseTransition {

    public CommitToCheckTransition(IWorkFlowContext workFlowContext, ITaskFactory taskWorkFlow, IFlowTaskStateChangeListener taskListener) {
        super(-1, 21, workFlowContext, taskWorkFlow, taskListener);
    }

    @Override
    public int getType() {
        return 38;
    }

    @Override
    public boolean canTransfer(IWorkFlowContext workFlowContext) {
        // Reads from the context passed in rather than the one given at construction.
        boolean result = getDataOrDefault(workFlowContext, WorkflowKeys.COMMIT_NEED_CHECK, false);
        return result;
    }

}
