/*
 * Forwards a click on the center view to PlayerCenterOperateController.onCenterClick, then reports
 * the same click to VideoReportAgent, so the controller always runs before the report.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class CenterClickListener implements View.OnClickListener {
    private final PlayerCenterOperateController controller;

    CenterClickListener(PlayerCenterOperateController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.onCenterClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
