package com.evvira.rogers.aid.def;

import com.evvira.rogers.aid.VPluginAbstractWorkFlowFactory;
import com.evvira.rogers.aid.workflow.VPluginWorkFlow;
import com.evvira.rogers.aid.workflow.worker.VPluginWorkerFactoryImpl;

/**
 * Each plugin gets a work-flow of the default workers.
 */
public class VPluginDefaultWorkFlowFactory extends VPluginAbstractWorkFlowFactory {
    @Override
    public VPluginWorkFlow createWorkFlow(String pid) {
        VPluginWorkerFactoryImpl workerFactory = new VPluginWorkerFactoryImpl();
        workerFactory.setPluginWorkerConfig(workFlowConfig);
        return new VPluginWorkFlow(workerFactory);
    }
}
