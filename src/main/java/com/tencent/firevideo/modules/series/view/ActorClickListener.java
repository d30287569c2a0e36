/*
 * Click handler for the user part of a SeriesActorRcmdItemView: it keeps the owner and the
 * ActorInfo bound when it was created, hands the click to owner.onActorClick, then reports the
 * click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.series.view;

import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;

final class ActorClickListener implements View.OnClickListener {
    private final SeriesActorRcmdItemView owner;
    private final ActorInfo actorInfo;

    ActorClickListener(SeriesActorRcmdItemView owner, ActorInfo actorInfo) {
        this.owner = owner;
        this.actorInfo = actorInfo;
    }

    @Override
    public void onClick(View view) {
        this.owner.onActorClick(actorInfo, view);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}
