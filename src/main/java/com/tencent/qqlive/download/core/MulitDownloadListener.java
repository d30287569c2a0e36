/*
 * Declares callbacks for a set of tasks: most take the BaseDownloadTask they concern, while
 * onStart, onFailure, onComplete with a list of tasks and onProgress with a float take none.
 */
package com.tencent.qqlive.download.core;

import java.util.List;

public interface MulitDownloadListener {
    void onStart();

    void onTaskStart(BaseDownloadTask task);

    void onTaskResume(BaseDownloadTask task);

    void onTaskRetry(BaseDownloadTask task, int retryCount, long retryInterval);

    void onTaskFailure(BaseDownloadTask task, Exception e);

    void onTaskCanceled(BaseDownloadTask task);

    void onTaskPause(BaseDownloadTask task);

    void onTaskFinished(BaseDownloadTask task);

    void onFailure(Exception e);

    void onComplete(List<BaseDownloadTask> successTasks);

    void onProgress(float v);
}
