/*
 * Builds an unconditional transition with constructor arguments -1 and 5 and type 4; canTransfer
 * returns true for every context.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.common;

import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

public class ToCheckMinorCarrierTypeTransition extends BaseTransition {
    public ToCheckMinorCarrierTypeTransition(IWorkFlowContext context, ITaskFactory taskFactory, IFlowTaskStateChangeListener stateChangeListener) {
        super(-1, 5, context, taskFactory, stateChangeListener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        // The context is ignored; no workflow data affects this edge.
        return true;
    }

    @Override
    public int getType() {
        return 4;
    }
}
