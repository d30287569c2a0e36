/*
 * Downloads a zipped native library once, unpacks it into the app's private files directory, and
 * records in SharedPreferences whether the unpacked library matched a fixed MD5. startDownload
 * first checks the stored flag and a non-empty library file, and returns early when both are
 * present. Otherwise it starts one OkHttp download, guarded by the static downloading flag. On
 * success the listener unzips and verifies on a ThreadManager task and then stores the result. On
 * failure it stores false and registers for connectivity events, so that onConnected unregisters
 * and calls startDownload again. Each stage reports a numeric state to PAGStateReporter.
 */
package com.tencent.firevideo.modules.pag;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.manager.FirePaths;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.download.core.BaseDownloadTask;
import com.tencent.qqlive.download.core.DownloadListenerAdapter;
import com.tencent.qqlive.download.core.DownloadPriority;
import com.tencent.qqlive.download.core.OkHttpDownloadTask;
import com.tencent.qqlive.download.utils.FileUtils;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.NetworkMonitor;
import com.tencent.qqlive.utils.ThreadManager;

import java.io.File;

/**
 * pag库so文件下载
 */
public class PAGSoDownloadManager implements NetworkMonitor.ConnectivityChangeListener {
    /**
     * Local path of the downloaded archive; the download task writes here and onSuccess unzips
     * from the file it is given.
     */
    private static final String zipFilePath = FirePaths.getPagSoResDir() + File.separator +
            "pag_so" + File.separator + "liblibpag_v2_3_1_84.zip";

    /**
     * Unzip target inside the app's files directory, where liblibpag.so is expected;
     * package-private so other classes in this package can locate the library.
     */
    static final String soDirPath = FireApplication.getInstance().getFilesDir() + File.separator
            + "pag_so";

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily without explicit locking.
     */
    public static PAGSoDownloadManager getInstance() {
        return PAGSoDownloadManager.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final PAGSoDownloadManager INSTANCE = new PAGSoDownloadManager();
    }

    private PAGSoDownloadManager() {

    }

    /**
     * 下载失败则保存失败标记并在联网后重试；下载成功则在子线程解压so文件并校验md5，保存校验结果
     */
    private DownloadListenerAdapter downloadListener = new DownloadListenerAdapter() {
        @Override
        public void onSuccess(File successFile) {
            super.onSuccess(successFile);
            PAGStateReporter.report(1);
            // Unzipping and hashing run off the callback thread, and downloading is cleared only
            // at the end of this task, so a startDownload made during unzip is refused.
            ThreadManager.getInstance().post(() -> {
                // Stays false if prepareDirectory, unzip or the MD5 check throws, so any failure
                // here is stored as not downloaded.
                boolean ready = false;
                try {
                    long time = System.currentTimeMillis();
                    LogUtils.debug("dev_pag_PAGSoDownloadManager", "so路径 " + soDirPath);
                    FileUtil.prepareDirectory(soDirPath);
                    FileUtil.unzip(successFile.getAbsolutePath(),
                            soDirPath, null);
                    LogUtils.debug("dev_pag_PAGSoDownloadManager", "so 解压耗时 " +
                            (System.currentTimeMillis() - time));
                    ready = isSoReady();
                    // time is not reset after unzip, so this figure includes the unzip time logged
                    // above.
                    LogUtils.debug("dev_pag_PAGSoDownloadManager", "so md5 校验耗时 " +
                            (System.currentTimeMillis() - time));
                } catch (Throwable e) {
                    e.printStackTrace();
                    LogUtils.logErrorThrowable("dev_pag_PAGSoDownloadManager", e);
                    LogUtils.error("dev_pag_PAGSoDownloadManager", "解压文件异常：" + successFile.getAbsolutePath() + " " +
                            "目标路径：" + soDirPath);
                }

                // Runs after the try/catch, so a result is stored and reported on both the normal
                // path and the exception path.
                saveDownloadState(ready);
                PAGStateReporter.report(ready ? 256 : 4096);
                downloading = false;
            });
        }

        @Override
        public void onFailure(Exception reason) {
            super.onFailure(reason);
            saveDownloadState(false);
            PAGStateReporter.report(16);
            NetworkMonitor.getInstance().register(PAGSoDownloadManager.this);
            downloading = false;
        }
    };

    /**
     * Set in startDownload and cleared by both listener callbacks, one of them on a worker thread;
     * volatile makes the cleared value visible to the caller's thread.
     */
    private static volatile boolean downloading;

