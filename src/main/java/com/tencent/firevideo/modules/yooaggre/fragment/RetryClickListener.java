package com.tencent.firevideo.modules.yooaggre.fragment;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

/**
 * Triggers the track page's retry first, then reports the click, whatever the retry does.
 */
final class RetryClickListener implements View.OnClickListener {
    private final TrackDetailFragment owner;

    RetryClickListener(TrackDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onRetryClick(view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}
