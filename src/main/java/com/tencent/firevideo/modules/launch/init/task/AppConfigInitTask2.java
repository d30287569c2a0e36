/*
 * Runs TaskQueueInitializer.initTaskQueue with the application instance each time the launch
 * framework executes this task; the ProcessStrategy, priority and group given to the constructor
 * go straight to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.global.config.TaskQueueInitializer;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.launch.init.ProcessStrategy;

/**
 * 任务队列初始化
 */
public class AppConfigInitTask2 extends BaseInitTask {
    public AppConfigInitTask2(ProcessStrategy strategy, int priority, int group) {
        super(strategy, priority, group);
    }

    @Override
    protected void execute() {
        TaskQueueInitializer.initTaskQueue(FireApplication.getInstance());
    }
}
