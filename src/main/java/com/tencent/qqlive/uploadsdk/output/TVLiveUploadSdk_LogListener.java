package com.tencent.qqlive.uploadsdk.output;

/**
 * Receives the upload SDK's log lines (android.util.Log levels).
 */
public interface TVLiveUploadSdk_LogListener {
	void onLog(int level, String tag, String msg);
}
