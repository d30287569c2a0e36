/*
 * Click listener for TeenagerTipsDialog's settings button. onClick passes this listener to
 * ClickDispatcher.dispatch, whose handleClick forwards to the dialog's onInfoClick, and then
 * reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.teenager.dialog;

import android.view.View;

import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class InfoClickListener implements HandledClickListener {
    private final TeenagerTipsDialog dialog;

    InfoClickListener(TeenagerTipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleClick(View v) {
        dialog.onInfoClick(v);
    }

    @Override
    public void onClick(View v) {
        ClickDispatcher.dispatch(this, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
