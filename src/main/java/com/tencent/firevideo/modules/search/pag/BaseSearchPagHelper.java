/*
 * Shared base for the search-area PAG animations. A subclass's load turns a source URL into a path
 * under a cache subdirectory and downloads the file there. On success, checkPluginLoad calls play
 * at once if the PAG plugin is ready, or registers pluginLoadListener so that play runs once the
 * plugin loads. Subclasses size their views from the PAG file's aspect ratio via getPagWidth. They
 * report exposure only when the pendant differs from the previous one, and they tell weakly held
 * listeners through notifyListeners that an item is ready.
 */
package com.tencent.firevideo.modules.search.pag;

import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.launch.init.task.DownloadHelper;
import com.tencent.firevideo.modules.pag.PAGPluginHelper;
import com.tencent.firevideo.modules.pag.PAGUtil;
import com.tencent.firevideo.modules.plugin.PluginManager2;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.plugin.pag.IPAGFile;
import com.tencent.firevideo.protocol.qqfire_jce.PendantItem;
import com.tencent.qqlive.download.core.DownloadListenerAdapter;
import com.tencent.qqlive.module.videoreport.util.WeakListenerList;

import java.io.File;

/**
 * 搜索区域各种pag动画加载播放的基类
 */
public abstract class BaseSearchPagHelper {
    /**
     * Cache subdirectory shared by every helper. The local path uses only the URL's last segment,
     * so two URLs that end in the same file name map to the same local file.
     */
    private static final String videoRichDir = PAGUtil.getCacheDir() + "/videoRich/";

    /**
     * Pixel sizes are read once, when the class initialises, and subclasses use them for view
     * widths, heights and the badge margin.
     */
    static final int pagWidthLarge = AppUiUtils.getDimenPixelSize(R.dimen.e_);
    static final int pagSizeSmall = AppUiUtils.getDimenPixelSize(R.dimen.dy);
    static final int pagSizeMedium = AppUiUtils.getDimenPixelSize(R.dimen.ee);
    static final int pagSizeXLarge = AppUiUtils.getDimenPixelSize(R.dimen.ev);
    static final int pagHeightLarge = AppUiUtils.getDimenPixelSize(R.dimen.dc);
    static final int pagMarginLeft = AppUiUtils.getDimenPixelSize(2131427491);

    /**
     * Listeners are held weakly, so registering does not keep the owner alive. A listener that has
     * been collected simply stops receiving onItemReady.
     */
    private WeakListenerList<PagItemListener> listeners = new WeakListenerList<>();

    private PluginManager2.LoadCallback pluginLoadListener = new PluginManager2.LoadCallback() {
        @Override
        public void onLoadSucceed() {
            LogUtils.logInfoFormat("BaseSearchPagHelper", "onLoadSucceed: ");
            // Unregisters itself first, so each registration made in checkPluginLoad leads to at
            // most one play call.
            PAGPluginHelper.unregisterListener(pluginLoadListener);
            play();
        }

        @Override
        public void onLoadFailed() {
            // Failure and cancel only log. The listener stays registered and play is not called.
            LogUtils.logInfoFormat("BaseSearchPagHelper", "onLoadFailed: ");
        }

        @Override
        public void onCancelled() {
            LogUtils.logInfoFormat("BaseSearchPagHelper", "onCancelled: ");
        }
    };

    public abstract void play();

    public abstract void load(Object object);

    public abstract void release();

    /**
     * Runs after a download succeeds. Playing needs the PAG plugin, so play runs now if the plugin
     * is ready, or is deferred to pluginLoadListener.onLoadSucceed.
     */
    void checkPluginLoad() {
        if (PAGPluginHelper.isPluginReady()) {
            LogUtils.logInfoFormat("BaseSearchPagHelper", "checkPluginLoad: pag plugin can use");
            play();
        } else {
            LogUtils.logDebug("BaseSearchPagHelper", "PAG插件不可用，监听插件安装");
            PAGPluginHelper.ensureInstalled(pluginLoadListener, true);
        }
    }

