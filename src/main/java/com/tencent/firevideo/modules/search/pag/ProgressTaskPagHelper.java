/*
 * Shows a progress-task pendant as a PAG animation in the given container and keeps its fill in
 * step with the task's weight. load checks the item, reports the pendant change and hands the item
 * to ProgressTaskReportManager, then calls loadPag. loadPag stops early if the same file is
 * already shown and the progress is unchanged; otherwise it clears loadedPaths and either checks
 * the plugin or downloads the file. play shows the progress PAG first and the done PAG once the
 * source path is in loadedPaths. Weight updates from the manager feed updateProgress, and a full
 * bar starts the download of the done PAG. release stops the view, empties the container and
 * resets the manager.
 */
package com.tencent.firevideo.modules.search.pag;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.Md5Utils;
import com.tencent.firevideo.modules.pag.PAGUtil;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.search.operation.ProgressTaskReportManager;
import com.tencent.firevideo.protocol.qqfire_jce.PendantItem;
import com.tencent.firevideo.protocol.qqfire_jce.ProgressTaskItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 控制进度卡片特效播放，以及PAG文件的加载
 */
public class ProgressTaskPagHelper extends BaseSearchPagHelper implements
        View.OnClickListener, ProgressTaskReportManager.ProgressTaskListener {
    private static final String TAG = "ProgressTaskRichPagHelp";
    private FrameLayout container;
    private ProgressTaskItem progressItem;
    private PendantItem pendantItem;
    private String sourcePath;
    /**
     * Local paths already put into the view: the progress file and, later, the done file.
     * isPagLoaded, play and playDonePag all branch on this list.
     */
    private List<String> loadedPaths = new ArrayList<>(2);
    private TxPAGView pagView;
    /**
     * Set only by release; playDonePag checks it so that no view is rebuilt afterwards.
     */
    private boolean released;

    public ProgressTaskPagHelper(@NonNull FrameLayout container) {
        this.container = container;
        this.container.setVisibility(View.VISIBLE);
        this.container.setOnClickListener(this);
        // Makes this helper the manager's listener, which delivers the onTaskUpdated and
        // onWeightChanged callbacks below.
        ProgressTaskReportManager.getInstance().setWeightListener(this);
    }

    @Override
    public void load(Object obj) {
        if (obj instanceof ProgressTaskItem) {
            LogUtils.logInfoFormat(TAG, "doLoad: progressTaskItem=" + obj);
            ProgressTaskItem progressTaskItem = (ProgressTaskItem) obj;
            if (isInvalidItem(progressTaskItem)) {
                return;
            }
            PendantItem temp = progressTaskItem.pendentItem;
            // The new pendant is compared with the previous one before the field is overwritten,
            // so the report sees both.
            reportPendantEvent(temp, pendantItem, container);
            this.pendantItem = temp;
            ProgressTaskReportManager.getInstance().setTaskItem(progressTaskItem);
            loadPag(progressTaskItem);
        }
    }

    private void loadPag(ProgressTaskItem progressTaskItem) {
        String localPagPath;

        String sourceUrl = this.pendantItem.sourceUrl;
        localPagPath = getLocalPagPath(sourceUrl);
        boolean isExistPagFile = isPagLoaded(localPagPath);
        // Listeners hear about the pendant whenever its file is already shown, even if nothing
        // else changes below.
        if (isExistPagFile) {
            notifyListeners(pendantItem);
        }
        boolean isProgressChanged = isProgressChanged(progressTaskItem);
        LogUtils.logInfoFormat(TAG, "loadPag: isShowChange=" + isProgressChanged + ", isLoaded=" + isExistPagFile);
        // progressItem is replaced only after isProgressChanged has compared the old weights with
        // the new ones.
        this.progressItem = progressTaskItem;
        // Example: if the same source path is loaded and the weights are unchanged (3 of 10 both
        // times), the method returns here. If the done weight went from 3 to 4, the loaded list is
        // cleared and the file is checked again.
        if (isExistPagFile && !isProgressChanged) {
            return;
        }
        // Clearing makes the next play treat the file as not yet shown, so it plays the progress
        // PAG again with the new progress.
        loadedPaths.clear();
        sourcePath = getLocalPagPath(sourceUrl);
        LogUtils.logInfoFormat(TAG, "loadPag: mSourcePath=" + sourcePath);

        // The local file is reused only if the item has an MD5 that matches the file, ignoring
        // case; otherwise the file is downloaded and the MD5 is passed along.
        boolean isValidFile = isFileValid(pendantItem);
        if (isValidFile) {
            checkPluginLoad();
        } else {
            downloadPagFile(sourceUrl, sourcePath, pendantItem.md5);
        }
    }

    private boolean isInvalidItem(ProgressTaskItem progressTaskItem) {
        return progressTaskItem == null || progressTaskItem.pendentItem == null
                || TextUtils.isEmpty(progressTaskItem.pendentItem.sourceUrl);
    }

    private boolean isPagLoaded(String localPagPath) {
        return TextUtils.equals(sourcePath, localPagPath) && loadedPaths.contains(localPagPath);
    }

    private boolean isProgressChanged(ProgressTaskItem progressTaskItem) {
        // When there is no earlier item, any new item counts as changed.
        if (this.progressItem == null) {
            return true;
        } else {
            return this.progressItem.currentDoneWeight != progressTaskItem.currentDoneWeight
                    || this.progressItem.totalWeight != progressTaskItem.totalWeight;
        }
    }

    private boolean isFileValid(PendantItem item) {
        if (item != null) {
            String pagPath = getLocalPagPath(item.sourceUrl);
            return !TextUtils.isEmpty(item.md5) && item.md5.equalsIgnoreCase(Md5Utils.md5File(new File(pagPath)));
        }
        return false;
    }

    @Override
    public void play() {
        LogUtils.logInfoFormat(TAG, "doPlayPAG: ");
        // The source path enters loadedPaths only after playProgressPag succeeds, so a later play
        // switches to the done animation.
        if (!loadedPaths.contains(sourcePath)) {
            playProgressPag();
        } else {
            playDonePag();
        }
        notifyListeners(pendantItem);
    }

    private void playProgressPag() {
        LogUtils.logInfoFormat(TAG, "playProgressPag: ");
        // If the file cannot be loaded, nothing is shown and the path stays out of loadedPaths, so
        // the next play tries again.
        if (PAGUtil.loadPAGFile(sourcePath) == null) {
            LogUtils.logInfoFormat(TAG, "doPlayPAG: pagFile == null");
            return;
        }
        prepareView();
        // The progress file is not run as an animation: any running one is stopped, and the frame
        // is then set from the done weight.
        pagView.stopAnimation();
        pagView.setFileInfo(new PAGFileInfo(sourcePath, false, 0));
        loadedPaths.add(sourcePath);
        updateProgress(progressItem.currentDoneWeight);
    }

    private void playDonePag() {
        String donePagPath = getLocalPagPath(progressItem.donePagUrl);
        LogUtils.logInfoFormat(TAG, "playDonePag: donePagPath=" + donePagPath);
        // Each done file is played once; plays made while it is already in loadedPaths do nothing.
        if (!loadedPaths.contains(donePagPath)) {
            if (released) {
                return;
            }
            prepareView();
            loadedPaths.add(donePagPath);
            pagView.playAnimation(new PAGFileInfo(donePagPath, false, 0), 0);
        }
    }

    private void prepareView() {
        if (pagView == null) {
            pagView = new TxPAGView(container.getContext());
            container.addView(pagView);
        }
        // The width is chosen by getPagWidth from the source path, between the extra-large and
        // medium sizes; the height is always medium.
        int width = getPagWidth(sourcePath, pagSizeXLarge, pagSizeMedium);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, pagSizeMedium);
        pagView.setLayoutParams(lp);
    }

    private void updateProgress(int currentWeight) {
        if (progressItem != null && pagView != null) {
            // A total of zero or less shows an empty bar instead of dividing by zero. Example: 3
            // done of 10 gives 0.3. 10 of 10 gives 1, which fills the bar and starts the done PAG
            // download.
            if (progressItem.totalWeight > 0) {
                double progress = currentWeight * 1.0 / progressItem.totalWeight;
                LogUtils.logInfoFormat(TAG, "updateProgress: progress=" + progress);
                if (progress >= 1) {
                    pagView.setProgress(1);
                    downloadDonePag();
                }
                if (progress <= 0) {
                    pagView.setProgress(0);
                } else {
                    pagView.setProgress(progress);
                }
            } else {
                pagView.setProgress(0);
            }
            pagView.flush();
        }
    }

    private void downloadDonePag() {
        LogUtils.logInfoFormat(TAG, "downloadDonePag: ");
        if (!TextUtils.isEmpty(progressItem.donePagUrl)) {
            String donePagPath = getLocalPagPath(progressItem.donePagUrl);
            if (!loadedPaths.contains(donePagPath)) {
                // The done file is downloaded with no MD5 to check against.
                downloadPagFile(progressItem.donePagUrl, donePagPath, null);
            }
        }
    }

    @Override
    public void release() {
        LogUtils.logInfoFormat(TAG, "release: ");
        // Clearing loadedPaths and resetting the manager means a later load starts as if nothing
        // had been shown.
        released = true;
        loadedPaths.clear();
        if (pagView != null) {
            pagView.stopAnimation();
            pagView = null;
        }
        container.removeAllViews();
        container.setVisibility(View.GONE);
        ProgressTaskReportManager.getInstance().reset();
    }

    @Override
    public void onTaskUpdated(ProgressTaskItem progressTaskItem) {
        LogUtils.logInfoFormat(TAG, "onReportResult:");
        loadPag(progressTaskItem);
    }

    @Override
    public void onWeightChanged(int result) {
        LogUtils.logInfoFormat(TAG, "onUpdateProgress: currentWeight=" + result);
        // A weight update moves the bar only if the current item is valid and its source file is
        // the one already shown; otherwise the update is ignored.
        if (!isInvalidItem(progressItem) && isPagLoaded(getLocalPagPath(progressItem.pendentItem.sourceUrl))) {
            updateProgress(result);
        }
    }

    @Override
    public void onClick(View v) {
        if (pendantItem != null) {
            // A tap runs the pendant's action with the container's context, and the tap is passed
            // to VideoReportAgent either way.
            ActionManager.doAction2(pendantItem.action, container.getContext());
        }
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
