/*
 * Builds an unconditional transition with type 1. Unlike most transitions here, its first
 * constructor argument is 1 rather than -1.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.common;

import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

public class ToGetMajorImsiTransition extends BaseTransition {
    public ToGetMajorImsiTransition(IWorkFlowContext context, ITaskFactory taskFactory, IFlowTaskStateChangeListener stateChangeListener) {
        super(1, 2, context, taskFactory, stateChangeListener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        // The context is ignored; this edge is always open.
        return true;
    }

    @Override
    public int getType() {
        return 1;
    }
}
