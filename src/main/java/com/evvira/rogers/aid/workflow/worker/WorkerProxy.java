package com.evvira.rogers.aid.workflow.worker;

import com.evvira.rogers.aid.workflow.IVPluginWorker;
import com.evvira.rogers.aid.workflow.IVPluginWorkerListener;
import com.evvira.rogers.aid.workflow.VPluginWorkerContext;

/**
 * Forwards every call to a non-null wrapped worker; subclasses override doWork to swap in their
 * own listener.
 */
public class WorkerProxy implements IVPluginWorker {
    private final IVPluginWorker proxyWorker;

    public WorkerProxy(IVPluginWorker worker) {
        proxyWorker = worker;
    }

    @Override
    public void attachContext(VPluginWorkerContext context) {
        proxyWorker.attachContext(context);
    }

    @Override
    public int getWorkProgress() {
        return proxyWorker.getWorkProgress();
    }

    @Override
    public VPluginWorkerContext getWorkerContext() {
        return proxyWorker.getWorkerContext();
    }

    /**
     * 任务执行
     */
    @Override
    public void doWork(IVPluginWorkerListener listener) {
        proxyWorker.doWork(listener);
    }

    @Override
    public boolean isNeedWork(int workProgress) {
        return proxyWorker.isNeedWork(workProgress);
    }
}
