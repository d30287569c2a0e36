/*
 * Opens the edge with constructor arguments -1 and 7 only when CARRIER_TYPE is 2, and reports type
 * 6.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.common;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

public class ToTelcomTransition extends BaseTransition {
    public ToTelcomTransition(IWorkFlowContext context, ITaskFactory taskFactory, IFlowTaskStateChangeListener stateChangeListener) {
        super(-1, 7, context, taskFactory, stateChangeListener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        // A missing CARRIER_TYPE reads as 0 and fails this test.
        int carrierType = getDataOrDefault(WorkflowKeys.CARRIER_TYPE, 0);
        // Example: CARRIER_TYPE 2 returns true, while 0, 1 or 3 return false.
        return carrierType == 2;
    }

    @Override
    public int getType() {
        return 6;
    }
}
