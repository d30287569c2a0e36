/*
 * Base for setting rows that react to taps. The constructor makes the controller the view's click
 * listener. Each click is passed to ClickDispatcher with this listener and then to the video
 * report agent.
 */
package com.tencent.firevideo.modules.setting.controller;

import android.view.View;

import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;

abstract class ClickableController<T extends View> extends ItemController<T> implements HandledClickListener {

    ClickableController(T targetView){
        super(targetView);
        targetView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ClickDispatcher.dispatch(this, v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
