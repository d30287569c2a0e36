/*
 * Downloads the update package over HTTP into the update directory and reports progress to the
 * base class. doStartUpdate builds a new download task on each call, and all tasks share one
 * listener that maps task events onto the base class's numeric states. Start and resume give 5,
 * pause gives 6, and failure and cancel give 7. Success gives 8 and then opens the installer for
 * the saved file. The instance is a lazily created singleton.
 */
package com.tencent.firevideo.modules.update.upgrade.download;

import android.text.TextUtils;

import com.tencent.firevideo.common.global.manager.FirePaths;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.protocol.qqfire_jce.AppUpdateResponse;
import com.tencent.qqlive.download.core.BaseDownloadTask;
import com.tencent.qqlive.download.core.DownloadListenerAdapter;
import com.tencent.qqlive.download.core.OkHttpDownloadTask;
import com.tencent.qqlive.download.utils.FileUtils;

import java.io.File;

/**
 * <pre>
 *     desc: update by http download.
 * </pre>
 */
public class HttpUpdateDownload extends AppUpdateDownload {

    /**
     * Shared by every task this instance starts, so events from any of them reach the same
     * observers.
     */
    private DownloadListenerAdapter progressListener = new DownloadListenerAdapter() {
        @Override
        public void onStart() {
            super.onStart();
            HttpUpdateDownload.this.onDownloadStateChanged(5);
        }

        @Override
        public void onProgress(long fileSize, long downloadedSize, long bytesPerSecond) {
            super.onProgress(fileSize, downloadedSize, bytesPerSecond);
            // The arguments are swapped into the base order: bytes read first, then total size.
            HttpUpdateDownload.this.onApkDownloadProgressChanged(downloadedSize, fileSize);
        }

        @Override
        public void onPause() {
            super.onPause();
            HttpUpdateDownload.this.onDownloadStateChanged(6);
        }

        @Override
        public void onResume() {
            super.onResume();
            HttpUpdateDownload.this.onDownloadStateChanged(5);
        }

        @Override
        public void onSuccess(File localFile) {
            super.onSuccess(localFile);
            LogUtils.logDebug("HttpUpdateDownload", "onSuccess " + (localFile == null ? "null" : localFile.getAbsolutePath()));
            // State 8 is reported before the install prompt, so the base class dismisses its
            // progress notification first.
            HttpUpdateDownload.this.onDownloadStateChanged(8);
            // 弹出安装Apk的界面
            if (localFile != null) {
                // A null file still counts as success but opens no installer.
                HttpUpdateDownload.this.installApk(localFile.getAbsolutePath());
            }
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            HttpUpdateDownload.this.onDownloadStateChanged(7);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            HttpUpdateDownload.this.onDownloadStateChanged(7);
        }
    };

    private HttpUpdateDownload() {
        LogUtils.logInfoFormat("HttpUpdateDownload", "使用HTTP文件下载器");
    }

    public static AppUpdateDownload getInstance() {
        return HttpInstanceHolder.INSTANCE;
    }

    @Override
    protected void doStartUpdate(AppUpdateResponse updateResponse) {
        String downloadUrl = updateResponse.strPackageUri;
        // A missing package URI fails at once with state 7, and no task is created.
        if (TextUtils.isEmpty(downloadUrl)) {
            onDownloadStateChanged(7);
            return;
        }
        String fileMD5 = updateResponse.strPackageHash;
        // The file name is taken from the URL by FileUtils and placed under the update directory.
        String destFile = FirePaths.getUpdateDir() + File.separator + FileUtils.extractFileName(downloadUrl);
        LogUtils.logDebug("HttpUpdateDownload", "startUpdate uri: " + downloadUrl + " md5: " + fileMD5 + " path: " + destFile);

        BaseDownloadTask downloadTask = new OkHttpDownloadTask();
        downloadTask.setDownloadUrl(downloadUrl);
        downloadTask.setLocalFilePath(destFile);
        // The hash from the reply is handed to the task as its expected MD5.
        downloadTask.setFileMD5(fileMD5);
        downloadTask.setDownloadListener(progressListener);

        downloadTask.start();
    }

    @Override
    protected void releaseResources() {

    }

    /**
     * The holder class delays construction until getInstance is first called.
     */
    private static class HttpInstanceHolder {
        private static AppUpdateDownload INSTANCE = new HttpUpdateDownload();
    }
}
