package com.tencent.qqlive.uploadsdk;

/**
 * The service's scheduler: an added task starts at once through an UploadManager, a removed one
 * is stopped.
 */
public class DefaultTaskScheduler implements TaskScheduler {
	private final IUploadManager manager = new UploadManager();

	@Override
	public boolean addTask(UploadTask task) {
		return manager.startTask(task);
	}

	@Override
	public boolean removeTask(UploadTask task) {
		return manager.stopTask(task);
	}

	@Override
	public int getTaskCount() {
		return manager.getTaskCount();
	}
}
