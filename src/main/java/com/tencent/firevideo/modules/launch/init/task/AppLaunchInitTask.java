/*
 * Launch task whose execute step only calls AppLaunchReporter.init; the constructor hands its
 * process and launch-flag values straight to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.base.logreport.AppLaunchReporter;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 启动监测初始化
 **/
public class AppLaunchInitTask extends BaseInitTask {
    public AppLaunchInitTask(int processes, int launchFlags) {
        super(processes, launchFlags);
    }

    @Override
    protected void execute() {
        AppLaunchReporter.init();
    }
}
