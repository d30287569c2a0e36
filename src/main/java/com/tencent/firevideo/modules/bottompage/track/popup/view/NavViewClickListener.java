/*
 * Click listener for the nav view's comment area. onClick hands the click to ClickDispatcher and
 * then reports it to VideoReportAgent. handleClick forwards the click to the nav view's
 * onCommentClicked.
 */
package com.tencent.firevideo.modules.bottompage.track.popup.view;

import android.view.View;

import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class NavViewClickListener implements HandledClickListener {

    private final BottomRecyclerHorizontalNavView navView;

    NavViewClickListener(BottomRecyclerHorizontalNavView navView) {
        this.navView = navView;
    }

    @Override
    public void handleClick(View view) {
        navView.onCommentClicked(view);
    }

    @Override
    public void onClick(View v) {
        ClickDispatcher.dispatch(this, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }

}
