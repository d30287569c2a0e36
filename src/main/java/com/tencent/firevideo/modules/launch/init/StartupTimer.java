/*
 * Records the first start and first end time of app launch and reports the gap. Both fields use -1
 * as unset and double-checked locking on the class, so only the first call of each mark takes
 * effect.
 */
package com.tencent.firevideo.modules.launch.init;

public class StartupTimer {
    /**
     * 保存应用启动的初始化时间
     */
    private static volatile long startTime = -1L;
    private static volatile long endTime = -1L;


    /**
     * 记录应用启动的起始时间
     */
    public static void markStart() {
        if (StartupTimer.startTime == -1) {
            synchronized (StartupTimer.class) {
                if (StartupTimer.startTime == -1) {
                    StartupTimer.startTime = System.currentTimeMillis();
                }
            }
        }
    }

    public static void markEnd() {
        if (StartupTimer.endTime == -1) {
            synchronized (StartupTimer.class) {
                if (StartupTimer.endTime == -1) {
                    StartupTimer.endTime = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * 获取应用启动的时间
     *
     * @return 返回应用的启动时
     */
    public static long getDuration() {
        synchronized (StartupTimer.class) {
            long duration = StartupTimer.endTime - StartupTimer.startTime;
            // Before markEnd, endTime is -1 and the difference is negative, so -1 is returned;
            // start 5000 and end 5300 give 300.
            if (duration < 0) {
                duration = -1;
            }
            return duration;
        }
    }
}
