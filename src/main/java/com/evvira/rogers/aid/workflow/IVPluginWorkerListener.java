package com.evvira.rogers.aid.workflow;

public interface IVPluginWorkerListener {
    void onWorkFinish(int nextProgress, VPluginWorkerContext workerContext);
}
