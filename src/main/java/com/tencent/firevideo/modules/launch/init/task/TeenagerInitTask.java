/*
 * Offers the teenager mode dialog over the top activity, but only when the remote config says to
 * wait for the splash advert to be ready.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.teenager.mode.TeenagerModeManager;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

/**
 * 青少年模式初始化
 */
public class TeenagerInitTask extends BaseInitTask {
    public TeenagerInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        // When the flag is false execute returns without touching TeenagerModeManager; whether the
        // dialog actually appears is decided inside showDialogIfNeeded.
        if (RemoteConfig.needWaitSplashAdvertReady()) {
            TeenagerModeManager.getInstance().showDialogIfNeeded(ActivityListManager.getTopActivity());
        }
    }
}
