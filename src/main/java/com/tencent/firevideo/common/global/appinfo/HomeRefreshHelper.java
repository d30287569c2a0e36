package com.tencent.firevideo.common.global.appinfo;

import com.tencent.firevideo.common.global.manager.PrefsHelper;

/**
 * 首页刷新与权限申请的记录：启动次数，以及首次 / 第二次申请权限后的刷新结果。
 */
public class HomeRefreshHelper {

    private static final String KEY_LAUNCH_COUNT = "home_refresh_launch_count";
    private static final String KEY_FIRST_REFRESH = "home_refresh_first_granted";
    private static final String KEY_SECOND_REFRESH = "home_refresh_second_granted";

    public static synchronized void increaseLaunchCount() {
        PrefsHelper.putInt2(KEY_LAUNCH_COUNT, getLaunchCount() + 1);
    }

    public static int getLaunchCount() {
        return PrefsHelper.getInt2(KEY_LAUNCH_COUNT, 0);
    }

    public static void markFirstRefresh(boolean granted) {
        increaseLaunchCount();
        PrefsHelper.putBoolean2(KEY_FIRST_REFRESH, granted);
    }

    public static void markSecondRefresh(boolean granted) {
        increaseLaunchCount();
        PrefsHelper.putBoolean2(KEY_SECOND_REFRESH, granted);
    }
}
