/*
 * Poster click listener for an ONAFollowManualPlayTelevisionBoardView: onClick goes through
 * ClickDispatcher.dispatch and then VideoReportAgent reporting, and handleClick forwards the
 * clicked view to owner.onPosterClick.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.view.View;

import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;

final class BoardSecondaryClickHandler implements HandledClickListener {
    /**
     * Board view that receives the poster click; fixed at construction.
     */
    private final ONAFollowManualPlayTelevisionBoardView owner;

    BoardSecondaryClickHandler(ONAFollowManualPlayTelevisionBoardView owner) {
        this.owner = owner;
    }

    @Override
    public void handleClick(View v) {
        owner.onPosterClick(v);
    }

    @Override
    public void onClick(View v) {
        ClickDispatcher.dispatch(this, v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
