/*
 * Forwards a click on the keyboard's delete key to DigitKeyBoardView.onDeleteClick, then reports
 * the same view to the click-report agent, in that order.
 */
package com.tencent.firevideo.modules.teenager.view;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    private final DigitKeyBoardView keyBoard;

    DeleteClickListener(DigitKeyBoardView keyBoard) {
        this.keyBoard = keyBoard;
    }


    @Override
    public void onClick(View view) {
        keyBoard.onDeleteClick(view);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}
