/*
 * Click listener for an alert's positive button. It runs AlertController.onPositiveClick first,
 * then reports the clicked view to VideoReportAgent.
 */
package com.tencent.firevideo.common.component.dialog;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class PositiveClickListener implements View.OnClickListener {
    private final AlertController controller;

    PositiveClickListener(AlertController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.onPositiveClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
