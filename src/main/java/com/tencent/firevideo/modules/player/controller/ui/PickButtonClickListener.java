/*
 * Forwards a pick-button click to PlayerLiveBottomPickController.onPickButtonClick, then reports
 * the same click to VideoReportAgent, so the controller runs first.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class PickButtonClickListener implements View.OnClickListener {
    private final PlayerLiveBottomPickController controller;

    PickButtonClickListener(PlayerLiveBottomPickController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.onPickButtonClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
