/*
 * Handles clicks on an actor row's follow button. It forwards the click, with the row's holder and
 * bound actor, to the adapter's follow handling, then reports the clicked view to
 * VideoReportAgent.
 */
package com.tencent.firevideo.modules.live.picklist.adapter;

import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class ActorFollowClickListener implements View.OnClickListener {

    private final ActorPickAdapter adapter;
    private final ActorPickAdapter.ActorViewHolder holder;
    private final ActorInfo actor;

    ActorFollowClickListener(ActorPickAdapter adapter, ActorPickAdapter.ActorViewHolder holder, ActorInfo info) {
        this.adapter = adapter;
        this.holder = holder;
        actor = info;
    }

    @Override
    public void onClick(View v) {
        // The adapter call comes first, so any ActorPickListener reaction runs before the click is
        // reported.
        adapter.onFollowClick(holder, actor, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
