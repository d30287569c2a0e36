/*
 * Initializes listener debugging and utility configuration, then, only in the main process as
 * reported by AppUncaughtExceptionHandler, disables the hidden API warning through RomUtils.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.base.crash.AppUncaughtExceptionHandler;
import com.tencent.firevideo.common.global.config.ListenerDebugInitializer;
import com.tencent.firevideo.common.global.config.UtilsConfigInitializer;
import com.tencent.firevideo.common.utils.device.RomUtils;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.launch.init.ProcessStrategy;

/**
 * 一些配置信息初始化
 */
public class ConfigInitTask2 extends BaseInitTask {
    public ConfigInitTask2(ProcessStrategy strategy, int priority, int group) {
        super(strategy, priority, group);
    }

    @Override
    protected void execute() {
        ListenerDebugInitializer.initListenerDebug();
        UtilsConfigInitializer.initUtilsConfig();
        // The first two initializers run in every process this task executes in; the ROM call is
        // limited to the main process.
        if (AppUncaughtExceptionHandler.getInstance().isMainProcess()) {
            RomUtils.disableHiddenApiWarning();
        }
    }
}
