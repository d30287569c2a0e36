/*
 * Declares a logging sink for the update plugin, taking a tag plus a message, a format with
 * arguments, bare arguments, or a Throwable.
 */
package com.tencent.firevideo.plugin.yyb;

public interface IYYBLog {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String format, Object... args);

    void dd(String tag, Object... args);

    void ddf(String tag, String format, Object... args);

    void w(String tag, String msg);

    void e(String tag, String msg, Throwable tr);

    void e(String tag, Throwable tr);

    void e(String tag, String msg);
}
