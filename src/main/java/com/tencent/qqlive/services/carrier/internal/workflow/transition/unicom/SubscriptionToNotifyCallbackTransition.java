/*
 * Exits to stage 25 when CHECK_SUBSCRIPTION_SUC is true, read from the passed context with false
 * as the default. It complements SubsToEndTransition, which handles the unset case; a stored false
 * passes neither.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * 订购关系-》只查询一次订购关系
 * 退出
 */
public class SubscriptionToNotifyCallbackTransition extends BaseTransition {

    public SubscriptionToNotifyCallbackTransition(IWorkFlowContext workFlowContext, ITaskFactory taskWorkFlow, IFlowTaskStateChangeListener taskListener) {
        super(-1, 25, workFlowContext, taskWorkFlow, taskListener);
    }

    @Override
    public int getType() {
        return 30;
    }

    @Override
    public boolean canTransfer(IWorkFlowContext workFlowContext) {
        boolean result = getDataOrDefault(workFlowContext, WorkflowKeys.CHECK_SUBSCRIPTION_SUC, false);
        return result;
    }
}
