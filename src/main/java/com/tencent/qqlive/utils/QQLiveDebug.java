package com.tencent.qqlive.utils;

/**
 * 工具库的调试开关，由 UtilsConfig.setData 设置。
 */
public class QQLiveDebug {

    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
