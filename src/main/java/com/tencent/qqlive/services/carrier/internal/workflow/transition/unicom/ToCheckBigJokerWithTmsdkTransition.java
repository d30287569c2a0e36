/*
 * Unconditional transition to stage 20: canTransfer ignores the context and returns true whenever
 * it is evaluated, reading no flags.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 *  jump to TO_CHECK_BIG_JOKER_WITH_TMSDK
 */
public class ToCheckBigJokerWithTmsdkTransition extends BaseTransition {

    public ToCheckBigJokerWithTmsdkTransition(IWorkFlowContext workFlowContext, ITaskFactory taskWorkFlow, IFlowTaskStateChangeListener taskListener) {
        super(-1, 20, workFlowContext, taskWorkFlow, taskListener);
    }

    @Override
    public int getType() {
        return 20;
    }

    @Override
    public boolean canTransfer(IWorkFlowContext workFlowContext) {
        return true;
    }
}
