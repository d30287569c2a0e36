package com.tencent.qqlive.webapp;

import java.io.File;

/**
 * Reports a failed download's error code or, on success, the finished file.
 */
public interface FileDownloadCallback {
    void onDownloadError(int errorCode);

    void onFileReady(File file);
}
