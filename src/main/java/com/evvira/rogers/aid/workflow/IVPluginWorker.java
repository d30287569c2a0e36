package com.evvira.rogers.aid.workflow;

/**
 * One stage of a plugin's work-flow.
 */
public interface IVPluginWorker {
    void attachContext(VPluginWorkerContext context);

    int getWorkProgress();

    VPluginWorkerContext getWorkerContext();

    void doWork(IVPluginWorkerListener listener);

    boolean isNeedWork(int targetProgress);
}
