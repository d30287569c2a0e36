/*
 * Wraps LiveBarrageFragment as a tips-view click listener. onClick passes the view to
 * ClickDispatcher and then reports the click to VideoReportAgent, and handleClick calls the
 * fragment's retry handler.
 */
package com.tencent.firevideo.modules.firelive.livepage;

import android.view.View;

import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;

final class HostClickListener implements HandledClickListener {

    private final LiveBarrageFragment host;

    HostClickListener(LiveBarrageFragment host) {
        this.host = host;
    }

    @Override
    public void handleClick(View view) {
        this.host.onRetryClick(view);
    }

    @Override
    public void onClick(View view) {
        ClickDispatcher.dispatch(HostClickListener.this, view);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}
