/*
 * Forwards a tap on the current-status text to the owning debug panel, which may copy the active
 * simulated IMEI, and then reports the click to the view-report agent.
 */
package com.tencent.firevideo.common.global.debug3;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class CurrentStatusClickListener implements View.OnClickListener {

    private final DebugPanelDialog panel;

    CurrentStatusClickListener(DebugPanelDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.onCurrentStatusClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
