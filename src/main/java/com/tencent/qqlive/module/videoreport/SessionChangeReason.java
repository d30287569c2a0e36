package com.tencent.qqlive.module.videoreport;

/**
 * Why a new report session was started.
 */
public enum SessionChangeReason {
    REENTER_FOREGROUND_AND_TIMEOUT,
    CALL_UP_FROM_OUTER,
}
