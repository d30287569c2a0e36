package com.tencent.qqlive.log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * 日志输出的实现接口(默认实现为 XLogger)。
 */
public interface ILogger {
    void log(String source, String tag, String message, int level);

    boolean syncFlush(long appendLineTime);

    void flush();

    void quit();

    void packageLog(OutputStream outputStream, boolean filterTag, long appendLineTime, List<File> extraFiles) throws IOException;
}
