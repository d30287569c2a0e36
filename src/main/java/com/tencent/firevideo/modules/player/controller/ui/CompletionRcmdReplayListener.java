/*
 * Routes a replay click through ClickDispatcher, which receives this listener and can reach
 * handleClick and so CompletionRcmdController.replay. The click is then reported to
 * VideoReportAgent.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.view.View;

import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class CompletionRcmdReplayListener implements HandledClickListener {
    private final CompletionRcmdController controller;

    CompletionRcmdReplayListener(CompletionRcmdController controller) {
        this.controller = controller;
    }

    @Override
    public void handleClick(View v) {
        controller.replay(v);
    }

    @Override
    public void onClick(View v) {
        // The controller is not called here directly; dispatch gets this listener, and the report
        // line runs after dispatch returns whether or not handleClick ran.
        ClickDispatcher.dispatch(this, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
