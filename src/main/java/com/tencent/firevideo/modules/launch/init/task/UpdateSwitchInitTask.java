/*
 * Checks for an update once when executed, then registers a listener so each switch to the front
 * checks again and downloads.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.component.activity.AppSwitchManager;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.update.base.UpdateManager;

/**
 * 更新从前后台切换回调初始化
 */
public class UpdateSwitchInitTask extends BaseInitTask {
    public UpdateSwitchInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        UpdateManager.getInstance().checkUpdate();
        AppSwitchManager.registerListener(frontBackListener);
    }

    /**
     * Static, so every instance registers the same listener object; front switches come from
     * AppSwitchManager.notifySwitchToFront, which AppSwitchCallbackInitTask calls, and back
     * switches are ignored.
     */
    private static AppSwitchManager.IFrontBackSwitchListener frontBackListener = new AppSwitchManager.IFrontBackSwitchListener() {

        @Override
        public void onSwitchToFront() {
            UpdateManager.getInstance().checkUpdateAndDownload();
        }

        @Override
        public void onSwitchToBack() {
        }
    };

}
