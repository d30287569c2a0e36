/*
 * IOException subtype that FileUtils.copyFile throws, wrapping whatever IOException stopped the
 * copy.
 */
package com.tencent.qqlive.download.exception;

import java.io.IOException;

public class CopyFileException extends IOException {

	public CopyFileException(String message) {
		super(message);
	}

	public CopyFileException(IOException e) {
		super(e);
	}

}
