/*
 * Downloads tab PAG animation files into a cache directory and plays them once they are on disk. A
 * single lazily created instance is shared by every tab view, so cachedPaths and currentPagPath
 * are shared as well. A path enters cachedPaths only after its download succeeds. playPagView
 * plays only cached paths whose file still exists. In every other case it reports failure to the
 * listener, and it starts a download for an uncached URL so a later call can play it.
 */
package com.tencent.firevideo.modules.view.home;

import android.text.TextUtils;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.modules.launch.init.task.DownloadHelper;
import com.tencent.firevideo.modules.pag.PAGPluginHelper;
import com.tencent.firevideo.modules.pag.PAGUtil;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.qqlive.download.core.DownloadListener;
import com.tencent.qqlive.download.core.DownloadListenerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页Tab的PAG管理器，负责PAG的下载和播放
 */
public class HomeTabPagManager {
    private static final String pagCacheDir = PAGUtil.getCacheDir() + "/videoRich/";
    /**
     * playPagView sets this and doPlayPag reads it straight afterwards within the same call.
     */
    private String currentPagPath;

    private List<String> cachedPaths = new ArrayList<>(6); //已缓存本地的PAG文件路径

    private HomeTabPagManager() {
    }

    public static HomeTabPagManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first getInstance, which creates the single instance
     * lazily and once.
     */
    private static class InstanceHolder {
        private static final HomeTabPagManager INSTANCE = new HomeTabPagManager();
    }

    /**
     * The listener gets a null argument in both callbacks. Success is notified before doPlayPag,
     * so the caller can make the view visible before playback starts.
     */
    void playPagView(TxPAGView pagView, String pagUrl, DownloadListener listener) {
        boolean isPAGPluginCanUse = PAGPluginHelper.isPluginReady();
        boolean isDynamicPag = pagView.isDynamic();

        if (TextUtils.isEmpty(pagUrl) || !isPAGPluginCanUse || !isDynamicPag) {
            LogUtils.logInfoFormat("HomeTabPagManager", "playPagView: sourceUrl=" + pagUrl + ", isPAGPluginCanUse=" + isPAGPluginCanUse + ", isDynamicPag=" + isDynamicPag);
            notifyFailure(listener);
            return;
        }

        currentPagPath = buildPagPath(pagUrl);
        if (cachedPaths.contains(currentPagPath)) { //已缓存，直接播放
            if (FileUtil.fileExists(currentPagPath)) { //文件存在则播放之
                notifySuccess(listener);

                doPlayPag(pagView);
            } else { //如果文件不存在，则移除缓存
                // A stale entry is dropped but not downloaded again here. The next call for this
                // URL takes the download branch.
                cachedPaths.remove(currentPagPath);
                notifyFailure(listener);
            }
        } else { //未缓存，则下载
            // Failure is reported first, so the caller shows the static icon while the file
            // downloads.
            notifyFailure(listener);

            downloadPagFile(pagUrl);
        }
    }

    private void notifySuccess(DownloadListener listener) {
        if (listener != null) {
            listener.onSuccess(null);
        }
    }

    private void notifyFailure(DownloadListener listener) {
        if (listener != null) {
            listener.onFailure(null);
        }
    }

    /**
     * The same URL always maps to the same path. For example, a URL ending in /icons/home.pag maps
     * to pagCacheDir plus home.pag, so two URLs with the same last segment share one file.
     */
    void downloadPagFile(String pagUrl) {
        String path = buildPagPath(pagUrl);
        LogUtils.logInfoFormat("HomeTabPagManager", "downloadPagFile: sourceUrl=" + pagUrl + ", path=" + path);

        DownloadHelper.startDownload(pagUrl, path, null, new DownloadListenerAdapter() {
            @Override
            public void onFailure(Exception exception) {
                LogUtils.logInfoFormat("HomeTabPagManager", "onFailure: sourceUrl=" + pagUrl + ", path=" + path + ", exception=" + exception);
            }

            @Override
            public void onSuccess(File result) {
                LogUtils.logInfoFormat("HomeTabPagManager", "onSuccess: sourceUrl=" + pagUrl + ", path=" + path);

                // A repeated download does not add the path again.
                if (!cachedPaths.contains(path)) {
                    cachedPaths.add(path);
                }
            }
        });
    }

    private void doPlayPag(TxPAGView pagView) {
        LogUtils.logInfoFormat("HomeTabPagManager", "doPlayPag: ");

        pagView.playAnimation(new PAGFileInfo(currentPagPath, false, 0), 1);
    }

    /**
     * An empty URL gives an empty path. A URL with no slash gives -1 from lastIndexOf, so
     * substring(0) keeps the whole URL as the file name.
     */
    private String buildPagPath(String pagUrl) {
        if (TextUtils.isEmpty(pagUrl)) {
            return "";
        }

        int fileNameStart = pagUrl.lastIndexOf("/");
        String pagFileName = pagUrl.substring(fileNameStart + 1);
        return pagCacheDir + pagFileName;
    }
}
