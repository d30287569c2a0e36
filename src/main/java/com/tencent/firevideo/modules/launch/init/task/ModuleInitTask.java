package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.modules.follow.FollowManager;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.publish.ui.filter.FilterListModel;

/**
 * 各个module的初始化
 */
public class ModuleInitTask extends BaseInitTask {
    public ModuleInitTask(int action, int relatedAction) {
        super(action, relatedAction);
    }

    @Override
    protected void execute() {
        // FollowManager is initialized here, and the publish pages' filter list is fetched.
        FollowManager.getInstance().init();
        new FilterListModel().loadData();
    }
}
