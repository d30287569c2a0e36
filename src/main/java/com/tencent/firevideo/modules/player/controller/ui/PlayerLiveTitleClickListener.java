/*
 * Passes each click to the handler given at construction, then reports the same view to the video
 * report agent.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.view.View;

final class PlayerLiveTitleClickListener implements View.OnClickListener {
    private final LiveTitleClickHandler target;

    PlayerLiveTitleClickListener(LiveTitleClickHandler target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.onTitleClick(view);
        // Runs after the handler, so an exception from the handler skips this report.
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}
