package com.tencent.firevideo.common.utils.device;

import com.tencent.firevideo.modules.FireApplication;

import java.io.File;

/**
 * 应用数据目录下各子目录的占用大小，例如 "cache=1.2MB,files=3.4MB"。
 */
public class DataDirScanner {

    public static String getDataDirectorySizes() {
        File dataDir = new File(FireApplication.getInstance().getApplicationInfo().dataDir);
        File[] children = dataDir.listFiles();
        if (children == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (File child : children) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(child.getName()).append('=')
                    .append(String.format(java.util.Locale.US, "%.1fMB", sizeOf(child) / 1024f / 1024f));
        }
        return sb.toString();
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
