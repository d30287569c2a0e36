/*
 * Keeps a process-wide pairing of a server timestamp with the local clock so callers can estimate
 * the current server time; until setServerTime has run, getServerTime logs an error and returns
 * local time.
 */
package com.tencent.firevideo.modules.yooaggre.perf;

import com.tencent.firevideo.common.utils.LogUtils;

/**
 * 【描述】服务器时间工具
 */
public class ServerTimeUtil {

    private static String TAG = " <赛道聚合页> YTDTimerUtil";

    private static long serverMillis = 0L;
    private static long localMillisAtSync = 0L;

    /**
     * @param serverMillis 服务器时间戳
     */
    public static void setServerTime(long serverMillis) {
        ServerTimeUtil.serverMillis = serverMillis;
        ServerTimeUtil.localMillisAtSync = System.currentTimeMillis();
    }

    /**
     * @return 与服务器同步的当前时间戳
     */
    public static long getServerTime() {

        if (localMillisAtSync == 0) {
            LogUtils.logError(TAG, "没有记录服务器时间，返回本地时间。");
            return System.currentTimeMillis();
        }

        // Adds the local time elapsed since the sync to the server stamp: server 1000, synced at
        // local 500, now 800 gives 1300.
        return serverMillis + System.currentTimeMillis() - localMillisAtSync;
    }

}
