package com.tencent.qqlive.log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * 日志入口单例：把日志交给当前的 ILogger，未设置时懒加载默认的 XLogger。
 * level: 0 verbose, 1 debug, 2 info, 3 warn, 4 error。
 */
public class Logger {

    private static final Logger sInstance = new Logger();

    private volatile ILogger mLogger;

    public static Logger getInstance() {
        return sInstance;
    }

    public void setILogger(ILogger logger) {
        mLogger = logger;
    }

    private ILogger logger() {
        if (mLogger == null) {
            synchronized (this) {
                if (mLogger == null) {
                    mLogger = new XLogger();
                }
            }
        }
        return mLogger;
    }

    public void log(String source, String tag, String message, int level) {
        logger().log(source, tag, message, level);
    }

    public boolean syncFlush(long appendLineTime) {
        return logger().syncFlush(appendLineTime);
    }

    public void flush() {
        logger().flush();
    }

    public void quit() {
        if (mLogger != null) {
            mLogger.quit();
        }
    }

    public void packageLog(OutputStream outputStream, boolean filterTag, long appendLineTime, List<File> extraFiles)
            throws IOException {
        logger().packageLog(outputStream, filterTag, appendLineTime, extraFiles);
    }
}
