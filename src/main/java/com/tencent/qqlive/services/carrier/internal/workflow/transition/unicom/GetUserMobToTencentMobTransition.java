/*
 * Sends the flow to stage 22 when GET_USER_MOB_SUC in the workflow context is Boolean false. It is
 * the failure branch paired with GetUserMobToGetSubscriptionTransition, which handles true.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * from TO_GET_USER_MOB
 * jump to Tencent_MOB
 */
public class GetUserMobToTencentMobTransition extends BaseTransition {

    public GetUserMobToTencentMobTransition(IWorkFlowContext workFlowContext, ITaskFactory taskWorkFlow, IFlowTaskStateChangeListener taskListener) {
        super(-1, 22, workFlowContext, taskWorkFlow, taskListener);
    }

    @Override
    public int getType() {
        return 33;
    }

    @Override
    public boolean canTransfer(IWorkFlowContext workFlowContext) {
        Boolean get_mob_suc = getData(workFlowContext, WorkflowKeys.GET_USER_MOB_SUC);
        // Only a stored false passes; null returns false, so a mob fetch that left no result takes
        // neither branch.
        return get_mob_suc != null && !get_mob_suc;
    }

}
