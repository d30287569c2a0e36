// Stand-in for the crash-report SDK's ANR monitor: the stand-in runs none, so stopping it changes nothing.
package com.tencent.feedback.anr;

public class ANRReport {
    public static void stopANRMonitor() {
    }
}
