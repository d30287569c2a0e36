/*
 * Opens the edge with constructor arguments -1 and 33 and type 56. It requires both a CARRIER_TYPE
 * of 3 and a mobile subscription already stored under CURRENT_MOBILE_SUBSCRIPTION.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.mobile;

import com.tencent.qqlive.services.carrier.internal.MobileSubscription;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

// 移动卡且已有订阅信息时转移
public class CommitToMobileTransition extends BaseTransition {

    public CommitToMobileTransition(IWorkFlowContext context, ITaskFactory taskFactory, IFlowTaskStateChangeListener stateChangeListener) {
        super(-1, 33, context, taskFactory, stateChangeListener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        // An unset carrier type reads as 0, so it never passes the check below.
        int carrierType = getDataOrDefault(WorkflowKeys.CARRIER_TYPE, 0);
        // The subscription is looked up through the context overload of getData.
        MobileSubscription mobileSubscription = getData(context, WorkflowKeys.CURRENT_MOBILE_SUBSCRIPTION);
        // Both conditions must hold: a mobile card with no stored subscription returns false, and
        // so does a stored subscription under another carrier type.
        return carrierType == 3 && mobileSubscription != null;
    }

    @Override
    public int getType() {
        return 56;
    }
}
