/*
 * Calls loadInitially on the ChannelListManager instance when executed; it keeps no state of its
 * own and forwards priority and group.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.modules.home.manager.ChannelListManager;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 首页管理类的初始化
 */
public class HomeManagerInitTask extends BaseInitTask {
    public HomeManagerInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        ChannelListManager.getInstance().loadInitially();
    }
}
