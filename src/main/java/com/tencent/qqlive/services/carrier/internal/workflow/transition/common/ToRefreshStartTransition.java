/*
 * Builds an unconditional transition with constructor arguments -1 and 10 and type 9; canTransfer
 * returns true for every context.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.common;

import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

public class ToRefreshStartTransition extends BaseTransition {
    public ToRefreshStartTransition(IWorkFlowContext context, ITaskFactory taskFactory, IFlowTaskStateChangeListener stateChangeListener) {
        super(-1, 10, context, taskFactory, stateChangeListener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        // No workflow data is consulted; this edge is always open.
        return true;
    }

    @Override
    public int getType() {
        return 9;
    }
}
