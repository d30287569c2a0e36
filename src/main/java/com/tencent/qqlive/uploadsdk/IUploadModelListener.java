package com.tencent.qqlive.uploadsdk;

/**
 * Events UploadModel sends for its tasks: progress, every native event (with the task's position
 * in the ordered list as index) and the finish with its return code.
 */
public interface IUploadModelListener {
	void onUploadProgressChanged(UploadTask uploadTask);

	void onUploadEvent(UploadTask uploadTask, int eventId, long param1, long param2, int index);

	void onUploadFinished(UploadTask uploadTask, long retCode);
}
