/*
 * Contract for reporting a count under a sub-key to an outside reporting sink.
 */
package com.tencent.firevideo.imagelib.listener;

public interface IReportCallback {
    void doReport(String subKey, long count);
}
