/*
 * Click listener that passes a view click to PlayerUpdateUIController.onUpdateClick and then
 * reports the same view to the VideoReportAgent singleton. The report follows the handler.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.view.View;

final /* synthetic */ class PlayerUpdateUIController$$Lambda$0 implements View.OnClickListener {
    private final PlayerUpdateUIController arg$1;

    PlayerUpdateUIController$$Lambda$0(PlayerUpdateUIController playerUpdateUIController) {
        this.arg$1 = playerUpdateUIController;
    }

    @Override
    public void onClick(View view) {
        this.arg$1.onUpdateClick(view);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}
