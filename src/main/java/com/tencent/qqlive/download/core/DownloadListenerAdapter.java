/*
 * Gives every DownloadListener callback an empty body, so subclasses override only the events they
 * need; any callback left alone does nothing when BaseDownloadTask posts it.
 */
package com.tencent.qqlive.download.core;

import java.io.File;

/**
 * 下载监听回调
 * <p>
 * 所有的方法都在主线程中执行
 */
public class DownloadListenerAdapter implements DownloadListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(File localFile) {

    }

    @Override
    public void onFailure(Exception e) {

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRetry(int retryCount, long retryInterval) {

    }

    @Override
    public void onProgress(long totalSize, long readSize, long updateSize) {

    }
}
