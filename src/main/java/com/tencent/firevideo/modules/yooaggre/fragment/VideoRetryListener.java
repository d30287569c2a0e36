/*
 * Handles clicks on the video tab's tips view. It makes VideoTabFragment show loading and refresh
 * its adapter, then reports the click to the report agent.
 */
package com.tencent.firevideo.modules.yooaggre.fragment;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class VideoRetryListener implements View.OnClickListener {
    private final VideoTabFragment owner;

    VideoRetryListener(VideoTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onRetryClick(view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}
