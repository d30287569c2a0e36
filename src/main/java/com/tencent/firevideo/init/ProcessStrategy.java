/*
 * Two process init strategies, each holding a main flag and a sub-process flag. shouldInit returns
 * false whenever AppConfig forbids init. Otherwise it returns only the sub-process flag, so it
 * gives true for ALL and false for MAIN. The main flag is read only through getMainEnabled.
 */
package com.tencent.firevideo.init;

import com.tencent.firevideo.base.AppConfig;

/**
 * 进程初始化策略
 *
 */
public enum ProcessStrategy {

    ALL(true, true),
    MAIN(true, false);

    private final boolean mainEnabled;
    private final boolean subProcessEnabled;

    ProcessStrategy(boolean main, boolean subProcess) {
        this.mainEnabled = main;
        this.subProcessEnabled = subProcess;
    }

    /**
     * 是否允许main进程
     */
    public boolean getMainEnabled() {
        return mainEnabled;
    }

    /**
     * 是否允许当前进程进行初始化操作
     *
     * @return true 表示允许初始化，false表示不允许
     */
    public boolean shouldInit() {
        final boolean enabled = AppConfig.getInstance().isInitAllowed();
        if (!enabled) {
            return false;
        }
        final boolean result;
        // mainEnabled plays no part in this decision.
        result = subProcessEnabled;
        return result;
    }
}
