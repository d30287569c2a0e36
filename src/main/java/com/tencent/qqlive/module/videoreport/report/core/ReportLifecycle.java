package com.tencent.qqlive.module.videoreport.report.core;

/**
 * Told when the library drops what it holds for the session (the app goes to the background).
 */
public interface ReportLifecycle {
    void release();
}
