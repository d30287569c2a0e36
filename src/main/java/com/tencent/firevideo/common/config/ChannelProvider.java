package com.tencent.firevideo.common.config;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.plugin.push.IPushLog;
import com.tencent.firevideo.plugin.yyb.IYYBLog;

/**
 * 向插件（push、应用宝）提供宿主的日志通道：日志转交 LogUtils。
 */
public class ChannelProvider {

    private static final IPushLog PUSH_LOG = new IPushLog() {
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
        public void dd(String tag, Object... args) {
            LogUtils.logDebugArgs(tag, args);
        }

        @Override
        public void ddf(String tag, String format, Object... args) {
            LogUtils.logDebugFormat(tag, format, args);
        }

        @Override
        public void w(String tag, String msg) {
            LogUtils.logWarn(tag, msg);
        }

        @Override
        public void e(String tag, String msg, Throwable tr) {
            LogUtils.logErrorWithThrowable(tag, msg, tr);
        }

        @Override
        public void e(String tag, Throwable tr) {
            LogUtils.logErrorThrowable(tag, tr);
        }

        @Override
        public void e(String tag, String msg) {
            LogUtils.logError(tag, msg);
        }
    };

    private static final IYYBLog YYB_LOG = new IYYBLog() {
        @Override
        public void v(String tag, String msg) {
            PUSH_LOG.v(tag, msg);
        }

        @Override
        public void d(String tag, String msg) {
            PUSH_LOG.d(tag, msg);
        }

        @Override
        public void i(String tag, String format, Object... args) {
            PUSH_LOG.i(tag, format, args);
        }

        @Override
        public void dd(String tag, Object... args) {
            PUSH_LOG.dd(tag, args);
        }

        @Override
        public void ddf(String tag, String format, Object... args) {
            PUSH_LOG.ddf(tag, format, args);
        }

        @Override
        public void w(String tag, String msg) {
            PUSH_LOG.w(tag, msg);
        }

        @Override
        public void e(String tag, String msg, Throwable tr) {
            PUSH_LOG.e(tag, msg, tr);
        }

        @Override
        public void e(String tag, Throwable tr) {
            PUSH_LOG.e(tag, tr);
        }

        @Override
        public void e(String tag, String msg) {
            PUSH_LOG.e(tag, msg);
        }
    };

    /** Log channel handed to the push plugins. */
    public static IPushLog getPushLog() {
        return PUSH_LOG;
    }

    /** Log channel handed to the app-store download plugin. */
    public static IYYBLog getYybLog() {
        return YYB_LOG;
    }
}
