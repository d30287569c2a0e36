/*
 * Drives the play-time task pendant in the search area: a coin PAG that shows a count, an optional
 * badge PAG that shows pending rewards, and a round progress view. load validates the task item,
 * reports exposure when the pendant changes, hands the item to PlayTimeTaskReportManager and
 * downloads the coin file. Once the download and the plugin are ready, play shows the coin and
 * then loads the badge. loadedPagPaths records files that have already been shown, so reloading
 * the same URL skips the download. The manager calls onTaskUpdated to animate the coin and then
 * the badge, and onPlayTimeChanged to move the progress bar.
 */
package com.tencent.firevideo.modules.search.pag;

import android.animation.Animator;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.listener.AnimatorEndListener;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.launch.init.task.DownloadHelper;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.pag.PAGUtil;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.search.operation.PlayTimeTaskReportManager;
import com.tencent.firevideo.modules.search.operation.PlayTimeTaskReportManager.ResetCallback;
import com.tencent.firevideo.modules.search.view.SimpleRoundProgressView;
import com.tencent.firevideo.plugin.pag.IPAGFile;
import com.tencent.firevideo.plugin.pag.IPAGText;
import com.tencent.firevideo.protocol.qqfire_jce.PendantItem;
import com.tencent.firevideo.protocol.qqfire_jce.PlayTimeTaskItem;
import com.tencent.qqlive.download.core.DownloadListenerAdapter;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 负责搜索区域播放时长任务pag动画加载播放的模块
 */
public class PlayTimeTaskSearchPagHelper extends BaseSearchPagHelper implements View.OnClickListener, PlayTimeTaskReportManager.PlayTimeTaskListener {
    /**
     * Set by release. playCoinPag and playBadgePag return at once when it is set, but they still
     * run their callback.
     */
    private boolean released;

    private FrameLayout container;
    private TxPAGView badgePagView;
    private TxPAGView coinPagView;
    private SimpleRoundProgressView progressView;

    /**
     * Paths of the files each view currently uses. They are assigned before the download starts,
     * so a later play reads the new file.
     */
    private String coinPagPath;
    private String badgePagPath;

    /**
     * 上一次金币任务数
     */
    private int lastCoinCount;

    /**
     * Local paths known to be downloaded and shown. A path counts as loaded only when it is listed
     * here and also equals the current coin or badge path. Cleared on release.
     */
    private List<String> loadedPagPaths = new ArrayList<>(2);

    /**
     * 当前的播放时长任务
     */
    private PlayTimeTaskItem playTimeTaskItem;

    /**
     * The previous pendant, kept only for the comparison in reportPendantEvent.
     */
    private PendantItem lastPendantItem;

    public PlayTimeTaskSearchPagHelper(@NonNull FrameLayout container) {
        this.container = container;
        this.container.setVisibility(View.VISIBLE);
        // A tap anywhere on the container runs the pendant action.
        this.container.setOnClickListener(this);

        // Registers this helper as the manager's listener, so onTaskUpdated and onPlayTimeChanged
        // arrive here.
        PlayTimeTaskReportManager.getInstance().setProgressListener(this);
    }

    @Override
    public void load(Object object) {
        if (object instanceof PlayTimeTaskItem) {
            LogUtils.logInfoFormat("PlayTimeTaskSearchPagHelper", "doLoad: playTimeTaskItem=" + object);
            PlayTimeTaskItem playTimeTaskItem = (PlayTimeTaskItem) object;
            // An item with no pendant or an empty source URL hides the whole container. The stored
            // playTimeTaskItem stays as it was.
            if (isInvalidItem(playTimeTaskItem)) {
                container.setVisibility(View.GONE);
                return;
            }
            container.setVisibility(View.VISIBLE);
            this.playTimeTaskItem = playTimeTaskItem;

            // 与上一次的挂件不同时才上报
            reportPendantEvent(this.playTimeTaskItem.pendentItem, lastPendantItem, container);
            // Assigned after reporting, so the comparison uses the pendant from the previous load.
            lastPendantItem = this.playTimeTaskItem.pendentItem;

            PlayTimeTaskReportManager.getInstance().setTaskItem(playTimeTaskItem);
            loadCoinPag(playTimeTaskItem);
        }
    }

    private boolean isInvalidItem(PlayTimeTaskItem playTimeTaskItem) {
        return playTimeTaskItem == null || playTimeTaskItem.pendentItem == null ||
                TextUtils.isEmpty(playTimeTaskItem.pendentItem.sourceUrl);
    }

