/*
 * Click listener for the poster card's more icon: it hands the board captured at bind time to the
 * owner's onMoreClicked, then reports the click to the video report agent.
 */
package com.tencent.firevideo.modules.view.onaview.commonview;

import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class PosterCardActionListener implements View.OnClickListener {
    private final PosterCardItemView owner;
    private final ONATelevisionBoard board;

    PosterCardActionListener(PosterCardItemView owner, ONATelevisionBoard board) {
        this.owner = owner;
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        owner.onMoreClicked(board, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
