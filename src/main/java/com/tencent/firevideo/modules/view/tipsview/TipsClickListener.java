/*
 * Wraps a caller's click listener so CommonTipsView decides whether each click is forwarded.
 */
package com.tencent.firevideo.modules.view.tipsview;

import android.view.View;

/**
 * Support to dispatch clickAction and report click-event
 */
final class TipsClickListener implements View.OnClickListener {
    private final CommonTipsView tipsView;
    private final View.OnClickListener clickListener;

    TipsClickListener(CommonTipsView commonTipsView, View.OnClickListener clickListener) {
        this.tipsView = commonTipsView;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(final View v) {
        tipsView.dispatchClick(clickListener, v);
        // VideoReportAgent is told of every click, including ones dispatchClick drops.
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
