/*
 * Launch task that brings up networking through NetworkBootstrap.init when executed; it takes a
 * ProcessStrategy as well as process and flag values for BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.base.network.NetworkBootstrap;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.launch.init.ProcessStrategy;

/**
 * 服务初始化
 **/
public class ServiceInitTask extends BaseInitTask {
    public ServiceInitTask(ProcessStrategy strategy, int processes, int launchFlags) {
        super(strategy, processes, launchFlags);
    }

    @Override
    protected void execute() {
        NetworkBootstrap.init();
    }
}
