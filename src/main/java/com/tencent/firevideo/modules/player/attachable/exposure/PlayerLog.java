/*
 * Thin logging facade over LogUtils. Every level, warning included, is written at debug level, and
 * only logInfo takes an unformatted message.
 */
package com.tencent.firevideo.modules.player.attachable.exposure;

import com.tencent.firevideo.common.utils.LogUtils;

public class PlayerLog {

    public static void logInfo(String tag, String msg) {
        LogUtils.logDebug(tag, msg);
    }

    public static void logDebug(String tag, String format, Object... objs) {
        LogUtils.logDebugFormat(tag, format, objs);
    }

    public static void logWarning(String tag, String format, Object... objs) {
        LogUtils.logDebugFormat(tag, format, objs);
    }
}
