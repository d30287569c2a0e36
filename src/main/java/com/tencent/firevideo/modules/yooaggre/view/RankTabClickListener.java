/*
 * Carries one time dimension to a tab click. It passes that dimension and the clicked view to the
 * tab view's onTabSelected, then reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.yooaggre.view;

import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.TimeDimInfo;

final class RankTabClickListener implements View.OnClickListener {
    private final RankTabView rankTabView;
    private final TimeDimInfo timeDimInfo;

    RankTabClickListener(RankTabView rankTabView, TimeDimInfo timeDimInfo) {
        this.rankTabView = rankTabView;
        this.timeDimInfo = timeDimInfo;
    }

    @Override
    public void onClick(final View v) {
        rankTabView.onTabSelected(timeDimInfo, v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
