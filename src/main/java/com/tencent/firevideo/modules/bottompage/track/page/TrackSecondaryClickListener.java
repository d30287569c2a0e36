/*
 * Click listener that first asks the host fragment to retry loading, then reports the click to
 * VideoReportAgent.
 */
package com.tencent.firevideo.modules.bottompage.track.page;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class TrackSecondaryClickListener implements View.OnClickListener {

    private final TrackVideoBottomPageFragment host;

    TrackSecondaryClickListener(TrackVideoBottomPageFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.retryLoad(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
