/*
 * Image view that serves as a host for ShareController, holding the title, link, content, report
 * data and scene that callers set. The share activity is whatever ActivityListManager reports on
 * top, and reportShare hands its arguments and this view to ShareFallback.shouldInterceptShare and
 * returns its answer. getShareData returns null and isHideVideoPhotoModule returns false here.
 */
package com.tencent.firevideo.modules.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.tencent.firevideo.common.base.share.ShareController;
import com.tencent.firevideo.common.base.share.ShareFallback;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.share.ui.ShareIcon;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ShareBaseView extends AppCompatImageView implements ShareController.ShareHost {
    protected List<String> reportData;
    protected String title;
    protected String url;
    protected String content;
    protected boolean needToastAfterShare = true;
    protected ShareItem shareItem;
    protected ShareListener viewCallback;
    /**
     * Starts at -1 while no scene has been set.
     */
    protected int shareScene = -1;

    public interface ShareListener {
        void onShare();
    }

    public ShareBaseView(Context context) {
        this(context, null);
    }

    public ShareBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewCallback(ShareListener shareViewCallback) {
        this.viewCallback = shareViewCallback;
    }

    public void setShareScene(int shareScene) {
        this.shareScene = shareScene;
    }

    @Override
    public Activity getShareContext() {
        // Looked up on each call rather than stored, so it follows whichever activity is on top at
        // that moment.
        return ActivityListManager.getTopActivity();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrlAndContent(String url, String content) {
        this.url = url;
        this.content = content;
    }

    public void setReportData(String... reportData) {
        // A null array, as when null is passed explicitly, becomes an empty list; otherwise
        // Arrays.asList gives a fixed-size list backed by the array, so add and remove on it
        // throw.
        this.reportData = reportData == null ? Collections.emptyList() : Arrays.asList(reportData);
    }

    public void setNeedToastAfterShare(boolean needToastAfterShare) {
        this.needToastAfterShare = needToastAfterShare;
    }

    @Override
    public boolean isHideVideoPhotoModule() {
        return false;
    }

    @Override
    public boolean reportShare(int sharePlatform, ShareIcon shareIcon, String title, String content, List extraReportArgs) {
        return ShareFallback.shouldInterceptShare(this, sharePlatform, shareIcon, title, content, extraReportArgs);
    }

    @Override
    public ShareData getShareData(ShareIcon shareIcon) {
        return null;
    }

}
