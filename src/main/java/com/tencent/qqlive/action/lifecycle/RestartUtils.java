/*
 * Holds a process-wide app status that starts as STATUS_FORCE_KILLED, so it reads -1 until
 * setAppStatus records another value.
 */
package com.tencent.qqlive.action.lifecycle;

public class RestartUtils {
    public static final int STATUS_FORCE_KILLED = -1; // app被强杀
    public static final int STATUS_NORMAL = 0; // app正常运行

    private static int sAppStatus = STATUS_FORCE_KILLED;

    public static int getAppStatus() {
        return sAppStatus;
    }

    public static void setAppStatus(int appStatus) {
        sAppStatus = appStatus;
    }
}
