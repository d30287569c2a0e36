/*
 * Status codes for an offline package, each value setting a different hex digit.
 */
package com.tencent.qqlive.webapp;

/**
 * 离线包状态
 */
public class WebAppStatus {
    public static int STATUS_NONE = 0x0;
    public static int STATUS_DOWNLOADING = 0x1;
    public static int STATUS_DOWNLOADED= 0x10;
    public static int STATUS_UNZIPPED = 0x100;
    public static int STATUS_FAILED = 0x1000;
}
