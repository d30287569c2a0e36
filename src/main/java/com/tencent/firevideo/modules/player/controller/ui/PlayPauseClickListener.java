/*
 * Forwards a play/pause click to PlayerClickController.onPlayPauseClick, then reports the same
 * click to VideoReportAgent, so the controller runs first.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class PlayPauseClickListener implements View.OnClickListener {
    private final PlayerClickController controller;

    PlayPauseClickListener(PlayerClickController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.onPlayPauseClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
