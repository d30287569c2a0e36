/*
 * Forwards a replay click to CompletionShareController.replay, then reports the same click to
 * VideoReportAgent, so the replay runs before the report.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class CompletionShareReplayListener implements View.OnClickListener {
    private final CompletionShareController controller;

    CompletionShareReplayListener(CompletionShareController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.replay(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
