/*
 * A task of type 101 whose prepare and execute are both empty, so running it reads and writes no
 * workflow data.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.common;

import com.tencent.qqlive.vworkflow.impl.BaseTask;

public class GetSubscriptionErrorHandleTask extends BaseTask {

    public GetSubscriptionErrorHandleTask() {
        super(101);
    }

    @Override
    protected void prepare() {

    }

    @Override
    protected void execute() {
    }
}
