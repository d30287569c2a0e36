package com.tencent.qqlive.uploadsdk;

import android.util.Log;

/**
 * Short-form log calls of the task and model classes, written through UploadLog.
 */
public class LogUtil {
	public static void d(String tag, String msg) {
		UploadLog.log(Log.DEBUG, tag, msg);
	}

	public static void i(String tag, String msg) {
		UploadLog.log(Log.INFO, tag, msg);
	}

	public static void w(String tag, String msg) {
		UploadLog.log(Log.WARN, tag, msg);
	}

	public static void e(String tag, String msg) {
		UploadLog.log(Log.ERROR, tag, msg);
	}
}
