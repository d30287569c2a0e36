/*
 * Handles clicks on an actor row's avatar. It hands the bound actor to the adapter's item-click
 * handling, which notifies the adapter's listener if one is set, then reports the clicked view to
 * VideoReportAgent.
 */
package com.tencent.firevideo.modules.live.picklist.adapter;

import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class ActorItemClickListener implements View.OnClickListener {

    private final ActorPickAdapter adapter;
    private final ActorInfo actor;

    ActorItemClickListener(ActorPickAdapter adapter, ActorInfo info) {
        this.adapter = adapter;
        actor = info;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick(actor, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
