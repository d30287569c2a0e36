/*
 * Opens a page by posting to it with a header string. onCreate needs both the "url" and "header"
 * extras, and shows a toast and finishes if either is empty. It then builds layout a5 with its
 * title bar and H5View, and posts the URL through loadUrlWithParam. Title, history and
 * close-button handling follow H5BaseActivity's pattern but are written out here, on top of
 * JSApiBaseActivity directly. A URL from a JS message is posted again with the same header, unless
 * it contains "auth=true", in which case it is loaded normally.
 */
package com.tencent.firevideo.jsapi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.tencent.firevideo.R;
import com.tencent.firevideo.jsapi.bridge.WebViewManager;
import com.tencent.firevideo.jsapi.page.PageInfo;
import com.tencent.firevideo.jsapi.view.H5BaseView;
import com.tencent.firevideo.jsapi.view.H5TitleBar;
import com.tencent.firevideo.jsapi.view.H5View;
import com.tencent.firevideo.jsapi.webclient.callback.WebViewClientCallback;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.toast.ToastUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;

/**
 * H5 POST 方式打开链接的页面
 */
public class H5PostDataActivity extends JSApiBaseActivity implements H5BaseView.HtmlLoadingListener, H5BaseView.SwitchStateListener, H5TitleBar.TitleBarListener, WebViewClientCallback {
    private String url;
    /**
     * Set once in parseParams and reused for every post, including navigations started by JS
     * messages and by the web view manager.
     */
    private String header;

    private String currentUrl;

    protected H5TitleBar titleBar;
    protected H5BaseView webView;

    /**
     * Starts true, unlike in H5BaseActivity, so the very first onResume reports true to the web
     * view.
     */
    private boolean paused = true;

