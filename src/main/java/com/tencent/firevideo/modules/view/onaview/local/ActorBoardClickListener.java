/*
 * Click listener for an actor board tag: each click runs the board view's openTagAction with the
 * tag this listener was built for, then reports the clicked view to VideoReportAgent.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class ActorBoardClickListener implements View.OnClickListener {

    private final ONARcmdActorBoardView boardView;
    private final IconTagText tagInfo;

    ActorBoardClickListener(ONARcmdActorBoardView boardView, IconTagText tagInfo) {
        this.boardView = boardView;
        this.tagInfo = tagInfo;
    }

    @Override
    public void onClick(View view) {
        boardView.openTagAction(tagInfo, view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}
