package com.tencent.firevideo.modules.bottompage.track.page;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

/**
 * Forwards a click to the host fragment's openHomeRecommendTab first, then reports the click to
 * VideoReportAgent.
 */
final class TrackPrimaryClickListener implements View.OnClickListener {

    private final TrackVideoBottomPageFragment host;

    TrackPrimaryClickListener(TrackVideoBottomPageFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.openHomeRecommendTab(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
