/*
 * Downloads plugin files into the plugin temp directory through the base downloader. The start and
 * finish hooks time each file by name. On finish, it reports the install result and a bucketed
 * duration. One shared instance comes from a lazily created holder.
 */
package com.tencent.firevideo.common.global.plugin;

import com.tencent.firevideo.common.global.manager.FirePaths;
import com.tencent.firevideo.modules.plugin.PluginReport;
import com.tencent.firevideo.protocol.qqfire_jce.FileNode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插件下载器
 */
public class PluginDownloader extends BaseFileDownloader {

    /**
     * Start time in milliseconds for each file, keyed by node name. It is written when a file
     * starts and removed when that file finishes, so a name that starts again simply overwrites
     * its earlier time.
     */
    private Map<String, Long> timestamps = new ConcurrentHashMap<>();

    public static PluginDownloader getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected String getDirectory() {
        return FirePaths.getPluginTempDir();
    }

    @Override
    protected synchronized void onFileStart(FileNode node) {
        if (node == null) {
            return;
        }
        timestamps.put(node.name, System.currentTimeMillis());
    }

    @Override
    protected synchronized void onFileFinished(FileNode node, boolean succeed, String errorInfo) {
        if (node == null) {
            return;
        }
        // Removing the entry keeps the map from growing. If no start was recorded, duration stays
        // -1 and that is what gets reported.
        Long ts0 = timestamps.remove(node.name);
        long duration = -1;
        if (ts0 != null) {
            // The elapsed time is bucketed into seconds. For example, 3500 ms gives 4 and 15000 ms
            // gives 20. Up to 10000 ms the upper bounds are inclusive, but after that they are
            // exclusive, so exactly 20000 ms gives 30 and 30000 ms or more gives 31.
            long span = System.currentTimeMillis() - ts0;
            if (span <= 2000) {
                duration = 2;
            } else if (span <= 4000) {
                duration = 4;
            } else if (span <= 6000) {
                duration = 6;
            } else if (span <= 10000) {
                duration = 10;
            } else if (span < 20000) {
                duration = 20;
            } else if (span < 30000) {
                duration = 30;
            } else {
                duration = 31;
            }
        }
        PluginReport.reportInstall(node.name, succeed, errorInfo);
        // The bucket, or -1, is sent as a string in the patch report.
        PluginReport.reportPatch(node.name, succeed, Long.toString(duration));
    }

    private static class InstanceHolder {
        private static PluginDownloader instance = new PluginDownloader();
    }
}
