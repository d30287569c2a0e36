/*
 * A startup task whose execute only calls ExposureReportConfig.init; the action and related action
 * codes pass unchanged to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.global.config.ExposureReportConfig;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 加载对应config
 */
public class ConfigLoadInitTask extends BaseInitTask {
    public ConfigLoadInitTask(int action, int relatedAction) {
        super(action, relatedAction);
    }

    @Override
    protected void execute() {
        ExposureReportConfig.init();
    }
}
