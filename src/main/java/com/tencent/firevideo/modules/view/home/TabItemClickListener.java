/*
 * Connects one tab item view to its HomeBottomTabDynamicView. onClick hands this listener and the
 * clicked view to ClickDispatcher and then passes the click to VideoReportAgent. handleClick
 * forwards the tab item view and the clicked view to onTabClick.
 */
package com.tencent.firevideo.modules.view.home;

import android.view.View;

import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class TabItemClickListener implements HandledClickListener {
    private final HomeBottomTabDynamicView tabView;
    private final HomeTabItemView tabItemView;

    TabItemClickListener(HomeBottomTabDynamicView tabView, HomeTabItemView tabItem) {
        this.tabView = tabView;
        this.tabItemView = tabItem;
    }

    @Override
    public void handleClick(View v) {
        tabView.onTabClick(tabItemView, v);
    }

    @Override
    public void onClick(View v) {
        ClickDispatcher.dispatch(this, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
