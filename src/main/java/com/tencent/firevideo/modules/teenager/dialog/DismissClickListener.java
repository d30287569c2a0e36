/*
 * Click listener for TeenagerLimitDialog's dismiss button. onClick passes this listener to
 * ClickDispatcher.dispatch, whose handleClick forwards to the dialog's onDismissClick, and then
 * reports the view click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.teenager.dialog;

import android.view.View;

import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class DismissClickListener implements HandledClickListener {
    private final TeenagerLimitDialog dialog;

    DismissClickListener(TeenagerLimitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleClick(View v) {
        dialog.onDismissClick(v);
    }

    @Override
    public void onClick(View v) {
        ClickDispatcher.dispatch(this, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }

}
