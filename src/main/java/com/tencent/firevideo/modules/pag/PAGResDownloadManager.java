/*
 * Downloads the PAG resource zip, unzips it into the app's files directory, and records the result
 * in shared preferences under a key that embeds the expected file digest. startDownload does
 * nothing when that flag is set or a download is already running. The listener reports a state
 * code to PAGStateReporter at each stage. After a download failure it listens for connectivity and
 * retries from onConnected. The single instance is created lazily through a holder class.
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
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.NetworkMonitor;
import com.tencent.qqlive.utils.ThreadManager;

import java.io.File;

/**
 * PAG 资源包的下载管理
 */

public class PAGResDownloadManager implements NetworkMonitor.ConnectivityChangeListener {

    private static class SingletonHolder {
        private static final PAGResDownloadManager instance = new PAGResDownloadManager();
    }

    /**
     * 资源压缩包下载后保存的本地路径
     */
    private static final String localZipPath = FirePaths.getPagSoResDir() + File.separator + "pag_res"
            + File.separator + "pag_res.zip";
    /**
     * 资源解压目录
     */
    static final String resDir = FireApplication.getInstance().getFilesDir() + File.separator + "pag_res";

    /**
     * 正在下载标记
     */
    private static volatile boolean downloading;

    /**
     * Download success and unzip success are reported as separate states. Unzipping runs on a
     * ThreadManager task, so downloading stays true until extraction ends.
     */
    private DownloadListenerAdapter downloadListener = new DownloadListenerAdapter() {
        @Override
        public void onSuccess(File result) {
            super.onSuccess(result);
            // 资源下载成功
            PAGStateReporter.reportState(65536);
            ThreadManager.getInstance().post(() -> {
                try {
                    LogUtils.logDebug("zmh_pag_PAGResDownloadManager", "res路径 " + resDir);
                    // Deletes the target directory first, so files from an earlier extraction do
                    // not mix with the new ones.
                    FileUtil.deleteDirectoryByPath(resDir);
                    FileUtil.unzip(result.getAbsolutePath(), resDir, null);
                    saveDownloadResult(true);
                    // 资源解压成功
                    PAGStateReporter.reportState(16777216);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logErrorThrowable("zmh_pag_PAGResDownloadManager", e);
                    LogUtils.logError("zmh_pag_PAGResDownloadManager", "解压文件：" + result.getAbsolutePath() + " 目标路径：" + resDir);
                    // Any exception during the delete or unzip stores false, so the next
                    // startDownload fetches the zip again.
                    saveDownloadResult(false);
                    // 资源解压失败
                    PAGStateReporter.reportState(268435456);
                } finally {
                    // Cleared in finally, so a failed unzip still lets a later request start.
                    downloading = false;
                }
            });
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            // Stores false and waits for connectivity; onConnected then calls startDownload again.
            saveDownloadResult(false);
            //注册网络监听，等待网络恢复。
            NetworkMonitor.getInstance().register(PAGResDownloadManager.this);
            // 资源下载失败
            PAGStateReporter.reportState(1048576);
            downloading = false;
        }
    };

    @Override
    public void onConnected(AppNetworkUtils.NetInfo netInfo) {
        // Unregisters before restarting, so a later connect event does not start another request;
        // a new failure registers again.
        NetworkMonitor.getInstance().unregister(this);
        startDownload();
    }

    @Override
    public void onConnectivityChanged(AppNetworkUtils.NetInfo oldNet, AppNetworkUtils.NetInfo newNet) {
        // DO NOTHING
    }

    @Override
    public void onDisconnected(AppNetworkUtils.NetInfo oldNet) {
        // DO NOTHING
    }

    private PAGResDownloadManager() {

    }

    public static PAGResDownloadManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * When the resources are already present, both success states are reported again, so listeners
     * see the same sequence as after a fresh download.
     */
    public void startDownload() {
        LogUtils.logDebug("zmh_pag_PAGResDownloadManager", "startDownload");
        if (isResDownloaded()) {
            LogUtils.logDebug("zmh_pag_PAGResDownloadManager", "PAG资源已下载，不再重复下载");
            PAGStateReporter.reportState(65536);
            PAGStateReporter.reportState(16777216);
            return;
        }

        //正在下载，要忽略下载的重复请求
        if (downloading) {
            LogUtils.logError("zmh_pag_PAGResDownloadManager", "有下载任务正在进行，不处理重复下载请求");
            // Debug builds throw a RuntimeException on a duplicate request; other builds log it
            // and return.
            if (DebugConfig.isDebugEnabled()) {
                throw new RuntimeException("重复下载，debug抛出异常");
            }
            return;
        }
        downloading = true;
        LogUtils.logDebug("zmh_pag_PAGResDownloadManager", "开始下载PAG资源");
        BaseDownloadTask task = new OkHttpDownloadTask();
        task.setDownloadUrl("https://cdn.example/publisher/pag_res.zip");
        task.setLocalFilePath(localZipPath);
        // The same digest is embedded in the preferences key used by isResDownloaded and
        // saveDownloadResult, so a changed digest reads as not yet downloaded.
        task.setFileMD5("403131d197fac9ddf791d46905fc63bf");
        task.setDownloadListener(downloadListener);
        task.setPriority(DownloadPriority.IMMEDIATELY);
        task.start();
    }

    /**
     * 资源已下载完成
     */

    private boolean isResDownloaded() {
        // Reads the key that saveDownloadResult writes; a missing key reads as false.
        return FireApplication.getInstance().getSharedPreferences("pag_res", Context.MODE_PRIVATE)
                .getBoolean("pag_res_403131d197fac9ddf791d46905fc63bf", false);
    }

    private void saveDownloadResult(boolean downloaded) {
        // Gets its Context from ImageCacheManager, while isResDownloaded uses FireApplication.
        // Both open the file named pag_res.
        SharedPreferences sp = ImageCacheManager.getInstance().getContext().getSharedPreferences("pag_res", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // clear removes keys stored for any earlier digest, leaving only the current one. apply
        // writes to disk asynchronously.
        edit.clear();
        edit.putBoolean("pag_res_403131d197fac9ddf791d46905fc63bf", downloaded);
        edit.apply();
    }
}
