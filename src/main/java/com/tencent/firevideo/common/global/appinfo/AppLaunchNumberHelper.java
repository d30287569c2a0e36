package com.tencent.firevideo.common.global.appinfo;

import com.tencent.firevideo.common.global.manager.PrefsHelper;

/**
 * 应用启动次数：每次冷启动记一次，保存在偏好设置中。
 */
public class AppLaunchNumberHelper {

    private static final String KEY_LAUNCH_NUMBER = "app_launch_number";

    private static volatile int launchNumber = -1;

    public static synchronized void recordAppLaunch() {
        launchNumber = PrefsHelper.getInt2(KEY_LAUNCH_NUMBER, 0) + 1;
        PrefsHelper.putInt2(KEY_LAUNCH_NUMBER, launchNumber);
    }

    public static int getLaunchNumber() {
        if (launchNumber < 0) {
            return PrefsHelper.getInt2(KEY_LAUNCH_NUMBER, 0);
        }
        return launchNumber;
    }
}
