/*
 * Sends each plugin-framework message to LogUtils and also appends it to PluginDebugInfo; info
 * logs at debug level, error at warn level, and debug at error level, while logFormatted passes
 * the message as a format string with no arguments.
 */
package com.tencent.firevideo.modules.plugin;

import com.tencent.firevideo.common.utils.LogUtils;

/**
 * 插件框架内部所有日志类型记录
 */
public class PluginLog {
    public static void info(String tag, String msg) {
        LogUtils.logDebug(tag, msg);
        PluginDebugInfo.appendLog(msg);
    }

    public static void logFormatted(String tag, String msg) {
        LogUtils.logInfoFormat(tag, msg, new Object[0]);
        PluginDebugInfo.appendLog(msg);
    }

    public static void error(String tag, String msg) {
        LogUtils.logWarn(tag, msg);
        PluginDebugInfo.appendLog(msg);
    }

    public static void debug(String tag, String msg) {
        LogUtils.logError(tag, msg);
        PluginDebugInfo.appendLog(msg);
    }
}
