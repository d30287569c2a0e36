/*
 * Handles clicks on the tips view by asking the owning ChannelSecondaryTabFragment to retry
 * loading its tabs, then reports the click to the video report agent.
 */
package com.tencent.firevideo.modules.channelcategory.fragment;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class ChannelSecondaryTabClickListener implements View.OnClickListener {
    
    private final ChannelSecondaryTabFragment fragment;

    ChannelSecondaryTabClickListener(ChannelSecondaryTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.retryLoad(v);

        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
