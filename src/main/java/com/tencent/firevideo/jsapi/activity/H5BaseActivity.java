/*
 * Base activity for pages that show one web URL. onCreate runs parseParams, which needs an
 * "actionUrl" extra of type H5Page that carries a non-empty url parameter. If that fails, a toast
 * is shown and the activity finishes. Otherwise it builds the subclass layout, title bar and web
 * view, then loads the URL. url keeps the starting address and currentUrl follows navigation, and
 * the two decide when the close button appears. Back actions step through web history before
 * leaving, and loading callbacks keep the title bar updated.
 */
package com.tencent.firevideo.jsapi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.tencent.firevideo.R;
import com.tencent.firevideo.jsapi.page.PageInfo;
import com.tencent.firevideo.jsapi.view.H5BaseView;
import com.tencent.firevideo.jsapi.view.H5TitleBar;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.toast.ToastUtils;

import java.util.HashMap;

/**
 * H5基础Activity
 */
public abstract class H5BaseActivity extends JSApiBaseActivity implements H5BaseView.HtmlLoadingListener, H5BaseView.SwitchStateListener, H5TitleBar.TitleBarListener {
    /**
     * 页面参数中带过来的title
     */
    protected String title;
    /**
     * Set once in parseParams. showCloseButton compares it with currentUrl.
     */
    protected String url;
    protected String currentUrl;
    protected H5TitleBar titleBar;
    protected H5BaseView webView;
    /**
     * No code here assigns it except parseParams, which sets "default" when it is empty.
     */
    protected String userAgent;

    /**
     * Starts false, so the first onResume reports false to the web view.
     */
    private boolean paused = false;
    private boolean closeButtonShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseParams must run first, because initTitleBar reads title and loadUrl reads url.
        if (!parseParams()) {
            ToastUtils.showToast(getString(R.string.gl));
            finish();
        } else {
            initViews();
            loadUrl(url);
        }
    }

    /**
     * 返回布局资源ID
     */
    protected abstract int getLayoutId();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown still runs after this switch for every key, including back, and its
        // result is returned.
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
            // On the first resume this passes false. After any onPause it passes true and then
            // clears the flag, so each later resume that follows a pause reports true once.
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
            // The web view is destroyed before the activity's own teardown.
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 初始化参数，如果返回false,代表参数错误，页面不继续执行
     */
    protected boolean parseParams() {
        boolean b = true;
        Intent intent = getIntent();
        // There are four ways to fail: an empty actionUrl, a type other than H5Page, null params,
        // or an empty url param. For example, an H5Page action with url set and no title still
        // succeeds, leaving title null.
        String actionUrl = intent.getStringExtra("actionUrl");

        if (TextUtils.isEmpty(actionUrl))
            return false;

        String actionType = ActionManager.getActionType(actionUrl);
        if (!TextUtils.isEmpty(actionType) && actionType.equals("H5Page")) {
            HashMap<String, String> params = ActionManager.getActionParams(actionUrl);
            if (null != params) {
                this.url = params.get("url");
                if (!TextUtils.isEmpty(this.url)) {
                    this.currentUrl = this.url;
                    this.title = params.get("title");
                    if (TextUtils.isEmpty(this.userAgent)) {
                        this.userAgent = "default";
                    }
                    Logger.d("H5BaseActivity", "initParam: userAgent = " + userAgent);
                } else {
                    b = false;
                }
            } else {
                b = false;
            }
        } else {
            b = false;
        }
        return b;
    }

    /**
     * 初始化布局、标题条和网页控件
     */
    protected void initViews() {
        setContentView(getLayoutId());
        initTitleBar();
        initWebView();
    }

    protected abstract void initWebView();

    /**
     * 初始化自定义的标题条
     */
    protected void initTitleBar() {
        titleBar = (H5TitleBar) findViewById(R.id.ft);
        titleBar.setListener(this);
        // A missing title leaves the bar alone until page events set one.
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
        titleBar.setBackgroundColor(getResources().getColor(R.color.g));
        // Hidden at start, and shown later once the web history lets the user go back.
        titleBar.setCloseVisible(false);
    }

    @Override
    public void onBackClick() {
        goBack();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onCloseClick() {
        // Closes the activity directly, skipping any web history.
        super.finish();
    }

    /**
     * 处理后退事件
     */
    protected void goBack() {
        // Takes one step back in web history. The close button stays visible only if more history
        // remains, and the title and currentUrl are taken from the page now showing.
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
            // This calls super rather than onBackPressed, because that is overridden to call
            // goBack and would loop back here.
            super.onBackPressed();
        }
    }

    /**
     * 加载完成时用网页标题更新标题条
     */
    protected void updateTitleProgress(int progress) {
        // The title bar changes only at 100 percent, and only to a non-empty page title. Lower
        // progress values do nothing.
        if (progress == 100 && titleBar != null) {
            if (webView != null && !TextUtils.isEmpty(webView.getWebViewTitle())) {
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
        // The page URL from msg.obj is shown as the title while loading, until
        // updateTitleProgress(100) replaces it with the page title.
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
    public void onJsMessage(Message msg) {
        // The title is refreshed first. A non-empty URL from the message then becomes currentUrl,
        // is loaded in this same web view, and may reveal the close button.
        updateTitleProgress(100);

        String url = (String) msg.obj;
        if (!StringUtils2.isEmpty(url)) {
            currentUrl = url;
            loadUrl(url);
            showCloseButton();
        }
    }

    @Override
    public void onPageUpdate(Message msg) {
        String url = (String) msg.obj;
        if (!StringUtils2.isEmpty(url)) {
            // Unlike onJsMessage, this URL is opened outside the web view through openUrl.
            openUrl(url);
        }
    }

    private boolean isFirevideoUrl(String url) {
        return url != null && url.startsWith("firevideo://v.qq.com/");
    }

    private void openUrl(String url) {
        // currentUrl is updated even though the page itself stays where it is.
        this.currentUrl = url;
        try {
            Uri uri = Uri.parse(url);
            // firevideo links become an Action handled by ActionManager. Anything else is sent to
            // ACTION_VIEW with NEW_TASK. Errors, including having no handler, are caught and
            // logged.
            if (isFirevideoUrl(url)) {
                String actionUrl = this.currentUrl;
                if (TextUtils.isEmpty(actionUrl))
                    return;
                Action action = new Action();
                action.url = actionUrl;
                ActionManager.openAction(action, this);
            } else {
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
            }
        } catch (Throwable e) {
            Logger.e("H5BaseActivity", e);
        }
    }

    private void updateTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    private void showCloseButton() {
        // Shows the button at most once per activity, and only after the current URL differs from
        // the starting one. For example, with url "a" and currentUrl "b" it shows and sets the
        // flag. If goBack later hides it, this method will not show it again.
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

    protected void loadUrl(String url) {
        Logger.d("H5BaseActivity", "load url: " + url);
        // A null web view or an empty URL means nothing is loaded.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.setNeedAutoPlay(false);
            webView.loadUrl(url);
        }
    }
}
