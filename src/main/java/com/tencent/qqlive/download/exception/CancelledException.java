/*
 * Checked IOException subtype, created from a text message or by wrapping another IOException as
 * its cause.
 */
package com.tencent.qqlive.download.exception;

import java.io.IOException;

/**
 * <p/>
 * 任务被暂停或者取消的异常
 */
public class CancelledException extends IOException {

	public CancelledException(String message) {
		super(message);
	}

	public CancelledException(IOException e) {
		super(e);
	}

}
