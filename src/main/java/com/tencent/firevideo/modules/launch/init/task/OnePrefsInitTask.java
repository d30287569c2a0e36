/*
 * Routes OnePrefs library logging into LogUtils. Debug, info and verbose messages pass only while
 * DebugConfig reports debug mode, and both error variants are forwarded unconditionally.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.launch.init.ProcessStrategy;
import com.tencent.qqlive.oneprefs.OnePrefsConfig;

/**
 * OnePrefs库的初始化
 **/
public class OnePrefsInitTask extends BaseInitTask {

    public OnePrefsInitTask(ProcessStrategy strategy, int processes, int launchFlags) {
        super(strategy, processes, launchFlags);
    }

    @Override
    protected void execute() {
        OnePrefsConfig.setLogger(new OnePrefsConfig.Logger() {

            @Override
            public void d(String tag, String msg) {
                // The debug check runs per message rather than once at setup, so a change to the
                // debug switch applies to later messages.
                if (DebugConfig.isDebugEnabled()) {
                    LogUtils.d(tag, msg);
                }
            }

            @Override
            public void i(String tag, String msg) {
                if (DebugConfig.isDebugEnabled()) {
                    LogUtils.i(tag, msg);
                }
            }

            @Override
            public void v(String tag, String msg) {
                if (DebugConfig.isDebugEnabled()) {
                    LogUtils.v(tag, msg);
                }
            }

            @Override
            public void e(String tag, String msg) {
                LogUtils.e(tag, msg);
            }

            @Override
            public void e(String tag, String msg, Throwable tr) {
                LogUtils.e(tag, msg, tr);
            }
        });
    }
}
