/*
 * Its execute does one thing, calling BlurInitializer.initBlurExecutor; priority and group go
 * unchanged to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.global.config.BlurInitializer;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 图片模糊策略初始化
 */
public class ConfigCenterInitTask extends BaseInitTask {
    public ConfigCenterInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        BlurInitializer.initBlurExecutor();
    }
}
