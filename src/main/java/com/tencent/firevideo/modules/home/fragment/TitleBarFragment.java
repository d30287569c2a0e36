/*
 * Turns a channel page into a standalone page with its own title bar and status-bar spacer,
 * without pull-to-refresh or lazy loading. The superclass builds the view from the layout returned
 * by getLayoutId; this subclass then fills in the title from the channel and hides the back
 * button. In full screen the title bar and spacer are hidden on top of the superclass handling.
 */
package com.tencent.firevideo.modules.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.helper.ViewUtils;
import com.tencent.firevideo.modules.view.TitleBar;
import com.tencent.moka.statusbarcompat.StatusBarPlaceHolderView;

public class TitleBarFragment extends ChannelFragment {
    private TitleBar titleBar;
    private StatusBarPlaceHolderView statusBarPlaceHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The superclass may return no view; the title views are looked up only when one exists.
        if (view != null) {
            titleBar = (TitleBar) view.findViewById(R.id.k2);
            titleBar.setTitle(getChannelTitle());
            titleBar.setBackVisible(false);

            statusBarPlaceHolder = (StatusBarPlaceHolderView) view.findViewById(R.id.k1);
            statusBarPlaceHolder.fitKitKat2Top();

            // The pull-to-refresh view comes from the superclass and is already built at this
            // point.
            pullToRefreshView.setHeaderMode(17);
        }
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, view);
        return view;
    }

    @Override
    public void setFullScreenModel(boolean model) {
        // The superclass handles full screen first; then this page's own title bar and spacer are
        // hidden or shown to match.
        super.setFullScreenModel(model);

        ViewUtils.setVisible(titleBar, !model);
        ViewUtils.setVisible(statusBarPlaceHolder, !model);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.c3;
    }

    @Override
    protected boolean isPullToRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean needLazyLoad() {
        return false;
    }
}
