/*
 * Launch task whose only step is PushPluginManager.registerAppStateListener; the constructor
 * forwards its process and launch-flag values to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.base.push.plugin.PushPluginManager;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 推送注册监听初始化
 **/
public class PushRegisterInitTask extends BaseInitTask {
    public PushRegisterInitTask(int processes, int launchFlags) {
        super(processes, launchFlags);
    }

    @Override
    protected void execute() {
        PushPluginManager.registerAppStateListener();
    }
}
