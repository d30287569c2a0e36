/*
 * Logging for the publish code by level; i, dd and ddf take a format string and arguments, while
 * the rest take a plain message.
 */
package com.tencent.firevideo.plugin.publish.proxy;

public interface IPublishLog {
    void e(String tag, String msg);

    void e(String tag, Throwable tr);

    void e(String tag, String msg, Throwable tr);

    void w(String tag, String msg);

    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String format, Object... args);

    /**
     * 设置一些特殊的打印日志为调试日志
     */
    void dd(String msg, Object... args);

    //通过tag创建log字符串，redirect到Debug或者dd进行打印
    void ddf(String tag, String msg, Object... args);
}
