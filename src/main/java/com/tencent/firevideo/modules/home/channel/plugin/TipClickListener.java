/*
 * Routes taps on the tip view to its ChannelTipBar, which hides the tip, then reports the click to
 * VideoReportAgent.
 */
package com.tencent.firevideo.modules.home.channel.plugin;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class TipClickListener implements View.OnClickListener {

    private final ChannelTipBar owner;

    TipClickListener(ChannelTipBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onTipClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
