/*
 * Click listener that calls the owning fragment's showPidPicker with the clicked view, then
 * reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.view.View;

final class ClickHandlerM implements View.OnClickListener {
    private final DebugSettingsFragment owner;

    ClickHandlerM(DebugSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showPidPicker(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);

    }
}
