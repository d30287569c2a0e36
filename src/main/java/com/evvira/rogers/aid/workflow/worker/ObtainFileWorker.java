package com.evvira.rogers.aid.workflow.worker;

import android.text.TextUtils;

import com.evvira.rogers.aid.IVPluginResourceLoader;
import com.evvira.rogers.aid.VPluginWorkFlowCallbacks;
import com.evvira.rogers.aid.exception.WorkFlowException;
import com.evvira.rogers.aid.workflow.VPluginWorker;
import com.evvira.rogers.aid.workflow.VPluginWorkerContext;

/**
 * description： 获取插件文件
 */

class ObtainFileWorker extends VPluginWorker {
    private final IVPluginResourceLoader resourceLoader;

    ObtainFileWorker(IVPluginResourceLoader loader) {
        super(1);
        resourceLoader = loader;
    }

    @Override
    public void attachContext(VPluginWorkerContext context) {
        super.attachContext(context);
        getWorkerContext().getResourceState().setObtainResourceProgress(0.0);
        getWorkerContext().updateStatus(1);
    }

    @Override
    protected void doWork() {
        final VPluginWorkerContext context = getWorkerContext();
        // Holds this worker's own progress (1), which is what the exception records.
        int nextProgress = getWorkProgress();
        if (resourceLoader == null) {
            context.updateStatus(7,
                    1, new WorkFlowException(nextProgress, "ResourceLoader is null"));
            onWorkFinish(-1, context);
            return;
        }
        // Each progress report stores the value and pushes status 1 again; threading is up to the
        // loader.
        resourceLoader.getPluginResource(new VPluginWorkFlowCallbacks<Double, String>() {
            @Override
            public void onCall(Double progress) {
                context.getResourceState().setObtainResourceProgress(progress);
                context.updateStatus(1);
            }

            @Override
            public void onFinish(String apkPath) {
                // A null or empty path fails the flow; a real path is stored for the install
                // worker at progress 2.
                if (TextUtils.isEmpty(apkPath)) {
                    context.updateStatus(7,
                            1, new WorkFlowException(getWorkProgress(), "apkPath is invalid"));
                    onWorkFinish(-1, context);
                } else {
                    context.getResourceState().setPluginPath(apkPath);
                    onWorkFinish(2, context);
                }
            }

            @Override
            public void onError(String msg, Throwable t) {
                context.updateStatus(7,
                        1, new WorkFlowException(getWorkProgress(), msg, t));
                onWorkFinish(-1, context);
            }
        });
    }
}
