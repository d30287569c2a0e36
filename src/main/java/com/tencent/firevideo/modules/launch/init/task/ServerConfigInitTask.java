/*
 * A startup task whose execute passes the application instance to ServerConfigLoader.load; like
 * AppConfigInitTask, its constructor also forwards a ProcessStrategy to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.global.config.ServerConfigLoader;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.launch.init.ProcessStrategy;

/**
 * 服务端下发配置管理
 */

public class ServerConfigInitTask extends BaseInitTask {

    public ServerConfigInitTask(ProcessStrategy strategy, int action, int relatedAction) {
        super(strategy, action, relatedAction);
    }

    @Override
    protected void execute() {
        ServerConfigLoader.load(FireApplication.getInstance());
    }
}
