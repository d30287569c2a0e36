/*
 * Confirm-button listener for the rank option dialog. It has the header view report a default
 * selection, then reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.yooaggre.view;

import android.view.View;

final class RankHeaderReportClickListener implements View.OnClickListener {
    private final YTDRankHeaderView rankHeaderView;

    RankHeaderReportClickListener(YTDRankHeaderView rankHeaderView) {
        this.rankHeaderView = rankHeaderView;
    }

    @Override
    public void onClick(final View v) {
        rankHeaderView.onDefaultClick(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
