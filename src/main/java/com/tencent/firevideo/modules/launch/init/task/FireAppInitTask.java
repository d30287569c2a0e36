/*
 * Launch-time init task that sets up crash reporting against the FireApplication singleton; unlike
 * the debug tasks, it also hands a ProcessStrategy to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.base.crash.CrashReportHelper;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.launch.init.ProcessStrategy;

public class FireAppInitTask extends BaseInitTask {

    public FireAppInitTask(ProcessStrategy s, int d, int p) {
        super(s, d, p);
    }

    @Override
    protected void execute() {
        CrashReportHelper.initCrashReport(FireApplication.getInstance());
    }
}
