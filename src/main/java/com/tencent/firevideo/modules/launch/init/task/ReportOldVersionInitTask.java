package com.tencent.firevideo.modules.launch.init.task;

import android.text.TextUtils;

import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 版本升级上报：上次运行的版本与当前版本不同时，上报旧版本与新版本，并记下当前版本。
 */
public class ReportOldVersionInitTask extends BaseInitTask {
    private static final String KEY_LAST_VERSION = "last_app_version";

    public ReportOldVersionInitTask(int threadType, int stage) {
        super(threadType, stage);
    }

    @Override
    protected void execute() {
        String current = AppUtils2.getBuildVersion();
        String last = PrefsHelper.getString2(KEY_LAST_VERSION, "");
        if (TextUtils.equals(last, current)) {
            return;
        }
        if (!TextUtils.isEmpty(last)) {
            MTAReport.reportUserEvent("app_version_update", "old_version", last, "new_version", current);
        }
        PrefsHelper.putString2(KEY_LAST_VERSION, current);
    }
}
