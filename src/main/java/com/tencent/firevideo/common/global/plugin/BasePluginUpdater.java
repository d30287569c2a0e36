/*
 * Runs one batch update at a time. startUpdate hands the node list to a DownloadTask on the shared
 * executor, which downloads files one after another into getPluginDir(). After starting each file
 * it blocks on a private monitor until that file's listener fires. The listener handlers record
 * results, pass progress and per-file completion to an optional ProgressCallback, and clear
 * allSucceeded on any failure or cancellation. The fair lock guards the state that the batch
 * thread and the callback threads both touch. Names present in independentDownloads are skipped
 * and left out of the result, and reset(false) at the end lets the next startUpdate through.
 */
package com.tencent.firevideo.common.global.plugin;

import com.tencent.firevideo.common.utils.threadpool.ExecutorManager;
import com.tencent.firevideo.modules.plugin.PluginLog;
import com.tencent.firevideo.protocol.qqfire_jce.FileNode;
import com.tencent.qqlive.download.core.DownloadListenerAdapter;
import com.tencent.qqlive.download.core.OkHttpDownloadTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 批量升级文件和批量下载文件
 * 1.用于复杂批量升级或批量下载（存在某些任务独立下载的情况）。
 *
 */
public abstract class BasePluginUpdater {

    /**
     * 升级状态
     */
    private volatile boolean updating = false;
    /**
     * 已下载的文件
     */
    private Map<String, File> downloadedFiles = new HashMap<>();
    /**
     * 当前在下载的下载任务
     */
    private OkHttpDownloadTask currentTask = null;
    /**
     * 当前正在下载的文件信息
     */
    private FileNode currentNode = null;
    /**
     * 单独下载信息映射
     */
    private Map<String, ProgressCallback> independentDownloads = new ConcurrentHashMap<>();

    /**
     * 下载进度回调
     */
    private volatile ProgressCallback progressListener = null;
    /**
     * 升级结果
     */
    private volatile boolean allSucceeded = true;
    /**
     * Fair, so the batch thread and the download callbacks take the lock in the order they arrive.
     * It guards currentNode, downloadedFiles, allSucceeded and the resets done by reset.
     */
    private Lock lock = new ReentrantLock(true);

    BasePluginUpdater() {

    }

    /**
     * @param nodeLst 需要升级的文件列表
     * @param callback
     * @return 已在升级中或参数为null时返回false
     */
    public synchronized boolean startUpdate(List<FileNode> nodeLst, BatchUpdateCallback callback) {
        // The updating flag, together with this method being synchronized, rejects a second call
        // while a batch is running. When a call is rejected, its callback is never invoked.
        if (nodeLst == null || callback == null || updating) {
            PluginLog.info("PLUGIN_FRAMEWORK_ERROR", "文件已在升级中或升级参数为null");
            return false;
        }
        if (nodeLst.size() == 0) {
            PluginLog.info("PLUGIN_FRAMEWORK", "没有可升级的文件");
            // An empty list reports failure with null lists and returns false, and updating is
            // never set.
            callback.onBatchResult(false, null, null);
            return false;
        }
        // Sets updating before the task is queued, so a call that arrives before the task starts
        // is already rejected.
        reset(true);

        ExecutorManager.getInstance().execute(new DownloadTask(nodeLst, callback));
        return true;
    }

    private void reset(boolean isUpdating) {
        lock.lock();
        try {
            downloadedFiles.clear();
            updating = isUpdating;
            allSucceeded = true;
            currentTask = null;
            currentNode = null;
        } finally {
            lock.unlock();
        }

    }

    /**
     * 依次下载文件，已被独立下载的文件将被跳过且不计入回调的列表
     */
    private class DownloadTask implements Runnable {

        final List<FileNode> nodes;
        final BatchUpdateCallback callback;
        /**
         * Per-file handshake flags, reset under the lock for each node. Both are written inside
         * waitLock, which keeps the batch thread from missing a completion.
         */
        private volatile boolean finished = false; // 当前文件是否下载结束
        private volatile boolean waiting = false; // 是否正在等待当前文件下载结束
        private final Object waitLock = new Object();

