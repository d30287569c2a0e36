/*
 * Public entry point that passes a custom log printer through to DlLog.
 */
package com.tencent.qqlive.download;

public class DlConfig {

    public static void setLogPrinter(DlLog.LogPrinter printer) {
        DlLog.setLogPrinter(printer);
    }
}
