package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.modules.follow.FollowManager;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 各个module的初始化
 */
public class ModuleInitTask extends BaseInitTask {
    public ModuleInitTask(int action, int relatedAction) {
        super(action, relatedAction);
    }

    @Override
    protected void execute() {
        // Only FollowManager is initialized here.
        FollowManager.getInstance().init();
    }
}