    /**
     * 加载金币PAG动画，已加载过时直接播放并加载徽章PAG动画
     */
    private void loadCoinPag(final PlayTimeTaskItem playTimeTaskItem) {
        String localPagPath = getLocalPagPath(playTimeTaskItem.pendentItem.sourceUrl);

        // Example: when the same URL is loaded again after a successful play, the paths match and
        // the entry is listed, so the coin and badge refresh without a download.
        boolean pagLoaded = TextUtils.equals(coinPagPath, localPagPath) && loadedPagPaths.contains(localPagPath);
        LogUtils.logInfoFormat("PlayTimeTaskSearchPagHelper", "loadCoinPag: pagPath=" + localPagPath + ", isLoaded=" + pagLoaded);
        if (pagLoaded) {
            playCoinPag(lastCoinCount, playTimeTaskItem.coinCount, false, null);
            loadBadgePag(playTimeTaskItem);
            notifyListeners(playTimeTaskItem.pendentItem);
            return;
        }

        // Removing the path first makes this file count as not loaded until play adds it back.
        coinPagPath = localPagPath;
        loadedPagPaths.remove(localPagPath);
        DownloadHelper.startDownload(playTimeTaskItem.pendentItem.sourceUrl, localPagPath, playTimeTaskItem.pendentItem.md5,
                new DownloadListenerAdapter() {
                    @Override
                    public void onSuccess(File localFile) {
                        LogUtils.logInfoFormat("PlayTimeTaskSearchPagHelper", "loadCoinPag onSuccess: ");
                        // Success goes through the plugin check, which ends in play. Failure hides
                        // the container.
                        checkPluginLoad();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.logInfoFormat("PlayTimeTaskSearchPagHelper", "loadCoinPag onFailure: e=" + e);
                        container.setVisibility(View.GONE);
                    }
                });
    }

    private void loadBadgePag(final PlayTimeTaskItem playTimeTaskItem) {
        // 不为空的时候才加载pag动画
        if (TextUtils.isEmpty(playTimeTaskItem.badgePagUrl)) {
            return;
        }

        String localPagPath = getLocalPagPath(playTimeTaskItem.badgePagUrl);

        boolean pageLoaded = TextUtils.equals(badgePagPath, localPagPath) && loadedPagPaths.contains(localPagPath);
        LogUtils.logInfoFormat("PlayTimeTaskSearchPagHelper", "loadBadgePag: pagPath=" + localPagPath + ", isLoaded=" + pageLoaded);
        if (pageLoaded) {
            playBadgePag(playTimeTaskItem.toTakeCount, false, null);
            return;
        }

        badgePagPath = localPagPath;
        loadedPagPaths.remove(localPagPath);
        // The badge download passes no md5 and skips checkPluginLoad. It plays directly, using the
        // toTakeCount of the item stored when the callback runs.
        DownloadHelper.startDownload(playTimeTaskItem.badgePagUrl, localPagPath, null, new DownloadListenerAdapter() {
            @Override
            public void onSuccess(File localFile) {
                LogUtils.logInfoFormat("PlayTimeTaskSearchPagHelper",
                        "loadBadgePag downloadBadgePagFile onSuccess: localFile=" + localFile);
                playBadgePag(PlayTimeTaskSearchPagHelper.this.playTimeTaskItem.toTakeCount, false, null);
                // Marked as loaded after it plays, so the next load with the same URL skips the
                // download.
                loadedPagPaths.add(badgePagPath);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.logInfoFormat("PlayTimeTaskSearchPagHelper",
                        "loadBadgePag downloadBadgePagFile onFailure: e=" + e);
            }
        });
    }

    @Override
    public void play() {
        LogUtils.logInfoFormat("PlayTimeTaskSearchPagHelper", "doPlayPAG: ");

        // Uses the item stored by load. coinPagPath is added to the loaded list only here, after a
        // successful download and plugin check.
        container.setVisibility(View.VISIBLE);
        playCoinPag(lastCoinCount, playTimeTaskItem.coinCount, false, null);
        loadBadgePag(playTimeTaskItem);

        loadedPagPaths.add(coinPagPath);
        notifyListeners(playTimeTaskItem.pendentItem);
    }

    /**
     * 播放金币数从from变为to的pag
     */
    private void playCoinPag(int from, int to, boolean isAnimated, final ResetCallback callback) {
        LogUtils.logInfoFormat("PlayTimeTaskSearchPagHelper",
                "playCoinPag: from=" + from + ", to=" + to + ", isAnimated=" + isAnimated + ", mLastCoinCount=" + lastCoinCount + ", mRelease=" + released);
        // Skips redrawing when the visible coin view already shows the target count. The callback
        // still runs, so chained steps such as the badge animation continue.
        if (released || (lastCoinCount == to && coinPagView != null && coinPagView.getVisibility() == View.VISIBLE)) {
            notifyFinished(callback);
            return;
        }

        IPAGFile pagFile = PAGUtil.loadPAGFile(coinPagPath);
        if (pagFile == null) {
            LogUtils.logInfoFormat("PlayTimeTaskSearchPagHelper", "doPlayPAG: pagFile == null");
            notifyFinished(callback);
            return;
        }

        ensureViews();

        coinPagView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);

