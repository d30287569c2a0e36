package com.evvira.rogers.aid.workflow.worker;

import com.evvira.rogers.aid.workflow.VPluginWorker;
import com.evvira.rogers.aid.workflow.VPluginWorkerContext;
import com.evvira.rogers.vplugin.VPlugin;
import com.evvira.rogers.vplugin.VPluginLauncher;
import com.evvira.rogers.vplugin.fwk.PluginInfo;

/**
 * description： 查找并检查插件
 */

class FindAndCheckWorker extends VPluginWorker {
    FindAndCheckWorker() {
        super(0);
    }

    /**
     * No AVE framework fails with -1; unknown plugin goes to obtain file (1); known but framework
     * not initialized goes to 3; otherwise to status check (4).
     */
    @Override
    public void doWork() {
        VPluginWorkerContext context = getWorkerContext();
        if (!VPluginLauncher.isAveArchInited()) {
            context.updateStatus(7, 6);
            onWorkFinish(-1, context);
            return;
        }
        String pluginName = context.getPluginName();
        PluginInfo info = VPlugin.getPluginInfo(pluginName);
        if (info == null) {
            onWorkFinish(1, context);
        } else {
            if (VPlugin.isPluginArchInited(pluginName)) {
                onWorkFinish(4, context);
            } else {
                onWorkFinish(3, context);
            }
        }
    }
}
