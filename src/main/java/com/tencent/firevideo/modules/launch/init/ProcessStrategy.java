/*
 * Per-process launch policy for init tasks: both constants are enabled, ALL is deferrable and
 * foreground while MAIN is neither.
 */
package com.tencent.firevideo.modules.launch.init;

import com.tencent.firevideo.common.base.crash.AppUncaughtExceptionHandler;

/**
 * 描述了任务启动的时候，在当前进程的启动策略。
 */
public enum ProcessStrategy {
    ALL(true, true, true),
    MAIN(true, false, false);

    // true表示启动，false表示不启动
    private final boolean enabled;
    private final boolean deferrable;
    private final boolean foreground;

    ProcessStrategy(boolean enabled, boolean deferrable, boolean foreground) {
        this.enabled = enabled;
        this.deferrable = deferrable;
        this.foreground = foreground;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * True only when AppUncaughtExceptionHandler reports a service process and the constant is
     * deferrable, so MAIN is never deferrable.
     */
    public boolean isDeferrable() {
        return AppUncaughtExceptionHandler.getInstance().isServiceProcess() && deferrable;
    }

    public boolean isForeground() {
        return foreground;
    }
}
