/*
 * Builds an unconditional transition whose second constructor argument is Integer.MAX_VALUE, as in
 * the mobile StartToEndTransition, and whose type is 0.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.common;

import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

public class ToEndTransition extends BaseTransition {
    public ToEndTransition(IWorkFlowContext context, ITaskFactory taskFactory, IFlowTaskStateChangeListener stateChangeListener) {
        super(-1, Integer.MAX_VALUE, context, taskFactory, stateChangeListener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        // No condition is checked, so this edge is open whenever it is evaluated.
        return true;
    }

    @Override
    public int getType() {
        return 0;
    }
}
