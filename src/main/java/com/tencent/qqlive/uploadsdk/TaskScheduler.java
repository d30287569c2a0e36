package com.tencent.qqlive.uploadsdk;

/**
 * What UploadService hands its binders' callers: tasks are added to run and removed to stop.
 */
public interface TaskScheduler {
	boolean addTask(UploadTask task);

	boolean removeTask(UploadTask task);

	int getTaskCount();
}
