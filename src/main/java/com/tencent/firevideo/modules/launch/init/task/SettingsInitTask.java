/*
 * Its execute makes one call, EmulatorChecker.checkEnvironment with the application instance; the
 * task keeps no state and forwards priority and group.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.global.config.EmulatorChecker;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 全局设置项初始化
 */
public class SettingsInitTask extends BaseInitTask {
    public SettingsInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        EmulatorChecker.checkEnvironment(FireApplication.getInstance());
    }
}
