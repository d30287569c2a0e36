/*
 * Opens the edge to target value 31 with type 55. StartToGetSubscriptionTransition and
 * UserMobToGetSubscriptionTransition share that target.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.mobile;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

public class TencentUserMobToGetSubscriptionTransition extends BaseTransition {
    public TencentUserMobToGetSubscriptionTransition(IWorkFlowContext context, ITaskFactory taskFactory, IFlowTaskStateChangeListener stateChangeListener) {
        super(-1, 31, context, taskFactory, stateChangeListener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        // A missing GET_TENCENT_USER_MOB_SUC flag reads as false, so the edge stays closed until
        // the flag is set to true.
        return getDataOrDefault(WorkflowKeys.GET_TENCENT_USER_MOB_SUC, false);
    }

    @Override
    public int getType() {
        return 55;
    }
}
