/*
 * Checked exception carrying only a detail message, so callers must declare or catch it, unlike
 * the unchecked give-up exception.
 */
package com.tencent.firevideo.common.base.download.core.exception;

public class FileDownloadInternalException extends Exception {
    public FileDownloadInternalException(String detailMessage) {
        super(detailMessage);
    }
}
