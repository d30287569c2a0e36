package com.evvira.rogers.aid.workflow.worker;

import android.content.Context;

import com.evvira.rogers.aid.def.DataSourceUtils;
import com.evvira.rogers.aid.workflow.VPluginResourceState;
import com.evvira.rogers.aid.workflow.VPluginWorker;
import com.evvira.rogers.aid.workflow.VPluginWorkerContext;
import com.evvira.rogers.helper.LogRelease;
import com.evvira.rogers.vplugin.VPlugin;
import com.evvira.rogers.vplugin.fwk.PluginInfo;

/**
 * description： 安装插件
 */

class UpdateWorker extends VPluginWorker {
    private final Context context;

    UpdateWorker(Context ctx) {
        super(5);
        context = ctx;
    }

    /**
     * Any exception, including a null plugin info, is only logged and the flow still returns to 0.
     */
    @Override
    protected void doWork() {
        final VPluginWorkerContext workerContext = getWorkerContext();
        try {
            VPluginResourceState resourceState = workerContext.getResourceState();
            String pluginPath = resourceState.getPluginPath();
            PluginInfo info = VPlugin.getPluginInfo(getPluginName());
            // Installs only when the info does not flag a pending update; pluginInstalled is
            // recorded only for a non-null install result.
            if (!info.isNeedUpdate() && VPlugin.install(pluginPath) != null) {
                DataSourceUtils.pluginInstalled(context, getPluginName());
            }
            // Set even when install is skipped, so the status check does not ask for the file
            // again.
            resourceState.setUpdated(true);
        } catch (Exception e) {
            LogRelease.e("Update worker error", e.toString());
        }
        onWorkFinish(0, workerContext);
    }

    @Override
    public boolean isNeedWork(int workProgress) {
        return true;
    }

}
