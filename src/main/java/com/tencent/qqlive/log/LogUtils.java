package com.tencent.qqlive.log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 日志打包：把日志文件(及附加文件)写成一个 zip。appendLineTime 之前修改的日志文件不打包。
 */
class LogUtils {

    static void writeLogPackage(OutputStream outputStream, boolean filterTag, List<File> logFiles,
                                long appendLineTime, List<File> extraFiles) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(outputStream);
        if (logFiles != null) {
            for (File file : logFiles) {
                if (file.lastModified() >= appendLineTime) {
                    addFile(zip, file);
                }
            }
        }
        if (extraFiles != null) {
            for (File file : extraFiles) {
                addFile(zip, file);
            }
        }
        zip.finish();
    }

    private static void addFile(ZipOutputStream zip, File file) throws IOException {
        if (file == null || !file.isFile()) {
            return;
        }
        zip.putNextEntry(new ZipEntry(file.getName()));
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                zip.write(buffer, 0, n);
            }
        }
        zip.closeEntry();
    }
}
