/*
 * A workflow step that asks a resource loader for a plugin file path. Progress values are copied
 * into the worker context as they arrive. It finishes with the path as the context data, or with
 * status 7 and a WorkFlowException when loading fails or returns an empty path.
 */
package com.evvira.rogers.aid.workflow.worker;

import android.text.TextUtils;

import com.evvira.rogers.aid.IVPluginResourceLoader;
import com.evvira.rogers.aid.VPluginWorkFlowCallbacks;
import com.evvira.rogers.aid.exception.WorkFlowException;
import com.evvira.rogers.aid.workflow.VPluginWorker;
import com.evvira.rogers.aid.workflow.VPluginWorkerContext;

class LoadWorker extends VPluginWorker {
    private final IVPluginResourceLoader resourceLoader;

    LoadWorker(IVPluginResourceLoader loader) {
        super(1);
        resourceLoader = loader;
    }

    @Override
    public void attachContext(VPluginWorkerContext context) {
        super.attachContext(context);
        // Resets the data to 0 so observers see a fresh progress value before the loader reports
        // any.
        getWorkerContext().setData(0);
        getWorkerContext().updateStatus(1);
    }

    @Override
    protected void doWork() {
        resourceLoader.getPluginResource(new VPluginWorkFlowCallbacks<Double, String>() {
            // Read once when the callback object is created, so every callback writes to the
            // context that was attached when doWork started.
            final VPluginWorkerContext workerContext = getWorkerContext();

            @Override
            public void onCall(Double value) {
                workerContext.setData(value);
                workerContext.updateStatus(1);
            }

            @Override
            public void onFinish(String arg) {
                // TextUtils.isEmpty returns true for both null and "", so a loader that finishes
                // without a path is handled as an error instead of being passed on.
                if (TextUtils.isEmpty(arg)) {
                    workerContext.updateStatus(7, 1, new WorkFlowException(getWorkProgress(), "apkPath is invalid"));
                    onWorkFinish(-1, workerContext);
                } else {
                    workerContext.setData(arg);
                    onWorkFinish(2, workerContext);
                }
            }

            @Override
            public void onError(String error, Throwable e) {
                // The loader's message and cause are wrapped together with the current work
                // progress, so the failure keeps the step it happened in.
                workerContext.updateStatus(7, 1, new WorkFlowException(getWorkProgress(), error, e));
                onWorkFinish(-1, workerContext);
            }
        });
    }
}
