/*
 * Forwards clicks to the error view's onRetryClicked, then reports each click to the video report
 * agent; the error view is fixed at construction.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.view.View;

final class PlayerErrorClickListener implements View.OnClickListener {

    private final PlayerErrorView errorView;

    PlayerErrorClickListener(PlayerErrorView errorView) {
        this.errorView = errorView;
    }

    @Override
    public void onClick(View view) {
        errorView.onRetryClicked(view);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}
