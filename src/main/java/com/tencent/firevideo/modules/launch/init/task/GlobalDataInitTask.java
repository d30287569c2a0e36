/*
 * Records one app launch through AppLaunchNumberHelper each time it executes in the main process;
 * in any other process execute returns without doing anything, so those processes add nothing to
 * the count.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.base.crash.AppUncaughtExceptionHandler;
import com.tencent.firevideo.common.global.appinfo.AppLaunchNumberHelper;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 全局数据初始化
 */
public class GlobalDataInitTask extends BaseInitTask {
    public GlobalDataInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        // 仅在主进程记录启动次数
        if (AppUncaughtExceptionHandler.getInstance().isMainProcess()) {
            AppLaunchNumberHelper.recordAppLaunch();
        }
    }
}
