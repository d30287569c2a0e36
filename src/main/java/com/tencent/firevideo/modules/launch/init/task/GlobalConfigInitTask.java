/*
 * Launch task that sets up reporting through ReporterInitializer.init. It takes a ProcessStrategy
 * as well as the process and flag values, and passes all three to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.global.config.ReporterInitializer;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.launch.init.ProcessStrategy;

/**
 * 运营统计上报初始化
 **/
public class GlobalConfigInitTask extends BaseInitTask {
    public GlobalConfigInitTask(ProcessStrategy strategy, int processes, int launchFlags) {
        super(strategy, processes, launchFlags);
    }

    @Override
    protected void execute() {
        ReporterInitializer.init();
    }
}
