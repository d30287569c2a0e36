/*
 * Click listener for the author area of a follow television board. onClick passes itself and the
 * view to ClickDispatcher.dispatch and then reports the view to VideoReportAgent. handleClick is
 * the HandledClickListener entry point and forwards the view to the board's onAuthorClick.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.view.View;

import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class FollowTelevisionBoardClickListener implements HandledClickListener {

    private final ONAFollowManualPlayTelevisionBoardView boardView;

    FollowTelevisionBoardClickListener(ONAFollowManualPlayTelevisionBoardView boardView) {
        this.boardView = boardView;
    }

    @Override
    public void handleClick(View view) {
        boardView.onAuthorClick(view);
    }

    @Override
    public void onClick(View view) {
        // The report comes after dispatch, so it runs once per click whatever the dispatcher does
        // with handleClick.
        ClickDispatcher.dispatch(this, view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}
