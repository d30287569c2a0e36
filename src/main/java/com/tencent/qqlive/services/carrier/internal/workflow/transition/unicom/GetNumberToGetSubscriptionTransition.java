/*
 * Sends the flow to stage 21 when GET_PHONE_NUMBER_SUC in the workflow context is Boolean true. It
 * pairs with GetNumberToGetTencentMobTransition, which takes the false case.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * jump from TO_GET_PHONE_NUMBER
 */
public class GetNumberToGetSubscriptionTransition extends BaseTransition {

    public GetNumberToGetSubscriptionTransition(IWorkFlowContext workFlowContext, ITaskFactory taskWorkFlow, IFlowTaskStateChangeListener taskListener) {
        super(-1, 21, workFlowContext, taskWorkFlow, taskListener);
    }

    @Override
    public int getType() {
        return 40;
    }

    @Override
    public boolean canTransfer(IWorkFlowContext workFlowContext) {
        Boolean get = getData(workFlowContext, WorkflowKeys.GET_PHONE_NUMBER_SUC);
        // The null check keeps an unset key from unboxing into a NullPointerException. While the
        // key is unset, neither this transition nor the false-case one passes.
        return get != null && get;
    }

}
