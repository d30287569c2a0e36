/*
 * Chooses its work by AppUncaughtExceptionHandler's main-process test, and passes its
 * ProcessStrategy, priority and group to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.base.crash.AppUncaughtExceptionHandler;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.launch.init.ProcessStrategy;
import com.tencent.firevideo.modules.login.LoginManager;

/**
 * 登录状态检查, 非主进程只创建LoginManager实例
 */
public class LoginStateInitTask extends BaseInitTask {
    public LoginStateInitTask(ProcessStrategy strategy, int priority, int group) {
        super(strategy, priority, group);
    }

    @Override
    protected void execute() {
        if (AppUncaughtExceptionHandler.getInstance().isMainProcess()) {
            // Only the main process runs checkLoginKickAndRefresh, so secondary processes never
            // trigger a kick or refresh from this task.
            LoginManager.getInstance().checkLoginKickAndRefresh();
        } else {
            LoginManager.getInstance();
        }
    }
}
