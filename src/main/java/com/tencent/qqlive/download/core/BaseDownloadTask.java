/*
 * Holds the shared state of one download (URL, priority, expected MD5, sizes, local path, retry
 * settings and a tag map) and reports lifecycle events to a single DownloadListener. State checks
 * and Task methods such as execute and cancel are left to subclasses. start() hands the task to
 * its DownloadClient's dispatcher, which later runs it on a worker thread. Every notify method
 * posts to the main looper, so listener calls happen on the main thread in post order, whichever
 * thread raised them. fileTotalSize and fileReadSize are volatile and atomic so that reads from
 * other threads see current values.
 */
package com.tencent.qqlive.download.core;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IntDef;
import android.util.SparseArray;

import com.tencent.qqlive.download.DlLog;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 下载任务抽象基类，负责下载回调上报，数据存储
 */
public abstract class BaseDownloadTask implements Task {

    /**
     * Source-only lint annotation that limits priority values to the DownloadPriority constants;
     * it does nothing at run time.
     */
    @IntDef(flag = true, value = {
            DownloadPriority.LOW,
            DownloadPriority.HIGHT,
            DownloadPriority.NORMAL,
            DownloadPriority.IMMEDIATELY
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface PriorityLimit {
    }

    private static final String TAG = "Download-BaseDownloadTask";

    /**
     * Bound to the main looper whatever thread constructs the task, so every notify method
     * delivers its callback on the main thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts true. The dispatcher clears it when it cancels and restarts this task to make room
     * for an IMMEDIATELY task. A task that is no longer new cannot push aside a running task of
     * equal priority.
     */
    private boolean newTask = true;

    protected String downloadUrl;
    protected DownloadListener downloadListener;
    /**
     * 下载优先级
     * priority 支持 DownloadPriority 中的定的类型
     * see: {@link DownloadPriority}
     */
    @PriorityLimit
    protected int priority;
    /**
     * 文件的md5
     */
    protected String fileMD5;

    /**
     * 文件总大小
     */
    protected volatile long fileTotalSize;

    /**
     * 已经读取到的文件大小
     */
    protected AtomicLong fileReadSize = new AtomicLong(0L);

    /**
     * 文件的保存的本地路径
     */
    protected String localFilePath;
    /**
     * 下载失败，重试的次数
     */
    protected int maxRetryCount;
    /**
     * 重试间隔时间
     */
    protected long retryInterval;

    /**
     * Supplies the dispatcher that start() uses; replacing it only affects later start() calls.
     */
    protected DownloadClient downloadClient;

    /**
     * client 为空时使用默认的 DownloadClient
     */
    BaseDownloadTask(DownloadClient client) {

        // A null client falls back to the shared default client, which is built on first use with
        // 60 core threads.
        if (client == null) {
            downloadClient = DownloadClient.getDefault(); // 使用默认DownloadClient
        } else {
            downloadClient = client;
        }
    }

    public void setDownloadClient(DownloadClient downloadClient) {
        this.downloadClient = downloadClient;
    }

    /**
     * 判断该任务是否是一个新的任务，被取消后重新启动的任务不算新任务
     *
     * @return 是否是新任务
     */
    protected boolean isNewTask() {
        return newTask;
    }

    protected void setNewTask(boolean newTask) {
        this.newTask = newTask;
    }

    public DownloadClient getDownloadClient() {
        return downloadClient;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @PriorityLimit
    public int getPriority() {
        return priority;
    }

    public void setPriority(@PriorityLimit int priority) {
        this.priority = priority;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public long getFileTotalSize() {
        return fileTotalSize;
    }

    public long getFileReadSize() {
        return fileReadSize.get();
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public long getRetryInterval() {
        return retryInterval;
    }

    public void setRetryInterval(long retryInterval) {
        this.retryInterval = retryInterval;
    }

    @Override
    public abstract boolean isStarted();

    @Override
    public abstract boolean isFinished();

    @Override
    public abstract boolean isPaused();

    @Override
    public abstract boolean isCancelled();

    /**
     * 自定义标签
     */
    protected SparseArray<Object> tags;

    @Override
    public void setTag(int matchType, Object tag) {
        // The tag map is created lazily on the first setTag; a later tag with the same key
        // replaces the earlier one.
        if (tags == null) {
            tags = new SparseArray<>();
        }
        tags.put(matchType, tag);
    }

    @Override
    public Object getTag(int matchType) {
        // Returns null both when no tag was ever set and when this key has none.
        return tags == null ? null : tags.get(matchType);
    }

    @Override
    public boolean isSuccessful() {
        // True only when the total is known and positive and the read count has reached it without
        // passing it. With total 100, read 100 gives ratio 1.0 and true; read 99 gives 0.99 and
        // false; read 101 fails the bound check.
        return fileTotalSize > 0 && fileReadSize.get() <= fileTotalSize && fileReadSize.floatValue() / fileTotalSize >= 1.0f;
    }

    @Override
    public float computePercent() {
        // Gives a fraction, not a percentage: 50 of 200 bytes yields 0.25. An unknown or zero
        // total yields 0 instead of dividing by zero.
        return fileTotalSize <= 0 ? 0 : fileReadSize.floatValue() / fileTotalSize;
    }

    /**
     * Empty hook that the dispatcher calls after cancelling this task and before restarting it;
     * subclasses override it to reset whatever per-run state they keep.
     */
    public void reset() {
    }

    @Override
    public void start() {
        // Returns at once. The dispatcher queues the task by priority and a worker thread runs it
        // later; for IMMEDIATELY tasks it may also pre-empt a running lower-priority task.
        downloadClient.getDownloadDispatcher().dispatch(this);
    }

    protected void notifyStarted() {
        // Each notify method posts instead of calling directly and reads downloadListener only
        // when the post runs, so the listener set at that moment receives the event. A null
        // listener only produces a warning.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadListener != null) {
                    downloadListener.onStart();
                } else {
                    DlLog.w(TAG, "downloadListener is null");
                }
            }
        });
    }

    protected void notifyResumed() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadListener != null) {
                    downloadListener.onResume();
                } else {
                    DlLog.w(TAG, "downloadListener is null");
                }
            }
        });
    }

    protected void notifySuccess(final File localFile) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadListener != null) {
                    downloadListener.onSuccess(localFile);
                } else {
                    DlLog.w(TAG, "downloadListener is null");
                }
            }
        });
    }

    protected void notifyFailure(final Exception e) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadListener != null) {
                    downloadListener.onFailure(e);
                } else {
                    DlLog.w(TAG, "downloadListener is null");
                }
            }
        });
    }

    protected void notifyCancelled() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadListener != null) {
                    downloadListener.onCancelled();
                } else {
                    DlLog.w(TAG, "downloadListener is null");
                }
            }
        });
    }

    protected void notifyPaused() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadListener != null) {
                    downloadListener.onPause();
                } else {
                    DlLog.w(TAG, "downloadListener is null");
                }
            }
        });
    }

    /**
     * Passes the attempt number and the wait before it to onRetry; both values are captured at
     * post time.
     */
    protected void notifyRetryed(final int retryCount, final long retryInterval) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadListener != null) {
                    downloadListener.onRetry(retryCount, retryInterval);
                } else {
                    DlLog.w(TAG, "downloadListener is null");
                }
            }
        });
    }

    /**
     * @param totalSize  文件总大小
     * @param readSize   已经读取的文件长度
     * @param updateSize 这次读取更新的文件长度
     */
    protected void notifyProgressUpdated(final long totalSize, final long readSize, final long updateSize) {
        // Arguments are captured at post time, so each queued progress callback keeps its own
        // snapshot even if the fields move on before the main thread runs it.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadListener != null) {
                    downloadListener.onProgress(totalSize, readSize, updateSize);
                } else {
                    DlLog.w(TAG, "downloadListener is null");
                }
            }
        });
    }

    /**
     * 判断是否允许重试，只有超时类的异常允许重试
     */
    protected boolean allowRetry(IOException e) {
        // Only timeout-like failures are retried: any SocketTimeoutException, or a
        // ConnectException or other SocketException whose message contains one of the timeout
        // phrases below. Other IOExceptions, and socket exceptions without a message, return
        // false.
        if (e instanceof SocketTimeoutException) {
            return true;
        } else if (e instanceof ConnectException && e.getMessage() != null && e.getMessage().contains("Connection timed out")) {
            return true;
        } else return e instanceof SocketException && e.getMessage() != null && (e.getMessage().contains("connect time out")
                || e.getMessage().contains("read time out"));
    }

    @Override
    public String toString() {
        // fileReadSize prints its current value through AtomicLong.toString, and tags prints
        // through SparseArray.toString, or null if no tag was ever set.
        return "BaseDownloadTask{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", priority=" + priority +
                ", fileMD5='" + fileMD5 + '\'' +
                ", fileTotalSize=" + fileTotalSize +
                ", fileReadSize=" + fileReadSize +
                ", localFilePath='" + localFilePath + '\'' +
                ", maxRetryCount=" + maxRetryCount +
                ", retryInterval=" + retryInterval +
                ", tags=" + tags +
                '}';
    }
}
