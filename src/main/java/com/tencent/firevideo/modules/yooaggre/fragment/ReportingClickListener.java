/*
 * Hands each click to ClickDispatcher together with this listener, and then reports it to the
 * report agent. handleClick passes the view on to TrackDetailFragment.onRetryClick.
 */
package com.tencent.firevideo.modules.yooaggre.fragment;

import android.view.View;

import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class ReportingClickListener implements HandledClickListener {
    private final TrackDetailFragment handler;

    ReportingClickListener(TrackDetailFragment handler) {
        this.handler = handler;
    }

    @Override
    public void handleClick(View view) {
        handler.onRetryClick(view);
    }

    @Override
    public void onClick(View view) {
        ClickDispatcher.dispatch(this, view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}
