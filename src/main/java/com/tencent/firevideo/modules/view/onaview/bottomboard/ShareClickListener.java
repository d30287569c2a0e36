/*
 * Forwards clicks on the share button to its BottomBoardController: onClick passes the view and
 * this listener to ClickDispatcher and reports the click to VideoReportAgent, and handleClick
 * calls onShareClick.
 */
package com.tencent.firevideo.modules.view.onaview.bottomboard;

import android.view.View;

import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class ShareClickListener implements HandledClickListener {
    private final BottomBoardController controller;

    ShareClickListener(BottomBoardController controller) {
        this.controller = controller;
    }

    @Override
    public void handleClick(View v) {
        controller.onShareClick(v);
    }

    @Override
    public void onClick(View v) {
        ClickDispatcher.dispatch(this, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
