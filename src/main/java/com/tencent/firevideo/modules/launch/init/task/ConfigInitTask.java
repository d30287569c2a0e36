/*
 * Launch task that runs PushInitializer.init with the FireApplication instance. Unlike the
 * two-argument tasks, its constructor also forwards a ProcessStrategy to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.global.config.PushInitializer;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.launch.init.ProcessStrategy;

/**
 * 全局配置初始化
 **/
public class ConfigInitTask extends BaseInitTask {
    public ConfigInitTask(ProcessStrategy strategy, int processes, int launchFlags) {
        super(strategy, processes, launchFlags);
    }

    @Override
    protected void execute() {
        PushInitializer.init(FireApplication.getInstance());
    }
}
