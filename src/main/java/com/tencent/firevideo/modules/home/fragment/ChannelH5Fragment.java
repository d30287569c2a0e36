/*
 * Hosts a web channel page in a ChannelH5View. The URL is read from the fragment arguments in
 * onCreate, the view and its H5ViewLifecycle are set up in onViewCreated, and the page is
 * configured and loaded in onActivityCreated, so that order is required. Visibility changes resume
 * or pause the lifecycle object and view teardown destroys it. Full-screen changes reported by the
 * web view are recorded and passed on to a parent fragment or activity that also listens for them.
 */
package com.tencent.firevideo.modules.home.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.listener.FullScreenListener;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.jsapi.script.H5ViewLifecycle;
import com.tencent.firevideo.modules.jsapi.view.ChannelH5View;
import com.tencent.firevideo.modules.jsapi.view.H5BaseView;
import com.tencent.firevideo.plugin.IH5Plugin;

public class ChannelH5Fragment extends CommonFragment implements FullScreenListener, H5BaseView.NetworkRequestListener {
    private static final String TAG = "ChannelH5Fragment";
    private ChannelH5View channelView;
    private String url;
    private H5ViewLifecycle h5Presenter;

    private boolean fullScreen;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the url stays null, and onActivityCreated and sendNetworkRequest then
        // load a null url.
        NullSafe.ifPresent(getArguments(), this::readArguments);
    }

    private void readArguments(@Nullable Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // The argument key must match the one the creator of this fragment writes; a missing key
        // leaves url null.
        url = bundle.getString("channelH5Url");
        LogUtils.logInfoFormat(TAG, "readArguments: url=" + url, new Object[0]);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.c1, container, false);
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lifecycle wrapper is created here, so it stays null until the view exists; the
        // visibility callbacks below check for that.
        channelView = (ChannelH5View) view.findViewById(R.id.jx);
        h5Presenter = new H5ViewLifecycle(channelView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All settings and both listeners are applied before loadUrl so the first load already
        // uses them.
        channelView.setIsUserCache(true);
        channelView.setPageNeedOverScroll(true);
        channelView.setIsNeedShowLoadingView(true);
        channelView.setSwitchStateChangeListener(this);
        channelView.setFullScreenStateListener(this);
        channelView.loadUrl(url);
    }

    @Override
    public void sendNetworkRequest(IH5Plugin.IWebViewManager webView) {
        webView.loadUrl(url);
    }

    @Override
    public void sendNetworkRequest(IH5Plugin.IWebViewManager webView, String url) {
        webView.loadUrl(url);
    }

    /**
     * Resumes the web page only once onViewCreated has made the lifecycle object.
     */
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        if (h5Presenter != null) {
            h5Presenter.resume();
        }
    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        if (h5Presenter != null) {
            h5Presenter.pause();
        }
    }

    @Override
    public void onDestroyView() {
        // Destroyed before the superclass tears the view down, while the web view is still
        // attached.
        if (h5Presenter != null) {
            h5Presenter.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void setFullScreenModel(boolean model) {
        // The flag is only stored here; full-screen behaviour itself is handled by the parent
        // fragment and the activity.
        this.fullScreen = model;

        // Both parent fragment and activity can be told, so a change reaches each listener up the
        // chain.
        if (getParentFragment() instanceof FullScreenListener) {
            ((FullScreenListener) getParentFragment()).setFullScreenModel(model);
        }

        if (getActivity() instanceof FullScreenListener) {
            ((FullScreenListener) getActivity()).setFullScreenModel(model);
        }
    }
}
