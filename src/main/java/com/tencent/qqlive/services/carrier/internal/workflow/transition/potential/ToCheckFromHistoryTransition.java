/*
 * Workflow transition whose condition always holds: canTransfer returns true for any context, and
 * getType reports 70, a number no other transition shown here uses.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.potential;

import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

public class ToCheckFromHistoryTransition extends BaseTransition{
    public ToCheckFromHistoryTransition(final IWorkFlowContext workflowContext, final ITaskFactory taskFactory, final IFlowTaskStateChangeListener taskStateChangeListener) {
        super(-1, 50, workflowContext, taskFactory, taskStateChangeListener);
    }
    @Override
    public boolean canTransfer(final IWorkFlowContext workFlowContext) {
        // No context data is read, so this transition is never blocked by workflow state.
        return true;
    }

    @Override
    public int getType() {
        return 70;
    }
}
