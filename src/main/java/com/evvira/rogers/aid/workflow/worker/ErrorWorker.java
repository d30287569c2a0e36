package com.evvira.rogers.aid.workflow.worker;

import com.evvira.rogers.aid.workflow.IVPluginWorker;
import com.evvira.rogers.aid.workflow.VPluginWorker;

/**
 * Stage -1: the flow failed at the failed worker's stage. Asked to work again, it starts over
 * from find and check (0).
 */
class ErrorWorker extends VPluginWorker {
    private final int failedProgress;

    ErrorWorker(IVPluginWorker failedWorker) {
        super(-1);
        failedProgress = failedWorker != null ? failedWorker.getWorkProgress() : -1;
    }

    int getFailedProgress() {
        return failedProgress;
    }

    @Override
    protected void doWork() {
        onWorkFinish(0, getWorkerContext());
    }
}
