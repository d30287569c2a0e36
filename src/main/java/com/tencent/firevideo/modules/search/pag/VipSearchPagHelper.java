/*
 * Shows the VIP search pendant as a PAG animation in the given container and runs the pendant's
 * action on tap. load reports the pendant change and stores the item. Unless its file was already
 * played from the current source path, load records the path and repeat count, then checks the
 * plugin when the local file's MD5 matches or downloads the file otherwise. play builds the view,
 * runs the animation with the stored repeat count and marks the path as played. release stops the
 * view and empties and hides the container.
 */
package com.tencent.firevideo.modules.search.pag;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.Md5Utils;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.protocol.qqfire_jce.PendantItem;

import java.io.File;

/**
 * 处理搜索VIP卡片pag特效相关逻辑
 */
public class VipSearchPagHelper extends BaseSearchPagHelper implements View.OnClickListener {

    private FrameLayout container;

    /**
     * Maps a local path to whether it has been played; only play adds entries, always with true.
     */
    private ArrayMap<String, Boolean> playedPaths = new ArrayMap<>(3);
    private String sourcePath;
    private PendantItem pendantItem;
    private int repeatCount;

    private TxPAGView pagView;
    private boolean released;

    public VipSearchPagHelper(@NonNull FrameLayout container) {
        this.container = container;
        this.container.setVisibility(View.VISIBLE);
        this.container.setOnClickListener(this);
    }

    @Override
    public void load(Object obj) {
        if (obj instanceof PendantItem) {
            LogUtils.logInfoFormat("VipSearchPagHelper", "doLoad: pendantItem=" + obj);
            PendantItem pendantItem = (PendantItem) obj;
            // Reported before the field is replaced, so the old and new pendants can be compared.
            reportPendantEvent(pendantItem, this.pendantItem, container);
            this.pendantItem = pendantItem;

            // An item with no URL is still stored and reported but loads nothing, and sourcePath
            // keeps the previous item's path.
            if (TextUtils.isEmpty(this.pendantItem.sourceUrl)) {
                return;
            }

            // A pendant counts as played only if its path equals the current sourcePath and
            // playedPaths holds true for it; listeners are then told without any reload.
            boolean isLoaded = isPagPlayed(getLocalPagPath(this.pendantItem.sourceUrl));

            if (isLoaded) {
                notifyListeners(this.pendantItem);
            } else {
                sourcePath = getLocalPagPath(this.pendantItem.sourceUrl);
                // repeatCount is taken from the item here and handed to playAnimation in play.
                repeatCount = this.pendantItem.repeatCount;
                boolean isValidFile = isFileValid(this.pendantItem);
                if (isValidFile) {
                    checkPluginLoad();
                } else {
                    downloadPagFile(this.pendantItem.sourceUrl, sourcePath, this.pendantItem.md5);
                }
            }
        }
    }

    private boolean isPagPlayed(String localPath) {
        return TextUtils.equals(sourcePath, localPath)
                && playedPaths.containsKey(localPath) && playedPaths.get(localPath);
    }

    @Override
    public void play() {
        // After release, play does nothing, so no new view is added to the hidden container.
        if (released) {
            return;
        }
        prepareView();
        pagView.playAnimation(new PAGFileInfo(sourcePath, false, 0), repeatCount);
        playedPaths.put(sourcePath, true);
        notifyListeners(pendantItem);
    }

    @Override
    public void release() {
        released = true;
        if (pagView != null) {
            pagView.stopAnimation();
            pagView = null;
        }
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    private boolean isFileValid(PendantItem item) {
        if (item != null) {
            String pagPath = getLocalPagPath(item.sourceUrl);
            return !TextUtils.isEmpty(item.md5) && item.md5.equalsIgnoreCase(Md5Utils.md5File(new File(pagPath)));
        }
        return false;
    }

    private void prepareView() {
        if (pagView == null) {
            pagView = new TxPAGView(container.getContext());
            container.addView(pagView);
        }
        // The width is chosen between pagWidthLarge and pagSizeMedium, while the progress helper
        // uses pagSizeXLarge; the height is always medium.
        int width = getPagWidth(sourcePath, pagWidthLarge, pagSizeMedium);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, pagSizeMedium);
        pagView.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        // A tap runs the pendant's action with the container's context once a pendant is stored,
        // and the tap is passed to VideoReportAgent either way.
        if (pendantItem != null) {
            ActionManager.doAction2(pendantItem.action, container.getContext());
        }
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
