/*
 * Callbacks that report a download's state as an int, its byte progress against a total, and the
 * file path of an APK to install.
 */
package com.tencent.firevideo.plugin.yyb;

public interface IDownloadCallback {

    void onDownloadStateChanged(int state);

    void installApk(String filePath);

    void onApkDownloadProgressChanged(long receiveDataLen, long totalDataLen);

}
