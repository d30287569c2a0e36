/*
 * Shows a single bubble PAG. load takes a URL string, records its local path and starts the
 * download. When the file and the plugin are ready, the base class calls play, which lazily adds
 * one TxPAGView to the container, sizes it to the file's aspect ratio at the small height and
 * plays it. release stops the animation, empties and hides the container, and makes any later play
 * return early.
 */
package com.tencent.firevideo.modules.search.pag;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;

/**
 * 负责搜索区域气泡pag动画加载播放的类
 */
public class BubbleSearchPagHelper extends BaseSearchPagHelper {
    private TxPAGView pagView;
    private ViewGroup container;

    /**
     * Set by release and never cleared, so a download or plugin callback that arrives after
     * release does nothing.
     */
    private boolean released;

    /**
     * 气泡pag的本地路径
     */
    private String pagPath;

    public BubbleSearchPagHelper(ViewGroup container) {
        this.container = container;
        this.container.setVisibility(View.VISIBLE);
    }

    /**
     * 下载并播放气泡pag
     *
     * @param object 气泡pag的下载地址
     */
    @Override
    public void load(Object object) {
        // Non-string arguments and empty URLs are ignored. null is passed as the md5 for this
        // download.
        if (object instanceof String) {
            String sourceUrl = (String) object;
            LogUtils.logInfoFormat("BubbleSearchPagHelper", "doLoad: sourceUrl=" + sourceUrl);
            if (TextUtils.isEmpty(sourceUrl)) {
                return;
            }
            String localPagPath = getLocalPagPath(sourceUrl);
            pagPath = localPagPath;
            downloadPagFile(sourceUrl, localPagPath, null);
        }
    }

    @Override
    public void play() {
        if (released) {
            return;
        }
        // The default width of 0 means that a missing or zero-height file stops play before any
        // view is created.
        int pagWidth = getPagWidth(pagPath, 0, pagSizeSmall);
        if (pagWidth == 0) {
            return;
        }
        ensurePagView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(pagWidth, pagSizeSmall);
        pagView.setLayoutParams(lp);
        pagView.setVisibility(View.VISIBLE);
        pagView.playAnimation(new PAGFileInfo(pagPath, false, 0), 1);
    }

    private void ensurePagView() {
        if (pagView == null) {
            pagView = new TxPAGView(container.getContext());
            container.addView(pagView);
        }
    }

    @Override
    public void release() {
        LogUtils.logInfoFormat("BubbleSearchPagHelper", "release: ");
        released = true;
        if (pagView != null) {
            pagView.stopAnimation();
            pagView = null;
        }
        // removeAllViews also drops the view added by ensurePagView, whose reference was cleared
        // above.
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    public void setPagViewInvisible() {
        LogUtils.logInfoFormat("BubbleSearchPagHelper", "setPagViewInvisible: ");
        if (pagView != null) {
            // Only hides the view. A later play makes it visible again.
            pagView.setVisibility(View.GONE);
        }
    }
}
