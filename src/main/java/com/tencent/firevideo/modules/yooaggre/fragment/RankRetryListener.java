/*
 * Handles clicks on the rank list's tips view. It asks the owning RankListFragment to load again,
 * then passes the click to the report agent.
 */
package com.tencent.firevideo.modules.yooaggre.fragment;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class RankRetryListener implements View.OnClickListener {
    private final RankListFragment owner;

    RankRetryListener(RankListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onRetryClick(view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}
