/*
 * A startup task that starts loading through the SettingRedDotManager singleton and then writes a
 * debug log line; the constructor passes both action codes unchanged to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.setting.SettingRedDotManager;

/**
 * 拉取设置页内容
 */

public class FetchSettingInitTask extends BaseInitTask {
    public FetchSettingInitTask(int action, int relatedAction) {
        super(action, relatedAction);
    }

    @Override
    protected void execute() {
        SettingRedDotManager.getInstance().startLoad();
        LogUtils.logDebug("FetchSettingInitTask", "execute");
    }
}
