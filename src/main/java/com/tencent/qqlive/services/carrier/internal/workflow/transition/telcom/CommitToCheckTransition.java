/*
 * Transition, type 67, taken after a commit when the COMMIT_NEED_CHECK flag in the passed context
 * is true.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.telcom;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * <p>
 * 提交后需要检验时跳转
 * </p>
 *
 */
public class CommitToCheckTransition extends BaseTransition {
    public CommitToCheckTransition(final IWorkFlowContext workflowContext, final ITaskFactory taskFactory, final IFlowTaskStateChangeListener taskStateChangeListener) {
        super(-1, 41, workflowContext, taskFactory, taskStateChangeListener);
    }
    @Override
    public boolean canTransfer(final IWorkFlowContext workFlowContext) {
        // An absent flag counts as false, so no check follows unless a step has explicitly set the
        // flag to true.
        return getDataOrDefault(workFlowContext, WorkflowKeys.COMMIT_NEED_CHECK, false);
    }

    @Override
    public int getType() {
        return 67;
    }
}
