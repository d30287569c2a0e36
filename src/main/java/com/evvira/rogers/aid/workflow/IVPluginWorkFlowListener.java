package com.evvira.rogers.aid.workflow;

/**
 * Hears each stage the work-flow reaches; finished is true once the asked stage is reached or the
 * flow ended (stage -1 or -2).
 */
public interface IVPluginWorkFlowListener {
    void onWorkerChange(boolean finished, int workProgress, VPluginWorkerContext workerContext);
}
