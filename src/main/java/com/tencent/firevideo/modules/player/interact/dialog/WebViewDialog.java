/*
 * Hosts an interactive-video web page in a full-screen dialog with a transparent page background,
 * and routes the page's JS API calls back to the dialog. The URL and message key must be set
 * before onCreate runs, because initView reads each of them once while building the view. The JS
 * API reaches the dialog through the callback and the listener registration, and also through a JS
 * API listener when the API is an InteractJSApi, which receives the message key as well. The
 * dialog closes from the view wired to dismiss or from the page through onHandleClose.
 */
package com.tencent.firevideo.modules.player.interact.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.component.dialog.BaseDialog;
import com.tencent.firevideo.common.global.debug.DebugConfig;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.jsapi.titlebar.TitleBarUtils;
import com.tencent.firevideo.modules.jsapi.api.InteractJSApi;
import com.tencent.firevideo.modules.jsapi.view.H5BaseView;
import com.tencent.firevideo.modules.player.interact.InteractVideoData;
import com.tencent.firevideo.modules.player.interact.InteractiveVideoJsApi;
import com.tencent.firevideo.modules.player.interact.InteractiveVideoWebView;
import com.tencent.firevideo.modules.player.interact.OnInteractiveVideoJsApiListener;
import com.tencent.firevideo.plugin.IH5Plugin;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

/**
 * 弹出的WebViewDialog只做JsApi相关的UI处理
 */

public class WebViewDialog extends BaseDialog implements H5BaseView.NetworkRequestListener,
        InteractiveVideoJsApi.InteractiveVideoJsApiCallback, OnInteractiveVideoJsApiListener {

    /**
     * Read only in initView; an empty or null value means no page is loaded.
     */
    private String mUrl;
    /**
     * Handed to the JS API only when it is an InteractJSApi, and may still be null if never set.
     */
    private String mMessageKey;

    /**
     * The public constructor always passes a fixed theme resource; the themed constructor is
     * private.
     */
    public WebViewDialog(@NonNull Context context) {
        this(context, R.style.eu);
    }

    private WebViewDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before the window is resized, and initView also starts
        // loading the URL.
        initView();
        // Taps outside the page do not dismiss the dialog, so closing is left to the clickable
        // view or the page's close request.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // Stretch the window in both directions so the web page covers the whole screen.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setMessageKey(String messageKey) {
        mMessageKey = messageKey;
    }

    private void initView() {
        setContentView(R.layout.bo);
        InteractiveVideoWebView webView = (InteractiveVideoWebView) findViewById(R.id.jc);
        webView.setNeedAutoPlay(DebugConfig.needAutoPlay());
        webView.setIsUserCache(true);
        webView.setPageNeedOverScroll(false);
        webView.setSwitchStateChangeListener(this);
        webView.setWebViewBackgroundColor(Color.TRANSPARENT);
        // Setters called after onCreate have no effect here, since this check runs only once.
        if (!TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(mUrl);
        }
        InteractiveVideoJsApi jsApi = webView.getInteractiveVideoJsApi();
        jsApi.setCallback(this);
        jsApi.registerListeners(this);
        // Only an InteractJSApi takes the message key and the extra listener; other JS API types
        // skip both steps.
        NullSafe.ifInstanceOf(jsApi, InteractJSApi.class, interactJsApi -> {
            interactJsApi.setMessageKey(mMessageKey);
            interactJsApi.registerJsApiListener(this);
        });

        findViewById(R.id.jd).setOnClickListener(v -> {
            dismiss();
            VideoReportAgent.getInstance().onViewClicked(v);
        });
    }

    @Override
    public void sendNetworkRequest(IH5Plugin.IWebViewManager webViewManager) {
        // A retried request reloads the current page, while the overload below loads the given URL
        // instead.
        webViewManager.reload();
    }

    @Override
    public void sendNetworkRequest(IH5Plugin.IWebViewManager webViewManager, String url) {
        webViewManager.loadUrl(url);
    }

    @Override
    public boolean onHandleClose() {
        dismiss();
        return true;
    }

    @Override
    public void setTitleBarVisible(boolean visible) {
        // Title bar calls are delegated to TitleBarUtils with this dialog as the target.
        TitleBarUtils.setTitleBarVisible(WebViewDialog.this, visible);
    }

    @Override
    public void setBackVisible(boolean visible) {
        TitleBarUtils.setBackVisible(WebViewDialog.this, visible);
    }

    @Override
    public void setBackTextVisible(boolean visible) {
        TitleBarUtils.setBackTextVisible(WebViewDialog.this, visible);
    }

    @Override
    public void setTitle(String title) {
        TitleBarUtils.setTitle(WebViewDialog.this, title);
    }

    @Override
    public void onShareImage() {
        TitleBarUtils.onShareImage(WebViewDialog.this);
    }

    @Override
    public void onShare(ShareData shareData) {
    }

    @Override
    public boolean isViewVisible() {
        return TitleBarUtils.isViewVisible(WebViewDialog.this);
    }

    @Override
    public Rect getSafeArea() {
        // No safe area is offered, so callers receive null.
        return null;
    }

    @Override
    public String getInteractiveInfo() {
        return null;
    }

    /**
     * The interactive-video and popup notifications below are accepted but ignored by this dialog.
     */
    @Override
    public void onInteractInfoLoaded(InteractVideoData videoData) {

    }

    @Override
    public void onInteractOptionsAppear() {

    }

    @Override
    public void onCurrentNodeChange(String nodeId) {
    }

    @Override
    public void onSwitchNativeWidgetVisibility(int type, boolean visible) {
    }

    @Override
    public void onSwitchPopupVisibility(boolean open) {
    }

    @Override
    public void onShowWebViewDialog() {
    }

    @Override
    public void onSwitchScreenRotationEnabled(boolean enabled) {
    }

    @Override
    public boolean getWebViewVisibilityState() {
        // Always reports the web view as visible.
        return true;
    }

}
