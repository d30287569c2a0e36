/*
 * Calls SplashAdvertHelper.registerAutoLoad when executed; priority and group go straight to
 * BaseInitTask, and the task keeps no state of its own.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.welcome.splashadvert.helper.SplashAdvertHelper;

/**
 * 开屏广告注册自动拉取信息
 */
public class SplashAdvertInitTask extends BaseInitTask {
    public SplashAdvertInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        SplashAdvertHelper.registerAutoLoad();
    }
}
