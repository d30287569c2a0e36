/*
 * A pass-through task that forwards the FORCE flag it receives as extra data to the next step, in
 * a fresh context, and does no other work. Subclasses only choose the task type.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.common;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTask;
import com.tencent.qqlive.vworkflow.impl.DefaultWorkFlowContext;

public abstract class BaseCarrierEmptyTask extends BaseTask {

    protected boolean flag;

    public BaseCarrierEmptyTask(int taskType) {
        super(taskType);
    }

    @Override
    protected void prepare() {
        // A missing FORCE value counts as false.
        flag = getExtraDataOrDefault(WorkflowKeys.FORCE, false);
    }

    @Override
    protected void execute() {
        DefaultWorkFlowContext context = new DefaultWorkFlowContext();
        context.setData(WorkflowKeys.FORCE, flag);
        notifyFinishWithContext(context);
    }
}
