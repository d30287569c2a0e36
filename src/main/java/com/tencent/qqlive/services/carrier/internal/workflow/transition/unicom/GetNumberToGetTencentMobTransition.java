/*
 * Sends the flow to stage 22 when GET_PHONE_NUMBER_SUC in the workflow context is Boolean false.
 * It is the counterpart of GetNumberToGetSubscriptionTransition, which takes the true case.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 *  jump from TO_GET_PHONE_NUMBER
 */
public class GetNumberToGetTencentMobTransition extends BaseTransition {

    public GetNumberToGetTencentMobTransition(IWorkFlowContext workFlowContext, ITaskFactory taskWorkFlow, IFlowTaskStateChangeListener taskListener) {
        super(-1, 22, workFlowContext, taskWorkFlow, taskListener);
    }

    @Override
    public int getType() {
        return 41;
    }

    @Override
    public boolean canTransfer(IWorkFlowContext workFlowContext) {
        Boolean get = getData(workFlowContext, WorkflowKeys.GET_PHONE_NUMBER_SUC);
        // This needs an explicit false: null returns false instead of counting a missing result as
        // failure, so an unset key passes neither branch.
        return get != null && !get;
    }
    
}
