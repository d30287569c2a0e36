/*
 * Launch task that calls LoginModuleConfig.init when executed; its constructor forwards a
 * ProcessStrategy together with the process and flag values to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.launch.init.ProcessStrategy;
import com.tencent.firevideo.modules.login.LoginModuleConfig;

public class LoginInitTask extends BaseInitTask {

    public LoginInitTask(ProcessStrategy strategy, int processes, int launchFlags) {
        super(strategy, processes, launchFlags);
    }

    @Override
    protected void execute() {
        LoginModuleConfig.init();
    }
}
