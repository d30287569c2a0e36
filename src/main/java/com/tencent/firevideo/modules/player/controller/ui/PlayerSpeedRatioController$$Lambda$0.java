/*
 * Click listener that holds a SpeedUpController. onClick hands itself and the view to
 * ClickDispatcher.dispatch, then reports the view to VideoReportAgent. handleClick is where the
 * controller's onSpeedClick is called.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.view.View;

import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;

final class PlayerSpeedRatioController$$Lambda$0 implements HandledClickListener {
    private final SpeedUpController arg$1;

    PlayerSpeedRatioController$$Lambda$0(SpeedUpController speedUpController) {
        this.arg$1 = speedUpController;
    }

    @Override
    public void handleClick(View view) {
        this.arg$1.onSpeedClick(view);
    }

    @Override
    public void onClick(View view) {
        ClickDispatcher.dispatch(this, view);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}
