package com.tencent.qqlive.log;

import com.tencent.qqlive.utils.ThreadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * 日志打包入口：先同步刷盘，再把日志文件(及附加文件)写成压缩包。
 */
public class LogPackager {

    public interface Callback {
        void onResult(byte[] bytes, Throwable throwable);
    }

    public static void writeLogPackage(OutputStream outputStream, boolean filterTag, long appendLineTime,
                                       List<File> extraFiles) throws IOException {
        Logger.getInstance().syncFlush(appendLineTime);
        Logger.getInstance().packageLog(outputStream, filterTag, appendLineTime, extraFiles);
    }

    /** 在 IO 线程打包，完成后回调字节内容或异常 */
    public static void getLogPackage(final Callback callback) {
        ThreadManager.getInstance().execIo(() -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                writeLogPackage(out, true, 0, null);
                callback.onResult(out.toByteArray(), null);
            } catch (Throwable e) {
                callback.onResult(null, e);
            }
        });
    }
}
