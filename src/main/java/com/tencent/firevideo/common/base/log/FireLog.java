package com.tencent.firevideo.common.base.log;

import com.tencent.firevideo.common.utils.LogUtils;

/**
 * Short-named info log for Kotlin callers; writes through LogUtils.
 */
public class FireLog {

    public static void i(String tag, String msg) {
        LogUtils.logInfo(tag, msg);
    }
}
