/*
 * Launch task that calls load() on the ActivityTaskManager singleton when executed; the task keeps
 * no state of its own.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.modules.home.ActivityTaskManager;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 活动初始化
 **/
public class HomeInitTask extends BaseInitTask {


    public HomeInitTask(int processes, int launchFlags) {
        super(processes, launchFlags);
    }

    @Override
    protected void execute() {
        ActivityTaskManager.getInstance().load();
    }
}
