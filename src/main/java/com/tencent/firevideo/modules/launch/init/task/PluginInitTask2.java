/*
 * Launch task that runs PluginPreloader.init except in the service process, where execute returns
 * early. The ProcessStrategy, process and flag values all go to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.base.crash.AppUncaughtExceptionHandler;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.launch.init.ProcessStrategy;
import com.tencent.firevideo.modules.plugin.PluginPreloader;

/**
 * 插件接口初始化，插件初始化
 **/
public class PluginInitTask2 extends BaseInitTask {
    public PluginInitTask2(ProcessStrategy strategy, int processes, int launchFlags) {
        super(strategy, processes, launchFlags);
    }

    @Override
    protected void execute() {
        //服务进程不做插件加载
        if (AppUncaughtExceptionHandler.getInstance().isServiceProcess()) {
            return;
        }
        PluginPreloader.init();
    }
}
