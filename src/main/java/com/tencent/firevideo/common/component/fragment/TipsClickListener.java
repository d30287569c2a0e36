/*
 * Click handler for a list page's tips view: it starts the page's reload and then reports the
 * click.
 */
package com.tencent.firevideo.common.component.fragment;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class TipsClickListener implements View.OnClickListener {

    private final CommonListFragment owner;

    TipsClickListener(CommonListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The reload runs first, and the click is then reported to the video report agent for the
        // same view.
        owner.onTipsClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
