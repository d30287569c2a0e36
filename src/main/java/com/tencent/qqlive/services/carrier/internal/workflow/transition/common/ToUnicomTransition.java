/*
 * Opens the edge toward target value 6, the number UnicomStartTask passes to its base class, only
 * when CARRIER_TYPE is 1. It reports type 5.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.common;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

public class ToUnicomTransition extends BaseTransition {
    public ToUnicomTransition(IWorkFlowContext context, ITaskFactory taskFactory, IFlowTaskStateChangeListener stateChangeListener) {
        super(-1, 6, context, taskFactory, stateChangeListener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        // A missing CARRIER_TYPE reads as 0 and fails this test.
        int carrierType = getDataOrDefault(WorkflowKeys.CARRIER_TYPE, 0);
        // Example: CARRIER_TYPE 1 returns true, while 0, 2 or 3 return false.
        return carrierType == 1;
    }

    @Override
    public int getType() {
        return 5;
    }
}