        DownloadTask(List<FileNode> nodeLst, BatchUpdateCallback callback) {
            this.nodes = nodeLst;
            this.callback = callback;
        }

        @Override
        public void run() {
            List<File> successFiles = new ArrayList<File>();
            List<FileNode> successNodes = new ArrayList<>();
            List<File> resultFiles = new ArrayList<>();
            List<FileNode> resultNodes = new ArrayList<>();
            for (int i = 0; i < nodes.size(); i++) {
                lock.lock();
                String fileName;
                String fileMd5;
                try {
                    // The callbacks add currentNode to the success list, so it must be set before
                    // the task for this node starts.
                    currentNode = nodes.get(i);
                    finished = false;
                    waiting = false;
                    fileName = nodes.get(i).name;
                    fileMd5 = currentNode.md5;
                    // 文件已被独立下载时，批量线程不重复下载
                    if (independentDownloads.get(fileName) != null) {
                        PluginLog.info("PLUGIN_FRAMEWORK", "文件已被独立线程下载，批量线程跳过该下载");
                        // continue still runs the finally block, so the lock is released for
                        // skipped nodes. A skipped node neither fails nor counts as a success.
                        continue;
                    }
                } finally {
                    lock.unlock();
                }
                PluginLog.info("PLUGIN_FRAMEWORK", "开始下载文件：" + fileName);
                // The canonical-path check rejects names that escape the plugin directory, such as
                // ../x. handleFailure then runs on this thread: it sets finished without any wait
                // and clears allSucceeded.
                if (!isInsideDir(getPluginDir(), fileName)) {
                    handleFailure(new IllegalArgumentException("文件名超出插件目录：" + fileName), fileName);
                    continue;
                }

                currentTask = new OkHttpDownloadTask();
                currentTask.setLocalFilePath(getPluginDir() + "/" + fileName);  // 本地保存目录
                currentTask.setDownloadUrl(nodes.get(i).url);
                // Up to 5 retries with no pause between them. The expected MD5 is handed to the
                // task together with the URL.
                currentTask.setMaxRetryCount(5);
                currentTask.setRetryInterval(0L);
                currentTask.setFileMD5(fileMd5);
                currentTask.setDownloadListener(new DownloadListenerAdapter() {

                    @Override
                    public void onProgress(long bytesDone, long bytesTotal, long bytesPerSeconds) {
                        handleProgress(bytesDone, bytesTotal);
                    }

                    @Override
                    public void onSuccess(File file) {
                        handleSuccess(file, fileName, successNodes, successFiles);
                    }

                    @Override
                    public void onCancelled() {
                        handleCancelled(fileName);
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        handleFailure(ex, fileName);
                    }
                });
                onFileStart(fileName);
                currentTask.start();
                // 等待下载完成
                try {
                    synchronized (waitLock) {
                        // If a callback already set finished, waiting stays false and no wait
                        // happens. Otherwise waiting is set under the same monitor the callbacks
                        // use, so their notifyAll cannot slip in between the check and the wait.
                        if (!finished) { // 其他线程回调可能比这个线程的阻塞代码先执行
                            waiting = true;
                            waitLock.wait();
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including an interrupt, just ends the wait, and the loop
                    // moves on to the next node.
                    e.printStackTrace();
                }
            }
            for (int i = 0; i < successNodes.size(); i++) {
                FileNode node = successNodes.get(i);
                // Filters again after the loop: a node the batch downloaded but that was
                // registered as independent in the meantime is dropped. The same index is used for
                // the parallel lists successNodes and successFiles.
                if (independentDownloads.get(node.name) == null) {
                    resultNodes.add(node);
                    resultFiles.add(successFiles.get(i));
                }
            }
            // allSucceeded can be true with empty lists when every node was skipped as
            // independent.
            callback.onBatchResult(allSucceeded, resultNodes, resultFiles);
            onUpdateFinished(allSucceeded);
            // Clears updating only after both callbacks, so a startUpdate made from inside
            // onBatchResult is still rejected.
            reset(false);
        }

        private void handleCancelled(String fileName) {
            lock.lock();
            try {
                // Same steps as handleFailure but with reason "cancel". The ProgressCallback, if
                // set, gets onComplete(false, null) for this file.
                PluginLog.info("PLUGIN_FRAMEWORK", "文件下载被取消：" + currentNode.name);
                onFileFinished(fileName, false, "cancel");
                if (progressListener != null) {
                    progressListener.onComplete(false, null);
                }
                allSucceeded = false;
                synchronized (waitLock) {
                    finished = true;
                    if (waiting) {
                        waitLock.notifyAll();
                    }
                }
            } finally {
                lock.unlock();
            }
        }

        private void handleFailure(Exception ex, String fileName) {
            ex.printStackTrace();
            lock.lock();
            try {
                PluginLog.info("PLUGIN_FRAMEWORK", "文件下载失败，请关注异常：" + currentNode.name);
                onFileFinished(fileName, false, ex.getMessage());
                if (progressListener != null) {
                    progressListener.onComplete(false, null);
                }
                allSucceeded = false;
                synchronized (waitLock) {
                    finished = true;
                    if (waiting) {
                        waitLock.notifyAll();
                    }
                }
            } finally {
                lock.unlock();
            }
        }

        private void handleSuccess(File file, String fileName, List<FileNode> nodeList, List<File> fileList) {
            lock.lock();
            try {
                PluginLog.info("PLUGIN_FRAMEWORK", "文件下载成功" + currentNode.name + "：" + file.getAbsolutePath());
                onFileFinished(fileName, true, "0");
                // currentNode is still the node for this file, because the loop waits for finished
                // before moving on.
                nodeList.add(currentNode);
                fileList.add(file);
                // Keyed by node name, so a later file with the same name replaces the earlier
                // entry.
                downloadedFiles.put(currentNode.name, file);
                if (progressListener != null) {
                    progressListener.onComplete(true, file);
                }
                synchronized (waitLock) {
                    finished = true;
                    if (waiting) {
                        waitLock.notifyAll();
                    }
                }
            } finally {
                lock.unlock();
            }
        }

        private void handleProgress(float bytesDone, float bytesTotal) {
            lock.lock();
            try {
                // Maps each file's progress into the 0–80 range. For example, 500 of 1000 bytes
                // gives 0.5 × 100 × 0.8 = 40, and the int cast truncates toward zero.
                if (progressListener != null) {
                    // 下载进度按80%比例折算
                    progressListener.onProgress((int) (bytesDone / bytesTotal * 100.0F * 0.8));
                }
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Compares canonical paths, so .. segments are resolved first. The base gets a trailing
     * separator so that /data/plugins2/a is not accepted as inside /data/plugins. An IOException
     * while resolving counts as outside.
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

    /**
     * 获取插件基本目录
     * @return
     */
    public abstract String getPluginDir();

    /**
     * 文件开始下载时调用
     * @param fileName
     */
    protected synchronized void onFileStart(String fileName) {

    }

    /**
     * 文件完成（成功或失败）下载时调用
     * @param fileName
     */
    protected synchronized void onFileFinished(String fileName, boolean succeeded, String reason) {

    }

    /**
     * 升级完成，{@link BasePluginUpdater} 调用，子类可按需覆写实现其他逻辑
     * @param succeeded
     */
    protected void onUpdateFinished(boolean succeeded) {
    }

    /**
     * 批量升级回调接口
     */
    public static interface BatchUpdateCallback {
        /**
         * 实际发生请求的文件结果回调
         * @param succeeded true，所有文件都下载成功
         * @param nodes     下载成功的配置
         * @param fileList  下载成功的文件
         */
        void onBatchResult(boolean succeeded, List<FileNode> nodes, List<File> fileList);
    }

    /**
     * 文件升级进度回调
     */
    public static interface ProgressCallback {
        /**
         * 进度回调
         * @param progress
         */
        void onProgress(int progress);

        /**
         * 当前下载任务完成时回调，无法知道整个批量任务是否完成
         * @param result
         * @param file
         */
        void onComplete(boolean result, File file);
    }

}
