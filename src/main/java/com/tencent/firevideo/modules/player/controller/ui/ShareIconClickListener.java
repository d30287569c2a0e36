/*
 * Forwards a share-icon click to PlayerFullScreenShareController.onShareIconClick, then reports
 * the same click to VideoReportAgent, so the controller runs first.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class ShareIconClickListener implements View.OnClickListener {
    private final PlayerFullScreenShareController controller;

    ShareIconClickListener(PlayerFullScreenShareController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.onShareIconClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
