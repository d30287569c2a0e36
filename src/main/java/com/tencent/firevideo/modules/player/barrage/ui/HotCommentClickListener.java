/*
 * Click listener for HotCommentView that passes the tap to the view's onClick and then reports the
 * click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.player.barrage.ui;

import android.view.View;

final class HotCommentClickListener implements View.OnClickListener {
    private final HotCommentView owner;

    HotCommentClickListener(HotCommentView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onClick(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