    /**
     * md5 is handed to DownloadHelper, and callers may pass null. A failure is only logged, so
     * nothing plays and no retry is made here.
     */
    void downloadPagFile(String sourceUrl, String localPagPath, String md5) {
        DownloadHelper.startDownload(sourceUrl, localPagPath, md5, new DownloadListenerAdapter() {
            @Override
            public void onSuccess(File localFile) {
                LogUtils.logInfoFormat("BaseSearchPagHelper", "onSuccess: ");
                checkPluginLoad();
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.logInfoFormat("BaseSearchPagHelper", "downloadPagFile onFailure: sourceUrl=" + sourceUrl + "，e=" + e);
            }
        });
    }

    String getLocalPagPath(String sourceUrl) {
        // Example: a URL ending in "/a/b/x.pag" gives videoRichDir + "x.pag". An empty URL yields
        // the directory path itself.
        return videoRichDir + getFileName(sourceUrl);
    }

    /**
     * get pag width by view height
     */
    int getPagWidth(String localPagPath, int defPagWidch, int height) {
        // Returns the width that keeps the file's aspect ratio at the given height. defPagWidch is
        // returned when the file cannot be loaded or reports zero height, which also avoids
        // dividing by zero.
        IPAGFile pagFile = PAGUtil.loadPAGFile(localPagPath);
        if (pagFile == null) {
            LogUtils.logInfoFormat("BaseSearchPagHelper", "getPAGWidth: pageFile = null");
            return defPagWidch;
        }
        if (pagFile.height() == 0) {
            LogUtils.logInfoFormat("BaseSearchPagHelper", "getPAGWidth: pagFile height = 0");
            return defPagWidch;
        }

        // 1.0是为了转成浮点数
        double widthHeightRatio = pagFile.width() * 1.0 / pagFile.height();
        LogUtils.logInfoFormat("BaseSearchPagHelper", "getPAGWidth: widthHeightRatio=" + widthHeightRatio);
        // Example: a 300x100 file gives a ratio of 3.0, so a height of 40 yields a width of 120.
        // The cast drops any fraction.
        return (int) (widthHeightRatio * height);
    }

    private String getFileName(String redirectUrl) {
        if (TextUtils.isEmpty(redirectUrl)) {
            return "";
        }
        // lastIndexOf returns -1 when there is no slash, so substring(0) keeps the whole string.
        int index = redirectUrl.lastIndexOf("/");
        return redirectUrl.substring(index + 1);
    }

    void reportPendantEvent(PendantItem pendantItem, PendantItem lastPendantItem, View view) {
        // Skips a null pendant and a repeat of the last one, so exposure is reported only when the
        // pendant changes.
        if (pendantItem == null || isSamePendant(pendantItem, lastPendantItem)) {
            return;
        }
        LogUtils.logInfoFormat("BaseSearchPagHelper", "reportEvent: action=" + pendantItem.action);
        // 上报曝光
        ReportUtil2.reportAction(view, pendantItem.action);
        // The action is attached to the view before the impression for that view is reported.
        ReportUtil2.reportView("imp", view, null);
    }

    private boolean isSamePendant(PendantItem pendantItem, PendantItem lastPendantItem) {
        // A null anywhere along either chain makes the pendants count as different, so the caller
        // goes on to report.
        if (pendantItem == null || lastPendantItem == null || pendantItem.action == null || lastPendantItem.action == null
                || pendantItem.action.elementData == null || lastPendantItem.action.elementData == null) {
            return false;
        }
        // Pendants match only when both the element id and the element params compare equal.
        return MiscUtils.objectsEqual(pendantItem.action.elementData.elementId, lastPendantItem.action.elementData.elementId) &&
                MiscUtils.objectsEqual(pendantItem.action.elementData.elementParams, lastPendantItem.action.elementData.elementParams);
    }

    public void addListener(PagItemListener listener) {
        listeners.register(listener);
    }

    void notifyListeners(PendantItem pendantItem) {
        // Called by subclasses once an item is on screen. Each live listener receives the same
        // pendant.
        listeners.dispatch(listener -> listener.onItemReady(pendantItem));
    }

    public interface PagItemListener {
        void onItemReady(PendantItem pendantItem);
    }
}
