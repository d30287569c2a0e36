/*
 * Measures and deletes the app's disk caches off the main thread. The singleton collects the cache
 * folders once when built; getCacheSize and clearCache each run on an IO thread, also cover the
 * publish plugin's cache, and post their callback to the main thread.
 */
package com.tencent.firevideo.common.global.manager;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.plugin.publish.helper.PublishInvokePluginHelper;
import com.tencent.qqlive.utils.CollectionUtils;
import com.tencent.qqlive.utils.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统缓存管理
 *
 */
public class SystemCacheManager {

    public static SystemCacheManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Filled only by the constructor and read by both IO tasks.
     */
    private final List<String> cachePaths = new ArrayList<>();

    private static class Holder {
        private static final SystemCacheManager INSTANCE = new SystemCacheManager();
    }

    private SystemCacheManager() {
        // 添加视频缓存
        File cacheDir = FireApplication.getInstance()
                .getExternalFilesDir(null);
        // The video cache is added only when external storage gives a directory; without it only
        // the image cache is measured and cleared.
        if (cacheDir != null) {
            cachePaths.add(cacheDir.getAbsolutePath() + "/videoCache");
        }
        // 添加图片缓存
        cacheDir = FireApplication.getInstance().getCacheDir();
        // The image cache folder is taken under the app's internal cache directory.
        cachePaths.add(cacheDir + "/image_manager_disk_cache");
        LogUtils.logDebugFormat("SystemCacheManager", "SystemCacheManager.<registerOEMToken>:");
        Collections2.forEach(cachePaths, path -> LogUtils.logDebugFormat("SystemCacheManager", "    path: %s", path));
    }

    public interface SizeCallback {
        void onSizeResult(long size);
    }

    public void getCacheSize(SizeCallback callback) {
        ThreadManager.getInstance().execIo(() -> {
            // A one-element array lets the loop's lambda add to a total, since a captured local
            // variable cannot be reassigned.
            final long[] size = { 0 };
            CollectionUtils.foreach(cachePaths, path -> {
                long cacheSize = FileUtil.calculateSizeOfPath(path);
                LogUtils.logDebugFormat("SystemCacheManager", "getCacheSize: %s = %d", path, cacheSize);
                size[0] += cacheSize;
            });
            // The publish plugin's cache size is added to the folder sizes, so the result covers
            // both.
            size[0] += PublishInvokePluginHelper.getInstance().getCacheSize();
            // The total is sent on the main thread; with a null callback the size is measured but
            // nobody gets it.
            FireApplication.postToMainThread(() -> {
                if (callback != null) {
                    callback.onSizeResult(size[0]);
                }
            });
        });
    }

    public interface ClearCallback {
        void onCleared();
    }

    public void clearCache(ClearCallback callback) {
        ThreadManager.getInstance().execIo(() -> {
            // Deletes each listed folder, then clears the plugin's cache synchronously on the same
            // IO thread before reporting.
            CollectionUtils.foreach(cachePaths, FileUtil::deleteDirectoryByPath);
            PublishInvokePluginHelper.getInstance().clearCacheSyn();
            FireApplication.postToMainThread(() -> {
                if (callback != null) {
                    callback.onCleared();
                }
            });
        });
    }
}
