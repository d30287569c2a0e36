/*
 * Downloads plugin files into a directory supplied by the subclass, and hands each file to the
 * shared OrderFileDownloader queue. A single download returns at once and reports through the
 * caller's listener. downloadBatch queues one file at a time and blocks the calling thread until
 * that file's callback fires, then queues the next. The directory is deleted when an instance is
 * built. onFileStart and onFileFinished are hooks that subclasses override to watch each file in a
 * batch.
 */
package com.tencent.firevideo.common.global.plugin;

import android.os.Looper;

import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.modules.plugin.PluginLog;
import com.tencent.firevideo.protocol.qqfire_jce.FileNode;
import com.tencent.qqlive.download.core.DownloadListener;
import com.tencent.qqlive.download.core.DownloadListenerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于一对多请求的文件下载任务
 *
 */
public abstract class BaseFileDownloader {

    /**
     * Static, so at most one batch runs at a time across every subclass and instance. A second
     * caller blocks here until the first batch has reported.
     */
    private static final Object batchLock = new Object();
    /**
     * Shared by all batches for the per-file wait. notifyAll wakes every waiter, and each waiter
     * re-checks its own done flag.
     */
    private static final Object waitLock = new Object();

    protected BaseFileDownloader() {
        // getDirectory is abstract and is called here, before the subclass's field initializers
        // and constructor body run. Implementations therefore must not rely on instance fields
        // that the subclass sets.
        clearDirectory();
    }

    /**
     * 处理文件存放目录
     */
    private void clearDirectory() {
        String dir = getDirectory();
        FileUtil.deleteDirectoryByPath(dir);
    }

    /**
     * 下载单个文件
     *
     * @param isDownloadFirst 是否插队到下载队列的头部
     * @param node
     * @param l
     */
    public void download(boolean isDownloadFirst, FileNode node, DownloadListener l) {
        String dir = getDirectory();
        // downloadFirst posts to the front of the handler queue, so the node runs right after the
        // download in progress. download appends it to the back.
        if (isDownloadFirst) {
            OrderFileDownloader.getInstance().downloadFirst(node, dir, l);

        } else {
            OrderFileDownloader.getInstance().download(node, dir, l);
        }
    }

    /**
     * 按顺序批量下载文件列表
     *
     * @param nodes
     * @param callback
     */
    public void downloadBatch(List<FileNode> nodes, OrderFileDownloader.BatchDownloadCallback callback) {
        // Each file is awaited with a blocking wait, so a call on the main thread is refused with
        // an exception.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new RuntimeException("不允许在主线程批量下载");
        }
        // With no callback there is nobody to report to, so nothing is downloaded.
        if (callback == null) {
            return;
        }
        if (nodes == null || nodes.size() == 0) {
            PluginLog.info("PLUGIN_FRAMEWORK", "本次批量下载列表为空，不需要下载");
            // A null or empty list counts as failure: allSucceeded is false and both lists are
            // null.
            callback.onBatchResult(false, null, null);
            return;
        }
        PluginLog.info("PLUGIN_FRAMEWORK", "开始进行批量下载");
        //批量下载共用一把锁
        String downloadDir = getDirectory();
        synchronized (batchLock) {
            List<FileNode> downloadNodes = new ArrayList<>();
            List<File> files = new ArrayList<File>();
            for (FileNode node : nodes) {
                // A one-element array lets the anonymous listener set a flag that the loop below
                // reads. Creating a fresh one per node keeps a late callback for an earlier file
                // from releasing the wait for this one.
                final boolean[] done = new boolean[1];
                OrderFileDownloader.getInstance().download(node, downloadDir, new DownloadListenerAdapter() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        onFileStart(node);
                    }

                    @Override
                    public void onSuccess(File file) {
                        super.onSuccess(file);
                        // Success is reported with reason "0". Failures pass the exception
                        // message, and cancellations pass "cancel".
                        onFileFinished(node, true, "0");
                        downloadNodes.add(node);
                        files.add(file);
                        synchronized (waitLock) {
                            done[0] = true;
                            waitLock.notifyAll();
                        }
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        super.onFailure(ex);
                        onFileFinished(node, false, ex.getMessage());
                        synchronized (waitLock) {
                            done[0] = true;
                            waitLock.notifyAll();
                        }
                    }

                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                        onFileFinished(node, false, "cancel");
                        synchronized (waitLock) {
                            done[0] = true;
                            waitLock.notifyAll();
                        }
                    }
                });
                try {
                    //等待当前文件下载完成
                    synchronized (waitLock) {
                        // A loop rather than a single wait, so a notifyAll meant for another
                        // waiter does not end this wait early. If done was already set before this
                        // thread got here, no wait happens at all.
                        while (!done[0]) {
                            waitLock.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the wait for this file only, and the loop moves on to the
                    // next node.
                    e.printStackTrace();
                }
            }
            // True only when every node succeeded. For example, 3 nodes with 2 successes gives
            // false, along with the two successful nodes and files in the order they completed.
            callback.onBatchResult(nodes.size() == downloadNodes.size(), downloadNodes, files);
        }
    }

    protected synchronized void onFileStart(FileNode node) {

    }

    protected synchronized void onFileFinished(FileNode node, boolean succeed, String reason) {

    }

    /**
     * 获取插件相关文件的存放路径
     *
     * @return
     */
    protected abstract String getDirectory();
}
