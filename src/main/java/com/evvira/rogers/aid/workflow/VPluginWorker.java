/*
 * Base for one workflow stage with a fixed progress value. Subclasses implement doWork() and
 * signal completion by calling onWorkFinish, which forwards the next stage to the listener given
 * to doWork(listener).
 */
package com.evvira.rogers.aid.workflow;

public abstract class VPluginWorker implements IVPluginWorker, IVPluginWorkerListener {
    private final int mWorkProgress;
    private VPluginWorkerContext mPluginWorkerContext;
    private IVPluginWorkerListener mPluginWorkerListener;

    public VPluginWorker(int mWorkProgress) {
        this.mWorkProgress = mWorkProgress;
    }

    @Override
    public void attachContext(VPluginWorkerContext pluginWorkerWrapper) {
        // Keeps the result of VPluginWorkerContext.clonePluginWrapper, not the argument;
        // getPluginName and getValue need a context attached first.
        mPluginWorkerContext = VPluginWorkerContext.clonePluginWrapper(pluginWorkerWrapper);
    }

    @Override
    public VPluginWorkerContext getWorkerContext() {
        return mPluginWorkerContext;
    }

    protected String getPluginName() {
        return mPluginWorkerContext.getPluginName();
    }

    @Override
    public void doWork(IVPluginWorkerListener listener) {
        // The listener is stored before the work starts, so a subclass that finishes synchronously
        // inside doWork() still reaches it.
        mPluginWorkerListener = listener;
        doWork();
    }

    @Override
    public boolean isNeedWork(int targetProgress) {
        return targetProgress > getWorkProgress();
    }

    protected abstract void doWork();

    protected Object getValue() {
        return mPluginWorkerContext.getData();
    }

    @Override
    public int getWorkProgress() {
        return mWorkProgress;
    }

    @Override
    public void onWorkFinish(int nextProgress, VPluginWorkerContext workerContext) {
        // With a null listener, as uninstall passes, completion is dropped.
        if (mPluginWorkerListener != null) {
            mPluginWorkerListener.onWorkFinish(nextProgress, workerContext);
        }
    }
}
