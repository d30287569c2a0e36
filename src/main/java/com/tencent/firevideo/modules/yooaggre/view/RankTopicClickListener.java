/*
 * Opens the header's option dialog when its clickable area is tapped, then reports the click to
 * VideoReportAgent.
 */
package com.tencent.firevideo.modules.yooaggre.view;

import android.view.View;

final class RankTopicClickListener implements View.OnClickListener {
    private final YTDRankHeaderView rankHeaderView;

    RankTopicClickListener(YTDRankHeaderView rankHeaderView) {
        this.rankHeaderView = rankHeaderView;
    }

    @Override
    public void onClick(final View v) {
        rankHeaderView.onTopicSelectClick(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
