/*
 * Runs on a scheduler thread to push a VPluginWorkFlow toward a target progress. It registers
 * itself as the flow's listener and passes each worker change on to the wrapped listener.
 */
package com.evvira.rogers.aid;

import com.evvira.rogers.aid.workflow.IVPluginWorkFlowListener;
import com.evvira.rogers.aid.workflow.RunWorkRunnable;
import com.evvira.rogers.aid.workflow.VPluginWorkFlow;
import com.evvira.rogers.aid.workflow.VPluginWorkerContext;

public class StartWorkerRunnable extends RunWorkRunnable implements IVPluginWorkFlowListener {

    private final int targetProgress;
    private final IVPluginWorkFlowListener listener;

    public StartWorkerRunnable(int targetProgress, VPluginWorkFlow workFlow, IVPluginWorkFlowListener listener) {
        super(workFlow);
        this.targetProgress = targetProgress;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (workFlow == null) {
            // With no flow there is nothing to run. The caller is told at once that the work
            // finished, with progress -1 and no context.
            onWorkerChange(true, -1, null);
            return;
        }
        workFlow.resetWorker(targetProgress, this);
    }

    @Override
    public void onWorkerChange(boolean finished, int workProgress, VPluginWorkerContext pluginWorkerContext) {
        // A null listener is allowed; notifications are then dropped.
        if (listener != null) {
            listener.onWorkerChange(finished, workProgress, pluginWorkerContext);
        }
    }
}
