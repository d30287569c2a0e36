/*
 * A startup task that calls startLoad on the PersonalRedDotManager singleton and logs a debug line
 * after startLoad returns; both action codes pass unchanged to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.setting.PersonalRedDotManager;

/**
 * 拉取个人中心数据
 */

public class FetchUserCenterInitTask extends BaseInitTask {

    public FetchUserCenterInitTask(int action, int relatedAction) {
        super(action, relatedAction);
    }

    @Override
    protected void execute() {
        PersonalRedDotManager.getInstance().startLoad();
        LogUtils.logDebug("FetchUserCenterInitTask", "execute");
    }
}