    private boolean closeButtonShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!parseParams()) {
            ToastUtils.showToast(getString(R.string.gl));
            finish();
        } else {
            initViews();

            postUrl(url, header);
        }
    }

    protected boolean parseParams() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String header = intent.getStringExtra("header");

        // Both extras must be non-empty, and nothing is stored unless both pass.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(header)) {
            this.url = url;
            this.currentUrl = this.url;

            this.header = header;
            return true;
        }

        return false;
    }

    protected void initViews() {
        setContentView(R.layout.a5);
        initTitleBar();

        initWebView();
    }

    /**
     * 初始化自定义的标题条
     */
    protected void initTitleBar() {
        titleBar = (H5TitleBar) findViewById(R.id.ft);
        titleBar.setListener(this);
        // No title comes from the intent, so the bar shows only what page events set.
        titleBar.setBackgroundColor(getResources().getColor(R.color.g));
        titleBar.setCloseVisible(false);
    }

    protected void initWebView() {
        H5View view = (H5View) findViewById(R.id.fu);
        if (view != null) {
            // Caching is off, no user agent is set and no JS API listener is added, unlike in
            // H5Activity.
            view.setIsUserCache(false);
            view.setUploadHandler(fileChooser);
            view.setHtmlLoadingListener(this);
            view.setNeedAutoPlay(false);
            view.setPageNeedOverScroll(true);
            view.setIsNeedShowLoadingView(true);
            webView = view;
            webView.setSwitchStateChangeListener(this);
            // Registers this activity for the WebViewClientCallback hooks defined at the end of
            // the class.
            webView.setWebViewClientCallback(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown runs after this switch for every key, and its result is returned.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (this.webView != null) {
                    this.webView.exitFullscreen();
                } else {
                    onBackPressed();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // The first resume passes true because paused starts true. After that, each resume
            // following onPause passes true once, and then the flag is cleared.
            webView.setActivityVisible(paused);
        }
        if (paused) {
            paused = false;
        }
    }

    protected void onPause() {
        super.onPause();
        paused = true;
        if (webView != null) {
            webView.onActivityResume();
        }
    }

    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackClick() {
        goBack();
    }

    /**
     * The more button has no action on this page.
     */
    @Override
    public void onMoreClick() {
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onCloseClick() {
        super.finish();
    }

    /**
     * 处理后退事件
     */
    protected void goBack() {
        // Steps back in web history and shows the close button only if more history remains. With
        // no history, super.onBackPressed is used, because onBackPressed here calls goBack.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            if (webView.canGoBack()) {
                titleBar.setCloseVisible(true);
            } else {
                titleBar.setCloseVisible(false);
            }
            PageInfo pageInfo = webView.getCurrentPageInfo();
            updateTitle(pageInfo.title);
            currentUrl = pageInfo.url;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 加载完成时用网页标题更新标题条
     */
    protected void updateTitleProgress(int progress) {
        // Unlike H5BaseActivity, the web view title is applied without checking whether it is
        // empty.
        if (progress == 100 && null != titleBar) {
            if (null != webView) {

                titleBar.setTitle(webView.getWebViewTitle());
            }
        }
    }

    @Override
    public void onRetry(Message msg) {
    }

    @Override
    public void onPageStarted(Message msg) {
        String url = (String) msg.obj;
        // The URL from msg.obj stands in as the title until loading completes.
        updateTitle(url);

        if (webView.canGoBack()) {
            titleBar.setCloseVisible(true);
        } else {
            titleBar.setCloseVisible(false);
        }
    }

    @Override
    public void onPageFinished(Message msg, boolean isSuccess) {
        updateTitleProgress(100);
    }

    @Override
    public void onLoadError(Message msg) {
    }

    @Override
    public void onLoadSuccess(Message msg) {
    }

    @Override
    public void onPageProgress(Message msg) {
        int progress = msg.arg1;
        updateTitleProgress(progress);
    }

    @Override
    public void onPageUpdate(Message msg) {
    }

    @Override
    public void onJsMessage(Message msg) {
        updateTitleProgress(100);

        String url = (String) msg.obj;
        if (!StringUtils2.isEmpty(url)) {
            currentUrl = url;
            if (url.contains("auth=true")) {
                loadUrl(url);
            } else {
                postUrl(url, header);
            }
            // The close button appears once, and only if the new URL differs from the starting
            // url.
            showCloseButton();
        }
    }


    private void updateTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    private void showCloseButton() {
        if (!closeButtonShown && !TextUtils.equals(this.url, this.currentUrl) && null != titleBar) {
            titleBar.setCloseVisible(true);
            closeButtonShown = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (null != webView) {
            webView.onActivityPause();
        }
    }

    protected void postUrl(String url, String header) {
        Logger.d("H5PostDataActivity", "post url: " + url);
        // Unlike loadUrl, an empty URL is not filtered out here. Only a null web view stops the
        // post.
        if (webView != null) {
            webView.setNeedAutoPlay(false);
            webView.loadUrlWithParam(url, header);
        }
    }

    protected void loadUrl(String url) {
        Logger.d("H5PostDataActivity", "load url: " + url);
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.setNeedAutoPlay(false);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onWebViewReady(WebViewManager webViewManager) {
        // The web view manager posts the starting URL, or the URL it is given, always with the
        // same stored header.
        webViewManager.postUrl(url, header);
    }

    @Override
    public void onWebViewLoadUrl(WebViewManager webViewManager, String url) {
        webViewManager.postUrl(url, header);
    }

    /**
     * Every WebViewClientCallback hook returns false, including both SSL error overloads: one for
     * the SDK WebView and one for android.webkit.
     */
    @Override
    public boolean shouldInteruptDefaultOverrideUrlLoading(String url) {
        return false;
    }

    @Override
    public boolean onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror) {
        return false;
    }

    @Override
    public boolean onReceivedSslError(android.webkit.WebView webview, android.webkit.SslErrorHandler sslerrorhandler, android.net.http.SslError sslerror) {
        return false;
    }

}
