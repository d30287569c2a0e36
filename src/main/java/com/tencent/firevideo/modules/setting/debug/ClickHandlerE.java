/*
 * Click listener that calls the owning fragment's openCrashActivity with the clicked view, then
 * reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.view.View;

final class ClickHandlerE implements View.OnClickListener {
    private final DebugSettingsFragment owner;

    ClickHandlerE(DebugSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openCrashActivity(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);

    }
}
