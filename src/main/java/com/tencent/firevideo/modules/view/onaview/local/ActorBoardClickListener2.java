/*
 * Forwards each click to the owning ONARcmdActorBoardView's openBoardAction, then reports the same
 * view click to the VideoReportAgent singleton, in that order.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.view.View;

/**
 * Actor Board Click Listener
 */
final class ActorBoardClickListener2 implements View.OnClickListener {

    private final ONARcmdActorBoardView owner;

    ActorBoardClickListener2(ONARcmdActorBoardView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.openBoardAction(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
