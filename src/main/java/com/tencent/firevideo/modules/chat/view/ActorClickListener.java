/*
 * Passes a tapped actor avatar to its OfficialMsgDetailView, which runs that actor's action. Then
 * it records the click with VideoReportAgent.
 */
package com.tencent.firevideo.modules.chat.view;

import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class ActorClickListener implements View.OnClickListener {

    private final OfficialMsgDetailView detailView;

    private final ActorInfo actor;

    ActorClickListener(OfficialMsgDetailView detailView, ActorInfo actor) {
        this.detailView = detailView;
        this.actor = actor;
    }

    @Override
    public void onClick(View v) {
        // The detail view runs the actor's action first, and then the click is reported.
        detailView.onActorClick(actor, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
