/*
 * Exits to stage 25 once CHECK_BIGJOKER_SUBSCRIPTION_SUC is true in the workflow context. The flag
 * is read from the passed context with false as the default, so an unset key keeps the flow off
 * this transition.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * 大王卡-》只查询一次大王卡订购关系
 * 退出
 */
public class BigJokerSubScriptionToNotifyCallbackTransition extends BaseTransition {

    public BigJokerSubScriptionToNotifyCallbackTransition(IWorkFlowContext workFlowContext, ITaskFactory taskWorkFlow, IFlowTaskStateChangeListener taskListener) {
        super(-1, 25, workFlowContext, taskWorkFlow, taskListener);
    }

    @Override
    public int getType() {
        return 29;
    }

    @Override
    public boolean canTransfer(IWorkFlowContext workFlowContext) {
        // The flag alone decides; no subscription fields or network state are consulted.
        boolean result = getDataOrDefault(workFlowContext, WorkflowKeys.CHECK_BIGJOKER_SUBSCRIPTION_SUC, false);
        return result;
    }
}
