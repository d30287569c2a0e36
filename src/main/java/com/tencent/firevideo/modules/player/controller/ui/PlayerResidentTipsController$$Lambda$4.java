/*
 * Click listener that calls PlayerResidentTipsController.onLiveTipsClick with the clicked view and
 * then reports the same view to VideoReportAgent, in that order.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.view.View;

final class PlayerResidentTipsController$$Lambda$4 implements View.OnClickListener {
    private final PlayerResidentTipsController arg$1;

    PlayerResidentTipsController$$Lambda$4(PlayerResidentTipsController playerResidentTipsController) {
        this.arg$1 = playerResidentTipsController;
    }

    @Override
    public void onClick(View view) {
        this.arg$1.onLiveTipsClick(view);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}
