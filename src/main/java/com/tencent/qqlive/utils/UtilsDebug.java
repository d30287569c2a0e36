/*
 * Sends debug and error messages through one shared Printer, which by default writes info and
 * error lines to the Android log. Every static print method checks the public enabled flag first,
 * so after off() nothing is printed until enabled is set to true again directly.
 */
package com.tencent.qqlive.utils;

import android.util.Log;

/**
 * 单例调试打印输出类
 */
public final class UtilsDebug {
	private static String TAG = "UtilsDebug";
	public static String DEBUG_MESSAGE = "";
	public static UtilsDebug debug = new UtilsDebug();
	// 所有调试打印必须检测的标记
	public static boolean enabled = true;
	private Printer out;

	private UtilsDebug() {
		out = new Printer();
	}

	/**
	 * Replaces the output target used by all static print methods, for example to send messages
	 * somewhere other than the Android log.
	 */
	public synchronized void setPrinter(Printer p) {
		out = p;
	}

	public static UtilsDebug getDebug() {
		return debug;
	}

	/**
	 * 停止打印
	 */
	public static final void off() {
		enabled = false;
	}

	/**
	 * 返回当前状态
	 * 
	 * @return 如果打印开启着,返回true,否则false
	 */
	public static boolean isOn() {
		return enabled;
	}

	/**
	 * 打印信息
	 */
	public static final void message(String tag, String message) {
		if (enabled) {
			debug.out.message(tag, message);
		}
	}

	/**
	 * 打印信息
	 */
	public static final void message(String tag, String message, String extra) {
		// The extra text goes on its own line after the message.
		if (enabled)
			debug.out.message(tag, message + "\n" + extra);
	}

	/**
	 * 打印错误信息
	 */
	public static final void warning(String tag, String message) {
		if (enabled)
			debug.out.warning(tag, message);
	}

	/**
	 * 打印错误信息和错误堆栈
	 */
	public static final void warning(String tag, String message, Throwable t) {
		if (enabled) {
			// Building the stack trace string can run out of memory; the error is swallowed so
			// that logging never crashes the caller, and the message is dropped.
			try {
				debug.out.warning(tag,
						message + "\n" + android.util.Log.getStackTraceString(t));
			} catch (OutOfMemoryError error) {
			}
		}
	}

	/**
	 * 打印错误堆栈
	 */
	public static final void warning(String tag, Throwable t) {
		if (enabled) {
			try {
				debug.out
						.warning(tag, android.util.Log.getStackTraceString(t));
			} catch (OutOfMemoryError error) {
			}
		}
	}

	/**
	 * Adds text to the public DEBUG_MESSAGE string, with a newline before each entry, whether or
	 * not printing is enabled.
	 */
	public static void addDebugMsg(String msg) {
		DEBUG_MESSAGE += "\n" + msg;
	}

	public static class Printer {
		public void message(String tag, String msg) {
			android.util.Log.i(tag, msg);
		}

		public void warning(String tag, String msg) {
			android.util.Log.e(tag, msg);
		}
	}
}
