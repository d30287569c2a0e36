/*
 * Configures the UserAction reporting library from a prefs switch, the debug flag, the channel id
 * and a device id, then initializes it with the application and a main-process flag. All the
 * setters run before initUserAction.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.beacon.event.UserAction;
import com.tencent.firevideo.common.base.crash.AppUncaughtExceptionHandler;
import com.tencent.firevideo.common.global.config.ChannelConfig;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 灯塔上报初始化
 */
public class UserActionInitTask extends BaseInitTask {
    /**
     * Public, static and not final: the prefs key read for the realtime report switch, which
     * defaults to false when absent.
     */
    public static String realtimeReportKey = "TOWER_REALTIME_REPORT";

    public UserActionInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        boolean realtimeReportEnabled = PrefsHelper.getBoolean2(realtimeReportKey, false);
        UserAction.setLogAble(DebugConfig.isDebugEnabled(), realtimeReportEnabled);
        UserAction.setChannelID(ChannelConfig.getInstance().getChannelId());
        UserAction.setUserID(AppUtils2.getOmgIdEnsured());
        // The second argument is the main-process test, so secondary processes initialize with
        // false.
        UserAction.initUserAction(FireApplication.getInstance(), AppUncaughtExceptionHandler.getInstance().isMainProcess());
    }
}
