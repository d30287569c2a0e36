package com.tencent.firevideo.modules.update.ui;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class ConfirmClickListener implements View.OnClickListener {

    private final UpdateDialog dialog;

    ConfirmClickListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog callback runs first, then the same view goes to VideoReportAgent.
        dialog.onConfirmClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
