/*
 * Forwards clicks to the live share view's onShareClicked, then reports each click to the video
 * report agent; the target view is fixed at construction.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.view.View;

final class PlayerLiveBottomShareClickListener implements View.OnClickListener {

    private final PlayerLiveBottomShareView liveShareView;

    PlayerLiveBottomShareClickListener(PlayerLiveBottomShareView liveShareView) {
        this.liveShareView = liveShareView;
    }

    @Override
    public void onClick(View v) {
        liveShareView.onShareClicked(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
