/*
 * Installs LeakCanary for the application only when DebugConfig reports debug enabled and the
 * sp_leak_open_click_monitor preference is on; an unset preference counts as on.
 */
package com.tencent.firevideo.modules.launch.init.task;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * LeakCanary初始化
 */

public class LeakCanaryInitTask extends BaseInitTask {
    public LeakCanaryInitTask(int action, int relatedAction) {
        super(action, relatedAction);
    }

    @Override
    protected void execute() {
        if (DebugConfig.isDebugEnabled()) {
            boolean isOpenLeakCollect = PrefsHelper.getBoolean2("sp_leak_open_click_monitor", true);
            LogUtils.logInfoFormat("LeakCanaryInitTask", "onCreate: leakSwitchStatus=" + isOpenLeakCollect);
            if (isOpenLeakCollect) {
                installLeakCanary(FireApplication.getInstance());
            }
        }
    }

    private void installLeakCanary(Application application) {
        // LeakCanary runs heap analysis in its own process, where isInAnalyzerProcess is true;
        // install is skipped there so only the app process is monitored.
        if (!LeakCanary.isInAnalyzerProcess(application)) {
            LeakCanary.install(application);
        }
    }
}
