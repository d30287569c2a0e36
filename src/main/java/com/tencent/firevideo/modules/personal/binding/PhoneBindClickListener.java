/*
 * Click listener for the phone bind row. handleClick starts the helper's bind flow, and onClick
 * passes the click to ClickDispatcher with this listener and then reports the view to
 * VideoReportAgent.
 */
package com.tencent.firevideo.modules.personal.binding;

import android.view.View;

import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class PhoneBindClickListener implements HandledClickListener {

    /**
     * Owns the row's views and phone state; handleClick only forwards to it.
     */
    private final PhoneBindHelper helper;

    PhoneBindClickListener(PhoneBindHelper helper) {
        this.helper = helper;
    }

    @Override
    public void handleClick(View view) {
        helper.startBind(view);
    }

    @Override
    public void onClick(View v) {
        ClickDispatcher.dispatch(this, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
