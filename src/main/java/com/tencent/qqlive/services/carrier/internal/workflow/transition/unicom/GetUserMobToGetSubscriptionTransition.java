/*
 * Sends the flow to stage 21 when GET_USER_MOB_SUC in the workflow context is Boolean true. It is
 * the success branch paired with GetUserMobToTencentMobTransition, which handles an explicit
 * false.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * jump from TO_GET_USER_MOB
 */
public class GetUserMobToGetSubscriptionTransition extends BaseTransition {

    public GetUserMobToGetSubscriptionTransition(IWorkFlowContext workFlowContext, ITaskFactory taskWorkFlow, IFlowTaskStateChangeListener taskListener) {
        super(-1, 21, workFlowContext, taskWorkFlow, taskListener);
    }

    @Override
    public int getType() {
        return 34;
    }

    @Override
    public boolean canTransfer(IWorkFlowContext workFlowContext) {
        Boolean get_mob_suc = getData(workFlowContext, WorkflowKeys.GET_USER_MOB_SUC);
        // Null is checked before unboxing, so an unset result returns false here and also fails
        // the paired false-case transition.
        return get_mob_suc != null && get_mob_suc;
    }
}
