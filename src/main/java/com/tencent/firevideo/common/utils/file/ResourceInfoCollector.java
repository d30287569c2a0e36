package com.tencent.firevideo.common.utils.file;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 调试用资源监控：每分钟把存储、堆、文件句柄、线程与内存信息写进日志。
 */
public class ResourceInfoCollector {

    private static final String TAG = "ResourceInfoCollector";
    private static final ResourceInfoCollector sInstance = new ResourceInfoCollector();

    private ScheduledExecutorService executor;

    public static ResourceInfoCollector getInstance() {
        return sInstance;
    }

    public synchronized void startCollecting() {
        if (executor != null) {
            return;
        }
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(this::collect, 0, 60, TimeUnit.SECONDS);
    }

    private void collect() {
        LogUtils.logInfoFormat(TAG, "storage total=%.1fMB available=%.1fMB",
                SystemInfoCollector.getTotalStorageMb(), SystemInfoCollector.getAvailableStorageMb());
        LogUtils.logInfoFormat(TAG, "heap max=%.1fMB total=%.1fMB free=%.1fMB", SystemInfoCollector.getMaxHeapMb(),
                SystemInfoCollector.getTotalHeapMb(), SystemInfoCollector.getFreeHeapMb());
        LogUtils.logInfoFormat(TAG, "fd count=%d", SystemInfoCollector.getOpenFileDescriptors().size());
        LogUtils.logInfoFormat(TAG, "threads=%s", SystemInfoCollector.getThreadCount());
        LogUtils.logLongMessage(TAG, SystemInfoCollector.getProcessMemoryInfo(FireApplication.getInstance()));
    }
}