        // Text layer 1 receives from and layer 0 receives to.
        updatePagText(coinPagView, pagFile, 1, from);
        updatePagText(coinPagView, pagFile, 0, to);
        PAGFileInfo fileInfo = new PAGFileInfo(coinPagPath, false, 0);

        // Stopping first ends any running animation before the new file info is applied.
        coinPagView.stopAnimation();
        if (isAnimated) {
            if (callback != null) {
                // The listener removes itself when the animation ends, so each animated play fires
                // its callback once.
                coinPagView.addListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        coinPagView.removeListener(this);
                        notifyFinished(callback);
                    }
                });
            }
            coinPagView.playAnimation(fileInfo, 1);
        } else {
            // Without animation, the view sets its progress to the file's duration, flushes, and
            // then runs the callback at once.
            coinPagView.setFileInfo(fileInfo);
            coinPagView.setProgress(pagFile.duration());
            coinPagView.flush();
            notifyFinished(callback);
        }

        // Recorded after drawing, so the next call starts from this count.
        lastCoinCount = to;

        // 任务全部完成时进度条直接显示满
        if (playTimeTaskItem.toTakeCount + playTimeTaskItem.currentDoneTaskCount >= playTimeTaskItem.totalTaskCount) {
            // Example: toTakeCount 1 plus currentDoneTaskCount 2, with totalTaskCount 3, fills the
            // bar by passing the full play time.
            updateProgressBar(playTimeTaskItem.playTotalTime);
        }
    }

    private void playBadgePag(int toCount, boolean isAnimated, final ResetCallback callback) {
        LogUtils.logInfoFormat("PlayTimeTaskSearchPagHelper", "playBadgePag: toTaskCount=" + toCount + ", isAnimated=" + isAnimated);
        // With no badge URL, no badge view work is done. The callback still runs.
        if (released || TextUtils.isEmpty(playTimeTaskItem.badgePagUrl)) {
            notifyFinished(callback);
            return;
        }

        ensureViews();

        // A zero count hides the badge only for logged-in users. Otherwise the view keeps whatever
        // visibility it had.
        if (toCount == 0) {
            // 已登录时没有待领取的徽章则隐藏徽章
            if (LoginManager.getInstance().isLogined()) {
                badgePagView.setVisibility(View.GONE);
            }
            notifyFinished(callback);
            return;
        }

        badgePagView.setVisibility(View.VISIBLE);

        badgePagView.stopAnimation();
        IPAGFile pagFile = PAGUtil.loadPAGFile(badgePagPath);
        if (pagFile == null) {
            LogUtils.logInfoFormat("PlayTimeTaskSearchPagHelper", "playBadgePag: pagFile == null");
            notifyFinished(callback);
            return;
        }
        // Only text layer 0 carries the badge count.
        updatePagText(badgePagView, pagFile, 0, toCount);
        PAGFileInfo fileInfo = new PAGFileInfo(badgePagPath, false, 0);
        if (isAnimated) {
            if (callback != null) {
                badgePagView.addListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        badgePagView.removeListener(this);
                        notifyFinished(callback);
                    }
                });
            }
            badgePagView.playAnimation(fileInfo, 1);
        } else {
            badgePagView.setFileInfo(fileInfo);
            badgePagView.setProgress(pagFile.duration());
            badgePagView.flush();
            notifyFinished(callback);
        }
    }

    private void notifyFinished(final ResetCallback callback) {
        if (callback != null) {
            callback.onReset();
        }
    }

    /**
     * 更新Pag图层负责展示的数字
     */
    private void updatePagText(TxPAGView pageView, IPAGFile pagFile, int layer, int count) {
        LogUtils.logInfoFormat("PlayTimeTaskSearchPagHelper",
                "updatePAGText: pageView=" + pageView + ", pagFile=" + pagFile + ", layer=" + layer + ", text=" + count);
        if (pagFile.numTexts() < layer) {
            return;
        }
        // A null text entry leaves the view unchanged.
        IPAGText pagText = pagFile.getTextData(layer);
        if (pagText != null) {
            pagText.setText(String.valueOf(count));
            pageView.setTextData(layer, pagText);
        }
    }

    @Override
    public void release() {
        LogUtils.logInfoFormat("PlayTimeTaskSearchPagHelper", "release: ");

        released = true;
        // Clearing the list means that a later load on this instance downloads again, though the
        // released flag still blocks drawing.
        loadedPagPaths.clear();

        // release pagView
        if (coinPagView != null) {
            coinPagView.stopAnimation();
            coinPagView = null;
        }
        if (badgePagView != null) {
            badgePagView.stopAnimation();
            badgePagView = null;
        }
        // This also removes the progress view, which has no separate stop step.
        container.removeAllViews();
        container.setVisibility(View.GONE);
        PlayTimeTaskReportManager.getInstance().reset();
    }

    @Override
    public void onClick(View v) {
        if (playTimeTaskItem != null && playTimeTaskItem.pendentItem != null) {
            // The action runs only once an item has been loaded. The click is reported either way.
            ActionManager.doAction2(playTimeTaskItem.pendentItem.action, container.getContext());
        }
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    @Override
    public void onTaskUpdated(PlayTimeTaskItem playTimeTaskItem, ResetCallback callback) {
        LogUtils.logInfoFormat("PlayTimeTaskSearchPagHelper", "onReportResult: playTimeTaskItem=" + playTimeTaskItem);
        // The coin animation runs first, and its callback then plays the badge. The badge is
        // animated only when exactly one reward is pending. The manager's callback fires when the
        // badge step finishes.
        playCoinPag(lastCoinCount, playTimeTaskItem.coinCount, true, () -> {
            int toTakeCount = playTimeTaskItem.toTakeCount;
            if (toTakeCount == 1) {
                playBadgePag(toTakeCount, true, callback);
            } else {
                playBadgePag(toTakeCount, false, callback);
            }
        });
    }

    @Override
    public void onPlayTimeChanged(int currentPlayTime) {
        LogUtils.logInfoFormat("PlayTimeTaskSearchPagHelper", "onUpdateProgress: currentPlayTime=" + currentPlayTime);
        updateProgressBar(currentPlayTime);
    }

    private void updateProgressBar(int currentPlayTime) {
        // Ignored until an item is loaded and playCoinPag has made the progress view visible.
        if (playTimeTaskItem == null || progressView == null || progressView.getVisibility() != View.VISIBLE) {
            return;
        }
        int totalPlayTime = playTimeTaskItem.playTotalTime;
        if (totalPlayTime > 0) {
            // Multiplying before dividing keeps integer precision. Example: with a max of 100, 30
            // out of 120 gives 25.
            int progress = progressView.getMax() * currentPlayTime / totalPlayTime;
            LogUtils.logInfoFormat("PlayTimeTaskSearchPagHelper", "updateProgressBarProgress: progress=" + progress +
                    "， currentPlayTime=" + currentPlayTime + "， playTotalTime=" + totalPlayTime);
            progressView.setProgress(progress);
            // 播放完成且未登录时，刷新金币并播放徽章动画
            if (currentPlayTime == totalPlayTime && !LoginManager.getInstance().isLogined()) {
                // The coin is redrawn with an unchanged count, and its callback then animates the
                // badge with a count of 1.
                playCoinPag(playTimeTaskItem.coinCount, playTimeTaskItem.coinCount, false, () -> playBadgePag(1, true, null));
            }
        } else {
            // A total of zero or less keeps the bar empty and avoids dividing by zero.
            progressView.setProgress(0);
        }
    }

    /**
     * The order sets stacking inside the FrameLayout: progress first, then the coin, then the
     * badge on top.
     */
    private void ensureViews() {
        ensureProgressView();
        ensureCoinPagView();
        ensureBadgePagView();
    }

    private void ensureProgressView() {
        if (progressView == null) {
            progressView = new SimpleRoundProgressView(container.getContext());
            progressView.setVisibility(View.GONE);
            // The progress ring is centred at the small size, beneath the coin view.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(pagSizeSmall, pagSizeSmall);
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            container.addView(progressView, lp);
        }
    }

    private void ensureCoinPagView() {
        if (coinPagView == null) {
            coinPagView = new TxPAGView(container.getContext());
            coinPagView.setVisibility(View.GONE);
            // 初始化播放时长Pag展示的view
            int coinPagWidth = getPagWidth(coinPagPath, pagWidthLarge, pagSizeMedium);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(coinPagWidth, pagSizeMedium);
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            container.addView(coinPagView, lp);
        }
    }

    private void ensureBadgePagView() {
        if (badgePagView == null) {
            badgePagView = new TxPAGView(container.getContext());
            // Turning off clipping lets the badge's content draw beyond its bounds.
            badgePagView.setClipChildren(false);
            badgePagView.setVisibility(View.GONE);
            // 初始化徽章Pag展示的view
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(pagSizeSmall, pagHeightLarge);
            // No gravity is set, so the badge sits at the top-left, offset by the left margin.
            lp.leftMargin = pagMarginLeft;
            container.addView(badgePagView, lp);
        }
    }
}
