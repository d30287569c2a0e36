/*
 * Implements every MulitDownloadListener callback with an empty body, so a subclass overrides only
 * the events it needs and the rest do nothing.
 */
package com.tencent.qqlive.download.core;

import java.util.List;

public class MultiDownloadListenerAdapter implements MulitDownloadListener {

    @Override
    public void onStart() {

    }

    @Override
    public void onTaskStart(BaseDownloadTask task) {

    }

    @Override
    public void onTaskResume(BaseDownloadTask task) {

    }

    @Override
    public void onTaskRetry(BaseDownloadTask task, int retryCount, long retryInterval) {

    }

    @Override
    public void onTaskFailure(BaseDownloadTask task, Exception e) {

    }

    @Override
    public void onTaskCanceled(BaseDownloadTask task) {

    }

    @Override
    public void onTaskPause(BaseDownloadTask task) {

    }

    @Override
    public void onTaskFinished(BaseDownloadTask task) {

    }

    @Override
    public void onFailure(Exception e) {

    }

    /**
     * Empty body: the success list passed in is neither read nor kept.
     */
    @Override
    public void onComplete(List<BaseDownloadTask> successTasks) {

    }

    @Override
    public void onProgress(float v) {

    }
}
