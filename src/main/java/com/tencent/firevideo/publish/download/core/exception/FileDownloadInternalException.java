/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.tencent.firevideo.publish.download.core.exception;

/**
 * 应用内部错误
 */
public class FileDownloadInternalException extends Exception {
    public FileDownloadInternalException(String message) {
        super(message);
    }
}
