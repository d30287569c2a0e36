/*
 * Calls clear on the EventManager instance, the same getInstance result that NetworkInitTask
 * passes its configured builder to through init.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.network.core.EventManager;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 网络协议清空。
 */
public class NetworkCleanupInitTask extends BaseInitTask {
    public NetworkCleanupInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        EventManager.getInstance().clear();
    }
}
