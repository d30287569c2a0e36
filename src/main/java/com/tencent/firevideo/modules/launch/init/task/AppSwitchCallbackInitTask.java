/*
 * Registers two activity lifecycle callbacks on the application: AppEventContrastNewReporter, and
 * an anonymous one that reports each activity start through AppLaunchReporter and turns a count of
 * started activities into front and back notifications on AppSwitchManager. The count and the
 * configuration-change flag are static, so they are shared by every instance of this task and last
 * for the life of the process.
 */
package com.tencent.firevideo.modules.launch.init.task;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.firevideo.common.base.logreport.AppEventContrastNewReporter;
import com.tencent.firevideo.common.base.logreport.AppLaunchReporter;
import com.tencent.firevideo.common.component.activity.AppSwitchManager;
import com.tencent.firevideo.common.component.activity.BaseActivity;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 应用前后台切换回调初始化
 */
public class AppSwitchCallbackInitTask extends BaseInitTask {
    public AppSwitchCallbackInitTask(int priority, int group) {
        super(priority, group);
    }

    /**
     * Number of activities started and not yet stopped; it counts every activity, not only
     * BaseActivity ones, so a started activity of another type keeps it above zero and blocks both
     * notifications.
     */
    private static int activeActivityCount = 0;
    /**
     * Set when the last BaseActivity stops only because of a configuration change and cleared on
     * the next start, so a rotation does not fire a back-then-front pair. Example: count 1,
     * rotate, the stop brings the count to 0 with the flag true; the recreated activity's start
     * sees the flag, skips the front notice, clears it and brings the count back to 1.
     */
    private static boolean changingConfigurations;

    @Override
    protected void execute() {
        registerActivityCallbacks();
    }

    private void registerActivityCallbacks() {
        Application application = FireApplication.getInstance();
        application.registerActivityLifecycleCallbacks(AppEventContrastNewReporter.getInstance());
        // 统计已启动的Activity个数, 据此通知前后台切换
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtils.logDebug("AppSwitchCallbackInitTask", "onActivityStarted -> reportAppStart");
                // Reported on every activity start, not only when the app switches to the front.
                AppLaunchReporter.reportAppStart(null);
                // The front switch fires on the 0 to 1 transition, and only if that activity is a
                // BaseActivity and is not recreated for a configuration change.
                if (activeActivityCount == 0 && !changingConfigurations && activity instanceof BaseActivity) {
                    AppSwitchManager.notifySwitchToFront();
                }
                changingConfigurations = false;
                activeActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The back switch fires on the 1 to 0 transition, and again only if that activity
                // is a BaseActivity and is not stopped for a configuration change.
                activeActivityCount--;
                if (activeActivityCount == 0 && activity instanceof BaseActivity) {
                    changingConfigurations = activity.isChangingConfigurations();
                    if (!changingConfigurations) {
                        AppSwitchManager.notifySwitchToBack();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
