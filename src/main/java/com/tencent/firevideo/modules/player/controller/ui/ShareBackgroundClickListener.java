/*
 * Forwards a click on the share background to
 * PlayerFullScreenShareController.onShareBackgroundClick, then reports the same click to
 * VideoReportAgent, so the controller runs first.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class ShareBackgroundClickListener implements View.OnClickListener {
    private final PlayerFullScreenShareController controller;

    ShareBackgroundClickListener(PlayerFullScreenShareController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.onShareBackgroundClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
