/*
 * Launch task that passes the application object to ServiceStarter.start when executed; the
 * constructor forwards its process and launch-flag values to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.global.appinfo.ServiceStarter;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 后台服务启动初始化
 **/
public class ServiceStartInitTask extends BaseInitTask {
    public ServiceStartInitTask(int processes, int launchFlags) {
        super(processes, launchFlags);
    }

    @Override
    protected void execute() {
        ServiceStarter.start(FireApplication.getInstance());
    }
}
