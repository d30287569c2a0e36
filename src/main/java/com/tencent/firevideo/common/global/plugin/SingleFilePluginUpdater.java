/*
 * Wraps BasePluginUpdater for a single file. updateFile builds one FileNode with the given name
 * and a fixed URL, MD5 and version, then starts a batch of one. It reduces the batch result to a
 * single success flag and file.
 */
package com.tencent.firevideo.common.global.plugin;

import com.tencent.firevideo.common.global.manager.FirePaths;
import com.tencent.firevideo.protocol.qqfire_jce.FileNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 单文件更新
 *
 */
public class SingleFilePluginUpdater extends BasePluginUpdater {

    private static SingleFilePluginUpdater instance;

    private SingleFilePluginUpdater() {
        super();
    }

    public static SingleFilePluginUpdater getInstance() {
        if (instance == null) {
            instance = new SingleFilePluginUpdater();
        }
        return instance;
    }

    public interface SingleFileCallback {
        void onComplete(boolean result, File file);
    }

    /**
     * 单文件更新与下载
     * @param fileName 插件名
     * @param callback 结果返回
     * @return
     */
    public synchronized boolean updateFile(String fileName, SingleFileCallback callback) {
        List<FileNode> nodes = new ArrayList<>();
        FileNode node1 = new FileNode();
        node1.name = fileName;
        node1.md5 = "62d3816c8f2d3dd3cc4a1e04a1050536";
        node1.url = "https://cdn.example/plugin/110ab3da1bfd956b746456949a116817.zip";
        node1.version = "1";
        nodes.add(node1);
        // When this returns false because another update is running, the callback is never
        // invoked.
        boolean hasBatch = startUpdate(nodes, new BatchUpdateCallback() {
            @Override
            public void onBatchResult(boolean succeeded, List<FileNode> nodes, List<File> fileList) {
                // Success needs the all-succeeded flag plus exactly one non-null file. A node
                // skipped as independent, or a name rejected by the directory check, reports false
                // with null.
                if (succeeded && fileList != null && fileList.size() == 1 && fileList.get(0) != null)
                    callback.onComplete(true, fileList.get(0));
                else
                    callback.onComplete(false, null);
            }
        });

        return hasBatch;

    }

    @Override
    public String getPluginDir() {
        // The file is saved at this directory plus "/" plus the given name.
        return FirePaths.getDefaultDir();
    }

}
