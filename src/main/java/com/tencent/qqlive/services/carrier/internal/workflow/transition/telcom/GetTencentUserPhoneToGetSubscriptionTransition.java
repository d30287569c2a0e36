/*
 * Transition, type 65, from fetching the Tencent-side phone number to fetching the subscription.
 * It is taken when GET_TENCENT_PHONE_NUMBER_SUC is true in the passed context.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.telcom;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * <p>
 * 获取腾讯侧手机号码成功，跳转获取套餐
 * </p>
 *
 */
public class GetTencentUserPhoneToGetSubscriptionTransition extends BaseTransition {
    public GetTencentUserPhoneToGetSubscriptionTransition(final IWorkFlowContext workflowContext, final ITaskFactory taskFactory, final IFlowTaskStateChangeListener taskStateChangeListener) {
        super(-1, 41, workflowContext, taskFactory, taskStateChangeListener);
    }
    @Override
    public boolean canTransfer(final IWorkFlowContext workFlowContext) {
        // An absent flag reads as false, so a fetch that stored nothing never leads on to the
        // subscription step.
        return getDataOrDefault(workFlowContext, WorkflowKeys.GET_TENCENT_PHONE_NUMBER_SUC, false);
    }

    @Override
    public int getType() {
        return 65;
    }
}
