/*
 * Opens the edge with constructor arguments -1 and 8 only when the workflow's CARRIER_TYPE is 3,
 * and reports type 7.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.common;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

public class ToMobileTransition extends BaseTransition {
    public ToMobileTransition(IWorkFlowContext context, ITaskFactory taskFactory, IFlowTaskStateChangeListener stateChangeListener) {
        super(-1, 8, context, taskFactory, stateChangeListener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        // A missing CARRIER_TYPE reads as 0, which sends the flow to ToPotentialTransition rather
        // than here.
        int carrierType = getDataOrDefault(WorkflowKeys.CARRIER_TYPE, 0);
        // Example: CARRIER_TYPE 3 returns true, while 0, 1 or 2 return false.
        return carrierType == 3;
    }

    @Override
    public int getType() {
        return 7;
    }
}
