/*
 * Its only work is calling ServerSwitchManager.getInstance and discarding the result, so the
 * manager's instance is obtained at this point in launch rather than on first later use.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.global.manager.ServerSwitchManager;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.launch.init.ProcessStrategy;

/**
 * ServerSwitchManager 的初始化
 */
public class GlobalInitTask2 extends BaseInitTask {
    public GlobalInitTask2(ProcessStrategy strategy, int priority, int group) {
        super(strategy, priority, group);
    }

    @Override
    protected void execute() {
        ServerSwitchManager.getInstance();
    }
}
