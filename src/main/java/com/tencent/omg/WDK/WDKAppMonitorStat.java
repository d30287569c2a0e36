/*
 * Subclass of StatAppMonitor whose two constructors pass their arguments straight to the
 * superclass; WDKService.reportAppMonitorStat copies its seven fields into a plain StatAppMonitor.
 */
package com.tencent.omg.WDK;

import com.tencent.odk.StatAppMonitor;

public class WDKAppMonitorStat extends StatAppMonitor {
    public WDKAppMonitorStat(String interfaceName) {
        super(interfaceName);
    }

    public WDKAppMonitorStat(String interfaceName, int resultType,
            int returnCode, long reqSize, long respSize,
            long millisecondsConsume, int sampling) {
        super(interfaceName, resultType, returnCode, reqSize, respSize,
                millisecondsConsume, sampling);
    }
}
