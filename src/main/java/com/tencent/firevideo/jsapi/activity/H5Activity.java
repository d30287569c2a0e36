/*
 * H5 page with a share menu on top of H5BaseActivity's URL parsing, title bar and history
 * handling. initWebView sets up the H5View and registers the activity as its loading, switch-state
 * and JS API listener. When the page passes a ShareItem through setShareItem, the title bar's more
 * button gets a drawable. Tapping that button builds ShareParams with one link button and hands
 * them to a new ShareController, which calls getShareData on this host. The share status, data and
 * result callbacks do nothing.
 */
package com.tencent.firevideo.jsapi.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.firevideo.R;
import com.tencent.firevideo.jsapi.bridge.JsApiListener;
import com.tencent.firevideo.jsapi.bridge.WebViewManager;
import com.tencent.firevideo.jsapi.view.H5View;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.share.ShareController;
import com.tencent.firevideo.share.ShareHelper;
import com.tencent.firevideo.share.data.ShareData;
import com.tencent.firevideo.share.params.ShareParams;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.qqlive.share.ui.ShareButton;

/**
 * H5分享页
 */
public class H5Activity extends H5BaseActivity implements JsApiListener, ShareController.ShareHost, ShareHelper.ShareListener {
    protected ShareItem shareItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.a5;
    }

    @Override
    protected void initWebView() {
        H5View view = (H5View) findViewById(R.id.fu);
        if (view != null) {
            // Caching is on here, while H5PostDataActivity turns it off.
            view.setIsUserCache(true);
            // userAgent is already set by this point, because parseParams runs before initViews
            // and fills in "default" when it is empty.
            view.setUserAgent(userAgent);
            view.setUploadHandler(fileChooser);
            view.setHtmlLoadingListener(this);
            view.setNeedAutoPlay(false);
            view.setPageNeedOverScroll(true);
            view.setIsNeedShowLoadingView(true);
            view.addJsApiListener(this);
            // webView is assigned only when the view is found. Otherwise it stays null, and the
            // base class's null checks skip web calls.
            webView = view;
            webView.setSwitchStateChangeListener(this);
        }
    }

    @Override
    public void setShareItem(ShareItem shareItem) {
        this.shareItem = shareItem;
        titleBar.setMoreBtnDrawable(R.drawable.ip);
    }

    @Override
    public Activity getShareContext() {
        return this;
    }

    @Override
    public ShareData getShareData(ShareButton button) {
        // This reads shareItem.shareDataKey, so setShareItem must have been called before the
        // share flow asks for data.
        ShareData shareData = new ShareData(shareItem);
        shareData.setParam(5, shareItem.shareDataKey);
        return shareData;
    }

    @Override
    public void onShareStatus(int status) {
    }

    @Override
    public void onShareData(int shareType, ShareData data) {
    }

    @Override
    public void onShareResult(int shareResult, int shareType) {
    }

    @Override
    public boolean isHideVideoPhotoModule() {
        return false;
    }

    @Override
    public void onMoreClick() {
        ShareParams sharedParams = new ShareParams();
        sharedParams.needLink = true;
        sharedParams.shareType = 4;
        // The button id, icon and label make up the single entry shown in the share panel.
        ShareButton shareButton = new ShareButton(202, R.drawable.hf, StringUtils2.getString(R.string.l6));
        sharedParams.addButton(shareButton);
        ShareController shareController = new ShareController();
        shareController.share(sharedParams, this, this);
    }

    @Override
    public void onWebViewReady(WebViewManager webViewManager) {
        // When the web view is ready, it loads the URL parsed at start. onWebViewLoadUrl instead
        // loads the URL it is given.
        webViewManager.loadUrl(url);
    }

    @Override
    public void onWebViewLoadUrl(WebViewManager webViewManager, String url) {
        webViewManager.loadUrl(url);
    }
}
