package com.tencent.qqlive.uploadsdk;

import android.util.Log;

import com.tencent.qqlive.uploadsdk.output.TVLiveUploadSdk_Manager;

/**
 * The SDK's log: each line goes to logcat and to the log listener the app set, if any.
 */
public class UploadLog {
	public static void verbose(String tag, String msg) {
		log(Log.VERBOSE, tag, msg);
	}

	public static void debug(String tag, String msg) {
		log(Log.DEBUG, tag, msg);
	}

	public static void info(String tag, String msg) {
		log(Log.INFO, tag, msg);
	}

	public static void warn(String tag, String msg) {
		log(Log.WARN, tag, msg);
	}

	public static void error(String tag, String msg) {
		log(Log.ERROR, tag, msg);
	}

	static void log(int level, String tag, String msg) {
		Log.println(level, tag, String.valueOf(msg));
		TVLiveUploadSdk_Manager.log(level, tag, msg);
	}
}
