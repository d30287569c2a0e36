/*
 * Sends a click on the continue text to the tips view's onContinueTextClick, then reports it to
 * VideoReportAgent.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class NetworkTipsClickListener implements View.OnClickListener {
    private final PlayerNetworkTipsView tipsView;

    NetworkTipsClickListener(PlayerNetworkTipsView tipsView) {
        this.tipsView = tipsView;
    }

    @Override
    public void onClick(View v) {
        tipsView.onContinueTextClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
