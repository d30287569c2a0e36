package com.tencent.qqlive.uploadsdk.output;

/**
 * Holds the app's log listener for the upload SDK.
 */
public class TVLiveUploadSdk_Manager {
	private static volatile TVLiveUploadSdk_LogListener sLogListener;

	public static void setLogListener(TVLiveUploadSdk_LogListener listener) {
		sLogListener = listener;
	}

	public static void log(int level, String tag, String msg) {
		TVLiveUploadSdk_LogListener listener = sLogListener;
		if (listener != null) {
			listener.onLog(level, tag, msg);
		}
	}
}
