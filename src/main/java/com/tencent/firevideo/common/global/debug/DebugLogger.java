package com.tencent.firevideo.common.global.debug;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;

/**
 * 调试日志：调试模式下记录页面生命周期事件。
 */
public class DebugLogger {

    public static void addLog(Object page, String event) {
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.logDebug("DebugLogger", (page == null ? "null" : page.getClass().getSimpleName()) + " " + event);
        }
    }
}
