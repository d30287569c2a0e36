/*
 * Moves the flow to stage 24 when CHECK_BIGJOKER_WITH_SDK_SUC is true in the workflow context,
 * read with a false default. The flag alone decides; neither the subscription object nor the
 * network state is checked.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * 大王卡检测成功（注意不是成功领取大王卡）的话，也要获取一下订购关系
 * jump to TO_GET_BIG_JOKER_SUBSCRIPTION
 */
public class ToGetBigJokerSubscriptionTransition extends BaseTransition {

    public ToGetBigJokerSubscriptionTransition(IWorkFlowContext workFlowContext, ITaskFactory taskWorkFlow, IFlowTaskStateChangeListener taskListener) {
        super(-1, 24, workFlowContext, taskWorkFlow, taskListener);
    }

    @Override
    public int getType() {
        return 21;
    }

    @Override
    public boolean canTransfer(IWorkFlowContext workFlowContext) {
        //大王卡SDK检测成功后需要检测一次订购关系
        boolean result = getDataOrDefault(workFlowContext, WorkflowKeys.CHECK_BIGJOKER_WITH_SDK_SUC, false);
        // An unset key counts as false, so the transition stays closed until the flag is stored as
        // true.
        return result;
    }
}
