/*
 * Builds an unconditional transition with constructor arguments -1 and 4 and type 3; canTransfer
 * returns true for every context.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.common;

import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

public class ToCheckMajorCarrierTypeTransition extends BaseTransition {
    public ToCheckMajorCarrierTypeTransition(IWorkFlowContext context, ITaskFactory taskFactory, IFlowTaskStateChangeListener stateChangeListener) {
        super(-1, 4, context, taskFactory, stateChangeListener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        // No workflow data is read, so this edge can be taken whenever the framework evaluates it.
        return true;
    }

    @Override
    public int getType() {
        return 3;
    }
}
