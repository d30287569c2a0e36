/*
 * A startup task that passes the application instance to a device compat init only when
 * Build.BRAND equals the brand literal; equals is case-sensitive, so any other spelling skips the
 * init.
 */
package com.tencent.firevideo.modules.launch.init.task;

import android.os.Build;

import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * Huawei适配相关内容
 */

public class HuaweiAdapterInitTask extends BaseInitTask {
    public HuaweiAdapterInitTask(int action, int relatedAction) {
        super(action, relatedAction);
    }

    @Override
    protected void execute() {
        if ("HUAWEI".equals(Build.BRAND)) com.thirdparty.device.compat.HuaweiCompat.init(FireApplication.getInstance());
    }
}
