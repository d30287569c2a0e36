/*
 * Forwards clicks to the live edit view's showInputDialog, then reports each click to the video
 * report agent; the target view is fixed at construction.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.view.View;

final class PlayerLiveBottomEditClickListener implements View.OnClickListener{

    private final PlayerLiveBottomEditView liveEditView;

    PlayerLiveBottomEditClickListener(PlayerLiveBottomEditView liveEditView) {
        this.liveEditView = liveEditView;
    }

    @Override
    public void onClick(View v) {
        liveEditView.showInputDialog(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
