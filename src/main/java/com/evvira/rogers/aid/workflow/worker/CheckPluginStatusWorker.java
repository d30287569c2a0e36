package com.evvira.rogers.aid.workflow.worker;

import android.text.TextUtils;

import com.evvira.rogers.aid.IVPluginUpdateChecker;
import com.evvira.rogers.aid.VPluginWorkFlowCallbacks;
import com.evvira.rogers.aid.workflow.VPluginWorker;
import com.evvira.rogers.aid.workflow.VPluginWorkerContext;
import com.evvira.rogers.helper.LogDebug;
import com.evvira.rogers.helper.LogRelease;
import com.evvira.rogers.vplugin.VPlugin;
import com.evvira.rogers.vplugin.VPluginLauncher;
import com.evvira.rogers.vplugin.fwk.PluginInfo;

/**
 * description： 检查插件状态
 */

class CheckPluginStatusWorker extends VPluginWorker {
    /**
     * Supplies both the needUpdate answer and the download used when an update is pending.
     */
    private final IVPluginUpdateChecker updateChecker;

    CheckPluginStatusWorker(IVPluginUpdateChecker checker) {
        super(4);
        this.updateChecker = checker;
    }

    @Override
    public void attachContext(VPluginWorkerContext context) {
        super.attachContext(context);
        getWorkerContext().updateStatus(5);
    }

    /**
     * Marks this context as updated, then goes to status check (4) if the plugin framework is up
     * for this plugin, else back to find and check (0).
     */
    private void updated(VPluginWorkerContext context) {
        LogRelease.i("VPM", "Plugin <" + context.getPluginName() + "> READY updated");
        context.getResourceState().setUpdated(true);
        if (VPlugin.isPluginArchInited(getPluginName())) {
            onWorkFinish(4, context);
        } else {
            onWorkFinish(0, context);
        }
    }

    @Override
    protected void doWork() {
        VPluginWorkerContext context = getWorkerContext();
        if (!VPluginLauncher.isAveArchInited()) {
            onWorkFinish(6, context);
            return;
        }
        String pluginName = getPluginName();
        LogRelease.i("VPM", "Plugin <" + pluginName + "> READY doWork");
        PluginInfo info = VPlugin.getPluginInfo(pluginName);
        // An update already done in this context, or one flagged on the plugin info, skips the
        // checker so the file is not fetched again.
        if (getWorkerContext().getResourceState().isUpdated()
                || (info != null && info.isNeedUpdate())) {
            updated(context);
        } else {
            boolean needUpdate = updateChecker.needUpdate();
            LogRelease.i("VPM", "Plugin <" + context.getPluginName() + "> READY needUpdate=" + needUpdate);
            if (needUpdate) {
                // Cleared while the download runs; an empty path or an error sets it again through
                // updated().
                context.getResourceState().setUpdated(false);
                updateChecker.getPluginResource(new VPluginWorkFlowCallbacks<Double, String>() {
                    // Field initializer runs when the callback object is built, so every callback
                    // uses the context current at request time.
                    VPluginWorkerContext workerContext = getWorkerContext();

                    @Override
                    public void onCall(Double status) {
                        workerContext.getResourceState().setObtainResourceProgress(status);
                        workerContext.updateStatus(8);
                    }

                    @Override
                    public void onFinish(String filePath) {
                        // A null or empty path is not fatal; the flow keeps the installed plugin
                        // by going through updated().
                        if (TextUtils.isEmpty(filePath)) {
                            updated(workerContext);
                            return;
                        }
                        workerContext.getResourceState().setPluginPath(filePath);
                        onWorkFinish(5, workerContext);
                    }

                    @Override
                    public void onError(String msg, Throwable ex) {
                        LogDebug.e("VPM", msg, ex);
                        updated(workerContext);
                    }
                });
            } else {
                if (VPlugin.isPluginArchInited(getPluginName())) {
                    onWorkFinish(4, context);
                } else {
                    onWorkFinish(0, context);
                }

            }
        }
    }

    /**
     * Always runs while the plugin framework is not initialized; otherwise only for progress 5,
     * not yet updated, with the checker still reporting an update.
     */
    @Override
    public boolean isNeedWork(int workProgress) {
        boolean pluginArchInited = VPlugin.isPluginArchInited(getPluginName());
        if (!pluginArchInited) {
            return true;
        }
        return workProgress == 5
                && !getWorkerContext().getResourceState().isUpdated()
                && updateChecker.needUpdate();
    }

}
