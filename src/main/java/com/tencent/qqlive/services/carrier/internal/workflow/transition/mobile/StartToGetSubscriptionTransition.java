/*
 * Opens the edge toward target value 31, with type 51, when the subscription has not been checked
 * yet or when FORCE is set.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.mobile;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

// 从开始获取最新移动订阅
public class StartToGetSubscriptionTransition extends BaseTransition {
    public StartToGetSubscriptionTransition(IWorkFlowContext context, ITaskFactory taskFactory, IFlowTaskStateChangeListener stateChangeListener) {
        super(-1, 31, context, taskFactory, stateChangeListener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        // A missing SUBSCRIPTION_CHECKED flag reads as false, so a fresh workflow fetches the
        // subscription.
        boolean checked = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_CHECKED, false);
        boolean force = getDataOrDefault(context, WorkflowKeys.FORCE, false);
        // Example: checked=true with force=false returns false, while checked=true with force=true
        // returns true.
        return !checked || force;
    }

    @Override
    public int getType() {
        return 51;
    }
}
