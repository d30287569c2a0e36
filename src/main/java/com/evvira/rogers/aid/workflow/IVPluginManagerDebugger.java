package com.evvira.rogers.aid.workflow;

import com.evvira.rogers.aid.workflow.worker.VPluginWorkerDebugInfo;

public interface IVPluginManagerDebugger {
    void doWorkDebug(String pluginName, VPluginWorkerDebugInfo info);
}
