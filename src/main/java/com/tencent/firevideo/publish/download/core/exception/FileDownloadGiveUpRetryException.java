/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.tencent.firevideo.publish.download.core.exception;

/**
 * 不可以重试的异常
 */
public class FileDownloadGiveUpRetryException extends RuntimeException{

    public FileDownloadGiveUpRetryException(String message) {
        super(message);
    }

}
