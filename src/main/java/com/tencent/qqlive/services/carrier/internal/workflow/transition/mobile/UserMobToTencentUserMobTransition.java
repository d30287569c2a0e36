/*
 * Opens the edge to target value 32 with type 53 only when the phone-number fetch explicitly
 * failed.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.mobile;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

public class UserMobToTencentUserMobTransition extends BaseTransition {
    public UserMobToTencentUserMobTransition(IWorkFlowContext context, ITaskFactory taskFactory, IFlowTaskStateChangeListener stateChangeListener) {
        super(-1, 32, context, taskFactory, stateChangeListener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        // The boxed Boolean is read so that "never attempted" (null) can be told apart from
        // "failed" (false).
        Boolean result = getData(context, WorkflowKeys.GET_USER_MOB_SUC);
        // Example: null returns false, true returns false, and false returns true.
        return result != null && !result;
    }

    @Override
    public int getType() {
        return 53;
    }
}
