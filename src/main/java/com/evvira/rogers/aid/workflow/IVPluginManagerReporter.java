package com.evvira.rogers.aid.workflow;

import com.evvira.rogers.aid.workflow.worker.VPluginWorkerReportInfo;

public interface IVPluginManagerReporter {
    void doWorkReport(String pluginName, VPluginWorkerReportInfo info);
}
