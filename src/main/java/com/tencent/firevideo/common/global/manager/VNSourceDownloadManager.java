/*
 * Downloads a single resource zip once per process and reports the result to one listener at a
 * time. downloadState moves from not downloaded (-1) to downloading (2) and then to success (0) or
 * failure (1); startDownload decides from it whether to report at once, wait for the running
 * download, or start a new one. isResourceReady trusts the file only after a successful download
 * in this process.
 */
package com.tencent.firevideo.common.global.manager;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.qqlive.download.core.BaseDownloadTask;
import com.tencent.qqlive.download.core.DownloadListenerAdapter;
import com.tencent.qqlive.download.core.OkHttpDownloadTask;

import java.io.File;

public class VNSourceDownloadManager {
    /**
     * The expected digest is passed to the download task with the URL.
     */
    private static final String VN_PACKAGE_MD5 = "55e4437a3e1ea445cfb26e2d9545d37f";
    private static final String VN_PACKAGE_URL = "https://cdn.example/publisher/g/vn_resource.zip";
    /**
     * The zip is saved in the app cache directory; isResourceReady and the download task both use
     * this path.
     */
    public static final String CACHE_FILE_PATH = FirePaths.getCacheDir() + File.separator + "52.zip";

    private static class Holder {
        private static final VNSourceDownloadManager INSTANCE = new VNSourceDownloadManager();
    }

    public static VNSourceDownloadManager getInstance() {
        return Holder.INSTANCE;
    }

    private VNSourceDownloadManager() {
    }

    // -1 未下载，0 下载成功，1 下载失败，2 下载中
    private volatile int downloadState = -1;
    /**
     * The listener list is emptied and refilled in startDownload, so only the latest caller is
     * told the result.
     */
    private com.tencent.qqlive.module.videoreport.util.WeakListenerList<DownloadListenerAdapter> listeners =
            new com.tencent.qqlive.module.videoreport.util.WeakListenerList<>();

    public boolean isResourceReady() {
        // The state is kept only in memory, so after a restart a file already on disk is not ready
        // until startDownload runs again.
        if (downloadState != 0) {
            return false;
        }
        File file = new File(CACHE_FILE_PATH);
        if (file.exists() && file.length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void startDownload(DownloadListenerAdapter adapter) {
        if (adapter != null) {
            // A new adapter replaces every earlier one; a null adapter keeps the current
            // listeners.
            listeners.clear();
            listeners.register(adapter);
        }
        // After a success the listener is told at once, with a null file rather than the
        // downloaded one.
        if (downloadState == 0) {
            listeners.dispatch(adapter1 -> adapter1.onSuccess(null));
        } else if (downloadState != 2) {
            downloadState = 2;
            BaseDownloadTask task = new OkHttpDownloadTask();
            task.setDownloadUrl(VN_PACKAGE_URL);
            task.setLocalFilePath(CACHE_FILE_PATH);
            task.setFileMD5(VN_PACKAGE_MD5);
            task.setDownloadListener(downloadListener);
            task.start();
        }
    }

    /**
     * Listens to the download task, stores the final state and passes the result on to the
     * registered adapter.
     */
    private DownloadListenerAdapter downloadListener = new DownloadListenerAdapter() {
        @Override
        public void onSuccess(File downloadFile) {
            super.onSuccess(downloadFile);
            // Set before dispatching, so an adapter that calls isResourceReady from its callback
            // already sees success.
            downloadState = 0;
            LogUtils.logDebug("VNSourceDownloadManager", "VN资源包下载成功");
            listeners.dispatch(adapter -> adapter.onSuccess(downloadFile));
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            // The failed state lets the next startDownload call try again.
            downloadState = 1;
            listeners.dispatch(adapter -> adapter.onFailure(e));
        }
    };
}
