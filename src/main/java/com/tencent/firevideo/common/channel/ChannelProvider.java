package com.tencent.firevideo.common.channel;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.qqlive.action.jump.JumpLogger;

/**
 * 向跳转库提供宿主的日志通道：日志转交 LogUtils。
 */
public class ChannelProvider {

    private static final JumpLogger CHANNEL = new JumpLogger() {
        @Override
        public void d(String tag, String msg) {
            LogUtils.logDebug(tag, msg);
        }

        @Override
        public void dd(String key, Object... formatParam) {
            LogUtils.logDebugArgs(key, formatParam);
        }

        @Override
        public void e(String tag, Throwable throwable) {
            LogUtils.logErrorThrowable(tag, throwable);
        }

        @Override
        public void i(String tag, String msg, Object... args) {
            LogUtils.logInfoFormat(tag, msg, args);
        }
    };

    public static JumpLogger getChannel() {
        return CHANNEL;
    }
}
