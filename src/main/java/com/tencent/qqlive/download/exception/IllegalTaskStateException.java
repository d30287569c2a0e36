/*
 * Unchecked exception, because it extends IllegalArgumentException, so methods may throw it
 * without declaring it.
 */
package com.tencent.qqlive.download.exception;

/**
 * <p/>
 * 任务状态不对异常
 */
public class IllegalTaskStateException extends IllegalArgumentException {

	public IllegalTaskStateException(String message) {
		super(message);
	}

}
