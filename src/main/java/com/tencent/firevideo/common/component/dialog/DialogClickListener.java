/*
 * Click listener that forwards each click to its AlertController's negative-button handler, then
 * reports the clicked view to VideoReportAgent.
 */
package com.tencent.firevideo.common.component.dialog;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class DialogClickListener implements View.OnClickListener {

    private final AlertController host;

    DialogClickListener(AlertController host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.onNegativeClick(view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}
