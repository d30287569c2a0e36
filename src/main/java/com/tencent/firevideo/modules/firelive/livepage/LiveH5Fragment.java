/*
 * Hosts a live-page tab as an embedded web page. Once the view exists, the page address is decoded
 * from the inherited dataKey, and an H5View is set up to either load it or show a network error
 * when the address is empty. An H5ViewLifecycle wrapping the same view is destroyed with the view,
 * and is resumed or paused as the tab becomes visible or hidden. The fragment is also the view's
 * network request listener, so it reloads pages on the view's behalf.
 */
package com.tencent.firevideo.modules.firelive.livepage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.UriUtils2;
import com.tencent.firevideo.modules.jsapi.script.H5ViewLifecycle;
import com.tencent.firevideo.modules.jsapi.view.H5BaseView;
import com.tencent.firevideo.modules.jsapi.view.H5View;
import com.tencent.firevideo.plugin.IH5Plugin;

public class LiveH5Fragment extends LiveTabFragment implements H5BaseView.NetworkRequestListener {

    private H5ViewLifecycle presenter;
    private H5View webView;
    private String url;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ce, container, false);
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept in a field so sendNetworkRequest can reload the same address later; an empty result
        // takes the error branch below.
        url = UriUtils2.decodeOrEmpty(dataKey);
        webView = view.findViewById(R.id.l5);
        presenter = new H5ViewLifecycle(webView);
        //支持缓存
        webView.setIsUserCache(true);
        webView.setPageNeedOverScroll(true);
        webView.setIsNeedShowLoadingView(true);
        webView.setSwitchStateChangeListener(this);

        if (TextUtils.isEmpty(url)) {
            webView.showNetError(-800);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        // presenter is created only in onViewCreated, so teardown or visibility callbacks that
        // arrive before the view exists do nothing.
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    public void sendNetworkRequest(IH5Plugin.IWebViewManager manager) {
        // Reloads the address decoded in onViewCreated, not one supplied by the caller.
        manager.loadUrl(url);
    }

    @Override
    public void sendNetworkRequest(IH5Plugin.IWebViewManager manager, String url) {
        manager.loadUrl(url);
    }
}
