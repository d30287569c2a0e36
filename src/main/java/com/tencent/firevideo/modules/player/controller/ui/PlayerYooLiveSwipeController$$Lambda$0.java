/*
 * Click listener that passes a view click to LiveSwipeController.onCloseClick and then reports the
 * same view to the VideoReportAgent singleton. The report comes after the handler.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.view.View;

final /* synthetic */ class PlayerYooLiveSwipeController$$Lambda$0 implements View.OnClickListener {
    private final LiveSwipeController arg$1;

    PlayerYooLiveSwipeController$$Lambda$0(LiveSwipeController liveSwipeController) {
        this.arg$1 = liveSwipeController;
    }

    @Override
    public void onClick(View view) {
        this.arg$1.onCloseClick(view);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}
