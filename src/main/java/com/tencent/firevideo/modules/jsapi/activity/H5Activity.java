/*
 * Concrete H5 page screen on top of H5BaseActivity: it supplies the layout, configures the H5View
 * found in it as the inherited webView, and answers the title-bar, share and network-request
 * callbacks. Share data arrives through onShare and is kept in shareData. getShareData hands it
 * back when onMoreClick opens the link share panel through ShareController, with this activity as
 * both host and listener. A resumed flag, set in onResume and cleared in onPause, feeds
 * isViewVisible, so the page counts as visible only while the activity is in the foreground.
 */
package com.tencent.firevideo.modules.jsapi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.ShareController;
import com.tencent.firevideo.common.base.share.ShareFallback;
import com.tencent.firevideo.common.base.share.ShareManager;
import com.tencent.firevideo.common.base.share.ShareNoopHelper;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.jsapi.titlebar.TitleBarControl;
import com.tencent.firevideo.modules.jsapi.titlebar.TitleBarUtils;
import com.tencent.firevideo.modules.jsapi.view.H5View;
import com.tencent.firevideo.plugin.IH5Plugin;
import com.tencent.qqlive.share.ui.ShareIcon;

import java.util.List;

public class H5Activity extends H5BaseActivity implements ShareController.ShareHost, ShareManager.ShareListener, TitleBarControl {
    /**
     * Last payload delivered by onShare; null until the page sends one, and returned for whichever
     * share icon is asked about.
     */
    protected ShareData shareData;
    /**
     * True only between onResume and onPause; read by isViewVisible.
     */
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a9;
    }

    @Override
    protected boolean supportFixBadToken() {
        return true;
    }

    /**
     * Runs the base padding logic first, then configures the H5View and only then publishes it as
     * webView. If the view or its inner web view is missing, webView stays null, and the base
     * onCreate shows an error toast and finishes.
     */
    @Override
    protected void adjustContentPadding() {
        super.adjustContentPadding();
        H5View h5View = (H5View) findViewById(R.id.g6);
        if (h5View == null || h5View.getWebView() == null) {
            return;
        }
        h5View.setIsUserCache(true);
        h5View.setUserAgent(userAgent);
        h5View.setUploadHandler(this.uploadHandler);
        h5View.setHtmlLoadingListener(this);
        h5View.setNeedAutoPlay(false);
        h5View.setPageNeedOverScroll(true);
        h5View.setIsNeedShowLoadingView(true);
        h5View.addJsApiListener(this);
        // From here the inherited loadUrl, back navigation and lifecycle calls act on this view.
        this.webView = h5View;

        this.webView.setSwitchStateChangeListener(this);
        this.webView.setDownloadListener(this);
    }

    @Override
    public ShareData getShareData(ShareIcon shareIcon) {
        return shareData;
    }

    @Override
    public void onShare(ShareData data) {
        // Stores the payload that getShareData later returns, and switches the more-button
        // drawable; with no title bar only the payload is stored.
        this.shareData = data;
        if (titleBar != null) {
            titleBar.setMoreBtnDrawable(R.drawable.jn);
        }
    }

    @Override
    public void setTitle(String title) {
        // params.title is updated even when there is no title bar to show it.
        params.title = title;
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    @Override
    public void setBackVisible(boolean show) {
        // Showing or hiding the back button also toggles its text, while setBackTextVisible
        // changes only the text.
        if (titleBar != null) {
            titleBar.setBackBtnVisible(show);
            titleBar.setBackTextVisible(show);
        }
    }

    @Override
    public void setBackTextVisible(boolean show) {
        if (titleBar != null) {
            titleBar.setBackTextVisible(show);
        }
    }

    @Override
    public void setTitleBarVisible(boolean visible) {
        if (titleBar == null) {
            return;
        }
        AppUiUtils.setVisible(titleBar, visible);
    }

    @Override
    public boolean isViewVisible() {
        // All three must hold; for example, a paused activity reports false even if the web view
        // is still VISIBLE.
        return resumed && webView != null && webView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isHideVideoPhotoModule() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public boolean onHandleClose() {
        return TitleBarUtils.onHandleClose(this);
    }

    @Override
    public void onShareSuccess(int shareTo, ShareData data) {
    }

    @Override
    public void onShareFailed(int shareTo, int errorCode) {
    }

    @Override
    public void onShareCanceled(int shareTo) {
    }

    @Override
    public void onShareClosed() {
        ShareNoopHelper.ignore(this);
    }

    @Override
    public Activity getShareContext() {
        return this;
    }

    @Override
    public boolean reportShare(int shareTo, ShareIcon icon, String url, String title, List imageUrls) {
        return ShareFallback.shouldInterceptShare(this, shareTo, icon, url, title, imageUrls);
    }

    @Override
    public void onShareImage() {
        TitleBarUtils.onShareImage(this);
    }

    @Override
    public void onMoreClick() {
        // 构造链接类型的分享面板，并追加一个自定义分享项
        ShareDialogConfig shareDialogConfig = new ShareDialogConfig(ShareDialogConfig.ShareType.TYPE_LINK);
        shareDialogConfig.showCopyLink = true;
        shareDialogConfig.shareFlags = 10;
        shareDialogConfig.addCustomItem(new ShareIcon(202, R.drawable.gy,
                getResources().getString(R.string.l6)));
        // Passing this as host means the panel pulls its data from getShareData and
        // getShareContext. Passing it as listener routes results to the onShare callbacks, which
        // do nothing here except onShareClosed.
        new ShareController().share(shareDialogConfig, this, this, null);
    }

    @Override
    public void sendNetworkRequest(IH5Plugin.IWebViewManager newApi) {
        // Reloads the launch URL from the parsed params, while the two-argument overload loads the
        // URL it is given.
        newApi.loadUrl(params.url);
    }

    @Override
    public void sendNetworkRequest(IH5Plugin.IWebViewManager newApi, String url) {
        newApi.loadUrl(url);
    }
}
