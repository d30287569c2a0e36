/*
 * A startup task whose execute only calls startUpgrade on the PluginUpgradeManager singleton; both
 * action codes pass unchanged to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.global.plugin.PluginUpgradeManager;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 待升级文件
 */

public class PendingFileInitTask extends BaseInitTask {
    public PendingFileInitTask(int action, int relatedAction) {
        super(action, relatedAction);
    }

    @Override
    protected void execute() {
        PluginUpgradeManager.getInstance().startUpgrade();
    }
}
