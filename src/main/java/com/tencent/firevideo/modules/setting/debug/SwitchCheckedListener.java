/*
 * Switch listener with no state: each change goes first to the static
 * DebugSettingsFragment.onSharpRequestChanged, then to VideoReportAgent.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.widget.CompoundButton;

final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * One shared instance; the private constructor prevents others, and sharing works because the
     * listener holds nothing.
     */
    static final CompoundButton.OnCheckedChangeListener INSTANCE = new SwitchCheckedListener();

    private SwitchCheckedListener() {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DebugSettingsFragment.onSharpRequestChanged(buttonView, isChecked);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onCheckedChanged(buttonView, isChecked);
    }

}
