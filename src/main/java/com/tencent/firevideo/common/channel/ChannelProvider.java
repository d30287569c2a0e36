package com.tencent.firevideo.common.channel;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.plugin.publish.proxy.IPublishLog;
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

    /**
     * The host's log channel handed to the publish plugin: its logs go to LogUtils too.
     */
    private static final IPublishLog PUBLISH_LOG = new IPublishLog() {
        @Override
        public void e(String tag, String msg) {
            LogUtils.logError(tag, msg);
        }

        @Override
        public void e(String tag, Throwable tr) {
            LogUtils.logErrorThrowable(tag, tr);
        }

        @Override
        public void e(String tag, String msg, Throwable tr) {
            LogUtils.logErrorWithThrowable(tag, msg, tr);
        }

        @Override
        public void w(String tag, String msg) {
            LogUtils.logWarn(tag, msg);
        }

        @Override
        public void v(String tag, String msg) {
            LogUtils.logVerbose(tag, msg);
        }

        @Override
        public void d(String tag, String msg) {
            LogUtils.logDebug(tag, msg);
        }

        @Override
        public void i(String tag, String format, Object... args) {
            LogUtils.logInfoFormat(tag, format, args);
        }

        @Override
        public void dd(String msg, Object... args) {
            LogUtils.logDebugArgs(msg, args);
        }

        @Override
        public void ddf(String tag, String msg, Object... args) {
            LogUtils.logDebugFormat(tag, msg, args);
        }
    };

    public static IPublishLog getPublishLog() {
        return PUBLISH_LOG;
    }
}
