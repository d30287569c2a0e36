/*
 * Passes a click on the four key to the keyboard's onDigitFourClick first, and only afterwards
 * hands the view to the click-report agent.
 */
package com.tencent.firevideo.modules.teenager.view;

import android.view.View;

final class DigitFourClickListener implements View.OnClickListener {
    private final DigitKeyBoardView keyBoard;

    DigitFourClickListener(DigitKeyBoardView keyBoard) {
        this.keyBoard = keyBoard;
    }


    @Override
    public void onClick(View view) {
        keyBoard.onDigitFourClick(view);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}
