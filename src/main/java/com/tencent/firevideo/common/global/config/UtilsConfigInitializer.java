/*
 * Passes the app instance, the debug flag, and AppUtils2's build number and build version to
 * UtilsConfig in one call. Each value is read at the moment the call runs.
 */
package com.tencent.firevideo.common.global.config;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.utils.UtilsConfig;

public class UtilsConfigInitializer {
    public static void initUtilsConfig(){
        UtilsConfig.setData(FireApplication.getInstance(), DebugConfig.isDebugEnabled(),
                AppUtils2.getBuildNumber(), AppUtils2.getBuildVersion());
    }
}
