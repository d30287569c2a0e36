package com.tencent.qqlive.moduleupdate;

/**
 * Reports one step of the module update flow.
 */
public interface StatReporter {
    void report(int errCode, int errType, int step, int subStep, String localVersion, String newVersion,
                String moduleName, int speed);
}
