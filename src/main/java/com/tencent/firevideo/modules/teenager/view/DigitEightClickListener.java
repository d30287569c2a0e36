/*
 * Passes a click on the eight key to the keyboard's onDigitEightClick first, and only afterwards
 * hands the view to the click-report agent.
 */
package com.tencent.firevideo.modules.teenager.view;

import android.view.View;

final class DigitEightClickListener implements View.OnClickListener {
    private final DigitKeyBoardView keyBoard;

    DigitEightClickListener(DigitKeyBoardView keyBoard) {
        this.keyBoard = keyBoard;
    }


    @Override
    public void onClick(View view) {
        keyBoard.onDigitEightClick(view);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}
