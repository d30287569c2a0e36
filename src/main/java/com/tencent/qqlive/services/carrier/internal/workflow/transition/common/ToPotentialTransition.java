/*
 * Opens the edge with constructor arguments -1 and 9 only when CARRIER_TYPE is 0, and reports type
 * 8.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.common;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

public class ToPotentialTransition extends BaseTransition {
    public ToPotentialTransition(IWorkFlowContext context, ITaskFactory taskFactory, IFlowTaskStateChangeListener stateChangeListener) {
        super(-1, 9, context, taskFactory, stateChangeListener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        // The default of 0 means a workflow that never set CARRIER_TYPE also takes this edge.
        int carrierType = getDataOrDefault(WorkflowKeys.CARRIER_TYPE, 0);
        // Values 1, 2 and 3 are claimed by the Unicom, Telcom and Mobile transitions, so none of
        // them pass here.
        return carrierType == 0;
    }

    @Override
    public int getType() {
        return 8;
    }
}
