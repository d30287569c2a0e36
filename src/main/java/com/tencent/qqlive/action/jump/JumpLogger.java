/*
 * Logging backend behind JumpLog, with one method for each call JumpLog forwards.
 */
package com.tencent.qqlive.action.jump;

public interface JumpLogger {

    void d(String tag, String msg);

    void dd(String key, Object... formatParam);

    void e(String tag, Throwable throwable);

    void i(String tag, String msg, Object... args);
}
