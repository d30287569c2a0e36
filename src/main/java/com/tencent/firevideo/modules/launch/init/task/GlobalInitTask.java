/*
 * Launch task that calls EventBus.init when executed; the constructor only forwards its two values
 * to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.global.eventbus.EventBus;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 全局初始化(eventbus)
 **/
public class GlobalInitTask extends BaseInitTask {
    public GlobalInitTask(int processes, int launchFlags) {
        super(processes, launchFlags);
    }

    @Override
    protected void execute() {
        EventBus.init();
    }
}
