package com.tencent.firevideo.modules.search.operation;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class BubbleClickListener implements View.OnClickListener {

    private final BubbleViewOperate owner;

    BubbleClickListener(BubbleViewOperate owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Owner runs first, so the bubble is hidden before VideoReportAgent.getInstance().onViewClicked(view) is called.
        owner.onBubbleClick(view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}
