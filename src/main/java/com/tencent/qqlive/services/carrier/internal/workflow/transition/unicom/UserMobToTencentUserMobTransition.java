/*
 * Routes to the Tencent usermob fetch after a failed usermob call. canTransfer fires only when
 * GET_USER_MOB_SUC in the passed context is explicitly false. getType reports 35.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * 联通usermob的接口调用失败的情况下，跳转到腾讯获取usermob的流程
 *
 */
public class UserMobToTencentUserMobTransition extends BaseTransition{

    public UserMobToTencentUserMobTransition(IWorkFlowContext parentContext, ITaskFactory factory, IFlowTaskStateChangeListener listener)
    {
        super(-1, 22, parentContext, factory, listener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        // Reading the boxed value lets an absent key, which is null, be told apart from failure.
        // The null check returns false instead of unboxing null, which would throw
        // NullPointerException.
        Boolean status = getData(context, WorkflowKeys.GET_USER_MOB_SUC);
        return status != null && !status;
    }

    @Override
    public int getType() {
        return 35;
    }
}
