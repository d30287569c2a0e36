/*
 * Sends the flow to stage 26 only for carrier type 1 with a current unicom subscription present in
 * the workflow context. The carrier type is read with 0 as the default, so an unset type never
 * passes.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import com.tencent.qqlive.services.carrier.internal.UnicomSubscription;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * UnicomTask 开始做提交时
 */
public class CommitToUnicomTransition extends BaseTransition {

    public CommitToUnicomTransition(IWorkFlowContext workFlowContext,
                                       ITaskFactory taskWorkFlow,
                                       IFlowTaskStateChangeListener taskListener) {
        super(-1, 26, workFlowContext, taskWorkFlow, taskListener);
    }

    @Override
    public int getType() {
        return 37;
    }

    @Override
    public boolean canTransfer(IWorkFlowContext workFlowContext) {
        //必须是联通卡
        int type = getDataOrDefault(WorkflowKeys.CARRIER_TYPE, 0);
        UnicomSubscription instance = getData(workFlowContext, WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION);
        // Both conditions are required: carrier type 1 with a null subscription still returns
        // false, as does a subscription under any other type.
        return type == 1 && instance != null;
    }

}
