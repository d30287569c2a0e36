/*
 * Sets up TVKSDKMgr once per loaded class. It wires the SDK's log calls into LogUtils, sends its
 * report maps to AsynLogReporter and applies the debug flag. It then initializes the SDK with
 * fixed string arguments and registers DownloadNetworkNotifier. execute just calls the public
 * static init, which other code can also call with any Context.
 */
package com.tencent.firevideo.modules.launch.init.task;

import android.content.Context;

import com.tencent.firevideo.common.base.logreport.AsynLogReporter;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.player.helper.DownloadNetworkNotifier;
import com.tencent.qqlive.multimedia.TVKSDKMgr;

/**
 * VideoSDK的加载和初始化
 */
public class TvkSdkInitTask extends BaseInitTask {
    /**
     * volatile, so a thread that reads true without the lock also sees the setup doInit finished
     * before the flag was set.
     */
    private static volatile boolean initialized = false;

    public TvkSdkInitTask(int processes, int launchFlags) {
        super(processes, launchFlags);
    }

    @Override
    protected void execute() {
        TvkSdkInitTask.init(FireApplication.getInstance());

    }

    public static void init(Context context) {
        // Double-checked locking: the unlocked read skips the monitor once setup is done. The
        // second check inside the lock keeps two threads that both saw false from running doInit
        // twice.
        if (!initialized) {
            synchronized (TvkSdkInitTask.class) {
                // 添加判断，防止重复初始化
                if (!initialized) {
                    doInit(context);
                    // The flag is set only after doInit returns; if doInit throws, it stays false
                    // and the next init call tries again.
                    initialized = true;
                }
            }
        }
    }

    private static void doInit(Context context) {
        // Each log level forwards to the matching LogUtils level and returns 0.
        TVKSDKMgr.setOnLogListener(new TVKSDKMgr.OnLogListener() {
            @Override
            public int v(String s, String s1) {
                LogUtils.v(s, s1);
                return 0;
            }

            @Override
            public int d(String s, String s1) {
                LogUtils.d(s, s1);
                return 0;
            }

            @Override
            public int i(String s, String s1) {
                LogUtils.i(s, s1);
                return 0;
            }

            @Override
            public int w(String s, String s1) {
                LogUtils.w(s, s1);
                return 0;
            }

            @Override
            public int e(String s, String s1) {
                LogUtils.e(s, s1);
                return 0;
            }
        });
        // Report maps are passed to AsynLogReporter together with the fixed arguments 0, 1 and
        // 100.
        TVKSDKMgr.setOnLogReportListener(map -> AsynLogReporter.report(0, 1, map, 100));
        TVKSDKMgr.setDebugEnable(DebugConfig.isDebugEnabled());
        TVKSDKMgr.initSdk(context,
                "I7aJ858kOeiaI5HWEdM3XoYQ55D/BX+KNh67irOiweaUngzBAsHFjp/W18tBNgzIWI3VOgkGIfNZzuCS1ZNZwTPW1W0qILWMaeep6akrrVVhFR/p8IyZS9kvrHxCLW089WKZtIVoumu4GCW8R6RR0xq4FOUGchymZ0OwBo/npp8LUQ0HAfCUoUagH5ElZduCRnzm+ygXfYiWs9/gRO5DJ3/3UVijTajPsf2gUv4vlXwzH22APJT4366LXT4AbnRyP6kwuUq9bMAiIoayZkmsL/4bQbuMDiYc+xKe4W7lGqv5i/4gIiwa0kUltyNn785TcZgGJz1qyX52meo76ImbmA==",
                "");
        // The network notifier is registered last, after initSdk has been called.
        DownloadNetworkNotifier.getInstance().register();
    }
}
