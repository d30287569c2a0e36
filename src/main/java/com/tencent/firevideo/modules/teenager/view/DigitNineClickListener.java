/*
 * Passes a click on the nine key to the keyboard's onDigitNineClick first, and only afterwards
 * hands the view to the click-report agent.
 */
package com.tencent.firevideo.modules.teenager.view;

import android.view.View;

final class DigitNineClickListener implements View.OnClickListener {
    private final DigitKeyBoardView keyBoard;

    DigitNineClickListener(DigitKeyBoardView keyBoard) {
        this.keyBoard = keyBoard;
    }


    @Override
    public void onClick(View view) {
        keyBoard.onDigitNineClick(view);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}