    @Override
    public void onConnected(AppNetworkUtils.NetInfo netInfo) {
        // Unregistering before retrying limits each failure to one retry; a later failure
        // registers again.
        NetworkMonitor.getInstance().unregister(this);
        startDownload();
    }

    @Override
    public void onDisconnected(AppNetworkUtils.NetInfo netInfo) {

    }

    @Override
    public void onConnectivityChanged(AppNetworkUtils.NetInfo state, AppNetworkUtils.NetInfo newState) {

    }

    /**
     * 下载pag so
     */
    public void startDownload() {
        // A stored flag plus an existing library file counts as done, and the same report codes as
        // a completed download are sent without touching the network.
        if (isSoDownloaded()) {
            LogUtils.debug("dev_pag_PAGSoDownloadManager", "pag so 已经下载过，不再重新下载");
            PAGStateReporter.report(1);
            PAGStateReporter.report(256);
            return;
        }

        // A second request while one is in flight is dropped; in debug builds it throws a
        // RuntimeException instead, so duplicate calls show up during development.
        if (downloading) {
            LogUtils.error("dev_pag_PAGSoDownloadManager", "有下载任务正在进行，不处理重复下载请求");
            if (DebugConfig.isDebugEnabled()) {
                throw new RuntimeException("重复下载，debug抛出异常");
            }
            return;
        }
        downloading = true;

        LogUtils.debug("dev_pag_PAGSoDownloadManager", "startDownload");
        BaseDownloadTask downloadTask = new OkHttpDownloadTask();
        downloadTask.setDownloadUrl(
                "https://cdn.example/publisher/b/116b1f38bbb3ea96fbaf18261b8d52cc.zip");
        downloadTask.setLocalFilePath(zipFilePath);
        // The same checksum string is also part of the preference key, so flags saved for a
        // different archive checksum are never read.
        downloadTask.setFileMD5("aabde2d92c1157f3e450720332f5ca81");
        downloadTask.setDownloadListener(downloadListener);
        downloadTask.setPriority(DownloadPriority.IMMEDIATELY);
        downloadTask.start();
    }

    /**
     * Checks only the stored flag, the file's existence and a non-zero length, not the MD5; a flag
     * whose file is gone or empty is reset to false.
     */
    private boolean isSoDownloaded() {
        boolean isDownloaded = FireApplication.getInstance()
                .getSharedPreferences("pag_so", Context.MODE_PRIVATE)
                .getBoolean(
                        "pag_so_aabde2d92c1157f3e450720332f5ca81", false);
        if (!isDownloaded) {
            return false;
        }

        File soFile = new File(soDirPath + File.separator + "liblibpag.so");
        if (!soFile.exists() || soFile.length() == 0) {
            LogUtils.debug("dev_pag_PAGSoDownloadManager", "pag so 文件已经下载，可能被损坏，已不能使用，需重新下载");
            saveDownloadState(false);
            return false;
        }

        return true;
    }

    /**
     * clear() drops every key in the pag_so preferences before writing, so only the current key
     * survives; apply() writes asynchronously.
     */
    private void saveDownloadState(boolean downloaded) {
        SharedPreferences.Editor editor = ImageCacheManager.getInstance()
                .getContext().getSharedPreferences("pag_so",
                        Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.putBoolean("pag_so_aabde2d92c1157f3e450720332f5ca81", downloaded);
        editor.apply();
    }

    /**
     * Package-level entry point to the MD5 check, used by onSuccess after unzipping.
     */
    static boolean isSoReady() {
        return isSoFileValid();
    }

    /**
     * Returns false when the library file is missing; otherwise compares its MD5
     * case-insensitively with the expected value of the unpacked library.
     */
    private static boolean isSoFileValid() {
        File soFile = new File(soDirPath + File.separator + "liblibpag.so");
        if (soFile.exists()) {
            LogUtils.debug("dev_pag_PAGSoDownloadManager", "解压后pag so 大小：" + soFile.length());
            //checkMd5
            String targetMd5 = "670588bb753046cc44a62d5a455a25c3";
            boolean success = targetMd5.equalsIgnoreCase(FileUtils.getFileMD5(soFile));
            if (!success) {
                LogUtils.error("dev_pag_PAGSoDownloadManager", "pag so md5 不匹配，解压失败 " + soFile.getAbsolutePath()
                        + " 本地md5:" + targetMd5 + " 解压后Md5 " + FileUtils.getFileMD5(
                        new File(soDirPath + File.separator + "liblibpag.so")));
            }
            return success;
        }

        return false;
    }
}
