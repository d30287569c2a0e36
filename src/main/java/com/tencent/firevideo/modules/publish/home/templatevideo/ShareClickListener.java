package com.tencent.firevideo.modules.publish.home.templatevideo;

import android.view.View;

import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

/**
 * Sends taps on the page's share button to the page through ClickDispatcher, then reports the click.
 */
final class ShareClickListener implements HandledClickListener {
    private final TemplateVideoActivity activity;

    ShareClickListener(TemplateVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleClick(View v) {
        activity.onShareClick(v);
    }

    @Override
    public void onClick(View v) {
        ClickDispatcher.dispatch(this, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
