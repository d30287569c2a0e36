/*
 * A startup task whose execute only calls LBSPluginHelper.registerPluginListener; the two action
 * codes pass unchanged to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.lbs.LBSPluginHelper;

public class EventInitTask extends BaseInitTask {
    public EventInitTask(int action, int relatedAction) {
        super(action, relatedAction);
    }

    @Override
    protected void execute() {
        LBSPluginHelper.registerPluginListener();
    }
}
