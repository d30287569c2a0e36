/*
 * Starts loading of the ChannelConfig instance when executed; the ProcessStrategy handed to the
 * constructor, together with priority and group, goes unchanged to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.global.config.ChannelConfig;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.launch.init.ProcessStrategy;

/**
 * 远程配置管理入口
 */
public class ConfigManagerInitTask extends BaseInitTask {
    public ConfigManagerInitTask(ProcessStrategy strategy, int priority, int group) {
        super(strategy, priority, group);
    }

    @Override
    protected void execute() {
        ChannelConfig.getInstance().startLoading();
    }
}
