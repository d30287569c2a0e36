package com.tencent.qqlive.uploadsdk;

/**
 * 上传任务管理器
 */
public interface IUploadManager {
	boolean startTask(UploadTask task);

	boolean stopTask(UploadTask task);

	boolean stopAllTask();

	int getTaskCount();
}
