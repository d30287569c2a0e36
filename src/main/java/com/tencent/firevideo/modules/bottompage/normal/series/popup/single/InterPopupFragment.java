/*
 * Shows a web page inside an InteractiveVideoWebView and acts as the page's native side; the page
 * URL and video id come from the fragment arguments. onCreate reads the arguments, then
 * onViewCreated configures the web view, wires the JS API to this fragment and loads the URL.
 * Visibility changes are passed to the page through the JS API, and title bar requests are
 * delegated to TitleBarUtils. isAtTop reports whether the web content is scrolled to its top, and
 * several bridge callbacks are left empty.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.single;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.global.debug.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.jsapi.api.InteractJSApi;
import com.tencent.firevideo.modules.jsapi.titlebar.TitleBarUtils;
import com.tencent.firevideo.modules.jsapi.view.H5BaseView;
import com.tencent.firevideo.modules.player.interact.InteractVideoData;
import com.tencent.firevideo.modules.player.interact.InteractiveConstants;
import com.tencent.firevideo.modules.player.interact.InteractiveVideoJsApi;
import com.tencent.firevideo.modules.player.interact.InteractiveVideoWebView;
import com.tencent.firevideo.modules.player.interact.OnInteractiveVideoJsApiListener;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.plugin.IH5Plugin;

/**
 * H5加载
 */

public class InterPopupFragment extends CommonFragment implements ScrollChecker,
        H5BaseView.NetworkRequestListener, InteractiveVideoJsApi.InteractiveVideoJsApiCallback,
        OnInteractiveVideoJsApiListener {

    /**
     * Set in onViewCreated and null before then, which isAtTop checks for.
     */
    private InteractiveVideoWebView webView;
    /**
     * Taken from the web view only when a URL is present, so it stays null if no page is loaded;
     * setPageVisible checks for that.
     */
    private InteractiveVideoJsApi jsApi;
    /**
     * Read from the "url" argument; TextUtils.isEmpty treats both null and empty as no page.
     */
    private String pageUrl;
    /**
     * Read from the "vid" argument and used only to build the JS API message key.
     */
    private String videoId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NullSafe.ifPresent(getArguments(), this::readArguments);
    }

    private void readArguments(@Nullable Bundle args) {
        if (args == null) {
            return;
        }
        pageUrl = args.getString("url");
        videoId = args.getString("vid");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.c8, container, false);
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonTipsView themeTipsView = (CommonTipsView) view.findViewById(R.id.kk);
        webView = (InteractiveVideoWebView) view.findViewById(R.id.kj);

        // With no URL, the tips view shows an error code and the web view is hidden; returning
        // here leaves jsApi null.
        if (TextUtils.isEmpty(pageUrl)) {
            themeTipsView.showErrorCode(-802);
            webView.setVisibility(View.GONE);
            return;
        }
        themeTipsView.setLoading(false);

        webView.setWebViewBackgroundColor(0);
        webView.setTipsViewBackgroundColor(0);
        webView.setNeedAutoPlay(DebugConfig.needAutoPlay());
        webView.setIsUserCache(true);
        webView.setPageNeedOverScroll(false);
        webView.setSwitchStateChangeListener(this);
        webView.setVerticalScrollBarEnabled(false);

        jsApi = webView.getInteractiveVideoJsApi();
        jsApi.setCallback(this);

        // The message key, derived from videoId, is set only when the JS API is an InteractJSApi.
        NullSafe.ifInstanceOf(jsApi, InteractJSApi.class,
                interactJSApi -> interactJSApi.setMessageKey(InteractiveConstants.getMessageKey(videoId)));

        jsApi.registerListeners(this);

        // Loading comes last, so the callback and listeners are already registered when the page
        // begins to run.
        webView.loadUrl(pageUrl);
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        LogUtils.logDebugFormat("InterPopupFragment", "onFragmentVisible: ");
        setPageVisible(true);
    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        LogUtils.logDebugFormat("InterPopupFragment", "onFragmentInvisible: ");
        setPageVisible(false);
    }

    /**
     * Does nothing before the JS API exists, for example when visibility changes before
     * onViewCreated or when there was no URL.
     */
    private void setPageVisible(boolean visible) {
        if (jsApi == null) {
            return;
        }
        // 2: 页面可见, 1: 页面不可见
        jsApi.notifyPageState(visible ? 2 : 1);
    }

    /**
     * scrollY is ignored; the answer comes from the web view manager's own scroll offset. With no
     * web view or no manager, the content counts as at top.
     */
    @Override
    public boolean isAtTop(float scrollY) {
        if (webView == null) {
            return true;
        }
        IH5Plugin.IWebViewManager webViewManager = webView.getWebViewManager();
        return webViewManager == null || webViewManager.getScrollY() == 0;
    }

    /**
     * Reports the fragment's visibility, the same state that onFragmentVisible and
     * onFragmentInVisible push to the page.
     */
    @Override
    public boolean getWebViewVisibilityState() {
        return isFragmentVisible();
    }

    @Override
    public String getInteractiveInfo() {
        return null;
    }

    @Override
    public Rect getSafeArea() {
        return null;
    }

    /**
     * Title bar requests from the page are delegated to TitleBarUtils, with this fragment as the
     * host.
     */
    @Override
    public void setTitle(String title) {
        TitleBarUtils.setTitle(this, title);
    }

    @Override
    public void setBackTextVisible(boolean visible) {
        TitleBarUtils.setBackTextVisible(this, visible);
    }

    @Override
    public void setBackVisible(boolean visible) {
        TitleBarUtils.setBackVisible(this, visible);
    }

    @Override
    public void setTitleBarVisible(boolean visible) {
        TitleBarUtils.setTitleBarVisible(this, visible);
    }

    @Override
    public boolean isViewVisible() {
        return TitleBarUtils.isViewVisible(this);
    }

    @Override
    public void onShare(ShareData shareData) {

    }

    @Override
    public void onShareImage() {
        TitleBarUtils.onShareImage(this);
    }

    @Override
    public boolean onHandleClose() {
        return TitleBarUtils.onHandleClose(this);
    }

    @Override
    public void onSwitchNativeWidgetVisibility(int widget, boolean visible) {

    }

    @Override
    public void onSwitchPopupVisibility(boolean visible) {

    }

    @Override
    public void onInteractInfoLoaded(InteractVideoData data) {

    }

    @Override
    public void onInteractOptionsAppear() {

    }

    @Override
    public void onSwitchScreenRotationEnabled(boolean enable) {

    }

    @Override
    public void onShowWebViewDialog() {

    }

    @Override
    public void onCurrentNodeChange(String curNodeId) {

    }

    /**
     * The webView parameter shadows the field, so the request goes to the given manager: a reload
     * here, or loading the given URL in the overload below.
     */
    @Override
    public void sendNetworkRequest(IH5Plugin.IWebViewManager webView) {
        webView.reload();
    }

    @Override
    public void sendNetworkRequest(IH5Plugin.IWebViewManager webView, String url) {
        webView.loadUrl(url);
    }

}
