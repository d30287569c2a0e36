package com.tencent.qqlive.services.carrier.internal.workflow.task.common;

public class RefreshStartTask extends BaseCarrierEmptyTask {

    public RefreshStartTask() {
        // Task type 10; forwards the FORCE flag unchanged.
        super(10);
    }
}
