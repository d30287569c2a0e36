/*
 * Forwards a click on the two key to the keyboard's onDigitTwoClick, then reports the same view to
 * the click-report agent, in that order.
 */
package com.tencent.firevideo.modules.teenager.view;

import android.view.View;

final class DigitTwoClickListener implements View.OnClickListener {
    private final DigitKeyBoardView keyBoard;

    DigitTwoClickListener(DigitKeyBoardView keyBoard) {
        this.keyBoard = keyBoard;
    }

    @Override
    public void onClick(View view) {
        keyBoard.onDigitTwoClick(view);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}
