/*
 * Workflow transition, type 71, that fires only while no carrier type has been recorded. Its
 * condition matches ToCheckFromIMSITransition, and it passes 51 as the constructor's second
 * argument.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.potential;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

public class ToIpCheckTransition extends BaseTransition{
    public ToIpCheckTransition(final IWorkFlowContext workflowContext, final ITaskFactory taskFactory, final IFlowTaskStateChangeListener taskStateChangeListener) {
        super(-1, 51, workflowContext, taskFactory, taskStateChangeListener);
    }
    /**
     * An unset CARRIER_TYPE reads as 0 and so passes. Any stored nonzero carrier type, such as 2,
     * makes this return false.
     */
    @Override
    public boolean canTransfer(final IWorkFlowContext workFlowContext) {
        // 如果运营商类型仍为0，则this2Check
        return getDataOrDefault(WorkflowKeys.CARRIER_TYPE, 0) == 0;
    }

    @Override
    public int getType() {
        return 71;
    }
}
