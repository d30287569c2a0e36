/*
 * Launch-time init task that starts ResourceInfoCollector only when the DEVICE_RESOURCE preference
 * is true.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.file.ResourceInfoCollector;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

public class DebugResourceMonitorInitTask extends BaseInitTask {

    /**
     * Public and non-final, so other code can read or reassign the preference key this task
     * checks.
     */
    public static String RESOURCE_KEY = "DEVICE_RESOURCE";

    public DebugResourceMonitorInitTask(int d, int p) {
        super(d, p);
    }

    @Override
    protected void execute() {
        // The default is false, so with the preference unset nothing is collected or logged.
        if (PrefsHelper.getBoolean2(RESOURCE_KEY, false)) {
            ResourceInfoCollector.getInstance().startCollecting();
            LogUtils.logDebug("DebugResourceMonitorInitTask", "execute");
        }
    }
}
