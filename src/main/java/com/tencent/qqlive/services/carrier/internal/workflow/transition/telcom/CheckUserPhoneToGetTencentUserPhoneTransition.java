/*
 * Transition, type 63, for the failure branch of the user phone check, leading toward fetching the
 * phone number held on the Tencent side.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.telcom;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * <p>
 * 校验用户手机号码失败，跳转获取腾讯侧手机号码
 * </p>
 *
 */
public class CheckUserPhoneToGetTencentUserPhoneTransition extends BaseTransition {
    public CheckUserPhoneToGetTencentUserPhoneTransition(final IWorkFlowContext workflowContext, final ITaskFactory taskFactory, final IFlowTaskStateChangeListener taskStateChangeListener) {
        super(-1, 42, workflowContext, taskFactory, taskStateChangeListener);
    }
    @Override
    public boolean canTransfer(final IWorkFlowContext workFlowContext) {
        // getData is used instead of a default so that an unset flag can be told apart from an
        // explicit false.
        final Boolean checkSuc = getData(workFlowContext, WorkflowKeys.CHECK_PHONE_NUMBER_SUC);
        // Fires only on an explicit FALSE. For null, meaning nothing has been stored yet, this
        // returns false, as CheckUserPhoneToGetSubscriptionTransition also does, so neither branch
        // is taken.
        return checkSuc != null && !checkSuc.booleanValue();
    }

    @Override
    public int getType() {
        return 63;
    }
}
