/*
 * Unchecked exception thrown when a download failure should end the task rather than be retried.
 */
package com.tencent.firevideo.common.base.download.core.exception;

/**
 * 避免重试
 * Thrown to avoid retry
 */
public class FileDownloadGiveUpRetryException extends RuntimeException {
    public FileDownloadGiveUpRetryException(String detailMessage) {
        super(detailMessage);
    }
}
