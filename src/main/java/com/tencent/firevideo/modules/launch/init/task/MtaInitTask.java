/*
 * Launch task that sets up MTAReport's configuration from two runtime facts. The first is whether
 * debug mode is on. The second is whether AppUncaughtExceptionHandler reports the current process
 * as the main one.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.base.crash.AppUncaughtExceptionHandler;
import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.launch.init.ProcessStrategy;

public class MtaInitTask extends BaseInitTask {
    public MtaInitTask(ProcessStrategy strategy, int processes, int launchFlags) {
        super(strategy, processes, launchFlags);
    }

    @Override
    protected void execute() {
        MTAReport.initMTAConfig(DebugConfig.isDebugEnabled(),
                AppUncaughtExceptionHandler.getInstance().isMainProcess());
    }
}
