/*
 * Declares one hook that takes a command string and a size and returns a boolean.
 */
package com.tencent.firevideo.imagelib.config;

public interface ReportCallback {

    boolean doReport(String command, long size);

}
