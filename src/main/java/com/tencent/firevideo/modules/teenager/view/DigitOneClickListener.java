/*
 * Forwards a click on the one key to the keyboard's onDigitOneClick, then reports the same view to
 * the click-report agent, in that order.
 */
package com.tencent.firevideo.modules.teenager.view;

import android.view.View;

final class DigitOneClickListener implements View.OnClickListener {
    private final DigitKeyBoardView keyBoard;

    DigitOneClickListener(DigitKeyBoardView keyBoard) {
        this.keyBoard = keyBoard;
    }


    @Override
    public void onClick(View view) {
        keyBoard.onDigitOneClick(view);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}
