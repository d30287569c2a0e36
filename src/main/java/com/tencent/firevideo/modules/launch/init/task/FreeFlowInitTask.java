/*
 * Calls CarrierInitializer.init when executed; unlike CarrierInitTask it takes a ProcessStrategy,
 * which it passes with priority and group to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.base.freeflow.CarrierInitializer;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.launch.init.ProcessStrategy;

/**
 * 运营商流量初始化
 */
public class FreeFlowInitTask extends BaseInitTask {
    public FreeFlowInitTask(ProcessStrategy strategy, int priority, int group) {
        super(strategy, priority, group);
    }

    @Override
    protected void execute() {
        CarrierInitializer.init();
    }
}
