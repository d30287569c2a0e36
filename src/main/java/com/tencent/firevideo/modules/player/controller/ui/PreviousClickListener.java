/*
 * Routes a previous-item click through ClickDispatcher, which receives this listener and can reach
 * handleClick and so PlayerCenterOperateController.onPreviousClick. The click is then reported to
 * VideoReportAgent.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.view.View;

import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class PreviousClickListener implements HandledClickListener {
    private final PlayerCenterOperateController controller;

    PreviousClickListener(PlayerCenterOperateController controller) {
        this.controller = controller;
    }

    @Override
    public void handleClick(View v) {
        controller.onPreviousClick(v);
    }

    @Override
    public void onClick(View v) {
        // The controller is not called here directly; dispatch gets this listener, and the report
        // runs after dispatch returns.
        ClickDispatcher.dispatch(this, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
