/*
 * Binds one actor to a tap on the organizer avatar. onClick hands the view and this listener to
 * ClickDispatcher, and handleClick forwards the stored actor to the organizer view. Every click is
 * also reported to VideoReportAgent.
 */
package com.tencent.firevideo.modules.yooaggre.view;

import android.view.View;

import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;

final class OrganizerActorClickListener implements HandledClickListener {
    private final YTDOrganizerView organizerView;
    /**
     * Fixed at construction, so a rebind with another actor needs a new listener.
     */
    private final ActorInfo actorInfo;

    OrganizerActorClickListener(YTDOrganizerView organizerView, ActorInfo actorInfo) {
        this.organizerView = organizerView;
        this.actorInfo = actorInfo;
    }

    @Override
    public void handleClick(View v) {
        organizerView.onActorClick(actorInfo, v);
    }

    @Override
    public void onClick(final View v) {
        ClickDispatcher.dispatch(this, v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
