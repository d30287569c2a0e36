/*
 * Gathers diagnostic figures about internal storage, the Java heap and the current process.
 * Storage and heap sizes are bytes divided by 1048576 (1024 × 1024) to give megabytes. Process
 * details come from the calling process's /proc/<pid> entries, read as text by readProcFile, which
 * returns an empty string when reading fails. getProcessMemoryInfo asks ActivityManager for the
 * process's PSS figures and formats them on one line.
 */
package com.tencent.firevideo.common.utils.file;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemInfoCollector {
    /**
     * 内部存储总容量
     *
     * @return 单位为MB
     */
    public static float getTotalStorageMb() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        // The product is a long in bytes. For example, 4096-byte blocks × 262144 blocks =
        // 1073741824 bytes, which is 1024 MB.
        return blockSize * totalBlocks / 1048576F;
    }

    /**
     * 内部存储可用容量
     *
     * @return 单位为MB
     */
    public static float getAvailableStorageMb() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        // Available blocks are those an app may use, which can be fewer than the free blocks.
        long availableBlocks = stat.getAvailableBlocksLong();
        return blockSize * availableBlocks / 1048576F;
    }

    /**
     * 获取java虚拟机最大内存，单位是MB
     *
     * @return 单位为MB
     */
    public static float getMaxHeapMb() {
        // maxMemory is the heap ceiling. freeMemory and totalMemory below describe only the part
        // of the heap allocated so far.
        long maxSize = Runtime.getRuntime().maxMemory();
        return maxSize / 1048576F;
    }

    /**
     * 获取java虚拟机剩余内存，单位是MB
     *
     * @return 单位为MB
     */
    public static float getFreeHeapMb() {
        long freeSize = Runtime.getRuntime().freeMemory();
        return freeSize / 1048576F;
    }

    /**
     * 获取java虚拟机当前已分配的内存，单位是MB
     *
     * @return 单位为MB
     */
    public static float getTotalHeapMb() {
        long totalSize = Runtime.getRuntime().totalMemory();
        return totalSize / 1048576F;
    }

    /**
     * 获取当前进程打开的文件句柄
     *
     * @return 当前进程所有文件句柄集合
     */
    public static List<String> getOpenFileDescriptors() {
        File f = new File("/proc/" + android.os.Process.myPid() + "/fd");
        // listFiles returns null if the directory cannot be listed. Because the loop sits inside
        // the try, that case is logged and an empty list is returned.
        File[] files = f.listFiles();
        List<String> fds = new ArrayList<>();
        // One failing entry stops the loop, but the paths gathered before it are kept and
        // returned.
        try {
            for (File file: files) {
                // The canonical path resolves each descriptor link in /proc to its target.
                fds.add(file.getCanonicalPath());
            }
        } catch (Exception e) {
            LogUtils.logDebug(" ResourceInfoCollector", e.toString());
        }
        LogUtils.logLongMessage(" ResourceInfoCollector", "getCurrntFd() list：" + fds.toString());
        return fds;
    }

    /**
     * 获取进程限制信息（包括最大文件句柄数）
     *
     * @return 当前进程限制信息
     */
    public static String getProcessLimits() {
        String filePath = "/proc/" + android.os.Process.myPid() + "/limits";
        return readProcFile(filePath);
    }

    /**
     * 获取当前进程线程数
     *
     * @return 线程数
     */
    public static String getThreadCount() {
        String filePath = "/proc/" + android.os.Process.myPid() + "/status";
        String content = readProcFile(filePath);
        // Matches a status line such as Threads:\t23 and returns the digit group, here 23. It
        // returns the string -1 when the file could not be read or has no such line.
        Pattern pattern = Pattern.compile("(Threads:\\t)(\\d+)");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            return matcher.group(2);
        }
        return "-1";
    }

    private static String readProcFile(String filePath) {
        // Both callers build a non-empty path, so this guard only matters for other callers.
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        try (RandomAccessFile reader = new RandomAccessFile(filePath, "r")) {
            StringBuilder content = new StringBuilder();
            String line = null;
            // Each line is rejoined with CRLF, so the result also ends with one separator after
            // the last line.
            while ((line = reader.readLine()) != null) {
                content.append(line);
                content.append("\r\n");
            }
            return content.toString();
        } catch (FileNotFoundException e) {
            LogUtils.logDebug(" ResourceInfoCollector", e.toString());
        } catch (IOException e) {
            LogUtils.logDebug(" ResourceInfoCollector", e.toString());
        }

        return "";
    }

    public static String getProcessMemoryInfo(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // This and every other failure path return the same text, so callers cannot tell the
            // causes apart.
            if (am == null) return "get memory error";
            Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(new int[] {android.os.Process.myPid()});
            if (memoryInfo != null && memoryInfo.length > 0) {
                memoryInfo[0].getTotalSharedDirty();
                StringBuilder sbuilder = new StringBuilder();
                // PSS values are in kilobytes, and integer division by 1024 gives whole megabytes,
                // so 153600 KB becomes 150MB.
                sbuilder.append(" [TOTAL: ").append(memoryInfo[0].getTotalPss() / 1024).append("MB, ").
                        append("Dalvik Heap: ").append(memoryInfo[0].dalvikPss / 1024).append("MB, ").
                        append("Native Heap: ").append(memoryInfo[0].nativePss / 1024).append("MB]");
                return sbuilder.toString();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "get memory error";
    }

}
