package com.tencent.qqlive.uploadsdk;

/**
 * Receives the upload library's events: task id, event type (UploadNative.EV_*) and two values.
 */
public interface UploadNativeCallback {
	void onEvent(int taskID, int eventID, long param1, long param2);
}
