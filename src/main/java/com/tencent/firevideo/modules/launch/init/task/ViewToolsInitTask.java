/*
 * Calls register on the ScreenReceiverRegistry instance when executed; nothing else happens here,
 * and priority and group pass unchanged to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.view.tools.ScreenReceiverRegistry;

/**
 * ScreenReceiverRegistry初始化
 */
public class ViewToolsInitTask extends BaseInitTask {
    public ViewToolsInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        ScreenReceiverRegistry.getInstance().register();
    }
}
