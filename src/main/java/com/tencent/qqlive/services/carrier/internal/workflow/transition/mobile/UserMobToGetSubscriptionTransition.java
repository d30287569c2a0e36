/*
 * Opens the edge to target value 31 with type 54 once GET_USER_MOB_SUC is true. The same target is
 * shared with the other transitions that lead to fetching the subscription.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.mobile;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

// 从获取用户手机号转移到获取最新移动订阅
public class UserMobToGetSubscriptionTransition extends BaseTransition {
    public UserMobToGetSubscriptionTransition(IWorkFlowContext context, ITaskFactory taskFactory, IFlowTaskStateChangeListener stateChangeListener) {
        super(-1, 31, context, taskFactory, stateChangeListener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        // The flag is read through the context, and a missing value defaults to false.
        boolean isGetSuc = getDataOrDefault(context, WorkflowKeys.GET_USER_MOB_SUC, false);
        // This and UserMobToTencentUserMobTransition cannot both pass, because that one requires
        // the flag to be false.
        return isGetSuc;
    }

    @Override
    public int getType() {
        return 54;
    }
}
