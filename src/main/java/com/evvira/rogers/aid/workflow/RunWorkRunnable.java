package com.evvira.rogers.aid.workflow;

/**
 * A step of the given work-flow, run on the work-flow's thread scheduler.
 */
public abstract class RunWorkRunnable implements Runnable {
    protected final VPluginWorkFlow workFlow;

    public RunWorkRunnable(VPluginWorkFlow workFlow) {
        this.workFlow = workFlow;
    }
}
