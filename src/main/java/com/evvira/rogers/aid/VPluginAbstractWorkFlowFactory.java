package com.evvira.rogers.aid;

import com.evvira.rogers.aid.workflow.VPluginWorkFlow;
import com.evvira.rogers.vplugin.VPluginWorkFlowConfig;

/**
 * Makes the work-flow of each plugin id; the config is handed in when the config is built.
 */
public abstract class VPluginAbstractWorkFlowFactory {
    protected VPluginWorkFlowConfig workFlowConfig;

    public void setPluginManagerConfig(VPluginWorkFlowConfig config) {
        workFlowConfig = config;
    }

    public abstract VPluginWorkFlow createWorkFlow(String pid);
}
