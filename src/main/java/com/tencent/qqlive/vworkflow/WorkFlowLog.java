/*
 * Provides static logging for the workflow package. Every call is forwarded to the current
 * LogPrinter, which starts as an Android log printer and can be swapped out with setLogger.
 */
package com.tencent.qqlive.vworkflow;

import android.util.Log;

public class WorkFlowLog {

	private static LogPrinter sLogger = new AndroidLogPrinter();

	/**
	 * A null logger is ignored; otherwise the old printer is released before the new one takes
	 * over.
	 */
	public static void setLogger(LogPrinter logger) {
		if (logger != null) {
			sLogger.release();
			sLogger = logger;
		}
	}

	/**
	 * 一般信息打印
	 */
	public static void info(String tag, String msg) {
		sLogger.info(tag, msg);
	}

	/**
	 * 调试信息打印
	 */
	public static void debug(String tag, String msg) {
		sLogger.debug(tag, msg);
	}

	/**
	 * 错误日志打印
	 */
	public static void error(String tag, String msg) {
		sLogger.error(tag, msg);
	}

	/**
	 * 错误日志打印
	 */
	public static void error(String tag, Throwable e) {
		sLogger.error(tag, e);
	}

	/**
	 * 一般信息打印，使用String.format进行参数填写
	 */
	public static void info(String tag, String msg, Object... params) {
		// A null message logs nothing. If formatting throws, for example "%d items" given a
		// string, the stack trace is printed and the unformatted message is logged instead.
		String result = msg;
		if (result != null) {
			try {
				result = String.format(result, params);
			} catch (Throwable e) {
				e.printStackTrace();
			}

			info(tag, result);
		}
	}

	public interface LogPrinter {
		/**
		 * 一般信息输出
		 */
		public void info(String tag, String msg);

		/**
		 * 调试信息输出
		 */
		public void debug(String tag, String msg);

		/**
		 * 错误信息输出
		 */
		public void error(String tag, String msg);

		/**
		 * 错误信息输出
		 */
		public void error(String tag, Throwable e);

		/**
		 * 输出器资源释放
		 */
		public void release();
	}

	private static class AndroidLogPrinter implements LogPrinter {

		@Override
		public void info(String tag, String msg) {
			Log.i(tag, msg);

		}

		@Override
		public void debug(String tag, String msg) {
			Log.d(tag, msg);

		}

		@Override
		public void error(String tag, String msg) {
			Log.e(tag, msg);

		}

		@Override
		public void error(String tag, Throwable e) {
			// Logs an empty message together with the throwable, so the entry shows only the stack
			// trace.
			Log.e(tag, "", e);

		}

		@Override
		public void release() {

		}

	}
}
