/*
 * Allows the move to the usermob-fetch step whenever shouldRefreshUserMob says a refresh is
 * needed, given the force flag, the current subscription and whether the usermob was already
 * checked. Unlike its sibling transitions, it ignores network type, SIM state and whether a
 * usermob already exists. getType reports 24.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import com.tencent.qqlive.services.carrier.internal.UnicomSubscription;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * 用于获取usermob的过程
 */
public class ToGetUserMobTransition extends BaseToGetUserMobTransition {

    public ToGetUserMobTransition(IWorkFlowContext parentContext, ITaskFactory factory,
            IFlowTaskStateChangeListener listener) {

        super(-1, 23, parentContext, factory, listener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        boolean isNeedGetUserMob;
        boolean isForce = getDataOrDefault(context, WorkflowKeys.FORCE, false);
        UnicomSubscription unicomSubscription = getData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION);
        boolean checked = getDataOrDefault(WorkflowKeys.USER_MOB_CHECKED, false);
        // Nothing is written to workflow data here, so evaluating this transition repeatedly has
        // no side effects.
        isNeedGetUserMob = shouldRefreshUserMob(isForce, unicomSubscription, checked);
        return isNeedGetUserMob;
    }

    @Override
    public int getType() {
        return 24;
    }
}
