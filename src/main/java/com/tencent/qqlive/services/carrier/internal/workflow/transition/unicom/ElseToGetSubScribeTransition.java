/*
 * Unconditional transition to stage 21: canTransfer ignores the context and returns true whenever
 * it is evaluated, with no flags or subscription read.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * 其它情况直接去查订购关系
 * jump to TO_GET_SUBSCRIPTION
 */
public class ElseToGetSubScribeTransition extends BaseTransition {

    public ElseToGetSubScribeTransition(IWorkFlowContext workFlowContext, ITaskFactory taskWorkFlow, IFlowTaskStateChangeListener taskListener) {
        super(-1, 21, workFlowContext, taskWorkFlow, taskListener);
    }

    @Override
    public int getType() {
        return 25;
    }

    @Override
    public boolean canTransfer(IWorkFlowContext workFlowContext) {
        return true;
    }
}
