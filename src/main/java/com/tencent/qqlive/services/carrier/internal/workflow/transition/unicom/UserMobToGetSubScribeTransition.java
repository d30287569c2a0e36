/*
 * Moves to the subscription step after a usermob fetch succeeded. canTransfer returns
 * GET_USER_MOB_SUC from the passed context and treats a missing value as false. getType reports
 * 36.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

public class UserMobToGetSubScribeTransition extends BaseTransition{

    public UserMobToGetSubScribeTransition(IWorkFlowContext parentContext, ITaskFactory factory, IFlowTaskStateChangeListener listener) {
        super(-1, 21, parentContext, factory, listener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        // Pairs with UserMobToTencentUserMobTransition: an explicit true comes here, an explicit
        // false goes there, and a missing result matches neither.
        return getDataOrDefault(context, WorkflowKeys.GET_USER_MOB_SUC, false);
    }

    @Override
    public int getType() {
        return 36;
    }

}
