/*
 * Opens a web page by posting a header string to a URL, both taken from the intent extras "url"
 * and "header"; if either is missing, it shows a toast and finishes. onCreate builds a metrics
 * presenter, inflates the title bar and H5View, runs the checkLogin hook and then posts. Page
 * callbacks from H5BaseView update the title, toggle the title bar's close button according to
 * back history and pass load start, end and error to the presenter. On a redirect, a URL
 * containing auth=true is reloaded with loadUrl; any other URL gets the header posted to it again.
 * Lifecycle calls are forwarded to the web view.
 */
package com.tencent.firevideo.modules.jsapi.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.jsapi.script.CompositeH5Listener;
import com.tencent.firevideo.modules.jsapi.script.H5LoadTimeReporter;
import com.tencent.firevideo.modules.jsapi.script.H5PageListener;
import com.tencent.firevideo.modules.jsapi.script.ViewPageReporter;
import com.tencent.firevideo.modules.jsapi.view.H5BaseView;
import com.tencent.firevideo.modules.jsapi.view.H5TitleBar;
import com.tencent.firevideo.modules.jsapi.view.H5View;
import com.tencent.firevideo.plugin.IH5Plugin;

/**
 * 用于post数据 location header */
public class H5PostDataActivity extends JSApiBaseActivity implements H5BaseView.H5LoadingListener,
        H5BaseView.NetworkRequestListener, H5TitleBar.OnTitleBarClickListener, IH5Plugin.WebViewClientCallback {
    /**
     * The originally requested URL and the posted header; header is reused for every redirect post
     * and network request.
     */
    protected String url, header;

    /**
     * The page currently shown. It is compared against url to decide when to reveal the close
     * button.
     */
    private String currentUrl;

    /**
     * Starts true, so the first onResume also passes true to the web view.
     */
    private boolean isPaused = true;// 当前生命周期是否暂停

    protected H5TitleBar titleBar;
    protected H5BaseView webView;
    /**
     * Receives load start, end and result events; it is built in onCreate before the views so that
     * onPageStart precedes any load.
     */
    protected H5PageListener presenter;

    // 是否已经显示关闭按钮
    private boolean closeButtonShown = false;

    /**
     * initContent must run before postData, because postData does nothing while webView is null.
     * checkLogin runs before the first post so subclasses can act first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!parseIntentExtras()) {
            ToastHelper.showToast(getString(R.string.hj));
            finish();
            return;
        }
        // 添加度量
        presenter = new CompositeH5Listener(
                new H5LoadTimeReporter(), new ViewPageReporter(findViewById(android.R.id.content)));
        presenter.onPageStart();
        initContent();// 初始化view
        checkLogin();
        postData(url, header);// 需要把数据post到服务器端
    }

    /**
     * Both extras must be non-empty. On success currentUrl starts equal to url, so
     * showCloseIfNeeded does nothing until a redirect changes it.
     */
    protected boolean parseIntentExtras() {
        // url 和 header 放在intent的extra中
        String url = getIntent().getStringExtra("url");
        String header = getIntent().getStringExtra("header");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(header)) {
            return false;
        } else {
            this.url = url;
            currentUrl = this.url;
            this.header = header;
            return true;
        }
    }

    protected void initContent() {
        setContentView(R.layout.a9);
        initTitleBar();
        initH5View();
    }

    protected void initTitleBar() {
        titleBar = (H5TitleBar) findViewById(R.id.g7);
        titleBar.setListener(this);
        titleBar.setBackgroundColor(getResources().getColor(R.color.n));
        // 默认不显示close
        titleBar.setCloseVisible(false);
    }

    /**
     * Configures the H5View and registers this activity for loading, switch-state and web-client
     * callbacks; uploads go to the handler created in JSApiBaseActivity.
     */
    protected void initH5View() {
        final H5View h5View = (H5View) findViewById(R.id.g6);
        // If the layout lacks this view, webView stays null and the later methods that check it
        // skip their work.
        if (h5View == null) {
            return;
        }
        h5View.setIsUserCache(false);
        h5View.setUploadHandler(uploadHandler);
        h5View.setHtmlLoadingListener(this);
        h5View.setNeedAutoPlay(false);
        h5View.setPageNeedOverScroll(true);
        h5View.setIsNeedShowLoadingView(true);
        this.webView = h5View;
        this.webView.setSwitchStateChangeListener(this);
        this.webView.setWebViewClientCallback(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a web view, the back key here only hides any custom view and then falls through to
        // super.onKeyDown; onBackPressed is called directly only when there is no web view.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null) {
                webView.hideCustomView();
            } else {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Passes whether the activity was paused before this resume, then the flag is cleared.
            webView.onResume(isPaused);
        }
        if (isPaused) {
            isPaused = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * The title bar's close button steps back one history entry rather than closing; onBackClick
     * is what leaves the activity.
     */
    @Override
    public void onCloseClick() {
        // 回退到上一级web view 历史
        navigateBack();
    }

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    @Override
    public void onBackClick() {
        // Closes directly and skips navigateBack's history walk.
        super.finish();
    }

    /**
     * 如果有页面历史就回退到上一个页面历史
     */
    protected void navigateBack() {
        // After goBack, close stays visible only while more history remains, and the title and
        // currentUrl come from the page info reported after the step. With no history, the default
        // back behaviour runs.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();

            if (webView.canGoBack()) {
                titleBar.setCloseVisible(true);
            } else {
                titleBar.setCloseVisible(false);
            }

            IH5Plugin.WebPageInfo currentInfo = webView.getCurrentPageInfo();
            setTitleText(currentInfo.title);
            currentUrl = currentInfo.url;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only state 100 copies the web view's own title into the title bar. onPageFinished and
     * onRedirect pass 100 directly; onPageAction passes msg.arg1.
     */
    protected void updateTitleFromWebView(int state) {
        if (state == 100 && titleBar != null && webView != null) {
            titleBar.setTitle(webView.getWebViewTitle());
        }
    }

    @Override
    public void onPageStarted(Message msg) {
        // Uses the starting URL as the title until updateTitleFromWebView replaces it. Close
        // visibility follows the back history.
        String url = (String) msg.obj;
        setTitleText(url);
        if (webView.canGoBack()) {
            titleBar.setCloseVisible(true);
        } else {
            titleBar.setCloseVisible(false);
        }
    }

    @Override
    public void onPageFinished(Message msg, boolean isRequestError) {
        updateTitleFromWebView(100);
        String url = (String) msg.obj;
        presenter.onLoadEnd(url);
    }

    @Override
    public void onRequestError(Message msg) {
        // msg.arg1 carries the error code and msg.obj the URL for the presenter.
        int error = msg.arg1;
        String url = (String) msg.obj;
        presenter.onLoadResult(url, error);
    }

    @Override
    public void onPageRefresh(Message msg) {
    }

    @Override
    public void onPageReset(Message msg) {
        String url = (String) msg.obj;
        // A reset is reported to the presenter as a new load start.
        presenter.onLoadStart(url);
    }

    @Override
    public void onMoreClick() {
        // 不需要处理
    }

    @Override
    public void onPageDone(Message msg) {
        // 不需要处理
    }

    @Override
    public void onPageAction(Message msg) {
        int state = msg.arg1;
        updateTitleFromWebView(state);
    }

    @Override
    public boolean onReceivedSslError() {
        return false;
    }

    @Override
    public boolean onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        return false;
    }

    @Override
    public boolean shouldInteruptDefaultOverrideUrlLoading(String url) {
        return false;
    }

    /**
     * Example: a redirect to a URL containing auth=true is loaded with loadUrl, while any other
     * URL gets the original header posted to it. A null or empty URL is ignored entirely,
     * including the close-button check.
     */
    @Override
    public void onRedirect(Message msg) {
        updateTitleFromWebView(100); // 更新标题
        String newUrl = (String) msg.obj;
        if (!MiscUtils.isEmpty(newUrl)) {
            currentUrl = newUrl;
            if (newUrl.contains("auth=true")) {
                loadPage(newUrl);
            } else {
                postData(newUrl, header);
            }
            showCloseIfNeeded();
        }
    }

    private void setTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    /**
     * Reveals close at most once, the first time the shown URL differs from the original; later
     * redirects leave it as it is.
     */
    private void showCloseIfNeeded() {
        if (!closeButtonShown && !TextUtils.equals(url, currentUrl) && titleBar != null) {
            titleBar.setCloseVisible(true);
            closeButtonShown = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null) {
            webView.onStop();
        }
    }

    /**
     * Does nothing when webView is null, so it must run after initH5View.
     */
    protected void postData(String url, String header) {
        LogUtils.logInfoFormat("H5PostDataActivity", "post url: " + url);
        if (webView != null) {
            webView.setNeedAutoPlay(false);
            webView.postUrl(url, header);
        }
    }

    protected void loadPage(String url) {
        LogUtils.logInfoFormat("H5PostDataActivity", "load url: " + url);
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.setNeedAutoPlay(false);
            webView.loadUrl(url);
        }
    }

    /**
     * Both variants post the stored header: this one to the original url, the next one to the
     * passed string, which is used as the URL.
     */
    @Override
    public void sendNetworkRequest(IH5Plugin.IWebViewManager manager) {
        manager.postUrl(url, header);
    }

    @Override
    public void sendNetworkRequest(IH5Plugin.IWebViewManager manager, String data) {
        manager.postUrl(data, header);
    }

    /**
     * Hook called in onCreate just before the first post; it is empty here and overridden by
     * H5PostDataWithLoginActivity.
     */
    protected void checkLogin() {

    }
}
