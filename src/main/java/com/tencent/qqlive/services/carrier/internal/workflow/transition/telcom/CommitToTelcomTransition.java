/*
 * Transition, type 66, that routes a commit into the telecom flow by combining the stored carrier
 * type with the presence of a stored TelcomSubscription.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.telcom;

import com.tencent.qqlive.services.carrier.internal.TelcomSubscription;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * <p>
 * 运营商类型为2且存在电信订购关系时，跳转走电信流程
 * </p>
 *
 */
public class CommitToTelcomTransition extends BaseTransition {
    public CommitToTelcomTransition(final IWorkFlowContext workflowContext, final ITaskFactory taskFactory, final IFlowTaskStateChangeListener taskStateChangeListener) {
        super(-1, 43, workflowContext, taskFactory, taskStateChangeListener);
    }
    @Override
    public boolean canTransfer(final IWorkFlowContext workFlowContext) {
        // CARRIER_TYPE defaults to 0 when unset, which fails the == 2 test below.
        final int carrierType = getDataOrDefault(WorkflowKeys.CARRIER_TYPE, 0);
        final TelcomSubscription subscription = getData(workFlowContext, WorkflowKeys.CURRENT_TELCOM_SUBSCRIPTION);
        // Both conditions must hold. For example, carrier type 2 with no subscription stored
        // returns false, and so does a subscription with carrier type 0.
        return carrierType == 2 && subscription != null;
    }

    @Override
    public int getType() {
        return 66;
    }
}
