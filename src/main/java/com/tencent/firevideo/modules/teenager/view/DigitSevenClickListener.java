/*
 * Passes a click on the seven key to the keyboard's onDigitSevenClick first, and only afterwards
 * hands the view to the click-report agent.
 */
package com.tencent.firevideo.modules.teenager.view;

import android.view.View;

final class DigitSevenClickListener implements View.OnClickListener {
    private final DigitKeyBoardView keyBoard;

    DigitSevenClickListener(DigitKeyBoardView keyBoard) {
        this.keyBoard = keyBoard;
    }


    @Override
    public void onClick(View view) {
        keyBoard.onDigitSevenClick(view);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}
