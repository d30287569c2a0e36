package com.evvira.rogers.aid.workflow.worker;

import com.evvira.rogers.aid.workflow.VPluginWorker;
import com.evvira.rogers.aid.workflow.VPluginWorkerContext;
import com.evvira.rogers.vplugin.VPlugin;

/**
 * Stage -2: uninstalls the plugin; the flow ends there.
 */
class UnInstallWorker extends VPluginWorker {
    UnInstallWorker() {
        super(-2);
    }

    @Override
    public void attachContext(VPluginWorkerContext context) {
        super.attachContext(context);
        getWorkerContext().updateStatus(6);
    }

    @Override
    protected void doWork() {
        if (VPlugin.isPluginInstalled(getPluginName())) {
            VPlugin.uninstall(getPluginName());
        }
        onWorkFinish(-2, getWorkerContext());
    }

    @Override
    public boolean isNeedWork(int targetProgress) {
        return false;
    }
}
