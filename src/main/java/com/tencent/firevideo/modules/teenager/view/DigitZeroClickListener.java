/*
 * Passes a click on the zero key to the keyboard's onDigitZeroClick first, and only afterwards
 * hands the view to the click-report agent.
 */
package com.tencent.firevideo.modules.teenager.view;

import android.view.View;

final class DigitZeroClickListener implements View.OnClickListener {
    private final DigitKeyBoardView keyBoard;

    DigitZeroClickListener(DigitKeyBoardView keyBoard) {
        this.keyBoard = keyBoard;
    }


    @Override
    public void onClick(View view) {
        keyBoard.onDigitZeroClick(view);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}
