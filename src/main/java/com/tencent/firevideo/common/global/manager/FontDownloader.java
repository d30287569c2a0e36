/*
 * Makes sure two font files exist with their expected MD5 digests. If either is missing or wrong,
 * it fetches font.zip through SingleFilePluginUpdater, clears the font directory, unzips the
 * archive into the app root and deletes the archive. Without a network it registers for
 * connectivity and retries from onConnected. The downloading flag stops a second request from
 * starting while one is in flight.
 */
package com.tencent.firevideo.common.global.manager;

import com.tencent.firevideo.common.global.plugin.SingleFilePluginUpdater;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.common.utils.helper.Md5Utils;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.NetworkMonitor;

import java.io.File;
import java.io.IOException;

/**
 * 字库下载管理器
 *
 */
public class FontDownloader implements NetworkMonitor.ConnectivityChangeListener {

    /**
     * Double-checked locking; volatile makes other threads see a fully constructed instance.
     */
    private static volatile FontDownloader instance;

    private volatile boolean downloading = false;

    public static FontDownloader getInstance() {
        if (instance == null) {
            synchronized (FontDownloader.class) {
                if (instance == null) {
                    instance = new FontDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized makes the check and set of downloading atomic across callers. The update
     * callback clears the flag outside this lock, which is why the field is volatile.
     */
    public synchronized void downloadFontIfNeeded() {
        if (fontsExist()) {
            return;
        }

        if (!AppNetworkUtils.isNetworkActive()) {
            getInstance().registerNetworkListener();
            return;
        }

        if (downloading) {
            return;
        }
        downloading = true;
        LogUtils.logInfoFormat("FontDownloadManager", "fontDownload -> execute: need download font");
        SingleFilePluginUpdater.getInstance().updateFile("font.zip", (success, file) -> {
            // A failure clears the flag so that a later call retries.
            if (!success || file == null || !file.exists()) {
                downloading = false;
                return;
            }

            try {
                FileUtil.deleteDirectoryByPath(FirePaths.getFontDir());
                // The archive is unpacked into the root, so fontsExist passes only if the archive
                // holds the fonts under the font subdirectory.
                com.tencent.qqlive.webapp.WebAppUtils.unzip(file.getAbsolutePath(), FirePaths.getAppRootDir());
                FileUtil.deleteFile(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reset even after an IOException, so the next call re-checks the files.
            downloading = false;
        });
    }

    private boolean fontsExist() {
        String tttgbFontMd5 = "C2224A867DC42AFA9F00A151A5333022";
        String pingFangFontMd5 = "1C97D8DE88F3E2936C2595978A781990";
        return isFileMatch(FirePaths.getTttgbFontPath(), tttgbFontMd5)
                && isFileMatch(FirePaths.getPingFangFontPath(), pingFangFontMd5);
    }

    /**
     * A file that exists but is empty, has another digest or cannot be hashed is deleted; a
     * missing file just returns false. Because fontsExist stops at the first failure, the second
     * font is not checked or deleted when the first one fails.
     */
    private boolean isFileMatch(String path, String md5) {
        File file = new File(path);
        if (file.exists()) {
            if (file.length() > 0) {
                try {
                    if (md5.equalsIgnoreCase(Md5Utils.md5File(file))) {
                        return true;
                    }
                } catch (Exception e) {

                }
            }
            file.delete();
        }

        return false;
    }

    private void registerNetworkListener() {
        NetworkMonitor.getInstance().register(this);
    }

    private void unregisterNetworkListener() {
        NetworkMonitor.getInstance().unregister(this);
    }

    @Override
    public void onConnected(AppNetworkUtils.NetInfo info) {
        // Other network types leave the listener registered.
        if (info.isWiFi() || info.isMobile()) {
            unregisterNetworkListener();
            downloadFontIfNeeded();
        }
    }

    @Override
    public void onConnectivityChanged(AppNetworkUtils.NetInfo oldInfo, AppNetworkUtils.NetInfo newInfo) {

    }
    @Override
    public void onDisconnected(AppNetworkUtils.NetInfo info) {

    }
}
