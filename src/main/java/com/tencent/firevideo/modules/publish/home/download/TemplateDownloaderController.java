/*
 * Downloads a template's material file into a directory and checks it against the expected MD5
 * before reporting success. download validates its input, builds a task on this instance's
 * DownloadManager, and relays the task listener's events to an optional DownloadCallback. Progress
 * is capped at 0.9, so full completion is signalled only through onSuccess after verification.
 * Failures carry codes: 2 for bad input, 0 for a wrapped download exception, 3 for an MD5
 * mismatch.
 */
package com.tencent.firevideo.modules.publish.home.download;

import android.text.TextUtils;

import com.tencent.firevideo.common.utils.helper.FileMd5;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;
import com.tencent.qqlive.download.core.DownloadListener;
import com.tencent.qqlive.download.core.DownloadManager;
import com.tencent.qqlive.download.core.DownloadTask;
import com.tencent.qqlive.download.core.DownloadTaskImpl;
import com.tencent.qqlive.download.util.DownloadUtils;

import java.io.File;

public class TemplateDownloaderController {

    /**
     * getDownloadTask looks tasks up by URL in this same manager.
     */
    private DownloadManager downloader = DownloadManager.create(3);

    public void download(TemplateInfo templateInfo, String saveDir, DownloadCallback callback) {
        // Missing info, URL, MD5 or directory is reported through the callback right away with
        // code 2, and no task is created.
        if (templateInfo == null || templateInfo.materialInfo == null
                || TextUtils.isEmpty(templateInfo.materialInfo.downloadUrl)
                || TextUtils.isEmpty(templateInfo.materialInfo.md5Sign)
                || TextUtils.isEmpty(saveDir)) {
            Logger.w("TemplateDownloaderController", "download failed," + "templateInfo:" + templateInfo
                    + ",saveDir:" + saveDir);
            notifyError(templateInfo, callback, new DownloadError("templateInfo or saveDir is incorrect",
                    2));
            return;
        }
        String url = templateInfo.materialInfo.downloadUrl;
        String md5Sign = templateInfo.materialInfo.md5Sign;
        // The save path is saveDir plus the name taken from the URL, so URLs that yield the same
        // name share one path.
        String fileName = DownloadUtils.getFileName(url);
        final DownloadTask task = new DownloadTaskImpl(downloader);
        task.setUrl(url);
        // The expected MD5 goes to the task and is also checked again in verifyFile.
        task.setMd5(md5Sign);
        task.setSavePath(saveDir + "/" + fileName);
        task.setListener(new DownloadListener() {
            @Override
            public void onStart() {
                notifyStart(templateInfo, callback);
            }

            @Override
            public void onError(final Exception e) {
                notifyError(templateInfo, callback, new DownloadError(e, 0));
            }

            @Override
            public void onSuccess(final File file) {
                verifyFile(file, templateInfo, callback);
            }

            @Override
            public void onProgress(final long totalLength, final long currentLength, final long extra) {
                // Example: 95 of 100 bytes gives 0.95, which is clamped to 0.9.
                float p = (float) currentLength / totalLength;
                p = p > 0.9f ? 0.9f : p;
                notifyProgress(templateInfo, callback, p);
            }
        });
        task.start();
    }

    /**
     * Returns null when the template or its URL is missing; otherwise returns whatever the manager
     * holds for that URL.
     */
    public DownloadTask getDownloadTask(TemplateInfo templateInfo) {
        if (templateInfo == null || templateInfo.materialInfo == null
                || TextUtils.isEmpty(templateInfo.materialInfo.downloadUrl)) {
            return null;
        }
        String url = templateInfo.materialInfo.downloadUrl;
        return downloader.getTask(url);
    }

    /**
     * 校验文件完整性
     */
    private void verifyFile(final File file, final TemplateInfo templateInfo, final DownloadCallback callback) {
        // The comparison ignores case. On a mismatch the file is deleted, so no bad file stays at
        // the save path, and code 3 is reported.
        final String fileMd5 = FileMd5.md5(file);
        if (templateInfo.materialInfo.md5Sign.equalsIgnoreCase(fileMd5)) {
            Logger.i("TemplateDownloaderController", "md5 check successful");
            notifySuccess(templateInfo, callback, file);
        } else {
            Logger.w("TemplateDownloaderController", "download error:file md5 check incorrect," +
                    "templateMD5Sign:" + templateInfo.materialInfo.md5Sign + ",download file md5:" + fileMd5);
            file.delete();
            notifyError(templateInfo, callback, new DownloadError("file md5 check error",
                    3));
        }
    }

    /**
     * Each notify helper ignores a null callback, so download works without a listener.
     */
    private void notifyStart(final TemplateInfo templateInfo, final DownloadCallback callback) {
        if (callback != null) {
            callback.onStart(templateInfo);
        }
    }

    private void notifyError(final TemplateInfo templateInfo, final DownloadCallback callback,
                             final DownloadError error) {
        if (callback != null) {
            callback.onError(templateInfo, error);
        }
    }

    private void notifyProgress(final TemplateInfo templateInfo, final DownloadCallback callback,
                                final float progress) {
        if (callback != null) {
            callback.onProgress(templateInfo, progress);
        }
    }

    private void notifySuccess(final TemplateInfo templateInfo, final DownloadCallback callback, final File file) {
        if (callback != null) {
            callback.onSuccess(templateInfo, file);
        }
    }

    /**
     * 模板下载异常
     */
    public class DownloadError extends Exception {
        /**
         * 2 for invalid input, 0 when wrapping a download exception, 3 for an MD5 mismatch.
         */
        private int errorCode;

        public DownloadError(Throwable cause, int errorCode) {
            super(cause);
            this.errorCode = errorCode;
        }

        public DownloadError(String message, int errorCode) {
            super(message);
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }

        @Override
        public String toString() {
            // getClass().getName() gives the binary name of the nested class, for example ending
            // in TemplateDownloaderController$DownloadError[errorCode:3]: file md5 check error.
            final String name = this.getClass().getName();
            final String message = this.getLocalizedMessage();
            return message != null ? name + "[errorCode:" + errorCode + "]: " +
                    message : name + "[errorCode:" + errorCode + "]" ;
        }
    }

    /**
     * 下载各个阶段回调
     */
    public interface DownloadCallback {

        void onStart(TemplateInfo templateInfo);

        void onError(TemplateInfo templateInfo, DownloadError error);

        /**
         * progress is the fraction of bytes received, at most 0.9.
         */
        void onProgress(TemplateInfo templateInfo, float progress);

        void onSuccess(TemplateInfo templateInfo, File file);

    }
}
