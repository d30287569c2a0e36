/*
 * Passes each click to the wrapped handler first, then reports the same view click to the video
 * report agent.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.view.View;

import com.tencent.firevideo.common.global.listener.HandledClickListener;

final class ShareClickListener implements View.OnClickListener {

    private final HandledClickListener target;

    ShareClickListener(HandledClickListener target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.handleClick(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
