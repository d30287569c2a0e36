/*
 * Transition of type 0 that always allows a transfer and targets task type Integer.MAX_VALUE, so
 * transfer builds and starts an EndTask through the factory; the task type given to the base is
 * -1.
 */
package com.tencent.qqlive.vworkflow.impl;

import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

public class EndTransition extends BaseTransition {
    public EndTransition(IWorkFlowContext context, ITaskFactory factory, IFlowTaskStateChangeListener listener) {
        super(-1, Integer.MAX_VALUE, context, factory, listener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext extraContext) {
        return true;
    }

    @Override
    public int getType() {
        return 0;
    }
}
