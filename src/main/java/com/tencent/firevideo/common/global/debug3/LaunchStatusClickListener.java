/*
 * Forwards a tap on the next-launch status text to the owning debug panel, which may copy the
 * pending simulated IMEI, and then reports the click.
 */
package com.tencent.firevideo.common.global.debug3;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class LaunchStatusClickListener implements View.OnClickListener {

    private final DebugPanelDialog panel;

    LaunchStatusClickListener(DebugPanelDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.onLaunchStatusClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
