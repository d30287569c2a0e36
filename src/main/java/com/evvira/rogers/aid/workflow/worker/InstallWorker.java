package com.evvira.rogers.aid.workflow.worker;

import android.content.Context;

import com.evvira.rogers.aid.def.DataSourceUtils;
import com.evvira.rogers.aid.exception.WorkFlowException;
import com.evvira.rogers.aid.workflow.VPluginWorker;
import com.evvira.rogers.aid.workflow.VPluginWorkerContext;
import com.evvira.rogers.vplugin.VPlugin;
import com.evvira.rogers.vplugin.fwk.PluginInfo;

/**
 * description： 安装插件 (stage 2: installs the apk the obtain stage found, then on to init arch)
 */
class InstallWorker extends VPluginWorker {
    private final Context context;

    InstallWorker(Context ctx) {
        super(2);
        context = ctx;
    }

    @Override
    public void attachContext(VPluginWorkerContext workerContext) {
        super.attachContext(workerContext);
        getWorkerContext().updateStatus(3);
    }

    @Override
    protected void doWork() {
        VPluginWorkerContext workerContext = getWorkerContext();
        PluginInfo info = null;
        try {
            info = VPlugin.install(workerContext.getResourceState().getPluginPath());
        } catch (Exception e) {
            workerContext.updateStatus(7, 2, new WorkFlowException(getWorkProgress(), e));
            onWorkFinish(-1, workerContext);
            return;
        }
        if (info == null) {
            workerContext.updateStatus(7, 2, new WorkFlowException(getWorkProgress(), "install failed"));
            onWorkFinish(-1, workerContext);
            return;
        }
        DataSourceUtils.pluginInstalled(context, getPluginName());
        onWorkFinish(3, workerContext);
    }
}
