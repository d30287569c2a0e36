package com.evvira.rogers.aid.workflow.worker;

/**
 * How long one stage's doWork took and which stage came next.
 */
public class VPluginWorkerDebugInfo {
    public final int workProgress;
    public long doWorkStartTime;
    public long doWorkTime;
    public int nextWorkProgress;

    public VPluginWorkerDebugInfo(int workProgress) {
        this.workProgress = workProgress;
    }
}
