package com.tencent.firevideo.modules.bottompage.track.popup.tab;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class ReportingClickListener implements View.OnClickListener {
    private final BottomTrackListFragment host;

    ReportingClickListener(final BottomTrackListFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(final View v) {
        // The host handles the click first. Only then is the view passed to VideoReportAgent.
        this.host.onCommonTipsClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
