package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.update.yyb.YybPluginHelper;

/**
 * 应⽤宝初始化
 */
public class UpdateInitTask extends BaseInitTask {
    /**
     * Takes priority and group only; registers the plugin listener.
     */
    public UpdateInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        YybPluginHelper.registerPluginListener();
    }
}
