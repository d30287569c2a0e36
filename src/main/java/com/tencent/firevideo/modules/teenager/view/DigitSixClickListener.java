/*
 * Forwards a click on the six key to the keyboard's onDigitSixClick, then reports the same view to
 * the click-report agent, in that order.
 */
package com.tencent.firevideo.modules.teenager.view;

import android.view.View;

final class DigitSixClickListener implements View.OnClickListener {
    private final DigitKeyBoardView keyBoard;

    DigitSixClickListener(DigitKeyBoardView keyBoard) {
        this.keyBoard = keyBoard;
    }

    @Override
    public void onClick(View view) {
        keyBoard.onDigitSixClick(view);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}
