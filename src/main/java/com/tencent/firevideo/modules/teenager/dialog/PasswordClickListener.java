/*
 * Calls TeenagerLimitDialog's onPasswordClick directly, without going through ClickDispatcher, and
 * then reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.teenager.dialog;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class PasswordClickListener implements View.OnClickListener {
    private final TeenagerLimitDialog dialog;

    PasswordClickListener(TeenagerLimitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onPasswordClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
