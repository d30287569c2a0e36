/*
 * Forwards a click on the five key to the keyboard's onDigitFiveClick, then reports the same view
 * to the click-report agent, in that order.
 */
package com.tencent.firevideo.modules.teenager.view;

import android.view.View;

final class DigitFiveClickListener implements View.OnClickListener {
    private final DigitKeyBoardView keyBoard;

    DigitFiveClickListener(DigitKeyBoardView keyBoard) {
        this.keyBoard = keyBoard;
    }

    @Override
    public void onClick(View view) {
        keyBoard.onDigitFiveClick(view);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}
