/*
 * A startup task whose execute asks the HwReportConfig singleton to requestConfig; the constructor
 * passes both action codes unchanged to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.global.config.HwReportConfig;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 配置中心启动
 */
public class ConfigSyncInitTask extends BaseInitTask {
    public ConfigSyncInitTask(int action, int relatedAction) {
        super(action, relatedAction);
    }

    @Override
    protected void execute() {
        HwReportConfig.getInstance().requestConfig();
    }
}
