package com.tencent.qqlive.webapp;

import java.io.File;

/**
 * Reports an integer result code and, separately, each finished file.
 */
public interface FileDownloadCallback {
    void onResultCode(int resultCode);

    void onFileReady(File file);
}
