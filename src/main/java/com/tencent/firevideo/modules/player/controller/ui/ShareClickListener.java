package com.tencent.firevideo.modules.player.controller.ui;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {

    private final ShareClickHandler target;

    ShareClickListener(ShareClickHandler target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // The share handler runs before the click is reported.
        target.handleClick(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
