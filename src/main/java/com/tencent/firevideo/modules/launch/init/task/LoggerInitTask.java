/*
 * Sets up the logger library for the application at launch. Logcat output follows DebugConfig's
 * debug switch, log files get the FireLog prefix, and the second initLogger argument is passed as
 * null.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.launch.init.ProcessStrategy;
import com.tencent.qqlive.log.LoggerConfig;

public class LoggerInitTask extends BaseInitTask {
    public LoggerInitTask(ProcessStrategy strategy, int processes, int launchFlags) {
        super(strategy, processes, launchFlags);
    }

    @Override
    protected void execute() {
        LoggerConfig.initLogger(FireApplication.getInstance(), null).
                        setWriteToLogcat(DebugConfig.isDebugEnabled())
                .setLogFilePrefix("FireLog");
    }
}
