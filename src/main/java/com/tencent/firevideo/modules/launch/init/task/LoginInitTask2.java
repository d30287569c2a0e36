/*
 * In the main process it asks LoginManager to check whether the offline token is overdue;
 * elsewhere execute does nothing, and LoginManager is not even obtained.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.base.crash.AppUncaughtExceptionHandler;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.login.LoginManager;

/**
 * 登录相关逻辑初始化, 仅主进程执行
 */
public class LoginInitTask2 extends BaseInitTask {
    public LoginInitTask2(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        if (AppUncaughtExceptionHandler.getInstance().isMainProcess()) {
            LoginManager.getInstance().checkOfflineTokenOverdue();
        }
    }
}
