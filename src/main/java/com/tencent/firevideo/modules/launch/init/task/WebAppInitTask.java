/*
 * Starts automatic checking in WebAppManager2 when executed; the task keeps no state and forwards
 * priority and group to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.qqlive.webapp.WebAppManager2;

/**
 * H5资源包检查
 */
public class WebAppInitTask extends BaseInitTask {
    public WebAppInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        WebAppManager2.getInstance().startAutoCheck();
    }
}
