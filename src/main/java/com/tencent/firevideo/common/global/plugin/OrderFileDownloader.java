/*
 * Runs file downloads one after another on a single dedicated HandlerThread. download and
 * downloadFirst post a DownloadRunnable to the back or the front of its message queue. Each
 * runnable starts an OkHttpDownloadTask and then blocks the handler thread until the task reports
 * success or failure. As a result the next queued runnable starts only after the previous one
 * returns. The caller's listener receives progress, success and failure from the task's callbacks.
 */
package com.tencent.firevideo.common.global.plugin;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.plugin.PluginLog;
import com.tencent.firevideo.protocol.qqfire_jce.FileNode;
import com.tencent.qqlive.download.core.DownloadListener;
import com.tencent.qqlive.download.core.DownloadListenerAdapter;
import com.tencent.qqlive.download.core.OkHttpDownloadTask;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 按顺序进行文件下载
 *
 */
public class OrderFileDownloader {

    /**
     * Created in the static initializer, so the thread starts when the class is first used, and
     * every caller shares it.
     */
    private static final Handler handler;

    static {
        HandlerThread thread = new HandlerThread("OrderFileDownloaderThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    private OrderFileDownloader() {
    }

    public static OrderFileDownloader getInstance() {
        // The holder class is initialized on the first call, and class initialization gives a
        // single instance without explicit locking.
        return InstanceHolder.instance;
    }

    /**
     * 按顺序加入下载文件
     *
     * @param node
     * @param dir
     * @param l
     */
    public void download(FileNode node, String dir, DownloadListener l) {
        handler.post(new DownloadRunnable(node, dir, l));
    }

    /**
     * 插队下载
     * 如果当前正有下载任务，在当前下载任务完成后就会立刻执行该插队任务
     * 如果当前无下载任务，则立刻执行该插队下载
     *
     * @param node
     * @param dir
     * @param l
     */
    public void downloadFirst(FileNode node, String dir, DownloadListener l) {
        // A front-of-queue task runs when the handler thread next takes a message, which is after
        // the running download returns from its blocking wait. Two such calls therefore run in the
        // reverse order of posting.
        handler.postAtFrontOfQueue(new DownloadRunnable(node, dir, l));
    }

    public interface BatchDownloadCallback {
        void onBatchResult(boolean allSucceeded, List<FileNode> nodes, List<File> file);
    }

    /**
     * 具体的文件下载任务
     */
    private static final class DownloadRunnable implements Runnable {

        /**
         * Static, so every runnable waits and notifies on the same monitor. The done flag is per
         * instance, so each wait loop ends only on its own completion.
         */
        private static final Object lock = new Object();
        private FileNode node;
        private String dir;
        private DownloadListener listener;
        private boolean done;

        private DownloadRunnable(FileNode node, String dir, DownloadListener l) {
            this.node = node;
            this.dir = dir;
            this.listener = l;
        }

        @Override
        public void run() {
            String fileName = node.name;
            PluginLog.info("PLUGIN_FRAMEWORK", "开始下载文件 " + fileName);
            // A name that resolves outside dir fails at once through the listener and returns
            // without any network call, freeing the handler thread for the next task.
            if (!isInsideDir(dir, fileName)) {
                PluginLog.debug("PLUGIN_FRAMEWORK", "文件名超出下载目录 " + fileName);
                Exception ex = new IllegalArgumentException("文件名超出下载目录：" + fileName);
                NullSafe.ifPresent(DownloadRunnable.this.listener, l -> l.onFailure(ex));
                return;
            }
            OkHttpDownloadTask task = new OkHttpDownloadTask();
            task.setDownloadUrl(node.url);
            task.setMaxRetryCount(5);
            task.setRetryInterval(0L);
            task.setFileMD5(node.md5);
            // Uses the same dir + "/" + name string that the path check resolved.
            task.setLocalFilePath(dir + "/" + node.name);
            task.setDownloadListener(new DownloadListenerAdapter() {

                @Override
                public void onProgress(long current, long total, long speed) {
                    super.onProgress(current, total, speed);
                    NullSafe.ifPresent(DownloadRunnable.this.listener, l -> l.onProgress(current, total, speed));
                }

                @Override
                public void onSuccess(File file) {
                    super.onSuccess(file);
                    PluginLog.error("PLUGIN_FRAMEWORK", "文件下载成功 " + node.name + "线程名字 " + Thread.currentThread().getName());
                    NullSafe.ifPresent(DownloadRunnable.this.listener, l -> l.onSuccess(file));

                    // Set under the lock so the handler thread's loop, which checks done under the
                    // same lock, cannot miss this notification.
                    synchronized (lock) {
                        done = true;
                        lock.notifyAll();
                    }
                }

                @Override
                public void onFailure(Exception ex) {
                    super.onFailure(ex);
                    PluginLog.debug("PLUGIN_FRAMEWORK", "文件下载失败 " + node.name + "线程名字 " + Thread.currentThread().getName());
                    NullSafe.ifPresent(DownloadRunnable.this.listener, l -> l.onFailure(ex));
                    synchronized (lock) {
                        done = true;
                        lock.notifyAll();
                    }
                }
            });
            //等待当前文件下载完成
            task.start();
            try {
                synchronized (lock) {
                    // The while loop keeps waiting through wakeups caused by other runnables'
                    // notifyAll on the shared static lock.
                    while (!done) {
                        lock.wait();
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait and returns, and the handler then takes the next
                // queued task.
                e.printStackTrace();
            }
        }

        /**
         * Same canonical-prefix check as in BasePluginUpdater; an IOException counts as outside.
         */
        private static boolean isInsideDir(String dir, String name) {
            try {
                String base = new File(dir + "/").getCanonicalPath();
                String target = new File(dir + "/" + name).getCanonicalPath();
                String prefix = base.endsWith(File.separator) ? base : base + File.separator;
                return target.startsWith(prefix);
            } catch (IOException e) {
                return false;
            }
        }
    }



    /**
     * 单例的持有者类
     */
    private static final class InstanceHolder {
        private static final OrderFileDownloader instance = new OrderFileDownloader();
    }

}
