/*
 * Static logging front end that forwards every call to the RouteConfig.Logger held in sLogger.
 * That logger starts as one that writes to android.util.Log.
 */
package com.tencent.qqlive.route;

/**日志打印输出，默认输出到android.util.Log*/
public class Log {
	/**
	 * Package-visible and non-final, so code in this package can swap in another logger.
	 */
	static RouteConfig.Logger sLogger;
	static {
		sLogger = new RouteConfig.Logger() {

			@Override
			public void i(String tag, String msg) {
				android.util.Log.i(tag, msg);
			}

			@Override
			public void e(String tag, String msg, Throwable tr) {
				android.util.Log.e(tag, msg, tr);
			}

			@Override
			public void e(String tag, String msg) {
				android.util.Log.e(tag, msg);
			}

			@Override
			public void d(String tag, String msg) {
				android.util.Log.d(tag, msg);
			}
		};
	}

	public static void d(String tag, String content) {
		sLogger.d(tag, content);
	}
	
	public static void i(String tag, String content) {
		sLogger.i(tag, content);
	}

	public static void e(String tag, String content) {
		sLogger.e(tag,content);
	}
	
	public static void e(String tag, Throwable tr) {
		// The throwable is logged with an empty message string.
		sLogger.e(tag, "", tr);
	}

	public static void e(String tag, String content, Throwable tr) {
		sLogger.e(tag, content, tr);
	}
}
