package com.tencent.firevideo.common.base.logreport;

import android.app.Activity;
import android.os.SystemClock;

import com.tencent.firevideo.common.component.activity.ActivityLifecycleAdapter;

/**
 * 前台时长统计：第一个 Activity 可见时开始计时，全部不可见时累计；退出时(appOutDataSender)上报累计的前台时长与进入前台次数。
 */
public class AppEventContrastNewReporter extends ActivityLifecycleAdapter {

    private static final AppEventContrastNewReporter sInstance = new AppEventContrastNewReporter();

    private int startedCount = 0;
    private long foregroundSince = 0;
    private long foregroundDuration = 0;
    private int enterCount = 0;
    private boolean changingConfigurations;

    public static AppEventContrastNewReporter getInstance() {
        return sInstance;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            foregroundSince = SystemClock.elapsedRealtime();
            if (!changingConfigurations) {
                enterCount++;
            }
        }
        changingConfigurations = false;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            foregroundDuration += SystemClock.elapsedRealtime() - foregroundSince;
            changingConfigurations = activity.isChangingConfigurations();
        }
    }

    /** 上报并清零 */
    public void appOutDataSender() {
        long duration;
        int count;
        synchronized (this) {
            duration = foregroundDuration;
            if (startedCount > 0) {
                duration += SystemClock.elapsedRealtime() - foregroundSince;
                foregroundSince = SystemClock.elapsedRealtime();
            }
            count = enterCount;
            foregroundDuration = 0;
            enterCount = 0;
        }
        MTAReport.reportUserEvent("app_out", "foreground_ms", String.valueOf(duration),
                "enter_count", String.valueOf(count));
    }
}
