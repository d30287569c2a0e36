/*
 * Click listener for the phone unbind label. handleClick opens the helper's unbind dialog, and
 * onClick passes the click to ClickDispatcher with this listener and then reports the view to
 * VideoReportAgent.
 */
package com.tencent.firevideo.modules.personal.binding;

import android.view.View;

import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class PhoneUnbindClickListener implements HandledClickListener {

    private final PhoneBindHelper helper;

    PhoneUnbindClickListener(PhoneBindHelper helper) {
        this.helper = helper;
    }

    @Override
    public void handleClick(View view) {
        // This only opens the dialog; the unbind request starts when its item is chosen.
        helper.showUnbindDialog(view);
    }

    @Override
    public void onClick(View v) {
        ClickDispatcher.dispatch(this, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
