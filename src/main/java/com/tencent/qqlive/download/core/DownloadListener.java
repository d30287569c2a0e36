package com.tencent.qqlive.download.core;

import java.io.File;

/**
 * 下载状态监听
 */
public interface DownloadListener {
    /**
     * Calls come on the main thread through BaseDownloadTask's handler; onProgress values are
     * captured when each call is posted.
     */
    void onStart();

    void onSuccess(File localFile);

    void onFailure(Exception e);

    void onCancelled();

    void onPause();

    void onResume();

    void onRetry(int retryCount, long retryInterval);

    /**
     * @param totalSize  文件总大小
     * @param readSize   已经读取到的文件大小
     * @param updateSize 本次读取到的增量
     */
    void onProgress(long totalSize, long readSize, long updateSize);
}
