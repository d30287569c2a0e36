/*
 * Transition, type 64, taken after the user phone check succeeds, gated on the
 * CHECK_PHONE_NUMBER_SUC flag in the passed context. It is the success branch paired with
 * CheckUserPhoneToGetTencentUserPhoneTransition.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.telcom;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * <p>
 * 校验用户手机号成功，跳转获取套餐
 * </p>
 *
 */
public class CheckUserPhoneToGetSubscriptionTransition extends BaseTransition {
    public CheckUserPhoneToGetSubscriptionTransition(final IWorkFlowContext workflowContext, final ITaskFactory taskFactory, final IFlowTaskStateChangeListener taskStateChangeListener) {
        super(-1, 41, workflowContext, taskFactory, taskStateChangeListener);
    }
    @Override
    public boolean canTransfer(final IWorkFlowContext workFlowContext) {
        // A missing flag reads as false, so the transition waits until the check has stored true.
        return getDataOrDefault(workFlowContext, WorkflowKeys.CHECK_PHONE_NUMBER_SUC, false);
    }

    @Override
    public int getType() {
        return 64;
    }
}
